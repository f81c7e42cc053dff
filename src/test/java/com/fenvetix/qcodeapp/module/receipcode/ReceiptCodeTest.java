/*
 * Covers the collection codes of one default merchant, which @Before creates along with granting
 * the camera and storage permissions. Codes are bound either through the UI with openBind or
 * directly by API with bindByApi. Tests check both the screens and the server list that codes()
 * returns. The flows are: binding with a scanned table card and paying through the shown QR,
 * applying without a card, refusing bad names or invitation codes, opening and deleting from the
 * list, switching the settlement card, saving to the gallery, renaming within the edit quota, the
 * service line once the quota is used up, and switching stores. @After clears the capture image
 * property that the table card test sets.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.trade.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import lib_zxing.activity.CaptureFragment;
import lib_zxing.activity.CaptureSupport;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The merchant's collection codes. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptCodeTest {
    /**
     * The default merchant's shop number is used as the key for every server call in this class.
     */
    private String shopNo;

    @Before
    public void merchant() throws Exception {
        signIn();
        shopNo = addDefaultMerchant("福田区老王小吃店");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void cameraEmpty() {
        // Removes the image path that codeIsBoundWithATableCardAndShown sets, so no later test in
        // the run starts with that property present.
        System.clearProperty(CaptureFragment.IMAGE_PROPERTY);
    }

    private JSONArray codes() throws Exception {
        // The list is fetched from the server on every call, never cached, so an assertion made
        // after an action sees the current state.
        return api("qrcode/qCodeList", "shopNo", shopNo).getJSONObject("retData").getJSONArray("qCodes");
    }

    private String bindByApi(String name) throws Exception {
        // Binds with an empty qcode and then takes the last entry of the list as the new code.
        // This relies on the server appending new codes at the end.
        api("qrcode/bind", "shopNo", shopNo, "accountNo", "6222020200112233445", "termName", name, "qcode", "");
        JSONArray codes = codes();
        return codes.getJSONObject(codes.size() - 1).getString("qcode");
    }

    /**
     * Starts from the list screen's bind button, names the code and picks the table-card option
     * passed in. It then waits out the click interval before the apply tap, and returns the bind
     * screen so callers can follow the intent it starts.
     */
    private BindCodeActivity openBind(CodeActivity list, String name, int cardChoice) throws Exception {
        click(list, R.id.btnBindCode);
        BindCodeActivity bind = open(BindCodeActivity.class, nextStarted(list));
        setText(bind, R.id.etGatherCodeName, name);
        click(bind, cardChoice);
        awaitClickInterval();
        click(bind, R.id.btnApplyCode);
        return bind;
    }

    @Test
    public void codeIsBoundWithATableCardAndShown() throws Exception {
        File card = File.createTempFile("tablecard", ".png");
        // A QR for a table-card URL is rendered to a 300x300 PNG. Its path is then set on the
        // capture image property, which is what the scan screen is opened with.
        try (FileOutputStream out = new FileOutputStream(card)) {
            CaptureSupport.createQrCode("http://qr.example/card/T20240001", 300, 300, null)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CaptureFragment.IMAGE_PROPERTY, card.getPath());
        CodeActivity list = open(CodeActivity.class, new Intent());
        BindCodeActivity bind = openBind(list, "一号收银台", R.id.relHasTableCard);
        ScanTableCardActivity scan = open(ScanTableCardActivity.class, nextStarted(bind));

        Intent shown = nextStarted(scan, BindExtActivity.class);
        BindExtActivity ext = open(BindExtActivity.class, shown);
        assertNotNull(((ImageView) ext.findViewById(R.id.ivCodePro)).getDrawable());
        // The shown code number is the last path segment of the card URL with a "no." prefix:
        // .../card/T20240001 becomes no.T20240001.
        assertEquals("no.T20240001", text(ext, R.id.tvSettleCodeNo));
        assertEquals("一号收银台", codes().getJSONObject(0).getString("qcodeName"));
        assertEquals("T20240001", codes().getJSONObject(0).getString("qcode"));
        // the QR shown is the code's payment page (what the code list hands MyCodeActivity): a customer pays
        ImageView shownQr = (ImageView) ext.findViewById(R.id.ivCodePro);
        // The displayed bitmap is decoded back to text and must equal the code's qcodeUrl on the
        // server.
        String qr = SignedIn.read(((BitmapDrawable) shownQr.getDrawable()).getBitmap());
        assertEquals(codes().getJSONObject(0).getString("qcodeUrl"), qr);
        // The amount is appended with "&", so the qcodeUrl must already carry a query string. The
        // reply is JSON whose retMsg reports the payment.
        String paid = new OkHttpClient().newCall(new Request.Builder().url(qr + "&amount=12.50").build())
                .execute().body().string();
        assertEquals("支付成功", JSON.parseObject(paid).getString("retMsg"));
    }

    @Test
    public void codeIsAppliedForWithoutATableCard() throws Exception {
        CodeActivity list = open(CodeActivity.class, new Intent());
        BindCodeActivity bind = openBind(list, "二号收银台", R.id.relNoTableCard);
        // Without a table card, the bind screen leads straight to MyProdCodeActivity, which shows
        // the success dialog.
        MyProdCodeActivity prod = open(MyProdCodeActivity.class, nextStarted(bind));
        assertTrue(dialogMessage(prod).contains("申请成功"));
        assertEquals("二号收银台", codes().getJSONObject(0).getString("qcodeName"));
    }

    @Test
    public void codeNamesOutside3To32ChineseCharactersOrSensitiveAndUnknownPromoCodesAreRefused() throws Exception {
        CodeActivity list = open(CodeActivity.class, new Intent());
        // The name "一号" has only 2 characters, below the minimum of 3, so applying raises the
        // length toast.
        BindCodeActivity bind = openBind(list, "一号", R.id.relNoTableCard);
        assertEquals("请输入3-32个汉字的收款码名称", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.etGatherCodeName)).getText().clear();
        // With the name cleared, the apply button is disabled.
        assertTrue(!bind.findViewById(R.id.btnApplyCode).isEnabled());
        setText(bind, R.id.etGatherCodeName, "赌博收银台");
        click(bind, R.id.btnApplyCode);
        // The check runs asynchronously, so the test waits. String.valueOf turns a missing toast
        // into "null" so that contains never meets null.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("敏感词"));
        setText(bind, R.id.etGatherCodeName, "二号收银台");
        // A valid name is combined with the unknown invitation code QC0000, so only the code can
        // cause the refusal.
        setText(bind, R.id.etInviteCode, "QC0000");
        click(bind, R.id.btnApplyCode);
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(bind).getNextStartedActivity());
        // None of the refused attempts started a screen or created a code on the server.
        assertEquals(0, codes().size());
    }

    @Test
    public void listShowsCodesOpensABoundOneAndDeletesAFailedOne() throws Exception {
        String bound = bindByApi("一号收银台");
        String failed = bindByApi("二号收银台");
        // The second code is marked BIND_FAIL through the test server's stub route, so the list
        // shows one bound code and one failed code.
        api("../../../../stub/qrcodeStatus", "qcode", failed, "status", "BIND_FAIL");
        CodeActivity list = open(CodeActivity.class, new Intent());
        final ListView codes = (ListView) list.findViewById(R.id.lvGatherList);
        waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 2);
        assertEquals(shopNo, text(list, R.id.tvCodeStoreName));

        // The first row (bound) opens MyCodeActivity. The second row (failed) raises a dialog
        // instead, whose right button deletes it.
        codes.performItemClick(null, 0, 0);
        Intent open = nextStarted(list, MyCodeActivity.class);
        codes.performItemClick(null, 1, 0);
        clickDialog(list, R.id.alert_dialog_right_button);
        waitFor(() -> codes.getAdapter().getCount() == 1);
        // After the delete, the server list keeps only the bound code.
        assertEquals(bound, codes().getJSONObject(0).getString("qcode"));
        assertEquals(1, codes().size());

        click(list, R.id.rel_code_settle_card);
        SwitchCardActivity cards = open(SwitchCardActivity.class, nextStarted(list));
        click(cards, R.id.merchant_switch_btn_confirm);
        // Confirming the card switch sets result code 17. The result's settleNo is the account
        // number that bindByApi bound.
        assertEquals(17, Shadows.shadowOf(cards).getResultCode());
        assertEquals("6222020200112233445", Shadows.shadowOf(cards).getResultIntent().getStringExtra("settleNo"));
    }

    @Test
    public void codeIsShownAndSavedToTheGallery() throws Exception {
        bindByApi("一号收银台");
        CodeActivity list = open(CodeActivity.class, new Intent());
        final ListView codes = (ListView) list.findViewById(R.id.lvGatherList);
        waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 1);
        codes.performItemClick(null, 0, 0);
        MyCodeActivity code = open(MyCodeActivity.class, nextStarted(list));
        assertNotNull(((ImageView) code.findViewById(R.id.ivCodePro)).getDrawable());

        click(code, R.id.btnMyCode);
        // Saving to the gallery shows a toast and finishes the screen. The external-storage "hs"
        // directory must then hold at least one file.
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isFinishing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "hs").listFiles();
        assertTrue(saved != null && saved.length > 0);
    }

    /**
     * Opens the list and waits until the adapter exists with exactly count rows, so callers can
     * touch the rows at once.
     */
    private CodeActivity listWith(final int count) throws Exception {
        CodeActivity list = open(CodeActivity.class, new Intent());
        final ListView codes = (ListView) list.findViewById(R.id.lvGatherList);
        waitFor(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == count);
        return list;
    }

    private void modifyFirst(CodeActivity list) throws Exception {
        ListView codes = (ListView) list.findViewById(R.id.lvGatherList);
        // Row 0 is built through the adapter with no recycled view, and its modify-name text is
        // tapped.
        codes.getAdapter().getView(0, null, codes).findViewById(R.id.tvModifyName).performClick();
    }

    @Test
    public void codeIsRenamedWhileEditsAreLeft() throws Exception {
        bindByApi("一号收银台");
        CodeActivity list = listWith(1);
        modifyFirst(list);
        // A freshly bound code allows three renames, as the dialog states.
        assertTrue(dialogMessage(list).contains("还可修改3次"));
        clickDialog(list, R.id.alert_dialog_right_button);
        ModifyNameActivity rename = open(ModifyNameActivity.class, nextStarted(list));
        setText(rename, R.id.etModifyName, "前台收银台");
        awaitClickInterval();
        click(rename, R.id.btnSureModify);
        // The rename is checked only after the screen finishes, so the server name is read once
        // the rename has completed.
        waitFor(rename::isFinishing);
        assertEquals("前台收银台", codes().getJSONObject(0).getString("qcodeName"));
    }

    private CodeActivity serviceLineOffered() throws Exception {
        bindByApi("一号收银台");
        String termNo = codes().getJSONObject(0).getString("termNo");
        // These three renames use up the three edits that codeIsRenamedWhileEditsAreLeft shows, so
        // the modify dialog reports that no edits are left.
        for (String name : new String[]{"二号收银台", "三号收银台", "四号收银台"}) {
            api("qrcode/edit", "shopNo", shopNo, "termNo", termNo, "qrCodeName", name);
        }
        CodeActivity list = listWith(1);
        modifyFirst(list);
        assertTrue(dialogMessage(list).contains("修改次数已用完"));
        return list;
    }

    @Test
    public void withNoEditsLeftTheServiceLineIsOffered() throws Exception {
        // With CALL_PHONE granted beforehand, the dialog's right button starts an ACTION_CALL
        // intent directly.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        CodeActivity list = serviceLineOffered();
        clickDialog(list, R.id.alert_dialog_right_button);
        Intent call = nextStarted(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void withoutADialerOnlyTheCallPermissionIsAsked() throws Exception {
        CodeActivity list = serviceLineOffered();
        clickDialog(list, R.id.alert_dialog_right_button);
        // Without the permission, the right button only requests CALL_PHONE.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(list).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // resolves, so the granted call has no dialer to reach. The last request is still
        // CALL_PHONE afterwards.
        Shadows.shadowOf(app()).checkActivities(true);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void storeRowSwitchesTheListedStore() throws Exception {
        // A second merchant is added under the same login, so the store switcher has two rows.
        String other = server().addMerchant(loginName, "南山区老王小吃店");
        bindByApi("一号收银台");
        // The controller is kept so the test can pause and resume the list screen around the
        // returned result.
        ActivityController<CodeActivity> controller = Robolectric.buildActivity(CodeActivity.class, new Intent()).setup();
        CodeActivity list = controller.get();
        click(list, R.id.rel_code_store);
        Intent choose = nextStarted(list);
        SwitchStoreActivity stores = open(SwitchStoreActivity.class, choose);
        final ListView rows = (ListView) stores.findViewById(R.id.merchant_switch_lv);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Row 1 is the second store.
        rows.performItemClick(null, 1, 1);
        click(stores, R.id.merchant_switch_btn_confirm);
        // The switcher's own result code and intent are delivered between pause and resume, as on
        // a real return from another screen.
        controller.pause();
        Shadows.shadowOf(list).receiveResult(choose, Shadows.shadowOf(stores).getResultCode(), Shadows.shadowOf(stores).getResultIntent());
        controller.resume();
        final TextView shop = (TextView) list.findViewById(R.id.tvCodeStoreName);
        // The shop number changes to the other store. Its name appears, and its code list is empty
        // because only the first store has a code.
        waitFor(() -> other.equals(shop.getText().toString()));
        assertEquals("南山区老王小吃店", text(list, R.id.tvStoreName));
        assertEquals(0, ((ListView) list.findViewById(R.id.lvGatherList)).getAdapter().getCount());
    }
}
