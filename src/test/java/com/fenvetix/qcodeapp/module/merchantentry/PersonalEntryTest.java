/*
 * Each test starts from a signed-in user with base information already entered, the merchant id
 * kept in id, and the camera granted. Each then drives one screen of the personal settlement path:
 * the account choice, the ID card screen, and the bank card screen. Card reads are fed through
 * supplyCard key/value text. Results are checked either on the extras of the next started screen
 * or on the server's merchant record.
 */
package com.fenvetix.qcodeapp.module.merchantentry;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.PersonalAuthenticateResultActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.PersonalBankCardAuthenticateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.PersonalIDCardAuthenticateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementAccountChoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A personal settlement account — account type, ID card, bank card. */
@RunWith(RobolectricTestRunner.class)
public class PersonalEntryTest {
    private String id;

    @Before
    public void enterBaseInformation() throws Exception {
        signIn();
        id = enterBaseInfo("福田区老王小吃店");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void personalAccountLeadsToTheIdCard() throws Exception {
        SettlementAccountChoiceActivity choice = open(SettlementAccountChoiceActivity.class,
                new Intent().putExtra("id", id).putExtra("first_merchant_entry", "first"));
        click(choice, R.id.activity_settlement_account_personal);
        Intent next = nextStarted(choice, PersonalIDCardAuthenticateActivity.class);
        // Choosing the personal account sets accountKind to "58". The bank card test expects the
        // same value in the saved server record.
        assertEquals("58", next.getStringExtra("accountKind"));
        assertEquals(id, next.getStringExtra("id"));
    }

    @Test
    public void idCardIsReadUploadedAndChecked() throws Exception {
        // The front supplies the name and the ID number, and the back supplies the validity range.
        // Each is read only when its picture button is tapped.
        supplyCard("idcard_front", "name=张三\ncardnum=11010519491231002X\n");
        supplyCard("idcard_back", "validdate=20200101-20400101\n");
        PersonalIDCardAuthenticateActivity card = open(PersonalIDCardAuthenticateActivity.class,
                new Intent().putExtra("id", id).putExtra("accountKind", "58"));
        click(card, R.id.activity_personal_id_card_authenticate_id_card_pic_front);
        final EditText number = (EditText) card.findViewById(R.id.activity_personal_id_card_authenticate_id_card_num);
        // The card read fills the field asynchronously, so the back is tapped only after the
        // number has appeared.
        waitFor(() -> number.getText().length() > 0);
        click(card, R.id.activity_personal_id_card_authenticate_id_card_pic_back);
        final EditText expire = (EditText) card.findViewById(R.id.activity_personal_id_card_authenticate_id_card_expire);
        waitFor(() -> expire.getText().length() > 0);
        click(card, R.id.activity_personal_id_card_authenticate_next_step);

        Intent next = nextStarted(card, PersonalBankCardAuthenticateActivity.class);
        assertEquals("张三", next.getStringExtra("accountName"));
        assertEquals("11010519491231002X", next.getStringExtra("idcard"));
        // The validity range 20200101-20400101 is passed on as its end date, reformatted with
        // dashes: 2040-01-01.
        assertEquals("2040-01-01", next.getStringExtra("idcardExpire"));
        // The upload names are only checked by their prefixes, ID_CARD_FRONT and ID_CARD_BEHIND.
        assertEquals(true, next.getStringExtra("idCardFrontUpName").startsWith("ID_CARD_FRONT"));
        assertEquals(true, next.getStringExtra("idCardBackUpName").startsWith("ID_CARD_BEHIND"));

        // A long-term card's back ends in 长期, not a date: shown as such, sent as 9999-12-31
        supplyCard("idcard_back", "validdate=20200101-\\u957F\\u671F\n");
        // The same screen is reused. The new back read replaces the expiry field. The double
        // backslash keeps the escape sequences literal in the supplied text, not in the Java
        // string.
        click(card, R.id.activity_personal_id_card_authenticate_id_card_pic_back);
        waitFor(() -> "长期".equals(expire.getText().toString()));
        click(card, R.id.activity_personal_id_card_authenticate_next_step);
        // A long-term expiry is passed on as 9999-12-31 instead of a date parsed from the card.
        assertEquals("9999-12-31", nextStarted(card, PersonalBankCardAuthenticateActivity.class).getStringExtra("idcardExpire"));
    }

    @Test
    public void bankCardIsReadLookedUpAndSubmitted() throws Exception {
        // The card number is supplied with spaces. The server record is expected to hold it
        // without them: 6222 0202 0011 2233 445 becomes 6222020200112233445.
        supplyCard("bankcard", "number=6222 0202 0011 2233 445\nbank=中国工商银行\n");
        // These extras are the ones the ID card screen hands on. The two upload names come from
        // upload() so that they exist on the server.
        PersonalBankCardAuthenticateActivity card = open(PersonalBankCardAuthenticateActivity.class, new Intent()
                .putExtra("id", id).putExtra("accountName", "张三").putExtra("idcard", "11010519491231002X")
                .putExtra("idcardExpire", "2040-01-01").putExtra("idCardFrontUpName", upload("ID_CARD_FRONT"))
                .putExtra("idCardBackUpName", upload("ID_CARD_BEHIND")));
        click(card, R.id.activity_personal_bankcard_authenticate_front);
        final EditText bank = (EditText) card.findViewById(R.id.activity_personal_bankcard_authenticate_bank_name);
        // The bank name filled by the card read is the signal that the read finished.
        waitFor(() -> "中国工商银行".equals(bank.getText().toString()));
        // The protocol box is ticked before next step; the submission is tested only with it
        // ticked.
        click(card, R.id.activity_bankcard_protocol_cb);
        click(card, R.id.activity_personal_bankcard_authenticate_next_step);

        nextStarted(card, PersonalAuthenticateResultActivity.class);
        JSONObject merchant = api("merchant/details", "id", id).getJSONObject("retData");
        assertEquals("6222020200112233445", merchant.getString("accountNo"));
        assertEquals("58", merchant.getString("accountKind"));
        // After submission the server holds the stripped number, accountKind 58 and the AUDIT
        // status.
        assertEquals("AUDIT", merchant.getString("auditStatus"));
    }
}
