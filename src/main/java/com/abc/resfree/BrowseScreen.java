/*
 * Lists the PDF resumes found in a folder on external storage and lets the user tick any of them,
 * then delete or share the ticked files or open a tapped one. onCreateView scans the folder into
 * myList and wraps it in a BrowseAdapter. delete_resume and share_resume walk the adapter's list
 * for checked items and map each one back to a file by its index in myList, which holds the same
 * Browse objects in the same order. The select-all box and the per-row check boxes write the
 * checked flag into the Browse items, and check_all forces rows to draw as checked.
 */
package com.abc.resfree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.Browse;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("DefaultLocale")
public class BrowseScreen extends ListFragment implements OnClickListener {
	
	/**
	 * Scratch File shared by loading, deleting and sharing; each use reassigns it before reading
	 * it.
	 */
	private File file;
	/**
	 * Browse items for the PDFs in the resume folder; rows are bound from it by position.
	 */
	ArrayList<Browse> myList;
	BrowseAdapter browseAdapter;
	MainActivity main;
	LinearLayout layout;
	/**
	 * True after select-all was ticked and before any row is unticked; while it is set, getView
	 * draws every row checked.
	 */
	boolean check_all;
	View btn_back;
	/**
	 * Reset to one false per item whenever an adapter is built; select-all reads only its length,
	 * as the checked count.
	 */
	Boolean[] itemChecked;
	int countChecked=0;
	
	/**
	 * Maps a menu choice to an action: 0 deletes and 1 shares the checked resumes, and any other
	 * value does nothing.
	 */
	public void option_selected(int param) {
		switch (param) {
		case 0:
			delete_resume();
			break;
		case 1:
			share_resume();
			break;
		}
	}
	
	/**
	 * Deletes each checked resume file, then rebuilds the list from the folder so removed files
	 * drop out. For example, with three rows and rows 0 and 2 checked, two files are deleted and
	 * count ends at 2; if either delete returns false, the error toast is shown, but the list is
	 * still reloaded.
	 */
	public void delete_resume()
	{
		int count=0;
		boolean deleted=true;
		String root_sd = Environment.getExternalStorageDirectory().toString();
		
		ArrayList<Browse> browse=browseAdapter.browseList;
		
		for (int i=0; i < browse.size(); i++) {
			Browse item=browse.get(i);
			if(item.isChecked())
			{
				count++;
				file = new File(root_sd+"/"+getResources().getString(R.string.folder_name)+"/"+myList.get(i).getFilename());	
				Log.d("File", ""+file.getAbsolutePath());
				// deleted stays true only while every delete succeeds, and that picks the toast at
				// the end.
				deleted&=file.delete();
			}			
		}
		// Display error if no resume is selected at all
		if(count==0)
			Toast.makeText(getActivity(), R.string.browse_screen_selection_error_message, Toast.LENGTH_SHORT).show();
		// At least one resume was selected for deletion
		else
		{
			// Detaching the adapter first keeps the ListView from reading myList while it is
			// cleared and refilled.
			setListAdapter(null);
			myList.clear();
			// Reload the List View
			file = new File(root_sd+"/"+getResources().getString(R.string.folder_name));
			
			File[] list = file.listFiles();
			for (int i=0; i < list.length; i++) {
				// Any name containing ".pdf" is kept, so both "cv.pdf" and "cv.pdf.old" are
				// listed.
				if(list[i].getName().contains(".pdf"))
				{
					Browse b=new Browse(list[i].getName());
					myList.add(b);
				}
			}
			// A new adapter also resets itemChecked to all false, sized to the reloaded list. The
			// reloaded items start unchecked, so check_all is cleared too.
			check_all=false;
			browseAdapter = new BrowseAdapter(getActivity(),
					R.layout.browse_row_layout, myList);
			setListAdapter(browseAdapter);	
			if(deleted)
				Toast.makeText(getActivity(), R.string.browse_screen_deleted_message, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getActivity(), R.string.browse_screen_delete_error_message, Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * Collects the absolute paths of the checked resumes in list order and passes them to
	 * GlobalTasks.email with the activity's which_app_is_this value; with none checked, only a
	 * toast is shown.
	 */
	public void share_resume()
	{
		int count=0;
		String root_sd = Environment.getExternalStorageDirectory().toString();
		List<String> resume_paths=new ArrayList<String>();
		
		ArrayList<Browse> browse=browseAdapter.browseList;
		
		for (int i=0; i < browse.size(); i++) {
			Browse item=browse.get(i);
			if(item.isChecked())
			{
				count++;
				file = new File(root_sd+"/"+getResources().getString(R.string.folder_name)+"/"+myList.get(i).getFilename());	
				Log.d("File", ""+file.getAbsolutePath());
				resume_paths.add(file.getAbsolutePath());
			}			
		}
		// Display error if no resume is selected at all
		if(count==0)
			Toast.makeText(getActivity(), R.string.browse_screen_selection_error_message, Toast.LENGTH_SHORT).show();
		else{
			GlobalTasks.email(getActivity(), resume_paths, main.which_app_is_this);
		}		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the delete and share listeners set here replace the fragment
		// itself as their listener; the fragment's own onClick handles only the back button.
		getListView().setLongClickable(true);
		View view=getView();
		// Select all
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		view.findViewById(R.id.browse_selectall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) getView().findViewById(R.id.browse_selectall);
				boolean isChecked=cb.isChecked();
				// Clicked checkbox
				if(isChecked)
				{
					check_all=true;
					// Counts every item as checked, using the array length from the last adapter
					// build.
					countChecked=itemChecked.length;
				}
				// Unclicked checkbox
				else if(!isChecked)
				{
					countChecked=0;
					check_all=false;
				}
				// Applies the box state to every item; notifyDataSetChanged then makes getView
				// redraw each visible row from these flags.
				for (int i = 0; i < myList.size(); i++) {
					Browse browse = myList.get(i);
					browse.setChecked(cb.isChecked());
				}
				browseAdapter.notifyDataSetChanged();				
			}
		});
		
		view.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				delete_resume();
			}
		});
		
		view.findViewById(R.id.btn_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				share_resume();
			}
		});
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.browse, container, false);
		
		// The fragment must be attached to a MainActivity, because main is used for the action
		// bar, the back button and sharing.
		main = (MainActivity) getActivity();

		// A missing folder (listFiles returns null) lists no resumes. Any other failure while
		// loading shows the load-error toast, and the view is still returned.
		try {
			myList=new ArrayList<Browse>();
			layout = (LinearLayout) rootView.findViewById(R.id.browse_screen_actions);
			String root_sd = Environment.getExternalStorageDirectory().toString();
			// Initialize a File
			file = new File(root_sd+"/"+getResources().getString(R.string.folder_name));
			
			File[] list = file.listFiles();
			// listFiles returns null when the folder is missing or unreadable, and the null test
			// then leaves the list empty.
			for (int i=0; list != null && i < list.length; i++) {
				if(list[i].getName().contains(".pdf"))
				{
					Browse b=new Browse(list[i].getName());
					myList.add(b);
				}
			}		
			
			// Custom adapter
			browseAdapter = new BrowseAdapter(getActivity(),
					R.layout.browse_row_layout, this.myList);
			setListAdapter(browseAdapter);		
			
		} catch (Exception e) {			
			Toast.makeText(getActivity(), R.string.browse_screen_resume_load_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		
		GlobalTasks.forceFocusOnView(rootView);

		// Custom Action Bar
		View customView = LayoutInflater.from(main).inflate(R.layout.custom_action_layout_save, null);
		
		// Set title
		TextView actionbar_title = (TextView) customView.findViewById(R.id.actionbar_title);	
		actionbar_title.setText(R.string.screen_title_browse);
		
		rootView.findViewById(R.id.btn_share).setOnClickListener(this);
		rootView.findViewById(R.id.btn_delete).setOnClickListener(this);
		// The back button belongs to the activity's layout, not this fragment's; its old listener
		// is cleared so this fragment's onClick takes over and forwards the press to the activity.
		btn_back = main.findViewById(R.id.btn_prev);
		btn_back.setOnClickListener(null);
		btn_back.setOnClickListener(this);

		return rootView;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Forwards the activity's back button to onBackPressed; any other view routed here does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev:
			main.onBackPressed();
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Sends an Analytics screen view named "Browse resumes" each time the fragment starts.
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set(Fields.SCREEN_NAME, "Browse resumes");
		easyTracker.send(MapBuilder.createAppView().build());			
	}
	
	/**
	 * Its own browseList holds the same references as myList, and the delete and share loops scan
	 * it for checked items; rows themselves are bound from myList.
	 */
	private class BrowseAdapter extends ArrayAdapter<Browse> {
		private ArrayList<Browse> browseList = new ArrayList<Browse>();

		public BrowseAdapter(Context context, int textViewResourceId,
				ArrayList<Browse> browseList) {
			super(context, textViewResourceId, browseList);
			this.browseList.addAll(browseList);
			itemChecked=new Boolean[myList.size()];
			Arrays.fill(itemChecked, false);
		}

		private class ViewHolder {
			TextView title;
			CheckBox chk;
		}
		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.browse_row_layout, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.browse_title);
				holder.chk = (CheckBox) convertView.findViewById(R.id.browse_check_box);
				
				convertView.setTag(holder);
				
				holder.title.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The position is looked up at click time because this listener stays on
						// the row while the row is reused for other positions.
						open_resume(getListView().getPositionForView(view));
					}
				});
				
				holder.chk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// The Browse item comes from the tag set on each bind, so the click
						// updates whichever item the row shows now. Unticking any row clears
						// check_all, so later redraws stop forcing rows checked.
						Browse browse = (Browse) cb.getTag();						
						browse.setChecked(cb.isChecked());
						if(!cb.isChecked())
							check_all=false;
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Browse b = myList.get(position);
			holder.title.setText(b.getFilename());
			// setChecked does not fire the click listener, so restoring the state here does not
			// write back into the item.
			holder.chk.setChecked(b.isChecked());
			
			holder.chk.setTag(b);
			
			// check_all is set only while every item is checked.
			if(check_all)
				holder.chk.setChecked(true);

			holder.title.setTag(holder);

			return convertView;
		}
	}
	
	public boolean open_resume(int position)
	{
		// Opens the resume at a list position in a PDF viewer through a chooser, and returns true
		// in every case.
		ListView l=getListView();
		// Get clicked resume data
		Browse browse=(Browse) l.getItemAtPosition(position);
		String filename=browse.getFilename();
		
		// Open the resume in a PDF viewer
      	File file =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getResources().getString(R.string.folder_name)+"/"+filename);
		Intent target = new Intent(Intent.ACTION_VIEW);		
		target.setDataAndType(Uri.fromFile(file),"application/pdf");
		// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
		target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		Intent intent = Intent.createChooser(target, getResources().getString(R.string.browse_screen_open_resume_message));
		try {
			// Determine if an app is available
    		List<ResolveInfo> resolveinfo_list = getActivity().getPackageManager().queryIntentActivities(target, 0);
    		if(resolveinfo_list.size() > 0) 
    		{
    			// Use app
    			getActivity().startActivity(intent);
    		}
    	    else 
    	    {
    	    	// Display download warning
    	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        		builder.setTitle(R.string.browse_screen_dialog_title);
        		builder.setMessage(R.string.browse_screen_reader_dialog_error)
        		       .setCancelable(false)
        		       .setPositiveButton(R.string.browse_screen_dialog_download_reader, new DialogInterface.OnClickListener() {
        		           public void onClick(DialogInterface dialog, int id) {
        		        	   Intent viewIntent =
        	        				    new Intent("android.intent.action.VIEW",
        	        				        Uri.parse("https://play.google.com/store/search?q=pdf%20reader&c=apps"));
        	        			getActivity().startActivity(viewIntent);  		               
        		           }
        		       });
        		builder.setNegativeButton(R.string.browse_screen_dialog_cancel, new DialogInterface.OnClickListener()
        		{
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
        		AlertDialog alert = builder.create();
        		alert.show();
    	    	
    	    }
		}
		catch (ActivityNotFoundException e) {
			// Shown if starting the chooser still finds no activity.
			Toast.makeText(getActivity(), R.string.browse_screen_open_resume_error, Toast.LENGTH_SHORT).show();
	    }
		return true;
	}

	/**
	 * Slides the actions layout found in onCreateView up into view and makes it visible.
	 */
	public void animate_buttons_in(){
		Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up_animation);

		layout.startAnimation(bottomUp);
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts the slide-down animation and sets the layout to GONE in the same step.
	 */
	public void animate_buttons_out(){
		Animation bottomDown = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down_animation);

		layout.startAnimation(bottomDown);
		layout.setVisibility(View.GONE);		
	}
}
