/*
 * Robolectric tests of the limit screens, using the static helpers of MerchTestSupport and
 * AppTestSupport: api posts to the stub server and returns its JSON, whose retData holds the
 * fields. Each test starts signed in with a default merchant. It then drives
 * IncreaseLimitActivity, ChangeMerchantActivity or CreditCardAuthenticateActivity, and may set up
 * or check server state directly through api and upload. The card tests share scannedCreditCard,
 * which leaves the card screen with its number read and an SMS code sent.
 */
package com.fenvetix.qcodeapp.module.increaselimit;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.increaselimit.controllers.ChangeMerchantActivity;
import com.fenvetix.qcodeapp.module.increaselimit.controllers.CreditCardAuthenticateActivity;
import com.fenvetix.qcodeapp.module.increaselimit.controllers.IncreaseLimitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Raising the collection and withdrawal limits, changing merchant, the credit-card check. */
@RunWith(RobolectricTestRunner.class)
public class IncreaseLimitTest {
    /**
     * The default merchant's shop number, sent with every api call about limits.
     */
    private String shopNo;

    @Before
    public void merchant() throws Exception {
        signIn();
        shopNo = addDefaultMerchant("福田区老王小吃店");
    }

    /**
     * Polls until the view's text equals text exactly; the quota strings include their full-width
     * commas.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(() -> text.equals(view.getText().toString()));
    }

    @Test
    public void limitsShowAndACheckedCreditCardRaisesThem() throws Exception {
        IncreaseLimitActivity limits = open(IncreaseLimitActivity.class, new Intent());
        TextView quota = (TextView) limits.findViewById(R.id.viewpager_increase_limit_acquires_quota);
        // The starting collection quota before any raise.
        waitForText(quota, "1000元/笔，5000元/日");
        assertEquals("福田区老王小吃店", ((TextView) limits.findViewById(R.id.viewpager_increase_limit_acquires_mer_name)).getText());
        click(limits, R.id.viewpager_increase_limit_acquires_credit);
        Intent check = nextStarted(limits, CreditCardAuthenticateActivity.class);
        // The check screen is started with the account name "张三".
        assertEquals("张三", check.getStringExtra("accountName"));

        // Does the card check by API rather than through the check screen, so the server records
        // the card as verified.
        verifyCreditCardByApi();
        // Hands back result code 110, the code the card screen finishes with after a successful
        // check.
        Shadows.shadowOf(limits).receiveResult(check, 110, null);
        // After that result the entry offers "去提额", and a second click raises the quota.
        waitForText((TextView) limits.findViewById(R.id.viewpager_increase_limit_acquires_credit_text), "去提额");
        click(limits, R.id.viewpager_increase_limit_acquires_credit);
        waitForText(quota, "5000元/笔，20000元/日");
        assertEquals("已提额", ((TextView) limits.findViewById(R.id.viewpager_increase_limit_acquires_credit_text)).getText());

        click(limits, R.id.activity_increase_limit_drawing);
        final View notOpened = limits.findViewById(R.id.viewpager_increase_limit_drawing_nod0);
        // The withdrawal page shows its "not opened" view while withdrawal has not been opened for
        // the merchant.
        waitFor(() -> notOpened.getVisibility() == View.VISIBLE);
    }

    @Test
    public void openedWithdrawalShowsItsLimitsAndAPassedFaceCheckRaisesThem() throws Exception {
        // A face image is uploaded and withdrawal opened at level "SECOND" before the screen
        // opens, so it starts at 5000 per trade.
        upload("FACE", "shopNo", shopNo);
        api("d0/open", "shopNo", shopNo, "limitType", "SECOND");
        IncreaseLimitActivity limits = open(IncreaseLimitActivity.class, new Intent());
        click(limits, R.id.activity_increase_limit_drawing);
        TextView quota = (TextView) limits.findViewById(R.id.viewpager_increase_limit_drawing_quota);
        waitForText(quota, "5000元/笔，20000元/日");
        click(limits, R.id.viewpager_increase_limit_drawing_face);
        waitForText(quota, "20000元/笔，50000元/日");
        // The server records the face as the way the withdrawal limit was raised.
        assertEquals("FACE", api("quota/drawing/query", "shopNo", shopNo).getJSONObject("retData").getString("upGradeWay"));
    }

    /**
     * Three calls in order: request a code to get a btoken, check the last SMS code for a new
     * btoken, then verify the card with that btoken; each token feeds the next call.
     */
    private void verifyCreditCardByApi() throws Exception {
        String btoken = api("checkcode/getCheckcode", "mobileNum", loginName, "checkCodeType", "CREDIT_CARD_VERIFY")
                .getJSONObject("retData").getString("btoken");
        btoken = api("checkcode/check", "btoken", btoken, "checkCode", server().lastSmsCode(loginName), "mobileNum", loginName,
                "checkCodeType", "CREDIT_CARD_VERIFY").getJSONObject("retData").getString("btoken");
        api("quota/verify/creditCard", "accountName", "张三", "accountNo", "6225880137654321", "mobile", loginName,
                "shopNo", shopNo, "btoken", btoken, "creditUploadName", upload("CARD_NO"));
    }

    @Test
    public void changeMerchantReturnsTheChosenAuditedMerchant() throws Exception {
        // A second merchant under the same login, so the change list holds two rows.
        String other = server().addMerchant(loginName, "南山区老王小吃店");
        ChangeMerchantActivity change = open(ChangeMerchantActivity.class, new Intent().putExtra("shopNo", shopNo));
        final ListView rows = (ListView) change.findViewById(R.id.activity_change_merchant_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // Picks the row whose second title matches the other shop number, so the result does
            // not depend on row order.
            if (other.equals(((TextView) row.findViewById(R.id.item_change_merchant_second_title)).getText().toString())) {
                rows.performItemClick(row, i, i);
            }
        }
        click(change, R.id.activity_change_merchant_confirm);
        // The screen finishes with result code 111 and returns the chosen merchant's number and
        // name.
        assertEquals(111, Shadows.shadowOf(change).getResultCode());
        assertEquals(other, Shadows.shadowOf(change).getResultIntent().getStringExtra("shopNo"));
        assertEquals("南山区老王小吃店", Shadows.shadowOf(change).getResultIntent().getStringExtra("merName"));
        assertTrue(change.isFinishing());
    }

    private CreditCardAuthenticateActivity scannedCreditCard() throws Exception {
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The card scan yields this number and bank line; the screen keeps only the name before
        // the parenthesis in the bank field.
        supplyCard("bankcard", "number=6225880137654321\nbank=招商银行(0308)\n");
        CreditCardAuthenticateActivity card = open(CreditCardAuthenticateActivity.class,
                new Intent().putExtra("shopNo", shopNo).putExtra("accountName", "张三"));
        click(card, R.id.activity_credit_card_authenticate_front_pic);
        final EditText bank = (EditText) card.findViewById(R.id.activity_credit_card_authenticate_bank_name);
        waitFor(() -> "招商银行".equals(bank.getText().toString()));
        setText(card, R.id.activity_credit_card_authenticate_mobile, loginName);
        click(card, R.id.activity_credit_card_authenticate_get_check_code);
        // Waits for the code-sent toast, so the server holds an SMS code for loginName.
        waitFor(() -> app().getString(R.string.toast_message_send).equals(ShadowToast.getTextOfLatestToast()));
        return card;
    }

    @Test
    public void creditCardIsReadCheckedBySmsAndVerified() throws Exception {
        CreditCardAuthenticateActivity card = scannedCreditCard();
        // a camera permission request cancelled by the system answers with empty arrays
        card.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The last code the stub server sent to the login number.
        setText(card, R.id.activity_credit_card_authenticate_check_code, server().lastSmsCode(loginName));
        click(card, R.id.activity_credit_card_authenticate_next_step);
        waitFor(card::isFinishing);
        // Result 110 is the code the limits screen treats as a passed card check.
        assertEquals(110, Shadows.shadowOf(card).getResultCode());
        assertEquals(true, api("quota/acquires/query", "shopNo", shopNo).getJSONObject("retData").getBoolean("isCardAuth"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        CreditCardAuthenticateActivity card = scannedCreditCard();
        // Chooses a code unlike the one sent: "111111" when the sent code is "000000", otherwise
        // "000000".
        String wrong = "000000".equals(server().lastSmsCode(loginName)) ? "111111" : "000000";
        setText(card, R.id.activity_credit_card_authenticate_check_code, wrong);
        click(card, R.id.activity_credit_card_authenticate_next_step);
        assertTrue(dialogMessage(card).contains("验证码"));
        assertTrue(!card.isFinishing());
        // The refused code leaves the server's card-auth flag false and no result set on the
        // screen.
        assertEquals(false, api("quota/acquires/query", "shopNo", shopNo).getJSONObject("retData").getBoolean("isCardAuth"));
        assertNull(Shadows.shadowOf(card).getResultIntent());
    }
}
