/*
 * Tests the company branch of merchant entry against the stub server. Before each test a user
 * signs in, a merchant base record is created with its id kept for the screens, and the camera
 * permission is granted. Photos are simulated by answering the capture intent with a bitmap. Data
 * a test does not exercise on screen, such as the settlement account, is posted straight through
 * api, so a test can begin at a later screen and then read the merchant's state back from the same
 * API.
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
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.AccountOpeningLicenseActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.BankSearchActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.BusinessLicenseAuthenticateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.CompanyAuthenticateResultActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.PersonalIDCardAuthenticateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** A company settlement account, its business licence and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanyEntryTest {
    /**
     * The licence number all tests query. The refused case reuses its first 17 characters with a
     * different final one.
     */
    private static final String LICENSE = "91440300MA5F00001A";
    /**
     * The merchant created in setUp, passed as the "id" extra to each screen and to the api calls.
     */
    private String id;

    @Before
    public void enterBaseInformation() throws Exception {
        signIn();
        id = enterBaseInfo("深圳市福田区老王餐饮");
        // Without the camera permission the screen would not start the capture intent that
        // takePhoto expects.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The screen asks the system camera for a photo; the camera answers with a thumbnail. */
    static void takePhoto(Activity screen, int photoView) throws Exception {
        // Clicking the photo view must start an image-capture intent. The result carries a 120x80
        // bitmap under "data", as a camera thumbnail would, and idle lets the screen handle it.
        click(screen, photoView);
        Intent camera = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
        idle();
    }

    static void submitCompanyAccount(String id) throws Exception {
        // Posts the settlement account directly, with the same account kind and number that the
        // screen-driven test later reads back, plus an uploaded opening-licence name.
        api("merchant/settlementInfo", "id", id, "accountKind", "57", "accountName", "深圳市福田区老王餐饮有限公司",
                "accountNo", "755912345610901", "idCard", "11010519491231002X", "idcardExpire", "2040-01-01",
                "openningBank", "308", "openLicenseUpName", upload("OPEN_LISENCE"));
    }

    @Test
    public void companyAccountWithLicencePhotoAndBankFromTheList() throws Exception {
        // The extras carry the ID card data and upload names from the earlier entry steps.
        AccountOpeningLicenseActivity account = open(AccountOpeningLicenseActivity.class, new Intent()
                .putExtra("id", id).putExtra("idcard", "11010519491231002X").putExtra("idcardExpire", "2040-01-01")
                .putExtra("idCardFrontUpName", upload("ID_CARD_FRONT")).putExtra("idCardBackUpName", upload("ID_CARD_BEHIND")));
        takePhoto(account, R.id.activity_account_opening_license_pic);
        setText(account, R.id.activity_account_opening_license_account_name, "深圳市福田区老王餐饮有限公司");
        setText(account, R.id.activity_account_opening_license_account_num, "755912345610901");
        click(account, R.id.activity_account_opening_license_choose_bank);
        Intent choose = nextStarted(account);
        BankSearchActivity search = open(BankSearchActivity.class, choose);
        setText(search, R.id.activity_bank_search_name, "招商");
        ListView banks = (ListView) search.findViewById(R.id.activity_bank_search_list);
        // Searching for the given bank name must leave exactly one bank, which is then picked as a
        // list click.
        assertEquals(1, banks.getAdapter().getCount());
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        // Activities built separately under Robolectric are not linked, so the search screen's
        // result is handed back to the account screen by hand.
        Shadows.shadowOf(account).receiveResult(choose, Shadows.shadowOf(search).getResultCode(),
                Shadows.shadowOf(search).getResultIntent());
        assertEquals("招商银行", ((TextView) account.findViewById(R.id.activity_account_opening_license_opening_bank)).getText());
        click(account, R.id.activity_account_opening_license_next_step);

        nextStarted(account, BusinessLicenseAuthenticateActivity.class);
        JSONObject merchant = api("merchant/details", "id", id).getJSONObject("retData");
        assertEquals("57", merchant.getString("accountKind"));
        assertEquals("755912345610901", merchant.getString("accountNo"));
        // Saving the account moves on to the licence screen, and the merchant stays in the ENTER
        // status until the licence is committed.
        assertEquals("ENTER", merchant.getString("auditStatus"));

        // the bank list's preload failed (a server error): choosing the bank asks again and opens the picker
        JSONObject bankList = api("merchant/bankList").getJSONObject("retData");
        // getAndSet(false) makes only the first bankList request fail, and later ones return the
        // list fetched above.
        AtomicBoolean down = new AtomicBoolean(true);
        server().route("qcode/api/qr/merchant/bankList", c -> {
            if (down.getAndSet(false)) throw new IllegalStateException("server error");
            return bankList;
        });
        AccountOpeningLicenseActivity again = open(AccountOpeningLicenseActivity.class, new Intent().putExtra("id", id));
        // The failed preload shows the network-failure toast.
        waitFor(() -> app().getString(R.string.network_connection_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Choosing the bank now repeats the request, which succeeds, and opens the picker.
        click(again, R.id.activity_account_opening_license_choose_bank);
        nextStarted(again, BankSearchActivity.class);
    }

    @Test
    public void businessLicenceIsQueriedAndCommitted() throws Exception {
        // The account is posted first, so the licence screen starts with it already in place.
        submitCompanyAccount(id);
        BusinessLicenseAuthenticateActivity licence = open(BusinessLicenseAuthenticateActivity.class,
                new Intent().putExtra("id", id).putExtra("first_merchant_entry", "first"));
        takePhoto(licence, R.id.activity_business_license_authenticate_pic);
        // a wrong check character: the registry's refusal, in the dialog and again on commit
        setText(licence, R.id.activity_business_license_authenticate_num, LICENSE.substring(0, 17) + "B");
        click(licence, R.id.activity_business_license_authenticate_query);
        waitForDialogText("营业执照号码未通过核验");
        // The dialog is dismissed by its middle button. Committing the refused number then shows
        // the same refusal as a toast and goes no further.
        clickDialog(licence, R.id.alert_dialog_middle_button);
        click(licence, R.id.activity_business_license_authenticate_commit);
        assertEquals("营业执照号码未通过核验", ShadowToast.getTextOfLatestToast());

        setText(licence, R.id.activity_business_license_authenticate_num, LICENSE);
        click(licence, R.id.activity_business_license_authenticate_query);
        final TextView name = (TextView) licence.findViewById(R.id.activity_business_license_authenticate_license_name);
        // The query fills the licence fields from the registry's answer, so the test waits until
        // the name is set before reading them.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("深圳市福田区老王餐饮", name.getText().toString());
        assertEquals("深圳市福田区老王餐饮有限公司", text(licence, R.id.activity_business_license_corporate));
        assertEquals("福华路88号", text(licence, R.id.activity_business_license_authenticate_address));
        assertEquals("长期", text(licence, R.id.activity_business_license_authenticate_expire));
        // The protocol box has to be ticked for the commit to go through.
        click(licence, R.id.activity_bus_license_protocol_cb);
        click(licence, R.id.activity_business_license_authenticate_commit);

        Intent next = nextStarted(licence, CompanyAuthenticateResultActivity.class);
        // Committing the licence moves the merchant from ENTER to AUDIT.
        assertEquals("AUDIT", api("merchant/details", "id", id).getJSONObject("retData").getString("auditStatus"));

        CompanyAuthenticateResultActivity result = open(CompanyAuthenticateResultActivity.class, next);
        // The finish button opens the main screen and closes the result screen.
        click(result, R.id.activity_company_authenticate_result_finish);
        nextStarted(result, MainActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void aLicenceAnotherMerchantHoldsOffersToReviseTheSettlementAccount() throws Exception {
        // A second merchant gets an account and the same licence committed through the API, so the
        // licence is already held by another merchant.
        String holder = enterBaseInfo("深圳市南山区老王餐饮");
        submitCompanyAccount(holder);
        api("merchant/busLicenseNo/query", "licenseNo", LICENSE, "id", holder);
        api("merchant/busLicenseNo", "busLicenseNoUpName", upload("BUSINESS_LICENCE"), "id", holder);
        submitCompanyAccount(id);
        BusinessLicenseAuthenticateActivity licence = open(BusinessLicenseAuthenticateActivity.class, new Intent().putExtra("id", id));
        setText(licence, R.id.activity_business_license_authenticate_num, LICENSE);
        click(licence, R.id.activity_business_license_authenticate_query);
        final android.view.View revise = licence.findViewById(R.id.activity_business_license_revise_settlement);
        // When the queried licence is held elsewhere, the screen shows the revise button. The test
        // waits for it to become visible.
        waitFor(revise::isShown);
        click(licence, R.id.activity_business_license_revise_settlement);
        Intent next = nextStarted(licence, PersonalIDCardAuthenticateActivity.class);
        // Revising opens the ID card screen with the "revise" extra and the same merchant id.
        assertEquals("revise", next.getStringExtra("revise"));
        assertEquals(id, next.getStringExtra("id"));
    }
}
