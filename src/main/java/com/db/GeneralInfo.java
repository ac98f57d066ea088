package com.db;

import com.google.code.linkedinapi.schema.Person;

import java.io.Serializable;
import java.util.Locale;

/**
 * The personal details of one resume, tied to it by resume_id. GetJson sends the fields as they
 * are named here (only resume_id is renamed, to resume), so first_name, last_name,
 * contact_number and pin_number carry the keys the server's personal_info uses.
 */
public class GeneralInfo implements Serializable {

	int id, resume_id;
	String first_name, last_name, email, address, city, state, country,
			contact_number, pin_number, dob;
	String profile_name, profile_desc, profileTitle;

	/**
	 * Blank entry: every string is empty, id and resume_id are 0.
	 */
	public GeneralInfo() {
		this.first_name = "";
		this.last_name = "";
		this.email = "";
		this.address = "";
		this.city = "";
		this.state = "";
		this.country = "";
		this.contact_number = "";
		this.pin_number = "";
		this.dob = "";
		this.profile_name = "";
		this.profile_desc = "";
		this.profileTitle = "";
	}

	/**
	 * For entries without an id yet; id and resume_id stay 0.
	 */
	public GeneralInfo(String firstName, String lastName, String email,
			String address, String city, String state, String country,
			String contact_no, String pincode, String dob) {
		super();

		this.first_name = firstName;
		this.last_name = lastName;
		this.email = email;
		this.address = address;
		this.city = city;
		this.state = state;
		this.country = country;
		this.contact_number = contact_no;
		this.pin_number = pincode;
		this.dob = dob;
	}

	/**
	 * Holds only the profile headline.
	 */
	public GeneralInfo(String profileTitle) {
		super();

		this.profileTitle = profileTitle;
	}

	/**
	 * From a LinkedIn profile. Each lookup is guarded on its own and goes through the setters, so a
	 * missing part leaves "" in its field. The date of birth is stored as "d/M/yyyy", the form the
	 * personal info screen reads.
	 */
	public GeneralInfo(Person person) {
		this();

		setFirstName(person.getFirstName());
		setLastName(person.getLastName());
		setEmail(person.getEmailAddress());
		setAddress(person.getMainAddress());
		setProfileTitle(person.getHeadline());
		{
			try {
				setCity(person.getLocation().getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		{
			try {
				// LinkedIn gives a two-letter country code, the screen shows the country's name.
				String code = person.getLocation().getCountry().getCode();
				setCountry(new Locale("", code.toUpperCase(Locale.US)).getDisplayCountry(Locale.ENGLISH));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		{
			try {
				setContact_no(person.getPhoneNumbers().getPhoneNumberList().get(0).getPhoneNumber());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		{
			try {
				setDob(person.getDateOfBirth().getDay() + "/"
						+ person.getDateOfBirth().getMonth() + "/"
						+ person.getDateOfBirth().getYear());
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

	/**
	 * Setters turn null into "", so a value set through them is never null.
	 */
	public String getFirstName() {
		return first_name;
	}

	public void setFirstName(String firstName) {
		this.first_name = (firstName == null) ? "" : firstName;
	}

	public String getLastName() {
		return last_name;
	}

	public void setLastName(String lastName) {
		this.last_name = (lastName == null) ? "" : lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = (email == null) ? "" : email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = (address == null) ? "" : address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = (city == null) ? "" : city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = (state == null) ? "" : state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = (country == null) ? "" : country;
	}

	public String getContact_no() {
		return contact_number;
	}

	public void setContact_no(String contact_no) {
		this.contact_number = (contact_no == null) ? "" : contact_no;
	}

	public String getPincode() {
		return pin_number;
	}

	public void setPincode(String pincode) {
		this.pin_number = (pincode == null) ? "" : pincode;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = (dob == null) ? "" : dob;
	}

	public String getProfile_name() {
		return profile_name;
	}

	public void setProfile_name(String profile_name) {
		this.profile_name = (profile_name == null) ? "" : profile_name;
	}

	public String getProfile_desc() {
		return profile_desc;
	}

	public void setProfile_desc(String profile_desc) {
		this.profile_desc = (profile_desc == null) ? "" : profile_desc;
	}

	public String getProfileTitle() {
		return profileTitle;
	}

	/**
	 * Stores null as given; the title read back from the database may be null.
	 */
	public void setProfileTitle(String profileTitle) {
		this.profileTitle = profileTitle;
	}

}
