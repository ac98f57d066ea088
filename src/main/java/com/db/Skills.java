package com.db;

import java.io.Serializable;

/**
 * One skill, tied to its resume by resume_id. GetJson sends skill_name as "skill".
 */
public class Skills implements Serializable {

	int id, resume_id;
	String skill_name;

	/**
	 * Blank entry: the name is empty, id and resume_id are 0.
	 */
	public Skills() {
		this.skill_name = "";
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

	public String getSkill_name() {
		return skill_name;
	}

	/**
	 * Turns null into "", so a value set here is never null.
	 */
	public void setSkill_name(String skill_name) {

		this.skill_name = (skill_name == null) ? "" : skill_name;
	}

}
