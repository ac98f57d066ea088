/*
 * Shows the stored work-experience entries of the current resume as a checkable list and lets the
 * user open, add, delete or step past them. Entries are read from the shared Db_Handler of
 * MainActivity in populate_list, which runs on view creation, on resume and after deletes, so the
 * list always mirrors the database. Tapping a row or an add button opens ExperienceDetails, which
 * writes its changes when it pauses; onResume then reloads them here. Each pause of this screen
 * posts the entries last loaded into exp to the server in a background task.
 */
package com.abc.resfree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.QualeTra.GetJson;
import com.db.Db_Handler;
import com.db.Experience;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class ExperienceActivity extends ListFragment implements android.widget.AdapterView.OnItemClickListener,android.view.View.OnClickListener
{
	/**
	 * Host activity, cast once in onCreateView; supplies the database handler, the resume id and
	 * the custom action bar views.
	 */
	MainActivity main;

	Db_Handler gen_info;
	
	View btn_prev;
	View btn_next;

	/**
	 * Entries from the last populate_list; the sync task serializes this array, so it holds what
	 * was loaded, not what the adapter shows after later edits.
	 */
	Experience[] exp;

	ArrayList<Experience> arrayList;

	ExperienceInfoAdapter experienceInfoAdapter;

	/**
	 * Runs after onCreateView, so the adapter is already set when the footer and empty view are
	 * attached here.
	 */
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The anonymous listener set further down replaces this one, so taps on rows open the
		// details screen.
		getListView().setOnItemClickListener(this);
		
		ListView listView = getListView();
		
		LayoutInflater inflater = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listFooterView = inflater.inflate(R.layout.screen_list_footer, null, false);
		
		View btn_add = listFooterView.findViewById(R.id.add_button);
		btn_add.setOnClickListener(this);
		
		View btn_delete = listFooterView.findViewById(R.id.delete_button);
		btn_delete.setOnClickListener(this);
		
		// Passing false for isSelectable keeps taps on the add and delete footer from reaching the
		// item click listener.
		listView.addFooterView(listFooterView, null, false);
		// Hides the add/delete bar up front when the resume has no entries yet.
		hide_button_layout ();
		
        listView.setEmptyView(getView().findViewById(R.id.emptyView));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        	  
        		// The row's hidden TextView holds the entry id written by the adapter, e.g. "12",
        		// which is parsed back to 12 and used to reload the full entry from the database.
        		TextView exp_id = (TextView) view.findViewById(R.id.exp_hidden_id);
        		int ID = Integer.parseInt(exp_id.getText().toString());
           		Experience exp = gen_info.get_exprience(ID);
        		
        		Intent intent = new Intent(getActivity(), ExperienceDetails.class);
    			// "update" makes ExperienceDetails fill its form from the Experience extra and
    			// save over that entry when it pauses.
    			intent.putExtra("Value", "update");
    			intent.putExtra("resume_id", main.RESUME_ID);
    			intent.putExtra("Experience", exp);
    			startActivity(intent);
                 
          }

        
        });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.experience_list, container, false);
		main = (MainActivity) getActivity();
		gen_info = main.geninfo_db;

		
		// Runs before the view is attached, so it may only touch the list adapter, not getView().
		populate_list();
		View parentLayout = main.findViewById(R.id.layout_custom);
		// The next and previous buttons live in the host activity's custom action bar, not in this
		// fragment's layout, so their listeners must be set again each time this view is created.
		btn_next = parentLayout.findViewById(R.id.btn_next);
		btn_prev = parentLayout.findViewById(R.id.btn_prev);
		TextView actionbr_title = (TextView) parentLayout.findViewById(R.id.actionbar_title);
		actionbr_title.setText(R.string.screen_title_experience_info);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		View btnExperienceAdd = rootView.findViewById(R.id.add_experience);
		btnExperienceAdd.setOnClickListener(this);
		

		return rootView;
	}


	/**
	 * Builds a fresh list and adapter on each call rather than updating the old adapter, so any
	 * row selection made before the call is dropped.
	 */
	public void populate_list()
	{
		arrayList = new ArrayList<Experience>();
		exp = gen_info.get_exprience();

		arrayList.clear();
		for (int i = 0; i < exp.length; i++)
		{
			// Clears the selection flag so every row starts unchecked and a later delete removes
			// only entries ticked since this reload.
			exp[i].setSelected(false);
			arrayList.add(exp[i]);
		}

		experienceInfoAdapter = new ExperienceInfoAdapter(getActivity(), R.layout.exp_row_layout, arrayList);
		 setListAdapter(experienceInfoAdapter);
			

	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int pos, long id)

	{
		
		// Only logs the tapped entry; opening it is done by the listener set in onActivityCreated.
		super.onListItemClick(l, v, pos, id);

		TextView ex_id = (TextView) v.findViewById(R.id.exp_hidden_id);
		int exp_id = Integer.valueOf(ex_id.getText().toString());

	 	 Experience exp = new Experience();
	 	 exp = gen_info.get_exprience(exp_id);
 	 
		Log.d("ID Experience", Integer.valueOf(exp.getId()).toString());

	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.add_button:
			case R.id.add_experience:
				Intent intent = new Intent(getActivity(), ExperienceDetails.class);
				intent.putExtra("Value", "add");
				intent.putExtra("resume_id", main.RESUME_ID);
				startActivity(intent);
				
			break;

			case R.id.btn_prev:
				main.onBackPressed();
			break;

			// delete_selected already reloads the list; the button bar is rechecked afterwards so
			// it disappears once the last entry is gone.
			case R.id.delete_button:
				delete_selected();
				hide_button_layout ();
				populate_list();
			break;

			case R.id.btn_next:
				// Swaps in the education screen and keeps this one on the back stack, so the
				// previous button (onBackPressed) returns here.
				FragmentTransaction	ft = getFragmentManager().beginTransaction();
     			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_from_bottom);

				EducationActivity edu = new EducationActivity();
				ft.replace(R.id.llFragmentContainer, edu, "EducationActivity");
				ft.addToBackStack(null);
				ft.commit();
				
			break;

			default:
			break;
		}
	}

	/**
	 * Binds each Experience to a row with an id, title, description and selection checkbox,
	 * keeping the checkbox state on the Experience itself.
	 */
	private class ExperienceInfoAdapter extends ArrayAdapter<Experience>
	{

		private ArrayList<Experience> experienceList = new ArrayList<Experience>();

		public ExperienceInfoAdapter(Context context, int textViewResourceId, ArrayList<Experience> experienceList)
		{
			super(context, textViewResourceId, experienceList);

			// Keeps its own copy of the entries; delete_selected reads the selection flags from
			// this copy.
			this.experienceList.addAll(experienceList);
		}

		private class ViewHolder
		{
			TextView id;
			TextView title;
			TextView desc;
			CheckBox chk;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

			if (convertView == null)
			{
				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.exp_row_layout, null);

				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.exp_hidden_id);
				holder.title = (TextView) convertView.findViewById(R.id.exp_title);
				holder.desc = (TextView) convertView.findViewById(R.id.exp_description);
				
				holder.chk = (CheckBox) convertView.findViewById(R.id.exp_check_box);

				convertView.setTag(holder);

				// The listener is attached once per inflated row; it finds the entry through the
				// checkbox tag, which is reset on each bind, so a recycled row updates whichever
				// entry it now shows.
				holder.chk.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						CheckBox cb = (CheckBox) v;
						Experience experience = (Experience) cb.getTag();
						
						experience.setSelected(cb.isChecked());
					}
				});
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			Experience exp = experienceList.get(position);
			holder.id.setText("" + exp.getId());
			holder.title.setText(exp.getCompany_name());
			holder.desc.setText(exp.getDescription());
			 
			// setChecked does not trigger the click listener, so restoring the stored flag here
			// never changes the entry.
			holder.chk.setChecked(exp.isSelected());
			holder.chk.setTag(exp);

			return convertView;
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Experience list");
		easyTracker.send(MapBuilder.createAppView().build());
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Starts a new upload on every pause, e.g. when ExperienceDetails opens over this screen
		// or the user leaves it.
		new Sync_Data_With_Server().execute();
	}
	
	//Delete All Checked Experience
	private StringBuffer delete_selected()
	{
		StringBuffer resp = new StringBuffer();
		// Walks the adapter's copy, whose selection flags are set by the row checkboxes, and
		// deletes each ticked entry by id.
		ArrayList<Experience> exp = experienceInfoAdapter.experienceList;

		for (int i = 0; i < exp.size(); i++)
		{
			Experience experience = exp.get(i);
			
			if (experience.isSelected())
			{
				gen_info.delete_experience(experience.getId());
 			}
		}
		// Reloads from the database so deleted entries vanish and the remaining ones come back
		// unchecked.
		populate_list();

		experienceInfoAdapter.notifyDataSetChanged();
		return resp;
	}

	//Syncronize data with the server.
	
	class Sync_Data_With_Server extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener
	{

		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(Void... unused)
		{
			// With no network the task does nothing; the entries stay only in the local database
			// until a later pause.
			if (GlobalTasks.isNetworkOnline(main))
			{
				try
				{
						// Create the HTTP and HTTPPost instances and prepare
						// the data for sending
						GetJson getJson = new GetJson (exp);
						
						HttpClient httpclient = new DefaultHttpClient();
				 
						// The resume id forms the last path segment, e.g. id 7 posts to SERVER_URL
						// followed by "resume/edit/7/".
						HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "resume/edit/" + main.RESUME_ID + "/");
	  
						httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);

						try
						{
						   // Add your data
						        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						        // All entries go as one form field named "experience" holding the
						        // text built by GetJson, encoded as UTF-8.
						        nameValuePairs.add(new BasicNameValuePair("experience", getJson.getJ_exp()));
						 
						        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
						     
						        // Execute HTTP Post Request
						       HttpResponse response = httpclient.execute(httppost);
 						             
						       // The status code is only logged; any status, like any caught
						       // exception, leaves the app state unchanged.
						       int response_code = response.getStatusLine().getStatusCode();
						       	
						       Log.d("ExperienceActivity", "Response Code : " + response_code + " : " + getJson.getJ_exp());
						}

						catch (ClientProtocolException e)
						{
							Log.d("Error On Pause", "");
							e.printStackTrace();
							
							} catch (IOException e)
						{
							Log.d("Error On Pause", "IOException");
							e.printStackTrace();

						}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{

		}

		public void onCancel(DialogInterface dialog)
		{
		}
	}

	public void hide_button_layout ()
	{
		// Shows the add/delete bar, then hides it again when the database holds no entries for
		// this resume.
		View btn_views = getView().findViewById(R.id.btn_views);
		
		btn_views.setVisibility(View.VISIBLE);
		
		//Check whether there are any experience, if not then hide the delete added buttons.
		
		if (gen_info.get_experienceCount() == 0 )
		{
			btn_views.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads here so changes saved by ExperienceDetails in its onPause appear when this
		// screen comes back.
		populate_list();
		hide_button_layout();
	}
}
