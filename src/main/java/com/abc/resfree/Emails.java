package com.abc.resfree;

/**
 * One contact address picked for an invite (EmailList, posted to invite/) or a review request
 * (CalraNexInvite, posted to review/). Gson writes the fields under these names, which are the
 * keys the server reads: name, email, referral_id (the inviter's resume id) and selected.
 */
public class Emails {

	String name;
	String email;
	int referral_id;
	boolean selected;

	public Emails(String name, String email, int referral_id, boolean selected) {
		this.name = name;
		this.email = email;
		this.referral_id = referral_id;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
