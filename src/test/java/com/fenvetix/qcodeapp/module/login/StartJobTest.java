/*
 * Follows one launch from WelcomeActivity through BootPageActivity to LoginActivity, then launches
 * WelcomeActivity a second time. Each hop uses nextStarted to wait for and check the started
 * intent, and open builds the next screen from that intent. The first pass leaves the version
 * stored, and that stored version sends the second launch through the splash instead of the guide
 * pages.
 */
package com.fenvetix.qcodeapp.module.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.login.controllers.BootPageActivity;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.module.login.controllers.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.nextStarted;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher screen with an empty database goes through the guide pages to
 * the login screen; a second start of the same version goes from the splash to login. Run alone
 * (README "Start") it prints the screens it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        // Only the reset matters here, since nothing is seeded on the server for the start path.
        AppTestSupport.freshApp();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.resetApp();
    }

    @Test
    public void emptyDatabaseGoesFromWelcomeThroughBootPageToLogin() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = open(WelcomeActivity.class, launch);
        System.out.println("started " + welcome.getLocalClassName());
        // The welcome screen must finish itself after starting the guide, so Back does not return
        // to it.
        BootPageActivity boot = open(nextStarted(welcome, BootPageActivity.class));
        assertTrue(welcome.isFinishing());
        System.out.println("reached " + boot.getLocalClassName());

        ViewPager pager = boot.findViewById(R.id.activity_boot_page_vp);
        // There are three guide pages. Index 2 is the last, and selecting it must mark the third
        // dot with the checked drawable.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        ImageView dot3 = boot.findViewById(R.id.activity_boot_page_point3);
        assertEquals(R.drawable.viewpager_point_check, shadowOf(dot3.getDrawable()).getCreatedFromResId());
        // The button that leaves the guide is on the third page.
        boot.findViewById(R.id.boot_page3_experience).performClick();

        LoginActivity login = open(nextStarted(boot, LoginActivity.class));
        System.out.println("reached " + login.getLocalClassName());
        EditText password = login.findViewById(R.id.activity_login_password_et);
        assertNotNull(login.findViewById(R.id.activity_login_account_et));
        ((CheckBox) login.findViewById(R.id.activity_login_look_password)).setChecked(true);
        // Ticking the look-password box switches the field from hidden to plain text.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        // The version is stored now: the next start shows the splash, then login (no one signed in).
        WelcomeActivity again = open(WelcomeActivity.class, launch);
        nextStarted(again, LoginActivity.class);
        // The second launch shows the splash logo and, with no one signed in, moves on to login.
        assertNotNull(again.findViewById(R.id.activity_welcome_logo));
    }
}
