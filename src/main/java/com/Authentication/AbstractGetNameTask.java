/*
 * Signs in with a Google account: a subclass supplies a token, and the task sends it to the server
 * with the e-mail. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * then calls fetchNameFromProfileServer, which calls fetchToken, posts the e-mail and token to the
 * google/auth/ endpoint, and stores the status code and the first line of the reply in fields.
 * onPostExecute runs on the UI thread after that. It reads those fields and, on 200 or 201, passes
 * the JSON to JsonParseResume tagged "google". Other replies are reported from the background
 * thread through runOnUiThread toasts.
 */
package com.Authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.abc.resfree.Getting_Started;
import com.abc.resfree.GlobalTasks;
import com.abc.resfree.JsonParseResume;
import com.abc.resfree.R;
import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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
import org.json.JSONException;

/**
 * Subclasses must implement fetchToken; the task holds one Getting_Started activity, used both as
 * the dialog's context and as the Activity for runOnUiThread.
 */
public abstract class AbstractGetNameTask extends
        AsyncTask<Void, Void, Void> {
    private static final String TAG = "TokenInfoTask";
    protected Getting_Started mActivity;
    protected String mScope;
    protected String mEmail;
    protected int mRequestCode;
    /**
     * token, response_code and json are written on the background thread and read later in
     * onPostExecute; response_code stays 0 when no request is made or the request throws, so
     * onPostExecute then only dismisses the dialog.
     */
    String token = null;
    int response_code;
    String json;
    private Context context;
    Bitmap map = null;

    ProgressDialog dialog;
    Db_Handler db_handler;
    GeneralInfo generalInfo;
    Summary[] summary;
    Education[] education;
    Skills[] skills;
    Experience[] experience;
    Achievements[] achievements;
    References[] references;
    Objective objective;
    public static String GOOGLE_USER_DATA = "No_data";

    /**
     * The same activity is stored as mActivity and as context, so the cast to Activity in
     * fetchNameFromProfileServer always holds.
     */
    AbstractGetNameTask(Getting_Started activity, String email, String scope) {
        this.mActivity = activity;
        this.mScope = scope;
        this.mEmail = email;
        context = activity;
        dialog = new ProgressDialog(activity);
        db_handler = new Db_Handler(context);
        generalInfo = new GeneralInfo();
        objective = new Objective();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage("Authenticating....");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Executes the asynchronous job. This runs when you call execute()
     * on the AsyncTask instance.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Both exception types go to onError, which only logs them, and the int result of
        // fetchNameFromProfileServer is not used.
        try {
            fetchNameFromProfileServer();
        } catch (IOException ex) {
            onError("Following Error occured, please try again. "
                    + ex.getMessage(), ex);
        } catch (JSONException e) {
            onError("Bad response: " + e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The dialog may already be gone, because fetchNameFromProfileServer dismisses it when no
        // token comes back.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only 200 and 201 lead to parsing; a 500, for example, was already reported as a toast by
        // the background step and is ignored here.
        if (response_code == 200 || response_code == 201) {
            JsonParseResume jsonParseResume = new JsonParseResume(context, json, "google");
            jsonParseResume.execute();

            SharedPreferences prefs = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // RESUME_ID is left to JsonParseResume, which reads it from the reply: generalInfo here is
            // never filled, and writing its 0 raced that task's write of the real id.
            Log.d("AbstractGetNameTask", "" + response_code);
            editor.commit();

        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        dialog.setMessage("Setting up the database....");
    }

	/**
	 * Subclasses may override this hook; the base version writes the stack trace to the log only
	 * when an exception is given.
	 */
	protected void onError(String msg, Exception e) {
        if (e != null) {
            Log.e(TAG, "Exception: ", e);
        }
    }

    /**
     * Fetches the Google authentication token sent to the server.
     */
    protected abstract String fetchToken() throws IOException;

    /*
     * Sends the e-mail and Google token to the server and stores the
     * response JSON on success.
     *
     * @return -1 on success or when no request was made, 0 on a server error
     */
    private int fetchNameFromProfileServer() throws IOException,
            JSONException {
        // fetchToken runs on the AsyncTask worker thread, so it may block on network or account
        // calls.
        token = fetchToken();

        Log.d("Google Auth Token", "" + (token != null));
        // With no token, no request is sent and response_code keeps its default of 0.
        if (token == null) {
            if (dialog.isShowing())
                dialog.dismiss();
            Log.d("Google Auth Token return", "" + token);
            return -1;
        }
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "google/auth/");
        try {
            // The body is form-encoded with exactly two fields, email and token.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("email", mEmail));
            nameValuePairs.add(new BasicNameValuePair("token", token));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response_code = response.getStatusLine().getStatusCode();
            Log.d("Google Auth Response", "" + response_code);
            if (response_code == 200 || response_code == 201) {
                // Only the first line of the body is read, so the server's JSON must arrive on a
                // single line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                json = reader.readLine();
                Log.d("JSON Response : ", json);
                SharedPreferences prefs = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
                // GOOGLE_AUTH is set here, on the worker thread, before JsonParseResume is started
                // in onPostExecute.
                prefs.edit().putBoolean("GOOGLE_AUTH", true).commit();
                prefs.edit().putInt("RESUME_ID", generalInfo.getResume_id()).commit();
            } else if (response_code == 500) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalTasks.showToastMessage(context.getResources().getString(R.string.server_some_error_occurred) + " : " + response_code, context, 1);
                    }
                });
                return 0;

            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GlobalTasks.showToastMessage(context.getResources().getString(R.string.server_some_error_occurred) + " : " + response_code, context, 1);
                    }
                });
                return 0;
            }
        } catch (ClientProtocolException e1) {
            // Ignored; the method falls through to -1.
        } catch (IOException e1) {
            // Ignored; the method falls through to -1.
        }

        return -1;
    }
}
