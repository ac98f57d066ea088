/*
 * Lists one share task for each of WhatsApp, Facebook and Twitter whose app is installed, and
 * unlocks the advanced resume once every task counts as done. Done flags are kept in
 * SharedPreferences; onCreateView loads them into three Boolean fields and builds rows from them.
 * A row tap launches that share and records its flag at once. onResume rebuilds the rows and runs
 * checkIfUnlocked, so returning from a share app refreshes the done marks and may show the unlock
 * popup. The fragment also takes over MainActivity's custom action bar for its title and back
 * button.
 */
package com.abc.resfree;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskList extends ListFragment implements View.OnClickListener {


	/*
	 *  Shared Preferences
	 */
	
	SharedPreferences prefs;
	/**
	 * Held only between edit() and commit() in setSharedPreferences.
	 */
	SharedPreferences.Editor editor;

	/*
	 *  Task Checks
	 */


	Boolean TWITTER;
	/**
	 * In-memory copies of the saved done flags. checkIfUnlocked may also set them true for apps
	 * that are not installed, without saving that.
	 */
	Boolean FACEBOOK;
	Boolean WHATSAPP;

	/**
	 * Row data for the adapter, in WhatsApp, Facebook, Twitter order minus apps that are not
	 * installed, so a row's position alone does not identify its task.
	 */
	ArrayList<HashMap<String, String>> list;
	ListView listView;

	MainActivity main;
	EasyTracker easyTracker;
    Resources resources;	
    
    String[] task_names;


	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.task_list, container, false);

		/*
		 *  Google Analytics Tracker
		 *  Instantiate Event Tracker
		 */

		easyTracker = EasyTracker.getInstance(getActivity());
		main = (MainActivity) getActivity();

		// Mode 0 is MODE_PRIVATE; checkIfUnlocked reopens the same file by the same name.
		prefs = main.getSharedPreferences(main.PACKAGE_NAME, 0);

		FACEBOOK = prefs.getBoolean("FACEBOOK_SHARE",false);
		TWITTER = prefs.getBoolean("TWITTER_SHARE",false);
		WHATSAPP = prefs.getBoolean("WHATSAPP_SHARE",false);


		resources = getResources();
		task_names = resources.getStringArray(R.array.task_names);

		list = new ArrayList<HashMap<String, String>>();

		populate_tasks();

		// Binds each row's "icon", "title" and "done" keys to the image, name and done views. Icon
		// values are resource ids stored as strings, which SimpleAdapter resolves for image views.
		SimpleAdapter adapter = new SimpleAdapter(main,list,
													  R.layout.task_row_layout,
													  new String[]{"icon","title","done"},
													  new int[]{R.id.task_image,R.id.task_name,R.id.task_done});
		setListAdapter(adapter);
		
		View view = main.findViewById(R.id.layout_custom);
		if (view != null) {
			// our custom action bar layout is present: hide the support action bar and show it instead
			if (view.getId() == R.id.layout_custom) {			
				main.getSupportActionBar().hide();
				view.setVisibility(View.VISIBLE);
			}
        }
		
		// Looked up again because the earlier result may have been null; the title, back and next
		// views are then read from it without a check.
		view = main.findViewById(R.id.layout_custom);
		TextView title = (TextView)view.findViewById(R.id.actionbar_title);
		View btn_prev = (View)view.findViewById(R.id.btn_prev);
		View btn_next = (View)view.findViewById(R.id.btn_next);
		// Only back is wired, to onClick; next is hidden.
		btn_next.setVisibility(View.INVISIBLE);
		btn_prev.setOnClickListener(this);
		title.setText(resources.getString(R.string.screen_title_unlock_template_screen));
		
		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = getListView();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The task is picked by a lowercase substring of its title: a title containing
				// "WhatsApp" in any case takes the first branch. Titles in task_names must
				// therefore name their service.
				String textClicked = list.get(position).get("title").toLowerCase();
				Log.d("Clicked",textClicked);

				if(textClicked.matches("(.*)whatsapp(.*)")){
					shareonwhatsapp();
					// The flag is saved as soon as the share is launched, before the other app
					// returns; the next onResume shows the mark.
					setSharedPreferences("whatsapp");
				}else if(textClicked.matches("(.*)facebook(.*)")){
					shareonfacebook();
					setSharedPreferences("facebook");
				}else if(textClicked.matches("(.*)twitter(.*)")){
					shareontwitter();
					setSharedPreferences("twitter");
				}
			}
		});

	}

	public void populate_tasks(){


		// Rows are added only for installed apps and get a "done" entry only when their flag is
		// true. task_names needs at least three entries: 0 WhatsApp, 1 Facebook, 2 Twitter.
		HashMap<String, String> temp = new HashMap<String, String>();

		if(appInstalledOrNot("com.whatsapp")){
			temp.put("icon", String.valueOf(R.drawable.ic_whatsapp_icon));
			temp.put("title", task_names[0]);			
			
			if(WHATSAPP){
				temp.put("done", String.valueOf(R.drawable.ic_done));
			}
			
			list.add(temp);
		}

		if(appInstalledOrNot("com.facebook.katana")){

			HashMap<String, String> temp1 = new HashMap<String, String>();
			temp1.put("icon", String.valueOf(R.drawable.ic_facebook_icon));
			temp1.put("title", task_names[1]);
			
			if(FACEBOOK){
				temp1.put("done", String.valueOf(R.drawable.ic_done));
			}
			
			list.add(temp1);
				}

		if(appInstalledOrNot("com.twitter.android")){
			
					HashMap<String, String> temp2 = new HashMap<String, String>();
					temp2.put("icon", String.valueOf(R.drawable.ic_twitter_icon));
					temp2.put("title", task_names[2]);
					
					if(TWITTER){
						temp2.put("done", String.valueOf(R.drawable.ic_done));
					}
					
					list.add(temp2);
				}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which
	 * becomes false.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = main.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}



	public void shareonwhatsapp(){

		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");
        
		
		String text = resources.getString(R.string.share_whatsapp_message);
		text += GlobalTasks.free_app_link_whatsapp;

		// Pinning the send intent to the WhatsApp package limits the chooser to WhatsApp's own
		// targets.
		waIntent.setPackage("com.whatsapp");

		if (waIntent != null) {
		   	waIntent.putExtra(Intent.EXTRA_TEXT,text);
		   	startActivity(Intent.createChooser(waIntent, "Share with"));
		} else {
            Toast.makeText(main, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();


     }
		
		// The event is sent each time this runs, whether or not a share completes.
		easyTracker.send(MapBuilder.createEvent("Marketing",     // Event category (required)
                "Marketing",  // Event action (required)
                "Unlock template Whatsapp",   // Event label
                null)            // Event value
                .build());
		
		
	}




	private void shareonfacebook(){

		String textToShare = resources.getString(R.string.share_message);
	   	textToShare += GlobalTasks.free_app_link_facebook;
	   					
		Intent sharingIntent;
		try{
			// If the native facebook client is installed then blindly start it with the
			//specified data,         
			sharingIntent = new Intent();
			// Targets a named activity inside the Facebook app. If starting it throws, the catch
			// opens the web sharer page in a browser, with the message appended as the u
			// parameter.
			sharingIntent.setClassName("com.facebook.katana",
			            "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
			sharingIntent.setAction(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Super Resume Builder");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
			sharingIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
			startActivity(sharingIntent);
                    
		}catch(Exception e)
		{
			// If the native facebook client is not installed, this code opens
			// the facebook sharer URL in the default browser.

			sharingIntent = new Intent(Intent.ACTION_SEND);
			String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="+textToShare;
			sharingIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(sharerUrl));
			startActivity(sharingIntent);
		} 

		easyTracker.send(MapBuilder.createEvent("Marketing",     // Event category (required)
                "Marketing",  // Event action (required)
                "Unlock template Facebook",   // Event label
                null)            // Event value
                .build());

	}

	private void shareontwitter(){

		
		String textToShare = getResources().getString(R.string.share_twitter_message);
		
	   	textToShare += GlobalTasks.free_app_link_twitter;

		Intent tweetIntent = new Intent(Intent.ACTION_SEND);
		tweetIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
		tweetIntent.setType("text/plain");

		PackageManager packManager = main.getPackageManager();
		// Lists every activity that accepts a plain-text send. The loop pins the intent to the
		// first one whose package starts with the Twitter app's name; if none matches, a toast is
		// shown instead.
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

		Boolean resolved = false;
		for(ResolveInfo resolveInfo: resolvedInfoList){
			if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
				tweetIntent.setClassName(    
				resolveInfo.activityInfo.packageName, 
				resolveInfo.activityInfo.name );
				resolved = true;
				break;
			}
		}
		if(resolved){
			startActivity(tweetIntent);
		}
		else{
			Toast.makeText(main, "Twitter app isn't found", Toast.LENGTH_LONG).show();
		}
		
		easyTracker.send(MapBuilder.createEvent("Marketing",     // Event category (required)
                "Marketing",  // Event action (required)
                "Unlock template Twitter",   // Event label
                null)            // Event value
                .build());
		
	}
	
	public void setSharedPreferences(String type){
		// Writes the flag and mirrors it in its field, so checkIfUnlocked on the next resume sees
		// it without rereading. commit writes synchronously; an unknown type commits an empty
		// edit.
		editor = prefs.edit();
		
		if(type.equalsIgnoreCase("facebook")){
			editor.putBoolean("FACEBOOK_SHARE",true);
			FACEBOOK = true;				
		}else if(type.equalsIgnoreCase("twitter")){
			editor.putBoolean("TWITTER_SHARE",true);
			TWITTER = true;
		}else if(type.equalsIgnoreCase("whatsapp")){
			editor.putBoolean("WHATSAPP_SHARE",true);
			WHATSAPP = true;
		}
		editor.commit();
	}
	
	public void checkIfUnlocked(){
		
		// An app that is not installed cannot be shared to, so its task counts as done. Example:
		// with only Facebook installed and shared, all three flags end true and the unlock runs.
		if(!appInstalledOrNot("com.whatsapp")){
			WHATSAPP = true;
		}
		
		if(!appInstalledOrNot("com.facebook.katana")){
			FACEBOOK = true;
		}
		
		if(!appInstalledOrNot("com.twitter.android")){
			TWITTER = true;
		}
		
		if(FACEBOOK && TWITTER && WHATSAPP){
			SharedPreferences prefs = main.getSharedPreferences(main.PACKAGE_NAME, 0);
			SharedPreferences.Editor editor= prefs.edit();
			// Persists the unlock and sets MainActivity's ADVANCED_RESUME, so the running activity
			// sees it without reading preferences again.
			editor.putBoolean("advanced_resume", true);
			
			editor.commit();
			
			main.ADVANCED_RESUME = true;	
			showUnlockPopup();
		}
	}
	
	/**
	 * Clears and refills the same list from the current flags and installs a new adapter, so done
	 * marks set by a tap appear.
	 */
	public void reset_adapter(){
		
		list.clear();
		populate_tasks();
				
		SimpleAdapter adapter = new SimpleAdapter(main,list,
													  R.layout.task_row_layout,
													  new String[]{"icon","title","done"},
													  new int[]{R.id.task_image,R.id.task_name,R.id.task_done});
		setListAdapter(adapter);
		
	}
	
	/**
	 * Runs after onActivityCreated and again on every return to the fragment, for example when a
	 * share app closes.
	 */
	public void onResume() {
		super.onResume();
		reset_adapter();
		checkIfUnlocked();
	};
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_prev:

			main.onBackPressed();
			break;

		default:
			break;
		}
		
	}
	

	public void showUnlockPopup() {
	    	    
    	 final Dialog dialog = new Dialog(main);

    	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 dialog.setContentView(R.layout.unlock_template_popup);

    	 TextView txtTitle = (TextView) dialog.findViewById(R.id.offer_popup_heading);
    	 TextView txtMessage = (TextView) dialog.findViewById(R.id.offer_popup_text);
    	 Button btnCreate = (Button) dialog.findViewById(R.id.dialogButtonOK);

    	 txtTitle.setText(resources.getString(R.string.string_name_unlock_congrats));
    	 txtMessage.setText(resources.getString(R.string.string_name_unlock_message));
    	 btnCreate.setText(resources.getString(R.string.string_name_unlock_button));

    	 // The same OK button as btnCreate, looked up again.
    	 Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

    	 dialogButton.setOnClickListener(new View.OnClickListener() {
    		 @Override
    		 public void onClick(View v) {

    			 // OK closes the dialog, leaves this screen through the activity's back handling,
    			 // then calls check_pro_on_advanced_clicked with "save".
    			 dialog.dismiss();    			 
    			 main.onBackPressed();
    			 main.check_pro_on_advanced_clicked("save");
    		 }
    	 });

    	 dialog.show();
     }
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
       	// "&cd" sets the screen name that the app-view hit below reports.
       	easyTracker.set("&cd", "TaskList Screen");
       	
       	easyTracker.send(MapBuilder.createAppView().build());
	}

}
