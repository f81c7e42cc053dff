/*
 * Drives the settings screen and the screens it opens under Robolectric against the stub server.
 * Each test starts signed in with one default merchant, opens SettingActivity, waits for the
 * merchant name to load, then clicks switches, rows and dialogs. Results are checked on both
 * sides: the switches' shown status, the locally stored store info and token, and the server's own
 * answers read back through api(...). Under Robolectric a started activity is only recorded, not
 * run, so each screen that settings starts is opened by hand from the intent nextStarted returns.
 * Its result is handed back with receiveResult.
 */
package com.fenvetix.qcodeapp.module.setting;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.widget.LabelSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/** Settings — notice switches, merchant switch and unbind, refund password, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Shop number of the merchant made before each test; the merchant-switch and refund-password
     * tests compare against it.
     */
    private String shopNo;

    /**
     * Runs before every test, so each one starts signed in with a fresh default merchant whose
     * number lands in shopNo.
     */
    @Before
    public void merchant() throws Exception {
        signIn();
        shopNo = addDefaultMerchant("福田区老王小吃店");
    }

    /**
     * The merchant name is filled in asynchronously, so waiting for it keeps clicks from landing
     * on a screen that has not loaded yet.
     */
    private SettingActivity settings() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        final TextView merchant = (TextView) settings.findViewById(R.id.setting_tv_merchant);
        waitFor(() -> merchant.getText().length() > 0);
        return settings;
    }

    /**
     * Reads the on/off state of the LabelSwitch with the given view id on any screen.
     */
    private static LabelSwitch.ESwitchStatus status(Activity screen, int id) {
        return ((LabelSwitch) screen.findViewById(id)).getSwitchStatus();
    }

    @Test
    public void pushSwitchGoesToTheServerAndVoiceIsStoredLocally() throws Exception {
        // Grants CheckUtil's audio permissions before the screen opens, so the voice switch is
        // exercised with them held.
        Shadows.shadowOf(app()).grantPermissions(CheckUtil.PERMISSIONS_AUDIO);
        SettingActivity settings = settings();
        click(settings, R.id.setting_ls_notice_push);
        // Push changes only after its request answers, hence the wait; voice is read straight
        // after, without one.
        waitFor(() -> status(settings, R.id.setting_ls_notice_push) == LabelSwitch.ESwitchStatus.OFF);
        assertEquals(LabelSwitch.ESwitchStatus.OFF, status(settings, R.id.setting_ls_notice_voice));
        // Push off is stored on the server as switchFlag 1, and push on as 0, as the next check
        // shows.
        assertEquals(1, api("settings/switch/query").getJSONObject("retData").getIntValue("switchFlag"));

        click(settings, R.id.setting_ls_notice_push);
        waitFor(() -> status(settings, R.id.setting_ls_notice_push) == LabelSwitch.ESwitchStatus.ON);
        assertEquals(0, api("settings/switch/query").getJSONObject("retData").getIntValue("switchFlag"));
        click(settings, R.id.setting_ls_notice_voice);
        // Voice flips at once, with no wait, while the stored store info is expected to reach
        // isAudioOpen "0" only after a wait.
        assertEquals(LabelSwitch.ESwitchStatus.ON, status(settings, R.id.setting_ls_notice_voice));
        waitFor(() -> "0".equals(DaoManager.getDefaultStoreDao(app()).getDefaultStoreInfo(app()).getIsAudioOpen()));

        // push off; with notifications off, turning it on goes by way of the system settings
        click(settings, R.id.setting_ls_notice_push);
        waitFor(() -> status(settings, R.id.setting_ls_notice_push) == LabelSwitch.ESwitchStatus.OFF);
        // The shadow notification manager lets the test turn app notifications off, which routes
        // the push switch through a dialog and the system settings.
        ShadowNotificationManager notices = Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        notices.setNotificationsEnabled(false);
        click(settings, R.id.setting_ls_notice_push);
        // The dialog's middle button starts the system settings screen, which is caught as the
        // next started intent.
        clickDialog(settings, R.id.alert_dialog_middle_button);
        Intent system = nextStarted(settings);
        // Notifications are enabled while the user is away and the result comes back
        // RESULT_CANCELED, yet push is expected on: the state found on return counts, not the
        // result code.
        notices.setNotificationsEnabled(true);
        Shadows.shadowOf(settings).receiveResult(system, Activity.RESULT_CANCELED, null);
        waitFor(() -> status(settings, R.id.setting_ls_notice_push) == LabelSwitch.ESwitchStatus.ON);
        assertEquals(LabelSwitch.ESwitchStatus.OFF, status(settings, R.id.setting_ls_notice_voice));
    }

    @Test
    public void merchantSwitchMakesTheChosenMerchantTheDefault() throws Exception {
        // A second merchant is added for the same login, then the default is set back to the first
        // through the API, so the switcher lists shopNo in row 0.
        String other = server().addMerchant(loginName, "南山区老王小吃店");
        api("settings/store/switch", "shopNo", shopNo);
        SettingActivity settings = settings();
        click(settings, R.id.setting_ll_merchant_switch);
        Intent choose = nextStarted(settings);
        MerchantSwitchActivity switcher = open(MerchantSwitchActivity.class, choose);
        ListView rows = (ListView) switcher.findViewById(R.id.merchant_switch_lv);
        assertEquals(shopNo, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_second_title)).getText());
        // Picks row 1 as a click at position 1 with id 1; no row view is needed, so null is
        // passed.
        rows.performItemClick(null, 1, 1);
        click(switcher, R.id.merchant_switch_btn_confirm);
        waitFor(switcher::isFinishing);
        // Hands the switcher's own result intent to settings as RESULT_OK; the shown merchant name
        // changes only after this.
        Shadows.shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, Shadows.shadowOf(switcher).getResultIntent());
        assertEquals("南山区老王小吃店", text(settings, R.id.setting_tv_merchant));
        assertEquals(other, api("merchant/first").getJSONObject("retData").getString("shopNo"));
    }

    @Test
    public void aRelatedMerchantIsUnbound() throws Exception {
        // The related merchant belongs to a second account made by signIn(); the test logs back in
        // as the owner and binds it before unbinding.
        String owner = loginName;
        String related = server().addMerchant(signIn(), "南山区老李面馆");
        login(owner);
        api("merchant/bind", "shopNo", related, "accountNo", "6222020200112233445", "accountName", "张三",
                "idcard", "11010519491231002X", "merType", "2", "licenseNo", "");
        SettingActivity settings = settings();
        click(settings, R.id.setting_ll_merchant_unbind);
        MerchantUnbindActivity unbind = open(MerchantUnbindActivity.class, nextStarted(settings));
        click(unbind, R.id.merchant_switch_btn_confirm);
        clickDialog(unbind, R.id.alert_dialog_right_button);
        waitFor(unbind::isFinishing);
        // After the confirm dialog's right button, the merchant list queried with invokeFlag "3"
        // is expected to be empty.
        assertEquals(0, api("merchant/merList", "invokeFlag", "3").getJSONObject("retData").getJSONArray("mers").size());
    }

    @Test
    public void refundPasswordIsSetAfterTheSmsCheck() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.setting_ll_merchant_password);
        MerchantPasswordActivity password = open(MerchantPasswordActivity.class, nextStarted(settings));
        click(password, R.id.merchant_password_tv_get_code);
        final TextView tips = (TextView) password.findViewById(R.id.merchant_password_tv_tips);
        // The tip starts with its sent-to text only once the code request has answered.
        waitFor(() -> tips.getText().toString().startsWith("验证码已发送至"));
        // Types the code the stub server last sent to this login, as if it were read from the SMS.
        setText(password, R.id.merchant_et_code, server().lastSmsCode(loginName));
        setText(password, R.id.merchant_password_et_new_password, "135790");
        click(password, R.id.merchant_password_btn_sure);
        waitFor(password::isFinishing);
        // The server then reports the refund password as set, with flag "1".
        assertEquals("1", api("settings/refundPasswd/query", "shopNo", shopNo).getJSONObject("retData").getString("flag"));
    }

    @Test
    public void signOutFromThePopupReturnsToLogin() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.setting_btn_login_out);
        // Both popup buttons are looked up in the popup window, and only sign-out is clicked.
        windowView(R.id.setting_btn_cancel);
        windowView(R.id.setting_btn_login_out).performClick();
        Intent login = nextStarted(settings, LoginActivity.class);
        // Login is started with FLAG_ACTIVITY_CLEAR_TASK, so the screens behind it are dropped,
        // and the stored token is emptied.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", DaoManager.getDefaultStoreDao(app()).getToken(app()));
    }
}
