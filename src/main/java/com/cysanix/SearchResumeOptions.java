/*
 * Fragment that searches resumes on a server by profession and city and lists the results.
 * onViewCreated starts a search at once, and the filter panel, the apply button and onResume's GPS
 * lookup each start another through loadResumesAroundMe. Each search is a new GetResumes task. It
 * shows the progress bar, sends a GET in the background with the two search fields
 * professionToSearch and cityToSearch, and on HTTP 200 passes the first line of the reply to
 * ParseSearchedResumes, which also gets the list view. The location field clears itself when its
 * right-hand drawable is touched.
 */
package com.cysanix;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.components.GPSTracker;
import com.db.Db_Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchResumeOptions extends Fragment {

    String TAG = "SearchResumeOptions";

    ListView resumeList;
    AutoCompleteTextView textLocation, textProfession;
    TextView filterResumeView;
    LinearLayout filterViewLayout;
    MainActivity mainActivity;
    Button applyFilter;
    ProgressBar searchResumeProgress;

    /**
     * professionToSearch starts empty and cityToSearch starts null. Both are read on GetResumes'
     * background thread when a search runs, so the values used are the ones set when that search
     * runs.
     */
    String professionToSearch = "", cityToSearch;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.search_resumes_options, container, false);

        mainActivity = (MainActivity) getActivity();
        mainActivity.getSupportActionBar().hide();

        View customNav = mainActivity.findViewById(R.id.layout_custom);
        // The activity's own bar is set up only if its layout holds it: it is shown with the next
        // button hidden, the back button visible and the jobs title.
        if (customNav != null && customNav.getId() == R.id.layout_custom) {
            customNav.setVisibility(View.VISIBLE);
            customNav.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
            View btnPrev = customNav.findViewById(R.id.btn_prev);
            btnPrev.setVisibility(View.VISIBLE);
            ((TextView) customNav.findViewById(R.id.actionbar_title)).setText(
                    mainActivity.resources.getString(R.string.screen_title_jobs));

            // Back button
            btnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    mainActivity.onBackPressed();
                }
            });
        }

        return rootView;
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textLocation = (AutoCompleteTextView) view.findViewById(R.id.job_location);
        textProfession = (AutoCompleteTextView) view.findViewById(R.id.job_profession);
        filterResumeView = (TextView) view.findViewById(R.id.filter_resumes);
        filterViewLayout = (LinearLayout) view.findViewById(R.id.search_fields);
        resumeList = (ListView) view.findViewById(R.id.resumeList);
        applyFilter = (Button) view.findViewById(R.id.applyButton);
        searchResumeProgress = (ProgressBar) view.findViewById(R.id.search_resume_progress);

        // This first search runs before any filter is applied, with an empty profession and
        // whatever city has been set so far.
        loadResumesAroundMe();
        resumeList.setEmptyView(view.findViewById(R.id.emptyView));

        filterResumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the hidden panel gives its space back to the
                // list.
                if (filterViewLayout.getVisibility() == View.VISIBLE)
                    filterViewLayout.setVisibility(View.GONE);
                else
                    filterViewLayout.setVisibility(View.VISIBLE);
            }
        });

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a field holding only spaces searches as empty; the
                // panel is hidden once the search has started.
                professionToSearch = textProfession.getText().toString().trim();
                cityToSearch = textLocation.getText().toString().trim();
                loadResumesAroundMe();
                filterViewLayout.setVisibility(View.GONE);
            }
        });

        // A touch on the field's right-hand drawable clears the field. clearText returns false, so
        // the touch is not consumed and the field still handles it as usual.
        textLocation.setOnTouchListener(new RightDrawableOnTouchListener(textLocation) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                Log.d(TAG, "SearchResumeOptions : Clicked");
                return clearText(textLocation);
            }
        });
    }

    /**
     * When the location is known and no city is typed, the search around me runs again with the
     * location's city.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new tracker is made on every resume, so the location is read afresh each time the
        // fragment comes back.
        GPSTracker gps = new GPSTracker(mainActivity);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            String stringLatitude = String.valueOf(gps.latitude);
            String stringLongitude = String.valueOf(gps.longitude);
            Log.d(TAG, "GPSTracker : " + stringLatitude + " : " + stringLongitude);
            // The city is looked up only while the location field is empty, so a city the user has
            // typed is never replaced by the GPS city.
            if (textLocation.getText().toString().trim().length() == 0) {
                try {
                    // Only one address is asked for. If the geocoder finds none, get(0) throws;
                    // the catch below logs it, and cityToSearch and the list are left as they
                    // were.
                    cityToSearch = new Geocoder(mainActivity).getFromLocation(gps.latitude, gps.longitude, 1).get(0).getLocality();
                    loadResumesAroundMe();
                } catch (Exception e) {
                    Log.d(TAG, "Geocoder : " + e);
                }
            }
        } else {
            // With no location the user is shown the settings alert and no GPS-based search is
            // started.
            gps.showSettingsAlert();
        }

        Log.d("GPSTracker", "Out : " + gps.canGetLocation());
    }

    private boolean clearText(View view) {
        ((TextView)view).setText("");
        return false;
    }

    public void loadResumesAroundMe() {
        // An AsyncTask can run only once, so each search makes a new task. Searches started close
        // together may overlap, and each one hides the shared progress bar when it finishes.
        new GetResumes(searchResumeProgress).execute();

    }

    class GetResumes extends AsyncTask<Void,Void,Void> {
        /**
         * Stays 0 when the request throws, so both checks against 200 skip the reading and parsing
         * steps.
         */
        int responseCode;
        HttpResponse response;
        String userJson;
        ProgressBar progressBar;
        ParseSearchedResumes parseSearchedResumes;

        GetResumes(ProgressBar progressBar) {
            this.progressBar = progressBar;
            // The bar is shown in the constructor, on the thread that creates the task, before
            // execute runs.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... params) {
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet;

                // Both values are URL-encoded as UTF-8, so a profession of "web dev" is sent as
                // web+dev. String.valueOf turns a null cityToSearch into the text "null".
                httpGet = new HttpGet(GlobalTasks.SERVER_URL + "basicsearch/?profession="
                        + URLEncoder.encode(String.valueOf(professionToSearch), "UTF-8")
                        + "&city=" + URLEncoder.encode(String.valueOf(cityToSearch), "UTF-8"));
                httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
                response = httpclient.execute(httpGet);


                responseCode = response.getStatusLine().getStatusCode();

            } catch(Exception ex) {
                Log.d(TAG, "Network exception");
                ex.printStackTrace();
            }
            Log.d(TAG,"GetResumes response code : " + responseCode);
            // Only a 200 reply is read; other codes leave userJson null and do nothing after the
            // task.
            if (responseCode == 200) {
                Log.d(TAG, "1");
                BufferedReader reader = null;
                try {
                    Log.d(TAG, "2");
                    reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    Log.d(TAG, "3");
                    // Only the first line of the body is kept, so the reply is expected to arrive
                    // on one line.
                    userJson = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the UI thread, which is why the parse task can be handed the list view
            // and the progress bar here.
            if (responseCode == 200) {
                try {
                    Log.d(TAG, "3");
                    // A handler of its own: the parse sets its resume_id to the found resumes' ids,
                    // while geninfo_db must keep selecting the user's own resume.
                    parseSearchedResumes = new ParseSearchedResumes(userJson, new Db_Handler(mainActivity), mainActivity, resumeList, searchResumeProgress);
                    Log.d(TAG, "3");
                    parseSearchedResumes.execute();
                    Log.d(TAG, "Parse Searched Resumes");

                } catch (Exception ex) {
                    Log.d(TAG, "5");
                    ex.printStackTrace();
                }
            }
            // The bar is hidden as soon as the parse task has been started, whatever the response
            // code was.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Calls onDrawableTouch when a press lands on the view's right-hand compound drawable;
     * subclasses decide what that touch does.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener
    {
        Drawable drawable;
        /**
         * Pixels of slack added around the drawable's area, so that a slightly missed press still
         * counts.
         */
        private int fuzz = 10;

        public RightDrawableOnTouchListener(TextView textView)
        {
            super();
            final Drawable[] drawables = textView.getCompoundDrawables();
            // Compound drawables come in the order left, top, right, bottom, so index 2 is the
            // right one. It is read once here, so a drawable set later is not seen.
            if (drawables != null && drawables.length == 4)
                this.drawable = drawables[2];
        }

        /*
         * (non-Javadoc)
         * @see android.view.View.OnTouchListener#onTouch(android.view.View,
         * android.view.MotionEvent)
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event)
        {
            // Only the press itself is tested; moves, releases and views without a right drawable
            // fall through and return false.
            if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null)
            {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final Rect bounds = drawable.getBounds();
                // x is view-local, like the view's width. With getWidth() 300, drawable width 40,
                // right padding 8 and fuzz 10, x is accepted from 250 to 302. y is accepted within
                // the padded height, widened by 10 on each side.
                if (x >= (v.getWidth() - bounds.width() - fuzz) && x <= (v.getWidth() - v.getPaddingRight() + fuzz)
                        && y >= (v.getPaddingTop() - fuzz) && y <= (v.getHeight() - v.getPaddingBottom()) + fuzz)
                {
                    return onDrawableTouch(event);
                }
            }
            // Returning false leaves the event unconsumed, so the view goes on handling it.
            return false;
        }

        /**
         * Its return value becomes onTouch's result, so returning true would consume the press.
         */
        public abstract boolean onDrawableTouch(final MotionEvent event);
    }

}
