/*
 * Each test builds a SignedIn merchant, seeds paid trades and sometimes a refund password through
 * StubServer and TradeSeeds, starts the app, and then drives real screens. These are the
 * account-book search, the trade detail, the refund form with its password dialog, and the
 * scanner. Screens are opened from the intents the previous screen started, and the tests wait
 * with until or SignedIn.after because server replies arrive later. The shared helpers reach the
 * refund screen from the home list and fill and submit the refund form. The @After method clears
 * the scanner's image property and closes the SignedIn.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.dialog;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.nextStarted;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.open;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.started;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.text;
import static com.fenvetix.qcodeapp.module.trade.SignedIn.tap;
import static com.fenvetix.qcodeapp.module.trade.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.platform.widget.MarqueeToolbar;
import com.fenvetix.qcodeapp.module.setting.MerchantPasswordActivity;
import com.fenvetix.qcodeapp.module.trade.SignedIn;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.SetViewDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

import lib_zxing.activity.CaptureFragment;
import stubserver.TradeSeeds;

/** The account book of a signed-in merchant with paid trades. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {
    /**
     * The password seeded with TradeSeeds.refundPassword; the wrong-password test answers with
     * different digits.
     */
    private static final String REFUND_PASSWORD = "135790";

    /**
     * Kept in a field so that leave() can close it even when a test fails midway.
     */
    private SignedIn s;

    @After
    public void leave() throws Exception {
        // System properties outlive a test, so the scanner's image property is cleared after each
        // one.
        System.clearProperty(CaptureFragment.IMAGE_PROPERTY);
        // Null when a test failed before its SignedIn was built.
        if (s != null) s.close();
    }

    /**
     * The search is submitted through the field's IME_ACTION_DONE editor action, not through a
     * button.
     */
    private static void search(AccBookSearchActivity search, String key) {
        EditText field = (EditText) search.findViewById(R.id.et_acc_search);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The refund screen as the trade's detail screen opens it (home tab: tap the trade, then its refund action). */
    private static Intent refundFromHome(SignedIn s) throws Exception {
        // The pull-to-refresh view wraps the ListView that holds the trade rows.
        ListView list = ((PullToRefreshListView) s.main.findViewById(R.id.lvTradeList)).getRefreshableView();
        // Waits for more than three adapter rows before tapping position 2, the position this
        // helper treats as the seeded trade.
        until("home lists the trade", () -> list.getAdapter().getCount() > 3);
        list.performItemClick(null, 2, 0);
        // The detail screen's refund action is found by its title text.
        AcBookDetailActivity detail = open(nextStarted(s.main, AcBookDetailActivity.class));
        tap(detail, RuntimeEnvironment.getApplication().getString(R.string.account_book_title_refund));
        // Returns the intent rather than the activity, so a test can open the refund screen more
        // than once from it.
        return nextStarted(detail, RefundActivity.class);
    }

    /** Asks the refund of sum and answers the refund-password dialog. */
    private static SetViewDialog refund(RefundActivity refund, String sum, String password) throws Exception {
        ((EditText) refund.findViewById(R.id.etRefundSum)).setText(sum);
        // OK brings up the refund-password dialog; the sum must already be in the field.
        refund.findViewById(R.id.btnRefundOK).performClick();
        // No confirm button is clicked in the dialog: after the text is set, callers wait directly
        // for the success screen or a toast.
        SetViewDialog pwd = dialog(refund, SetViewDialog.class);
        ((EditText) pwd.getView().findViewById(R.id.pet_pwd)).setText(password);
        // Returned so callers can check whether it stays up.
        return pwd;
    }

    @Test
    public void findsATradeByTheLastFourCharactersOfItsOrderNumber() throws Exception {
        s = new SignedIn("账本小店");
        // 1250 fen is the ¥12.50 shown on the detail screen; the second trade only has to be left
        // out of the search results.
        String tradeNo = s.server.seedPaidTrade(s.shopNo, 1250, "ALIPAY");
        s.server.seedPaidTrade(s.shopNo, 800, "WECHAT");
        s.start();
        ((FragmentTabHost) s.main.findViewById(R.id.main_tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        until("account book shown", () -> s.main.findViewById(R.id.tv_acc_book_search) != null);
        s.main.findViewById(R.id.tv_acc_book_search).performClick();
        AccBookSearchActivity search = open(nextStarted(s.main, AccBookSearchActivity.class));
        ListView results = (ListView) search.findViewById(R.id.lv_search_list);

        // Three trailing characters are too short a key; after a pause, the list holds no rows
        // besides its footers.
        search(search, tradeNo.substring(tradeNo.length() - 3));
        SignedIn.after(1);
        assertEquals("a 3-character key sends nothing", 0, results.getAdapter().getCount() - results.getFooterViewsCount());

        // Four trailing characters match only the first trade.
        search(search, tradeNo.substring(tradeNo.length() - 4));
        until("one trade found", () -> results.getAdapter().getCount() - results.getFooterViewsCount() == 1);
        results.performItemClick(null, 0, 0);
        AcBookDetailActivity detail = open(nextStarted(search, AcBookDetailActivity.class));
        assertEquals(tradeNo, text(detail, R.id.tvReBacOrd));
        assertEquals("¥12.50", text(detail, R.id.tvReBacSum));
        // ALIPAY is shown as 支付宝.
        assertEquals("支付宝", text(detail, R.id.tvReBacWay));
        assertEquals("交易成功", text(detail, R.id.tvReBacSta));
        assertEquals("账本小店", text(detail, R.id.tvReBacSto));

        // 25 trades found: 20 a page, and the rest when the list comes to rest at its end
        TradeSeeds.paidTradesEnding(s.shopNo, 25, "7777");
        search(search, "7777");
        // 25 matches fill a first page of 20; the load-more footer is visible while more remain.
        until("first page", () -> results.getAdapter().getCount() - results.getFooterViewsCount() == 20);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvLoadMore).getVisibility());
        // The list starts at the top, so the smooth scroll below is a real scroll that comes to
        // rest at the end.
        results.setSelection(0);
        SignedIn.after(1);
        // scrolled down from the top to the end
        results.smoothScrollToPosition(results.getCount() - 1);
        // 20 + 5 = 25 rows once the second page is appended.
        until("next page appended", () -> results.getAdapter().getCount() - results.getFooterViewsCount() == 25);
        // The no-more footer shows once every match is loaded.
        assertEquals(View.VISIBLE, search.findViewById(R.id.relNoMore).getVisibility());

        // a new search pages from its own first page again
        TradeSeeds.paidTradesEnding(s.shopNo, 25, "8888");
        // A new key restarts paging: the count is again 20, not 25 + 20.
        search(search, "8888");
        until("new first page", () -> results.getAdapter().getCount() - results.getFooterViewsCount() == 20);
        results.smoothScrollToPosition(results.getCount() - 1);
        until("new next page appended", () -> results.getAdapter().getCount() - results.getFooterViewsCount() == 25);
    }

    @Test
    public void refundsInPartThenInFullWithTheRefundPassword() throws Exception {
        s = new SignedIn("退款小店");
        // 1250 fen, that is 12.50 to refund in two parts.
        String tradeNo = s.server.seedPaidTrade(s.shopNo, 1250, "WECHAT");
        TradeSeeds.refundPassword(s.shopNo, REFUND_PASSWORD);
        s.start();
        Intent refundIntent = refundFromHome(s);

        RefundActivity refund = open(refundIntent);
        assertEquals(tradeNo, text(refund, R.id.tvRefundOrderNo));
        // The original sum is shown without a currency sign.
        assertEquals("12.50", text(refund, R.id.etOriRefundSum));
        // The original time has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(text(refund, R.id.etOriRefundTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // 5 of 12.50, which leaves 7.50.
        refund(refund, "5", REFUND_PASSWORD);
        nextStarted(refund, RefundSuccessActivity.class);
        // The refund screen closes once the success screen is started.
        assertTrue(refund.isFinishing());

        // Opened again from the same intent; 7.5 is exactly what is left, since 5 + 7.5 = 12.5.
        refund = open(refundIntent);
        refund(refund, "7.5", REFUND_PASSWORD);
        nextStarted(refund, RefundSuccessActivity.class);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAWrongPasswordAndMoreThanIsLeft() throws Exception {
        s = new SignedIn("拒退小店");
        // 1000 fen is 10.00.
        s.server.seedPaidTrade(s.shopNo, 1000, "ALIPAY");
        TradeSeeds.refundPassword(s.shopNo, REFUND_PASSWORD);
        s.start();
        Intent refundIntent = refundFromHome(s);

        RefundActivity refund = open(refundIntent);
        // A wrong password gives the error toast, keeps the dialog up and starts no screen.
        SetViewDialog pwd = refund(refund, "4", "246810");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_error_pwd), ShadowToast.getTextOfLatestToast());
        SignedIn.after(1);
        assertTrue("password dialog stays up for a retry", pwd.getDialog() != null && pwd.getDialog().isShowing());
        assertNull(started(refund));

        // 4 of 10.00 is refunded, which leaves 6.00.
        refund(refund, "4", REFUND_PASSWORD);
        nextStarted(refund, RefundSuccessActivity.class);
        refund = open(refundIntent);
        // 6.01 is one fen more than is left, so the screen closes with the refund-refused toast
        // and starts nothing.
        refund(refund, "6.01", REFUND_PASSWORD);
        RefundActivity refused = refund;
        until("refund refused", refused::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.trade_err_code_record_refund_un),
                ShadowToast.getTextOfLatestToast());
        assertNull(started(refund));
    }

    @Test
    public void refundWithoutOrWithAForgottenPasswordGoesToTheRefundPasswordScreen() throws Exception {
        s = new SignedIn("无密小店");
        s.server.seedPaidTrade(s.shopNo, 600, "WECHAT");
        s.start();
        // No refund password is seeded yet.
        RefundActivity refund = open(refundFromHome(s));
        ((EditText) refund.findViewById(R.id.etRefundSum)).setText("6");
        // Without a password, OK goes straight to the password screen and shows the set-it-first
        // toast, with no dialog.
        refund.findViewById(R.id.btnRefundOK).performClick();
        nextStarted(refund, MerchantPasswordActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_book_set_password_first),
                ShadowToast.getTextOfLatestToast());

        // With a password now seeded, the same screen's OK shows the dialog, and its
        // forgot-password link leads to the password screen.
        TradeSeeds.refundPassword(s.shopNo, REFUND_PASSWORD);
        refund.findViewById(R.id.btnRefundOK).performClick();
        dialog(refund, SetViewDialog.class).getView().findViewById(R.id.tv_acc_forget_pwd).performClick();
        nextStarted(refund, MerchantPasswordActivity.class);
    }

    @Test
    public void scansAnOrderAndRefundsItOnThePickedDay() throws Exception {
        s = new SignedIn("扫单小店");
        String tradeNo = s.server.seedPaidTrade(s.shopNo, 900, "ALIPAY");
        TradeSeeds.refundPassword(s.shopNo, REFUND_PASSWORD);
        s.start();
        // The scanner needs the camera permission before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanned code is the order number derived from the trade, and the refund screen shows
        // that number.
        String orderNo = TradeSeeds.lklOrderNo(tradeNo);
        SignedIn.holdBeforeCamera(orderNo);
        // the account-book tab's toolbar action (its scan icon) opens the scanner
        ((FragmentTabHost) s.main.findViewById(R.id.main_tab_host)).getTabWidget().getChildTabViewAt(1).performClick();
        // The toolbar's action view is a private field, reached by reflection so that it can be
        // clicked.
        Field action = MarqueeToolbar.class.getDeclaredField("actionView");
        action.setAccessible(true);
        ((View) action.get(s.main.getToolbar())).performClick();
        AccBookScanActivity scan = open(nextStarted(s.main, AccBookScanActivity.class));
        // A successful scan starts the refund screen directly.
        RefundActivity refund = open(nextStarted(scan, RefundActivity.class));
        assertEquals(orderNo, text(refund, R.id.tvRefundOrderNo));

        // The order-time row opens a date dialog.
        refund.findViewById(R.id.relOriOrderTime).performClick();
        DatePicker picker = (DatePicker) dialog(refund, CommDialog.class).getView().findViewById(R.id.time_tool_date_picker);
        Calendar day = Calendar.getInstance();
        // Moving the picker to another day first makes setting today a change even when it already
        // shows today.
        picker.updateDate(2000, 0, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        SignedIn.tap(dialog(refund, CommDialog.class).getView(), RuntimeEnvironment.getApplication().getString(R.string.common_confirm));
        SignedIn.after(1);
        // A picked day is shown as yyyy-MM-dd, 10 characters, without the time part.
        assertTrue(text(refund, R.id.etOriRefundTime).length() == 10);

        // 9 is the full 900 fen.
        refund(refund, "9", REFUND_PASSWORD);
        nextStarted(refund, RefundSuccessActivity.class);
    }
}
