/*
 * Covers the merchant entry screen and the base-information form. The entry test checks that the
 * create button forwards the count and first_merchant_entry extras unchanged. It also checks that
 * the back key on a first entry signs out: the login screen starts, the activity finishes and the
 * stored token is emptied. supplyLocation and openBaseInfo prepare a form whose location has
 * resolved to 福田区, with the mobile number, operating scope and address filled. The form tests then
 * add the name, invitation code and SMS code, and check either the saved server record or each
 * refusal.
 */
package com.fenvetix.qcodeapp.module.merchantentry;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.CollectMerchantInfoActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementAccountChoiceActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/** The entry screen and the merchant's base information. */
@RunWith(RobolectricTestRunner.class)
public class MerchantEntryTest {

    @Test
    public void entryOffersCreateAndBackOnFirstEntrySignsOut() throws Exception {
        signIn();
        // The count of 7 is an arbitrary value. The test only checks that it reaches
        // CollectMerchantInfoActivity unchanged.
        Intent intent = new Intent().putExtra("first_merchant_entry", "first").putExtra("count", 7);
        MerchantEntryActivity entry = open(MerchantEntryActivity.class, intent);
        click(entry, R.id.activity_merchant_entry_create);
        Intent next = nextStarted(entry, CollectMerchantInfoActivity.class);
        assertEquals(7, next.getIntExtra("count", 0));
        assertEquals("first", next.getStringExtra("first_merchant_entry"));

        // The back key is delivered straight to onKeyDown, with no window key dispatch in between.
        entry.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        nextStarted(entry, LoginActivity.class);
        assertTrue(entry.isFinishing());
        // An empty token from the default store DAO shows that the back key cleared the session,
        // not just that it navigated away.
        assertEquals("", DaoManager.getDefaultStoreDao(app()).getToken(app()));
    }

    /**
     * Writes the coordinates as a two-key properties file, latitude and then longitude, in the
     * app's external "baidu" files directory. Each call replaces the previous file. The
     * try-with-resources block closes the writer, so the file is complete before any screen opens.
     */
    static void supplyLocation(String lat, String lon) throws Exception {
        File dir = app().getExternalFilesDir("baidu");
        try (FileWriter out = new FileWriter(new File(dir, "location.properties"))) {
            out.write("latitude=" + lat + "\nlongitude=" + lon + "\n");
        }
    }

    /** The base-information screen with everything but the name and the SMS code filled in. */
    static CollectMerchantInfoActivity openBaseInfo() throws Exception {
        // The coordinates and the phone-state and location permissions are set before the screen
        // opens. The location text is then expected to contain 福田区.
        supplyLocation("22.54", "114.06");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CollectMerchantInfoActivity info = open(CollectMerchantInfoActivity.class, new Intent());
        final TextView location = (TextView) info.findViewById(R.id.activity_collect_merchant_info_location);
        // The form is filled only after the location text has arrived, so none of the entered
        // fields are touched before the location step completes.
        waitFor(() -> location.getText().toString().contains("福田区"));
        // The login name is used as the mobile number. This matters because
        // baseInformationIsCheckedAndSaved later reads the SMS code from the server under
        // loginName.
        setText(info, R.id.activity_collect_merchant_info_mobile, loginName);
        click(info, R.id.activity_merchant_info_choose_operate_scope);
        // The scope pop-up is confirmed without choosing anything, and the resulting scope is
        // expected to read 餐饮.
        windowView(R.id.pop_merchant_entry_mcc_sure).performClick();
        assertEquals("餐饮", text(info, R.id.activity_collect_merchant_info_operate_scope));
        setText(info, R.id.activity_collect_merchant_info_address, "福华路88号");
        return info;
    }

    @Test
    public void baseInformationIsCheckedAndSaved() throws Exception {
        signIn();
        CollectMerchantInfoActivity info = openBaseInfo();
        // QC8888 is the invitation code accepted here, while QC0000 is refused in the refusal
        // test.
        setText(info, R.id.activity_collect_merchant_info_invitation_code, "QC8888");
        setText(info, R.id.activity_collect_merchant_info_merchant_name, "福田区老王小吃店");
        // the soft keyboard's action key: an editor action without a key event
        ((TextView) info.findViewById(R.id.activity_collect_merchant_info_merchant_name)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.activity_collect_merchant_info_photo);
        windowView(R.id.pop_merchant_photo_camera).performClick();
        // The camera intent is taken without a class check. A RESULT_OK with a 120x80 bitmap under
        // the "data" extra is fed back as the photo.
        Intent camera = nextStarted(info);
        Shadows.shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
        click(info, R.id.activity_collect_merchant_info_get_check_code);
        // The code is read from the server only after the send toast appears, so lastSmsCode sees
        // the code that was just requested.
        waitFor(() -> app().getString(R.string.toast_message_send).equals(ShadowToast.getTextOfLatestToast()));
        setText(info, R.id.activity_collect_merchant_info_check_code, server().lastSmsCode(loginName));
        click(info, R.id.activity_collect_merchant_info_btn);

        Intent next = nextStarted(info, SettlementAccountChoiceActivity.class);
        // The id handed to the next screen is the key for the server record. The merchant must
        // carry the entered name and the BASE_INFO_SAVE status.
        JSONObject merchant = api("merchant/details", "id", next.getStringExtra("id")).getJSONObject("retData");
        assertEquals("福田区老王小吃店", merchant.getString("merName"));
        assertEquals("BASE_INFO_SAVE", merchant.getString("status"));
    }

    @Test
    public void emptyOrSensitiveMerchantNameAndUnknownInvitationCodeAreRefused() throws Exception {
        signIn();
        CollectMerchantInfoActivity info = openBaseInfo();
        // The name is left empty while an SMS code is present, so the refusal must come from the
        // name rule: 7 to 32 Chinese characters or digits.
        setText(info, R.id.activity_collect_merchant_info_check_code, "123456");
        click(info, R.id.activity_collect_merchant_info_btn);
        assertEquals("商户名称为7至32位汉字或数字", ShadowToast.getTextOfLatestToast());

        setText(info, R.id.activity_collect_merchant_info_merchant_name, "福田区赌博娱乐中心");
        click(info, R.id.activity_collect_merchant_info_btn);
        // A sensitive-word name raises a dialog, clears the name field and starts no next screen.
        assertTrue(dialogMessage(info).contains("敏感词"));
        assertEquals("", text(info, R.id.activity_collect_merchant_info_merchant_name));
        assertEquals(null, Shadows.shadowOf(info).getNextStartedActivity());
        // The dialog is dismissed with its middle button before the next attempt.
        clickDialog(info, R.id.alert_dialog_middle_button);
        setText(info, R.id.activity_collect_merchant_info_merchant_name, "福田区老王小吃店");
        // A valid name is combined with the unknown invitation code QC0000, so only the code can
        // cause the refusal.
        setText(info, R.id.activity_collect_merchant_info_invitation_code, "QC0000");
        click(info, R.id.activity_collect_merchant_info_btn);
        assertTrue(dialogMessage(info).contains("邀请码不存在"));
        // An empty merchant list proves that none of the three refused submissions created a
        // merchant on the server.
        assertEquals(0, api("merchant/merList").getJSONObject("retData").getJSONArray("mers").size());
    }
}
