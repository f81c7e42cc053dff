/*
 * Stand-in for LeanCloud's usage analytics (com.avos.avoscloud.AVAnalytics), an outside
 * service: the page and fragment events the app reports go nowhere.
 */
package com.avos.avoscloud;

import android.app.Activity;

public class AVAnalytics {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onFragmentStart(String pageName) {
    }

    public static void onFragmentEnd(String pageName) {
    }
}
