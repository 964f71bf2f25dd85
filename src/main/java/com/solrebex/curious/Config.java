/*
 * Holds app-wide string constants: the analytics key that AppController passes to Flurry, two key
 * names, a video code and a developer key.
 */
package com.solrebex.curious;

public class Config {

    public static final String FLURRY_ANALYTICS_KEY = "YOUR_FLURRY_API_KEY";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";

    public static final String DEVELOPER_KEY = "YOUR_GOOGLE_API_KEY";


}
