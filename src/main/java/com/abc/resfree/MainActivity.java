package com.abc.resfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;
import com.galravio.UpdateVersionTask;
import com.galtavel.Generate_Advanced;
import com.galtavel.Generate_basic;
import com.galtavel.Generate_basic_1;
import com.google.android.gms.plus.PlusOneButton;
import com.linkedin.LinkedinProcess;
import com.quaberio.SmartRatingManger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * The launcher. It opens the database first (its onCreate seeds the section order from this
 * activity's resources), routes a logged-out user to Getting_Started and a user without a
 * profession or username to ProfessionScreen, and otherwise hosts every screen in
 * llFragmentContainer, starting with the home list.
 */
public class MainActivity extends BaseActivity {

	public static final int MENU_CREATE_RESUME = 1;
	public static final int MENU_SETTINGS = 2;
	public static final int MENU_SHARE_RESUME = 3;

	public int RESUME_ID;
	public Db_Handler geninfo_db;
	public Resources resources;
	public String PACKAGE_NAME;
	public SharedPreferences prefs;
	public String which_app_is_this = "free";

	// 1 is the home list's menu; the section screens set their own value and revert_to_menu.
	public int create_menu = 1;
	public int revert_to_menu = 1;

	public boolean WHATSAPP_INSTALLED = false;
	public boolean FACEBOOK_INSTALLED = false;
	public boolean TWITTER_INSTALLED = false;
	public PlusOneButton mPlusOneButton;

	public boolean isLoggedOut = false;
	public String GCM_TAG = "GCM_REGISTRATION_ID";
	public boolean ADVANCED_RESUME = false;
	public ProgressDialog progress_linkedin;
	public int getting_started_intersitital = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resources = getResources();
		PACKAGE_NAME = getPackageName();
		prefs = getSharedPreferences(PACKAGE_NAME, MODE_PRIVATE);
		geninfo_db = new Db_Handler(this);
		geninfo_db.getWritableDatabase();

		if (!prefs.getBoolean("GOOGLE_AUTH", false)) {
			startActivity(new Intent(this, Getting_Started.class));
			finish();
			return;
		}
		if (!prefs.getBoolean("PROFESSION_SET", false) || !prefs.getBoolean("USERNAME_SET", false)) {
			startActivity(new Intent(this, ProfessionScreen.class));
			finish();
			return;
		}

		// The header and the resume id are only set in-process at login, so they are restored here.
		GlobalTasks.AUTHORIZATION_TOKEN_VALUE = "Token " + prefs.getString("TOKEN", "");
		RESUME_ID = prefs.getInt("RESUME_ID", 0);
		geninfo_db.resume_id = RESUME_ID;
		ADVANCED_RESUME = prefs.getBoolean("advanced_resume", false);

		setContentView(R.layout.activity_main);
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Back on the home list: the custom bar goes and the action bar with its menu returns.
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					findViewById(R.id.layout_custom).setVisibility(View.GONE);
					getSupportActionBar().show();
					create_menu = revert_to_menu;
					supportInvalidateOptionsMenu();
				}
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.llFragmentContainer, new MyListFragment(), "MyListFragment").commit();
			GlobalTasks.check_reader_on_launch(this);
			new UpdateVersionTask(this).execute();
			new GetPendingReviews().execute();
		}
	}

	/**
	 * GET review/pending/: the reviews other users wait for from this user. Their count goes to
	 * the home list, whose header shows the pending-review card from it when it is built.
	 */
	class GetPendingReviews extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL + "review/pending/");
				httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
				HttpResponse response = new DefaultHttpClient().execute(httpGet);
				if (response.getStatusLine().getStatusCode() == 200) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
					return new JSONArray(reader.readLine()).length();
				}
			} catch (Exception e) {
				Log.d("MainActivity", "Pending reviews", e);
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer count) {
			MyListFragment home = (MyListFragment) getSupportFragmentManager().findFragmentByTag("MyListFragment");
			if (home == null || count == 0)
				return;
			home.hasPendingReviews = true;
			home.reviewCount = count;
			// A home list on screen has built its header already, so it is built again.
			if (home.isResumed())
				getSupportFragmentManager().beginTransaction().detach(home).attach(home).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (create_menu == 1) {
			menu.add(Menu.NONE, MENU_CREATE_RESUME, Menu.NONE, R.string.menu_create_resume)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(Menu.NONE, MENU_SHARE_RESUME, Menu.NONE, R.string.menu_share_resume);
			menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_CREATE_RESUME:
			create_resume("save");
			return true;
		case MENU_SHARE_RESUME:
			create_resume("email");
			return true;
		case MENU_SETTINGS:
			getSupportActionBar().hide();
			findViewById(R.id.layout_custom).setVisibility(View.VISIBLE);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.llFragmentContainer, new settings(), "settings");
			ft.addToBackStack(null);
			ft.commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Makes the resume PDF and opens it (CalraNexOrCreate's create button). */
	public void create_resume() {
		create_resume("save");
	}

	/**
	 * Asks for a template (R.array.resume_templates_names) and makes the resume PDF in it. The
	 * advanced template goes through check_pro_on_advanced_clicked. The action ("save" or "email")
	 * says what happens to the PDF once it is made.
	 */
	public void create_resume(final String action) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.choose_template)
				.setItems(R.array.resume_templates_names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0)
							resume_created(new Generate_basic(MainActivity.this).create_pdf(geninfo_db), action);
						else if (which == 1)
							resume_created(new Generate_basic_1(MainActivity.this).create_pdf(geninfo_db), action);
						else
							check_pro_on_advanced_clicked(action);
					}
				}).show();
	}

	/**
	 * The gate of the advanced template: it is made only in the pro app or once unlocked
	 * (advanced_resume, set by TaskList's share tasks or EmailList's invites). Otherwise the task
	 * list that unlocks it is shown.
	 */
	public void check_pro_on_advanced_clicked(String action) {
		ADVANCED_RESUME = ADVANCED_RESUME || prefs.getBoolean("advanced_resume", false);
		if (which_app_is_this.equalsIgnoreCase("pro") || ADVANCED_RESUME) {
			resume_created(new Generate_Advanced(this).create_pdf(geninfo_db), action);
			return;
		}
		getSupportActionBar().hide();
		findViewById(R.id.layout_custom).setVisibility(View.VISIBLE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.llFragmentContainer, new TaskList(), "TaskList");
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Shares ("email") or opens (any other action, such as TaskList's "save") the PDF just made,
	 * and counts the resume for the rating dialog.
	 */
	private void resume_created(String file_name, String action) {
		if (file_name == null)
			return;
		if (action.equalsIgnoreCase("email")) {
			GlobalTasks.send_it(this, file_name, which_app_is_this);
		} else {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ resources.getString(R.string.folder_name);
			GlobalTasks.open_pdf(this, new File(path, file_name));
		}
		SmartRatingManger ratingManager = new SmartRatingManger(this);
		ratingManager.setPointsOnResumeCreation();
		if (!prefs.getBoolean("HAS_RATED", false))
			ratingManager.check_if_show_rater();
	}

	public boolean appInstalledOrNot(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Puts the custom bar in place of the action bar for a screen that only goes back: the next
	 * button hidden, the previous button going back, and the screen's title.
	 */
	public void showBackBar(int title) {
		getSupportActionBar().hide();
		View bar = findViewById(R.id.layout_custom);
		bar.setVisibility(View.VISIBLE);
		bar.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
		View btnPrev = bar.findViewById(R.id.btn_prev);
		btnPrev.setVisibility(View.VISIBLE);
		((TextView) bar.findViewById(R.id.actionbar_title)).setText(title);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void send_mail() {
		GlobalTasks.send_email(this, which_app_is_this);
	}

	public void sendReviewFeedback() {
		GlobalTasks.send_email(this, which_app_is_this);
	}

	public void rate_us() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
	}

	void share_app_with_friends_intent() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, which_app_is_this.equalsIgnoreCase("pro")
				? GlobalTasks.paid_app_link_share_intent : GlobalTasks.free_app_link_share_intent);
		startActivity(Intent.createChooser(share, resources.getString(R.string.share_app_title)));
	}

	/**
	 * The free app writes its resume to export.xml for the pro app; the pro app reads it back
	 * into its database.
	 */
	void start_data_transfer_to_pro() {
		if (which_app_is_this.equalsIgnoreCase("pro")) {
			Data_Transfer transfer = new Data_Transfer(this);
			GeneralInfo generalInfo = transfer.geninfo_start_import();
			if (generalInfo == null) {
				GlobalTasks.showToastMessage(resources.getString(R.string.transfer_nothing), this, 0);
				return;
			}
			generalInfo.setResume_id(RESUME_ID);
			if (geninfo_db.get_genInfo_count() > 0)
				geninfo_db.update_generalInfo(generalInfo);
			else
				geninfo_db.addGeneralInfo(generalInfo);
			Objective objective = transfer.obj_info_start_import();
			if (objective != null) {
				objective.setResume_id(RESUME_ID);
				if (geninfo_db.get_Objective_count() > 0)
					geninfo_db.update_objective(objective);
				else
					geninfo_db.addObjectiveInfo(objective);
			}
			for (Experience exp : transfer.exp_info_start_import()) {
				if (exp == null) break;
				exp.setResume_id(RESUME_ID);
				geninfo_db.add_experience(exp);
			}
			for (Education edu : transfer.edu_info_start_import()) {
				if (edu == null) break;
				edu.setResume_id(RESUME_ID);
				geninfo_db.add_education(edu);
			}
			for (Skills sk : transfer.sk_info_start_import()) {
				if (sk == null) break;
				geninfo_db.add_skills(sk.getSkill_name());
			}
			for (Achievements ach : transfer.ach_info_start_import()) {
				if (ach == null) break;
				ach.setResume_id(RESUME_ID);
				geninfo_db.add_achievement(ach);
			}
			for (References ref : transfer.ref_info_start_import()) {
				if (ref == null) break;
				ref.setResume_id(RESUME_ID);
				geninfo_db.add_reference(ref);
			}
			for (Summary sum : transfer.sum_info_start_import()) {
				if (sum == null) break;
				sum.setResume_id(RESUME_ID);
				geninfo_db.add_summary(sum);
			}
			GlobalTasks.showToastMessage(resources.getString(R.string.transfer_imported), this, 0);
		} else {
			new File(Environment.getExternalStorageDirectory(), resources.getString(R.string.folder_name)).mkdirs();
			new Data_Transfer(geninfo_db.get_generalInfo(), geninfo_db.get_objective(), geninfo_db.get_exprience(),
					geninfo_db.get_Education(), geninfo_db.get_skills(), geninfo_db.get_Achievement(),
					geninfo_db.get_Reference(), geninfo_db.get_summary(), this).start_export();
			GlobalTasks.showToastMessage(resources.getString(R.string.transfer_exported), this, 0);
		}
	}

	/**
	 * Asks before the LinkedIn import, which overwrites the resume, then runs it with a progress
	 * dialog that the personal-info screen hides when the import closes it.
	 */
	void ShowLinkedinPopup() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.linkedin_import_title)
				.setMessage(R.string.linkedin_import_message)
				.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progress_linkedin = new ProgressDialog(MainActivity.this);
						progress_linkedin.setMessage(resources.getString(R.string.linkedin_import_progress));
						progress_linkedin.show();
						new LinkedinProcess(MainActivity.this).linkedInLogin();
					}
				})
				.setNegativeButton(R.string.cancel_button, null)
				.show();
	}
}
