/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
/*
 * The profile JSON. A test POSTs it to SERVER_URL + "linkedin/profile"; GET linkedin/profile
 * answers it, and LinkedInApiClient maps it onto these classes with Gson (keys = field names).
 * Every part may be left out; numbers may also be sent as strings.
 *
 * {"firstName": "Ann",
 *  "lastName": "Smith",
 *  "headline": "Java developer",
 *  "emailAddress": "ann@example.com",
 *  "mainAddress": "12 Park Street",
 *  "location": {"name": "Kolkata", "country": {"code": "in"}},
 *  "phoneNumbers": {"phoneNumberList": [{"phoneNumber": "9876543210"}]},
 *  "dateOfBirth": {"day": 5, "month": 3, "year": 1990},
 *  "skills": {"skillList": [{"skill": {"name": "Java"}}, {"skill": {"name": "SQL"}}]},
 *  "educations": {"educationList": [{"id": "11", "schoolName": "City College", "degree": "B.Sc",
 *                                    "startDate": {"month": 7, "year": 2006},
 *                                    "endDate": {"month": 5, "year": 2009}}]},
 *  "positions": {"positionList": [{"id": "21", "title": "Engineer", "summary": "Built things",
 *                                  "company": {"name": "Acme"},
 *                                  "startDate": {"month": 6, "year": 2010},
 *                                  "endDate": {"month": 3, "year": 2014}}]}}
 *
 * Education and position ids must be numeric text (com.db.Education parses them).
 */
package com.google.code.linkedinapi.schema;

/**
 * A LinkedIn member's profile.
 */
public class Person {

	String firstName;
	String lastName;
	String headline;
	String emailAddress;
	String mainAddress;
	Location location;
	PhoneNumbers phoneNumbers;
	DateOfBirth dateOfBirth;
	Skills skills;
	Educations educations;
	Positions positions;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getHeadline() {
		return headline;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getMainAddress() {
		return mainAddress;
	}

	public Location getLocation() {
		return location;
	}

	public PhoneNumbers getPhoneNumbers() {
		return phoneNumbers;
	}

	public DateOfBirth getDateOfBirth() {
		return dateOfBirth;
	}

	public Skills getSkills() {
		return skills;
	}

	public Educations getEducations() {
		return educations;
	}

	public Positions getPositions() {
		return positions;
	}
}
