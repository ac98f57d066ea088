/*
 * Turns resume records from Db_Handler into JSON strings, one per resume section, and renames keys
 * by plain text replacement after Gson has written them. The Db_Handler constructor loads all
 * eight sections and builds every string at once. Each other constructor takes one section and
 * builds only its string, so only the matching getter returns text and the other j_ fields stay
 * null. Each make method writes into its j_ field, which the getters and get_entire_json read.
 */
package com.QualeTra;

import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GetJson 
{
	Db_Handler db_handler;
	
	//For entire resume JSON.
	GeneralInfo gi;
	Objective obj;
	Summary[] summaries;
	Experience[] experiences;
	Education[] educations;
	Skills[] skills;
	Achievements[] achievements;
	References[] references;
	
	//For entire resume JSON.
	String j_geninfo;
	String j_obj;
	String j_sum;
	String j_exp;
	String j_edu;
	String j_skill;
	String j_ach;
	String j_ref;
	String json_string;
	
	
	/**
	 * Reads all eight sections in one go, so the strings reflect the database at construction
	 * time; later database changes need a new GetJson.
	 */
	public GetJson(Db_Handler db) 
	{
		db_handler = db;
		
		gi = db.get_generalInfo();
		obj = db.get_objective();
		summaries = db.get_summary();
		experiences = db.get_exprience();
		educations = db.get_Education();
		skills = db.get_skills();
		achievements = db.get_Achievement();
		references = db.get_Reference();
		
		makeEntireResumeJson();
	}
	
	public GetJson(GeneralInfo gi)
	{
		this.gi = gi;
		
		makeGeneralInfoJson();
	}
	
	public GetJson(Objective obj)
	{
		this.obj = obj;
		
		makeObjectiveJson();
	}
	
	public GetJson(Experience[] exp)
	{
		this.experiences = exp;
		
		makeExperienceJson();
	}
	
	public GetJson(Education[] edu)
	{
		this.educations = edu;
		
		makeEducationJson();
	}
	
	public GetJson(Summary[] sum)
	{
		this.summaries = sum;
		
		makeSummaryJson();
	}
	
	public GetJson(Skills[] skills)
	{
		this.skills = skills;
		
		makeSkillsJson();
	}
	
	public GetJson(Achievements[] ach)
	{
		this.achievements = ach;
		
		makeAchievementsJson();
	}
	
	public GetJson(References[] ref)
	{
		this.references = ref;
		
		makeReferencesJson();
	}
	
	/**
	 * Request String for the given database table is made here.
	 */
	public void makeGeneralInfoJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_geninfo = gson.toJson(gi);
		// Works on the finished text, so each occurrence of resume_id becomes resume, e.g.
		// "resume_id":3 turns into "resume":3.
		j_geninfo = j_geninfo.replace("resume_id", "resume");
		
	}
	
	public void makeObjectiveJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		// Wraps the single object in brackets so the objective goes out as a one-element array
		// like the other sections; a null obj gives [null], since Gson writes null as the text
		// null.
		j_obj = "[" + gson.toJson(obj) + "]";
		j_obj = j_obj.replace("resume_id", "resume");
		// The quotes are part of the pattern, so only the exact key "description" is renamed, not
		// longer keys that contain the word.
		j_obj = j_obj.replace("\"description\"", "\"objective\"");
	}
	
	public void makeExperienceJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_exp = gson.toJson(experiences);
		j_exp = j_exp.replace("resume_id", "resume");
		j_exp = j_exp.replace("\"description\"", "\"job_description\"");
		j_exp = j_exp.replace("resume_id", "resume");
		// Removes the flag only when it is false and sits between two other fields:
		// ,"isSelected":false, collapses to one comma and the JSON stays valid; a true flag, or
		// one in first or last position, is kept.
		j_exp = j_exp.replace(",\"isSelected\":false,", ",");
	}
	public void makeEducationJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_edu = gson.toJson(educations);
		j_edu = j_edu.replace("resume_id", "resume");
		j_edu = j_edu.replace("\"degree_name\"", "\"course_name\"");
	}
	private void makeSummaryJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_sum = gson.toJson(summaries);
		j_sum = j_sum.replace("resume_id", "resume");
		j_sum = j_sum.replace("\"description\"", "\"professional_summary\"");
	}
	public void makeSkillsJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_skill = gson.toJson(skills);
		j_skill = j_skill.replace("resume_id", "resume");
		j_skill = j_skill.replace("\"skill_name\"", "\"skill\"");
	}
	public void makeAchievementsJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_ach = gson.toJson(achievements);
		j_ach = j_ach.replace("resume_id", "resume");
		j_ach = j_ach.replace("\"date\"", "\"date_of_award\"");
	}
	public void makeReferencesJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_ref = gson.toJson(references);
		j_ref = j_ref.replace("resume_id", "resume");
		// The quoted patterns keep these steps apart: once "company" has become "company_name",
		// the later "name" pattern cannot match it, because no quote stands before name there.
		j_ref = j_ref.replace("\"company\"", "\"company_name\"");
		j_ref = j_ref.replace("\"designation\"", "\"coworker_designation\"");
		j_ref = j_ref.replace("\"email\"", "\"coworker_email\"");
		j_ref = j_ref.replace("\"name\"", "\"coworker_name\"");
	}
	
	/**
	 * Repeats the steps of the eight single-section methods with one shared Gson, so a change to
	 * any key mapping must be made both here and in the matching make method.
	 */
	public void makeEntireResumeJson()
	{
		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson gson = builder.create();
		j_geninfo = gson.toJson(gi);
		j_geninfo = j_geninfo.replace("resume_id", "resume");
		
		j_obj = "[" + gson.toJson(obj) + "]";
		j_obj = j_obj.replace("resume_id", "resume");
		j_obj = j_obj.replace("\"description\"", "\"objective\"");
		
		j_sum = gson.toJson(summaries);
		j_sum = j_sum.replace("resume_id", "resume");
		j_sum = j_sum.replace("\"description\"", "\"professional_summary\"");
		
		j_exp = gson.toJson(experiences);
		j_exp = j_exp.replace("resume_id", "resume");
		j_exp = j_exp.replace("\"description\"", "\"job_description\"");
		j_exp = j_exp.replace("resume_id", "resume");
		j_exp = j_exp.replace(",\"isSelected\":false,", ",");
		
		j_edu = gson.toJson(educations);
		j_edu = j_edu.replace("resume_id", "resume");
		j_edu = j_edu.replace("\"degree_name\"", "\"course_name\"");
		
		j_skill = gson.toJson(skills);
		j_skill = j_skill.replace("resume_id", "resume");
		j_skill = j_skill.replace("\"skill_name\"", "\"skill\"");
		
		j_ach = gson.toJson(achievements);
		j_ach = j_ach.replace("resume_id", "resume");
		j_ach = j_ach.replace("\"date\"", "\"date_of_award\"");
		
		j_ref = gson.toJson(references);
		j_ref = j_ref.replace("resume_id", "resume");
		j_ref = j_ref.replace("\"company\"", "\"company_name\"");
		j_ref = j_ref.replace("\"designation\"", "\"coworker_designation\"");
		j_ref = j_ref.replace("\"email\"", "\"coworker_email\"");
		j_ref = j_ref.replace("\"name\"", "\"coworker_name\"");
	}
	
	public String get_entire_json()
	{
		// Joins the eight strings with nothing between them, giving e.g. {...}[...][...]; a
		// section that was never built adds the text null through string concatenation.
		json_string = j_geninfo + j_obj + j_sum + j_exp + j_edu + j_skill + j_ach + j_ref;
		
		return json_string;
	}

	public String getJ_geninfo() {
		return j_geninfo;
	}

	

	public String getJ_obj() {
		return j_obj;
	}



	public String getJ_sum() {
		return j_sum;
	}



	public String getJ_exp() {
		return j_exp;
	}

	public String getJ_edu() {
		return j_edu;
	}



	public String getJ_skill() {
		return j_skill;
	}



	public String getJ_ach() {
		return j_ach;
	}

	public String getJ_ref() {
		return j_ref;
	}

}
