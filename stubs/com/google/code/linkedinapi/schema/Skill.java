/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * One entry of the skills list; the skill itself carries the name.
 */
public class Skill {

	Name skill;

	public Name getSkill() {
		return skill;
	}

	public static class Name {

		String name;

		public String getName() {
			return name;
		}
	}
}
