/*
 * Robolectric tests that drive the main screen, push messages and the account book against a stub
 * server. setUp builds a fresh app and server, registers a random phone with one merchant, signs
 * in and expects MainActivity to follow; tearDown resets the app after each test. Each test seeds
 * trades, an audit status or a broadcast, opens MainActivity, then polls with waitFor until the
 * asynchronous loads settle. Finally it checks views, queued started intents and rows stored
 * through DaoManager. The helpers count data rows, read the toolbar's private action view by
 * reflection and set the date-range picker.
 */
package com.fenvetix.qcodeapp.module.home;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.platform.widget.MarqueeToolbar;
import com.fenvetix.qcodeapp.avospush.BringToFrontReceiver;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.module.accoutbook.AcBookDetailActivity;
import com.fenvetix.qcodeapp.module.accoutbook.AccBookSearchActivity;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.login.AppTestSupport;
import com.fenvetix.qcodeapp.module.increaselimit.controllers.IncreaseLimitActivity;
import com.fenvetix.qcodeapp.module.login.controllers.LoginActivity;
import com.fenvetix.qcodeapp.module.noticing.NoticeCenterActivity;
import com.fenvetix.qcodeapp.module.noticing.NoticeDetailActivity;
import com.fenvetix.qcodeapp.module.receipcode.CodeActivity;
import com.fenvetix.qcodeapp.module.setting.SettingActivity;
import com.fenvetix.qcodeapp.module.signinfo.SignInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.app;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.nextStarted;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.open;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.text;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with its three tabs, and push messages with the notice center, for a
 * merchant signed in against the stub server with trades on record.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * A new stub server per test, returned by freshApp; the tests seed trades and audit states on
     * it directly.
     */
    private StubServer server;
    private String phone;
    private String shopNo;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.freshApp();
        // Builds an 11-digit number from "138" and eight zero-padded random digits, so a draw of
        // 4521 gives "13800004521"; the mine-tab check relies on this length when it takes the
        // last four digits.
        phone = "138" + String.format("%08d", new Random().nextInt(100000000));
        server.addUser(phone, "abc12345");
        // The returned shop number keys every later seedPaidTrade and setAuditStatus call.
        shopNo = server.addMerchant(phone, "好运小店");
        // The sign-in result goes to nextStarted with MainActivity.class, so setup expects a
        // successful sign-in to lead to the main screen.
        nextStarted(AppTestSupport.signIn(phone, "abc12345"), MainActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the app state freshApp set up, so one test's stored messages and store record do
        // not leak into the next.
        AppTestSupport.resetApp();
    }

    /** The main toolbar's action item (the toolbar keeps it private) and its icon's resource. */
    private static View action(MainActivity main) throws Exception {
        // The field is looked up by its name "actionView"; renaming it in MarqueeToolbar makes
        // this throw NoSuchFieldException.
        java.lang.reflect.Field action = MarqueeToolbar.class.getDeclaredField("actionView");
        action.setAccessible(true);
        return (View) action.get(main.getToolbar());
    }

    private static int actionIcon(MainActivity main) throws Exception {
        // Takes child 1 of the action view group to be the ImageView, and reads back the resource
        // id its drawable was created from, which the tests compare with the mipmap ids.
        return shadowOf(((android.widget.ImageView) ((ViewGroup) action(main)).getChildAt(1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenShowsTodaysTradesAndItsThreeTabs() throws Exception {
        // The amount is in cents: 1234 is shown as "12.34" in the today-amount field checked
        // below.
        server.seedPaidTrade(shopNo, 1234, "WECHAT");
        final MainActivity main = open(MainActivity.class, new Intent());
        final FragmentTabHost tabs = main.findViewById(R.id.main_tab_host);
        TabWidget widget = tabs.getTabWidget();
        // Tab index 1 is the account book ("账本"); the footer check and the account-book test
        // switch to that index.
        assertEquals(3, widget.getTabCount());
        assertEquals("账本", ((TextView) widget.getChildTabViewAt(1).findViewById(R.id.tab_text)).getText().toString());

        // home tab: today's summary and the latest trade, the store name as the title
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home tab loads its summary asynchronously, so the count is polled rather
                // than read once.
                return text(main, R.id.tvTodayCount).startsWith("1");
            }
        });
        assertTrue(text(main, R.id.tvTodayAmount).startsWith("12.34"));
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lvTradeList)).getRefreshableView();
        // Waits for exactly one data row, the seeded trade, with pull-to-refresh headers and
        // footers not counted.
        rows(list, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "好运小店".contentEquals(main.getToolbar().getTitle());
            }
        });
        // a personal settlement account ("58") shows the fund-pack entry
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.myFundPackView).getVisibility());
        // a trade row opens its detail; the footer opens the account-book tab
        list.performItemClick(list.getChildAt(2), 2, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each later check
        // sees only activities started after it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AcBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.hasExtra("detail"));

        // account-book tab: the summary of the last three months
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The footer view built from the last adapter position switches the host to tab 1 when
        // clicked.
        assertEquals(1, tabs.getCurrentTab());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check is needed because the account-book fragment's views may not exist
                // yet right after the tab switch.
                return main.findViewById(R.id.tvCount) != null && text(main, R.id.tvCount).startsWith("1");
            }
        });

        // mine tab: the masked login name
        tabs.setCurrentTab(2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The mine tab shows the name masked but ending in the last four digits: for
                // "13800004521" it ends with "4521".
                return text(main, R.id.mine_user_account).endsWith(phone.substring(7));
            }
        });
        assertTrue(!text(main, R.id.mine_user_account).contains(phone));
        // and its entries: sign info, raising limits, collection codes, settings
        int[] entries = {R.id.mine_ll_sign_info, R.id.mine_ll_promotion_quota, R.id.mine_ll_gathering_code, R.id.mine_ll_setting};
        // Paired by index with entries, so both arrays must stay in the same order and length.
        Class<?>[] screens = {SignInfoActivity.class, IncreaseLimitActivity.class, CodeActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Runs the work the click posted to the main looper, so the started intent is queued
            // before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Back once: a toast, the screen stays; again within 2 s: it finishes and the app exits
        // (its System.exit refused here, so the test's JVM lives on)
        main.onBackPressed();
        // The first back press only shows the exit_notice toast and leaves the activity running.
        assertEquals(main.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Lets every permission check pass, and throws only when System.exit is called.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
        } finally {
            // Clears the security manager even if the second back press throws, so later tests run
            // without it.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // ShadowProcess records killProcess calls; this checks the app killed its own pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void pushedTradeIsStoredSpokenListedAndReadInDetail() throws Exception {
        // Grants the audio permissions the app lists, so the speech path is taken when the push
        // arrives.
        shadowOf(app()).grantPermissions(com.fenvetix.qcodeapp.util.CheckUtil.PERMISSIONS_AUDIO);
        final MainActivity main = open(MainActivity.class, new Intent());
        // the speech engine reports ready
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initialises by itself, so the test reports SUCCESS through the
        // listener the app registered.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // The trade is JSON written as a string; it is escaped again below so that "title" holds a
        // string whose content is this JSON.
        String title = "{\"id\":\"m1\",\"tradeNo\":\"T0001\",\"tradeAmount\":\"8.80\",\"tradeStatus\":\"1\","
                + "\"tradeTime\":\"20260101120000\",\"tradeType\":\"2\",\"tradeTypeName\":\"微信\","
                + "\"payTypeName\":\"微信\",\"merchantName\":\"好运小店\"}";
        // toJSONString on a String yields a quoted, escaped JSON string literal, making title a
        // string field rather than a nested object.
        String data = "{\"alert\":\"微信收款8.80元\",\"title\":" + com.alibaba.fastjson.JSON.toJSONString(title) + "}";
        // the push service (a stand-in) broadcasts the message; the manifest's receiver takes it
        app().sendBroadcast(new Intent("com.fenvetix.qcode.action").putExtra("com.avos.avoscloud.Data", data));

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The alert text of the message is what the app speaks.
                return "微信收款8.80元".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            }
        });
        // The message DAO must hold exactly the one pushed trade, keyed by its trade number.
        List<Message> stored = DaoManager.getMessageDao(app()).getMessages(app());
        assertEquals(1, stored.size());
        assertEquals("T0001", stored.get(0).getTradeNo());
        // the main toolbar's action shows the unread icon; on the home tab it opens the notice center
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The toolbar switches to the unread icon asynchronously after the message is
                // stored.
                return actionIcon(main) == R.mipmap.main_notice_unread;
            }
        });
        action(main).performClick();
        // nextStarted checks that the click started the notice center and yields its intent, which
        // open then launches.
        NoticeCenterActivity center = open(nextStarted(main, NoticeCenterActivity.class));
        final ListView list = ((PullToRefreshListView) center.findViewById(R.id.plv_msg_center)).getRefreshableView();
        // Counts data rows only, leaving out the list's header and footer views.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The row is built straight from the adapter at the first data position, and its child
        // views are clicked below.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.ivNoticeNewMsg).getVisibility());

        row.findViewById(R.id.tv_msg_detail).performClick();
        NoticeDetailActivity shown = open(nextStarted(center, NoticeDetailActivity.class));
        assertEquals("T0001", text(shown, R.id.tvReBacOrd));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opening the detail marks the stored message read, stored as "1" in its readed
                // field.
                return "1".equals(DaoManager.getMessageDao(app()).getMessages(app()).get(0).getReaded());
            }
        });
        // read: the main toolbar shows the plain icon again
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // With no unread message left, the main toolbar goes back to the plain notice
                // icon.
                return actionIcon(main) == R.mipmap.main_notice;
            }
        });

        // delete, after confirming
        row.findViewById(R.id.tv_msg_del).performClick();
        // Waits until a dialog with the "确定" button is shown before looking for it.
        AppTestSupport.waitForDialogText("确定");
        // Earlier dialogs stay in the shown list, so only a dialog still showing that has the
        // confirm text is clicked.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView confirm = AppTestSupport.findText(d.getWindow().getDecorView(), "确定");
            if (d.isShowing() && confirm != null) {
                confirm.performClick();
            }
        }
        // the list reloads at once without the deleted notice
        ShadowLooper.idleMainLooper();
        // After one looper pass both the list and the DAO are empty.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(DaoManager.getMessageDao(app()).getMessages(app()).isEmpty());
        // the screen paused and resumed (e.g. the screen turned off and on) with the list now shorter
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(center);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(center);
    }

    @Test
    public void merchantInAuditShowsItsStatusAndBlocksCollecting() throws Exception {
        // An auditing merchant changes both the home title and what the collect entry does.
        server.setAuditStatus(shopNo, "AUDITING");
        final MainActivity main = open(MainActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "审核中".contentEquals(main.getToolbar().getTitle());
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home list's empty text explains the audit state instead of listing trades.
                return text(main, R.id.tv_empty_text).startsWith("商户资料审核中");
            }
        });
        android.view.View scan = main.findViewById(R.id.relScanLay);
        // Raw down and up events reach any touch listener on the view, which performClick would
        // not call.
        scan.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        scan.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // The expected dialog text has its full-width commas swapped for ASCII ones before
        // matching.
        AppTestSupport.waitForDialogText(main.getString(R.string.homepage_interception_auditing).replace('，', ','));
        // Drains every queued started intent: intents with no component pass, and none may target
        // the scan screen.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().endsWith("ScanEnterActivity"));
        }
    }

    @Test
    public void bringToFrontOpensLoginWhenNoTaskOfTheAppRuns() {
        // No activity of the app has been opened in this test before the broadcast is sent.
        app().sendBroadcast(new Intent(BringToFrontReceiver.ACTION_BRING_TO_FRONT));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, so the
        // receiver must set it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Waits until the data rows, with headers and footers left out, equal count; a load-more
     * footer never counts.
     */
    private static void rows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
    }

    /**
     * Focuses the start or end field first, so the date picker's change goes to that field.
     */
    private static void pickDay(View picker, int field, int daysBack) {
        picker.findViewById(field).requestFocus();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, so one day back from the first of a month
        // gives the last day of the month before.
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        ((DatePicker) picker.findViewById(R.id.time_tool_date_picker)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void accountBookPagesByTwentyFiltersRefreshesAndOpensTrades() throws Exception {
        // 45 trades of 100 to 144 cents: the first two by Alipay, the rest by WeChat, which gives
        // pages of 20, 20 and 5.
        for (int i = 0; i < 45; i++) {
            server.seedPaidTrade(shopNo, 100 + i, i < 2 ? "ALIPAY" : "WECHAT");
        }
        final MainActivity main = open(MainActivity.class, new Intent());
        // the home tab has stored the merchant record (audit status) of merchant/first
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The account-book tab is opened only once the home tab has stored the merchant
                // record with status "STORAGED".
                return "STORAGED".equals(DaoManager.getDefaultStoreDao(app()).getDefaultStoreInfo(app()).getAuditStatus());
            }
        });
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(1);
        // This use of waitFor returns the callable's value once it is non-null, here the list once
        // the tab has built it.
        final PullToRefreshListView pull = waitFor(new Callable<PullToRefreshListView>() {
            @Override
            public PullToRefreshListView call() {
                return main.findViewById(R.id.elv_book_trade);
            }
        });
        final ListView list = pull.getRefreshableView();
        rows(list, 20);
        // The header and footer views are kept and used below for the filter, the empty message
        // and the load-more states.
        View head = list.getAdapter().getView(1, null, list);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // "load more" appends the next page
        footer.performClick();
        // Clicking the footer appends page two: 20 rows become 40.
        rows(list, 40);

        // the first row's date-range picker, yesterday to today, starts again at page 1; scrolling
        // to the end appends pages 2 and 3, the last with fewer than 20: "no more"
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_top_right).performClick();
        // Runs the main looper so the date-range dialog is shown before ShadowDialog is asked for
        // it.
        ShadowLooper.idleMainLooper();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Yesterday to today, both within the range of the just-seeded trades, so the reload again
        // starts at 20 rows.
        pickDay(picker, R.id.tvToolStartTime, 1);
        pickDay(picker, R.id.tvToolEndTime, 0);
        AppTestSupport.findText(picker, main.getString(R.string.common_confirm)).performClick();
        rows(list, 20);
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        rows(list, 40);
        // Still "load more" after page two: that page held a full 20 rows.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.tvLoadMore).getVisibility());
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        // Page three has 5 rows, fewer than 20, so the footer switches to "no more".
        rows(list, 45);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.relNoMore).getVisibility());

        // filters: Alipay only; then failed Alipay trades, of which there are none
        head.findViewById(R.id.rel_filter).performClick();
        // The same content view is reused for the second filter below without fetching it again.
        View filter = shadowOf(app()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.btnTradeType).performClick();
        filter.findViewById(R.id.CbPay).performClick();
        filter.findViewById(R.id.btnSearch).performClick();
        // Two rows, the two Alipay trades seeded first.
        rows(list, 2);
        head.findViewById(R.id.rel_filter).performClick();
        filter.findViewById(R.id.btnTradeState).performClick();
        filter.findViewById(R.id.btnTradeFail).performClick();
        filter.findViewById(R.id.btnSearch).performClick();
        // None of the trades is a failed one, so the list is empty and the header shows the
        // no-record text.
        rows(list, 0);
        assertEquals(View.VISIBLE, head.findViewById(R.id.tvNoAcBook).getVisibility());

        // pull to refresh drops the filters
        list.smoothScrollToPosition(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pull is only tried once the list is scrolled back to its first position.
                return list.getFirstVisiblePosition() == 0;
            }
        });
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 10, then move and up at y 400: a 390-pixel drag downward.
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
        }
        // The refresh drops both filters and reloads the first page of 20.
        rows(list, 20);

        // a row opens its detail, the search box the search screen
        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AcBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.hasExtra("detail"));
        head.findViewById(R.id.tv_acc_book_search).performClick();
        assertEquals(AccBookSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
