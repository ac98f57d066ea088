/*
 * Imports the signed-in user's LinkedIn profile into the app's local resume database. The
 * constructor shows a progress dialog and the LinkedinDialog in which the user authorizes.
 * linkedInLogin must then register the verifier callback before authorization finishes. On a new
 * thread, that callback trades the verifier for an access token, saves it in shared preferences
 * and calls get_linkedin_info. That method waits for a back navigation on the UI thread and
 * fetches general info, skills, educations and positions in separate requests. It then clears some
 * tables and writes everything for the activity's current resume.
 */
package com.linkedin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.abc.resfree.MainActivity;
import com.db.Db_Handler;
import com.db.Experience;
import com.db.GeneralInfo;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.client.oauth.LinkedInRequestToken;
import com.google.code.linkedinapi.schema.Education;
import com.google.code.linkedinapi.schema.Educations;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.Position;
import com.google.code.linkedinapi.schema.Positions;
import com.google.code.linkedinapi.schema.Skill;
import com.google.code.linkedinapi.schema.Skills;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.FutureTask;

public class LinkedinProcess {

    public static final String OAUTH_CALLBACK_HOST = "litestcalback";
    public Context context;
    /**
     * OAuth service and API client factory for this instance, both built from the Config consumer
     * key and secret; the API client below comes from this factory.
     */
    final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory.getInstance().createLinkedInOAuthService(Config.LINKEDIN_CONSUMER_KEY, Config.LINKEDIN_CONSUMER_SECRET);
    final LinkedInApiClientFactory factory = LinkedInApiClientFactory.newInstance(Config.LINKEDIN_CONSUMER_KEY, Config.LINKEDIN_CONSUMER_SECRET);
    LinkedInRequestToken liToken;
    LinkedInApiClient client;
    /**
     * Stays null until the verifier exchange in linkedInLogin succeeds.
     */
    LinkedInAccessToken accessToken = null;
    ProgressDialog progressDialog = null;
    private LinkedinDialog linkedinDialog;

    public LinkedinProcess(Context context) {

        this.context = context;
        // Lets this thread make network calls: LinkedinDialog asks for its request token on it. The
        // verifier callback's API calls run on a thread of their own (linkedInLogin).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The field is still null in a new instance, so every construction shows a non-cancelable
        // progress dialog and then the LinkedinDialog that is given it.
        if (linkedinDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            linkedinDialog = new LinkedinDialog(context, progressDialog);
            linkedinDialog.show();

            linkedinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (accessToken == null) {
                    }
                }
            });

        }
    }

    public void linkedInLogin() {
        // Setting the listener replaces any earlier one, so only the latest call's callback
        // receives the verifier.
        linkedinDialog.setVerifierListener(new LinkedinDialog.OnVerifyListener() {
            @Override
            public void onVerify(final String verifier) {
                // The token exchange and the profile calls block, so they leave the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("LinkedinSample", "verifier: "+ verifier);
                            accessToken = LinkedinDialog.oAuthService.getOAuthAccessToken(LinkedinDialog.liToken, verifier);
                            LinkedinDialog.factory.createLinkedInApiClient(accessToken);
                            client = factory.createLinkedInApiClient(accessToken);

                            // Token and secret are written by two separate edits, each committed
                            // synchronously on this worker thread.
                            SharedPreferences settings = context.getSharedPreferences("com.abc.resfree", Context.MODE_PRIVATE);
                            settings.edit().putString("access_token", accessToken.getToken()).commit();
                            settings.edit().putString("access_token_secret", accessToken.getTokenSecret()).commit();

                            client.getProfileForCurrentUser();
                            get_linkedin_info();

                        } catch (Exception e) {
                            Log.i("LinkedinSample", "error to get verifier");
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Both dialogs are shown again so the user can authorize; the progress dialog cannot be
        // cancelled.
        if (linkedinDialog != null) {
            linkedinDialog.show();
            if (progressDialog != null)
                progressDialog.show();
        }
    }

    /**
     * context must be a MainActivity or the cast throws. The back navigation happens before any
     * profile data is fetched. Runs off the UI thread: the back navigation runs on it and is
     * waited for, so the personal-info screen's save on leaving comes before the writes below.
     */
    public void get_linkedin_info() throws Exception {

        final MainActivity mainActivity = (MainActivity)context;

        // The navigation is wrapped in a FutureTask so this thread can wait for it. get() blocks
        // until the UI thread has run it, and an exception there comes back as an
        // ExecutionException thrown out of this method.
        FutureTask<Void> back = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                mainActivity.onBackPressed();
            }
        }, null);
        mainActivity.runOnUiThread(back);
        back.get();

        // The first request asks only for the listed general fields, and GeneralInfo is built from
        // that result; skills, educations and positions each take a request of their own.
        Person profile = client.getProfileForCurrentUser(EnumSet.of(ProfileField.ID, ProfileField.FIRST_NAME, ProfileField.LAST_NAME,
                ProfileField.HEADLINE, ProfileField.INDUSTRY,
                ProfileField.PICTURE_URL,ProfileField.DATE_OF_BIRTH,
                ProfileField.LOCATION, ProfileField.LOCATION_NAME,
                ProfileField.MAIN_ADDRESS,
                ProfileField.LOCATION_COUNTRY,
                ProfileField.EMAIL_ADDRESS,
                ProfileField.PHONE_NUMBERS));


        GeneralInfo tmp_geninfo = new GeneralInfo(profile);
        Person skillsProfile = client.getProfileForCurrentUser(EnumSet.of(ProfileField.SKILLS));

        Skills sk = skillsProfile.getSkills();
        List<Skill> skillList = sk.getSkillList();
        com.db.Skills[] skills = new com.db.Skills[skillList.size()];

        // Ids follow list order from 0. If one skill's name can't be read, the error is logged and
        // the loop goes on, so that entry stays in the array without a name.
        for (int i = 0; i < skillList.size(); i++) {
            skills[i] = new com.db.Skills();
            try {
                skills[i].setId(i);
                skills[i].setSkill_name(skillList.get(i).getSkill().getName());
                Log.d("Skills Linkedin ", skills[i].getSkill_name());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Person educationsProfile = client.getProfileForCurrentUser(EnumSet.of(ProfileField.EDUCATIONS));
        Educations edu = educationsProfile.getEducations();
        List<Education> educationList = edu.getEducationList();
        com.db.Education[] education = new com.db.Education[educationList.size()];
        for (int i = 0; i < educationList.size(); i++) {
            education[i] = new com.db.Education(educationList.get(i));
        }

        Person positionsProfile = client.getProfileForCurrentUser(EnumSet.of(ProfileField.POSITIONS));
        Positions posi = positionsProfile.getPositions();
        List<Position> positionList = posi.getPositionList();
        Experience[] experience = new Experience[positionList.size()];
        for (int i = 0; i < positionList.size(); i++) {
            experience[i] = new Experience(positionList.get(i));
        }

        // resume_id is set to the activity's current resume before the truncate and write calls
        // below.
        Db_Handler db_handler = new Db_Handler(context);
        db_handler.resume_id = mainActivity.RESUME_ID;
        Log.d("Profile name linkedin", ""+db_handler.profile_name);
        // Every LinkedIn request has finished by now, so a request that throws leaves the stored
        // data as it was; only after that are tables cleared.
        db_handler.truncate_some_tables();

        // General info is always written with id 1 and the current resume id, and the same object
        // then updates the profile title.
        tmp_geninfo.setId(1);
        tmp_geninfo.setResume_id(mainActivity.RESUME_ID);
        db_handler.update_generalInfo(tmp_geninfo);
        db_handler.updateProfileTitle(tmp_geninfo);
        Log.d("Profile name linkedin", tmp_geninfo.getFirstName() + " " + tmp_geninfo.getLastName());
        Log.d("Profile name linkedin", "" + tmp_geninfo.getEmail());
        Log.d("Profile name linkedin", ""+tmp_geninfo.getContact_no());
        Log.d("Profile name linkedin", ""+tmp_geninfo.getAddress());

        // Experiences, then educations, then skills are added. Skills are passed by name only, so
        // the index ids given to them above are not passed on.
        for (int i = 0; i < experience.length; i++) {
            db_handler.add_experience(experience[i]);
        }
        for (int i = 0; i < education.length; i++) {
            db_handler.add_education(education[i]);
        }
        for (int i = 0; i < skills.length; i++) {
            db_handler.add_skills(skills[i].getSkill_name());
        }
    }
}
