/*
 * Holds one education entry of a resume: school, start and end dates, degree, its own id, the
 * resume_id that ties it to a resume, and a selection flag. Instances are Serializable and are
 * filled by direct constructors, by null-safe setters, or from a LinkedIn API education record.
 * The LinkedIn constructor turns the start and end dates into month-dash-year strings, tolerates
 * missing parts and leaves resume_id at 0.
 */
package com.db;

import java.io.Serializable;

public class Education implements Serializable {

    int id, resume_id;
	String school_name, from_date, to_date, degree_name;
	/**
	 * Boxed, so it stays null until setIsSelected is called; none of the constructors set it.
	 */
	Boolean isSelected;


	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

    public Education(String school_name, String from_date,
                     String to_date, String degree_name, int resume_id) {
        super();

        this.school_name = school_name;
        this.from_date = from_date;
        this.to_date = to_date;
        this.degree_name = degree_name;
        this.resume_id = resume_id;

    }


    public Education(int id, String school_name, String from_date,
            String to_date,String degree_name, int resume_id) {
        super();

        this.id = id;
        this.school_name = school_name;
        this.from_date = from_date;
        this.to_date = to_date;
        this.degree_name = degree_name;
        this.resume_id = resume_id;

    }

    /**
     * Blank entry: the strings start empty, and id and resume_id are 0.
     */
    public Education() {
        this.school_name = "";
        this.from_date = "";
        this.to_date = "";
        this.degree_name = "";
    }

    public Education(com.google.code.linkedinapi.schema.Education education) {


        // Parsed outside any try, so a non-numeric id makes this constructor throw
        // NumberFormatException, unlike the guarded fields below.
        this.id = Integer.parseInt(education.getId());

        this.school_name = education.getSchoolName();

        // Dates are built as "month-year"; parts that are missing are skipped
        {
            try {
                // If the start date or its month is missing, from_date becomes empty. A month of 3
                // with no year yields "3-", and a year without a month yields only the year
                // digits.
                from_date = education.getStartDate().getMonth().toString()
                        + "-";
            } catch (Exception e) {
                e.printStackTrace();
                from_date = "";
            }
        }
        {
            try {
                from_date += education.getStartDate().getYear()
                        .toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            try {
                to_date = education.getEndDate().getMonth().toString() + "-";
            } catch (Exception e) {
                e.printStackTrace();
                to_date = "";
            }
        }
        {
            try {
                to_date += education.getEndDate().getYear().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            try {
                // If the degree is missing, degree_name stays null, since only the setters turn
                // null into an empty string.
                degree_name = education.getDegree().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {

		// The setters store an empty string for null, so values set this way are never null.
		this.school_name = (school_name == null) ? "" : school_name;
	}

	public String getFrom_date() {
		return from_date;
	}

	public void setFrom_date(String from_date) {

		this.from_date = (from_date == null) ? "" : from_date;
	}

	public String getTo_date() {
		return to_date;
	}

	public void setTo_date(String to_date) {

		this.to_date = (to_date == null) ? "" : to_date;
	}

	public String getDegree_name() {
		return degree_name;
	}

	public void setDegree_name(String degree_name) {

		this.degree_name = (degree_name == null) ? "" : degree_name;
	}

}
