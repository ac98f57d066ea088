/*
 * Shows the email addresses from the device contacts, lets the user filter them by typing and pick
 * some by checkbox, by select-all or by typing a new address, then posts the picked set as JSON to
 * the server's review endpoint. Search text sets mCurFilter and restarts loader 0. onLoadFinished
 * removes duplicate addresses and feeds both ContactListAdapter and mEmailsAll. Row checkboxes and
 * select-all edit the shared mEmailsSelected list. The action bar's next button starts SendInvite,
 * which on success clears the selection and reloads. The fragment also borrows the activity's
 * custom action bar, showing a send icon while open and restoring the next icon when its view is
 * destroyed.
 */
package com.CalraNex;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.resfree.Emails;
import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Serves as its own loader callback and text watcher, so `this` is what gets passed to
 * restartLoader and addTextChangedListener.
 */
public class CalraNexInvite 
				extends Fragment 
				implements OnClickListener, OnScrollListener, LoaderCallbacks<Cursor>, TextWatcher{

	private Bitmap icon;
	private Context mContext;
	View viewActionBar;
	ViewGroup layoutAction;
	Resources resources;
	HashSet<Emails> tempHashSet;
	boolean selectedAll = false;
	Button addEmail;
	// This is the Adapter being used to display the list's data.
    ContactListAdapter mContactListAdapter = null;
    EditText textEmailSearch;
    MainActivity main;
    ListView listView;
    /**
     * Null means no filter; set by onTextChanged and reset to null after a successful send.
     */
    String mCurFilter;
    /**
     * Picked addresses; membership is decided by comparing email strings, not by Emails identity.
     */
    ArrayList<Emails> mEmailsSelected;
    /**
     * Snapshot of the last loaded, de-duplicated list; select-all copies from here.
     */
    ArrayList<Emails> mEmailsAll;
    
    // These are the Contacts rows that we will retrieve
	private static final String[] PROJECTION = new String[] {"_id", "data4", "display_name", "data1"} ;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		main = (MainActivity) getActivity();
		View rootView  = inflater.inflate(R.layout.resume_review_invite_list, container, false); 
		// The custom action bar belongs to the activity layout rather than rootView, so it is
		// looked up through main.
		View v = main.findViewById(R.id.layout_custom);
		layoutAction = (ViewGroup) v;
		mContext = this.main;	
		// Initialize a list of emails of the contacts to be invited.
		mEmailsSelected = new ArrayList<Emails>();
		mEmailsAll = new ArrayList<Emails>();
		//Get the resources object
		resources = this.main.getResources();
		tempHashSet = new HashSet<Emails>();
		listView = (ListView)rootView.findViewById(R.id.invite_email_list);
		
		addEmail = (Button)rootView.findViewById(R.id.add_new_email);
		addEmail.setOnClickListener(addEmailListener);
		
		// Initialize the loader to display the contacts.
		getLoaderManager().initLoader(0, null, this);
 
		// The action bar is set up only if the activity actually has the custom layout; otherwise
		// it is left alone.
		if((v!=null && v.getId()==R.id.layout_custom)){
			this.main.getSupportActionBar().hide();
			v.setVisibility(View.VISIBLE);
			ImageButton back = (ImageButton) v.findViewById(R.id.btn_prev);
			back.setOnClickListener(this);
			// Puts the send icon on the next button; onDestroyView puts the next-item icon back.
			Bitmap draw = BitmapFactory.decodeResource(resources,R.drawable.ic_action_send_now_dark);
			ImageButton next = (ImageButton) v.findViewById(R.id.btn_next);
			next.setImageBitmap(draw);
			next.setVisibility(View.VISIBLE);
			
			TextView title = (TextView) this.main.findViewById(R.id.actionbar_title);
			title.setText(R.string.screen_title_resume_invite_list);
		}

		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewActionBar = this.main.findViewById(R.id.layout_custom);
		View sendInviteButton = viewActionBar.findViewById(R.id.btn_next);
		sendInviteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty selection shows review_invite_error and no network shows
				// network_error_message; only when both checks pass is the invite sent.
				if(mEmailsSelected.size() > 0 ){
					if(GlobalTasks.isNetworkOnline(main.getApplicationContext())){
						EditText search = (EditText) getView().findViewById(R.id.resume_invite_edit_text_search);
						// Clearing the box fires onTextChanged, which nulls mCurFilter and
						// restarts the loader, so the unfiltered list returns; the selection
						// itself is untouched.
						search.setText("");

						// The task runs in the background; its onPostExecute tells the user whether
						// the server took the invites.
						new SendInvite().execute();
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow( search.getWindowToken(), 0);

						//sending event to GA
						EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
						// Fixed category, action and label with no value, so every send counts as
						// the same event.
						easyTracker.send(MapBuilder
								.createEvent("Review",     // Event category (required)
										"Review",  // Event action (required)
										"Invite Send Button",   // Event label
										null)            // Event value
										.build()
										);
					}
					else
						GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message), getActivity(), 1);
				}
				else
					GlobalTasks.showToastMessage(resources.getString(R.string.review_invite_error), getActivity(), 1);
			}
		});
		
		CheckBox chk = (CheckBox) view.findViewById(R.id.invite_all_friends);
		chk.setOnCheckedChangeListener(onCheckedChangeSelectAll);
		
		textEmailSearch = (EditText)view.findViewById(R.id.resume_invite_edit_text_search);
		textEmailSearch.addTextChangedListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// restart the loader if the adapter has not been created yet
		if(mContactListAdapter == null)
			getLoaderManager().restartLoader(0, null,this);

	}

	OnCheckedChangeListener onCheckedChangeSelectAll = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton chk, boolean checked) {
			// Restarts the query but does not wait for it, so the clone below comes from the
			// previous load, possibly a filtered one.
			selectedAll = checked;
			getLoaderManager().restartLoader(0, null, CalraNexInvite.this);
			// Unchecking empties the selection completely, including addresses picked by hand or
			// typed in.
			mEmailsSelected.clear();
			if(checked){
				// A new list, but ArrayList.clone is shallow, so it shares its Emails objects with
				// mEmailsAll.
				mEmailsSelected = (ArrayList<Emails>) mEmailsAll.clone();
			}
			// Notifying the adapter to reload the data to the listview
			mContactListAdapter.notifyDataSetChanged();
		}
	};
	
	OnClickListener addEmailListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The typed text becomes both name and address with no check on its format; tapping
			// again with the same text adds a second entry.
			String email_id = textEmailSearch.getText().toString(); 
			mEmailsSelected.add(new Emails(email_id, email_id, main.RESUME_ID, true));
		}
	};
	
	@Override
	public void onClick(View v) {
		// Only back is handled here; the next button gets its own listener in onViewCreated.
		switch (v.getId()) {
		case R.id.btn_prev:
			main.onBackPressed();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	// Called when a new Loader needs to be created
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Every cursor has uri, project, selections and their arguments, and sort order
		// Soln. set the uri depending whether edittext is null or not
		Uri baseUri = Email.CONTENT_URI;
				// A non-empty filter switches to the filter URI with the encoded text as the last
				// path segment, e.g. typing "an" queries CONTENT_FILTER_URI/an.
				if (mCurFilter != null) {
			baseUri = Uri.withAppendedPath(Email.CONTENT_FILTER_URI,
					Uri.encode(mCurFilter));
		}
		
		Log.d("Cursor Load .. " , baseUri.toString());
		// No selection and no sort order, so rows come in the provider's default order.
		return new CursorLoader(getActivity(), baseUri, PROJECTION , null , null, null);
	}

	// called when a previously created loader has finished loading
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// to be called when the loader has finished loading
		Log.d("Finish cursor load..",data.getCount()+"");
		//Set the cursor
		data.moveToFirst();
		ArrayList<Emails> loadedEmails = new ArrayList<Emails>();
		List<String> emailsList = new ArrayList<String>();
		loadedEmails.clear();
		emailsList.clear();
		for(int i=0;i< data.getCount() ;i++){
			int displayNameColumnIndex = data.getColumnIndex("display_name");
			int emailColumnIndex = data.getColumnIndex(Email.DATA1);
			String displayName = data.getString(displayNameColumnIndex);
			String email = data.getString(emailColumnIndex);
			Emails contact = new Emails(displayName, email, this.main.RESUME_ID, false);
			
			if (!emailsList.contains(email)) {
				loadedEmails.add(contact);
				emailsList.add(email);
			}
			
			data.moveToNext();
		}
		// The adapter is created on the first load only; later loads swap its list.
		if(mContactListAdapter == null)
	    {
			// Creating adapter to populate the data to show on listview
			mContactListAdapter = new ContactListAdapter(loadedEmails);
	    }
	    else
	    {
	    	// Updating the adapter with new data
	    	mContactListAdapter.swapList(loadedEmails);
	    }
		
		listView.setAdapter(mContactListAdapter);
		
		// The add button appears only when the query found nothing, e.g. when the typed text
		// matches no contact.
		if(loadedEmails.size() == 0)
			addEmail.setVisibility(View.VISIBLE);
		else
			addEmail.setVisibility(View.GONE);
				
    	mEmailsAll.clear();
		// mEmailsAll is replaced with a copy, so select-all takes its own list rather than the
		// adapter's.
		mEmailsAll = (ArrayList<Emails>) loadedEmails.clone();
		
		// change the label present above check box
		CheckBox chk = (CheckBox) getView().findViewById(R.id.invite_all_friends);
		String select_all_text = resources.getString(R.string.email_list_select_all_text);
		// E.g. 12 loaded addresses give "<select-all text> ( 12 )".
		select_all_text += " ( "+loadedEmails.size()+" )";
		chk.setText(select_all_text);
	}

	/**
	 * Checkbox state is not kept in the Emails items; getView works it out from mEmailsSelected
	 * for each row it draws.
	 */
	private class ContactListAdapter extends BaseAdapter{
		ArrayList<Emails> emailsArrayList;
		
		public ContactListAdapter(ArrayList<Emails> emails) {
			emailsArrayList = emails;
		}
		/**
	     * Replaces the list of emails shown and refreshes the list view.
		 * @param emails 
	     */
	    public void swapList(ArrayList<Emails> emails) {
	    	emailsArrayList = emails;
	    	notifyDataSetChanged();
	    }
		
	    @Override
	    public int getCount() {	        
	       return emailsArrayList.size();
	    }
		
	    @Override
	    public Emails getItem(int pos) {	    	
	    	// Returns a fresh Emails with selected=false built from the stored item, not the
	    	// stored item itself.
	    	return getEmailObject(pos);
	    }
		
	    @Override
	    public long getItemId(int itemId) {
	       // The id is simply the position.
	       return itemId;
	    }
		
	    @Override
		public View getView(final int position, View view, ViewGroup parent) {
	    	ViewHolder holder = null;

	        // A ViewHolder keeps references to children views to avoid unneccessary calls
	        // to findViewById() on each row.
	        if (view == null) {	        	
	            view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	                       .inflate(R.layout.review_invite_email_row, parent, false);
	            holder = new ViewHolder(view, position);
	            // Listen for changes of the checkbox's state
	    	    holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
	            view.setTag(holder);
	        }
	        else {
	            holder = (ViewHolder) view.getTag();
	        }

	        Emails emailObj = getItem(position);	        
	        holder.textViewEmail.setText(emailObj.getEmail());
	        holder.textViewName.setText(emailObj.getName());
	        
	        boolean is_selected = false;
	        // Linear scan by address; the row is checked if any selected entry has the same email.
	        for(Emails o : mEmailsSelected){
	        	if(o.getEmail().equals(emailObj.getEmail()))
	        		is_selected = true;
	        }
	        // The tag and the row texts must be set before setChecked, because setChecked can fire
	        // the listener, which reads this row's texts through the tag. Since the state comes
	        // from mEmailsSelected, that call changes nothing in the list.
	        holder.checkBox.setTag(holder);
	        holder.checkBox.setChecked(is_selected);
	        return view;
	    }
	    
		private class ViewHolder {
			int position;
			TextView textViewEmail, textViewName;			
			CheckBox checkBox;
	        public ViewHolder(View row, int position) {
	        	this.position = position;
	        	textViewEmail = (TextView)row.findViewById(R.id.select_email_text_view);
	        	textViewName = (TextView)row.findViewById(R.id.select_name_text_view);
	            checkBox = (CheckBox) row.findViewById(R.id.select_email);
	        }
	    }
	    
	    public Emails getCursorEmailObject (Cursor data, int pos){
	    	data.moveToPosition(pos);
	    	int displayNameColumnIndex = data.getColumnIndex("display_name");
			int emailColumnIndex = data.getColumnIndex(Email.DATA1);
			String displayName = data.getString(displayNameColumnIndex);
			String email = data.getString(emailColumnIndex);
			return new Emails(displayName, email, CalraNexInvite.this.main.RESUME_ID, false);
	    }
	    
	    public Emails getEmailObject(int position){
	    	String displayName = emailsArrayList.get(position).getName();
			String email = emailsArrayList.get(position).getEmail();
			return new Emails(displayName, email, CalraNexInvite.this.main.RESUME_ID, false);
	    }

	   OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Builds the Emails from the row's displayed name and address rather than from the
			// adapter list.
			ViewHolder holder = (ViewHolder)buttonView.getTag();
			Log.d("EmailList : Selected email name : ", holder.textViewName.getText().toString()+ " | " + isChecked);
			Emails email = new Emails(holder.textViewName.getText().toString(), 
									holder.textViewEmail.getText().toString(), 
									CalraNexInvite.this.main.RESUME_ID, 
									true);
			
			if(!isChecked){
				
				// Removes only the first entry with this address and stops.
				for(int i = 0 ; i < mEmailsSelected.size() ; i++){
					if(mEmailsSelected.get(i).getEmail().equals(email.getEmail())){
						mEmailsSelected.remove(i);
						buttonView.setChecked(false);
						break;
					}
				}
			}else{
				email.setSelected(isChecked);
				boolean chosen = false;
				// Adds the address only if no entry already has it, so checking a row twice leaves
				// one entry.
				for(Emails o : mEmailsSelected)
					chosen |= o.getEmail().equals(email.getEmail());
				if(!chosen)
					mEmailsSelected.add(email);
				buttonView.setChecked(true);
			}
		}
	}; 
		
   }
	/**
	 * Posts the selection off the UI thread; onPostExecute, back on the UI thread, reports the
	 * result and resets the screen.
	 */
	class SendInvite extends AsyncTask<Void,  Void, Void> {
		/**
		 * The starting value is neither 200 nor 201, so if the request throws before a status is
		 * read, onPostExecute shows the error toast with this value.
		 */
		int response_code = 65;
		// Copied on the UI thread when the task is made, so ticks during the request don't touch it.
		ArrayList<Emails> selected = new ArrayList<Emails>(mEmailsSelected);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			try {
				//Connecting to the back-end server
				Log.d("Reviewers Object", gson.toJson(selected));
				HttpClient httpclient = new DefaultHttpClient();
				// POST to SERVER_URL + "review/" with the auth header and a JSON array, one
				// element for each selected Emails.
				HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL+"review/");
				httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
				httppost.setHeader("Content-Type", "application/json");
				try { 
					log(gson.toJson(selected));
					httppost.setEntity(new StringEntity(gson.toJson(selected)));        	 
					HttpResponse response = httpclient.execute(httppost); 
					HttpEntity entity = response.getEntity();

					String results = EntityUtils.toString(entity);
					Log.d("Printing Entity"," : ");
					log(results);
					// The status is read after the body has been consumed; any exception before
					// this point leaves response_code at its starting value.
					response_code = response.getStatusLine().getStatusCode();
					Log.d("CalraNexInvite", "response_code : "+response_code);
					Log.d("CalraNexInvite", "response_code : "+response_code);
				} catch (IOException e) {Log.d("Error On Pause debugging","IOException");e.printStackTrace();
				}        	 
			}catch(Exception e){
				Log.d("Error On Pause debugging","Exception");
				e.printStackTrace();
			}
			return null;
			
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A refused or failed request keeps the selection, so the user can send it again.
			if(response_code != 200 && response_code != 201){
				GlobalTasks.showToastMessage(resources.getString(R.string.server_some_error_occurred) + " " + response_code, main, 1);
				return;
			}
			GlobalTasks.showToastMessage(resources.getString(R.string.review_invite_successful), main, 1);
			
			// clear current selected emails list. and clear the input search text
			mEmailsSelected.clear();
			// With the filter gone and the selection empty, the restarted loader brings back the
			// full list with every row unchecked.
			mCurFilter = null; 
			
			// Any exception from the restart is caught, so it cannot take down this callback.
			try{
				CalraNexInvite.this.getLoaderManager().restartLoader(0, null,CalraNexInvite.this);
			} catch(Exception e){
				e.printStackTrace();	
			}
		}
	}
	
	//Constants
	   private static final int LOG_CHUNK_SIZE = 4000;
	   /**
	    * Splits the text into LOG_CHUNK_SIZE pieces, e.g. 9000 characters log [0,4000),
	    * [4000,8000) and [8000,9000), each tagged with its start offset; an empty string logs
	    * nothing.
	    */
	   public final void log(String content){
	    final int len = content.length();
	    for(int i = 0 ; i<len ; i+= LOG_CHUNK_SIZE)
	    {
	     final int end = Math.min(len , i+LOG_CHUNK_SIZE);
	     Log.d("Chunk Printing : "+i+" : ",content.substring(i, end));
	    }

	   }
	   
	   
	   @Override
		public void onDestroyView() {
			super.onDestroyView();
			// Sets the next icon to arrow mark
			ImageButton back = (ImageButton) layoutAction.findViewById(R.id.btn_prev);
			// Rebinds back to this fragment's onClick, which calls onBackPressed.
			back.setOnClickListener(this);
			
			// Puts back the next-item icon that onCreateView replaced with the send icon.
			Bitmap draw = BitmapFactory.decodeResource(resources,R.drawable.ic_action_next_item);
			ImageButton next = (ImageButton) layoutAction.findViewById(R.id.btn_next);
			next.setImageBitmap(draw);
		}
	   
		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			// Clear the data from the adapter
			    mContactListAdapter.swapList(new ArrayList<Emails>());
		}

/***
 * TextChangedListener methods 
 ***/

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		// when the text change in search box then fire the query to retrieve the corresponding contacts data
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// if the text is null or empty then assign null to mCurFilter
			if(TextUtils.isEmpty(s)){
				// Empty text maps to null, so onCreateLoader queries the unfiltered URI.
				mCurFilter = null;
			} else {
				mCurFilter = s.toString();
			}
			// starting the loader again with the changed input text
			 getLoaderManager().restartLoader(0, null,this);
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void onStart() {
			super.onStart();
			// Screen Name - Google Analytics
			EasyTracker easyTracker = EasyTracker.getInstance(main);
			// Sets the screen name on the tracker before sending the app-view hit, so the hit
			// carries this name.
			easyTracker.set("&cd", "Review Invite Screen");
			easyTracker.send(MapBuilder.createAppView().build());
		}
		
}
