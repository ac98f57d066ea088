/*
 * Fragment screen for editing the resume's objective text: onCreateView fills the field from
 * MainActivity's shared database handler and wires the activity's custom action bar buttons, where
 * previous goes back and next replaces this fragment with SummaryActivity. On every pause it
 * stores the text in the database and then starts a background task that posts it to the server's
 * resume edit endpoint as the objectives form field. save() sets the ob field that the sync task
 * reads, so the task must start after save(), as onPause does.
 */
package com.abc.resfree;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.QualeTra.GetJson;
import com.db.Db_Handler;
import com.db.Objective;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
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

public class ObjectiveActivity extends Fragment implements View.OnClickListener
{
	/**
	 * Taken from MainActivity.geninfo_db in onCreateView; save() depends on that having run first.
	 */
	Db_Handler ob_db = null;
    /**
     * Set by save() and read by Sync_Data_With_Server; the local variable of the same name in
     * onCreateView does not set it.
     */
    Objective ob;
    View btn_next;
    View btn_prev;
    EditText obj_edittext;
    EditText description;
    String TAG = "ObjectiveActivity";
	/**
	 * Assigned in save() and on the previous button; the sync task reads it for the network check
	 * and RESUME_ID.
	 */
	MainActivity mainActivity;
    
    /**
     * Add the current objective info to database
     */
    public void save()

    {
		mainActivity = (MainActivity) getActivity();
        EditText description = (EditText) getView().findViewById(R.id.objective);
        Log.d("ObjectiveActivity", "" + ob_db.get_Objective_count());
        ob = new Objective(description.getText().toString(), mainActivity.RESUME_ID);
       	ob.setResume_id(mainActivity.RESUME_ID);
        // Inserts when the table holds no objective rows and updates otherwise; e.g. a first save
        // with count 0 adds a row, and later saves with count 1 update it.
        if(ob_db.get_Objective_count() == 0)
        {
        	ob_db.addObjectiveInfo(ob);
		}
		else
		{
			ob_db.update_objective(ob);
		}
		
		Toast.makeText(getActivity(), mainActivity.resources.getString(R.string.objective_info_saved_successfully),  Toast.LENGTH_SHORT).show();

    }

    @Override
	public View onCreateView( LayoutInflater inflater ,ViewGroup container,Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        
        MainActivity main = (MainActivity)getActivity();
        View rootView = inflater.inflate( R.layout.objective, container, false );
		
        description = (EditText) rootView.findViewById( R.id.objective );
        
        ob_db = main.geninfo_db;
        
        // Prefills the field with the stored objective's description.
        Objective ob = ob_db.get_objective();
        description.setText(ob.getDescription());
        
        main.supportInvalidateOptionsMenu();
        
        // The buttons live in the activity's custom action bar layout, not in this fragment's
        // view, so their listeners are pointed at this fragment each time its view is created.
        View view = getActivity().findViewById(R.id.layout_custom);
        btn_next = view.findViewById(R.id.btn_next);
        btn_prev = view.findViewById(R.id.btn_prev);
		((TextView) view.findViewById(R.id.actionbar_title)).setText(R.string.screen_title_objective_info);

        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        Log.d("Listening","Listening");
        GlobalTasks.forceFocusOnView(rootView);
		// Clicking the field routes to onClick, which clears and re-requests its focus.
		description.setOnClickListener(this);


        
        return rootView;
        
    }
    

 
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        
        obj_edittext = (EditText)getView().findViewById( R.id.objective );
    }
 

    @Override
    public void onClick(View v)
    {

    	FragmentTransaction ft ;
	    switch (v.getId()) 
		{
		    case R.id.btn_prev:
				mainActivity = (MainActivity) getActivity();
		    	mainActivity.onBackPressed();
			    break;
		        case R.id.btn_next:
		        	// The keyboard is hidden before the swap, and addToBackStack lets back return
		        	// to this screen.
		        	hide_keyboard();
		        	ft = this.getFragmentManager().beginTransaction();
		            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_from_bottom);
		    		SummaryActivity summary = new SummaryActivity();
		    		ft.replace( R.id.llFragmentContainer, summary, "SummaryActivity" );
			    	ft.addToBackStack(null);
			    	ft.commit();
			    break;
		        case R.id.objective:
		        
		    	description = (EditText) getView().findViewById( R.id.objective);
		    	description.clearFocus();
		    	description.requestFocus();
		
		break;
    	}
    
    }
    
    
    
    class Sync_Data_With_Server extends AsyncTask<Void,Void,Void> implements DialogInterface.OnCancelListener
    {

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			// Without a mobile or Wi-Fi connection the task does nothing, so the text stays only
			// in the local database.
			if(GlobalTasks.isNetworkOnline(mainActivity))
			{
				try
				{
					// The objectives form value is getJ_obj() of a GetJson built from ob, the
					// objective last saved.
					GetJson getJson = new GetJson(ob);
					Log.d(TAG, " : " + ob.getDescription());
					Log.d("ObjectiveActivity", " : " + ob.getId());
					
			        HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "resume/edit/"+mainActivity.RESUME_ID+"/");

					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
					try
					{
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("objectives", getJson.getJ_obj()));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
						
						// Execute HTTP Post Request
						HttpResponse response = httpclient.execute(httppost);
						// The status code is only logged; the result does not reach the UI.
						int response_code = response.getStatusLine().getStatusCode();
						
						Log.d("ObjectiveActivity", "Response Code : " +response_code + " : "+getJson.getJ_obj());
					}
					catch (ClientProtocolException e)
					{
						Log.d("Error On Pause", "");
						e.printStackTrace();
					}
					catch (IOException e)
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
		protected void onPostExecute(Void result)
		{
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
		}
    	
    }
    
    @Override
	public void onPause() 
    { 
		// save() runs before the task starts so ob holds the current text when the background
		// thread reads it.
		save();
		new Sync_Data_With_Server().execute();
		super.onPause();
	}
    
    
    
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // Focus is requested and the keyboard shown implicitly, then the activity's current focus
        // is cleared and the field asked for focus again.
        EditText obj_edittext = (EditText)getView().findViewById( R.id.objective );
      
        	obj_edittext.requestFocus();
        	InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	mgr.showSoftInput(obj_edittext, InputMethodManager.SHOW_IMPLICIT);
        	getActivity().getCurrentFocus().clearFocus();
        	obj_edittext.setEnabled(true);
        	obj_edittext.requestFocus();
        
    
    }
    
    
    @Override
	public void onStart()
	{
		super.onStart();

		// Send the screen view
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        // Reports a screen view named "Objective info" each time the fragment starts.
        easyTracker.set(Fields.SCREEN_NAME, "Objective info");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	@Override
	public void onStop()
	{
		super.onStop();
	}
   
   public void hide_keyboard()
 {
	 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	 // Uses the description field's window token, so onCreateView must already have set
	 // description.
	 imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
 }
    
}
