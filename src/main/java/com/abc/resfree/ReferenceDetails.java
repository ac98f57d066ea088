/*
 * Edits one reference of a resume, either in add mode with an empty form or in update mode with
 * the form filled from the References extra. The form is written to Db_Handler in onPause, not on
 * a button press. The save button only checks the email: an empty or valid address finishes the
 * activity, and finishing runs onPause, which saves; an invalid one shows a message and keeps the
 * screen open. After the first insert, save_add switches the mode to update so later pauses edit
 * the same row.
 */
package com.abc.resfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.db.Db_Handler;
import com.db.References;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class ReferenceDetails extends BaseActivity {
	/**
	 * Handler opened by this activity in onCreate, separate from the list screen's handler.
	 */
	Db_Handler geninfo_db = null;
	/**
	 * The reference being edited. It comes from the intent in update mode and is set by save_add
	 * after an insert; save_update and delete read its id, so it must be non-null in update mode.
	 */
	References ref = null;
	int resume_id;
	/**
	 * Mode string compared case-insensitively with "add" and "update"; any other value leaves the
	 * form empty and onPause saves nothing.
	 */
	String value = null;
	/**
	 * Checked in onPause: a nonzero count skips the pause-time save in update mode.
	 */
	int updates = 0;
	EditText name, email, company, designation, description, phone;
	Boolean flag;
	ViewGroup layoutAction;
	View btn_prev;
	/**
	 * Gate for save_add and save_update; every onPause recomputes it from the email field.
	 */
	Boolean update_it = true;

	/**
	 * Example: if only the phone field is filled, a row is inserted with five empty strings and
	 * that phone number.
	 */
	public void save_add() {
		if (update_it) {
			EditText name = (EditText) findViewById(R.id.rf_name);
			EditText email = (EditText) findViewById(R.id.rf_email);
			EditText company = (EditText) findViewById(R.id.rf_company);
			EditText designation = (EditText) findViewById(R.id.rf_designation);
			EditText description = (EditText) findViewById(R.id.rf_description);
			EditText phone = (EditText) findViewById(R.id.rf_phone);
			// Nothing is inserted only when every field is blank. Any other content inserts a row.
			if (name.getText().toString().equalsIgnoreCase("")
					&& email.getText().toString().equalsIgnoreCase("")
					&& company.getText().toString().equalsIgnoreCase("")
					&& designation.getText().toString().equalsIgnoreCase("")
					&& description.getText().toString().equalsIgnoreCase("")
					&& phone.getText().toString().equalsIgnoreCase("")) {
			} else {
				References res = new References(name.getText().toString(), email.getText().toString(), company
						.getText().toString(), designation.getText().toString(), description.getText().toString(),
						phone.getText().toString(), resume_id);
				geninfo_db.add_reference(res);
				Toast.makeText(this, getResources().getString(R.string.reference_added_message), Toast.LENGTH_SHORT)
						.show();
				// From here the screen edits the stored reference, so a later pause (the user comes
				// back and goes on typing) updates it instead of inserting a second one.
				ref = geninfo_db.get_reference(geninfo_db.get_nextReferenceId());
				value = "update";
			}
		}
	}

	/**
	 * Fills the form from ref. onCreate calls it only in update mode, so the caller must send a
	 * References extra together with "update".
	 */
	public void show_update() {
		name.setText(ref.getName());
		email.setText(ref.getEmail());
		company.setText(ref.getCompany());
		designation.setText(ref.getDesignation());
		description.setText(ref.getDescription());
		phone.setText(ref.getPhone());
	}

	/**
	 * Writes all fields back under the existing id. Incrementing updates stops onPause from saving
	 * over a save made elsewhere; onPause clears it after its own save.
	 */
	public void save_update() {
		if (update_it) {
			EditText name = (EditText) findViewById(R.id.rf_name);
			EditText email = (EditText) findViewById(R.id.rf_email);
			EditText company = (EditText) findViewById(R.id.rf_company);
			EditText designation = (EditText) findViewById(R.id.rf_designation);
			EditText description = (EditText) findViewById(R.id.rf_description);
			EditText phone = (EditText) findViewById(R.id.rf_phone);
			// The new References keeps the stored id and takes every field from the form, so the
			// row is replaced in full, blank fields included.
			int ref_id = ref.getId();
			References res = new References(ref_id, name.getText().toString(), email.getText().toString(), company
					.getText().toString(), designation.getText().toString(), description.getText().toString(), phone
					.getText().toString(), resume_id);
			geninfo_db.update_reference(res);
			Toast.makeText(this, getResources().getString(R.string.reference_updated_message), Toast.LENGTH_SHORT)
					.show();
			updates++;
			flag = true;
		}
	}

	/**
	 * Removes the row with ref's id and counts the change in updates, so a following pause in
	 * update mode does not write the row back.
	 */
	public void delete() {
		int ref_id = ref.getId();
		geninfo_db.delete_reference(ref_id);
		Toast.makeText(this, getResources().getString(R.string.reference_deleted_message), Toast.LENGTH_SHORT).show();
		updates++;
		flag = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reference_details);
		geninfo_db = new Db_Handler(this);
		// Must run before actionbar_title, btn_prev and btn_save are looked up, because it
		// installs the custom action bar layout that holds the title view.
		initActionBar();

		Intent intent = getIntent();
		// Value must be present, because it is compared with equalsIgnoreCase below and on every
		// pause. resume_id falls back to 0 when the extra is absent.
		value = intent.getStringExtra("Value");
		resume_id = intent.getIntExtra("resume_id", 0);
		ref = (References) intent.getSerializableExtra("References");

		layoutAction = (ViewGroup) findViewById(R.id.layout_custom);

		geninfo_db.resume_id = resume_id;
		name = (EditText) this.findViewById(R.id.rf_name);
		email = (EditText) this.findViewById(R.id.rf_email);
		company = (EditText) this.findViewById(R.id.rf_company);
		designation = (EditText) this.findViewById(R.id.rf_designation);
		description = (EditText) this.findViewById(R.id.rf_description);
		phone = (EditText) this.findViewById(R.id.rf_phone);

		// Add mode leaves the form empty; update mode fills it from ref.
		if (value.equalsIgnoreCase("add")) {
		} else if (value.equalsIgnoreCase("update")) {
			show_update();
		}

		btn_prev = findViewById(R.id.btn_prev);
		TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_title.setText(R.string.screen_title_reference_details);
		// Back finishes without any check; onPause then saves unless the email is non-empty and
		// invalid.
		btn_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View btn_save = findViewById(R.id.btn_save);
		// An empty email is allowed: the activity finishes and onPause saves the other fields.
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (email.getText().toString().equalsIgnoreCase("")) {
					finish();
				} else {
					if (!GlobalTasks.isValidEmail(email.getText().toString())) {
						GlobalTasks.showToastMessage(getResources().getString(R.string.references_email_mandatory),
								ReferenceDetails.this, 1);
						View emailView = findViewById(R.id.rf_email);
						emailView.findFocus();
						// The refusal lasts only until the next pause, which sets update_it again
						// from the same email field.
						update_it = false;
					} else {
						finish();
					}
				}
			}
		});
	}

	/**
	 * Reports a screen view named "Reference detail" to Google Analytics each time the activity
	 * starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Reference detail");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onPause() {
		// An empty or valid email lets the save go ahead (also after an earlier refusal), and an
		// invalid email blocks it.
		if (this.email.getText().toString().equalsIgnoreCase("")) {
			update_it = true;
		} else {
			update_it = GlobalTasks.isValidEmail(email.getText().toString());
		}
		// Add mode inserts and, when a row is inserted, switches value to update; update mode
		// writes the form back over ref's id.
		if (this.value.equalsIgnoreCase("add")) {
			save_add();
		} else if (this.value.equalsIgnoreCase("update")) {
			// In update mode every pause saves until a save or delete made elsewhere.
			if (updates == 0) {
				save_update();
				// The pause's own save is no explicit one, so a later pause saves again.
				updates = 0;
			}
		}
		// The save runs before super.onPause, so the write finishes on the UI thread before the
		// activity completes its pause.
		super.onPause();
	}

	/**
	 * Hides the standard home icon and title and shows custom_action_layout_save as the whole
	 * action bar content.
	 */
	public void initActionBar() {
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_action_layout_save, null);
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}
}
