package com.db;

import java.io.Serializable;

/**
 * One award, tied to its resume by resume_id. GetJson sends date as "date_of_award";
 * award_name and description go out as they are. isSelected is a primitive and starts false.
 */
public class Achievements implements Serializable {

	int id, resume_id;
	String award_name, date, description;
	boolean isSelected;

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * For entries without an id yet; id stays 0.
	 */
	public Achievements(String award_name, String date, String description,
			int resume_id) {
		super();

		this.award_name = award_name;
		this.date = date;
		this.description = description;
		this.resume_id = resume_id;
	}

	public Achievements(int id, String award_name, String date,
			String description, int resume_id) {
		super();

		this.id = id;
		this.award_name = award_name;
		this.date = date;
		this.description = description;
		this.resume_id = resume_id;
	}

	/**
	 * Blank entry: string fields are empty, id and resume_id are 0.
	 */
	public Achievements() {
		this.award_name = "";
		this.date = "";
		this.description = "";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getResume_id() {
		return resume_id;
	}

	public void setResume_id(int resume_id) {
		this.resume_id = resume_id;
	}

	public String getAward_name() {
		return award_name;
	}

	/**
	 * Setters turn null into "", so a value set through them is never null.
	 */
	public void setAward_name(String award_name) {

		this.award_name = (award_name == null) ? "" : award_name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {

		this.date = (date == null) ? "" : date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {

		this.description = (description == null) ? "" : description;
	}

}
