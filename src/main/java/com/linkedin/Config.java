package com.linkedin;

/**
 * The app's LinkedIn API keys. Placeholders: no real key is held here.
 */
public class Config {

    public static final String LINKEDIN_CONSUMER_KEY = "linkedin-consumer-key";
    public static final String LINKEDIN_CONSUMER_SECRET = "linkedin-consumer-secret";
}
