package com.db;

import java.io.Serializable;

/**
 * The career objective of one resume, tied to it by resume_id. GetJson sends description as
 * "objective".
 */
public class Objective implements Serializable {

	int id, resume_id;
	String description;

	/**
	 * For entries without an id yet; id stays 0.
	 */
	public Objective(String description, int resume_id) {
		super();

		this.description = description;
		this.resume_id = resume_id;
	}

	/**
	 * Blank entry: the description is empty, id and resume_id are 0.
	 */
	public Objective() {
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

	public String getDescription() {
		return description;
	}

	/**
	 * Turns null into "", so a value set here is never null.
	 */
	public void setDescription(String description) {

		this.description = (description == null) ? "" : description;
	}

}
