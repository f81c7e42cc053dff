/*
 * Drives two steps in Robolectric that follow a personal merchant entry. First, the finish button
 * on the personal result screen must hand over to the face check, carrying the merchant id and an
 * observer key. Second, the settlement model screen, opened with that same observer key, must open
 * D0 on the server and return to the home screen. That happens after the fast option is chosen,
 * the protocol box is ticked and two commits are made, with a D0 service description dialog
 * between the commits.
 */
package com.fenvetix.qcodeapp.module.merchantentry;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.increaselimit.models.face.YTHTActivity208;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.PersonalAuthenticateResultActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementModelActivity;
import com.fenvetix.qcodeapp.widget.CommDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** After a personal entry: D0 authority, the face check, then the settlement model. */
@RunWith(RobolectricTestRunner.class)
public class D0OpeningTest {

    @Test
    public void personalResultAsksD0AuthorityThenTheFaceCheck() throws Exception {
        signIn();
        // enterBaseInfo returns the merchant id. Every later step and assertion in this test
        // refers to the merchant by that id, not by its name.
        String id = enterBaseInfo("福田区老王小吃店");
        submitPersonalAccount(id);
        // Both permissions are granted before the result screen opens, so the finish tap is tested
        // on the granted path and not on a permission prompt.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalAuthenticateResultActivity result = open(PersonalAuthenticateResultActivity.class, new Intent()
                .putExtra("first_merchant_entry", "first").putExtra("accountName", "张三")
                .putExtra("idcard", "11010519491231002X").putExtra("id", id));
        click(result, R.id.activity_personal_authenticate_result_finish);

        Intent face = nextStarted(result, YTHTActivity208.class);
        // This observer key is the same value the second test passes into SettlementModelActivity,
        // which is what ties the face check to the settlement step.
        assertEquals("first_merchant_entry_do_face", face.getStringExtra("face_observer_key"));
        assertEquals(id, face.getStringExtra("id"));
    }

    @Test
    public void settlementModelOpensD0AfterTheServiceDescription() throws Exception {
        signIn();
        String shopNo = server().addMerchant(loginName, "福田区老王小吃店");
        // A FACE upload is recorded against the shop before the settlement screen opens. The test
        // then starts from a shop that already has its face image.
        upload("FACE", "shopNo", shopNo);
        SettlementModelActivity model = open(SettlementModelActivity.class, new Intent()
                .putExtra("shopNo", shopNo).putExtra("face_observer_key", "first_merchant_entry_do_face"));
        click(model, R.id.activity_settlement_model_fast);
        click(model, R.id.activity_settlement_model_protocol_cb);
        // The first commit does not submit. It only raises the D0 service description dialog,
        // whose title is checked on the next line.
        click(model, R.id.activity_settlement_model_commit);
        assertEquals("D0服务说明", ((TextView) dialog(model, CommDialog.class).getView().findViewById(R.id.alert_dialog_title_text_view)).getText().toString());
        // The second commit, made while the description has been shown, is the one that submits
        // the opening.
        click(model, R.id.activity_settlement_model_commit);

        nextStarted(model, MainActivity.class);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        // The toast alone proves nothing on the server, so the merchant details are fetched by
        // shop number and openStatus must have become "1".
        assertEquals("1", api("merchant/details", "shopNo", shopNo).getJSONObject("retData").getString("openStatus"));
        assertTrue(model.isFinishing());
    }
}
