/*
 * Collects an email, username and password on the signup screen, checks them locally, and posts
 * them as a form to the server's signup endpoint from a background task. onCreateView caches the
 * activity context and resources, onViewCreated binds the inputs and listeners, and onClick
 * validates before starting SignUp. SignUp reads the email, username and password fields that
 * onClick captured just before it ran. It shows a progress dialog and posts off the main thread,
 * then branches on the HTTP status to show toasts, clear inputs, or pass the response body to
 * JsonParseResume.
 */
package com.Authentication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.QualeTra.Error;
import com.abc.resfree.GlobalTasks;
import com.abc.resfree.JsonParseResume;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SignupFragment extends Fragment implements View.OnClickListener{

    Button btnSignup;
    Context context;
    EditText editTextEmail, editTextUsername, editTextPassword;
    CheckBox showOrHidePassword;
    /**
     * Copied from the inputs in onClick just before SignUp starts, then read by its background
     * thread.
     */
    String email, password, username;
    Resources res;
    /**
     * Set only when a 400 response is parsed in onPostExecute.
     */
    String error_message = null;
    String error_code = null;


    /**
     * Sets context and res, which the validation toasts and SignUp's dialog use, so this must run
     * before any click is handled.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.signup_screen, container, false);
        context = getActivity();
        res = getActivity().getResources();

        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editTextEmail = (EditText) view.findViewById(R.id.signup_email_text);
        editTextPassword = (EditText) view.findViewById(R.id.signup_password_text);
        editTextUsername = (EditText) view.findViewById(R.id.signup_username_text);

        btnSignup = (Button) view.findViewById(R.id.signup_button);
        btnSignup.setOnClickListener(this);

        // Prefills the email box with the value GlobalTasks.getEmail returns for this activity.
        editTextEmail.setText(GlobalTasks.getEmail(getActivity()));

        showOrHidePassword = (CheckBox) view.findViewById(R.id.show_or_hide_password);

        // When the box is checked, PasswordTransformationMethod masks the characters; when it is
        // unchecked, HideReturnsTransformationMethod shows them as plain text.
        showOrHidePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)  {
                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else  {
                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // Records a screen view with analytics each time the fragment starts.
        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

        easyTracker.set(Fields.SCREEN_NAME, "Email SignUp Screen");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    //When SignUp Button clicked
    public void onClick(View v) {
        // Only the signup button is handled; clicks from any other view fall through with no
        // effect.
        switch (v.getId()) {

            case R.id.signup_button:

                // The checks run in order: email format, empty username,
                // GlobalTasks.checkUserName, then empty password. The first failure shows a toast,
                // focuses that field and stops. For example, a valid email with an empty username
                // shows auth_invalid_username and focuses the username box.
                email = editTextEmail.getText().toString();
                username = editTextUsername.getText().toString();
                password = editTextPassword.getText().toString();

                //Check Valid Email
                if(!GlobalTasks.isValidEmail(email))  {
                    GlobalTasks.showToastMessage(getResources().getString(R.string.auth_invalid_email), context, Toast.LENGTH_LONG);
                    editTextEmail.requestFocus();
                }
                //Check Username Present
                else if(username.equalsIgnoreCase("")) {
                    GlobalTasks.showToastMessage(getResources().getString(R.string.auth_invalid_username), context, Toast.LENGTH_LONG);
                    editTextUsername.requestFocus();
                }
                else if(GlobalTasks.checkUserName(username)) {
                    GlobalTasks.showToastMessage(getResources().getString(R.string.auth_invalid_username), context, Toast.LENGTH_LONG);
                    editTextUsername.requestFocus();
                }
                //Check Password Present
                else if(password.equalsIgnoreCase("")) {
                    GlobalTasks.showToastMessage(getResources().getString(R.string.auth_invalid_password), context, Toast.LENGTH_LONG);
                    editTextPassword.requestFocus();
                }
                else {
                    // The request starts only when GlobalTasks reports the network as online;
                    // otherwise only the network error toast appears.
                    if (GlobalTasks.isNetworkOnline(context))
                        new SignUp().execute();
                    else GlobalTasks.showToastMessage(res.getString(R.string.network_error_message),getActivity(), Toast.LENGTH_LONG);
                }

                break;
        }
    }


    private class SignUp extends AsyncTask<Void, Void, Void> {

        /**
         * If execute throws, response stays null and response_code stays 0, which onPostExecute
         * then reports as a generic error.
         */
        HttpResponse response = null;
        int response_code;
        ProgressDialog dialog;
        String json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Uses the context cached in onCreateView; being non-cancelable keeps the dialog up
            // until onPostExecute hides it.
            dialog = new ProgressDialog(context);
            dialog.setMessage(res.getString(R.string.auth_signup_progress));
            dialog.setCancelable(false);

            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "signup/");

            try {
                // Sends three form fields: email, username and raw_password.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("email", email));
                nameValuePairs.add(new BasicNameValuePair("username", username));
                nameValuePairs.add(new BasicNameValuePair("raw_password", password));

                try {
                    // If encoding fails, the exception is only printed and the post still executes
                    // without this entity.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Runs synchronously on the background thread; the status code is stored for
                // onPostExecute on the main thread.
                response = httpclient.execute(httppost);
                response_code = response.getStatusLine().getStatusCode();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels through the response and response_code fields, not through the
            // return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            dialog.hide();

            try {

                // Both 201 and 200 count as success. Username and password are cleared, but the
                // email is left in place.
                if (response_code == HttpURLConnection.HTTP_CREATED || response_code == HttpURLConnection.HTTP_OK) {

                    GlobalTasks.showToastMessage(res.getString(R.string.auth_signup_success),getActivity(), Toast.LENGTH_LONG);

                    editTextPassword.setText("");
                    editTextUsername.setText("");

                    // Reads only the first line of the body, so the JSON payload must be on a
                    // single line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    json = reader.readLine();

                    // Hands the context, the success body and the string "email" to
                    // JsonParseResume and executes it.
                    JsonParseResume json_parse = new JsonParseResume(context, json, "email");
                    json_parse.execute();

                    Log.d("SignupFragment",response_code+"");

                    }

                else if (response_code == HttpURLConnection.HTTP_BAD_REQUEST) {

                    // Stays null when the JSON has no "error" key, and is passed to Error.fromJson
                    // as it is.
                    String messages = null;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                    String json_errors = reader.readLine();
                    JSONObject jsonObject = new JSONObject(json_errors);
                    if (jsonObject.has("error")) {
                        messages = jsonObject.getString("error");
                    }

                    Error error = Error.fromJson(messages);
                    Log.d("SignupFragment",json_errors);
                    Log.d("SignupFragment",error.getMessage()+"");
                    Log.d("SignupFragment", error.getCode() + "");

                    error_code = error.getCode();
                    error_message = error.getMessage();

                    // Only these two codes get a specific toast and focus change; any other 400
                    // code only reaches the log.
                    if(error_code.equalsIgnoreCase("user_email_exists"))  {
                        GlobalTasks.showToastMessage(res.getString(R.string.auth_user_email_exists),getActivity(), Toast.LENGTH_LONG);
                        editTextEmail.requestFocus();
                    }
                    else if(error_code.equalsIgnoreCase("user_username_exists")) {
                        GlobalTasks.showToastMessage(res.getString(R.string.auth_user_username_exists),getActivity(), Toast.LENGTH_LONG);
                        editTextUsername.requestFocus();
                    }
                }
                else if (response_code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    GlobalTasks.showToastMessage(res.getString(R.string.server_error_unauthorized),getActivity(), Toast.LENGTH_LONG);
                }
                else {
                    // For a request that threw, response_code is 0, so the toast shows the generic
                    // message followed by " 0".
                    GlobalTasks.showToastMessage(res.getString(R.string.server_some_error_occurred) + " "+response_code, context, Toast.LENGTH_LONG);
                }

            } catch (Exception e) {
                // Any exception while reading or parsing the response, in any branch, falls back
                // to the same generic message with the status code.
                GlobalTasks.showToastMessage(res.getString(R.string.server_some_error_occurred) + " "+response_code, context, Toast.LENGTH_LONG);
            }
        }
    }
}
