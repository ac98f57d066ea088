package com.db;

/**
 * One stored profile: its name and description.
 */
public class Profile {

	String name, description;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
