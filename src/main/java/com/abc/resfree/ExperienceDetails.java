/*
 * Form screen for adding or editing one work-experience entry of a resume, chosen by the "Value"
 * intent extra ("add" or "update"). The form is saved in onPause rather than by the save button,
 * which only finishes the activity and so triggers that pause. In add mode the first pause with
 * any filled field inserts the entry and switches the screen to update mode on the stored row; the
 * updates counter keeps an explicit update or delete from being overwritten by a later pause.
 * Month pickers fill the dates as "month/year", and a checkbox marks the job as current.
 */
package com.abc.resfree;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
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
import com.db.Experience;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExperienceDetails extends BaseActivity
{

	Db_Handler geninfo_db = null;
	Experience exp = null;
	EditText comp_name;
	EditText description;
	EditText designation;
	TextView from_date;
	TextView to_date;
	int resume_id;
	String value = null;
	/**
	 * Count of explicit saves or deletes; onPause saves in update mode only while it is 0.
	 */
	int updates = 0;
	boolean flag = false;
	Resources resources;
	View btn_prev;


	/**
	 * Inserts only when at least one of the five fields has text; a form left fully empty is never
	 * stored.
	 */
	public void save_add()
	{
		EditText comp_name = (EditText) findViewById(R.id.exp_comp_name);
		TextView from_date = (TextView) findViewById(R.id.exp_from);
		TextView to_date = (TextView) findViewById(R.id.exp_to);
		EditText description = (EditText) findViewById(R.id.exp_desc);
		EditText designation = (EditText) findViewById(R.id.exp_position);

		if (!(comp_name.getText().toString().equalsIgnoreCase("") && from_date.getText().toString().equalsIgnoreCase("") && to_date.getText().toString().equalsIgnoreCase("") && designation.getText().toString().toString().equalsIgnoreCase("") && description.getText().toString().equalsIgnoreCase("")))
		{

			Experience exp = new Experience(comp_name.getText().toString(), from_date.getText().toString(), to_date.getText().toString(), designation.getText().toString(), description.getText().toString(), resume_id);
			geninfo_db.add_experience(exp);
			// From here the screen edits the stored entry, so a later pause (the user comes back
			// and goes on typing) updates it instead of adding a second one.
			this.exp = geninfo_db.get_exprience(geninfo_db.get_nextExperienceId());
			value = "update";
			Toast.makeText(this, resources.getString(R.string.experience_added_message), Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Requires exp, taken from the "Experience" extra in onCreate, to be non-null.
	 */
	public void show_update()
	{
		Log.d("Experience Test", Integer.valueOf(exp.getId()).toString());

		comp_name.setText(exp.getCompany_name());
		from_date.setText(exp.getFrom_date());
		to_date.setText(exp.getTo_date());
		designation.setText(exp.getDesignation());

		description.setText(exp.getDescription());

	}

	public void save_update()
	{
		EditText comp_name = (EditText) findViewById(R.id.exp_comp_name);
		TextView from_date = (TextView) findViewById(R.id.exp_from);
		TextView to_date = (TextView) findViewById(R.id.exp_to);
		EditText designation = (EditText) findViewById(R.id.exp_position);
		EditText description = (EditText) findViewById(R.id.exp_desc);

		int exp_id = exp.getId();
		// Keeps the loaded entry's id so the database row is replaced, not a new one added.
		Experience exp = new Experience(exp_id, comp_name.getText().toString(), from_date.getText().toString(), to_date.getText().toString(), designation.getText().toString(), description.getText().toString(), resume_id);

		geninfo_db.update_experience(exp);

		Toast.makeText(this, getResources().getString(R.string.experience_updated_message), Toast.LENGTH_SHORT).show();

		// onPause saves an update only while updates is 0, so a save made elsewhere is not
		// overwritten; onPause clears it after its own save.
		updates++;
		flag = true;
	}

	/**
	 * Removes the loaded entry by id and bumps updates so a following pause does not save it back.
	 */
	public void delete()
	{
		int exp_id = exp.getId();

		geninfo_db.delete_experience(exp_id);

		Toast.makeText(this, resources.getString(R.string.experience_deleted_message), Toast.LENGTH_SHORT).show();

		updates++;
		flag = true;
	}
	
 	DatePickerDialog.OnDateSetListener onDateSetListenerFrom = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker datePicker, int year, int month, int day)
		{
			// DatePicker months run from 0, so one is added: picking month index 2 gives "3/"
			// followed by the year; the day is not used.
			String date = month+1 + "/" + year;
			from_date.setText(date); 
 		}
	};

	DatePickerDialog.OnDateSetListener onDateSetListenerTo = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker datePicker, int year, int month, int day)
		{
			String date = month+1 + "/" + year;
			to_date.setText(date); 
 
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_details);
		
		// Must run before the lookups of btn_prev, btn_save and actionbar_title below, since those
		// views exist only in the custom action bar layout inflated there.
		initActionBar();
		
		resources = getResources();
		Intent intent = getIntent();
		value = intent.getStringExtra("Value");
		resume_id = intent.getIntExtra("resume_id", 0);

		exp = (Experience) intent.getSerializableExtra("Experience");
 
		geninfo_db = new Db_Handler(this);
		geninfo_db.resume_id = resume_id;

		comp_name = (EditText) findViewById(R.id.exp_comp_name);
		from_date = (TextView) findViewById(R.id.exp_from);
		to_date = (TextView) findViewById(R.id.exp_to);
		description = (EditText) findViewById(R.id.exp_desc);
		designation = (EditText) findViewById(R.id.exp_position);
		
		// Holds only when value is "update"; in add mode the form starts empty and exp may be
		// null.
		if (!value.equalsIgnoreCase("add") && value.equalsIgnoreCase("update"))
		{
			show_update();
		}
		
		 btn_prev = findViewById(R.id.btn_prev);
		TextView actionbr_title = (TextView) findViewById(R.id.actionbar_title);
		actionbr_title.setText(R.string.screen_title_experience_details);
		
		btn_prev.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		//Save Data
		final View btn_save = findViewById(R.id.btn_save);
		btn_save.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing triggers onPause, which does the actual saving.
				finish();
			}
		});
		
		// Taken once here, so both pickers open at the date the screen was created.
		Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		
		from_date.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				CustomDatePickerDialog  dp = new CustomDatePickerDialog (ExperienceDetails.this, android.R.style.Theme_Holo_Light_Dialog, onDateSetListenerFrom, year, month, day);
				   
				dp.hideDate(dp.getPicker()).show();
				
			}
		});

		to_date.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{ 
				  
				CustomDatePickerDialog  dp = new CustomDatePickerDialog (ExperienceDetails.this, android.R.style.Theme_Holo_Light_Dialog, onDateSetListenerTo, year, month, day);
				   
				dp.hideDate(dp.getPicker()).show();
				
			}
		});

	CheckBox	currentlyWorking = (CheckBox) findViewById(R.id.current_job_checkbox);
 		currentlyWorking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked)
				{
					to_date.setEnabled(false);
 					// Replaces the end date with the "current" text; unchecking re-enables the
 					// field but leaves that text until a new date is picked.
 					to_date.setText(getResources().getString(R.string.current_text));
				} else 
 			{
				to_date.setEnabled(true);
			}
 			}
		});
 			
	}


	@Override
	public void onPause()
	{
		// Add mode inserts on the first pause that has a non-empty form and then updates that entry;
		// update mode saves on every pause while no explicit update or delete has happened.
		if (value.equalsIgnoreCase("add"))
		{
			save_add();
 		}
		else if (value.equalsIgnoreCase("update") && updates == 0)
		{
			save_update();
			// The pause's own save is no explicit one, so a later pause saves again.
			updates = 0;
		}
		// Saving runs before the superclass pause.
		super.onPause();
	}

	

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Experience detail");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	/**
	 * Hides the standard home icon and title and shows the custom save layout instead.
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

	
	public void save_experience_on_server () {

	} 
	
	
	public SimpleDateFormat getFormat () {
		
		// Builds a new formatter on each call; the pattern gives the short month name, a comma and
		// the four-digit year, such as "Mar, 2015" style text.
		SimpleDateFormat format = new SimpleDateFormat("MMM, yyyy");
 
		
		return format;
		
	}
	
	
}
