/*
 * Edits one resume summary in "add" or "update" mode, taken from the launching intent's "Value"
 * extra along with the resume id and, for updates, the serialized Summary. Saving happens in
 * onPause, not on the buttons. Add mode inserts the text and then switches value to "update".
 * Update mode rewrites the row unless an explicit save or delete through option_selected has
 * already raised updates. option_selected also overwrites value, so it decides which branch the
 * next pause takes.
 */
package com.abc.resfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.db.Db_Handler;
import com.db.Summary;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class SummaryDetails extends BaseActivity{

	Db_Handler geninfo_db = null;
	Summary su = null;
	View btn_prev;
	EditText description;
	
	int resume_id; 
	String value = null;
	/**
	 * Counts explicit saves and deletes. onPause writes the text only while this is 0, so after a
	 * delete the pause does not write the removed summary's id back.
	 */
	int updates = 0;
	Boolean flag;
	
	public void save_add(){
		
		EditText description = (EditText) findViewById(R.id.summary_description);
		// An empty field saves nothing. After a save the screen edits the stored summary, so a
		// later onPause (the user comes back and goes on typing) updates it instead of adding
		// another.
		if(description.getText().toString().equalsIgnoreCase(""))
			return;
		
		Summary su = new Summary(description.getText().toString(),resume_id);
		geninfo_db.add_summary(su);
		
		// su becomes the summary fetched by the id Db_Handler.get_nextSummaryId returns, and
		// save_update reads its id on the next pause.
		this.su = geninfo_db.get_summary(geninfo_db.get_nextSummaryId());
		value = "update";
	Toast.makeText(this, getResources().getString(R.string.summary_added_message), 
					Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Needs su from the "Summary" extra, which onCreate reads only at start (save_add sets it
	 * afterwards). In update mode it is the only source of the id and text.
	 */
	public void show_update(){
		
		description.setText(su.getDescription());
	}
	
	public void save_update(){
		
		EditText description = (EditText) findViewById(R.id.summary_description);
		int su_id = su.getId();
		Summary summary = new Summary(su_id, description.getText().toString(),resume_id);
		geninfo_db.update_summary(summary);
		
		Toast.makeText(this, getResources().getString(R.string.summary_updated_message), 
					Toast.LENGTH_SHORT).show();
		updates += 1;
		flag = true;
	}
	
	public void delete(){
		
		int sum_id = su.getId(); 
		geninfo_db.delete_summary(sum_id);
		Toast.makeText(this, getResources().getString(R.string.summary_delete_message),
					Toast.LENGTH_SHORT).show();
		updates += 1;
		flag = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_details);
		initActionBar();
		Intent intent = getIntent();
		value = intent.getStringExtra("Value");
		// Defaults to 0 when the extra is missing; this id goes into every Summary built here and
		// into the handler.
		resume_id = intent.getIntExtra("resume_id", 0);
		su = (Summary) intent.getSerializableExtra("Summary");
		
		geninfo_db = new Db_Handler(this);
		geninfo_db.resume_id = resume_id;
		
		description = (EditText) findViewById(R.id.summary_description);
		
		// Add mode starts with an empty field; only update mode fills it from su.
		if (value.equalsIgnoreCase("add")) {
			
		} else if (value.equalsIgnoreCase("update")) {
			show_update();
		}
		
		  	btn_prev = findViewById(R.id.btn_prev);
		    TextView txtTitle = (TextView)findViewById(R.id.actionbar_title);
			txtTitle.setText(R.string.screen_title_summary_details);
          
		    btn_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				finish();
			 }
		});
		    
		    // The save button only closes the screen; the write happens in the onPause that finish
		    // triggers.
		    View btn_save = findViewById(R.id.btn_save);
		    btn_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					 finish();
				 }
			});
	}
	

		
	@Override
	public void onPause() {
		
		if (value.equalsIgnoreCase("add")) {
		  save_add();
		} 
	 else if (value.equalsIgnoreCase("update")) {
		 // Example: option_selected(1, "update") deletes and sets updates to 1, so this pause
		 // skips save_update. With no explicit action updates is 0, and the current text is
		 // written.
		 if (updates == 0) {
		     save_update();
		     // The pause's own save is no explicit one, so a later pause saves again.
		     updates = 0;
		} 	   
	  }	
	    super.onPause();
	}
	
	
	/**
	 * param 0 saves in either mode and param 1 deletes in update mode only. Other values do
	 * nothing but still replace value, which steers the next onPause.
	 */
	public void option_selected(int param ,String val){
		
		value = val;
		
		if (value.equalsIgnoreCase("add")) {
			
			switch(param){
			
			case 0:
				
				save_add();
				break;
				
			default:
				
				  break;	
			}
		} else if (value.equalsIgnoreCase("update")) {
			
		switch(param){
			
			case 0:
					save_update();
					break;
					
			case 1:
					delete();
					break;
					
				default:
						break;	
					}		
				}
			}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Professional summary detail");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	
	/**
	 * onCreate runs this before it looks up the title and buttons, so the custom view must already
	 * replace the default title and home icon.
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
