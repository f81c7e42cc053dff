/*
 * Walks a signed-in merchant through collecting money. A home-tab entry opens the amount screen,
 * and its confirm leads to one of two screens: the QR code the customer pays, or the scanner that
 * reads the customer's code. A paid order ends on the success screen and in the home tab's trade
 * list. Each started screen is opened by hand from its recorded intent. after() moves looper time
 * on so the polling and timeout timers fire, while SignedIn.read and holdBeforeCamera play the
 * wallet and the camera. One test covers the amount field's input rules.
 */
package com.fenvetix.qcodeapp.module.trade;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.dialog;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.nextStarted;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.open;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.started;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.text;
import static com.fenvetix.qcodeapp.module.trade.SignedIn.after;
import static com.fenvetix.qcodeapp.module.trade.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.trade.activity.GatherCodeActivity;
import com.fenvetix.qcodeapp.module.trade.activity.GatherSuccessActivity;
import com.fenvetix.qcodeapp.module.trade.activity.ScanActivity;
import com.fenvetix.qcodeapp.module.trade.activity.ScanEnterActivity;
import com.fenvetix.qcodeapp.widget.CommDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib_zxing.activity.CaptureFragment;
import stubserver.TradeSeeds;

/** Collecting a payment, from the home tab of a signed-in merchant. */
@RunWith(RobolectricTestRunner.class)
public class CollectPaymentTest {

    /**
     * The signed-in merchant of the running test, kept in a field so leave() can close it even
     * when the test fails.
     */
    private SignedIn s;

    @After
    public void leave() throws Exception {
        // Clears the camera image set by holdBeforeCamera so a later test's scanner does not read
        // it; s is null if the test failed before signing in.
        System.clearProperty(CaptureFragment.IMAGE_PROPERTY);
        if (s != null) s.close();
    }

    /**
     * Clicks a home-tab entry (the QR one or the scan one), fills in the amount and remark, and
     * confirms; the caller picks up the screen the confirm starts.
     */
    private static ScanEnterActivity enterAmount(SignedIn s, int entry, String sum, String remark) throws Exception {
        s.main.findViewById(entry).performClick();
        ScanEnterActivity enter = open(nextStarted(s.main, ScanEnterActivity.class));
        ((EditText) enter.findViewById(R.id.etInputSum)).setText(sum);
        ((EditText) enter.findViewById(R.id.etTradeRemark)).setText(remark);
        enter.findViewById(R.id.btnSurePay).performClick();
        return enter;
    }

    /**
     * True once some home-tab row is a trade whose amount text equals the given one; rows of other
     * kinds are skipped.
     */
    private static boolean homeListsTrade(SignedIn s, String amount) {
        ListAdapter adapter = ((PullToRefreshListView) s.main.findViewById(R.id.lvTradeList)).getRefreshableView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof TradeItemV2.RetDataEntity.DealDetailsEntity
                    && amount.equals(((TradeItemV2.RetDataEntity.DealDetailsEntity) item).getTradeAmount())) return true;
        }
        return false;
    }

    @Test
    public void collectsByQrCodeTheCustomerPays() throws Exception {
        s = new SignedIn("码上小店").start();
        ScanEnterActivity enter = enterAmount(s, R.id.relGatherLay, "12.29", "午餐");
        GatherCodeActivity gather = open(nextStarted(enter, GatherCodeActivity.class));
        ImageView qr = (ImageView) gather.findViewById(R.id.frm_scan);
        until("QR shown", () -> qr.getDrawable() != null);
        // Decodes the shown QR the way the customer's wallet would, so its content can be compared
        // and paid.
        String first = SignedIn.read(((BitmapDrawable) qr.getDrawable()).getBitmap());

        gather.findViewById(R.id.tvGatherRefresh).performClick();
        // Refresh must replace the code with one of different content, and this second code is the
        // one paid below.
        until("QR refreshed", () -> !first.equals(SignedIn.read(((BitmapDrawable) qr.getDrawable()).getBitmap())));
        String second = SignedIn.read(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // Ten seconds of looper time let the page poll; while the order is unpaid it starts
        // nothing.
        after(10);
        assertNull("unpaid order keeps the page", started(gather));

        // The stub server pays the decoded code through the WECHAT channel and returns the trade
        // number; the next poll finds the order paid and opens the success screen.
        String tradeNo = s.server.payQr(second, "WECHAT");
        after(10);
        GatherSuccessActivity success = open(nextStarted(gather, GatherSuccessActivity.class));
        assertEquals("12.29元", text(success, R.id.tvSuccessSum));
        assertEquals("午餐", text(success, R.id.tvRemark));
        // The order number is the one TradeSeeds derives from the trade number, and the time must
        // have the yyyy-MM-dd HH:mm:ss shape.
        assertEquals(TradeSeeds.weOrderNo(tradeNo), text(success, R.id.tvOrderNo));
        assertTrue(text(success, R.id.tvSuccessTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The label is the string resource for this channel, and the code page has closed itself.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bind_code_scan_gather_suc_wx),
                text(success, R.id.tv_gather_sum));
        assertTrue(gather.isFinishing());
        until("home tab lists the trade", () -> homeListsTrade(s, "12.29"));
    }

    @Test
    public void collectsByScanningTheCustomersCode() throws Exception {
        s = new SignedIn("扫码小店").start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanner reads the image file this puts before its camera, so the customer's code is
        // in place before the screen opens and payment succeeds straight away.
        SignedIn.holdBeforeCamera("134567890123456789");
        ScanEnterActivity enter = enterAmount(s, R.id.relScanLay, "0.29", "");
        ScanActivity scan = open(nextStarted(enter, ScanActivity.class));
        GatherSuccessActivity success = open(nextStarted(scan, GatherSuccessActivity.class));
        assertEquals("0.29元", text(success, R.id.tvSuccessSum));
        assertTrue(scan.isFinishing());
        until("home tab lists the trade", () -> homeListsTrade(s, "0.29"));
    }

    @Test
    public void switchesBetweenScannerAndQrCodeAndRefusesAnInvalidCustomerCode() throws Exception {
        s = new SignedIn("切换小店").start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Confirming "8" on the scan entry opens the scanner, and its switch button leads to the
        // QR page, which shows "8.0元" with one decimal, unlike "12.29元" above.
        ScanActivity scan = open(nextStarted(enterAmount(s, R.id.relScanLay, "8", ""), ScanActivity.class));
        scan.findViewById(R.id.btnSwitchScan).performClick();
        GatherCodeActivity gather = open(nextStarted(scan, GatherCodeActivity.class));
        assertEquals("8.0元", text(gather, R.id.tvGatherAmount));
        until("QR shown", () -> ((ImageView) gather.findViewById(R.id.frm_scan)).getDrawable() != null);

        // "999" is held up as the customer's code before switching back to the scanner, which
        // refuses it with a dialog; the dialog's confirm closes the page without starting any
        // screen.
        SignedIn.holdBeforeCamera("999");
        gather.findViewById(R.id.btnSwitchScan).performClick();
        ScanActivity again = open(nextStarted(gather, ScanActivity.class));
        CommDialog refused = dialog(again, CommDialog.class);
        SignedIn.tap(refused.getView(), RuntimeEnvironment.getApplication().getString(R.string.common_confirm));
        until("page closed", again::isFinishing);
        assertNull(started(again));
    }

    @Test
    public void nobodyPaysTimeoutAsksOnceMoreThenCloses() throws Exception {
        s = new SignedIn("超时小店").start();
        GatherCodeActivity gather = open(nextStarted(enterAmount(s, R.id.relGatherLay, "5", ""), GatherCodeActivity.class));
        until("QR shown", () -> ((ImageView) gather.findViewById(R.id.frm_scan)).getDrawable() != null);
        // Sixty seconds without payment bring up the timeout dialog.
        after(60);
        // the timeout dialog: its confirm sends the final query, which finds the order unpaid
        SignedIn.tap(dialog(gather, CommDialog.class).getView(), RuntimeEnvironment.getApplication().getString(R.string.common_confirm));
        until("page closed", gather::isFinishing);
        assertNull(started(gather));
    }

    @Test
    public void amountEntryKeepsTwoDecimalsItsBoundAndRefusesZero() throws Exception {
        s = new SignedIn("金额小店").start();
        s.main.findViewById(R.id.relGatherLay).performClick();
        ScanEnterActivity enter = open(nextStarted(s.main, ScanEnterActivity.class));
        EditText sum = (EditText) enter.findViewById(R.id.etInputSum);
        assertFalse("empty amount: confirm off", enter.findViewById(R.id.btnSurePay).isEnabled());
        // Types one character at a time at the cursor, as a keyboard does; "12.345" stops at two
        // decimals, so the last 5 is dropped.
        for (char c : "12.345".toCharArray()) sum.getText().insert(sum.getSelectionEnd(), String.valueOf(c));
        assertEquals("12.34", sum.getText().toString());
        sum.setText("12");
        // Replacing characters 0–2 of "12" with "5" stands for typing over a selection.
        sum.getText().replace(0, 2, "5");
        assertEquals("typing over the selection replaces it", "5", sum.getText().toString());
        // The whole paste of "1.2.3" is refused rather than trimmed, so "5" stays.
        sum.getText().append("1.2.3");
        assertEquals("a paste with several points is refused", "5", sum.getText().toString());
        sum.setText("");
        // Seven nines are typed but only six are kept, which is the amount's bound.
        for (char c : "9999999".toCharArray()) sum.getText().insert(sum.getSelectionEnd(), String.valueOf(c));
        assertEquals("999999", sum.getText().toString());
        // With "0", confirm is disabled, and clicking it anyway starts nothing and leaves the page
        // open.
        sum.setText("0");
        assertFalse("edited down to zero: confirm off", enter.findViewById(R.id.btnSurePay).isEnabled());
        enter.findViewById(R.id.btnSurePay).performClick();
        assertNull("zero goes nowhere", started(enter));
        assertNotEquals(true, enter.isFinishing());
    }
}
