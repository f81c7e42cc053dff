/*
 * Shows the user's account and a list of entries, each opening another screen or checking access
 * first. onCreateView inflates and binds the layout only once, then hands back the cached root on
 * later calls. loadUserInfo reads the default store and config data through DAOs on a background
 * thread and stores them in fields. The UI thread reads those fields: the WeakHandler callback
 * sets the account text, and itemOnTouch passes the store info to InterceptionLogicUtil. Clicks
 * start activities.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.component.CircleImageView;
import com.fenvetix.qcodeapp.common.TrackedFragment;
import com.fenvetix.qcodeapp.common.WeakHandler;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.ConfigDao;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.ConfigInfo;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.increaselimit.controllers.IncreaseLimitActivity;
import com.fenvetix.qcodeapp.module.receipcode.CodeActivity;
import com.fenvetix.qcodeapp.module.setting.SettingActivity;
import com.fenvetix.qcodeapp.module.signinfo.SignInfoActivity;
import com.fenvetix.qcodeapp.util.InterceptionLogicUtil;
import com.fenvetix.qcodeapp.util.StringUtil;

import java.util.List;

public class MineFragment extends TrackedFragment {

    /**
     * Cached across onCreateView calls, so inflating, binding and the first load happen once per
     * fragment instance.
     */
    private View rootView;

    @BindView(R.id.mine_user_image)
    CircleImageView mine_user_image;

    @BindView(R.id.mine_user_account)
    TextView mine_user_account;

    @BindViews({R.id.mine_ll_sign_info
            , R.id.mine_ll_promotion_quota
            , R.id.mine_ll_gathering_code
            , R.id.mine_ll_gathering_device
            , R.id.mine_ll_setting})
    List<View> itemViews;

    /**
     * Created before the first loadUserInfo, because the background thread posts to it.
     */
    private WeakHandler uiHandler;

    /**
     * Refreshed by every loadUserInfo run and read by itemOnTouch; it stays null until the first
     * background read finishes.
     */
    private DefaultStoreInfo defaultStoreInfo;


    /**
     * Read only while it is null. After the first load, later runs skip the config read and send
     * no message, so the account text is set just once.
     */
    private ConfigInfo configInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            ButterKnife.bind(this, rootView);
            uiHandler = new WeakHandler(handlerCallback);
            loadUserInfo();
        }
        // A reused root can still hang on its old parent, and adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the store info each time the fragment becomes visible after being hidden.
        if (!hidden) {
            loadUserInfo();
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The DAO reads run off the main thread and leave their results in fields; only the text
        // update goes back through uiHandler.
        Thread infoThread = new Thread() {
            @Override
            public void run() {
                DefaultStoreDao defaultStoreDao = DaoManager.getDefaultStoreDao(getActivity());
                defaultStoreInfo = defaultStoreDao.getDefaultStoreInfo(getActivity());

                if (null == configInfo) {
                    ConfigDao configDao = DaoManager.getConfigDao(getActivity());
                    configInfo = configDao.getConfigInfo();
                    // The callback ignores the message and reads configInfo directly, so -1 only
                    // wakes it up.
                    uiHandler.sendEmptyMessage(-1);
                }
            }
        };
        infoThread.start();


    }

    private final WeakHandler.MessageCallback handlerCallback = new WeakHandler.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            // Skips the update when config is missing or the login name is empty; otherwise the
            // name passes through StringUtil.hiddenMobileNum before display.
            if (null != configInfo && StringUtils.isNotEmpty(configInfo.getLoginName())) {
                mine_user_account.setText(StringUtil.hiddenMobileNum(configInfo.getLoginName()));
            }
        }
    };

    @OnClick({R.id.mine_ll_sign_info
            , R.id.mine_ll_promotion_quota
            , R.id.mine_ll_gathering_code
            , R.id.mine_ll_gathering_device
            , R.id.mine_ll_setting})
    public void itemOnClick(View v) {
        // Each case starts its activity and returns. The gathering-device entry does nothing on
        // click.
        switch (v.getId()) {
            case R.id.mine_ll_setting: {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                return;
            }
            case R.id.mine_ll_sign_info: {
                Intent intent = new Intent(getActivity(), SignInfoActivity.class);
                startActivity(intent);
                return;
            }
            case R.id.mine_ll_promotion_quota: {
                Intent intent = new Intent(getActivity(), IncreaseLimitActivity.class);
                startActivity(intent);
                return;
            }
            case R.id.mine_ll_gathering_code: {
                Intent i = new Intent(getActivity(), CodeActivity.class);
                startActivity(i);
                return;
            }
            case R.id.mine_ll_gathering_device: {
                return;
            }
        }
    }

    @OnTouch({R.id.mine_ll_promotion_quota
            , R.id.mine_ll_gathering_code
            , R.id.mine_ll_gathering_device})
    public boolean itemOnTouch(MotionEvent event) {
        // Only the finger-up event consults InterceptionLogicUtil, using the latest store info. If
        // that returns true, the up event is consumed before the view's own handling and the click
        // never fires; all other actions return false and pass through.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return InterceptionLogicUtil.interception(getActivity(), defaultStoreInfo);
        }
        return false;
    }

}
