/*
 * Each test signs in a new merchant with SignedIn and seeds a paid trade, which becomes the
 * fund-pack balance, and the face-check state through TradeSeeds. It then opens the fund pack from
 * the home view and waits for the balance text. The entry test leaves the face check unset, then
 * sets it false, then true, and checks which screen each tap of the fund-pack view leads to. The
 * withdrawal screen is opened from the pack, and its result is handed back to the pack by hand so
 * that the pack reloads. Paging, the withdrawal form's limits and fee, and the record detail are
 * checked against the seeded amounts.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.dialog;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.nextStarted;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.open;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.started;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.text;
import static com.fenvetix.qcodeapp.module.trade.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.module.increaselimit.models.face.YTHTActivity208;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementModelActivity;
import com.fenvetix.qcodeapp.module.trade.SignedIn;
import com.fenvetix.qcodeapp.widget.CommDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.TradeSeeds;

/** The D0 fund pack of a personal-account merchant ("58") with paid trades. */
@RunWith(RobolectricTestRunner.class)
public class FundPackTest {
    /**
     * Closed by leave() after each test; it stays null if setup failed.
     */
    private SignedIn s;

    @After
    public void leave() throws Exception {
        if (s != null) s.close();
    }

    /**
     * paidFen is in fen, so 10000 becomes a balance of "100.00". The face check is set true, so
     * tapping the fund-pack view opens the pack without a dialog, as the entry test shows.
     */
    private SignedIn openMerchant(String name, long paidFen) throws Exception {
        s = new SignedIn(name);
        s.server.seedPaidTrade(s.shopNo, paidFen, "WECHAT");
        TradeSeeds.faceChecked(s.shopNo, true);
        return s.start();
    }

    /**
     * The balance is given in yuan without the unit; the screen shows it followed by 元, and the
     * check polls until the server reply has filled it in.
     */
    private static FundPackActivity fundPack(SignedIn s, String balance) throws Exception {
        s.main.findViewById(R.id.myFundPackView).performClick();
        FundPackActivity pack = open(nextStarted(s.main, FundPackActivity.class));
        until("balance shown", () -> (balance + "元").equals(text(pack, R.id.fund_pack_tv_money)));
        return pack;
    }

    @Test
    public void entryAsksForTheFaceCheckAndTheOpeningThenOpensTheFundPack() throws Exception {
        // No face check is seeded, so the first tap shows the face-check dialog.
        s = new SignedIn("资金小店").start();
        // The face screen needs the camera and storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        s.main.findViewById(R.id.myFundPackView).performClick();
        SignedIn.tap(dialog(s.main, CommDialog.class).getView(), RuntimeEnvironment.getApplication().getString(R.string.fund_pack_d0_to_open_face));
        Intent face = nextStarted(s.main, YTHTActivity208.class);
        // The face screen is started with the fund-pack key under face_observer_key.
        assertEquals("funk_pack_d0_face", face.getStringExtra("face_observer_key"));

        // With the face check false, the dialog offers the opening instead, which leads to the
        // settlement screen for this shop number.
        TradeSeeds.faceChecked(s.shopNo, false);
        s.main.findViewById(R.id.myFundPackView).performClick();
        SignedIn.tap(dialog(s.main, CommDialog.class).getView(), RuntimeEnvironment.getApplication().getString(R.string.fund_pack_d0_to_open));
        Intent settle = nextStarted(s.main, SettlementModelActivity.class);
        assertEquals(s.shopNo, settle.getStringExtra("shopNo"));

        // Once the face check is true, the tap opens the fund pack directly.
        TradeSeeds.faceChecked(s.shopNo, true);
        s.main.findViewById(R.id.myFundPackView).performClick();
        nextStarted(s.main, FundPackActivity.class);
    }

    @Test
    public void showsTheBalanceWithNoWithdrawalYet() throws Exception {
        // 10000 fen gives 100.00; without withdrawals the empty view is shown and the status line
        // is blank.
        FundPackActivity pack = fundPack(openMerchant("余额小店", 10000), "100.00");
        assertTrue(pack.findViewById(R.id.fund_pack_tv_withdrawal).isEnabled());
        assertEquals(View.VISIBLE, pack.findViewById(R.id.empty_view).getVisibility());
        assertEquals("", text(pack, R.id.fund_pack_tv_withdrawal_status));
    }

    @Test
    public void recordsComeTwentyAtATimeAndTheNextPageAtTheEnd() throws Exception {
        // 50000 fen gives 250.00, and 25 past withdrawals are seeded to span two pages.
        s = openMerchant("记录小店", 50000);
        TradeSeeds.pastWithdrawals(s.shopNo, 25);
        FundPackActivity pack = fundPack(s, "250.00");
        ListView records = ((PullToRefreshListView) pack.findViewById(R.id.fund_pack_listView)).getRefreshableView();
        until("first page", () -> rows(records) == 20);
        assertEquals(View.VISIBLE, pack.findViewById(R.id.tvLoadMore).getVisibility());
        // Moves to the last row, so the idle scroll state below happens at the list's end.
        records.setSelection(records.getCount() - 1);
        until("scrolled to the end", () -> records.getLastVisiblePosition() == records.getCount() - 1);
        // Calls the activity's listener directly with SCROLL_STATE_IDLE, as the list coming to
        // rest would, which loads the next page.
        pack.onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 20 + 5 = 25 rows.
        until("second page", () -> rows(records) == 25);
        assertEquals(View.VISIBLE, pack.findViewById(R.id.tvNoMore).getVisibility());
        // tapping the footer row ("no more") opens nothing
        records.performItemClick(null, records.getCount() - 1, 0);
        assertNull(started(pack));
    }

    /**
     * Only record rows are counted: header and footer views are subtracted from the total.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void withdrawsWithinTheLimitsAndListsTheWithdrawal() throws Exception {
        FundPackActivity pack = fundPack(openMerchant("提现小店", 10000), "100.00");
        pack.findViewById(R.id.fund_pack_tv_withdrawal).performClick();
        Intent withdrawIntent = nextStarted(pack, WithdrawalActivity.class);
        WithdrawalActivity withdraw = open(withdrawIntent);
        until("form ready", () -> ((EditText) withdraw.findViewById(R.id.withdrawal_et_amount)).getHint() != null);
        ((EditText) withdraw.findViewById(R.id.withdrawal_et_amount)).setText("50");
        until("fee quoted", () -> withdraw.findViewById(R.id.withdrawal_tv_fee_tips).getVisibility() == View.VISIBLE);
        assertEquals("手续费1.00元，实际到账49.00元", text(withdraw, R.id.withdrawal_tv_fee_tips));
        withdraw.findViewById(R.id.btn_withdrawal).performClick();
        until("withdrawal done", () -> withdraw.findViewById(R.id.ll_withdrawal_success).getVisibility() == View.VISIBLE);
        // The withdrawal screen sets RESULT_OK for the fund pack.
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());

        // Results are not handed back on their own here, so the pack receives RESULT_OK by hand
        // and reloads: 100 - 50 = 50.00.
        shadowOf(pack).receiveResult(withdrawIntent, Activity.RESULT_OK, null);
        until("balance after the withdrawal", () -> "50.00元".equals(text(pack, R.id.fund_pack_tv_money)));
        ListView records = ((PullToRefreshListView) pack.findViewById(R.id.fund_pack_listView)).getRefreshableView();
        // The status line begins with the amount of the latest withdrawal.
        until("withdrawal listed", () -> text(pack, R.id.fund_pack_tv_withdrawal_status).startsWith("50.00元"));
        // Position 2 is taken as the new withdrawal's row.
        records.performItemClick(null, 2, 0);
        FundPackDetailActivity detail = open(nextStarted(pack, FundPackDetailActivity.class));
        assertEquals("到账成功", text(detail, R.id.tv_withdrawal_status));
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.ll_withdrawal);
        // The first detail row holds the amount that arrived (49.00), and the sixth holds the fee
        // (1.00).
        assertEquals("49.00元", ((TextView) ((RelativeLayout) rows.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("1.00元", ((TextView) ((RelativeLayout) rows.getChildAt(5)).getChildAt(1)).getText().toString());
    }

    @Test
    public void refusesAmountsAboveTheBalanceOrBelowTheMinimumAndAllTakesTheBalance() throws Exception {
        // 2000 fen gives 20.00.
        FundPackActivity pack = fundPack(openMerchant("超额小店", 2000), "20.00");
        pack.findViewById(R.id.fund_pack_tv_withdrawal).performClick();
        WithdrawalActivity withdraw = open(nextStarted(pack, WithdrawalActivity.class));
        until("form ready", () -> ((EditText) withdraw.findViewById(R.id.withdrawal_et_amount)).getHint() != null);
        ((EditText) withdraw.findViewById(R.id.withdrawal_et_amount)).setText("30");
        assertEquals("可提现金额不足，当前可提现20.0元", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.findViewById(R.id.btn_withdrawal).isEnabled());
        SignedIn.after(1);
        // After a pause, no fee is quoted for the refused amount.
        assertEquals(View.INVISIBLE, withdraw.findViewById(R.id.withdrawal_tv_fee_tips).getVisibility());
        ((EditText) withdraw.findViewById(R.id.withdrawal_et_amount)).setText("5");
        assertEquals("单笔提现金额不能低于10.00元", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.findViewById(R.id.btn_withdrawal).isEnabled());

        // The all action fills in the whole balance, 20.0, which is valid, so the button is
        // enabled and a fee is quoted.
        withdraw.findViewById(R.id.withdrawal_tv_all).performClick();
        assertEquals("20.0", ((EditText) withdraw.findViewById(R.id.withdrawal_et_amount)).getText().toString());
        assertTrue(withdraw.findViewById(R.id.btn_withdrawal).isEnabled());
        until("fee quoted", () -> withdraw.findViewById(R.id.withdrawal_tv_fee_tips).getVisibility() == View.VISIBLE);
    }
}
