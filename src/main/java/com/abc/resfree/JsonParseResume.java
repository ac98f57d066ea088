/*
 * Turns the resume JSON received at login into local records and then opens ProfessionScreen. The
 * constructor stores the login type, onPreExecute shows a non-cancelable progress dialog, and
 * doInBackground parses the text into the generalInfo, objective and six list fields. The text is
 * either an array of resume objects or a single object, and parsing also saves any auth token and
 * resume id it finds. onPostExecute then writes those fields through Db_Handler directly or, when
 * an image URL was found, starts the inner GetImageFromUrl task, which downloads the photo and
 * performs the writes once it has it. Both paths end by dismissing the dialog, launching
 * ProfessionScreen and finishing the calling Activity, with LOGIN_TYPE, TOKEN, RESUME_ID and
 * GOOGLE_AUTH kept in the package-named preferences file.
 */
package com.abc.resfree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask with no input, progress or result type: doInBackground passes its output to
 * onPostExecute only through the instance fields it fills, and AsyncTask runs onPostExecute on the
 * main thread after doInBackground returns, so the fields are read there only once parsing has
 * finished.
 */
public class JsonParseResume extends AsyncTask<Void,Void,Void> {
    Context context;
    /**
     * Handler used for every database write; its public resume_id field is set during parsing,
     * first from the top-level "resume" value and then from personal_info when that object is
     * present.
     */
    public Db_Handler db_handler;
    String userJson;
    /**
     * Filled from the "personal_info" object; it reaches the database only when the handler
     * reports no general-info rows.
     */
    public GeneralInfo generalInfo;
    /**
     * Takes its resume id from the top-level "resume" key and its description from the objectives
     * list, where a later entry overwrites an earlier one.
     */
    public Objective objective;
    String loginType;
    /**
     * Replaced in onPreExecute, so the dialog that is shown and later dismissed is the one created
     * there, not the one built in the constructor.
     */
    ProgressDialog dialog;
    /**
     * Each of the six arrays starts with length zero, so the insert loops in both onPostExecute
     * methods can run over them without a null check even when nothing was parsed for that list.
     */
    public Experience experience[] = new Experience[0];
    public Education education[] = new Education[0];
    public Skills skills[] = new Skills[0];
    public Summary summary[] = new Summary[0];
    public References references[] = new References[0];
    public Achievements achievements[] = new Achievements[0];
    /**
     * Bitmap decoded by GetImageFromUrl; it stays null on the path without an image URL.
     */
    Bitmap photo=null;
    /**
     * Set only from the nested "image"."image" value; a non-null value sends onPostExecute down
     * the download path instead of writing to the database directly.
     */
    String userImageUrl=null;
    String TAG="JsonParseResume";

    /**
     * The context is used for preferences, the database handler, the dialog and, at the very end,
     * a cast to Activity, so it must be an Activity. LOGIN_TYPE is written here at construction,
     * before execute() is called.
     */
    public JsonParseResume(Context context, String userJson,String loginType) {
        this.context=context;
        this.userJson=userJson;
        db_handler=new Db_Handler(context);
        generalInfo=new GeneralInfo();
        objective= new Objective();
        dialog=new ProgressDialog(context);
        this.loginType=loginType;
        Log.d(TAG,"Json received");
        // Every preference in this file uses the file named after the package in private mode, so
        // LOGIN_TYPE, TOKEN, RESUME_ID and GOOGLE_AUTH all sit in one place for the rest of the
        // app to read.
        SharedPreferences preferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=preferences.edit();
        // apply() updates the in-memory value at once and queues the disk write, so readers in the
        // same process see LOGIN_TYPE immediately.
        edit.putString("LOGIN_TYPE",loginType).apply();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog=new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Downloads the profile photo off the main thread, then performs the same database writes as
     * the outer onPostExecute. It reads and writes the outer task's fields directly, including
     * photo, which keeps the last decoded bitmap.
     */
    public class GetImageFromUrl extends AsyncTask<String,Void,Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            // With several URLs each download overwrites photo, so only the last result is returned.
            for (String url : urls) {
                photo = downloadImage(url);
            }
            // The same bitmap also stays in the outer photo field after this returns.
            return photo;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            dialog.setMessage("Setting Up database....");
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            db_handler.save_photo(result);
            // A general-info row is added only when the handler reports none; with one or more
            // rows the parsed generalInfo is not stored and only the count is logged.
            int count = db_handler.get_genInfo_count();

            if (count == 0) {
                db_handler.addGeneralInfo(generalInfo);
                Log.d("AbstractGetNameTask", " NO one " + count);
            } else {
                Log.d("AbstractGetNameTask", "" + count);
            }
            // The objective follows the same rule: it is stored only when the objective count is
            // zero.
            if(db_handler.get_Objective_count() == 0)
            {
                db_handler.addObjectiveInfo(objective);
            }

            // The list rows, unlike the two single records above, are inserted with no count
            // check.
            for(int i=0;i<experience.length;i++)
            {
                db_handler.add_experience(experience[i]);
            }
            for(int i=0;i<education.length;i++)
            {
                db_handler.add_education(education[i]);
            }
            for(int i=0;i<achievements.length;i++)
            {
                db_handler.add_achievement(achievements[i]);
            }
            for(int i=0;i<references.length;i++)
            {
                db_handler.add_reference(references[i]);
            }
            for(int i=0;i<skills.length;i++)
            {
                // Only the skill name is passed, so the resume id set on each Skills object during
                // parsing is not handed to add_skills here.
                db_handler.add_skills(skills[i].getSkill_name());
            }
            for(int i=0;i<summary.length;i++)
            {
                db_handler.add_summary(summary[i]);
            }
            // Dismissing before finish() keeps the dialog from still being attached to the window
            // of the activity that is about to close, which Android reports as a leaked window.
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // The login type travels to ProfessionScreen as the "loginType" extra, matching the
            // LOGIN_TYPE preference written in the constructor.
            Intent intent = new Intent(context,ProfessionScreen.class);
            intent.putExtra("loginType",loginType);
            Log.d(TAG,"loginType : "+loginType);

            Log.d("Before sending to MainActivity",generalInfo.getEmail().toString());
            Log.d("Before sending to MainActivity",""+generalInfo.getResume_id());
            Log.d("Before sending to MainActivity",""+objective.getDescription());
            Log.d("Before sending to MainActivity",""+objective.getResume_id());

            context.startActivity(intent);
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // commit() writes synchronously on the main thread, unlike the apply() used for the
            // same key in the outer onPostExecute.
            edit.putBoolean("GOOGLE_AUTH", true).commit();

            Log.d("LoginFragment RESUME_ID",""+generalInfo.getResume_id());

            ((Activity)context).finish();
            Log.d("Got the photo","Got photo");


        }

        /**
         * Returns null when the URL is malformed, the connection fails, the server answers
         * anything but 200 or the bytes cannot be decoded as an image; IOException from
         * getHttpConnection is caught here and does not reach the task.
         */
        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // An inSampleSize of 1 decodes at full resolution; a value of 2 would halve both width
            // and height and so use a quarter of the memory.
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                // The whole stream is decoded into the bitmap before it is closed below.
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                // stream is null when the server did not answer with 200
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();

            }

            return bitmap;
        }


    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Default id for list entries parsed before any "resume" key, e.g. a skills list in a
        // single object without "resume" gets resume id 0 on every entry.
        int resume_id = 0;
        JSONArray userDatas=null;
        // Text starting with "[" is a list of resume objects and text starting with "{" is a
        // single one. Any other text leaves every field as constructed and the six arrays empty.
        if(userJson.startsWith("[")){
            try {

                userDatas=new JSONArray(userJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(userJson.startsWith("[")){
            try {

                // Elements are handled one after another with the same key checks; values from a
                // later element overwrite earlier ones in objective, generalInfo, userImageUrl and
                // the six arrays.
                for(int i=0;i<userDatas.length();i++){

                    JSONObject userData=(JSONObject)userDatas.get(i);
                    // opt() gives null when "objectives" is absent, so such an element is still read.
                    Log.d("Json test objectives",""+userData.opt("objectives"));

                    // The token is stored only when "user" is present and contains "token";
                    // otherwise the shared header value and TOKEN are left as they were.
                    if(userData.has("user")){
                        JSONObject user_data=userData.getJSONObject("user");
                        if(user_data.has("token")){
                            String token_from_user=user_data.getString("token");
                            Log.d("JsonParseResume","User Token received");
                            // The header value is the token with "Token " in front, e.g. token abc
                            // becomes "Token abc", while TOKEN below stores the bare token.
                            GlobalTasks.AUTHORIZATION_TOKEN_VALUE = "Token "+token_from_user;

                            SharedPreferences.Editor edit=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).edit();
                            edit.putString("TOKEN",token_from_user);
                            edit.apply();
                        }

                    }





                    // "resume" is read before the lists below, so the list entries of the same
                    // element get this id; a value of "12" parses to 12.
                    if(userData.has("resume")) {
                        objective.setResume_id(Integer.parseInt(userData.getString("resume")));
                        Log.d("Resume ID from json LoginFragment",userData.getString("resume"));
                        resume_id = Integer.parseInt(userData.getString("resume"));

                        // db_handler.resume_id is assigned before the no-argument
                        // setResume_id_in_db() call.
                        db_handler.resume_id = resume_id;

                        db_handler.setResume_id_in_db();

                        SharedPreferences.Editor gAuthEditor = context.getSharedPreferences((context.getPackageName()),Context.MODE_PRIVATE).edit();
                        // RESUME_ID keeps this top-level id even when personal_info later gives
                        // db_handler a different one.
                        gAuthEditor.putInt("RESUME_ID",resume_id).apply();
                        Log.d("JsonParseResume","RESUME_ID 1 : "+resume_id);

                    }
                    if(userData.has("objectives")) {
                        // Every entry is visited and each one holding "objective" overwrites the
                        // description, so [{"objective":"A"},{"objective":"B"}] leaves "B". An
                        // entry that is not an object fails its cast and is skipped by the catch.
                        JSONArray objectiveList = userData.getJSONArray("objectives");
                        for (int j = 0; j < objectiveList.length(); j++) {
                            try {
                                JSONObject ob = (JSONObject) objectiveList.get(j);
                                if (ob.has("objective")) {
                                    objective.setDescription(ob.getString("objective"));
                                    Log.d("Objective desc set", objective.getDescription());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if(userData.has("skills")) {
                        JSONArray skillList = userData.getJSONArray("skills");
                        // The array is sized from the JSON list and every slot gets a Skills
                        // object before the try, so an entry that fails to parse still leaves a
                        // non-null object that holds only the resume id.
                        skills = new Skills[skillList.length()];
                        for (int j = 0; j < skillList.length(); j++) {
                            skills[j] = new Skills();
                            skills[j].setResume_id(resume_id);
                            try {
                                JSONObject ob = (JSONObject) skillList.get(j);
                                if (ob.has("skill")) {
                                    skills[j].setSkill_name(ob.getString("skill"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if(userData.has("experiences")) {
                        JSONArray experienceList = userData.getJSONArray("experiences");
                        // Same slot rule as skills: each Experience is created before its entry is
                        // parsed, so a bad entry keeps its resume id and whichever fields were set
                        // before the failure.
                        experience = new Experience[experienceList.length()];
                        if (experienceList.length() != 0) {
                            for (int j = 0; j < experienceList.length(); j++) {
                                experience[j] = new Experience();
                                experience[j].setResume_id(resume_id);
                                try {
                                    JSONObject ob = (JSONObject) experienceList.get(j);
                                    if (ob.has("company_name")) {
                                        experience[j].setCompany_name(ob.getString("company_name"));
                                        Log.d("Experience desc set", objective.getDescription());
                                    }
                                    if (ob.has("from_date")) {
                                        experience[j].setFrom_date(ob.getString("from_date"));
                                    }
                                    if (ob.has("to_date")) {
                                        experience[j].setTo_date(ob.getString("to_date"));
                                    }
                                    if (ob.has("designation")) {
                                        experience[j].setDesignation(ob.getString("designation"));
                                    }
                                    if (ob.has("job_description")) {
                                        // The JSON key "job_description" is stored through
                                        // setDescription.
                                        experience[j].setDescription(ob.getString("job_description"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if(userData.has("educations")){
                        JSONArray edu=userData.getJSONArray("educations");
                        // Education entries map school_name, from_date and to_date directly and
                        // store course_name as the degree name.
                        education=new Education[edu.length()];
                        if(edu.length()!=0){
                            for(int k=0;k<edu.length();k++){
                                education[k]=new Education();
                                education[k].setResume_id(resume_id);
                                try {
                                    JSONObject ob=(JSONObject)edu.get(k);
                                    if(ob.has("school_name")){
                                        education[k].setSchool_name(ob.getString("school_name"));
                                        Log.d("Experience desc set", objective.getDescription());
                                    }
                                    if(ob.has("from_date")){
                                        education[k].setFrom_date(ob.getString("from_date"));
                                    }
                                    if(ob.has("to_date")){
                                        education[k].setTo_date(ob.getString("to_date"));
                                    }
                                    if(ob.has("course_name")){
                                        education[k].setDegree_name(ob.getString("course_name"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    if(userData.has("achievements")){
                        JSONArray achiever=userData.getJSONArray("achievements");
                        // Each achievement keeps award_name, date_of_award (stored through
                        // setDate) and description, all optional.
                        achievements=new Achievements[achiever.length()];
                        if(achiever.length()!=0){
                            for(int k=0;k<achiever.length();k++){
                                achievements[k]=new Achievements();
                                achievements[k].setResume_id(resume_id);
                                try {
                                    JSONObject ob=(JSONObject)achiever.get(k);
                                    if(ob.has("award_name")){
                                        achievements[k].setAward_name(ob.getString("award_name"));
                                        Log.d("Experience desc set", objective.getDescription());
                                    }
                                    if(ob.has("date_of_award")){
                                        achievements[k].setDate(ob.getString("date_of_award"));
                                    }
                                    if(ob.has("description")){
                                        achievements[k].setDescription(ob.getString("description"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    if(userData.has("professionalsummaries")){
                        JSONArray summaryList=userData.getJSONArray("professionalsummaries");
                        // Only "professional_summary" is read from each entry; any other key in it
                        // is ignored.
                        summary=new Summary[summaryList.length()];
                        if(summaryList.length()!=0){
                            for(int k=0;k<summaryList.length();k++){
                                summary[k]=new Summary();
                                summary[k].setResume_id(resume_id);
                                try {
                                    JSONObject ob=(JSONObject)summaryList.get(k);
                                    if(ob.has("professional_summary")){
                                        summary[k].setDescription(ob.getString("professional_summary"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    if(userData.has("references")){
                        JSONArray referenceList=userData.getJSONArray("references");
                        // Reference entries map coworker_name, coworker_designation and
                        // coworker_email to name, designation and email, plus company_name and
                        // description.
                        references=new References[referenceList.length()];
                        if(referenceList.length()!=0){
                            for(int k=0;k<referenceList.length();k++){
                                references[k]=new References();
                                references[k].setResume_id(resume_id);
                                try {
                                    JSONObject ob=(JSONObject)referenceList.get(k);
                                    if(ob.has("coworker_name")){
                                        references[k].setName(ob.getString("coworker_name"));
                                        Log.d("Experience desc set", objective.getDescription());
                                    }
                                    if(ob.has("company_name")){
                                        references[k].setCompany(ob.getString("company_name"));
                                    }
                                    if(ob.has("coworker_designation")){
                                        references[k].setDesignation(ob.getString("coworker_designation"));
                                    }
                                    if(ob.has("coworker_email")){
                                        references[k].setEmail(ob.getString("coworker_email"));
                                    }
                                    if(ob.has("description")){
                                        references[k].setDescription(ob.getString("description"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }




                    // A failure while reading the image object is caught right here, so the
                    // personal_info block below still runs for this element.
                    if(userData.has("image")) {
                        try {
                            // The URL sits one level down at "image"."image"; a plain string under
                            // the outer "image" key fails getJSONObject and leaves userImageUrl
                            // unchanged.
                            JSONObject gplus_img = userData.getJSONObject("image");

                            if (gplus_img.has("image")) {

                                userImageUrl = gplus_img.getString("image");
                                Log.d("Google Image Image", userImageUrl);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(userData.has("personal_info")) {
                        // Android's getString returns a nested object as its JSON text, so
                        // personal_info is parsed again here whether it arrives as an object or as
                        // a string holding JSON.
                        JSONObject gplus_data = new JSONObject(userData.getString("personal_info"));

                        // Each key is optional; an absent key leaves the matching generalInfo
                        // field as it was, or as a previous element set it.
                        if (gplus_data.has("first_name")) {
                            if (gplus_data.getString("first_name") != "null") {

                                generalInfo.setFirstName(gplus_data.getString("first_name"));
                                Log.d("Google Name", generalInfo.getFirstName());
                            }
                        }

                        if (gplus_data.has("last_name")) {
                            if (gplus_data.getString("last_name") != "null") {
                                Log.d("Google Name", gplus_data.getString("last_name"));
                                generalInfo.setLastName(gplus_data.getString("last_name"));
                            }
                        }

                        if (gplus_data.has("address")) {
                            if (gplus_data.getString("address") != "null") {
                                generalInfo.setAddress(gplus_data.getString("address"));
                            }
                        }
                        if (gplus_data.has("email")) {
                            if (gplus_data.getString("email") != "null") {
                                generalInfo.setEmail(gplus_data.getString("email"));
                            }
                        }
                        if (gplus_data.has("city")) {
                            if (gplus_data.getString("city") != "null") {
                                generalInfo.setCity(gplus_data.getString("city"));
                            }
                        }
                        if (gplus_data.has("contact_number")) {
                            if (gplus_data.getString("contact_number") != "null") {
                                generalInfo.setContact_no(gplus_data.getString("contact_number"));
                            }
                        }
                        if (gplus_data.has("pin_number")) {
                            if (gplus_data.getString("pin_number") != "null") {
                                generalInfo.setPincode(gplus_data.getString("pin_number"));
                            }
                        }
                        if (gplus_data.has("state")) {
                            if (gplus_data.getString("state") != "null") {
                                generalInfo.setState(gplus_data.getString("state"));
                            }
                        }

                        if(gplus_data.has("dob")){
                            if(gplus_data.getString("dob") != "null"){
                                generalInfo.setDob(gplus_data.getString("dob"));
                            }
                        }

                        if(gplus_data.has("country")){
                            if(gplus_data.getString("country") != "null" ){
                                generalInfo.setCountry(gplus_data.getString("country"));
                            }
                        }
                        if (gplus_data.has("resume")){
                            generalInfo.setResume_id(Integer.parseInt(gplus_data.getString("resume")));
                        }

                        // Runs whenever personal_info is present and replaces the top-level id on
                        // the handler with generalInfo's id; e.g. "resume" "12" with personal_info
                        // resume "7" leaves db_handler.resume_id at 7 while RESUME_ID and the list
                        // entries keep 12.
                        db_handler.resume_id = generalInfo.getResume_id();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else  if(userJson.startsWith("{")) {
            try {
                JSONObject userData = new JSONObject(userJson);
                // opt() gives null when "objectives" is absent, so the fields below are still read.
                Log.d("Json test objectives",""+userData.opt("objectives"));

                if(userData.has("user")){
                    JSONObject user_data=userData.getJSONObject("user");
                    if(user_data.has("token")){
                        String token_from_user=user_data.getString("token");
                        Log.d("JsonParseResume","User Token received");
                        GlobalTasks.AUTHORIZATION_TOKEN_VALUE = "Token "+token_from_user;

                        SharedPreferences.Editor edit=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).edit();
                        edit.putString("TOKEN",token_from_user);
                        // commit() blocks until the write reaches disk, which is acceptable on
                        // this worker thread; the array branch uses apply() for the same key.
                        edit.commit();
                    }

                }

                if(userData.has("resume")) {
                    objective.setResume_id(Integer.parseInt(userData.getString("resume")));
                    Log.d("Resume ID from json LoginFragment",userData.getString("resume"));
                    resume_id = Integer.parseInt(userData.getString("resume"));

                    db_handler.resume_id = resume_id;

                    db_handler.setResume_id_in_db();

                    SharedPreferences.Editor gAuthEditor = context.getSharedPreferences((context.getPackageName()),Context.MODE_PRIVATE).edit();
                    // RESUME_ID is committed synchronously here, unlike the apply() in the array
                    // branch.
                    gAuthEditor.putInt("RESUME_ID",resume_id).commit();

                    Log.d("JsonParseResume","RESUME_ID : "+resume_id);

                }
                if(userData.has("objectives")) {
                    JSONArray objectiveList = userData.getJSONArray("objectives");
                    for (int j = 0; j < objectiveList.length(); j++) {
                        try {
                            JSONObject ob = (JSONObject) objectiveList.get(j);
                            if (ob.has("objective")) {
                                objective.setDescription(ob.getString("objective"));
                                Log.d("Objective desc set", objective.getDescription());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(userData.has("skills")) {
                    JSONArray skillList = userData.getJSONArray("skills");
                    // Each list key is read once in this branch, so every array holds exactly this
                    // object's list.
                    skills = new Skills[skillList.length()];
                    for (int j = 0; j < skillList.length(); j++) {
                        skills[j] = new Skills();
                        skills[j].setResume_id(resume_id);
                        try {
                            JSONObject ob = (JSONObject) skillList.get(j);
                            if (ob.has("skill")) {
                                skills[j].setSkill_name(ob.getString("skill"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(userData.has("experiences")) {
                    JSONArray experienceList = userData.getJSONArray("experiences");
                    experience = new Experience[experienceList.length()];
                    if (experienceList.length() != 0) {
                        for (int j = 0; j < experienceList.length(); j++) {
                            experience[j] = new Experience();
                            experience[j].setResume_id(resume_id);
                            try {
                                JSONObject ob = (JSONObject) experienceList.get(j);
                                if (ob.has("company_name")) {
                                    experience[j].setCompany_name(ob.getString("company_name"));
                                    Log.d("Experience desc set", objective.getDescription());
                                }
                                if (ob.has("from_date")) {
                                    experience[j].setFrom_date(ob.getString("from_date"));
                                }
                                if (ob.has("to_date")) {
                                    experience[j].setTo_date(ob.getString("to_date"));
                                }
                                if (ob.has("designation")) {
                                    experience[j].setDesignation(ob.getString("designation"));
                                }
                                if (ob.has("job_description")) {
                                    experience[j].setDescription(ob.getString("job_description"));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if(userData.has("educations")){
                    JSONArray edu=userData.getJSONArray("educations");
                    education=new Education[edu.length()];
                    if(edu.length()!=0){
                        for(int k=0;k<edu.length();k++){
                            education[k]=new Education();
                            education[k].setResume_id(resume_id);
                            try {
                                JSONObject ob=(JSONObject)edu.get(k);
                                if(ob.has("school_name")){
                                    education[k].setSchool_name(ob.getString("school_name"));
                                    Log.d("Experience desc set", objective.getDescription());
                                }
                                if(ob.has("from_date")){
                                    education[k].setFrom_date(ob.getString("from_date"));
                                }
                                if(ob.has("to_date")){
                                    education[k].setTo_date(ob.getString("to_date"));
                                }
                                if(ob.has("course_name")){
                                    education[k].setDegree_name(ob.getString("course_name"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                if(userData.has("achievements")){
                    JSONArray achiever=userData.getJSONArray("achievements");
                    achievements=new Achievements[achiever.length()];
                    if(achiever.length()!=0){
                        for(int k=0;k<achiever.length();k++){
                            achievements[k]=new Achievements();
                            achievements[k].setResume_id(resume_id);
                            try {
                                JSONObject ob=(JSONObject)achiever.get(k);
                                if(ob.has("award_name")){
                                    achievements[k].setAward_name(ob.getString("award_name"));
                                    Log.d("Experience desc set", objective.getDescription());
                                }
                                if(ob.has("date_of_award")){
                                    achievements[k].setDate(ob.getString("date_of_award"));
                                }
                                if(ob.has("description")){
                                    achievements[k].setDescription(ob.getString("description"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                if(userData.has("professionalsummaries")){
                    JSONArray summaryList=userData.getJSONArray("professionalsummaries");
                    summary=new Summary[summaryList.length()];
                    if(summaryList.length()!=0){
                        for(int k=0;k<summaryList.length();k++){
                            summary[k]=new Summary();
                            summary[k].setResume_id(resume_id);
                            try {
                                JSONObject ob=(JSONObject)summaryList.get(k);
                                if(ob.has("professional_summary")){
                                    summary[k].setDescription(ob.getString("professional_summary"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                if(userData.has("references")){
                    JSONArray referenceList=userData.getJSONArray("references");
                    references=new References[referenceList.length()];
                    if(referenceList.length()!=0){
                        for(int k=0;k<referenceList.length();k++){
                            references[k]=new References();
                            references[k].setResume_id(resume_id);
                            try {
                                JSONObject ob=(JSONObject)referenceList.get(k);
                                if(ob.has("coworker_name")){
                                    references[k].setName(ob.getString("coworker_name"));
                                    Log.d("Experience desc set", objective.getDescription());
                                }
                                if(ob.has("company_name")){
                                    references[k].setCompany(ob.getString("company_name"));
                                }
                                if(ob.has("coworker_designation")){
                                    references[k].setDesignation(ob.getString("coworker_designation"));
                                }
                                if(ob.has("coworker_email")){
                                    references[k].setEmail(ob.getString("coworker_email"));
                                }
                                if(ob.has("description")){
                                    references[k].setDescription(ob.getString("description"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }




                    if(userData.has("image")) {
                        try {
                            JSONObject gplus_img = userData.getJSONObject("image");

                            if (gplus_img.has("image")) {

                                userImageUrl = gplus_img.getString("image");
                                Log.d("Google Image Image", userImageUrl);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(userData.has("personal_info")) {
                        // This branch copies first and last name, address, email, city, contact
                        // number, pin number and resume, but not state, dob or country.
                        JSONObject gplus_data = new JSONObject(userData.getString("personal_info"));

                        if (gplus_data.has("first_name")) {
                            if (gplus_data.getString("first_name") != "null") {
                                Log.d("Google Name", gplus_data.getString("first_name"));
                                generalInfo.setFirstName(gplus_data.getString("first_name"));
                            }
                        }

                        if (gplus_data.has("last_name")) {
                            if (gplus_data.getString("last_name") != "null") {
                                Log.d("Google Name", gplus_data.getString("last_name"));
                                generalInfo.setLastName(gplus_data.getString("last_name"));
                            }
                        }

                        if (gplus_data.has("address")) {
                            if (gplus_data.getString("address") != "null") {
                                generalInfo.setAddress(gplus_data.getString("address"));
                            }
                        }
                        if (gplus_data.has("email")) {
                            if (gplus_data.getString("email") != "null") {
                                generalInfo.setEmail(gplus_data.getString("email"));
                            }
                        }
                        if (gplus_data.has("city")) {
                            if (gplus_data.getString("city") != "null") {
                                generalInfo.setCity(gplus_data.getString("city"));
                            }
                        }
                        if (gplus_data.has("contact_number")) {
                            if (gplus_data.getString("contact_number") != "null") {
                                generalInfo.setContact_no(gplus_data.getString("contact_number"));
                            }
                        }
                        if (gplus_data.has("pin_number")) {
                            if (gplus_data.getString("pin_number") != "null") {
                                generalInfo.setPincode(gplus_data.getString("pin_number"));
                            }
                        }

                        if (gplus_data.has("resume")){
                            generalInfo.setResume_id(Integer.parseInt(gplus_data.getString("resume")));

                        }

                        // As in the array branch, personal_info's resume id replaces the top-level
                        // one on the handler.
                        db_handler.resume_id = generalInfo.getResume_id();

                        // Logs the local resume_id from the top-level key, which can differ from
                        // db_handler.resume_id set just above.
                        Log.d("JsonParseResume","No Array : "+resume_id);

                    }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (userImageUrl != null) {
            // A fresh inner task is created because an AsyncTask instance can be executed only
            // once.
            new GetImageFromUrl().execute(userImageUrl);
        } else {
            // Same one-time rule as the download path: general info and objective are inserted
            // only when their counts are zero.
            int count = db_handler.get_genInfo_count();

            if (count == 0) {
                db_handler.addGeneralInfo(generalInfo);
                Log.d("LoginFragment", " NO one " + count);
            } else {
                Log.d("LoginFragment", "" + count);
            }
            if(db_handler.get_Objective_count()==0) {
                db_handler.addObjectiveInfo(objective);
            }
            // Each of the six arrays is replaced only when its key was present in the JSON; a
            // missing key leaves it empty.
            for(int i=0;i<experience.length;i++)
            {
                db_handler.add_experience(experience[i]);
            }
            for(int i=0;i<education.length;i++)
            {
                db_handler.add_education(education[i]);
            }
            for(int i=0;i<achievements.length;i++)
            {
                db_handler.add_achievement(achievements[i]);
            }
            for(int i=0;i<references.length;i++)
            {
                db_handler.add_reference(references[i]);
            }
            for(int i=0;i<skills.length;i++)
            {
                db_handler.add_skills(skills[i].getSkill_name());
            }
            for(int i=0;i<summary.length;i++)
            {
                db_handler.add_summary(summary[i]);
            }
            if (dialog.isShowing())
                dialog.dismiss();

            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // apply() here, before navigation; the download path writes the same key with commit()
            // after starting ProfessionScreen.
            edit.putBoolean("GOOGLE_AUTH", true).apply();


                Log.d("LoginFragment RESUME_ID",""+generalInfo.getResume_id());

            Log.d("LoginFragment",""+generalInfo.getFirstName());
            Intent intent = new Intent(context,ProfessionScreen.class);
            Log.d(TAG,"loginType : "+loginType);
            intent.putExtra("loginType",loginType);
            // The new screen is started while this activity is still running, and only then is the
            // activity finished, which needs the context to be an Activity.
            context.startActivity(intent);
            ((Activity) context).finish();
        }

    }

    /**
     * Sends a GET request and returns the body stream only for response code 200; any other code,
     * or an exception after the connection is opened such as a ClassCastException for a non-HTTP
     * URL, yields null. A malformed URL throws from new URL() and reaches the caller as an
     * IOException.
     */
    private InputStream getHttpConnection(String urlString)
            throws IOException {
        InputStream stream = null;
        URL url = new URL(urlString);
        // openConnection does not contact the server yet; the request goes out on connect() below.
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            // Only exactly 200 counts, so 204 or 304 also return null and the caller decodes no
            // image.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return stream;
    }
}
