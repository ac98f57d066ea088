/*
 * Shows the home screen of one resume: a photo header card, eight section cards built from the
 * stored resume, and a footer of promotion and navigation links. Each link replaces
 * R.id.llFragmentContainer with another fragment and adds a back-stack entry. onCreateView must
 * run first, because it sets mainActivity and geninfo_db, points the database at the current
 * resume id and fills promoList. onActivityCreated then builds the header, footer, adapter and
 * scroll listener from that state. CardsAdapter draws each position through the matching
 * set*Display method, which reads geninfo_db, and row clicks go to manage_list_clicks. A new photo
 * goes from a picker to a crop activity, and onActivityResult decodes, shows and saves the result.
 */
package com.abc.resfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalraNex.CalraNexOrCreate;
import com.CalraNex.CalraNexPendingList;
import com.CalraNex.CalraNexStatus;
import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.plus.PlusOneButton;
import com.cysanix.GoogleDocsWebview;
import com.cysanix.Jobs;
import com.cysanix.SearchResumeOptions;
import com.publicurl.PublicResume;

import eu.janmuller.android.simplecropimage.CropImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * Registered as the click listener for several header and footer views; onClick tells them apart
 * by view id.
 */
public class MyListFragment extends ListFragment implements OnClickListener{

	/**
	 * Request code for the crop activity started by runCropImage. It must differ from
	 * RESULT_LOAD_IMAGE and TAKE_PHOTO_CODE, because onActivityResult chooses its branch by
	 * request code.
	 */
	private static int REQUEST_CODE_CROP_IMAGE=2;
	/**
	 * Request code for the gallery chooser opened from the photo dialog; a result with this code
	 * is handed on to runCropImage.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	ArrayList<HashMap<String, String>> list;
	Button btn_settings;
	Db_Handler geninfo_db;
	CardsAdapter cardsAdapter;
	Resources resources;
	int reviewCount;

	String email;
	String resume_file;
	MainActivity mainActivity;
	View footer_review_status_view;
	TextView reviewNotification;
	View review_card;

	FragmentTransaction ft;
	/**
	 * Read when the header is built; when true, the header shows the review notification with
	 * reviewCount in its text.
	 */
	Boolean hasPendingReviews=false;
	/**
	 * Defaults to true, so the footer's review-status link is visible unless the field is set
	 * otherwise before onActivityCreated.
	 */
	Boolean hasRequestedReviews=true;
	View headerView;

	/**
	 * Request code for a camera result, whose bitmap is read from the "data" extra in
	 * onActivityResult.
	 */
	int TAKE_PHOTO_CODE = 0;
	/**
	 * Bounds for the row that shows the public-resume card: nextInt(High - Low) + Low is
	 * nextInt(6) + 1, so 1 to 6, and rows 0 and 7 never get it.
	 */
	int Low = 1;
	int High = 7;
	int random;
	/**
	 * Replaced in onCreateView by an array of one to four promotion keys, so this 30-slot array
	 * only lives until then.
	 */
	String[] promoList = new String[30];


	/**
	 * Starting size of promoList in onCreateView, which holds just the "rate" entry.
	 */
	int length = 1;

	int Low_promo = 0;
	int High_promo;
	int random_which_promo;
	int reviewPendingCount=0;
	Uri currImageURI;

	String TAG = "MyListFragment";
	String filePath;

	/**
	 * Shared by every row that shows the viral card. It hides the action bar, shows PublicResume
	 * in the container with a back-stack entry, so Back returns to this list, and logs an
	 * analytics event.
	 */
	OnClickListener resume_viral_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			((ActionBarActivity) getActivity()).getSupportActionBar().hide();
			FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
			PublicResume publicResume = new PublicResume();
			fragmentTransaction.replace(R.id.llFragmentContainer, publicResume, "PublicResume");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
			easyTracker.send(MapBuilder
					.createEvent("Public Resume", // Event category (required)
							"Public Resume", // Event action (required)
							"Public Resume - Card", // Event label
							null) // Event value
					.build());

		}
	};


	/**
	 * Runs after onCreateView, so mainActivity, geninfo_db and promoList are already set. It
	 * builds the header and footer, picks the random rows, creates the adapter and wires every
	 * footer and header link.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Declared final so the anonymous listeners below can send events through it.
		final EasyTracker easyTracker = EasyTracker.getInstance(mainActivity);
		ListView listView = getListView();


		LayoutInflater inflater = (LayoutInflater) mainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer holds the invite, review-status, improve-resume, internships, jobs, search
		// and +1 views that are wired further down.
		View footerView = inflater.inflate(R.layout.card_promo_view,
				null, false);
		View email_view = footerView.findViewById(R.id.promo_button);
		 ((TextView) email_view).setText(R.string.card_desc_invite_friends_email_button);
		
	
		headerView = inflater.inflate(
				R.layout.photo_card_layout, null, false);
		// Photo for the resume id set in onCreateView; null when none is stored, in which case the
		// tinted placeholder is shown.
		Bitmap image = mainActivity.geninfo_db.get_photo();
		ImageView imageView = (ImageView) headerView
				.findViewById(R.id.card_photo);
	Log.d("List fragment Photo",""+ mainActivity.geninfo_db.resume_id);
		if (image == null) {
			setDummyImage(imageView);
		} else {
			imageView.setImageBitmap(image);
		}
		
		footer_review_status_view = footerView.findViewById(R.id.review_status_check_layout);
		footer_review_status_view.setOnClickListener(this);
		
		// MainActivity sets hasPendingReviews and reviewCount from review/pending/ and then has this
		// header built again. hasRequestedReviews keeps its default, so the status link is shown.
		if(hasRequestedReviews){ 
			footer_review_status_view.setVisibility(View.VISIBLE);
		} else {
			footer_review_status_view.setVisibility(View.GONE);
		}
		
		View footer_improve_resume_view = footerView.findViewById(R.id.improve_resume_layout);
		footer_improve_resume_view.setVisibility(View.VISIBLE);
		footer_improve_resume_view.setOnClickListener(this);
		
		review_card = headerView.findViewById(R.id.notification_layout);
		 reviewNotification = (TextView) review_card
				.findViewById(R.id.review_notification_textview);
		review_card.setOnClickListener(this);

		if(hasPendingReviews){

		reviewNotification.setText(""+reviewCount+" "+resources.getString(R.string.review_notification_message));
		review_card.setVisibility(View.VISIBLE);
		} else {
			review_card.setVisibility(View.GONE);
		}
		// Only the dummy photo is tinted; a stored photo shows as it is.
		if (image == null)
			imageView.setColorFilter(getResources().getColor(R.color.light_blue));
	
		ImageButton imageEdit = (ImageButton) headerView.findViewById(R.id.photo_edit_button_card);
		imageEdit.setOnClickListener(this);
		// The header and footer are added before setListAdapter below, because on older platform
		// versions ListView accepts header and footer views only before an adapter is set.
		listView.addHeaderView(headerView);
		
		

		// Opens EmailList with the argument from=listfragment, on the back stack, and logs a
		// marketing event.
		email_view.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				FragmentTransaction ftb=  mainActivity.getSupportFragmentManager().beginTransaction();
				EmailList emailList = new EmailList();
				Bundle args = new Bundle();
				args.putString("from","listfragment");
				emailList.setArguments(args);
				ftb.replace(R.id.llFragmentContainer, emailList, "EmailList");
				ftb.addToBackStack(null);
				ftb.commit();
				easyTracker.send(MapBuilder
						.createEvent("Marketing", // Event category (required)
								"Marketing", // Event action (required)
								"Email friends first screen", // Event label
								null) // Event value
						.build());

			}
		});
		listView.addFooterView(footerView);

		// Picks the one row, 1 to 6, that carries the public-resume card. It stays fixed for this
		// view, so every rebind of that position shows the card again.
		Random random_obj = new Random();
		random = random_obj.nextInt(High - Low) + Low;
		Log.d("Random : ", "" + random);

		Random random_obj1 = new Random();

		// promoList was sized in onCreateView, so High_promo is 1 to 4 and random_which_promo is a
		// valid index. For example, "rate" plus "whatsapp" gives 0 or 1. The value is only logged
		// here.
		High_promo = promoList.length;
		random_which_promo = random_obj1.nextInt(High_promo - Low_promo)
				+ Low_promo;
		Log.d("Random : ", "" + random_which_promo);
		// Stores the footer's +1 button on the activity; onResume initialises it, which works
		// because onActivityCreated has already run.
		mainActivity.mPlusOneButton = (PlusOneButton) footerView
				.findViewById(R.id.plus_one_button);
		// The adapter is built over this list, so populate_list must fill it before the adapter is
		// created.
		arrayList = new ArrayList<String>();

		populate_list();

		cardsAdapter = new CardsAdapter(this.getActivity(),
				R.layout.row_layout, arrayList);

		setListAdapter(cardsAdapter);

		// Hides the action bar when the first visible position grows, which is scrolling down, and
		// shows it when the position shrinks; an unchanged position does nothing. For example, 0
		// to 2 hides it and 2 to 1 shows it.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Last first-visible position seen by this listener, starting at 0 with the header at
			// the top.
			int mLastFirstVisibleItem = 0;         
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (view.getId() == listView.getId()) {
					final int currentFirstVisibleItem = listView
							.getFirstVisiblePosition();
					if (currentFirstVisibleItem > mLastFirstVisibleItem) {
						((ActionBarActivity) getActivity()).getSupportActionBar().hide();
					} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
						((ActionBarActivity) getActivity()).getSupportActionBar().show();
					}
					mLastFirstVisibleItem = currentFirstVisibleItem;
				}

			}

		});
		
		// The free expert-review card appears only when the RESUME_EXPERT preference is true. Any
		// exception while reading it leaves the card hidden and the rest of setup goes on.
		try {

			boolean expertPromo = mainActivity.prefs
					.getBoolean("RESUME_EXPERT",false);
			if (expertPromo) {
				View expert_view = headerView.findViewById(R.id.expert_review_free);
				expert_view.setVisibility(View.VISIBLE);
				expert_view.setOnClickListener(this);
				easyTracker.send(MapBuilder.createEvent("Review", // Event category (required)
						"Review", // Event action (required)
						"Free review card", // Event label
						null) // Event value
						.build());

			}
			Log.d(TAG, "ReviewOffer : " + expertPromo);

		} catch (Exception e) {

		}
		// The internships, jobs and search links each replace the container with their fragment
		// plus a back-stack entry, using the ft field.
		View intershipsView = footerView.findViewById(R.id.job_internships);
		intershipsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ft = getActivity().getSupportFragmentManager().beginTransaction();
				GoogleDocsWebview googleDocsWebview = new GoogleDocsWebview();
				ft.replace(R.id.llFragmentContainer, googleDocsWebview, "GoogleDocsWebview");
				ft.addToBackStack(null);
				ft.commit();
				
			}
		});
		View jobsView = footerView.findViewById(R.id.jobs);
		jobsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ft = getActivity().getSupportFragmentManager().beginTransaction();
				Jobs jobs = new Jobs();
				ft.replace(R.id.llFragmentContainer, jobs, "Jobs");
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		View searchResumesView = footerView.findViewById(R.id.search_resumes_card);
		searchResumesView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ft = getActivity().getSupportFragmentManager().beginTransaction();
				SearchResumeOptions searchResumeOptions = new SearchResumeOptions();
				ft.replace(R.id.llFragmentContainer, searchResumeOptions, "SearchResumeOptions");
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
	}

	/**
	 * Inflates the layout, binds mainActivity and its database, and prepares promoList. Everything
	 * onActivityCreated reads is set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.list_activity, container,
				false);
		mainActivity = (MainActivity) getActivity();
		geninfo_db = mainActivity.geninfo_db;


		mainActivity.supportInvalidateOptionsMenu();

		// Sets the resume id before any read, so the photo and all section cards come from the
		// current resume.
		geninfo_db.resume_id = mainActivity.RESUME_ID;
		GlobalTasks.forceFocusOnView(rootView);
	
	
		// promoList grows by one slot for each installed app, and len tracks the last filled
		// index. For example, WhatsApp and Twitter installed give ["rate","whatsapp","twitter"]
		// with len 2. Each hit also sets the matching flag on MainActivity.
		promoList = new String[length];
		promoList[0] = "rate";
		int len = 0;
		String pkg = "com.whatsapp";      
		if (mainActivity.appInstalledOrNot(pkg)) {
			promoList = Arrays.copyOf(promoList, promoList.length + 1);
			promoList[++len] = "whatsapp";
			mainActivity.WHATSAPP_INSTALLED = true;
		}
		String facebook = "com.facebook.katana";
		if (mainActivity.appInstalledOrNot(facebook)) {
			mainActivity.FACEBOOK_INSTALLED = true;
			promoList = Arrays.copyOf(promoList, promoList.length + 1);
			promoList[++len] = "facebook";
		}
		String twitter = "com.twitter.android";
		if (mainActivity.appInstalledOrNot(twitter)) {
			mainActivity.TWITTER_INSTALLED = true;
			promoList = Arrays.copyOf(promoList, promoList.length + 1);
			promoList[++len] = "twitter";
		}
		return rootView;

	}
	

	/**
	 * Placeholder photo with a light blue tint. It is used on first build when no photo is stored
	 * and after delete_photo; loading a real photo clears the tint.
	 */
	public void setDummyImage(ImageView imageView) {
		imageView.setImageResource(R.drawable.ic_dummy_photo);
		imageView.setColorFilter(getResources().getColor(R.color.light_blue));

	}

	ArrayList<String> arrayList;

	/**
	 * Refills the eight titles in the card order that getView and manage_list_clicks read as
	 * positions 0 to 7. It also sets resources, which the display methods use. It runs before the
	 * adapter is built and again on every resume.
	 */
	public void populate_list() {

		arrayList.clear();
		resources = getResources();
		
		arrayList.add(resources.getString(R.string.card_name_personal_info));
		arrayList.add(resources.getString(R.string.card_name_objective_info));
		arrayList.add(resources.getString(R.string.card_name_professional_summary));
		arrayList.add(resources.getString(R.string.card_name_experience_info));
		arrayList.add(resources.getString(R.string.card_name_education_info));
		arrayList.add(resources.getString(R.string.card_name_skills_info));
		arrayList.add(resources.getString(R.string.card_name_achievements_info));
		arrayList.add(resources.getString(R.string.card_name_reference_info));

		

	}

	/**
	 * Only calls super. Navigation comes from the listeners set on each row in CardsAdapter, which
	 * receive adapter positions 0 to 7, not list positions shifted by the header.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		super.onListItemClick(l, v, pos, id);

	}

	@Override
	public void onStart() {
		super.onStart();
		
		
		// The screen name is set before the app-view hit, so the hit is recorded under "Resume
		// section list".
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Resume section list");

		easyTracker.send(MapBuilder.createAppView().build());

	}

	@Override
	public void onResume() {
		super.onResume();

		// Assigned in onActivityCreated; initialised with the Play Store URL for this package and
		// request code 0.
		PlusOneButton mPlusOneButton = mainActivity.mPlusOneButton;
		String url = "https://play.google.com/store/apps/details?id="
				+ mainActivity.PACKAGE_NAME;
		mPlusOneButton.initialize(url, 0);

		// The adapter shares arrayList, so refilling it in place keeps getItem(pos) returning the
		// same eight titles in the same order.
		populate_list();

	}

	@Override
	public void onPause() {
		super.onPause();
		

	}

	
	
	/**
	 * A transaction is begun for every click, but only the cases that open a fragment commit it;
	 * the photo case leaves it unused.
	 */
	@Override
	public void onClick(View v) {
        
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	

		switch (v.getId()) {
		
		
		// Both the improve-resume link and the free expert-review card open CalraNexOrCreate and
		// log the same "Improve Resume Card" event.
		case R.id.improve_resume_layout:
		case R.id.expert_review_free:
			CalraNexOrCreate resumeReviewme = new CalraNexOrCreate();
			ft.replace(R.id.llFragmentContainer, resumeReviewme, "CalraNexOrCreate");
			ft.addToBackStack(null);
			ft.commit();
			EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
			easyTracker.send(MapBuilder
					.createEvent("Review", // Event category (required)
							"Review", // Event action (required)
							"Improve Resume Card", // Event label
							null) // Event value
					.build());
			break;
		// Like manage_list_clicks, this shows the custom bar layout_custom, but it makes btn_next
		// INVISIBLE, which keeps its space, instead of VISIBLE.
		case R.id.review_status_check_layout:
			((ActionBarActivity) getActivity()).getSupportActionBar().hide();
			View view = mainActivity.findViewById(R.id.layout_custom);
			Log.d("Custom View ID ", "" + view);
			if (view != null)
				if (view.getId() == R.id.layout_custom){
					view.setVisibility(View.VISIBLE);
					View btn_next = view.findViewById(R.id.btn_next);
					btn_next.setVisibility(View.INVISIBLE);
				}
			
			CalraNexStatus calraNexStatus = new CalraNexStatus();
			ft.replace(R.id.llFragmentContainer, calraNexStatus, "CalraNexStatus");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.btn_settings:
			settings set = new settings();
			ft.replace(R.id.llFragmentContainer, set, "settingsFragment");
			ft.addToBackStack(null);
			ft.commit();
			break;
		// Opens the photo dialog; no fragment is replaced.
		case R.id.photo_edit_button_card:
			show_photo_actions();
			break;
		case R.id.notification_layout:
			CalraNexPendingList calraNexPendingList = new CalraNexPendingList();
			ft.replace(R.id.llFragmentContainer, calraNexPendingList, "CalraNexPendingList");
			ft.addToBackStack(null);
			ft.commit();
			break;

		}

	}

	/**
	 * Item 0 starts a chooser for any image type with RESULT_LOAD_IMAGE, item 1 deletes the stored
	 * photo, and any other index does nothing. Back or a touch outside closes the dialog.
	 */
	private void show_photo_actions()
	{
		EasyTracker easyTracker = EasyTracker
				.getInstance(mainActivity);

		Resources resource = getResources();
		CharSequence[] items = resource
				.getStringArray(R.array.photo_screen_options);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mainActivity);
		builder.setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int item) {

						if (item == 0) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							
							startActivityForResult(
									Intent.createChooser(
											intent,
											"Select Picture"),
									RESULT_LOAD_IMAGE);

						} else 
						if(item == 1){
							delete_photo();
						}
						
					}
				});

		// Create the alert dialog using the
		// builder object
		AlertDialog alert = builder.create();

		alert.setCancelable(true);
		alert.setCanceledOnTouchOutside(true);
		// finally display the dialog
		alert.show();
	}
	
	/**
	 * Removes the stored photo and restores the tinted placeholder. It looks the view up through
	 * getView, so it needs the fragment's view to exist.
	 */
	public void delete_photo()
	{
		mainActivity.geninfo_db.delete_photo();
		ImageView imageView = (ImageView) getView().findViewById(
				R.id.card_photo);
		setDummyImage(imageView);
		Toast.makeText(mainActivity, "Photo deleted successfully",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * A gallery result goes to runCropImage, a crop result is decoded, shown and saved, and a
	 * camera result is shown and saved. Only the first two are inside the RESULT_OK check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == RESULT_LOAD_IMAGE) {
				// Let's read picked image data - its URI
			
				if(data == null){
					
				// No intent means no picture came back, so the current photo stays.
				return;
				}
				
				 Uri selectedImageUri = data.getData(); 
				 // Turns the picked content URI into a file path, which runCropImage passes to
				 // CropImage as the "image-path" extra.
				 String selectedImagePath =	ImageFilePath.getPath(this.mainActivity.getApplicationContext(),selectedImageUri);
				 Log.i("Image File Path", ""+selectedImagePath);
				 
				 runCropImage(selectedImagePath);

			}
			if(requestCode == REQUEST_CODE_CROP_IMAGE){
				final String path=data.getStringExtra("image-path");

				// A crop result without a path leaves the current photo unchanged.
				if(path==null){
					return;
				}

				Bitmap bitmap = BitmapFactory.decodeFile(path);

				ImageView imageView = (ImageView) getView().findViewById(
						R.id.card_photo);
				imageView.setImageBitmap(bitmap);
				// Clears the placeholder tint so the cropped photo shows in its own colours, then
				// saves it so the next header build loads it.
				imageView.clearColorFilter();
				geninfo_db.save_photo(bitmap);
				Log.d("Listfragment2 : ",""+ geninfo_db.resume_id);

			  }
		}
		if (requestCode == TAKE_PHOTO_CODE) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				View view = getView();

				ImageView imageView = (ImageView) view
						.findViewById(R.id.card_photo);
				// The bitmap comes back in the "data" extra, is shown without tint and is saved
				// like a cropped photo.
				Bitmap bmp = extras.getParcelable("data");
				imageView.setImageBitmap(bmp);
				imageView.clearColorFilter();
				mainActivity.geninfo_db.save_photo(bmp);
				Toast.makeText(mainActivity, "Photo saved successfully",
						Toast.LENGTH_SHORT).show();

			}


		}
	}


	/**
	 * When name, city or email is empty, the card gets a blank title and the enter-personal-info
	 * prompt; otherwise it gets its title and the three-line text from
	 * get_personal_info_card_display.
	 */
	public void setGeneralinfoDisplay(TextView title, TextView desc, int pos) {

		GeneralInfo generalInfo = geninfo_db.get_generalInfo();
		String name = generalInfo.getFirstName() + " "
				+ generalInfo.getLastName();
		String address = generalInfo.getAddress();
 		String city = generalInfo.getCity();
		String contact = generalInfo.getContact_no();
		String pincode = generalInfo.getPincode();
		String email = generalInfo.getEmail();

		if (name.equalsIgnoreCase("") || city.equalsIgnoreCase("")
				|| email.equalsIgnoreCase("")) {
			title.setText("");
			desc.setText((resources.getString(R.string.card_name_enter_personal_info)));
		} else {
			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_personal_info_card_display());
		}
	

	}

	/**
	 * Uses the objective description directly, not get_objective_card_display. When the
	 * description is empty, the title is blank and the card name moves into the description as a
	 * prompt.
	 */
	public void setObjectiveDisplay(TextView title, TextView desc, int pos) {
		Objective objective = geninfo_db.get_objective();
		if (objective.getDescription().equalsIgnoreCase("")) {
			title.setText("");
			desc.setText(cardsAdapter.getItem(pos));
			Log.d("Objective is null","Objective is null");
		} else {
			title.setText(cardsAdapter.getItem(pos));
			desc.setText(objective.getDescription());
			Log.d("Objective is not null","Objective is not null");
		}

	}

	/**
	 * Same pattern as the other section cards: with no rows, the title is blank and the card name
	 * is the prompt; otherwise the title plus text joined by the matching get_* method.
	 */
	public void setSummaryDisplay(TextView title, TextView desc, int pos) {
		Summary[] su = geninfo_db.get_summary();
		if (su.length == 0) {
			title.setText("");
			desc.setText(cardsAdapter.getItem(pos));
		} else {

			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_summary_card_display());

		}

	}

	/**
	 * Experience card; filled text comes from get_experience_card_display.
	 */
	public void setExperienceDisplay(TextView title, TextView desc, int pos) {
		Experience[] exp = geninfo_db.get_exprience();
		if (exp.length == 0) {
			title.setText("");
			desc.setText(cardsAdapter.getItem(pos));
		} else {
			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_experience_card_display());

		}

	}

	/**
	 * Education card; filled text comes from get_education_card_display.
	 */
	public void setEducationDisplay(TextView title, TextView desc, int pos) {
		Education[] edu = geninfo_db.get_Education();
		if (edu.length == 0) {
			title.setText("");
			desc.setText(cardsAdapter.getItem(pos));
		} else {

			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_education_card_display());

		}

	}

	/**
	 * Skills card; filled text comes from get_skill_card_display.
	 */
	public void setSkillsDisplay(TextView title, TextView desc, int pos) {
		Skills[] skills = geninfo_db.get_skills();
		if (skills.length == 0) {
			title.setText("");  
			desc.setText(cardsAdapter.getItem(pos));
		} else {

			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_skill_card_display());

		}

	}

	/**
	 * Achievements card; filled text comes from get_achievements_card_display.
	 */
	public void setAchievementsDisplay(TextView title, TextView desc, int pos) {
		Achievements[] ach = geninfo_db.get_Achievement();
		if (ach.length == 0) {
			title.setText("");
			desc.setText(cardsAdapter.getItem(pos));
		} else {
			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_achievements_card_display());

		}

	}

	/**
	 * References card; filled text comes from get_references_card_display.
	 */
	public void setReferenceDisplay(TextView title, TextView desc, int pos) {
		References[] ref = geninfo_db.get_Reference();
		if (ref.length == 0) {
			title.setText("");
			desc.setText((cardsAdapter.getItem(pos)));
		} else {

			title.setText(cardsAdapter.getItem(pos));
			desc.setText(get_references_card_display());

		}

	}

	
	/**
	 * Builds three lines: label 1 with the name, label 2 with the city, label 3 with the contact.
	 * Any empty value becomes the no-info string.
	 */
	public String get_personal_info_card_display()
	{
		String return_string = resources.getString(R.string.card_desc_personal_info_1);
		GeneralInfo generalInfo = geninfo_db.get_generalInfo();
		String name = generalInfo.getFirstName() + " "
				+ generalInfo.getLastName();
		String city = generalInfo.getCity();
		String email = generalInfo.getEmail();
		String contact = generalInfo.getContact_no();
		String contact_details = "";
		
		if(contact.equalsIgnoreCase("")){
			contact_details = email;
		}
		else
			if(email.equalsIgnoreCase("")){
				contact_details = contact;
			} else {
				contact_details = generalInfo.getEmail() + "/"
						+ generalInfo.getContact_no();
			}
		
		if(name.equalsIgnoreCase("")){
			return_string = return_string + " "+resources.getString(R.string.card_desc_no_info);
		} else {
			return_string = return_string + " "+name;
		}
		return_string = return_string + (System.getProperty("line.separator"))+ resources.getString(R.string.card_desc_personal_info_2);
		if(city.equalsIgnoreCase("")){
			return_string = return_string + " "+resources.getString(R.string.card_desc_no_info);
		} else {
			return_string = return_string + " "+city;
		}
		
		return_string = return_string + (System.getProperty("line.separator"))+ resources.getString(R.string.card_desc_personal_info_3);
		if(contact_details.equalsIgnoreCase("")){
			return_string = return_string + " "+resources.getString(R.string.card_desc_no_info);
		} else {
			return_string = return_string + " "+contact_details;
		}
		
		return return_string;
	}
	
	/**
	 * Returns the objective description, or the no-info string when it is empty.
	 */
	public String get_objective_card_display()
	{
		String return_string = "";
		Objective objective = geninfo_db.get_objective();
		String desc = objective.getDescription();
		Log.d("Objective",desc);
		if(desc.equalsIgnoreCase("")){
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {
			return_string = desc;
		}
		return return_string;
	}
	
	/**
	 * Puts each summary description followed by two line separators. For example, summaries A and
	 * B give "A", blank line, "B", blank line. No rows give the no-info string.
	 */
	public String get_summary_card_display()
	{
		String return_string = "";
		Summary[] su = geninfo_db.get_summary();

		if (su.length == 0) {
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {

			for (int i = 0; i < su.length; i++) {
				return_string = return_string + su[i].getDescription() + (System.getProperty("line.separator")) + (System.getProperty("line.separator")) ; 
			}
		}
		
		return return_string;
	}
	
	/**
	 * Prefix, then company names joined by ", ". For example, companies X and Y give "<prefix> X,
	 * Y". With no rows the prefix is dropped and only the no-info string is returned.
	 */
	public String get_experience_card_display()
	{
		String return_string = "";
		Experience[] exp = geninfo_db.get_exprience();
		return_string = return_string + resources.getString(R.string.card_desc_experience_info_3);
		if (exp.length == 0) {
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {

			for (int i = 0; i < exp.length; i++) {
				if (i == 0) {
					return_string = return_string + " "
							+ exp[i].getCompany_name();
				} else {

					return_string = return_string + ", "
							+ exp[i].getCompany_name();
				}
			}
		}
		
		return return_string;
	
	}
	
	/**
	 * Prefix, then degree names joined by ", "; with no rows, just the no-info string.
	 */
	public String get_education_card_display()
	{
		String return_string = "";
		Education[] education = geninfo_db.get_Education();
		return_string = return_string + resources.getString(R.string.card_desc_education_info_1);
		if (education.length == 0) {
			
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {

			for (int i = 0; i < education.length; i++) {
				if (i == 0) {
					return_string = return_string + " "
							+ education[i].getDegree_name();
				} else {

					return_string = return_string + ", "
							+ education[i].getDegree_name();
				}
			}
		}
		return return_string;
		
	}
	
	/**
	 * Prefix, then skill names joined by ", "; with no rows, just the no-info string.
	 */
	public String get_skill_card_display()
	{
		String return_string = "";
		Skills[] skills = geninfo_db.get_skills();
		return_string = return_string + resources.getString(R.string.card_desc_skill_info_1);
		if (skills.length == 0) {
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {

			for (int i = 0; i < skills.length; i++) {
				if (i == 0) {
					return_string = return_string + " "
							+ skills[i].getSkill_name();
				} else {

					return_string = return_string + ", "
							+ skills[i].getSkill_name();
				}
			}
		}
		return return_string;
	}
	
	/**
	 * Each entry is the award name, achievement label 2 and its date, and entries are joined by ",
	 * ". For example, two awards give "<prefix> A <label> d1, B <label> d2".
	 */
	public String get_achievements_card_display()
	{
		String return_string = "";
		Achievements[] achievement = geninfo_db.get_Achievement();
		return_string = return_string + resources.getString(R.string.card_desc_achievement_info_1);
		if (achievement.length == 0) {
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {

			for (int i = 0; i < achievement.length; i++) {
				if (i == 0) {
					return_string = return_string + " "
							+ achievement[i].getAward_name() + " "+resources.getString(R.string.card_desc_achievement_info_2)+" "+
							achievement[i].getDate();
				} else {

					return_string = return_string
							+  ", "+achievement[i].getAward_name() + " "+resources.getString(R.string.card_desc_achievement_info_2)+" "+
							achievement[i].getDate();
				}
			}
		}
		return return_string;
	}
	
	/**
	 * Prefix, then reference names joined by ", "; with no rows, just the no-info string.
	 */
	public String get_references_card_display()
	{
		String return_string = "";
		References[] reference = geninfo_db.get_Reference();
		return_string = return_string + resources.getString(R.string.card_desc_reference_info_1);
		if (reference.length == 0) {
			return_string = resources.getString(R.string.card_desc_no_info);
		} else {

			for (int i = 0; i < reference.length; i++) {
				if (i == 0) {
					return_string = return_string + " "
							+ reference[i].getName();
				} else {

					return_string = return_string + ", "
							+ reference[i].getName();
				}
			}
		}
		return return_string;
	}


	
	/**
	 * Opens the editor for card position pos. It hides the action bar and shows the custom bar
	 * with btn_next visible. Each editor slides in and goes on the back stack, so Back returns to
	 * this list.
	 */
	public void manage_list_clicks(int pos)
	{
		( (ActionBarActivity) getActivity()).getSupportActionBar().hide();	
		
		View view = mainActivity.findViewById(R.id.layout_custom);
		Log.d("Custom View ID ", "" + view);
		if (view != null)
			if (view.getId() == R.id.layout_custom){
				view.setVisibility(View.VISIBLE);
				View btn_next = view.findViewById(R.id.btn_next);
				btn_next.setVisibility(View.VISIBLE);
			}
		ft = getFragmentManager().beginTransaction();
		// The slide animations apply to the replace in every case below.
		ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
		final MainActivity main = (MainActivity) getActivity(); 
		switch(pos)
		{
		case 0:
			PersonalInfoActivity personal = new PersonalInfoActivity();
			ft.replace(R.id.llFragmentContainer, personal,
					"PersonalInfoActivity");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case 1:
			ObjectiveActivity objective = new ObjectiveActivity();
			ft.replace(R.id.llFragmentContainer, objective,
					"ObjectiveActivity");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case 2:
			SummaryActivity summary = new SummaryActivity();
			ft.replace(R.id.llFragmentContainer, summary,
					"SummaryActivity");
			// Cases 2 and 3 name the back-stack entry with this fragment's tag; the other cases
			// add an unnamed entry.
			ft.addToBackStack(getTag());
			ft.commit();
			// create_menu and revert_to_menu are read by MainActivity when
			// supportInvalidateOptionsMenu rebuilds the options menu. Cases 0, 1 and 8 leave them
			// unchanged.
			main.create_menu = 8;
			main.revert_to_menu = 1;
			main.supportInvalidateOptionsMenu();
			break;
		case 3:
			ExperienceActivity experience = new ExperienceActivity();
			ft.replace(R.id.llFragmentContainer, experience,
					"ExperienceActivity");
			ft.addToBackStack(getTag());
			ft.commit();
			main.create_menu = 4;
			main.revert_to_menu = 1;
			main.supportInvalidateOptionsMenu();
			break;
		case 4:
			EducationActivity education = new EducationActivity();
			ft.replace(R.id.llFragmentContainer, education,
					"EducationActivity");
			ft.addToBackStack(null);
			ft.commit();
			main.create_menu = 5;
			main.revert_to_menu = 1;
			main.supportInvalidateOptionsMenu();
			break;
		case 5:
			SkillsList skill = new SkillsList();
			ft.replace(R.id.llFragmentContainer, skill,
					"SkillsList");
			ft.addToBackStack(null);
			ft.commit();									
			main.create_menu = 0;
			main.revert_to_menu = 1;
			main.supportInvalidateOptionsMenu();
			break;
		case 6:
			AchievementActivity achievement = new AchievementActivity();
			ft.replace(R.id.llFragmentContainer, achievement,
					"AchievementActivity");
			ft.addToBackStack(null);
			ft.commit();

			main.create_menu = 6;
			main.revert_to_menu = 1;
			main.supportInvalidateOptionsMenu();
			break;
		case 7:
			ReferenceActivity reference = new ReferenceActivity();
			ft.replace(R.id.llFragmentContainer, reference,
					"ReferenceActivity");
			ft.addToBackStack(null);
			ft.commit();

			main.create_menu = 7;
			main.revert_to_menu = 1;
			main.supportInvalidateOptionsMenu();
			break;
		// Opens the pending review list; no card row in this adapter maps to position 8.
		case 8:
			CalraNexPendingList calraNex = new CalraNexPendingList();
			ft.replace(R.id.llFragmentContainer, calraNex, "CalraNex");
			ft.addToBackStack(null);
			ft.commit();
		
			break;
			
		}
		
	}
	
	/**
	 * Detaches the adapter when the view goes away; the next onActivityCreated builds a new
	 * adapter, header and footer.
	 */
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    setListAdapter(null);
	}

	/**
	 * Queries the MediaStore DATA column for the URI through the activity's managed cursor and
	 * returns that column from the first row.
	 */
	public String getRealPathFromURI(Uri contentUri)
	{
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getActivity().managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	/**
	 * Draws the eight section cards; positions 0 to 7 match the order of populate_list.
	 */
	private class CardsAdapter extends ArrayAdapter<String> {

		private ArrayList<String> cardString;

		public CardsAdapter(Context context, int textViewResourceId,
				ArrayList<String> cardString) {
			super(context, textViewResourceId, cardString);
			// A private copy of the titles, used only as the title view's tag; getItem reads the
			// list passed to super.
			this.cardString = new ArrayList<String>();
			this.cardString.addAll(cardString);

		}

		private class ViewHolder {
			TextView title;
			TextView desc;
			RelativeLayout random_view;
			RelativeLayout resume_viral_view;
			RelativeLayout row;

		}

		/**
		 * A new row is inflated and tagged with its holder, while a recycled row reuses that
		 * holder. Both paths then reset the hidden views, set the colour and text for the
		 * position, show the viral card on the random row and bind the row click.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_layout, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.card_title);
				holder.desc = (TextView) convertView
						.findViewById(R.id.card_desc);
				holder.random_view = (RelativeLayout) convertView
						.findViewById(R.id.random_view);
				holder.resume_viral_view = (RelativeLayout) convertView
						.findViewById(R.id.viral_card);
				// Both extra views start hidden so that only the random row shows the viral card.
				holder.random_view.setVisibility(View.GONE);
				holder.resume_viral_view.setVisibility(View.GONE);
				convertView.setTag(holder);
				holder.row = (RelativeLayout) convertView
						.findViewById(R.id.list_row);
				// Each position has its own background colour and display method, reading
				// geninfo_db every time the row is drawn.
				if (position == 0) {
					holder.row.setBackgroundResource(R.color.red_alizarin);
					setGeneralinfoDisplay(holder.title, holder.desc, position);
				}
				if (position == 1) {
					holder.row.setBackgroundResource(R.color.green);
					setObjectiveDisplay(holder.title, holder.desc, position);
				}
				if (position == 2) {
					holder.row.setBackgroundResource(R.color.orange);
					setSummaryDisplay(holder.title, holder.desc, position);
				}
				if (position == 3) {
					holder.row.setBackgroundResource(R.color.dark_blue);
					setExperienceDisplay(holder.title, holder.desc, position);
				}
				if (position == 4) {
					holder.row.setBackgroundResource(R.color.grey);
					setEducationDisplay(holder.title, holder.desc, position);
				}
				if (position == 5) {
					holder.row.setBackgroundResource(R.color.orange_dark);
					setSkillsDisplay(holder.title, holder.desc, position);
				}
				if (position == 6) {
					holder.row.setBackgroundResource(R.color.green_sea);
					setAchievementsDisplay(holder.title, holder.desc, position);
				}
				if (position == 7) {
					holder.row.setBackgroundResource(R.color.purple_dark);
					setReferenceDisplay(holder.title, holder.desc, position);
				}
				
				// random is 1 to 6, so exactly one of those rows shows the public-resume card.
				if (random == position) {
					
						holder.resume_viral_view.setVisibility(View.VISIBLE);
						holder.resume_viral_view
								.setOnClickListener(resume_viral_listener);
					
				}
				// The listener captures this call's position, so a recycled row always opens the
				// editor for the position it now shows.
				holder.row.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
				
						manage_list_clicks(position);
					}
				});
				holder.title.setTag(cardString);

			} else {
				// A recycled row may have been the viral row before, so both extra views are
				// hidden again before this position decides.
				holder = (ViewHolder) convertView.getTag();
				holder.random_view.setVisibility(View.GONE);
				holder.resume_viral_view.setVisibility(View.GONE);
				if (position == 0) {
					holder.row.setBackgroundResource(R.color.red_alizarin);
					setGeneralinfoDisplay(holder.title, holder.desc, position);
				}
				if (position == 1) {
					holder.row.setBackgroundResource(R.color.green);
					setObjectiveDisplay(holder.title, holder.desc, position);
				}
				if (position == 2) {
					holder.row.setBackgroundResource(R.color.orange);
					setSummaryDisplay(holder.title, holder.desc, position);
				}
				if (position == 3) {
					holder.row.setBackgroundResource(R.color.dark_blue);
					setExperienceDisplay(holder.title, holder.desc, position);
				}
				if (position == 4) {
					holder.row.setBackgroundResource(R.color.grey);
					setEducationDisplay(holder.title, holder.desc, position);
				}
				if (position == 5) {
					holder.row.setBackgroundResource(R.color.orange_dark);
					setSkillsDisplay(holder.title, holder.desc, position);
				}
				if (position == 6) {
					holder.row.setBackgroundResource(R.color.green_sea);
					setAchievementsDisplay(holder.title, holder.desc, position);
				}
				if (position == 7) {
					holder.row.setBackgroundResource(R.color.purple_dark);
					setReferenceDisplay(holder.title, holder.desc, position);
				}
				if (random == position) {
					holder.resume_viral_view.setVisibility(View.VISIBLE);
					holder.resume_viral_view
							.setOnClickListener(resume_viral_listener);
				}
					if (random == position
					) {
						holder.resume_viral_view
								.setOnClickListener(resume_viral_listener);
						holder.resume_viral_view.setVisibility(View.VISIBLE);
					}
				
				// Replaces the previous listener so the click follows the new position.
				holder.row.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
				
						manage_list_clicks(position);
					}
				});
				
				holder.title.setTag(cardString);

			}
			return convertView;

		}

	}


	/**
	 * Starts the crop screen for the picked file, scaled and locked to a 1:1 aspect, so the header
	 * photo is square. The result comes back to onActivityResult with REQUEST_CODE_CROP_IMAGE.
	 */
	private void runCropImage(final String path){

		final Intent intent=new Intent(mainActivity,CropImage.class);
	filePath=path;
		intent.putExtra("image-path",filePath );
		Log.d(TAG,"Image Path : "+"image-path");
		intent.putExtra("scale",true);
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY",1);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

}
