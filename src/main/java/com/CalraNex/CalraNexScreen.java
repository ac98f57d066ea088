/*
 * Shows a résumé passed in as a JSON string so a reviewer can read it and send written feedback.
 * onCreateView reads the "Resume" and "Id" fragment arguments, and parseJson fills generalInfo,
 * objective and one model array per section before the view exists. onViewCreated then builds the
 * screen from those fields: a contact block, the objective, and six sections, each a header row
 * followed by one inflated row per entry or a single row with its empty-section message. The send
 * button starts SendFeedback, which posts the typed text to the server under reviewId off the main
 * thread and closes the screen on status 200. Analytics events record each screen start and each
 * send.
 */
package com.CalraNex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.db.Achievements;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TextWatcher only so it can register itself on the feedback box; all three callbacks
 * are empty, so typing triggers no work and the send button reads the text directly when tapped.
 */
public class CalraNexScreen extends Fragment implements TextWatcher{

    /**
     * Set from getActivity() at the end of onCreateView, after parsing; onViewCreated uses it to
     * obtain the layout inflater for the section rows, so it must be set before the view is
     * populated.
     */
    Context context;
    /**
     * Taken from the activity in onCreateView; SendFeedback reads its success and error toast
     * strings from it.
     */
    Resources resources;
    /**
     * Host activity, cast in onCreateView. onStart uses it for analytics, and SendFeedback uses it
     * for the progress dialog, toasts, back navigation and the keyboard service, so all of these
     * depend on onCreateView having run first.
     */
    MainActivity main;
    ViewGroup layoutAction;

    /**
     * Comes from the "Id" argument and becomes the path segment of the feedback POST, e.g. an id
     * of 42 gives SERVER_URL + "review/42/".
     */
    String reviewId;

    /**
     * Created fresh in onCreateView before parseJson, so its setters can be called, and
     * onViewCreated can read it, even when the JSON has no personal_info.
     */
    GeneralInfo generalInfo;
    Objective objective;
    /**
     * Section arrays are allocated by parseJson only when the JSON contains the matching key.
     * onViewCreated reads .length on each one, so the JSON must contain all six keys
     * (achievements, educations, experiences, skills, professionalsummaries, references) as arrays
     * before the view is built.
     */
    Achievements achievements[];
    Education education[];
    Experience experience[];
    Skills skills[];
    Summary summary[];
    References references[];


    /**
     * Parses the arguments before returning the view, so every model field is ready by the time
     * onViewCreated fills the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View rootView= inflater.inflate(R.layout.resume_review_screen, container, false);

        main=(MainActivity)getActivity();
        resources=main.getResources();
        layoutAction = (ViewGroup)main.findViewById(R.id.layout_custom);

        // These two objects exist before parsing because parseJson writes into them instead of
        // creating them.
        generalInfo=new GeneralInfo();
        objective=new Objective();
        // The "Resume" argument carries the whole profile as JSON text; the "Id" argument
        // identifies the review that feedback is posted to.
        String profileData=getArguments().getString("Resume");

        reviewId = getArguments().getString("Id");
        Log.d("CalraNexScreen",profileData);
        parseJson(profileData);
        // Assigned after parseJson. Nothing in parsing needs it; it is first read in
        // onViewCreated.
        context = getActivity();
        return rootView;
    }

  /**
   * Shows the action bar with the title and home icon turned off and the custom save layout as its
   * content, with that layout's save button hidden.
   */
  public void initActionBar()
    {
        final ActionBar mActionBar = main.getSupportActionBar();
        mActionBar.show();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(main);
        View mCustomView = mInflater.inflate(R.layout.custom_action_layout_save, null);
        ImageButton btn_save=(ImageButton)mCustomView.findViewById(R.id.btn_save);
        btn_save.setVisibility(View.GONE);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }
    public void renderData()
    {
        View view=getView();

    }

    /**
     * Runs after onCreateView has returned and parsing is done. It fills the fixed contact and
     * objective views, then appends six sections to one LinearLayout in this order: summary,
     * education, experience, skills, achievements, references. It also wires the send button and
     * the text listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)view.findViewById(R.id.reviewee_name)).setText(generalInfo.getFirstName()+" "+generalInfo.getLastName());
        ((TextView)view.findViewById(R.id.reviewee_email)).setText(generalInfo.getEmail());
        ((TextView)view.findViewById(R.id.reviewee_phone)).setText(generalInfo.getContact_no());
        ((TextView)view.findViewById(R.id.reviewee_address)).setText(generalInfo.getAddress()+" "+generalInfo.getCity()+" "+generalInfo.getPincode());

        // Email, phone and address are made visible only when non-empty; otherwise they keep the
        // visibility the layout gives them. The address text joins address, city and pin with
        // single spaces, e.g. "a", "b" and "c" give "a b c".
        if(!generalInfo.getEmail().equalsIgnoreCase(""))
        {
            ((TextView)view.findViewById(R.id.reviewee_email)).setVisibility(view.VISIBLE);
        }
        if(!generalInfo.getContact_no().equalsIgnoreCase(""))
        {
            ((TextView)view.findViewById(R.id.reviewee_phone)).setVisibility(view.VISIBLE);
        }
        if(!generalInfo.getAddress().equalsIgnoreCase(""))
        {
            ((TextView)view.findViewById(R.id.reviewee_address)).setVisibility(view.VISIBLE);
        }

        ((TextView)view.findViewById(R.id.reviewee_objective)).setText(objective.getDescription());
        // An empty objective hides its text view and shows the root layout's empty_section_message
        // in its place.
        if(objective.getDescription().equalsIgnoreCase(""))
        {
            ((TextView)view.findViewById(R.id.reviewee_objective)).setVisibility(view.GONE);
            ((TextView)view.findViewById(R.id.empty_section_message)).setVisibility(view.VISIBLE);
        }


        // Every section header and row below is appended to this container, so the order of the
        // addView calls is the on-screen order.
        LinearLayout review_screen_parent_linear = (LinearLayout)view.findViewById(R.id.resume_review_screen_parent_linear);

        // Uses the context stored in onCreateView; rows are inflated with no parent and then
        // attached through addView.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This header is inflated here but used only for the experience section further down, and
        // no background colour is set on it, unlike the other section headers.
        View header_layout = inflater.inflate(R.layout.review_screen_header_info, null);
        TextView review_screen_header_textview = (TextView)header_layout.findViewById(R.id.review_screen_header_textview);

        //render data of the summaries
        View su_header_layout = inflater.inflate(R.layout.review_screen_header_info, null);
        // Section colours alternate: summary and achievements use yellow_medium; education, skills
        // and references use yellow_light.
        su_header_layout.setBackgroundColor(getResources().getColor(R.color.yellow_medium));
        TextView su_header_textview = (TextView)su_header_layout.findViewById(R.id.review_screen_header_textview);
        su_header_textview.setText(R.string.resume_review_screen_summary_info);
        review_screen_parent_linear.addView(su_header_layout);
        // With no summaries, a single row is added with its empty-section message visible;
        // otherwise the loop adds one row per entry, each showing the review_screen_info_2 slot.
        if(summary.length == 0) {
            View section_layout = inflater.inflate(R.layout.review_screen_section_info, null);
            section_layout.setBackgroundColor(getResources().getColor(R.color.yellow_medium));
            TextView emptySectionMessage = (TextView) section_layout.findViewById(R.id.empty_section_message);
            emptySectionMessage.setVisibility(View.VISIBLE);
            review_screen_parent_linear.addView(section_layout);
        }
        for(int i = 0 ; i < summary.length ; i++)
        {
            View section_layout = inflater.inflate(R.layout.review_screen_section_info, null);
            section_layout.setBackgroundColor(getResources().getColor(R.color.yellow_medium));
            TextView summaryText = (TextView)section_layout.findViewById(R.id.review_screen_info_2);
            summaryText.setVisibility(View.VISIBLE);
            // A null description leaves the slot visible with whatever text the layout gives it.
            if(summary[i].getDescription()!= null)
            {
                summaryText.setText(summary[i].getDescription());
            }
            review_screen_parent_linear.addView(section_layout);

        }

        //render data of the educations
        View edu_header_layout = inflater.inflate(R.layout.review_screen_header_info, null);
        edu_header_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
        TextView edu_header_textview = (TextView)edu_header_layout.findViewById(R.id.review_screen_header_textview);
        edu_header_textview.setText(R.string.resume_review_screen_education_info);
        review_screen_parent_linear.addView(edu_header_layout);
        // Education follows the same pattern but uses its own row layout; the empty case logs the
        // length, which is 0 here.
        if(education.length == 0) {
            Log.d("CalraNexScreen", "Education Length : " + education.length);
            View layout = inflater.inflate(R.layout.review_screen_education_info, null);
            TextView emptySectionMessage = (TextView) layout.findViewById(R.id.empty_section_message);
            emptySectionMessage.setVisibility(View.VISIBLE);
            layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
            review_screen_parent_linear.addView(layout);

        }
        for(int i = 0 ; i < education.length ; i++)
        {
            View education_layout = inflater.inflate(R.layout.review_screen_education_info, null);
            education_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
            TextView educationSchool = (TextView)education_layout.findViewById(R.id.review_screen_edu_company);
            TextView educationDate = (TextView)education_layout.findViewById(R.id.review_screen_edu_date);
            TextView educationDegree = (TextView)education_layout.findViewById(R.id.review_screen_edu_desc);
            educationSchool.setVisibility(View.VISIBLE);
            educationDate.setVisibility(View.VISIBLE);
            educationDegree.setVisibility(View.VISIBLE);

            if(education[i].getSchool_name()!= null)
            {
                educationSchool.setText(education[i].getSchool_name());
            }
            // The date line is set only when both ends are present, e.g. "F" and "T" give "F - T".
            // If either end is null, the view stays visible with the layout's text.
            if(education[i].getFrom_date() != null && education[i].getTo_date() != null)
            {
                educationDate.setText(education[i].getFrom_date()+" - "+education[i].getTo_date());
            }
            if(education[i].getDegree_name()!= null)
            {
                educationDegree.setText(education[i].getDegree_name());
            }
            review_screen_parent_linear.addView(education_layout);
        }

        //render data of the experience
        review_screen_header_textview.setText(R.string.resume_review_screen_experience_info);
        review_screen_parent_linear.addView(header_layout);
        // The empty experience row and the experience rows get no background colour of their own.
        if(experience.length == 0){
            View experience_layout = inflater.inflate(R.layout.review_screen_experience_info, null);
            TextView emptySectionMessage = (TextView) experience_layout.findViewById(R.id.empty_section_message);
            emptySectionMessage.setVisibility(View.VISIBLE);
            review_screen_parent_linear.addView(experience_layout);
        }
        for(int i = 0 ; i < experience.length ; i++)
        {
            View experience_layout = inflater.inflate(R.layout.review_screen_experience_info, null);
            TextView experienceCompany = (TextView)experience_layout.findViewById(R.id.review_screen_exp_company);
            TextView experienceYear = (TextView)experience_layout.findViewById(R.id.review_screen_exp_date);
            TextView experienceDesc= (TextView)experience_layout.findViewById(R.id.review_screen_exp_desc);
            experienceCompany.setVisibility(View.VISIBLE);
            experienceYear.setVisibility(View.VISIBLE);
            experienceDesc.setVisibility(View.VISIBLE);
            if(experience[i].getCompany_name() != null) {
                experienceCompany.setText(experience[i].getCompany_name());
            }
            // Same rule as education: both dates must be present before the "from - to" text is
            // set.
            if(experience[i].getFrom_date() != null && experience[i].getTo_date() != null)
            {
                experienceYear.setText(experience[i].getFrom_date()+" - "+experience[i].getTo_date());
            }
            if(experience[i].getDescription() != null)
            {
                experienceDesc.setText(experience[i].getDescription());
            }
            review_screen_parent_linear.addView(experience_layout);

        }

        //render data of the skills
        View skills_header_layout = inflater.inflate(R.layout.review_screen_header_info, null);
        skills_header_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
        TextView skills_header_textview = (TextView)skills_header_layout.findViewById(R.id.review_screen_header_textview);
        skills_header_textview.setText(R.string.resume_review_screen_skills_info);
        review_screen_parent_linear.addView(skills_header_layout);
        if(skills.length == 0) {
            View skill_layout = inflater.inflate(R.layout.review_screen_section_info, null);
            skill_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
            TextView emptySectionMessage = (TextView) skill_layout.findViewById(R.id.empty_section_message);
            emptySectionMessage.setVisibility(View.VISIBLE);
            review_screen_parent_linear.addView(skill_layout);
        }
        // Skills reuse review_screen_section_info but fill the review_screen_info_3 slot, while
        // summaries fill review_screen_info_2 in the same layout.
        for(int i = 0 ; i < skills.length ; i++)
        {
            View skill_layout = inflater.inflate(R.layout.review_screen_section_info, null);
            skill_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
            TextView skillName = (TextView)skill_layout.findViewById(R.id.review_screen_info_3);
            skillName.setVisibility(View.VISIBLE);
            if(skills[i].getSkill_name() != null)
            {
                skillName.setText(skills[i].getSkill_name());
            }
            review_screen_parent_linear.addView(skill_layout);

        }

        //render data of the achievements
        View ac_header_layout = inflater.inflate(R.layout.review_screen_header_info, null);
        ac_header_layout.setBackgroundColor(getResources().getColor(R.color.yellow_medium));
        TextView ac_header_textview = (TextView)ac_header_layout.findViewById(R.id.review_screen_header_textview);
        ac_header_textview.setText(R.string.resume_review_screen_achievements_info);
        review_screen_parent_linear.addView(ac_header_layout);
        if(achievements.length == 0){
            View ach_layout = inflater.inflate(R.layout.review_screen_achievements_info, null);
            TextView emptySectionMessage = (TextView) ach_layout.findViewById(R.id.empty_section_message);
            ach_layout.setBackgroundColor(getResources().getColor(R.color.yellow_medium));
            emptySectionMessage.setVisibility(View.VISIBLE);
            review_screen_parent_linear.addView(ach_layout);
        }
        for (int i = 0; i < achievements.length; i++) {
            View section_layout = inflater.inflate(R.layout.review_screen_achievements_info, null);
            section_layout.setBackgroundColor(getResources().getColor(R.color.yellow_medium));
            TextView achievementName = (TextView) section_layout.findViewById(R.id.review_screen_ach_company);
            TextView achievementDesc = (TextView) section_layout.findViewById(R.id.review_screen_ach_desc);
            // award name and date are shown together in one line
            String award_name_date = null;
            if (achievements[i].getAward_name() != null) {
                award_name_date = achievements[i].getAward_name();
            }
            if (achievements[i].getDate() != null) {
                award_name_date = award_name_date + " (" + achievements[i].getDate() + ") ";
            }
            if (award_name_date != null) {
                achievementName.setText(award_name_date);
                achievementName.setVisibility(View.VISIBLE);
            }
            // The description view is made visible only when there is text to show.
            if (achievements[i].getDescription() != null) {
                achievementDesc.setText(achievements[i].getDescription());
                achievementDesc.setVisibility(View.VISIBLE);
            }
            review_screen_parent_linear.addView(section_layout);

        }

        //render data of the references
        View ref_header_layout = inflater.inflate(R.layout.review_screen_header_info, null);
        ref_header_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
        TextView ref_header_textview = (TextView)ref_header_layout.findViewById(R.id.review_screen_header_textview);
        ref_header_textview.setText(R.string.resume_review_screen_references_info);
        review_screen_parent_linear.addView(ref_header_layout);


        // The empty references row gets no background colour; the per-entry rows below use
        // yellow_light.
        if(references.length == 0)
        {
            View ref_layout = inflater.inflate(R.layout.review_screen_reference_info, null);
            TextView refEmptyMessage = (TextView)ref_layout.findViewById(R.id.empty_section_message);
            refEmptyMessage.setVisibility(View.VISIBLE);
            review_screen_parent_linear.addView(ref_layout);
        }

        for(int i = 0 ; i < references.length ; i++)
        {
            View section_layout = inflater.inflate(R.layout.review_screen_reference_info, null);
            section_layout.setBackgroundColor(getResources().getColor(R.color.yellow_light));
            TextView referenceName = (TextView)section_layout.findViewById(R.id.review_screen_ref_name);
            TextView referenceEmail = (TextView)section_layout.findViewById(R.id.review_screen_ref_email);
            TextView referenceCompany = (TextView)section_layout.findViewById(R.id.review_screen_ref_company);
            TextView referenceDesignation = (TextView)section_layout.findViewById(R.id.review_screen_ref_designation);
            TextView referenceDesc = (TextView)section_layout.findViewById(R.id.review_screen_ref_desc);

            // Each of the five reference fields is made visible only when its value is non-null,
            // so a reference with only a name shows a single line.
            if(references[i].getName() != null) {
                referenceName.setText(references[i].getName());
                referenceName.setVisibility(View.VISIBLE);
            }
            if(references[i].getEmail()!= null) {
                referenceEmail.setText(references[i].getEmail());
                referenceEmail.setVisibility(View.VISIBLE);
            }
            if(references[i].getCompany()!= null) {
                referenceCompany.setText(references[i].getCompany());
                referenceCompany.setVisibility(View.VISIBLE);
            }
            if(references[i].getDesignation()!= null) {
                referenceDesignation.setText(references[i].getDesignation());
                referenceDesignation.setVisibility(View.VISIBLE);
            }
            if(references[i].getDescription()!= null)
            {
                referenceDesc.setText(references[i].getDescription());
                referenceDesc.setVisibility(View.VISIBLE);
            }
            review_screen_parent_linear.addView(section_layout);
        }

        // The button looks up the feedback box again at click time through getView(), rather than
        // through a field, so it always reads the current text.
        Button buttonSendFeedback = (Button)view.findViewById(R.id.button_send_resume_feedback);
        buttonSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView txtfeedback = (TextView)getView().findViewById(R.id.review_screen_feedback);
                // Only exactly empty text is refused; feedback made of spaces passes this check
                // and is sent.
                if(txtfeedback.getText().toString().equalsIgnoreCase("")) {
                    GlobalTasks.showToastMessage("Enter a feedback", main, 1);
                } else {
                    // The task starts before the analytics event is sent. The event uses category
                    // and action "Review" and label "Feedback Send Button", and is sent for every
                    // non-empty attempt whether or not the post succeeds.
                    new SendFeedback().execute();
                    EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                    easyTracker.send(MapBuilder
                            .createEvent("Review", "Review","Feedback Send Button", null)
                            .build());

                }
            }
        });

        TextView txtfeedback = (TextView)view.findViewById(R.id.review_screen_feedback);
        txtfeedback.addTextChangedListener(this);
    }



    /**
     * Posts the feedback off the UI thread. onPreExecute shows a progress dialog, doInBackground
     * makes the HTTP call and records the status code, and onPostExecute dismisses the dialog and
     * reacts to that code on the UI thread.
     */
    class SendFeedback extends AsyncTask<Void,Void,Void>
    {
        /**
         * Assigned in doInBackground and read in onPostExecute to get the window token used to
         * hide the keyboard.
         */
        TextView txtfeedback;
        ProgressDialog progressDialog;
        /**
         * Stays at the int default of 0 when the request throws before any response arrives, so
         * the error toast then ends in 0.
         */
        int response_code;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(main);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the current feedback text at send time, so edits made after tapping, but
            // before this runs, are included.
            txtfeedback = (TextView)getView().findViewById(R.id.review_screen_feedback);
            String feedback=txtfeedback.getText().toString();
            HttpClient httpclient = new DefaultHttpClient();
            // The review id forms the URL path, and the authorization header is added before the
            // body is built.
            HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL+"review/"+reviewId+"/");
            httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
            HttpResponse response=null;
            try {
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("feedback",feedback));

                try {
                    // If encoding fails, the stack trace is printed and the post still goes out,
                    // without a body.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Any exception from the call is caught below, so the method always returns null
                // and onPostExecute always runs.
                response = httpclient.execute(httppost);
                response_code=response.getStatusLine().getStatusCode();
                Log.d("CalraNexScreen", "response_code : " + response_code);
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before either outcome is reported.
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Only status 200 counts as success. Any other status, including 0 from a failed
            // request, shows the generic error string with the code appended, e.g. 500 gives the
            // message followed by "500".
            if(response_code==200)
            {
                GlobalTasks.showToastMessage(resources.getString(R.string.CalraNexScreen_feedback_success),main,1);
                // Navigates back first and then hides the keyboard, using the feedback view's
                // window token captured in doInBackground.
                main.onBackPressed();
                InputMethodManager imm = (InputMethodManager)main.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(txtfeedback.getWindowToken(), 0);
            }
            else
            {
                GlobalTasks.showToastMessage(resources.getString(R.string.server_some_error_occurred)+response_code,main,1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Fills generalInfo, objective and the section arrays, in this order: personal_info,
     * objectives, experiences, educations, professionalsummaries, references, achievements,
     * skills. A JSONException at the top level, such as malformed input or a section value that is
     * not an array, stops parsing at that point and leaves the later arrays unallocated. Errors
     * inside a single entry are caught per entry, and the loop moves on to the next one.
     */
    public void parseJson(String profileDataString)
    {
        JSONObject profileData=null;
        try {
            profileData=new JSONObject(profileDataString);

            if (profileData.has("personal_info")) {
                // The personal_info value is re-parsed from its string form, so it works whether
                // the value is a nested object or a string holding JSON text.
                JSONObject personalInfo = new JSONObject(profileData.getString("personal_info"));
                // Each personal field is copied only when the key exists and its text is not the
                // literal "null", which is what getString yields for a JSON null. Such fields keep
                // whatever generalInfo already held.
                if (personalInfo.has("firstName") && !"null".equals(personalInfo.getString("firstName"))) {
                    Log.d("Google Name", personalInfo.getString("firstName"));
                    generalInfo.setFirstName(personalInfo.getString("firstName"));
                }
                if (personalInfo.has("lastName") && !"null".equals(personalInfo.getString("lastName"))) {
                    Log.d("Google Name", personalInfo.getString("lastName"));
                    generalInfo.setLastName(personalInfo.getString("lastName"));
                }
                if (personalInfo.has("email") && !"null".equals(personalInfo.getString("email"))) {
                    generalInfo.setEmail(personalInfo.getString("email"));
                }
                if (personalInfo.has("city") && !"null".equals(personalInfo.getString("city"))) {
                    generalInfo.setCity(personalInfo.getString("city"));
                }
                if (personalInfo.has("contact_number") && !"null".equals(personalInfo.getString("contact_number"))) {
                    generalInfo.setContact_no(personalInfo.getString("contact_number"));
                }
                if (personalInfo.has("pin_number") && !"null".equals(personalInfo.getString("pin_number"))) {
                    generalInfo.setPincode(personalInfo.getString("pin_number"));
                }
            }
            if(profileData.has("objectives"))
            {
                JSONArray objectives=profileData.getJSONArray("objectives");
                // Every entry that has "objective" overwrites the same description, so the last
                // one wins, e.g. [{"objective":"A"},{"objective":"B"}] leaves "B".
                for(int i=0;i<objectives.length();i++)
                {
                    try{
                        // A non-object entry fails this cast. The exception is caught here, so
                        // only that entry is skipped.
                        JSONObject json=(JSONObject)objectives.get(i);
                        if (json.has("objective")) {
                            objective.setDescription(json.getString("objective"));
                            Log.d("Objective desc set",objective.getDescription());
                        }
                    }
                    catch(Exception j)
                    {
                        j.printStackTrace();
                    }
                }
            }
            if(profileData.has("experiences"))
            {
                JSONArray exp=profileData.getJSONArray("experiences");
                // The array is sized from the JSON length, so an empty JSON array gives a
                // zero-length array, which onViewCreated renders as the empty-section row.
                experience = new Experience[exp.length()];
                if(exp.length()!=0)
                {
                    for(int i=0;i<exp.length();i++)
                    {
                    // The slot is filled before the try block, so an entry that fails partway
                    // still leaves a non-null object holding only the fields set before the
                    // failure. The render loops therefore never see a null element.
                    experience[i]  = new Experience();
                        try{
                            JSONObject json=(JSONObject)exp.get(i);
                            // Unlike personal_info, values here are stored as returned, so a JSON
                            // null arrives as the text "null" and is displayed as such.
                            if (json.has("company_name")) {
                                experience[i].setCompany_name(json.getString("company_name"));
                                Log.d("Experience desc set",objective.getDescription());
                            }
                            if (json.has("from_date")) {
                                experience[i].setFrom_date(json.getString("from_date"));
                            }
                            if (json.has("to_date")) {
                                experience[i].setTo_date(json.getString("to_date"));
                            }
                            if (json.has("job_description")) {
                                experience[i].setDescription(json.getString("job_description"));
                            }

                        }
                        catch(Exception j)
                        {
                            j.printStackTrace();
                        }
                    }
                }

            }
            if(profileData.has("educations"))
            {
                JSONArray educationsJson=profileData.getJSONArray("educations");
                // Education uses the same pattern, mapping "course_name" to the degree name.
                education = new Education[educationsJson.length()];
                if(educationsJson.length()!=0)
                {
                for(int i=0;i<educationsJson.length();i++)
                {
                    education[i]  = new Education();
                    try{
                        JSONObject json=(JSONObject)educationsJson.get(i);
                        if (json.has("school_name")) {
                            education[i].setSchool_name(json.getString("school_name"));
                            Log.d("Experience desc set",objective.getDescription());
                        }
                        if (json.has("from_date")) {
                            education[i].setFrom_date(json.getString("from_date"));
                        }
                        if (json.has("to_date")) {
                            education[i].setTo_date(json.getString("to_date"));
                        }
                        if (json.has("course_name")) {
                            education[i].setDegree_name(json.getString("course_name"));
                        }

                    }
                    catch(Exception j)
                    {
                        j.printStackTrace();
                    }
                }
                }

                }
            if(profileData.has("professionalsummaries"))
            {
                JSONArray summariesJson=profileData.getJSONArray("professionalsummaries");
                // Only "professional_summary" is read from each summary entry; any other keys are
                // ignored.
                summary = new Summary[summariesJson.length()];
                if(summariesJson.length()!=0)
                {
                    for(int i=0;i<summariesJson.length();i++)
                    {
                        summary[i]  = new Summary();
                        try{
                            JSONObject json=(JSONObject)summariesJson.get(i);
                            if (json.has("professional_summary")) {
                                summary[i].setDescription(json.getString("professional_summary"));
                            }


                        }
                        catch(Exception j)
                        {
                            j.printStackTrace();
                        }
                    }}
            }
            if(profileData.has("references"))
            {
                JSONArray referencesJson=profileData.getJSONArray("references");
                // Reference keys map as coworker_name to name, company_name to company,
                // coworker_designation to designation, coworker_email to email, and description to
                // description.
                references = new References[referencesJson.length()];
                if(referencesJson.length()!=0)
                {
                    for(int i=0;i<referencesJson.length();i++)
                    {
                        references[i]  = new References();
                        try{
                            JSONObject json=(JSONObject)referencesJson.get(i);
                            if (json.has("coworker_name")) {
                                references[i].setName(json.getString("coworker_name"));
                                Log.d("Experience desc set",objective.getDescription());
                            }
                            if (json.has("company_name")) {
                                references[i].setCompany(json.getString("company_name"));
                            }
                            if (json.has("coworker_designation")) {
                                references[i].setDesignation(json.getString("coworker_designation"));
                            }
                            if (json.has("coworker_email")) {
                                references[i].setEmail(json.getString("coworker_email"));
                            }
                            if (json.has("description")) {
                                references[i].setDescription(json.getString("description"));
                            }

                        }
                        catch(Exception j)
                        {
                            j.printStackTrace();
                        }
                    }}
            }
            if(profileData.has("achievements"))
            {
                JSONArray achievementsJson=profileData.getJSONArray("achievements");
                // The award date comes from "date_of_award". onViewCreated later joins it to the
                // award name on one line.
                achievements = new Achievements[achievementsJson.length()];
                if(achievementsJson.length()!=0)
                {
                for(int i=0;i<achievementsJson.length();i++)
                {
                    achievements[i]  = new Achievements();
                    try{
                        JSONObject json=(JSONObject)achievementsJson.get(i);
                        if (json.has("award_name")) {
                            achievements[i].setAward_name(json.getString("award_name"));
                            Log.d("Experience desc set",objective.getDescription());
                        }
                        if (json.has("date_of_award")) {
                            achievements[i].setDate(json.getString("date_of_award"));
                        }
                        if (json.has("description")) {
                            achievements[i].setDescription(json.getString("description"));
                        }

                    }
                    catch(Exception j)
                    {
                        j.printStackTrace();
                    }
                }
            }}
            if(profileData.has("skills"))
            {
                JSONArray skillsJson=profileData.getJSONArray("skills");
                // Skills go straight into the loop without a length check; a zero-length array
                // simply skips it.
                skills = new Skills[skillsJson.length()];
                for(int i=0;i<skillsJson.length();i++)
                {
                    skills[i]  = new Skills();
                    try{
                        JSONObject json=(JSONObject)skillsJson.get(i);
                        if (json.has("skill")) {
                            skills[i].setSkill_name(json.getString("skill"));
                        }

                    }
                    catch(Exception j)
                    {
                        j.printStackTrace();
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        renderData();
    }



    /**
     * Sets the analytics screen name and sends a screen view each time the fragment starts. This
     * relies on main, which onCreateView assigns before onStart runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        //Google Analytics
        EasyTracker easyTracker = EasyTracker.getInstance(main);
        easyTracker.set("&cd", "Resume Review Screen");
        easyTracker.send(MapBuilder.createAppView().build());
    }
}
