/*
 * Turns a JSON array of searched resumes into Resume objects on a background thread, then shows
 * them in a list. For each element, doInBackground builds an Objective, arrays of skills,
 * experiences, educations, achievements, summaries and references, and a GeneralInfo from
 * personal_info. It stores the bundle in the resume array at index count. onPostExecute copies
 * that array into a list, hands it to a SearchResumeAdapter and hides the progress bar. Each
 * record with personal_info also writes its resume id into the shared Db_Handler, so after the run
 * db_handler.resume_id holds the id of the last such record.
 */
package com.cysanix;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSearchedResumes extends AsyncTask<Void, Void, Void>{
	/**
	 * Number of records stored so far, which is also the next free slot in resume.
	 */
	int count=0;
	String TAG = "ParseSearchedResumes";
	public Db_Handler db_handler;
	Context context;
	ListView resumeList;
	ProgressBar resumeSearchableProgress;


	String userJson;
	/**
	 * Overwritten by each record that has an image, so after the loop it holds the last URL found.
	 */
	String userImageUrl=null;
	/**
	 * Sized to the JSON array length before the loop. It stays null when the text is not an array
	 * or fails to parse.
	 */
	Resume[] resume;

	/*
	 * constructor 
	 */
	ParseSearchedResumes(String json,Db_Handler db_handler,Context context,ListView resumeList,ProgressBar resumeSearchableProgress)
	{
		this.userJson = json;
		this.db_handler = db_handler;
		this.context = context;
		this.resumeList = resumeList;
		this.resumeSearchableProgress = resumeSearchableProgress;
	}

	/**
	 * Works on a worker thread and touches no views. All UI changes wait for onPostExecute.
	 */
	protected Void doInBackground(Void... params) {

		//parse the searched resumes from the json array
		//resume_id for storing resume information.
		int resume_id = 0;
		JSONArray ja = null;
		// Only text starting with "[" is parsed. Anything else, or text that fails to parse (a
		// truncated reply), leaves resume null, and onPostExecute then shows an empty list.
		if(userJson.startsWith("[")){
			try {
				ja = new JSONArray(userJson);

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}


			Log.d(TAG,"Search Parse  : " + ja.length());

			try {

				// Slots fill in order through count. If a JSONException escapes a record, for
				// example a section that is not an array, the outer catch ends the loop and the
				// remaining slots stay null.
				resume = new Resume[ja.length()];
				for(int i=0;i<ja.length();i++)
				{
					//initialize the object of experience, objective,education, skills for building the resume.
					Objective objective = null;
					Experience[] experience = null;
					Education[] education = null;
					Skills[] skills = null;
					References[] references = null;
					Achievements[] achievements = null;
					Summary[] summary = null;
					// Created for every record, so each Resume has a GeneralInfo even when
					// personal_info is missing.
					GeneralInfo generalInfo = new GeneralInfo();
					/***objective for getting the objective description from the array  and setting it*/

					/**
					 * Code for psrsing data
					 */
					objective = new Objective();
					JSONObject profileData = ((JSONObject)ja.get(i));	
					Log.d("Json test objectives","" + profileData.opt("objectives"));   
					if(profileData.has("objectives")){
						JSONArray ja_objective = profileData.getJSONArray("objectives");

						for(int j=0;j<ja_objective.length();j++)
						{
							try{
								JSONObject objective_data = (JSONObject)ja_objective.get(j);

								if(objective_data.has("objective"))
								{
									objective.setDescription(objective_data.getString("objective"));
									Log.d("Objective desc set",objective.getDescription());
								}

							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					/***skills for getting the skills from the array and setting them*/
					if(profileData.has("skills")){
						JSONArray ja_skill = profileData.getJSONArray("skills");

						// One Skills per entry, created before the inner try, so a malformed entry
						// still leaves an object with only its resume id. A missing skills key
						// leaves skills null, and an empty array gives a zero-length array.
						skills=new Skills[ja_skill.length()];
						for(int j=0;j<ja_skill.length();j++)
						{
							skills[j] = new Skills();
							skills[j].setResume_id(resume_id);						
							try{
								JSONObject skill_data=(JSONObject)ja_skill.get(j);

								if(skill_data.has("skill"))
								{
									skills[j].setSkill_name(skill_data.getString("skill"));
								}


							}catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					/***experience for getting the experiences from the array and setting them*/
					if(profileData.has("experiences")){
						JSONArray ja_experience = profileData.getJSONArray("experiences");
						// Allocated before the length check, so an empty experiences array gives a
						// zero-length array, not null. The same holds for the sections below.
						experience = new Experience[ja_experience.length()];
						if(ja_experience.length()!=0)
						{
						for(int j=0;j<ja_experience.length();j++)
						{
							// Created outside the try, so an entry that is not an object still
							// yields an Experience with only its resume id set. The inner catch
							// then moves on to the next entry.
							experience[j] = new Experience();
							experience[j].setResume_id(resume_id);		
							try
							{
								// Each field is copied only when its key is present. A missing key
								// leaves that setter uncalled.
								JSONObject experience_data = (JSONObject)ja_experience.get(j);

								if(experience_data.has("company_name"))
								{
									experience[j].setCompany_name(experience_data.getString("company_name"));
									Log.d("Experience desc set",objective.getDescription());

								}

								if(experience_data.has("from_date"))
								{
									experience[j].setFrom_date(experience_data.getString("from_date"));
								}
								if(experience_data.has("to_date"))
								{
									experience[j].setTo_date(experience_data.getString("to_date"));
								}

								if(experience_data.has("designation"))
								{
									experience[j].setDesignation(experience_data.getString("designation"));
								}

								if(experience_data.has("job_description"))
								{
									experience[j].setDescription(experience_data.getString("job_description"));
								}

							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}

					}


					/***educations for getting the educations from the array and setting them*/

					if(profileData.has("educations")){
						JSONArray ja_education = profileData.getJSONArray("educations");
						education=new Education[ja_education.length()];
						if(ja_education.length()!=0)
						{
						for(int j=0;j<ja_education.length();j++)
						{
							education[j] = new Education();
							education[j].setResume_id(resume_id);		
							try
							{
								JSONObject education_data = (JSONObject)ja_education.get(j);

								if(education_data.has("school_name"))
								{
									education[j].setSchool_name(education_data.getString("school_name"));
									Log.d("Experience desc set",objective.getDescription());
								}

								if(education_data.has("from_date"))
								{
									education[j].setFrom_date(education_data.getString("from_date"));
								}

								if(education_data.has("to_date"))
								{
									education[j].setTo_date(education_data.getString("to_date"));
								}

								if(education_data.has("course_name"))
								{
									// The JSON course_name is stored as the degree name.
									education[j].setDegree_name(education_data.getString("course_name"));
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
					}

					/***Achievements for getting the achievements from the array and setting them*/

					if(profileData.has("achievements")){

						JSONArray ja_achievements = profileData.getJSONArray("achievements");
						achievements=new Achievements[ja_achievements.length()];
						
						if(ja_achievements.length()!=0)
						{
						for(int j=0;j<ja_achievements.length();j++)
						{
							achievements[j] = new Achievements();
							achievements[j].setResume_id(resume_id);		
							try
							{
								// An award entry may carry any subset of name, date and
								// description. Each one present is copied on its own.
								JSONObject achievement_data = (JSONObject)ja_achievements.get(j);

								if(achievement_data.has("award_name"))
								{
									achievements[j].setAward_name(achievement_data.getString("award_name"));
									Log.d("Experience desc set",objective.getDescription());
								}
								if(achievement_data.has("date_of_award"))
								{
									achievements[j].setDate(achievement_data.getString("date_of_award"));
								}
								if(achievement_data.has("description"))
								{
									achievements[j].setDescription(achievement_data.getString("description"));
								}

							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					}

					/***Summaries for getting the professional summaries from the array and setting them*/

					if(profileData.has("professionalsummaries")){			
						JSONArray ja_summary = profileData.getJSONArray("professionalsummaries");
						summary=new Summary[ja_summary.length()];
						if(ja_summary.length()!=0)
						{
						for(int j=0;j<ja_summary.length();j++)
						{
							summary[j] = new Summary();
							summary[j].setResume_id(resume_id);		
							try
							{
								JSONObject summary_data = (JSONObject)ja_summary.get(j);

								if(summary_data.has("professional_summary"))
								{
									// Each summary entry supplies just its description. An entry
									// without it stays an empty Summary with the resume id.
									summary[j].setDescription(summary_data.getString("professional_summary"));
								}

							}catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
					}
					/***References for getting the references from the array and setting them*/

					if(profileData.has("references")){
						JSONArray ja_reference = profileData.getJSONArray("references");
						references=new References[ja_reference.length()];
						
						if(ja_reference.length()!=0)
						{
						for(int j=0;j<ja_reference.length();j++)
						{
							references[j] = new References();
							references[j].setResume_id(resume_id);		
							try
							{
								JSONObject reference_data = (JSONObject)ja_reference.get(j);

								if(reference_data.has("coworker_name"))
								{
									// coworker_name, company_name, coworker_designation and
									// coworker_email map to name, company, designation and email.
									references[j].setName(reference_data.getString("coworker_name"));
									Log.d("Experience desc set",objective.getDescription());
								}

								if(reference_data.has("company_name"))
								{
									references[j].setCompany(reference_data.getString("company_name"));
								}

								if(reference_data.has("coworker_designation"))
								{
									references[j].setDesignation(reference_data.getString("coworker_designation"));
								}

								if(reference_data.has("coworker_email"))
								{
									references[j].setEmail(reference_data.getString("coworker_email"));
								}

								if(reference_data.has("description"))
								{
									references[j].setDescription(reference_data.getString("description"));
								}

							}catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
					}

					/**getting the profile image url*/
					if(profileData.has("image")) {
						// Has its own catch, so a malformed image value only skips the image and
						// the record still gets stored.
						try {
							JSONObject jsonImageData = profileData.getJSONObject("image");

							if(jsonImageData.has("image")){
								userImageUrl = jsonImageData.getString("image");
								Log.d("Google Image Image", userImageUrl);
							}
						}catch (Exception e ) {
							e.printStackTrace();
						}
					}	



					//setting general information of the user.
					if(profileData.has("personal_info")){
						//personalinformation get. 
						//after getting we extract only those fields who is not null. 
						//if any field is null in json file then that field of objects is left unset

						JSONObject personal_info_data =new JSONObject(profileData.getString("personal_info"));

						// personal_info was read with getString and parsed again, so it can arrive
						// either as a nested object or as a string holding JSON.
						if(personal_info_data.has("first_name")){
							if(personal_info_data.getString("first_name")!="null")

							{
								generalInfo.setFirstName(personal_info_data.getString("first_name"));
								Log.d("Google Name",generalInfo.getFirstName());
							}
						}

						if(personal_info_data.has("last_name")){
							if(personal_info_data.getString("last_name")!="null")
							{
								Log.d("Google Name",personal_info_data.getString("last_name"));
								generalInfo.setLastName(personal_info_data.getString("last_name"));

							}
						}

						if(personal_info_data.has("address")){
							if(personal_info_data.getString("address")!="null")
							{
								generalInfo.setAddress(personal_info_data.getString("address"));
							}
						}
						if(personal_info_data.has("email")){
							if(personal_info_data.getString("email")!="null")
							{
								generalInfo.setEmail(personal_info_data.getString("email"));
							}
						}

						if(personal_info_data.has("city")){
							if(personal_info_data.getString("city")!="null")
							{
								generalInfo.setCity(personal_info_data.getString("city"));
							}
						}
						if(personal_info_data.has("contact_number")){
							if(personal_info_data.getString("contact_number")!="null"){
								generalInfo.setContact_no(personal_info_data.getString("contact_number"));
							}
						}
						if(personal_info_data.has("pin_number")){
							if(personal_info_data.getString("pin_number")!="null")
							{
								generalInfo.setPincode(personal_info_data.getString("pin_number"));
							}
						}
						if(personal_info_data.has("state")){
							if(personal_info_data.getString("state")!="null")
							{
								generalInfo.setState(personal_info_data.getString("state"));
							}
						}
						if(personal_info_data.has("dob")){
							if(personal_info_data.getString("dob")!="null")
							{
								generalInfo.setDob(personal_info_data.getString("dob"));
							}
						}
						if(personal_info_data.has("country")){
							if(personal_info_data.getString("country")!="null")
							{
								generalInfo.setCountry(personal_info_data.getString("country"));
							}
						}
						// optInt also accepts a numeric string, so both 42 and "42" give resume id 42;
						// null or a non-numeric value gives 0.
						if(personal_info_data.has("resume"))
							generalInfo.setResume_id(personal_info_data.optInt("resume"));

						// Shared handler state, overwritten by each record that has personal_info,
						// so the last such record wins. Without a resume key, it takes whatever id
						// GeneralInfo already holds.
						db_handler.resume_id = generalInfo.getResume_id();
					}

					// Sections missing from the JSON are passed as null, while present but empty
					// ones are passed as zero-length arrays.
					resume[count] = new Resume(generalInfo,objective,experience,education,skills,references,achievements,summary);

					count++;

					Log.d(TAG, "Resume Count : "+ count +" Resume : " );

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		return null;
	}

	/**
	 * Runs on the UI thread and copies every slot, null ones included. An empty or unparsed reply
	 * still installs an empty adapter and hides the spinner, so the progress bar never stays up.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		ArrayList<Resume> resumeArrayList = new ArrayList<Resume>();
		if(resume != null){
			for(int i = 0; i < resume.length; i++){
				resumeArrayList.add(resume[i]);
			}
		}

		SearchResumeAdapter adapter = new SearchResumeAdapter(context,R.layout.resume_row_layout,resumeArrayList);
		resumeSearchableProgress.setVisibility(View.GONE);
		resumeList.setAdapter(adapter);

		Log.d(TAG, "onPostExecute : " + resumeArrayList.size() );
	}
}
