/*
 * Shows the upgrade screen. It offers tappable links to three sample resumes labelled from the
 * template names, and an upgrade button that logs an analytics event and then opens a store page
 * through a market URI. A queries button hands off to GlobalTasks.send_email, and onStart records
 * the screen view. showOfferPopup builds a separate dialog: its OK path flags MainActivity, opens
 * EmailList with "from" set to "upgrade" and finishes the host activity, while Cancel only
 * dismisses it.
 */
package com.abc.resfree;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Upgrade_Pro extends Fragment {

	MainActivity main;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    View rootView = inflater.inflate(R.layout.upgrade_pro,
	            container, false);
	    main = (MainActivity) getActivity();
	    
	    View view = LayoutInflater.from(main).inflate(R.layout.custom_action_layout_save, null);
	    
	   	    
	    TextView txtTitle = (TextView)view.findViewById(R.id.actionbar_title);
	    txtTitle.setText(R.string.screen_title_browse);
	    
	    Resources resources = getResources();
	    
	    // The first three entries label the basic, intermediate and advanced sample links in that
	    // order, so the array needs at least three.
	    CharSequence[] items =  resources.getStringArray(R.array.resume_templates_names);
	    
	    String basic_link = "https://downloads.example/samples/Resume_Basic.pdf";
	    String inter_link = "https://downloads.example/samples/Resume_Intermediate.pdf";
	    String advan_link = "https://downloads.example/samples/Resume_Advanced.pdf";
	    
	    // Each entry is a bullet (&#8226;) followed by an anchor. Html.fromHtml turns the anchors
	    // into link spans. LinkMovementMethod below makes them respond to taps.
	    String upgrade_text = "<br/>" + "&#8226; " +  "<a href=\"" +basic_link + "\">" + items[0]  + "</a> <br/><br/>"
	    		+" "+  "&#8226; " + "<a href=\"" + inter_link + "\">" + items[1] + "</a><br/><br/>" +  " " + "&#8226; " + "<a href=\"" + advan_link  +  "\">" + items[2] + "</a><br/>";
	    
	    
	    TextView t2=(TextView) rootView.findViewById(R.id.links_sample);

	    
	    t2.setText(Html.fromHtml(upgrade_text));
	    // Without this movement method the link spans would render but not react to taps.
	    t2.setMovementMethod(LinkMovementMethod.getInstance());
	  rootView.findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		       	easyTracker.send(MapBuilder.createEvent("Options",     // Event category (required)
		                    "Option selected",  // Event action (required)
		                    "Upgrade to pro",   // Event label
		                     null)            // Event value
		                    .build());
			    
				  // A market URI opens the details page in the device's store app; the event above
				  // is sent before this launch, whether or not a store app handles it.
				  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.abc.res")));
				  
		    }
		});
	
	  rootView.findViewById(R.id.btn_queries).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MainActivity main = (MainActivity)getActivity();
				// Delegates to GlobalTasks.send_email with the current activity and MainActivity's
				// which_app_is_this.
				GlobalTasks.send_email(getActivity(), main.which_app_is_this);
		    }
		});  
	  
	  return rootView;
	}
public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  
}

@Override
public void onStart() {
	super.onStart();
	EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
	// "&cd" sets the screen name that the app-view hit below reports.
	easyTracker.set("&cd", "Upgrade to pro");
	easyTracker.send(MapBuilder.createAppView().build());
}

public void showOfferPopup() {
    	    
    	 final Dialog dialog = new Dialog(getActivity());

    	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 dialog.setContentView(R.layout.upgrade_pro_popup);
    	 
    	 Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

    	 dialogButton.setOnClickListener(new View.OnClickListener() {
    		 @Override
    		 public void onClick(View v) {

    			 ((MainActivity)getActivity()).getting_started_intersitital = 1;
    			
    		   	 // EmailList receives "from" set to "upgrade". The host activity is then finished,
    		   	 // so going back from EmailList does not return to this screen.
    		   	 Intent intent = new Intent(getActivity(), EmailList.class);
    		   	 
    		   	 intent.putExtra("from","upgrade");
    		   	 
    		   	 startActivity(intent);
    		 	 getActivity().finish();
    			 dialog.dismiss();
    			 EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
    		       // The event is sent only on the OK path, after the dialog is dismissed; its
    		       // label names this popup.
    		       easyTracker.send(MapBuilder.createEvent("Popup",     // Event category (required)
    		                   "Popup",  // Event action (required)
    		                   "Unlock template on Upgrade Screen",   // Event label
    		                    null)            // Event value
    		                   .build());
    			    

    		 }
    	 });
    	 // Cancel only closes the dialog, leaving MainActivity's flag and the current screen
    	 // unchanged.
    	 dialog.findViewById(R.id.dialogButtonCancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				dialog.dismiss();
			}
		});

    	 dialog.show();
     }

}
