/*
 * Holds one work-experience entry of a resume: company, designation, description, start and end
 * dates, its own id, the resume_id linking it to a resume, and a selection flag. It is
 * Serializable and is filled directly, through setters, or from a LinkedIn API Position. The
 * Position constructor reads each field in its own try block, so one missing value leaves only
 * that field unset and the others are still read.
 */
package com.db;

import android.util.Log;

import com.google.code.linkedinapi.schema.Position;

import java.io.Serializable;

public class Experience implements Serializable {

	int id,resume_id;
	String company_name, from_date, to_date, description, designation;
	/**
	 * Primitive, so unlike the Education flag it defaults to false; the three listed constructors
	 * also set it to false explicitly.
	 */
	boolean isSelected;

    public int getResume_id() {
        return resume_id;
    }

    public void setResume_id(int resume_id) {
        this.resume_id = resume_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Experience(int id, String company_name, String from_date,
					  String to_date, String designation, String description, int resume_id) {
		super();

		this.id = id;
		this.company_name = company_name;
		this.from_date = from_date;
		this.to_date = to_date;
		this.designation = designation;
		this.description = description;
		this.isSelected = false;
        this.resume_id = resume_id;

	}

    public Experience(String company_name, String from_date,
                      String to_date, String designation, String description, int resume_id) {
        super();

        this.company_name = company_name;
        this.from_date = from_date;
        this.to_date = to_date;
        this.designation = designation;
        this.description = description;
        this.isSelected = false;
        this.resume_id = resume_id;

    }

	public Experience() {
		this.company_name = "";
		this.from_date = "";
		this.to_date = "";
		this.designation = "";
		this.description = "";
		this.isSelected = false;
	}

	/**
	 * Fields whose read fails keep their defaults: id stays 0, the strings stay null, and
	 * resume_id is never set here.
	 */
	public Experience(Position position) {

		{
			try {
				// A missing or non-numeric id is caught, leaving id at 0.
				this.id = Integer.parseInt(position.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		{
			try {
				this.company_name = position.getCompany().getName();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// Dates are built as "month-year"; parts that are missing are skipped
		{
			try {
				// A missing start date gives an empty from_date. A month of 3 with no year gives
				// "3-", and a year alone gives only the year digits.
				this.from_date = position.getStartDate().getMonth()
						.toString() + "-";
			} catch (Exception e) {
				e.printStackTrace();
				this.from_date = "";
			}
		}
		{
			try {
				this.from_date += position.getStartDate().getYear()
						.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		{
			try {
				// getSummary can return null without throwing, so description can end up null
				// here.
				this.description = position.getSummary();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("LinkedInExperience", "Exception ");
			}
		}
		{
			try {
				this.designation = position.getTitle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		{
			try {
				// The end date follows the same month-dash-year pattern, and a missing end date
				// leaves to_date empty.
				this.to_date = position.getEndDate().getMonth().toString()
						+ "-";
			} catch (Exception e) {
				e.printStackTrace();
				this.to_date = "";
			}
		}
		{
			try {
				this.to_date += position.getEndDate().getYear().toString();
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

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {

		this.company_name = (company_name == null) ? "" : company_name;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {

		this.description = (description == null) ? "" : description;
	}

	public String getDesignation() {
		return designation;
	}

	/**
	 * Unlike the other string setters, this one stores a null designation as null.
	 */
	public void setDesignation(String designation) {
		this.designation = designation;
	}

}
