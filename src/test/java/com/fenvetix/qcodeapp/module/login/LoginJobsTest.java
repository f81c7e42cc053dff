/*
 * Each test drives real screens against the stub server, starting from the cleared app and random
 * phone that setUp provides. It seeds users, merchants or an upgrade on the server, clicks through
 * the screens, and waits with waitFor for the next started activity, a changed stored token or the
 * SMS code the server sent. Results are read back through the DAO helpers, so the assertions check
 * what the app saved rather than what a screen showed. tearDown resets the app's statics again, so
 * a test's login, observers and click guard do not reach the next test.
 */
package com.fenvetix.qcodeapp.module.login;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.login.controllers.ForgetPasswordActivity;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.module.login.controllers.RegisterActivity;
import com.fenvetix.qcodeapp.module.login.controllers.UpgradeActivity;
import com.fenvetix.qcodeapp.module.login.controllers.WelcomeActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.FileUtils;
import com.fenvetix.qcodeapp.util.download.UpgradeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.app;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.findText;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.nextStarted;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.open;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.setText;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.signIn;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitForDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in (with the new-device SMS check), register, forgotten password, automatic sign-in
 * at start, token refresh, and the rules they rest on, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Comes from freshApp. It seeds every test's data and is read by sendSmsCode for the last code
     * sent to this phone.
     */
    private StubServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.freshApp();
        // "139" plus eight zero-padded digits of a number in 0..99999999 gives an 11-digit phone.
        // For example, nextInt returning 42 gives "13900000042". A new phone per test makes it
        // unlikely that a user seeded earlier on the same started server clashes with this one.
        phone = "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    @After
    public void tearDown() throws Exception {
        // The reset runs again after the test as well as before it.
        AppTestSupport.resetApp();
    }

    /** Has the screen send an SMS code to the phone (a click on send); the code the server sent. */
    private String sendSmsCode(View send) throws Exception {
        // The click makes the screen ask the server for a code. waitFor then polls lastSmsCode
        // until the stub has recorded one for this phone, returning that code or failing after 20
        // s.
        send.performClick();
        return waitFor(new Callable<String>() {
            @Override
            public String call() {
                return server.lastSmsCode(phone);
            }
        });
    }

    private String storedToken() {
        // Reads the token from the app's default-store record. A value here means a sign-in or
        // refresh saved one, and null means none was saved.
        return DaoManager.getDefaultStoreDao(app()).getDefaultStoreInfo(app()).getToken();
    }

    @Test
    public void signInOnNewDeviceAsksSmsCodeThenOpensMainScreen() throws Exception {
        server.addUser(phone, "abc12345");
        server.addMerchant(phone, "小店");
        // newDevice marks this phone so that a correct password alone does not finish sign-in and
        // the SMS check box appears instead.
        server.newDevice(phone);
        final LoginActivity login = signIn(phone, "abc12345");

        // The SMS check is a dialog, not a new activity, so the shown dialogs are searched for the
        // one holding the resend button. Its decor view is returned for the later view lookups.
        View box = waitFor(new Callable<View>() {
            @Override
            public View call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.dialog_login_resend_check_code) != null) {
                        return d.getWindow().getDecorView();
                    }
                }
                return null;
            }
        });
        String code = sendSmsCode(box.findViewById(R.id.dialog_login_resend_check_code));
        // wait until the send answer took the btoken (the resend button counts down)
        final TextView resend = box.findViewById(R.id.dialog_login_resend_check_code);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !resend.isEnabled();
            }
        });
        ((EditText) box.findViewById(R.id.dialog_login_et_check_code)).setText(code);

        // The code is only typed and no button is clicked, so the check box acts on the entered
        // text itself and then the main screen starts.
        nextStarted(login, MainActivity.class);
        // Both the login name and a token must now be stored in the database, not just held by the
        // screen.
        assertEquals(phone, DataBaseOperateUtil.getLoginName(app()));
        assertNotNull(storedToken());
        // the phone is filled in on the next visit of the login screen
        LoginActivity again = open(LoginActivity.class, new Intent());
        assertEquals(phone, ((EditText) again.findViewById(R.id.activity_login_account_et)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServersMessageAndEmptyFieldSendsNothing() throws Exception {
        server.addUser(phone, "abc12345");
        signIn(phone, "wrong999x");
        // The server's refusal text must appear in a shown dialog, not only as a toast.
        waitForDialogText("用户名或密码错误");

        // The second signIn clicks the login button again within AntiShake's 2 s of real time, so
        // its queue is cleared or that click would be dropped as a repeat.
        AppTestSupport.clearClickGuard();
        LoginActivity empty = signIn(phone, "");
        // Idling a second lets the toast post. An empty password must give a toast, start no
        // screen and store no token.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(storedToken());
    }

    @Test
    public void passwordFieldKeepsTwentyAllowedCharacters() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText password = login.findViewById(R.id.activity_login_password_et);
        // The field's filters drop the two Chinese characters and keep the first 20 of the
        // remaining 24: "abc" plus the digits 12345678901234567.
        password.setText("密码abc123456789012345678901");
        assertEquals("abc12345678901234567", password.getText().toString());
    }

    @Test
    public void registerSignsInAndOpensMerchantEntry() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        setText(register, R.id.activity_register_account_et, phone);
        String code = sendSmsCode(register.findViewById(R.id.activity_register_code_send));
        setText(register, R.id.activity_register_check_code_et, code);
        setText(register, R.id.activity_register_password_et, "abc12345");
        // The protocol box has to be ticked before the register button acts.
        register.findViewById(R.id.activity_register_protocol_cb).performClick();
        register.findViewById(R.id.activity_register_btn).performClick();

        // A new user has no merchant yet, so registering leads to merchant entry instead of the
        // main screen.
        nextStarted(register, MerchantEntryActivity.class);
        assertEquals(phone, DataBaseOperateUtil.getLoginName(app()));
        assertNotNull(storedToken());
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneSignsIn() throws Exception {
        server.addUser(phone, "abc12345");
        server.addMerchant(phone, "小店");
        final ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        setText(forget, R.id.activity_forget_password_account_et, phone);
        String code = sendSmsCode(forget.findViewById(R.id.activity_forget_password_code_send));
        setText(forget, R.id.activity_forget_check_code_et, code);
        setText(forget, R.id.activity_forget_password_password_et, "new12345");
        forget.findViewById(R.id.activity_forget_password_btn).performClick();
        // The forgotten-password screen finishes itself once the server accepts the new password,
        // and that is the signal to go on.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forget.isFinishing();
            }
        });

        // Only the new password is given, so reaching the main screen shows the server replaced
        // the old one.
        nextStarted(signIn(phone, "new12345"), MainActivity.class);
    }

    @Test
    public void storedTokenSignsInAtStartAndExpiredOneGoesToLogin() throws Exception {
        server.addUser(phone, "abc12345");
        server.addMerchant(phone, "小店");
        nextStarted(signIn(phone, "abc12345"), MainActivity.class);
        // Storing the running version makes this launch a repeat start, so the welcome screen
        // takes its splash path instead of the guide pages.
        DaoManager.getConfigDao(app()).updateConfig(versionConfig(), new com.fenvetix.qcodeapp.dao.entity.ConfigInfo());
        String before = storedToken();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // With a stored, unexpired token the start signs in by itself, and the token differs
        // afterwards because the start got a new one from the server.
        nextStarted(open(WelcomeActivity.class, launch), MainActivity.class);
        assertNotEquals(before, storedToken());

        // a token saved three hours ago has run out (7200 s): no request, straight to login
        DefaultStoreInfo info = DaoManager.getDefaultStoreDao(app()).getDefaultStoreInfo(app());
        com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean bean = new com.fenvetix.qcodeapp.module.login.models.net.bean.LoginBean();
        // The bean copies the current token, refresh token and lifetime, so only the save time
        // changes. Three hours is 10 800 000 ms back, past the 7200 s lifetime.
        bean.setToken(info.getToken());
        bean.setRefreshtoken(info.getRefreshToken());
        bean.setExpirein(info.getExpireTime());
        DataBaseOperateUtil.saveRefreshToken(app(), phone, bean, String.valueOf(System.currentTimeMillis() - 3 * 3600 * 1000L));
        nextStarted(open(WelcomeActivity.class, launch), LoginActivity.class);
    }

    /**
     * Builds a config record whose version field holds the app's version name as AppUtils reads
     * it, matching the current install.
     */
    private static com.fenvetix.qcodeapp.dao.entity.ConfigInfo versionConfig() {
        com.fenvetix.qcodeapp.dao.entity.ConfigInfo info = new com.fenvetix.qcodeapp.dao.entity.ConfigInfo();
        info.setVersionCode(com.fenvetix.platform.telephony.AppUtils.getVersionName(app()));
        return info;
    }

    @Test
    public void tokenIsRefreshedWhenFourFifthsOfItsLifetimeHavePassed() throws Exception {
        server.addUser(phone, "abc12345");
        server.addMerchant(phone, "小店");
        nextStarted(signIn(phone, "abc12345"), MainActivity.class);
        final String first = storedToken();

        // 7200 * 4 / 5 = 5760 s is the refresh point, so advancing 5700 s stays a minute short of
        // it and the token must not change yet.
        ShadowLooper.idleMainLooper(7200 * 4 / 5 - 60, TimeUnit.SECONDS);
        // The sleep and extra idle give any work started off the main thread time to land before
        // the token is compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(first, storedToken());
        // 61 s more reaches 5761 s, just past 5760 s, and the refresh must then replace the token.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.equals(storedToken());
            }
        });
    }

    @Test
    public void newVersionIsOfferedDownloadedAndOnlyAValidApkIsInstalled() throws Exception {
        server.publishUpgrade("9.9.9", false);
        LoginActivity login = open(LoginActivity.class, new Intent());
        // The service is built by hand and given startId 1, so it runs its upgrade check. That
        // check makes the open login screen start UpgradeActivity.
        ServiceController<UpgradeService> service = Robolectric.buildService(UpgradeService.class, new Intent()).create();
        service.startCommand(0, 1);
        final UpgradeActivity upgrade = open(nextStarted(login, UpgradeActivity.class));

        waitForDialogText("立即升级");
        // The storage permission lets the download go ahead, and registering the binder makes the
        // screen's bindService reach this same service instance.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), UpgradeService.class), service.get().onBind(null));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即升级").performClick();
        // Polls the services the app started and skips any whose "way" extra is not "download",
        // returning the download request or null until one comes.
        Intent download = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                Intent started = shadowOf(app()).getNextStartedService();
                return started == null || "download".equals(started.getStringExtra("way")) ? started : call();
            }
        });
        // The download request is handed to the same service controller as its second start.
        service.withIntent(download).startCommand(0, 2);

        // the service hands the downloaded file to the installer
        Intent install = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app()).getNextStartedActivity();
            }
        });
        // The service passes the file to the installer with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The local path is derived from the download URL, and a non-empty file shows the stub's
        // bytes were saved there.
        File apk = new File(FileUtils.getDownloadFilePath("http://127.0.0.1:18090/qcode/download/qcode-9.9.9.apk"));
        assertTrue(apk.length() > 0);
        // the screen's install step checks package and signature first: this stub is neither
        final View progress = ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(R.id.alert_dialog_message_progress);
        // The progress view is clicked only when it reaches 100, at which point it becomes the
        // install action.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ProgressBar) progress).getProgress() == 100;
            }
        });
        progress.performClick();
        assertNull(shadowOf(upgrade).getNextStartedActivity());
    }
}
