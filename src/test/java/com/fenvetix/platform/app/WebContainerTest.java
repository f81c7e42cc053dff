/*
 * Runs the web container activity and the launcher under Robolectric. The first test talks to the
 * page bridge as the page script would: it calls exec with an action and a callback id, then reads
 * the JavaScript sent back through callbackFromNative. The second test installs bundles from the
 * local stub server. It then checks that the launcher turns tags into activity starts through the
 * given LauncherInterface, and that an unauthenticated user gets a confirm dialog instead.
 */
package com.fenvetix.platform.app;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.fenvetix.koalaui.actionsheet.ConfirmDialog;
import com.fenvetix.platform.core.bundle.BundleUpgradeManager;
import com.fenvetix.platform.core.bundle.UpgradeRequest;
import com.fenvetix.platform.core.cordova.CordovaBridge;
import com.fenvetix.platform.core.launcher.Launcher;
import com.fenvetix.platform.core.launcher.LauncherInterface;
import com.fenvetix.platform.core.launcher.LauncherParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /**
     * Subclass whose only change is to record that the container reported its page loaded.
     */
    public static class Host extends LKLSTCompatActivity {
        boolean loaded;

        @Override
        protected void onLoadCompleted() {
            loaded = true;
        }
    }

    @Test
    public void pageCallsReachTheCoreActivityPlugin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("shopNo", "822");
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        // The web view is taken to be the first child of the activity's content view.
        WebView webView = (WebView) ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/www/index.html", shadow.getLastLoadedUrl());
        // The bridge is found under the JavaScript interface name the page script calls.
        CordovaBridge bridge = (CordovaBridge) shadow.getJavascriptInterface("_cordovaNative");

        bridge.exec("CoreActivity", "initialize", "c1", "[]");
        // The reply carries callback id c1, a true success flag and the launch extras with the
        // shop number; the final false means the callback is not kept.
        assertEquals("cordova.callbackFromNative(\"c1\",true,1,[{\"shopNo\":\"822\",\"isPad\":false}],false);",
                shadow.getLastEvaluatedJavascript());

        bridge.exec("CoreActivity", "loadCompletion", "c2", "[]");
        // The load notification reaches onLoadCompleted only after the main looper runs, so idling
        // is needed before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.loaded);

        // A script sent before the page listens waits for the message queue, which stays open.
        host.sendJavaScript("refresh()");
        bridge.exec("CoreActivity", "messageQueue", "c3", "[]");
        // The queued script comes back on c3 as an exec message holding the script text.
        assertEquals("cordova.callbackFromNative(\"c3\",true,1,[{\"action\":\"exec\",\"exec\":\"refresh()\"}],true);",
                shadow.getLastEvaluatedJavascript());

        bridge.exec("CoreActivity", "nothing", "c4", "[]");
        // An unknown action is answered on its own callback id with a false success flag, not with
        // an exception.
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("cordova.callbackFromNative(\"c4\",false"));
    }

    @Test
    public void launcherOpensThePageOfTheBundleConfigBehindTheRealNameGate() throws Exception {
        final boolean[] installed = {false};
        BundleUpgradeManager.getInstance().upgrade(true, UpgradeRequest.builder().setPublicKey("k")
                .setRequestUrl("http://127.0.0.1:18090/bundle/upgrade").build(), new Runnable() {
            @Override
            public void run() {
                installed[0] = true;
            }
        }, false);
        waitFor(() -> installed[0]);
        // Fails the test if the install callback did not run within waitFor's wait.
        assertTrue(installed[0]);

        Launcher launcher = Launcher.getInstance();
        launcher.setLauncherInterface(new LauncherInterface() {
            @Override
            public String launcherTag() {
                return null;
            }

            @Override
            public boolean preLauncher(Activity activity, String tag, Bundle bundle, int requestCode) {
                return false;
            }

            @Override
            public Intent handleLauncherParam(Activity activity, LauncherParam param, Bundle bundle) {
                // Turns whatever launcher param the tag resolves to into an activity start that
                // carries its title and action as extras; a null param yields no intent.
                return param == null ? null : new Intent(activity, LKLSTCompatActivity.class)
                        .putExtra("title", param.getTitle()).putExtra("url", param.getAction());
            }

            @Override
            public void finishLauncher(String tag, Bundle bundle, int requestCode) {
            }
        });
        Host activity = Robolectric.buildActivity(Host.class).setup().get();

        // st_mycard resolves to a configured entry, so its title and page come through the
        // interface above; an unknown tag returns false.
        assertTrue(launcher.launch(activity, "st_mycard"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("我的卡包", next.getStringExtra("title"));
        assertEquals("file:///android_asset/www/index.html", next.getStringExtra("url"));
        assertFalse(launcher.launch(activity, "unknown"));

        launcher.setRealNameAuthenticated(false);
        assertFalse(launcher.launch(activity, "mycard"));
        shadowOf(Looper.getMainLooper()).idle();
        // With real-name authentication off, nothing starts; a confirm dialog is shown in place of
        // the launch.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("实名认证", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        // The launcher is obtained through getInstance, so the flag is restored for the tests that
        // follow.
        launcher.setRealNameAuthenticated(true);
    }
}
