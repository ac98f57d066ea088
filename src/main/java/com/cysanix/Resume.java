package com.cysanix;

import com.db.Achievements;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;

/**
 * One resume found by the search: its eight sections as ParseSearchedResumes read them from the
 * server's reply. Sections missing from the reply stay null.
 */
public class Resume {

	GeneralInfo generalInfo;
	Objective objective;
	Experience[] experience;
	Education[] education;
	Skills[] skills;
	References[] references;
	Achievements[] achievements;
	Summary[] summary;

	public Resume(GeneralInfo generalInfo, Objective objective, Experience[] experience,
			Education[] education, Skills[] skills, References[] references,
			Achievements[] achievements, Summary[] summary) {
		this.generalInfo = generalInfo;
		this.objective = objective;
		this.experience = experience;
		this.education = education;
		this.skills = skills;
		this.references = references;
		this.achievements = achievements;
		this.summary = summary;
	}

	public GeneralInfo getGeneralInfo() {
		return generalInfo;
	}

	public Skills[] getSkills() {
		return skills;
	}
}
