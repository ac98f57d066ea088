package com.abc.resfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.db.Achievements;
import com.db.Db_Handler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * Adds, edits or deletes one achievement. Saving happens when the screen pauses, not when a button
 * is pressed.
 */
public class AchievementDetails extends BaseActivity {

	Db_Handler geninfo_db = null;
	Achievements ach = null;
	EditText ac_name, ac_date, ac_desc;
	Achievements ac;
	String value = null;
	int resume_id;
	MainActivity main;
	int updates = 0; // Number of explicit updates and deletes.

	View btn_prev;

	/**
	 * Param 0 saves in either mode. Param 1 deletes, and only in update mode.
	 */
	public void option_selected(int param, String val) {

		value = val;
		if (value.equalsIgnoreCase("add")) {
			switch (param) {
			case 0:
				save_add();
				break;
			}

		} else if (value.equalsIgnoreCase("update")) {
			switch (param) {
			case 0:
				save_update();
				break;

			case 1:
				delete();
				break;
			}
		}
	}

	public void save_add() {
		EditText ac_name = (EditText) findViewById(R.id.ac_name);
		EditText ac_date = (EditText) findViewById(R.id.ac_date);
		EditText ac_desc = (EditText) findViewById(R.id.ac_desc);

		// Nothing is stored when all three fields are empty. Any single filled field is enough to
		// save.
		if (ac_name.getText().toString().equalsIgnoreCase("")
				&& ac_date.getText().toString().equalsIgnoreCase("")
				&& ac_desc.getText().toString().equalsIgnoreCase("")) {
			return;
		} else {
			Achievements ac = new Achievements(ac_name.getText().toString(),
					ac_date.getText().toString(), ac_desc.getText().toString(),
					resume_id);

			geninfo_db.add_achievement(ac);
			Toast.makeText(this, R.string.achievement_added_message, Toast.LENGTH_SHORT)
					.show();
			// From here the screen edits the stored entry, so a later pause (the user comes back
			// and goes on typing) updates it instead of adding a second one.
			this.ac = geninfo_db.get_achievement(geninfo_db.get_nextAchievementId());
			value = "update";
		}
	}

	public void show_update() {
		Log.d("Achievements Test", ((Integer) ac.getId()).toString());
		ac_name.setText(ac.getAward_name());
		ac_date.setText(ac.getDate());
		ac_desc.setText(ac.getDescription());

	}

	public void save_update() {
		Log.d("Achievements Test", ((Integer) ac.getId()).toString());

		EditText ac_name = (EditText) findViewById(R.id.ac_name);
		EditText ac_date = (EditText) findViewById(R.id.ac_date);
		EditText ac_desc = (EditText) findViewById(R.id.ac_desc);

		int ach_id = ac.getId();

		Achievements ac = new Achievements(ach_id, ac_name.getText()
				.toString(), ac_date.getText().toString(), ac_desc.getText()
				.toString(), resume_id);

		geninfo_db.update_achievement(ac);
		Toast.makeText(this, R.string.achievement_updated_message, Toast.LENGTH_SHORT).show();
		// A non-zero count makes onPause skip its automatic save, so an explicit save or delete is
		// not overwritten.
		updates++;
	}

	public void delete() {
		int ach_id = ac.getId();

		geninfo_db.delete_achievement(ach_id);
		Toast.makeText(this, R.string.achievement_deleted_message, Toast.LENGTH_SHORT).show();
		updates++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievements_details);

		getSupportActionBar().show();
		geninfo_db = new Db_Handler(this);

		initActionBar();
		/*
		 * Checking value of intent to know whether the screen has been called to
		 * add a new entry to the table or update the table.
		 */

		Intent intent = getIntent();
		// Must be "add" or "update". A missing extra makes equalsIgnoreCase throw.
		value = intent.getStringExtra("Value");
		resume_id = intent.getIntExtra("resume_id", 0);
		// Null in add mode. show_update, save_update and delete all need it.
		ac = (Achievements) intent.getSerializableExtra("Achievement");

		geninfo_db.resume_id = resume_id;
		ac_name = (EditText) findViewById(R.id.ac_name);
		ac_date = (EditText) findViewById(R.id.ac_date);
		ac_desc = (EditText) findViewById(R.id.ac_desc);

		if (value.equalsIgnoreCase("add")) {

		} else if (value.equalsIgnoreCase("update")) {
			show_update();
		}

		// Action Bar View Fetch

		btn_prev = findViewById(R.id.btn_prev);

		// For Setting the screen Title
		((TextView) findViewById(R.id.actionbar_title))
				.setText(R.string.screen_title_achievements_details);

		// Code for Action bar button Click

		btn_prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Save only closes the screen. The data is written by onPause.
		View btn_save = findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Add mode adds the entry on the first pause with a filled field and then edits it as update
	 * mode does. Update mode saves on every pause while no explicit update or delete has happened.
	 */
	@Override
	public void onPause() {
		if (value.equalsIgnoreCase("add")) {
			save_add();
		} else if (value.equalsIgnoreCase("update") && updates == 0) {
			save_update();
			// The pause's own save is no explicit one, so a later pause saves again.
			updates = 0;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		getSupportActionBar().hide();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		// Set the Custom Dimension (custom dimension is defined in the Google

		// Analytics web interface).

		easyTracker.set("&cd", "Achievement detail");

		// Send a screenview.

		easyTracker.send(MapBuilder.createAppView().build());

	}

	public void initActionBar() {

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mCustomView = mInflater.inflate(
				R.layout.custom_action_layout_save, null);

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}
}
