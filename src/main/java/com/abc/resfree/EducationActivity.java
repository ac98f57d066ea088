/*
 * Shows the current resume's education entries as a checkable list, where the user can open an
 * entry for editing, add an entry, delete checked entries or move on to the skills screen. The
 * list is posted to the server whenever the fragment pauses. onCreateView and onResume fill the
 * list from the database handler owned by the host MainActivity. populate_list builds a new
 * EducationInfoAdapter each time, so checkbox selections reset on every reload. The adapter stores
 * each row's checked state in the Education's isSelected flag, and delete_selected reads those
 * flags back. onActivityCreated adds the add/delete footer and sends row taps to EducationDetails,
 * and onPause starts Sync_Data_With_Server, which serializes the array from the last reload.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.QualeTra.GetJson;
import com.db.Db_Handler;
import com.db.Education;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EducationActivity extends ListFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Copy of the database entries given to the adapter; each populate_list call replaces it.
	 */
	ArrayList<Education> arrayList;
	/**
	 * Database handler taken from MainActivity's geninfo_db; every read, delete and count in this
	 * class goes through it.
	 */
	Db_Handler gen_info;
	MainActivity main;
	EducationInfoAdapter educationInfoAdapter;
	View btn_next, btn_prev;
	/**
	 * Array returned by the last get_Education call. The sync task serializes this array, so it
	 * sends the state as of the last populate_list.
	 */
	Education[] edu;
    /**
     * Nothing in this class adds to it, so the SimpleAdapter built from it has no rows.
     */
    ArrayList<HashMap<String, String>> list;
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		View rootView = inflater.inflate(R.layout.education_list, container,
				false);

        list = new ArrayList<HashMap<String, String>>();
		// The host activity must be a MainActivity; its geninfo_db and RESUME_ID are used
		// throughout this class.
		main = (MainActivity) getActivity();
		gen_info = main.geninfo_db;
		
		
		// populate_list reads gen_info, so it has to come after gen_info is assigned.
		populate_list();
		
		
		SimpleAdapter adaper = new SimpleAdapter(getActivity(), list,
                R.layout.edu_row_layout, new String[] { "title","desc" , "id"}, new int[] {
                        R.id.edu_title, R.id.edu_description ,  R.id.edu_hidden_id});
		// This SimpleAdapter replaces the adapter that populate_list just set; onResume calls
		// populate_list again, which restores the EducationInfoAdapter.
		setListAdapter(adaper);

		// The next/prev buttons and the title sit in the activity's custom action bar layout, not
		// in this fragment's view, so they are looked up through main.
		View view = main
				.findViewById(R.id.layout_custom);
		btn_next = view.findViewById(R.id.btn_next);
		btn_prev = view.findViewById(R.id.btn_prev);

		TextView actionbar_title = (TextView) view
				.findViewById(R.id.actionbar_title);
		actionbar_title.setText(R.string.screen_title_edu_list);

		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);

		View add_education = rootView.findViewById(R.id.add_education);
		add_education.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Reloads every entry from the database, clears its selection flag and installs a new adapter.
	 * The adapter copies arrayList into its own educationList in its constructor.
	 */
	public void populate_list() {
		arrayList = new ArrayList<Education>();
		edu = gen_info.get_Education();
		arrayList.clear();
		for (int i = 0; i < edu.length; i++) {
			// Clearing the flag here means any reload drops the checks the user had made.
			edu[i].setIsSelected(false);
			arrayList.add(edu[i]);
		}

		educationInfoAdapter = new EducationInfoAdapter(getActivity(),
				R.layout.edu_row_layout, arrayList);

		setListAdapter(educationInfoAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		super.onListItemClick(l, v, pos, id);

		TextView ed_id = (TextView) v.findViewById(R.id.edu_hidden_id);
		// getView always writes the numeric id into this hidden view, so the parse gets an int
		// that can be looked up.
		int edu_id = Integer.valueOf(ed_id.getText().toString());

		Education ed = new Education();
		ed = gen_info.get_education(edu_id);


		Bundle args = new Bundle();
		args.putString("Value", "update");
		args.putSerializable("Education", ed);

	}


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * One handler for the action-bar buttons, the empty-state add button and the footer add/delete
     * buttons; each is registered with this listener.
     */
    @Override
    public void onClick(View v) {

        FragmentTransaction ft;
        switch (v.getId()) {
            case R.id.btn_prev:
                main.onBackPressed();
                break;
            case R.id.btn_next:
                // Replaces this fragment with SkillsList and adds the change to the back stack, so
                // pressing back returns to this list.
                ft = getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_from_bottom);
                SkillsList skill = new SkillsList();
                ft.replace(R.id.llFragmentContainer, skill, "SkillsList");
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.add_education:
            case R.id.add_button:
                // Add mode: EducationDetails opens with an empty form plus the resume id the new
                // entry belongs to.
                Intent intent = new Intent(getActivity(), EducationDetails.class);
                intent.putExtra("Value", "add");
                intent.putExtra("resume_id", main.RESUME_ID);

                startActivity(intent);
                break;
            // delete_selected removes the checked entries and reloads. hide_View_layout then sets
            // the footer's visibility from the new count, and populate_list reloads once more.
            case R.id.delete_button:
                delete_selected();
                hide_View_layout();
                populate_list();
                break;

        }

    }

    /**
     * Sends an "Education list" screen view to analytics each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, "Education list");
        easyTracker.send(MapBuilder
                .createAppView()
                .build());

    }

    /**
     * Row adapter showing school name, degree name and a hidden id, with a checkbox that writes to
     * the entry's isSelected flag.
     */
    private class EducationInfoAdapter extends ArrayAdapter<Education> {

		/**
		 * Filled by the constructor's copy; delete_selected reads the selection flags from this
		 * list directly.
		 */
		private ArrayList<Education> educationList = new ArrayList<Education>();

		public EducationInfoAdapter(Context context, int textViewResourceId,
				ArrayList<Education> educationList) {
			super(context, textViewResourceId, educationList);
			this.educationList.addAll(educationList);
		}

		/**
		 * Holds the row's subviews in the row tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		private class ViewHolder {
			TextView id;
			TextView title;
			TextView desc;
			CheckBox chk;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;
			
			// Only freshly inflated rows get a click listener. A recycled row keeps its listener,
			// which finds its current entry through the checkbox tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) EducationActivity.this.getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

				convertView = vi.inflate(R.layout.edu_row_layout, null);

				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.edu_hidden_id);
				holder.title = (TextView) convertView
						.findViewById(R.id.edu_title);
				holder.desc = (TextView) convertView
						.findViewById(R.id.edu_description);
				holder.chk = (CheckBox) convertView
						.findViewById(R.id.edu_check_box);

				convertView.setTag(holder);

				holder.chk.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The tag is rebound to the row's current Education on every getView, so
						// the click updates whichever entry the row shows now.
						CheckBox cb = (CheckBox) v;
						Education education = (Education) cb.getTag();
						education.setIsSelected(cb.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Education edu = educationList.get(position);

			// Written as text because row taps parse it back to an int id.
			holder.id.setText(edu.getId() + "");
			holder.title.setText(edu.getSchool_name());
			holder.desc.setText(edu.getDegree_name());

			// setChecked does not fire the OnClickListener, so restoring the checked state never
			// writes back to the flag.
			holder.chk.setChecked(edu.getIsSelected());
			holder.chk.setTag(edu);

			return convertView;

		}

	}

	/**
	 * Deletes every flagged entry by id, then reloads; the StringBuffer it returns stays empty.
	 */
	private StringBuffer delete_selected() {

		StringBuffer resp = new StringBuffer();

		ArrayList<Education> educationList = educationInfoAdapter.educationList;
		// The loop goes through a local reference to the old adapter's list, so the reload
		// afterwards cannot disturb it.
		for (int i = 0; i < educationList.size(); i++) {
			Education edu = educationList.get(i);

			if (edu.getIsSelected()) {
				gen_info.delete_education(edu.getId());

			}
		}
		populate_list();
		educationInfoAdapter.notifyDataSetChanged();

		return resp;
	}
    /**
     * Shows the btn_views container, then hides it when the database has no entries: a count of 0
     * gives GONE, a count of 3 gives VISIBLE. getView() must be non-null, so call this only after
     * onCreateView has returned.
     */
    public void hide_View_layout() {
        getView().findViewById(R.id.btn_views).setVisibility(View.VISIBLE);

        if(gen_info.get_educationCount() == 0){
            getView().findViewById(R.id.btn_views).setVisibility(View.GONE);
        }
    }
    /**
     * Reloading here picks up entries that EducationDetails added, changed or deleted while it
     * covered this fragment.
     */
    @Override
    public void onResume(){
        super.onResume();
        populate_list();
        hide_View_layout();
    }

    /**
     * Each pause starts a new task, and what it sends is the edu array from the last reload.
     */
    @Override
    public void onPause(){
        super.onPause();
        new Sync_Data_With_Server().execute();
    }
    /**
     * Posts the JSON form of edu to the resume's edit endpoint on a background thread; the result
     * is only logged.
     */
    class Sync_Data_With_Server extends AsyncTask<Void,Void,Void> implements DialogInterface.OnCancelListener{
        @Override
        protected void onPreExecute() {
       }

        @Override
        protected Void doInBackground(Void... params) {
            /**
             * Only sync with the web service when the network is available
             */
            if (GlobalTasks.isNetworkOnline(main)) {
                try {
                    // GetJson is built from the last-loaded array, and getJ_edu gives the value
                    // sent in the "education" field.
                    GetJson j_data = new GetJson(edu);
                    HttpClient httpclient = new DefaultHttpClient();
                    // With RESUME_ID 7 the path ends in resume/edit/7/.
                    HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL
                            + "resume/edit/" + main.RESUME_ID + "/");
                    httppost.setHeader(
                            GlobalTasks.AUTHORIZATION_TOKEN_KEY,
                            GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
                    try {

                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(

                                2);
                        nameValuePairs.add(new BasicNameValuePair(
                                "education" ,
                                j_data.getJ_edu()));

                        // Form-encoded as UTF-8, so the whole JSON travels as the single field
                        // "education".
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));


                        HttpResponse response = httpclient.execute(httppost);

                        // The status code is only logged; nothing here acts on a failing code.
                        int response_code = response.getStatusLine().getStatusCode();
                        Log.d("EducationActivity","Response Code : " + response_code + " : " + j_data.getJ_edu());
                    } catch (ClientProtocolException e) {
                        Log.d("Error On Pause", "");
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.d("Error On Pause", "IOException");
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }


    }

    /**
     * Runs after onCreateView, so getView() and getListView() exist here; this is where the footer
     * and row taps are wired up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnItemClickListener(this);

        final ListView listView = getListView();

        /**
         * Footer with the add and delete buttons
         */
        LayoutInflater inflater = (LayoutInflater) main.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.screen_list_footer, null, false);

        View add_button = layout.findViewById(R.id.add_button);
        add_button.setOnClickListener(this);
        View delete_button = layout.findViewById(R.id.delete_button);
        delete_button.setOnClickListener(this);

        // Added as not selectable, so tapping the footer fires no row click; its buttons handle
        // their own clicks.
        listView.addFooterView(layout, null, false);


        // Sets the footer's visibility from the current count before the first onResume runs.
        hide_View_layout();

        // The empty view appears while the adapter has no entries.
        listView.setEmptyView(getView().findViewById(R.id.emptyView));
        // Row tap: reads the hidden id, loads the entry fresh from the database and opens
        // EducationDetails in update mode. The entry goes as the extra that EducationDetails reads
        // with getSerializableExtra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextView edu_id = (TextView) view.findViewById(R.id.edu_hidden_id);
                Education education = gen_info.get_education(Integer.parseInt(edu_id.getText().toString()));

                Intent intent_edit = new Intent(getActivity(), EducationDetails.class);
                intent_edit.putExtra("Value", "update");
                intent_edit.putExtra("resume_id", main.RESUME_ID);
                intent_edit.putExtra("Education", education);
                startActivity(intent_edit);
            }
        });
    }
}
