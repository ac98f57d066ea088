/*
 * Form screen that creates, edits or deletes one education entry of a resume; the "Value" extra
 * ("add" or "update") picks the mode. onCreate reads resume_id, the mode and, in update mode, the
 * Education passed in, then opens its own Db_Handler for that resume and fills the fields. The
 * back and save buttons only finish the activity, and the writing happens in onPause. onPause
 * inserts in add mode, and in update mode updates unless an explicit save or delete has raised
 * updates. Month/year pickers fill the date fields, and the "current" checkbox locks the end date.
 */
package com.abc.resfree;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.components.CustomDatePickerDialog;
import com.db.Db_Handler;
import com.db.Education;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.Calendar;

public class EducationDetails extends BaseActivity{
	EditText school_name,description;
	TextView from_date,to_date;
	View btn_prev;
	
	Resources resources;
	
	/**
	 * Handler created in onCreate and given resume_id before any database call on this screen.
	 */
	Db_Handler geninfo_db = null;
	/**
	 * Entry being edited: taken from the intent in update mode, or set to the newly stored row
	 * after save_add succeeds; null in add mode until then.
	 */
	Education edu = null;
	/**
	 * Either "add" or "update", and onPause and option_selected branch on it. onCreate calls
	 * equalsIgnoreCase on it, so the launching Intent must carry the extra.
	 */
	String value = null;
	/**
	 * Counts explicit saves and deletes; while it is nonzero, onPause skips its automatic update,
	 * so a deleted entry is not written back.
	 */
	int updates = 0;

    int resume_id;
	
	/**
	 * Sets value to val first, then maps an index to an action: in add mode 0 saves; in update
	 * mode 0 updates and 1 deletes. Any other index does nothing.
	 */
	public void option_selected(int param,String val){
		value = val;
		if(value.equalsIgnoreCase("add")){
			switch(param){
				case 0:
					save_add();
					break;
			}
		}else if(value.equalsIgnoreCase("update")){
			switch(param){
			case 0:
				save_update();
				break;
				
			case 1:
				delete();
				break;
			}
		}
	}
	public void save_add(){
		EditText school_name = (EditText)findViewById(R.id.edud_school_name);
		TextView from_date = (TextView)findViewById(R.id.edud_from);
		TextView to_date = (TextView)findViewById(R.id.edud_to);

        EditText description = (EditText)findViewById(R.id.edud_desc);

		// One non-empty field is enough to store the entry; a form left with all four fields empty
		// stores nothing and stays in add mode.
		if(!school_name.getText().toString().equalsIgnoreCase("") ||
            !from_date.getText().toString().equalsIgnoreCase("") ||
            !to_date.getText().toString().equalsIgnoreCase("") ||
            !description.getText().toString().equalsIgnoreCase("")){
            Education edu = new Education(
                    school_name.getText().toString(),
                    from_date.getText().toString(),
                    to_date.getText().toString(),
                    description.getText().toString(),
                    resume_id
            );

            geninfo_db.add_education(edu);
            Toast.makeText(this, R.string.education_added_message, Toast.LENGTH_SHORT)
                    .show();
            // From here the screen edits the stored entry, so a later pause (the user comes back
            // and goes on typing) updates it instead of inserting a second one.
            this.edu = geninfo_db.get_education(geninfo_db.get_nextEducationId());
            value = "update";
		}
	}
	/**
	 * Copies the entry into the form; the description field shows degree_name, the same value
	 * save_update writes back from it. Needs edu to be non-null.
	 */
	public void show_update(){

        school_name.setText(edu.getSchool_name());
        from_date.setText(edu.getFrom_date());
        to_date.setText(edu.getTo_date());
        description.setText(edu.getDegree_name());

	}
	public void save_update(){
		EditText school_name = (EditText)findViewById(R.id.edud_school_name);
		TextView from_date = (TextView)findViewById(R.id.edud_from);
		TextView to_date = (TextView)findViewById(R.id.edud_to);

        EditText description = (EditText)findViewById(R.id.edud_desc);

        // Keeps only the id of the current entry; every other value is taken from the screen.
        // Needs edu to be non-null.
        int edu_id = edu.getId();
		Education edu = new Education(edu_id,school_name.getText().toString(),from_date.getText().toString(),to_date.getText().toString(), description.getText().toString(),resume_id);
		geninfo_db.update_education(edu);
		Toast.makeText(this, R.string.education_updated_message,
				Toast.LENGTH_SHORT).show();

		updates++;
	}
	
	/**
	 * Deletes the row with edu's id and raises updates, so the pause that follows does not save
	 * the deleted entry again.
	 */
	public void delete(){
		int edu_id = edu.getId();
		geninfo_db.delete_education(edu_id);
		Toast.makeText(this, R.string.education_deleted_message,
				Toast.LENGTH_SHORT).show();
		updates++;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.education_details);
		
		resources = getResources();
		initActionBar();

        school_name = (EditText) findViewById(R.id.edud_school_name);
        from_date = (TextView) findViewById(R.id.edud_from);
        to_date = (TextView) findViewById(R.id.edud_to);
        description = (EditText) findViewById(R.id.edud_desc);

        Intent intent = getIntent();

        // Falls back to 0 when the extra is missing.
        resume_id = intent.getIntExtra("resume_id",0);

        value = intent.getStringExtra("Value");
        edu = (Education) intent.getSerializableExtra("Education");

		geninfo_db = new Db_Handler(this);

        geninfo_db.resume_id = resume_id;
		// Add mode leaves the fields empty; update mode fills them from the entry passed in.
		if (value.equalsIgnoreCase("add")) {

		} else if (value.equalsIgnoreCase("update")) {

            show_update();
        }
		btn_prev = findViewById(R.id.btn_prev);
		TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
		actionbar_title.setText(R.string.screen_title_education_details);

		btn_prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                EducationDetails.this.finish();
			}
		});
		View btn_save = findViewById(R.id.btn_save);
		// Save only finishes the activity; the write comes from onPause, which runs as the
		// activity finishes.
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Both pickers open at the date captured once when the screen was created.
		final Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		
		
		from_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDatePickerDialog dp = new CustomDatePickerDialog(
						EducationDetails.this,
						android.R.style.Theme_Holo_Light_Dialog,
						onDateSetListenerFrom, year, month, day);

				dp.hideDate(dp.getPicker()).show();
			}
		});

		to_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomDatePickerDialog dp = new CustomDatePickerDialog(
						EducationDetails.this,
						android.R.style.Theme_Holo_Light_Dialog,
						onDateSetListenerTo, year, month, day);

				dp.hideDate(dp.getPicker()).show();
			}
		});

        CheckBox currentlyWorking = (CheckBox) findViewById(R.id.current_edu_checkbox);
        // Checking disables to_date and fills it with the "current" text. Unchecking enables it
        // again but keeps the text until the user picks a new date.
        currentlyWorking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if(isChecked){
                    to_date.setEnabled(false);
                    to_date.setText(getResources().getString(R.string.current_text));
                } else {
                    to_date.setEnabled(true);
                }

            }
        });
	}

	DatePickerDialog.OnDateSetListener onDateSetListenerFrom = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear,
				int selectedMonth, int selectedDay) {
			// DatePicker months start at 0, hence the +1: selectedMonth 11 with year 2000 gives
			// "12/2000". The day is dropped.
			String date = (selectedMonth + 1) + "/" + selectedYear;
			from_date.setText(date);
		}
	};

	DatePickerDialog.OnDateSetListener onDateSetListenerTo = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int selectedYear,
				int selectedMonth, int selectedDay) {
			String date = (selectedMonth + 1) + "/" + selectedYear;
			to_date.setText(date);
		}
	};
	@Override
	public void onPause() {
		// In update mode the form is saved on every pause as long as no explicit save or delete has
		// run.
		if (value.equalsIgnoreCase("add")) {
			// Runs on every pause while in add mode, including the one caused by finishing through
			// save or back.
			save_add();
		} else if (value.equalsIgnoreCase("update") && updates == 0) {
			save_update();
			// The pause's own save is no explicit one, so a later pause saves again.
			updates = 0;
		}
		super.onPause();
	}
	/**
	 * Sends an "Education detail" screen view to analytics each time the screen starts.
	 */
	@Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set(Fields.SCREEN_NAME, "Education detail");
        easyTracker.send(MapBuilder
                .createAppView()
                .build());

    }
    /**
     * Puts custom_action_layout_save in place of the title; onCreate later looks up btn_prev,
     * btn_save and actionbar_title in it. Must run after setContentView and before those lookups.
     */
    public void initActionBar(){
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_action_layout_save, null);

        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

}
