/*
 * Shows the status of the reviewers a resume was sent to, as a list inside a fragment. Once the
 * activity is created, ShowStatus fetches the reviewer list for main.RESUME_ID over HTTP and
 * parses the JSON array into the shared reviewerDetails array. On a 200 reply, populate_list
 * copies that array into arrayList and binds a CalraNexInfoAdapter. The reviewer's done flag sets
 * each row's button, which either starts RemindReview for that reviewer's id or opens
 * ReviewFeedbackDialog with the feedback. The activity's custom title bar supplies back and send
 * buttons, both handled by onClick.
 */
package com.CalraNex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control the Status of the Resume which send to Resume Review Services.
 * User could send reminder to the reviewer.
 * User also can see the feedback provided by the reviewer.
 * So This Class covers all the activity which happened with the Invited Reviewer's Details.
 * <p/>
 * The reviewer list is fetched from the server and parsed from JSON.
 */

public class CalraNexStatus extends ListFragment  implements AdapterView.OnItemClickListener , View.OnClickListener
{

    /**
     * Set in onCreateView from getActivity(). The tasks, the adapter and the click handlers all
     * use it for resources, toasts and navigation, so they rely on onCreateView having run first.
     */
    MainActivity main;
    /**
     * Rows shown by the list. getView reads from this list by position, so it must be the same
     * list that is handed to the adapter.
     */
    ArrayList<ReviewerDetails> arrayList;
    CalraNexInfoAdapter calraNexInfoAdapter;
    /**
     * Filled by ShowStatus on its background thread and read by populate_list from onPostExecute.
     * It stays null until a fetch parses successfully.
     */
    ReviewerDetails[] reviewerDetails;
    /**
     * Holds the same activity as main. ShowStatus's constructor uses it to build its
     * ProgressDialog, so the task is only created in onActivityCreated, after onCreateView has set
     * this field.
     */
    Context context;
    View mCustomView , btn_next,btn_prev,btn_back;
    ViewGroup layoutAction;
    Resources resources;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.resume_review_status_list, container, false);
        main = (MainActivity) getActivity();
        resources = main.getResources();
        context = main;

        // layout_custom belongs to the activity's layout, not to rootView, so the title bar and
        // buttons found here are shared with the activity and are given this fragment as their
        // click listener.
        layoutAction= (ViewGroup) main.findViewById(R.id.layout_custom);

        ((ActionBarActivity) getActivity()).getSupportActionBar().hide();


        View view=main.findViewById(R.id.layout_custom);

        btn_next=view.findViewById(R.id.btn_next);
        btn_prev=view.findViewById(R.id.btn_prev);
        Log.d("Custom View ID ",""+view);


        // Makes the shared title bar and its next button visible when the lookup returned the
        // expected view.
        if (view != null && view.getId()== R.id.layout_custom){
            view.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
        }

        ((TextView)view.findViewById(R.id.actionbar_title)).setText(R.string.screen_title_resume_status);
        btn_next.setOnClickListener(this);
        btn_prev.setOnClickListener(this);


        // The next button becomes a send action with a send icon, and onClick routes it to
        // main.sendReviewFeedback().
        btn_next.setVisibility(View.VISIBLE);
        btn_next.setBackgroundResource(R.drawable.ic_action_send_now_dark);
        btn_next.setOnClickListener(this);


            return rootView;
    }
    /**
     * Fill the list view with the reviewer details read from the server's JSON.
     */
    // populate the List in UI
    public void populate_list()
    {
        // The list is rebuilt on every call, so repeated fetches don't append duplicates. Three
        // parsed reviewers give a three-row list. If reviewerDetails is still null, the loop
        // throws a NullPointerException, which ShowStatus.onPostExecute catches.
        arrayList = new ArrayList<ReviewerDetails>();
        arrayList.clear();
        for (int i=0;i<reviewerDetails.length;i++)
        {
            arrayList.add(reviewerDetails[i]);
        }
        if(arrayList!=null)
        {
                calraNexInfoAdapter=new CalraNexInfoAdapter(getActivity(), R.layout.resume_review_status_list,arrayList);
        }
        // Replaces any earlier adapter. With zero reviewers, the ListView shows the emptyView set
        // in onViewCreated.
        setListAdapter(calraNexInfoAdapter);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The status is fetched only when the device is online. Otherwise a toast is shown and the
        // list keeps showing its empty view.
        if (GlobalTasks.isNetworkOnline(context)) {
            new ShowStatus().execute();
        }
        else {
            GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message),main,Toast.LENGTH_LONG);
        }
    }
    // Set the empty view and the "improve resume" button handler
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ListView listView=getListView();
        // ListView shows emptyView while it has no adapter or an empty one, including before
        // ShowStatus finishes.
        listView.setEmptyView(view.findViewById(R.id.emptyView));

        View improveResume = view.findViewById(R.id.improve_resume_button);
        improveResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Replaces the fragment in llFragmentContainer with CalraNexOrCreate.
                // addToBackStack(null) lets Back return to this status list.
                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                CalraNexOrCreate calraNex = new CalraNexOrCreate();
                ft.replace(R.id.llFragmentContainer, calraNex, "CalraNexOrCreate");
                ft.addToBackStack(null);
                ft.commit();
                Log.d("CalraNexStatus","Clicked : " );
            }
        });
    }
    // Common handler for the back and next buttons

    @Override
    public void onClick(View v)
    {
        // Both buttons are wired in onCreateView. btn_prev goes back through the activity, and
        // btn_next asks the activity to send review feedback. Other ids are ignored.
        switch (v.getId())
        {
            case R.id.btn_prev:
                main.onBackPressed();
                break;
            case R.id.btn_next:
                main.sendReviewFeedback();
                break;
        }
    }
    /**
     * Tapping a row does nothing here; each row's actions live on its own button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // Reports a screen view named "Resume Review Status" to analytics each time the fragment
        // starts.
        EasyTracker easyTracker = EasyTracker.getInstance(main);
        easyTracker.set("&cd","Resume Review Status");
        easyTracker.send(MapBuilder.createAppView().build());
    }
    /**
     * Data for one reviewer row. The no-argument constructor, which ShowStatus uses, starts name,
     * email and feedback as empty strings and status as false, so keys missing from the JSON keep
     * those defaults. id stays null.
     */
    private class ReviewerDetails
    {
        private ReviewerDetails() {
            this.name ="";
            this.email ="";
            this.feedback = "";
        }

        /**
         * This constructor leaves feedback and id null.
         */
        private ReviewerDetails(String name, String email, boolean status) {

            this.name = name;
            this.email=email;
            this.status=status;
        }

        String  name;
        String  email;
        String  feedback;
        String  id;
        boolean status;

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the email
         */
        public String getEmail() {
            return email;
        }

        /**
         * @param email the email to set
         */
        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * @return the status
         */
        public boolean isStatus() {
            return status;
        }

        /**
         * @param status the status to set
         */
        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }
    }

    /**
     * It extends ArrayAdapter which Provide the Custom View and also Fill up the List View.
     * <p/>
     * {@link android.widget.ArrayAdapter}
     */

    private class CalraNexInfoAdapter extends ArrayAdapter<ReviewerDetails>
    {
        private ArrayList<ReviewerDetails> calraNexList = new ArrayList<ReviewerDetails>();

        public CalraNexInfoAdapter(Context context, int textViewResourceId, ArrayList<ReviewerDetails> calraNexList)
        {
            super(context, textViewResourceId, calraNexList);

        }

        /**
         * Builds or recycles one row. Row views are reused, so the ViewHolder stored with setTag
         * avoids repeated lookups. The click listener is set again on every call so that it
         * captures the current reviewer's id, name and feedback.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            Log.v("ConvertView", String.valueOf(position));
            ViewHolder holder;
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.review_status_row_layout, null);

                holder = new ViewHolder();

                holder.resume_review_name = (TextView)convertView.findViewById(R.id.text_view_resume_review_status_name);
                holder.resume_review_id = (TextView) convertView.findViewById(R.id.text_view_resume_review_status_id);
                holder.button_review_remind=(Button)convertView.findViewById(R.id.button_resume_review_status_remind);


                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            // Reads from the fragment's arrayList, the same list populate_list passed to the
            // adapter, so position matches the rows the adapter counts.
            final ReviewerDetails reviewer = arrayList.get(position);
            final String name = reviewer.getName();
            final String email = reviewer.getEmail();
            final String feedback= reviewer.getFeedback();
            final String id = reviewer.getId();

            if( name.equalsIgnoreCase("") ) {
                holder.resume_review_name.setText(email);
            }else {
                holder.resume_review_name.setText(name);
            }
            // id is the reviewer's "pk" value from the status reply.
            holder.resume_review_id.setText(id);


            GsonBuilder builder = new GsonBuilder();
            // Log the reviewer details as JSON
            Gson gson = builder.create();
            Log.d("CalraNexStatus", "Status : " + gson.toJson(reviewer) + " : " + reviewer.isStatus());


            // A done reviewer gets a green button with the reviewed label, which opens the
            // feedback. Otherwise the button is blue with the remind label, which sends a
            // reminder.
            if (reviewer.isStatus())
            {
                holder.button_review_remind.setBackgroundResource(R.drawable.btn_green);
                holder.button_review_remind.setText(resources.getString(R.string.resume_review_status_reviewed));
                holder.button_review_remind.setEnabled(true);
            }
            else if(!reviewer.isStatus())
            {
                holder.button_review_remind.setBackgroundResource(R.drawable.btn_blue);
                holder.button_review_remind.setText(resources.getString(R.string.resume_review_status_remind));
                holder.button_review_remind.setEnabled(true);
            }
            final ViewHolder finalHolder = holder;
            holder.button_review_remind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The click reads the label back and compares it with the string resources, so
                    // the action follows whatever the row was last bound with. A label that
                    // matches neither string does nothing.
                    String btnText= finalHolder.button_review_remind.getText().toString();

                    if (btnText.equalsIgnoreCase(resources.getString(R.string.resume_review_status_remind)))
                    {
                        if (GlobalTasks.isNetworkOnline(context))
                        {
                            // The reminder targets this row's id, and an analytics event records
                            // the remind tap.
                            new RemindReview(id).execute();

                            EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                            easyTracker.send(MapBuilder.createEvent("Review", "Review", "Remind Button", null).build());
                        }
                        else {
                            GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message),main,Toast.LENGTH_LONG);
                        }
                    }
                    else if (btnText.equalsIgnoreCase(resources.getString(R.string.resume_review_status_reviewed))) {
                        // context is the activity, which ReviewFeedbackDialog requires because it
                        // casts its context to Activity.
                        ReviewFeedbackDialog reviewFeedbackDialog = new ReviewFeedbackDialog(context, feedback,name);
                        reviewFeedbackDialog.show();

                        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                        easyTracker.send(MapBuilder.createEvent("Review", "Review", "Read Feedback Button", null).build());
                    }
                }
            });
            return convertView;

        }
        /**
         * Caches the three views of a row so recycled rows skip findViewById.
         */
        private class ViewHolder
        {
            TextView resume_review_name;
            TextView resume_review_id;
            Button button_review_remind;
        }

    }

    /**
     * Asks the server to send a reminder to the invited resume reviewer
     * and shows the result to the user.
     */
    class RemindReview extends AsyncTask<Void,Void,Void>
    {
        /**
         * If the request throws, response_code stays 0 and json stays null, so onPostExecute shows
         * the generic message with " : 0".
         */
        ProgressDialog progressDialog;
        String  json, id;
        int     response_code;

        /**
         * The id is appended unchanged to the request path.
         */
        protected RemindReview(String id) {
            this.id=id;
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown on the UI thread before the background work and dismissed in onPostExecute.
            progressDialog=new ProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            Log.d("CalraNexStatus", ""+id);
            // Request the reminder from the server
            try
            {
                // Sends a GET to SERVER_URL + "review/remind/" + id, with the authorization header
                // taken from GlobalTasks.
                HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL + "review/remind/" + id);
                //Setting The HttpGet header as follow
                httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
                HttpClient httpClient = new DefaultHttpClient();
                HttpContext httpContext = new BasicHttpContext();
                try {
                    HttpResponse response = httpClient.execute(httpGet,
                            httpContext);
                    // The status is stored before the body is read, so a failed body read keeps
                    // the code but leaves json null.
                    response_code = response.getStatusLine().getStatusCode();

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    // Only the first line of the body is kept. For a 400 reply, onPostExecute
                    // parses it as a JSON object.
                    json = reader.readLine();
                    Log.d("CalraNexInvite", "" + "response_code : " + response_code);
                }
                catch (ClientProtocolException e) {
                    Log.d("Error On Pause", "");
                    e.printStackTrace();
                }
                catch (IOException e) {
                    Log.d("Error On Pause","IOException");
                    e.printStackTrace();
                }
            } catch (Exception e) {

            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            String error = null;
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            // 200 means the reminder was sent. 400 carries an error object whose code picks the
            // message: "time_remaining" or "email_fail". Any other 400 code, or a 400 body that is not
            // such an object, shows nothing. Every other status shows the generic message with the
            // code, for example " : 500".
            if (response_code == 200)
            {
                GlobalTasks.showToastMessage(resources.getString(R.string.resume_review_status_message),main,Toast.LENGTH_LONG);
            }
            else
            if(response_code == 400)
            {
                // reply stays null when json is null or is not a JSON object. The "error" field is
                // read only when it is present.
                JSONObject reply = null;
                try {
                    reply = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (reply != null && reply.has("error"))
                {
                    try {
                        error = reply.getString("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The "error" value is taken as text, so an object value becomes its JSON text,
                // and it is parsed by Error.fromJson. The resulting code selects the toast.
                com.QualeTra.Error serverError = com.QualeTra.Error.fromJson(error);
                //Getting the error code as per to show specific error message.
                String code = serverError.getCode();
                if(code.equalsIgnoreCase("time_remaining")){
                    GlobalTasks.showToastMessage(resources.getString(R.string.resume_review_status_error_time),main,Toast.LENGTH_LONG);
                }else if(code.equalsIgnoreCase("email_fail")){
                    GlobalTasks.showToastMessage(resources.getString(R.string.resume_review_status_error_email), main, Toast.LENGTH_LONG);
                }

            }
            else
                GlobalTasks.showToastMessage(resources.getString(R.string.server_some_error_occurred) + " : " + response_code, main, Toast.LENGTH_LONG);
        }

    }
    /**
     * Fetches the reviewers of the current resume from the server,
     * fills up the ReviewerDetails array and shows it in the ListView.
     */
    class ShowStatus extends AsyncTask<Void,Void,Void>
    {
        /**
         * Stays 0 until a reply arrives. A request that throws before a status is read leaves 0,
         * and onPostExecute then shows the generic message followed by " 0".
         */
        int response_code=0;
        ProgressDialog progressDialog;
        /**
         * The constructor runs on the caller's thread, so the progress dialog appears as soon as
         * onActivityCreated creates the task, before execute starts the background work.
         */
        public ShowStatus()
        {
            progressDialog=new ProgressDialog(context);
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // main.RESUME_ID selects the resume whose reviewers are listed. The same URL is
                // built again below only for logging.
                HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL + "review?resume_id=" + main.RESUME_ID);
                //Setting The HttpGet header as follow
                httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
                String url = GlobalTasks.SERVER_URL + "review?resume_id=" + main.RESUME_ID;
                Log.d("Url Hit : ", url);
                Log.d("Url Hit : ", GlobalTasks.AUTHORIZATION_TOKEN_KEY);


                HttpClient httpClient = new DefaultHttpClient();
                HttpContext httpContext = new BasicHttpContext();

                HttpResponse response = httpClient.execute(httpGet,httpContext);

                // The status is read before parsing. A body that is not a JSON array makes the
                // JSONArray constructor throw, which the outer catch swallows, leaving
                // reviewerDetails as it was.
                response_code = response.getStatusLine().getStatusCode();

                Log.d("CalraNexStatus", "" + response_code);
                String json=null;

                try
                {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    json = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the first line of the body is parsed. The array is sized to the reply's
                // length, so a reply of two objects yields two reviewers.
                JSONArray array=new JSONArray(json);
                reviewerDetails =new ReviewerDetails[array.length()];
                for (int i=0;i<array.length();i++)
                {
                    // Each element is cast to JSONObject. Any failure jumps to the outer catch and
                    // ends parsing.
                    JSONObject object= (JSONObject) array.get(i);
                    reviewerDetails[i]=new ReviewerDetails();
                    // Each key is optional and read in its own try block, so one bad field leaves
                    // the others set. "done" maps to status and "pk" to id, and getString turns a
                    // numeric pk such as 7 into "7".
                    if (object.has("name"))
                    {
                        try {
                            reviewerDetails[i].setName(object.getString("name"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (object.has("email"))
                    {
                        try {
                            reviewerDetails[i].setEmail(object.getString("email"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(object.has("done"))
                    {
                        try {
                            reviewerDetails[i].setStatus(object.getBoolean("done"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(object.has("feedback"))
                    {
                        try {
                            reviewerDetails[i].setFeedback(object.getString("feedback"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(object.has("pk"))
                    {
                        try {

                            reviewerDetails[i].setId(object.getString("pk"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            if(progressDialog.isShowing())
                progressDialog.dismiss();
            // Only a 200 reply fills the list. A 401 shows the unauthorized message, and any other
            // code shows the generic message with the code, for example " 404".
            if (response_code == 200)
            {
                try{
                    // A NullPointerException from populate_list, raised when no reviewers were
                    // parsed, is caught here, so the list keeps its empty view.
                    populate_list();
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }

                GsonBuilder builder = new GsonBuilder();

                // Log the reviewer details as JSON
                Gson gson = builder.create();

                Log.d("CalraNexStatus", "" + (reviewerDetails == null ? 0 : reviewerDetails.length) + " : " + gson.toJson(reviewerDetails));
            }
            else if (response_code == 401)
            {
                GlobalTasks.showToastMessage(resources.getString(R.string.server_error_unauthorized), main, Toast.LENGTH_LONG);
            }
            else
            {
                GlobalTasks.showToastMessage(resources.getString(R.string.server_some_error_occurred) + " " + response_code, main, Toast.LENGTH_LONG);
            }
        }
    }
}
