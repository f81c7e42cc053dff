/*
 * Builds the home screen: a pull-to-refresh trade list whose header holds the scan,
 * collection-code and fund-pack entries, today's totals, a store status area and an ad banner.
 * Every load goes through requestDefaultStore, which records loadType and asks homeApi for the
 * default store. On success the store is saved, and only when its audit status is STORAGED are the
 * trade list and the summary requested; the callbacks end the refresh and progress indicators.
 * loadType and storeLoaded are shared between the callbacks, and storeLoaded gates touches on the
 * header entries. Reloads come from pull-down, observer messages, MainActivity's new-intent
 * callback and the audit-status click listener.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshBase;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.platform.face.net.NetworkUtil;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.common.TrackedFragment;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.accoutbook.AcBookDetailActivity;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.fundpack.api.FundPackApi;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.home.MainPageListAdapter;
import com.fenvetix.qcodeapp.module.home.bean.Advertisement;
import com.fenvetix.qcodeapp.module.home.bean.DefaultStore;
import com.fenvetix.qcodeapp.module.home.bean.Summary;
import com.fenvetix.qcodeapp.module.home.service.HomePageRequester;
import com.fenvetix.qcodeapp.module.home.service.ListRequester;
import com.fenvetix.qcodeapp.module.home.view.ImageCycleView;
import com.fenvetix.qcodeapp.module.home.view.MyEnterView;
import com.fenvetix.qcodeapp.module.home.view.StoreStatusView;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.receipcode.view.QCodeListBinder;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantDetailBean;
import com.fenvetix.qcodeapp.module.trade.activity.ScanEnterActivity;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.InterceptionLogicUtil;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.MyObserver;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易主页面
 */
public class HomePageFragment extends TrackedFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, MainActivity.NewIntentListener, MyObserver {

    /**
     * Values kept in loadType; a switch-user load also resets the saved store columns and may post
     * the store on EventBus, while a refresh load restores storeLoaded on success.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_SWITCH_USER = 2;


    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged; onItemClick maps list positions onto it with an offset of 2.
     */
    private final ArrayList<TradeItemV2.RetDataEntity.DealDetailsEntity> items = new ArrayList<>();
    private ListRequester homeApi;
    private MainPageListAdapter adapter;
    private ImageCycleView cycleView;
    private HomePageRequester homePageRequester;
    private FundPackApi fundPackModel;

    private View rootView;
    private PullToRefreshListView pullListView;
    private ListView mListView;
    private MyEnterView fundPackView;
    private View headerView;
    private LinearLayout footerView;
    private StoreStatusView storeStatusView;
    private TextView tvTodayAmount;
    private TextView tvTodayCount;
    private LinearLayout centerNav;
    /**
     * Passed to requestTradeList as the page argument; this class only ever sets it to 1, before
     * refreshes.
     */
    private int pageSize = 1;
    /*  默认商户信息 */
    private DefaultStoreInfo retData;
    /* 加载类型 */
    private int loadType = -1;

    /**
     * 默认商户
     */
    private final JsonCallback defaultStoreCallback = new JsonCallback() {

        // Turns the raw response into a DefaultStore with fastjson; onSuccess then receives that
        // object and casts it back.
        @Override
        protected Object parser(String s) {
            return parseDefaultStore(s);
        }

        @Override
        public void onSuccess(Object response) {
            DefaultStore store = (DefaultStore) response;
            LogUtils.d(store.toString());
            // Only a refresh-type load sets storeLoaded back to true; a switch-user success leaves
            // it as it was, so after a failed switch only a later refresh re-enables the header
            // entries.
            if (loadType == LOAD_REFRESH) {
                storeLoaded = true;
            }
            // "000000" is the success code here; retData is set before loadStoreData because that
            // method reads it to choose the follow-up requests.
            if (store.getRetCode().equals("000000")) {

                retData = store.getRetData();
                updateFundPackVisibility(store.getRetData());
                loadStoreData(pageSize);
                saveStore(store);
            } else {
                // No follow-up request is made on an error code, so the indicators must be closed
                // here or the spinner would stay up.
                ToastUtil.showToast(getActivity(), store.getRetMsg());
                pullListView.onRefreshComplete();
                ProgressManager.closeProgressDialog();
            }
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            super.onFailure(netResponse, throwable);
            pullListView.onRefreshComplete();
            ProgressManager.closeProgressDialog();
            // A failed store load empties the list and shows the network-error state instead of
            // stale trades.
            clearHomeList();
            if (loadType == LOAD_SWITCH_USER) {
                storeLoaded = false;
            }
            // Code 1000 gets the timeout tip; other failure codes show nothing extra here.
            if (netResponse.code() == 1000) {
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.common_net_timeout_tip));
            }
        }

        protected DefaultStore parseDefaultStore(String s) {
            return JSONObject.parseObject(s, DefaultStore.class);
        }
    };

    /**
     * 交易汇总信息
     */
    private final JsonCallback<Summary> summaryCallback = new JsonCallback() {

        @Override
        public void onSuccess(Object o) {
            handleSummary((Summary) o);
        }

        @Override
        protected Object parser(String s) {
            return parseSummary(s);
        }

        protected Summary parseSummary(String s) {
            return JSONObject.parseObject(s, Summary.class);
        }

        // Called from onSuccess after the cast; the base onSuccess runs first, then the totals are
        // shown only for code "000000".
        public void handleSummary(Summary info) {
            super.onSuccess(info);
            if (info.getRetCode().equals("000000")) {
                LogUtils.i("获取默认商户成功,保存数据库!");
                showSummary(info);
            } else {
                ToastUtil.showToast(getActivity(), info.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            // Only ends the pull refresh; the progress dialog is left to the trade list callback,
            // which runs for the same load.
            super.onFailure(netResponse, throwable);
            pullListView.onRefreshComplete();
        }


    };

    /**
     * 列表底部点击事件
     */
    private final View.OnClickListener centerClickListener = new View.OnClickListener() {
        // The footer under the trade rows switches MainActivity to its second tab.
        @Override
        public void onClick(View v) {
            ((MainActivity) getActivity()).showSecondTab();
        }
    };
    /**
     * 获取交易详细信息
     */
    private final JsonCallback<TradeItemV2> tradeCallback = new JsonCallback() {

        @Override
        public void onSuccess(Object tradeItem1) {
            handleTrades((TradeItemV2) tradeItem1);
        }

        @Override
        protected Object parser(String s) {
            return parseTrade(s);
        }

        protected TradeItemV2 parseTrade(String s) {
            return JSONObject.parseObject(s, TradeItemV2.class);
        }

        // Closes the refresh and progress indicators first, since the trade list is the last step
        // of a load.
        public void handleTrades(TradeItemV2 tradeInfo) {
            super.onSuccess(tradeInfo);
            pullListView.onRefreshComplete();
            ProgressManager.closeProgressDialog();
            if (tradeInfo.getRetCode().equals("000000")) {
                List<TradeItemV2.RetDataEntity.DealDetailsEntity> details = tradeInfo.getRetData().getDealDetails();
                // The footer is removed on every reply and re-added only when rows exist, so
                // repeated refreshes never stack footers.
                mListView.removeFooterView(footerView);
                // Example: 3 details replace the old rows and show the footer and centre view;
                // null or 0 details empty the list and show the no-trade state.
                if (details != null && details.size() != 0) {
                    items.clear();
                    items.addAll(details);
                    adapter.notifyDataSetChanged();
                    mListView.addFooterView(footerView);
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setOnClickListener(centerClickListener);
                    storeStatusView.showCenterView();
                } else {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    storeStatusView.showNoTrade();
                    storeStatusView.showTransitionLayout();
                }
            } else {
                // On an error code the previous rows are kept; the no-trade view appears only when
                // nothing is shown.
                DialogManager.showKnowDialog(getActivity(), tradeInfo.getRetMsg());
                if (items.size() == 0) {
                    storeStatusView.showNoTrade();
                }
            }
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            super.onFailure(netResponse, throwable);
            // storeStatusView is recreated on the header if it is null before it is used.
            if (storeStatusView == null) {
                storeStatusView = new StoreStatusView(getActivity(), headerView);
            }
            if (items.size() == 0) {
                storeStatusView.showNoTrade();
            }
            if (netResponse.code() == 1000) {
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.common_net_timeout_tip));
            }
            pullListView.onRefreshComplete();
            ProgressManager.closeProgressDialog();

        }
    };

    /**
     * 默认商户信息更新失败对话框
     */
    private final DialogManager.AlertDialogClickListener dialogClickListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum btnType, CommDialog commDialog) {
            super.clickCallBack(btnType, commDialog);
            // Only the middle button dismisses the dialog; other buttons get just the base
            // handling.
            if (btnType == CommDialog.ButtonTypeEnum.MIDDLE_BUTTON) {
                commDialog.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * 根据商户审核状态处理点击
     */
    private final QCodeListBinder.ModifyListener modifyListener = new QCodeListBinder.ModifyListener() {
        @Override
        public void onModify(Object object) {
            final DefaultStoreInfo storeInfo = (DefaultStoreInfo) object;
            // The store object passed in is handed to FieldCipher.decryptFields before its audit
            // status is read.
            FieldCipher.decryptFields(storeInfo);
            // Does nothing when the audit status is empty; statuses not listed below are ignored.
            if (!StringUtils.isEmpty(storeInfo.getAuditStatus())) {
                Intent intent;
                switch (storeInfo.getAuditStatus()) {
                    // REBUT reopens merchant entry with request code 100 and sets
                    // pendingNewIntent, which handleNewIntent clears after reloading.
                    case "REBUT":
                        intent = new Intent(getActivity(), MerchantEntryActivity.class);
                        getActivity().startActivityForResult(intent, 100);
                        MainActivity.pendingNewIntent = true;
                        break;

                    // ENTER first fetches the merchant detail, then enters the merchant with the
                    // store id and that detail.
                    case "ENTER":
                        InterceptionLogicUtil.getMerchantDetail(getActivity(), storeInfo, new InterceptionLogicUtil.MerchantCallbackHandler() {
                            @Override
                            public void callback(MerchantDetailBean bean) {
                                InterceptionLogicUtil.enterMerchantDirect(getActivity(), storeInfo.getId(), bean);
                            }
                        });
                        break;

                    case "AUDIT":
                    case "AUDITING":
                        // While under audit a click reloads the store from page 1 to pick up a
                        // changed status.
                        pageSize = 1;
                        requestDefaultStore(LOAD_REFRESH);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 宣传信息回调
     */
    private final JsonCallback advertisementCallback = new JsonCallback() {
        @Override
        protected Object parser(String s) {
            return parseAdvertisement(s);
        }

        @Override
        public void onSuccess(Object o) {

            Advertisement advertisement = (Advertisement) o;
            List<Advertisement.RetDataEntity> list = advertisement.getRetData();

            // A null or empty list falls back to setBanner(null), which shows a single local
            // image.
            if (list != null && list.size() != 0) {
                setBanner(advertisement.getRetData());
            } else {
                setBanner(null);
            }
        }

        @Override
        protected void onFailure(NetResponse netResponse, Throwable throwable) {
            super.onFailure(netResponse, throwable);
            // A failure shows the same local fallback banner plus a connection toast.
            setBanner(null);
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.network_connection_fail));
        }

        protected Advertisement parseAdvertisement(String s) {
            return JSONObject.parseObject(s, Advertisement.class);
        }
    };
    /* 广告位资源 */
    private final ArrayList<String> bannerUrls = new ArrayList<>();
    /* 商户信息是否加载成功，失败时拦截入口点击 */
    private boolean storeLoaded = true;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused, so initialization, the first
        // requests and observer registration run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
            homePageRequester = ModelProvider.getInstance().getHomeModel();
            initView();
            // Wires itemOnTouch to the header entries listed in its @OnTouch annotation.
            ButterKnife.bind(this, rootView);
            // Registered under the class simple name; onDestroy removes the same key, and update()
            // receives the messages.
            MyObserverManager.getInstance().regObserver(HomePageFragment.class.getSimpleName(), this);
            fundPackModel = ModelProvider.getInstance().getFundPackModel();
            ((MainActivity) getActivity()).setNewIntentListener(this);
        }
        // A reused rootView may still sit in its old container, and a view cannot have two
        // parents, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.lvTradeList);
        mListView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // Inflated without a parent and added as a list header so it scrolls with the trades.
        headerView = LinearLayout.inflate(getActivity(), R.layout.item_trade_list_parent, null);
        centerNav = (LinearLayout) headerView.findViewById(R.id.mainCenterNav);
        footerView = (LinearLayout) LinearLayout.inflate(getActivity(), R.layout.fragment_home_bootom, null);
        tvTodayAmount = (TextView) headerView.findViewById(R.id.tvTodayAmount);
        tvTodayCount = (TextView) headerView.findViewById(R.id.tvTodayCount);
        cycleView = (ImageCycleView) headerView.findViewById(R.id.main_pic_vp);
        mListView.addHeaderView(headerView);
        RelativeLayout scanLay = (RelativeLayout) headerView.findViewById(R.id.relScanLay);
        // Shows store status inside the header; setupStoreStatus later attaches modifyListener to
        // it.
        storeStatusView = new StoreStatusView(getActivity(), headerView);
        //扫一扫点击事件
        scanLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both entries open ScanEnterActivity only when the network is up; the "enter"
                // extra tells it whether scan or code mode was chosen.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Intent intent = new Intent(getActivity(), ScanEnterActivity.class);
                    intent.putExtra("enter", "scan");
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.network_connection_fail));
                }
            }
        });
        //收款码的点击事件
        RelativeLayout collectionCode = (RelativeLayout) headerView.findViewById(R.id.relGatherLay);
        collectionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {

                    Intent intent = new Intent(getActivity(), ScanEnterActivity.class);
                    intent.putExtra("enter", "code");

                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.network_connection_fail));
                }
            }
        });

        fundPackView = (MyEnterView) headerView.findViewById(R.id.myFundPackView);
        fundPackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the store saved in the database rather than retData, so the values come
                // from the last saveStore write.
                DefaultStoreInfo storeInfo = DaoManager.getDefaultStoreDao(getActivity()).getDefaultStoreInfo(getActivity());
                fundPackModel.checkAuthority(getActivity(), null, storeInfo.getShopNo(), 2, storeInfo.getAccountName(), storeInfo.getIdCard(), storeInfo.getOpenStatus());
            }
        });

        adapter = new MainPageListAdapter(getActivity(), items);
        mListView.setAdapter(adapter);
        homeApi = ModelProvider.getInstance().getHomeApi();
        // The banner and the default store are requested at once; their callbacks are independent.
        loadAdvertisement();
        requestDefaultStore(LOAD_REFRESH);
    }

    /**
     * 查询默认商户信息
     */
    private void requestDefaultStore(int load_type) {
        // Closed by whichever callback ends this chain: a store error or failure, a non-STORAGED
        // store, or the trade list reply.
        ProgressManager.showProgressDialog(getActivity());
        loadType = load_type;
        // The default store request is sent through homeApi.requestAdvertisement with
        // defaultStoreCallback; the banner uses homePageRequester instead.
        homeApi.requestAdvertisement(defaultStoreCallback);
    }

    /**
     * 数据加载失败，清空商户相关信息
     */
    private void clearHomeList() {
        // Empties the list, shows the network-error status and hides the footer so no stale trades
        // remain.
        items.clear();
        adapter.notifyDataSetChanged();
        storeStatusView.showNetworkError();
        storeStatusView.showTransitionLayout();
        footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载交易列表和交易汇总
     */
    private void loadStoreData(int pageSize) {
        // Without retData nothing is requested and the indicators stay as they are.
        if (retData != null) {
            String userId = DataBaseOperateUtil.getLoginName(getActivity());

            // Only a STORAGED store has trades; any other status shows its status view and ends
            // the load here.
            if (StringUtils.isNotBlank(retData.getAuditStatus()) && retData.getAuditStatus().equals("STORAGED")) {
                // 获取交易列表
                homeApi.requestTradeList(pageSize, retData.getShopNo(), userId,
                        "10", tradeCallback);
                LogUtils.i("获取交易列表");
            } else {
                ProgressManager.closeProgressDialog();
                storeStatusView.showStoreStatus(retData);
                pullListView.onRefreshComplete();
            }

            // The summary is requested alongside the trade list, for STORAGED stores only.
            if (StringUtils.isNotBlank(retData.getAuditStatus()) && retData.getAuditStatus().equals("STORAGED")) {
                // 获取交易汇总
                homeApi.requestMercInfo(userId, retData.getShopNo(), summaryCallback);
                LogUtils.i("获取交易汇总");
            }
        }
    }

    /**
     * 显示交易汇总，没有交易展示无
     */
    private void showSummary(Summary info) {
        if (info != null) {
            // An empty count or one that parses to 0 shows "none" in gray; otherwise, for count
            // "3", the text is "3" plus the count suffix and the amount gets its own suffix, both
            // in the main color.
            if (StringUtils.isEmpty(info.getRetData().getCount()) || Double.parseDouble(info.getRetData().getCount()) == 0) {
                tvTodayCount.setText(getActivity().getResources().getString(R.string.common_none));
                tvTodayAmount.setText(getActivity().getResources().getString(R.string.common_none));
                tvTodayCount.setTextColor(ContextCompat.getColor(getActivity(), com.fenvetix.koalaui.R.color.gray));
                tvTodayAmount.setTextColor(ContextCompat.getColor(getActivity(), com.fenvetix.koalaui.R.color.gray));

            } else {
                tvTodayAmount.setText(String.valueOf(info.getRetData().getTranAmount()).concat(getActivity().getResources().getString(R.string.common_sum)));
                tvTodayCount.setText(String.valueOf(info.getRetData().getCount()).concat(getActivity().getResources().getString(R.string.common_sum_account)));
                tvTodayAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                tvTodayCount.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
            }
        }
    }

    /**
     * 保存商户信息到数据库
     */
    private void saveStore(DefaultStore result) {
        // Nothing is saved when the reply has no store data.
        if (result == null || result.getRetData() == null)
            return;
        try {
            final String userId = DataBaseOperateUtil.getLoginName(getActivity());
            final DefaultStoreDao storeDao = DaoManager.getDefaultStoreDao(getActivity());

            retData = result.getRetData();
            retData.setLoginName(userId);
            // On a user switch the stored openStatus becomes "0", and the SQL nulls these columns
            // in every row of TAB_STORE_INFO, since it has no where clause.
            if (loadType == LOAD_SWITCH_USER) {
                /* 切换用户时重置已保存的商户信息 */
                retData.setOpenStatus("0");
                storeDao.executeSql("update TAB_STORE_INFO set openStatus=null," +
                        "isOpen=null,id=null,rejectReason=null,shopNo=null");
            }
            final DefaultStoreInfo param = new DefaultStoreInfo();
            param.setLoginName(userId);
            // The toolbar title, the status click listener and the EventBus post are set up before
            // the database write starts.
            setupStoreStatus();
            // Both the store record and the login-name query key go through FieldCipher before the
            // update, so the query matches the stored form.
            final DefaultStoreInfo updateStoreInfo = (DefaultStoreInfo) FieldCipher.encryptFields(retData);
            final DefaultStoreInfo queryParam = (DefaultStoreInfo) FieldCipher.encryptFields(param);
            // The update runs on a new background thread; exceptions thrown there are not caught
            // by the catch below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    storeDao.updateStoreInfo(updateStoreInfo, queryParam);
                }
            }).start();
        } catch (Exception e) {
            // A failure on this thread sets storeLoaded to false, which blocks the header entries,
            // and shows the update-failure dialog.
            LogUtils.i("database error!");
            storeLoaded = false;
            showUpdateFailDialog();
        }

    }

    /* 设置商户状态 */
    private void setupStoreStatus() {
        updateTitle((MainActivity) getActivity());
        storeStatusView.setReceiptListener(modifyListener);
        // The store is posted on EventBus only after a user switch and only when it is STORAGED.
        if (retData.getAuditStatus().equals("STORAGED") && loadType == LOAD_SWITCH_USER) {
            EventBus.getDefault().post(retData);
        }
    }

    /* 数据库更新失败 */
    private void showUpdateFailDialog() {
        String message = getResources().getString(R.string.trade_home_default_info_update_fail);
        String title = getResources().getString(R.string.trade_camera_deny_tip);
        DialogManager.showKnowDialog(getActivity(), message, title, dialogClickListener);
    }

    /* 更新首页标题 */
    private void updateTitle(MainActivity mainActivity) {
        // A STORAGED store shows its name; other statuses show the status text in the color
        // StringUtil chooses for it.
        if (retData != null && !StringUtils.isEmpty(retData.getAuditStatus())) {
            if (retData.getAuditStatus().equals("STORAGED")) {
                mainActivity.getToolbar().setTitle(retData.getName());

            } else {
                mainActivity.getToolbar().setTitle(StringUtil.getAuditStatus(retData.getAuditStatus()));
                mainActivity.getToolbar().setTitleTextColor(StringUtil.getStrColor(retData.getAuditStatus(), mainActivity));
            }
        }
    }

    /* 根据账户类型更新钱包入口显示 */
    private void updateFundPackVisibility(DefaultStoreInfo storeInfo) {
        String accountKind = storeInfo.getAccountKind();
        if (StringUtils.isNotBlank(accountKind)) {
            // The fund-pack entry is shown only when accountKind equals "58"; a blank accountKind
            // leaves its visibility unchanged.
            fundPackView.setVisibility("58".equals(accountKind) ? View.VISIBLE : View.GONE);
        }
        centerNav.setVisibility(View.VISIBLE);
    }

    /**
     * 加载广播信息
     */
    private void loadAdvertisement() {
        homePageRequester.requestHomePage(advertisementCallback);
    }

    /**
     * 显示广告轮播图
     */
    private void setBanner(List<Advertisement.RetDataEntity> dataList) {
        cycleView.setCycle_T(ImageCycleView.CycleType.CYCLE_VIEW_NORMAL);
        // Cleared first so each call shows only this batch of images.
        bannerUrls.clear();
        String url;
        if (dataList != null) {
            // One URL per ad, kept in reply order.
            for (int i = 0; i < dataList.size(); i++) {
                bannerUrls.add(dataList.get(i).getAdvUrl());
            }
        } else {
            // Fallback image addressed as an android.resource URI from the package name and a
            // fixed numeric resource id.
            url = "android.resource://" + getActivity().getApplicationContext().getPackageName() + "/2130903059";
            bannerUrls.add(url);
        }
        ImageCycleView.ImageLoader load = new ImageCycleView.ImageLoader() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {

                // Picasso loads each URL, shows home_banner until it arrives and scales it to the
                // view's size.
                Picasso.with(getActivity())
                        .load(Uri.parse(imageURL))
                        .placeholder(R.mipmap.home_banner)
                        .fit()
                        .into(imageView);
            }
        };
        cycleView.setImageResources(bannerUrls, load);
        // Autoplay is turned off, so the images do not advance on their own.
        cycleView.setAutoPlay(false);
        cycleView.startCycle();
    }

    @OnTouch({R.id.relScanLay, R.id.relGatherLay, R.id.myFundPackView})
    public boolean itemOnTouch(MotionEvent ev) {
        boolean isBlock = false;

        // Only ACTION_UP is checked; returning true consumes the event so the entry's click
        // listener does not run.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            DefaultStoreDao storeDao = DaoManager.getDefaultStoreDao(getActivity());
            DefaultStoreInfo info = storeDao.getDefaultStoreInfo(getActivity());
            // Example: after a failed save storeLoaded is false, so the touch is blocked before
            // InterceptionLogicUtil runs; otherwise it decides from the saved store.
            if (!storeLoaded || InterceptionLogicUtil.interception(getActivity(), info)) {
                isBlock = true;
            }
        }
        return isBlock;
    }

    @Override
    public void update(HashMap info) {
        // "switch_user" wins when both keys are present; maps with neither key are ignored.
        if (info.containsKey("switch_user")) {
            requestDefaultStore(LOAD_SWITCH_USER);
        } else if (info.containsKey("refresh")) {
            requestDefaultStore(LOAD_REFRESH);
        }
    }

    @Override
    public void handleNewIntent() {
        requestDefaultStore(LOAD_REFRESH);
        // Clears the flag that the REBUT branch set before opening merchant entry.
        MainActivity.pendingNewIntent = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets loadType and drops the observer under the key used at registration.
        loadType = LOAD_REFRESH;
        MyObserverManager.getInstance().removeMyObserver(HomePageFragment.class.getSimpleName());
    }


    @Override
    public void onRefresh() {
        // Pull-down always restarts from page 1 with a refresh-type load.
        pageSize = 1;
        requestDefaultStore(LOAD_REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表前两项为刷新头部和首页头部
        if (position - 2 >= 0 && position - 2 < items.size()) {
            TradeItemV2.RetDataEntity.DealDetailsEntity details = items.get(position - 2);
            Intent detailIntent = new Intent(getActivity(), AcBookDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("detail", details);
            detailIntent.putExtras(bundle);
            getActivity().startActivity(detailIntent);
        }
    }
}
