/*
 * Holds one reference entry as a serializable bean whose getters return fields directly and whose
 * string setters swap null for an empty string, while the constructors store their arguments
 * unchanged, so a null passed there stays null.
 */
package com.db;

import java.io.Serializable;

/**
 * One reference (a co-worker), tied to its resume by resume_id. GetJson renames name, email,
 * company and designation to coworker_name, coworker_email, company_name and
 * coworker_designation; description and phone go out as they are. isSelected is a primitive
 * and starts false.
 */
public class References implements Serializable {

	/**
	 * id stays 0 unless it comes through the eight-argument constructor or setId; no int field is
	 * checked for range.
	 */
	int id, resume_id;
	String name, email, company, designation, description, phone;
	boolean isSelected;

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public References(String name, String email, String company,
			String designation, String description, String phone, int resume_id) {
		super();

		this.name = name;
		this.email = email;
		this.company = company;
		this.designation = designation;
		this.description = description;
		this.phone = phone;
		this.resume_id = resume_id;
	}

	/**
	 * Takes the id as well; the other arguments are stored exactly as in the seven-argument form,
	 * nulls included.
	 */
	public References(int id, String name, String email, String company,
			String designation, String description, String phone, int resume_id) {
		super();

		this.id = id;
		this.name = name;
		this.email = email;
		this.company = company;
		this.designation = designation;
		this.description = description;
		this.phone = phone;
		this.resume_id = resume_id;
	}

	/**
	 * Blank entry: string fields are empty, id and resume_id are 0.
	 */
	public References() {
		this.name = "";
		this.email = "";
		this.company = "";
		this.designation = "";
		this.description = "";
		this.phone = "";
	}

	/**
	 * Returns 0 for an entry built by the blank or seven-argument constructor until setId is
	 * called.
	 */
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

	public String getName() {
		return name;
	}

	public void setName(String name) {

		// A null name becomes "", so getName returns null only if a constructor was given one.
		this.name = (name == null) ? "" : name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {

		this.email = (email == null) ? "" : email;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {

		this.company = (company == null) ? "" : company;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {

		this.designation = (designation == null) ? "" : designation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {

		this.description = (description == null) ? "" : description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {

		// Same null rule as the other setters: after setPhone(null), getPhone() returns "".
		this.phone = (phone == null) ? "" : phone;
	}

}
