/*
 * Shows the device's contacts that have email addresses as a checkable list, filters it by typed
 * text, and posts the ticked entries as JSON to the server's invite endpoint. A cursor loader
 * queries the contacts email table, narrowed when mCurFilter is set, and each finished load hands
 * its cursor to the adapter and rebuilds mEmailsAll. The selection lives in mEmailsSelected,
 * matched by email address: rows read it when drawn, and row and select-all checkboxes change it.
 * The send button on the activity's custom action bar starts InviteThem, which copies the
 * selection, posts it off the UI thread and reports the status code in a toast.
 */
package com.abc.resfree;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class EmailList extends Fragment implements View.OnClickListener,AbsListView.OnScrollListener,LoaderManager.LoaderCallbacks<Cursor>, TextWatcher {

    ViewGroup layoutAction;
	private Context mContext;
    ListView listView;
	String from;

	String mCurFilter;
    ArrayList<Emails> mEmailsSelected;
    ArrayList<Emails> mEmailsAll;
    ContactListAdapter mContactListAdapter = null;
	String UNIQUE_ID;
	static int count;
	StringBuffer resp;
	CheckBox select_all;

	View mCustomView;

    ArrayList<Emails> emailsArrayList_original;

	//to get main instance if required to update UI (widgets, views)
    MainActivity main;

    Resources resources;

    View viewActionBar;

	EditText editTextEmailSearch;

    /**
     * Restarts the loader, empties the selection, and when checked replaces it with a copy of
     * mEmailsAll, the rows from the latest load. Clearing first means unchecking leaves nothing
     * selected. The adapter refresh redraws rows so their boxes match the new list.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeSelectAll = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            getLoaderManager().restartLoader(0,null,EmailList.this);
            mEmailsSelected.clear();
            if(isChecked){
                // ArrayList.clone is a shallow copy: the lists share the Emails objects, but
                // adding or removing from the selection does not change mEmailsAll.
                mEmailsSelected = (ArrayList<Emails>) mEmailsAll.clone();
            }
            mContactListAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainActivity or this cast throws; main is also used as the
        // context for toasts, dialogs and analytics.
        main = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.email_list,container,false);

		((ActionBarActivity)getActivity()).getSupportActionBar().show();

		// The custom action bar layout belongs to the activity, not this fragment; it is kept so
		// onDestroyView can reset its buttons.
		layoutAction = (ViewGroup)main.findViewById(R.id.layout_custom);

        resources = main.getResources();

        mEmailsSelected = new ArrayList<Emails>();
        mEmailsAll = new ArrayList<Emails>();
        mContext = main;

        // Loader id 0 is the only loader; the filter watcher and select-all restart the same id,
        // and this fragment receives the callbacks.
        getLoaderManager().initLoader(0,null,this);
        listView = (ListView) rootView.findViewById(R.id.email_list_view);

		// An arguments bundle is required; "from" and "UNIQUE_ID" may be absent and then stay
		// null.
		Bundle args = getArguments();
		from = args.getString("from");
		UNIQUE_ID = args.getString("UNIQUE_ID");

		// Without a "from" argument the offer popup is shown each time the view is created.
		if(from == null){
			showOfferPopup();
		}
        select_all = (CheckBox) rootView.findViewById(R.id.invite_all_friends);
        // Sends only when at least one address is selected and the network is up; otherwise a
        // toast explains why. The analytics event is sent on every click, whatever the outcome.
        layoutAction.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(mEmailsSelected.size() > 0){
                    if(GlobalTasks.isNetworkOnline(main.getApplicationContext())){
                        // The task's onPostExecute tells whether the server took the invites.
                        new InviteThem().execute();
                    }
                    else{
                        GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message),main,1);
                    }
                }
                else{
                    GlobalTasks.showToastMessage(resources.getString(R.string.review_invite_error),main,1);
                }

                // Google analytics tracking purpose
                EasyTracker easyTracker = EasyTracker.getInstance(main);
                easyTracker.send(MapBuilder.createEvent("Invite Selected","Invite","Invite via email Button",null).build());
            }
        });

		editTextEmailSearch = (EditText) rootView.findViewById(R.id.email_list_edit_text);

		// When the activity has the custom bar, it replaces the support action bar: back goes to
		// this fragment's onClick, next becomes a send icon, and the title is set for this screen.
		View view = main.findViewById(R.id.layout_custom);
		if(view != null){
			if(view.getId() == R.id.layout_custom){
				main.getSupportActionBar().hide();
				view.setVisibility(View.VISIBLE);
				ImageButton imageButton = (ImageButton) view.findViewById(R.id.btn_prev);
				imageButton.setOnClickListener(this);
				Bitmap icon = BitmapFactory.decodeResource(resources,
						R.drawable.ic_action_send_now_dark);
				imageButton = (ImageButton) view.findViewById(R.id.btn_next);
				imageButton.setImageBitmap(icon);
				imageButton.setVisibility(View.VISIBLE);
				TextView textView = (TextView) main.findViewById(R.id.actionbar_title);
				textView.setText(R.string.screen_title_resume_invite_list);
			}
		}

        return rootView;
    }


    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        viewActionBar = main.findViewById(R.id.layout_custom);
        // Same checks as the handler set in onCreateView, without the analytics event; a View
        // keeps one click listener, so this later one replaces it.
        viewActionBar.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(mEmailsSelected.size() > 0){
                    if(GlobalTasks.isNetworkOnline(main.getApplicationContext())){
                        new InviteThem().execute();
                    }
                    else{
                        GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message),main,1);
                    }
                }
                else{
                    GlobalTasks.showToastMessage(resources.getString(R.string.review_invite_error),main,1);
                }
            }
        });


        // Select-all and the search box are wired on the fragment's own view; text changes go to
        // this fragment's onTextChanged.
        CheckBox chk = (CheckBox)view.findViewById(R.id.invite_all_friends);
        chk.setOnCheckedChangeListener(onCheckedChangeSelectAll);

        EditText editText = (EditText)view.findViewById(R.id.email_list_edit_text);
        editText.addTextChangedListener(this);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		editTextEmailSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	public void onClick(View view){
		// Only the back button is routed here; it acts like the system back key.
		switch(view.getId()){
			case R.id.btn_prev:
				main.onBackPressed();
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollstate){
	}
	// OnScrollListener implemented methods
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	// LoaderManager.LoaderCallbacks<Cursor> implemented methods.
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri;
        Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        // With a filter, the encoded text is appended to the email filter URI so the provider does
        // the matching; for example "ann" gives CONTENT_FILTER_URI/ann, and a space is sent as
        // %20. With no filter, the whole email table is read.
        if(mCurFilter != null){ 
            uri = ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI;
            baseUri = Uri.withAppendedPath(uri,Uri.encode(mCurFilter));
        }

        else{
            baseUri = uri;
        }
        
        Log.d("Cursor Load .. ",baseUri.toString());
        // No selection and no sort order: every row the URI returns, in the provider's order, with
        // only the PROJECTION columns.
        return new CursorLoader(getActivity(), baseUri,PROJECTION,null,null,null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.d("Finish cursor load..",""+data.getCount());
		data.moveToFirst();

        // The first load builds the adapter; later loads only hand over the new cursor, so row
        // listeners and adapter state persist.
        if (mContactListAdapter == null) {
            mContactListAdapter = new ContactListAdapter(data);
        } else {
            mContactListAdapter.swapCursor(data);
        }

        listView.setAdapter(mContactListAdapter);

        // mEmailsAll mirrors the current, possibly filtered, cursor, so select-all after filtering
        // picks only the matches. Every entry is built unselected.
        mEmailsAll.clear();
        for(int i = 0;i<mContactListAdapter.cursor.getCount();i++){

            mEmailsAll.add(mContactListAdapter.getEmailObject(i));
        }

        // Shows the row count beside the select-all label; for 12 rows the label text gets " ( 12
        // )" appended.
        CheckBox chk = (CheckBox)getView().findViewById(R.id.invite_all_friends);
        String text = resources.getString(R.string.email_list_select_all_text);
        text = text + " ( "+mEmailsAll.size()+" )";
        chk.setText(text);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
		// With a null cursor, getCount reports 0, so the list shows empty until the next load.
		mContactListAdapter.swapCursor(null);
    }
    /// Adapter for list view
    private class ContactListAdapter extends BaseAdapter {
        
        /**
         * Current cursor; getEmailObject moves its position, so each read leaves it at the last
         * row asked for.
         */
        Cursor cursor;
        /**
         * Shared by every row's checkbox. It rebuilds an Emails entry from the row's visible text,
         * adds it on check unless its address is chosen already, and on uncheck removes only the
         * first entry with the same address.
         */
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ViewHolder holder = (ViewHolder) compoundButton.getTag();
                Log.d("Selected email name : ",holder.textViewName.getText().toString()+" | "+isChecked);
                // The entry is rebuilt from the row's visible name and address, not from the
                // cursor, and tagged with the activity's RESUME_ID.
                Emails email = new Emails(holder.textViewName.getText().toString(),holder.textViewEmail.getText().toString(),main.RESUME_ID,true);
                if(!isChecked){
                    // Unchecking removes only the first selected entry with this address and
                    // stops.
                    for(int i = 0;i<mEmailsSelected.size();i++){
                        if(mEmailsSelected.get(i).getEmail().equals(email.getEmail())){
                            mEmailsSelected.remove(i);
                            compoundButton.setChecked(false);
                            break;
                        }
                    }
                }
                else{
                    email.setSelected(isChecked);
                    // The loop checks every selected entry for the same address, so a row checked
                    // again, for example by getView after select-all, adds no duplicate.
                    boolean chosen = false;
                    for(Emails e : mEmailsSelected)
                        chosen |= e.getEmail().equals(email.getEmail());
                    if(!chosen)
                        mEmailsSelected.add(email);
                    compoundButton.setChecked(true);
                }
            }
        };

        public ContactListAdapter(Cursor cursor) {
            this.cursor = cursor;
        }

        public void swapCursor(Cursor cursor) {
            this.cursor = cursor;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // A null cursor, as after onLoaderReset, means no rows.
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public Emails getItem(int position) {
            return getEmailObject(position);
        }


        @Override
        public long getItemId(int position) {
            return cursor.getInt(cursor.getColumnIndex("_id"));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;

            // A fresh row gets its holder and the shared checkbox listener once; recycled rows
            // reuse both.
            if(row == null){
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                row = layoutInflater.inflate(R.layout.review_invite_email_row,parent,false);

                holder = new ViewHolder(row,position);
                holder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
                row.setTag(holder);
            }
            else{
                holder = (ViewHolder)row.getTag();
            }



            // Reading the item moves the cursor to this position.
            Emails emails = getItem(position);
            holder.textViewEmail.setText(emails.getEmail());
            holder.textViewName.setText(emails.getName());
            // A row shows as checked when any selected entry has the same address, so selection
            // follows the address across reloads and filters.
            boolean is_selected = false;
            for(Emails e : mEmailsSelected){
                if(e.getEmail().equals(emails.getEmail())){
                    is_selected = true;
                }
            }

            // The tag is set and the texts are filled in before setChecked, because setChecked
            // fires the listener on a state change and the listener reads the holder's current
            // name and address; on a recycled row it then acts on the new contact's address.
            holder.checkBox.setTag(holder);
            holder.checkBox.setChecked(is_selected);
            return row;
        }

        /**
         * Columns are looked up by name in the cursor built from PROJECTION; for email rows data1
         * holds the address. Entries start unselected.
         */
        public Emails getEmailObject(int position){
            cursor.moveToPosition(position);
            final int NAME_INDEX = cursor.getColumnIndex("display_name");
            final int EMAIL_INDEX = cursor.getColumnIndex("data1");

            String name = cursor.getString(NAME_INDEX);
            String email = cursor.getString(EMAIL_INDEX);
            
            return new Emails(name,email,main.RESUME_ID,false);
        }

        // Custom view holder for list item widgets
        private class ViewHolder {
            /**
             * Set once when the row is inflated and not changed when the row is reused.
             */
            int position;
            TextView textViewEmail;
            TextView textViewName;
            CheckBox checkBox;
            public ViewHolder(View view,int position) {
                this.position = position;
                textViewEmail = (TextView) view.findViewById(R.id.select_email_text_view);
                textViewName = (TextView) view.findViewById(R.id.select_name_text_view);
                checkBox = (CheckBox) view.findViewById(R.id.select_email);
            }
        }
    }
    

    //Invite selected friends in AsyncTask
    private class InviteThem extends AsyncTask<Void,Void,Void>{
        /**
         * Stays 0 if the request throws, so onPostExecute then shows the error text followed by "
         * 0".
         */
        int response_code;
        // Copied on the UI thread when the task is made, so ticks during the request don't touch it.
        ArrayList<Emails> selected = new ArrayList<Emails>(mEmailsSelected);
        @Override
        protected Void doInBackground(Void... voids) {
            // for logging purpose
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();

            try{
                Log.d("EmailList Object",gson.toJson(selected));
                HttpClient httpclient = new DefaultHttpClient();
                // A JSON POST to the server's invite path, with the app's authorization header.
                HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL+"invite/");
                httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
                httppost.setHeader("Content-Type","application/json");
                try{
                    httppost.setEntity(new StringEntity(gson.toJson(selected)));
                    HttpResponse response = httpclient.execute(httppost);
                    // Only the status code is kept; the response body is not read.
                    response_code = response.getStatusLine().getStatusCode();
                    Log.d("EmailList","response_code : "+response_code);
                    // The payload is logged in pieces because it can exceed one log entry.
                    log(gson.toJson(selected));
                }
                catch(IOException e) {
                    Log.d("Error On Pause debugging", "IOException");
                    e.printStackTrace(); 
                }
            }catch(Exception e){
                Log.d("Error On Pause debugging", "Exception");
                e.printStackTrace(); 
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids){
            // 200 and 201 count as success; any other code, for example 500, shows the error text
            // followed by " 500".
            GlobalTasks.showToastMessage(response_code == 200 || response_code == 201 ? resources.getString(R.string.review_invite_successful)
                    : resources.getString(R.string.server_some_error_occurred) + " " + response_code, main, 1);
            // When opened from "tasklist", in any letter case, the advanced_resume flag is set
            // whatever the server answered; commit writes it before returning.
            if("tasklist".equalsIgnoreCase(from)){
                SharedPreferences preferences =  main.getSharedPreferences(main.PACKAGE_NAME,0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("advanced_resume",true);
                editor.commit();
            }

            // for logging purpose
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.create();
            // Logs the live selection, which may have changed since the copy in selected was sent.
            Log.d("Invited Emails",gson.toJson(mEmailsSelected));
        }
    }

    // TextWatcher implemented methods
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty box clears the filter so the full list returns; every change restarts loader 0,
        // which calls onCreateLoader again with the new mCurFilter.
        if (TextUtils.isEmpty(charSequence)) {
            mCurFilter = null;
        }

        else{
            mCurFilter = charSequence.toString();
        }
        getLoaderManager().restartLoader(0,null,this);
        
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    public void showOfferPopup(){
        // A plain dialog without a title, closed only by its OK button.
        final Dialog dialog = new Dialog(main);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.unlock_template_popup);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public void onStart(){
        super.onStart();
        // Google analytics tracking purpose
        EasyTracker easyTracker = EasyTracker.getInstance(main);
        // Sets the screen name on the tracker so the app-view hit that follows is reported under
        // it.
        easyTracker.set("&cd","Invite Screen");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Installs a fresh custom action bar view with home and title hidden, and the next button
     * hidden but still taking up space.
     */
    public void initActionBar_fragments(){
        //enable custom action bar
        ActionBar mActionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(main);
        mCustomView = mInflater.inflate(R.layout.custom_action_layout, null);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mCustomView.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
    }

    // Logs long strings in chunks of LOG_CHUNK_SIZE characters
    int LOG_CHUNK_SIZE = 4000;
    /**
     * Splits a string into 4000-character pieces; 9000 characters gives three entries tagged 0,
     * 4000 and 8000, the last holding 1000.
     */
    public final void log(String str) {
        int len = str.length();
        for (int i = 0; i < len; i += LOG_CHUNK_SIZE) {
            int end = Math.min(len, i + LOG_CHUNK_SIZE);
            Log.d("EmailList Chunk Printing : "+i+" : ", str.substring(i, end));
        }
    }
    ///////////CONTACT SEARCH////////////////
    private static final String[] PROJECTION =
            {
                    "_id",
                    "data4",
                    "display_name",
                    "data1"
            };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the activity's shared action bar: back still calls this fragment's onClick, and
        // next gets the next-item icon back in place of send.
        ImageButton imageButton = (ImageButton) layoutAction.findViewById(R.id.btn_prev);
        imageButton.setOnClickListener(this);
        Bitmap icon = BitmapFactory.decodeResource(resources,
                R.drawable.ic_action_next_item);
        imageButton = (ImageButton) layoutAction.findViewById(R.id.btn_next);
        imageButton.setImageBitmap(icon);

    }
}
