package com.db;

/**
 * The profession chosen for a resume.
 */
public class Profession {

	String name;

	public Profession(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
