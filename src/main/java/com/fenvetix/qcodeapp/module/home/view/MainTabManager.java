/*
 * Builds the main screen's three-tab bar inside a FragmentTabHost and keeps the tab icons and
 * toolbar in step with the current tab. The constructor fills the tabs and prepares the first
 * tab's toolbar, but tab changes are only handled after registerTabListener is called. On the
 * first tab, store info is read on a new thread and posted as a message to uiHandler, whose
 * handleMessage then sets the toolbar title. The toolbar's action button is routed through
 * onActionClick, and handleBackPress needs two presses within two seconds to quit the app.
 */
package com.fenvetix.qcodeapp.module.home.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseMarqueeActivity;
import com.fenvetix.qcodeapp.common.WeakHandler;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.dao.message.MessageIconPresenter;
import com.fenvetix.qcodeapp.module.accoutbook.AccBookScanActivity;
import com.fenvetix.qcodeapp.module.home.fragment.HomePageFragment;
import com.fenvetix.qcodeapp.module.home.fragment.MineFragment;
import com.fenvetix.qcodeapp.module.home.fragment.ReportFormFragment;
import com.fenvetix.qcodeapp.module.noticing.NoticeCenterActivity;
import com.fenvetix.qcodeapp.util.FitStateUI;
import com.fenvetix.qcodeapp.util.StringUtil;
import android.support.v4.app.FragmentTabHost;

/**
 * Tab管理类
 */

public class MainTabManager implements TabHost.OnTabChangeListener, WeakHandler.MessageCallback {

    /**
     * The order here fixes each tab's index, and the titles and both icon arrays are read by the
     * same index, so each must hold at least as many entries as this array.
     */
    private final Class[] tabClasses = {
            HomePageFragment.class, ReportFormFragment.class, MineFragment.class};
    private final String[] tabTitles;
    private final TypedArray normalIcons;
    private final TypedArray selectedIcons;
    private final FragmentTabHost tabHost;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;
    private final BaseMarqueeActivity activity;
    private final WeakHandler uiHandler;
    private final DefaultStoreDao storeDao;
    private final MessageIconPresenter toolbarHelper;


    public MainTabManager(BaseMarqueeActivity activity) {
        this.activity = activity;
        toolbarHelper = new MessageIconPresenter(activity);
        // The handler calls back into handleMessage, which is where loadStoreInfo's background
        // result arrives.
        uiHandler = new WeakHandler(this);
        storeDao = DaoManager.getDefaultStoreDao(activity);
        tabTitles = activity.getResources().getStringArray(R.array.main_tab_text);
        normalIcons = activity.getResources().obtainTypedArray(R.array.main_tab_icon_normal);
        selectedIcons = activity.getResources().obtainTypedArray(R.array.main_tab_icon_select);
        activity.getToolbar().hideNavigation();

        // Shows unread-message state before any tab is built, matching tab 0, which is current at
        // start.
        refreshToolbar(activity);

        tabHost = (FragmentTabHost) activity.findViewById(R.id.main_tab_host);
        // setup must run before addTab; tab fragments are placed into the main_fl_container view.
        tabHost.setup(activity, activity.getSupportFragmentManager(), R.id.main_fl_container);

        for (int i = 0, len = tabClasses.length; i < len; i++) {
            // Each title also serves as the tab's tag.
            tabHost.addTab(tabHost.newTabSpec(tabTitles[i]).setIndicator(
                    createTabIndicator(i)), tabClasses[i], null);
        }

        tabHost.getTabWidget().setDividerDrawable(null);
    }

    public FragmentTabHost getTabHost() {
        return tabHost;
    }

    /**
     * The constructor does not call this, so icon and toolbar updates on tab change start only
     * once the owner calls it.
     */
    public void registerTabListener() {
        tabHost.setOnTabChangedListener(this);
    }

    public void onActionClick(int id) {
        // Action id 3 acts per tab: tab 0 opens the notice center, tab 1 starts scanning with
        // request code 1000, and on the last tab nothing happens.
        if (id == 3) {
            if (tabHost.getCurrentTab() == 0) {
                activity.startActivity(new Intent(activity, NoticeCenterActivity.class));
            }
            if (tabHost.getCurrentTab() == 1) {

                launchScanner(1000);
            }
        }
    }

    /**
     * 启动扫码页面
     */
    private void launchScanner(int callBackCode) {
        //检测相机权限
        if (PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            // With camera permission the scan screen opens at once; otherwise callBackCode goes
            // with the request so the result can be matched, and the scanner is not opened here.
            activity.startActivity(new Intent(activity, AccBookScanActivity.class));
        } else {
            PermissionUtil.requestPermissions(activity,
                    activity.getResources().getString(R.string.permission_notice_camera),
                    callBackCode, new String[]{Manifest.permission.CAMERA});
        }
    }


    @Override
    public void onTabChanged(String s) {
        // Only the icon in each indicator is swapped: the current tab gets its selectedIcons
        // drawable and the others their normalIcons one.
        for (int i = 0, len = tabClasses.length; i < len; i++) {
            ImageView iconImage = (ImageView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(R.id.tab_icon);
            if (i == tabHost.getCurrentTab()) {
                iconImage.setImageDrawable(selectedIcons.getDrawable(i));
            } else {
                iconImage.setImageDrawable(normalIcons.getDrawable(i));
            }
        }
        // On the last tab (index 2 with three tabs) the toolbar and system bar are hidden; any
        // other tab brings both back.
        if (tabHost.getCurrentTab() == tabClasses.length - 1) {
            activity.getToolbar().setVisibility(View.GONE);
            activity.hideSystemBar();
        } else {
            activity.showSystemBar();
            FitStateUI.setMeiZuStatusBarDarkIcon(activity, true);
            activity.getToolbar().setVisibility(View.VISIBLE);
            // Tab 0 refreshes unread messages and starts a store lookup whose result sets the
            // title later; tab 1 shows its own title in black with a scan action icon.
            if (tabHost.getCurrentTab() == 0) {
                refreshToolbar(activity);
                loadStoreInfo();
            } else {
                activity.getToolbar().setTitle(tabTitles[1]);
                activity.getToolbar().setTitleTextColor(ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.black));
                activity.getToolbar().setActionIcon(R.mipmap.main_action_scan);
            }
        }
    }

    private View createTabIndicator(int index) {
        View indicatorView = View.inflate(activity, R.layout.item_main_tab, null);
        ImageView tabIcon = (ImageView) indicatorView.findViewById(R.id.tab_icon);
        // Tab 0 is current at start, so only its indicator is built with the selected icon.
        tabIcon.setImageDrawable(index == 0 ? selectedIcons.getDrawable(index) : normalIcons
                .getDrawable(index));
        ((TextView) indicatorView.findViewById(R.id.tab_text)).setText(tabTitles[index]);
        return indicatorView;
    }

    /**
     * 处理按返回键
     */
    public void handleBackPress() {
        // Example: a press at time t shows the toast and stores t; a press at t+1500 ms exits,
        // while one at t+2500 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.exit_notice), Toast.LENGTH_SHORT)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Finishes this activity, closes the rest through ActivityStack, then kills the
            // process.
            activity.finish();
            ActivityStack.getInstance().exitApp(activity);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void refreshToolbar(Context context) {
        toolbarHelper.loadUnreadMessages(activity.getToolbar(),context);
    }



    private void loadStoreInfo(){
           // The DAO read runs off the UI thread and its result goes as message 4091 to uiHandler,
           // so the toolbar is only touched in handleMessage; each switch to tab 0 starts a new
           // thread.
           new Thread(new Runnable() {
				@Override
				public void run() {
					DefaultStoreInfo defaultStoreInfo = storeDao.getDefaultStoreInfo(activity);
					uiHandler.obtainMessage(4091, defaultStoreInfo).sendToTarget();
				}
			}).start();

   }

	@Override
	public void handleMessage(Message msg) {
		// msg.what is not checked, so every message reaching this handler is read as a
		// DefaultStoreInfo.
		DefaultStoreInfo fragmentStoreInfo = (DefaultStoreInfo) msg.obj;
		// An empty audit status leaves the title as it was; STORAGED shows the store name in
		// black, and any other status shows StringUtil's text and color for it.
		if (StringUtils.isNotEmpty(fragmentStoreInfo.getAuditStatus())) {
			if (fragmentStoreInfo.getAuditStatus().equals("STORAGED")) {
				activity.getToolbar().setTitle(fragmentStoreInfo.getName());
				activity.getToolbar().setTitleTextColor(
						ContextCompat.getColor(activity, com.fenvetix.koalaui.R.color.black));
			} else {
				activity.getToolbar().setTitle(StringUtil.getAuditStatus(fragmentStoreInfo.getAuditStatus()));
				activity.getToolbar().setTitleTextColor(StringUtil.getStrColor(fragmentStoreInfo.getAuditStatus(), activity));
			}
		}
	}
}
