package com.fenvetix.qcodeapp;

import com.fenvetix.platform.app.App;

/**
 * The app's Application. App parses res/xml/request.xml at start; this class adds the instance
 * and the signed-in user's login name and token that the screens and the network layer share.
 */
public class AppApplication extends App {

    private static AppApplication instance;

    /** Login name of the signed-in user, or null when nobody is signed in. */
    public static String loginName;

    /** Access token of the signed-in user, sent with each request. */
    public static String token;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
