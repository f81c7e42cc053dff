/*
 * Shows the default store's trade records as a paged list, with a summary header of amount and
 * count, time/type/status filters, pull-to-refresh and load-more by footer click or by scrolling
 * to the end. bindStore creates a RecordLoaderImpl for the store, hands it summaryCallback and
 * asks for page 1 with tradeCallback, which replaces the list contents. Later pages go through
 * loadMoreCallback, which appends to the list instead. All requests share queryParams, pageSize
 * and hasNoMore. initViews must run before bindStore, because bindStore and the callbacks touch
 * the views it looks up.
 */
package com.fenvetix.qcodeapp.module.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshBase;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.TrackedFragment;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.accoutbook.AcBookDetailActivity;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.accoutbook.filter.AccountBookFilter;
import com.fenvetix.qcodeapp.module.accoutbook.filter.TimeRangeView;
import com.fenvetix.qcodeapp.module.accoutbook.records.RecordLoaderImpl;
import com.fenvetix.qcodeapp.module.home.TradeListAdapter;
import com.fenvetix.qcodeapp.module.home.bean.Summary;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.ConvertJson;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 报表页面（账本）
 */

public class ReportFormFragment extends TrackedFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Backing list handed to tradeAdapter in initViews; it is final and only cleared or added to
     * in place, so the adapter always reads this same list.
     */
    private final ArrayList<TradeItemV2.RetDataEntity.DealDetailsEntity>
            dealDetails = new ArrayList<>();
    private View rootView;
    private PullToRefreshListView refreshListView;
    private View footerView;
    private TextView amountView;
    private TextView countView;
    private TextView loadMoreView;
    private TextView emptyText;
    private RelativeLayout noMoreLayout;
    private LinearLayout filterLayout;
    private TimeRangeView dateFilter;
    private DefaultStoreDao storeDao;

    private TradeListAdapter tradeAdapter;
    private RecordLoaderImpl tradePresenter;
    private DefaultStoreInfo storeInfo;       //当前门店信息
    /**
     * Page index sent to loadRecords: set back to 1 whenever the query changes and raised by one
     * before each load-more request.
     */
    private int pageSize = 1;
    /**
     * Request parameters shared by every load (startTime, endTime, status, tradeType, shopNo,
     * loginName), so a load-more continues with whatever filters the last first-page query used.
     */
    private final HashMap<String, Object> queryParams = new HashMap<>();


    private final TimeRangeView.RangeListener dateListener =
            new TimeRangeView.RangeListener() {
                @Override
                public void onRangeSelected(String startTime, String endTime) {
                    // The range is saved before the store check, so even when the empty view is
                    // shown the chosen times stay in queryParams for later loads.
                    queryParams.put("startTime", startTime);
                    queryParams.put("endTime", endTime);
                    //过滤器根据开始时间和结束时间进行查询时，需要先判断是否有门店信息
                    if (storeInfo == null) {
                        showEmptyView();
                        return;
                    }
                    // A new range starts over from the first page; the literal 1 passed below
                    // matches this reset.
                    pageSize = 1;
                    tradePresenter.loadRecords(1, tradeCallback, queryParams,
                            getActivity(), refreshListView);

                }
            };


    /**
     * Summary results are parsed into Summary and, when the retCode matches, written into the
     * header via setHeader; this callback is handed to the loader in bindStore.
     */
    private final JsonCallback summaryCallback = new JsonCallback() {
        @Override
        protected Object parser(String response) {
            return parseSummary(response);
        }

        protected Summary parseSummary(String response) {
            return JSONObject.parseObject(response, Summary.class);
        }

        @Override
        public void onSuccess(Object data) {
            Summary summary = (Summary) data;
            showSummary(summary);
        }

        public void showSummary(Summary summary) {
            super.onSuccess(summary);
            if (summary.getRetCode().equals("000000")) {
                // A success reply without retData leaves the header showing its previous values.
                if (summary.getRetData() != null) {
                    setHeader(summary.getRetData().getTranAmount(), summary.getRetData().getCount());
                }
            } else {
                // Any other retCode only shows the server's retMsg as a toast; the header is not
                // touched.
                ToastUtil.showToast(getActivity(), summary.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse responseInfo, Throwable error) {
            super.onFailure(responseInfo, error);
        }
    };


    /**
     * Replaces all four filter values at once; the unchecked casts require the filter to put
     * Set<String> values under tradeType and status, which ConvertJson turns into JSON strings for
     * the request.
     */
    private final AccountBookFilter.FilterListener filterListener = new AccountBookFilter.FilterListener() {
        @Override
        public void onFilter(HashMap params) {
            queryParams.put("startTime", params.get("startTime"));
            queryParams.put("endTime", params.get("endTime"));
            queryParams.put("tradeType", ConvertJson.set2json((Set<String>) params.get("tradeType")));
            queryParams.put("status", ConvertJson.set2json((Set<String>) params.get("status")));
            pageSize = 1;
            tradePresenter.loadRecords(pageSize, tradeCallback, queryParams,
                    getActivity(), refreshListView);
        }
    };


    /**
     * The footer reacts only while the load-more label is visible, which updateLoadMoreState
     * allows only when another full page may exist; once the no-more layout shows, clicks do
     * nothing.
     */
    private final View.OnClickListener loadMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (loadMoreView.getVisibility() == View.VISIBLE) {
                pageSize++;
                tradePresenter.loadRecords(pageSize, loadMoreCallback, queryParams,
                        getActivity(), refreshListView);
            }
        }
    };


    /**
     * Handles first-page loads (initial bind, refresh, filter or range change) by replacing the
     * list rather than appending.
     */
    private final JsonCallback<TradeItemV2> tradeCallback = new JsonCallback() {
        @Override
        protected Object parser(String response) {
            return parseTrades(response);
        }

        protected TradeItemV2 parseTrades(String response) {
            return JSONObject.parseObject(response, TradeItemV2.class);
        }

        @Override
        public void onSuccess(Object data) {
            showTrades((TradeItemV2) data);
        }

        public void showTrades(TradeItemV2 response) {
            super.onSuccess(response);
            ProgressManager.closeProgressDialog();
            if (response.getRetCode().equals("000000")) {
                refreshListView.onRefreshComplete();
                // Cleared before looking at the new page, so an empty result leaves an empty list
                // under the empty view; the notify below runs for both branches.
                dealDetails.clear();
                if (response.getRetData().getDealDetails() == null
                        || response.getRetData().getDealDetails().size() == 0) {
                    showEmptyView();
                } else {
                    List<TradeItemV2.RetDataEntity.DealDetailsEntity> dealDetails1 = response.getRetData().getDealDetails();
                    dealDetails.addAll(dealDetails1);
                    // bindStore builds a new dateFilter on each bind, so handing it over on every
                    // non-empty page keeps the adapter on the current instance.
                    tradeAdapter.setTopRightClickListener(dateFilter);
                    showListContent();
                    updateLoadMoreState(dealDetails1);
                }
                tradeAdapter.notifyDataSetChanged();
            } else {
                // On a non-success code the list keeps its previous contents and only a dialog is
                // shown.
                DialogManager.showKnowDialog(getActivity(), response.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse responseInfo, Throwable error) {
            super.onFailure(responseInfo, error);
            ProgressManager.closeProgressDialog();
            refreshListView.onRefreshComplete();
            // showNetworkError also empties the list, so a failed first-page load never leaves old
            // rows under the error text.
            showNetworkError();
        }
    };


    /**
     * Blocks scroll-triggered loading once a short or empty page has arrived; updateLoadMoreState
     * sets and clears it, and onRefresh clears it.
     */
    private boolean hasNoMore = false;

    /**
     * Handles pages after the first by appending them to the list already shown.
     */
    private final JsonCallback<TradeItemV2> loadMoreCallback = new JsonCallback() {
        @Override
        protected Object parser(String response) {
            return parseTrades(response);
        }

        protected TradeItemV2 parseTrades(String response) {
            return JSONObject.parseObject(response, TradeItemV2.class);
        }

        @Override
        public void onSuccess(Object data) {
            appendTrades((TradeItemV2) data);
        }

        public void appendTrades(TradeItemV2 response) {
            super.onSuccess(response);
            ProgressManager.closeProgressDialog();
            if (response.getRetCode().equals("000000")) {
                List<TradeItemV2.RetDataEntity.DealDetailsEntity> dealDetails1 = response.getRetData().getDealDetails();
                // A missing list counts as an empty page, so updateLoadMoreState reaches its
                // size-0 branch and marks that there is nothing more.
                if (dealDetails1 == null) {
                    dealDetails1 = new ArrayList<>();
                }
                dealDetails.addAll(dealDetails1);
                tradeAdapter.notifyDataSetChanged();
                updateLoadMoreState(dealDetails1);
            } else {
                DialogManager.showKnowDialog(getActivity(), response.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse responseInfo, Throwable error) {
            super.onFailure(responseInfo, error);
            ProgressManager.closeProgressDialog();
            // showNetworkError clears the whole accumulated list, not just the page that failed.
            showNetworkError();
        }
    };

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. onDestroyView unregisters from
        // EventBus, so registration is renewed with each view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_report_form, container,
                    false);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); //注册eventbus
        }
        // A View can have only one parent, so the reused rootView is detached from its old
        // container before it is returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The default store is read again from the DAO every time the view is created.
        storeDao = DaoManager.getDefaultStoreDao(getActivity());
        storeInfo = storeDao.getDefaultStoreInfo(getActivity());
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again the store is reread from the DAO, which overrides any value
        // set by onEvent, and the fragment is rebound only if a store exists.
        if (!hidden) {
            pageSize = 1;
            storeDao = DaoManager.getDefaultStoreDao(getActivity());
            storeInfo = storeDao.getDefaultStoreInfo(getActivity());
            if (storeInfo != null) {
                bindStore(storeInfo);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tradeAdapter is null only before the first initViews; since rootView is reused, views
        // found earlier stay valid and are not looked up again.
        if (tradeAdapter == null) {
            initViews();
        }
        bindStore(storeInfo);
    }

    private void bindStore(final DefaultStoreInfo defaultStore) {
        // Order matters: initQueryParams reads storeInfo for shopNo, and loginName is added after
        // the reset.
        storeInfo = defaultStore;
        initQueryParams();
        // A new loader is created for every bind, so it always carries the store passed in here.
        tradePresenter = new RecordLoaderImpl(storeInfo, summaryCallback);
        // defaultStore must be non-null here, because its login name is read directly.
        queryParams.put("loginName", defaultStore.getLoginName());
        tradePresenter.setEmptyViews(footerView, emptyText);
        tradePresenter.loadRecords(1, tradeCallback, queryParams, getActivity(), refreshListView);

        // A fresh range view is created per bind and is given to the adapter once the next
        // non-empty first page arrives.
        dateFilter = new TimeRangeView(getActivity());
        dateFilter.setRangeListener(dateListener);

        //审核状态为 STORAGED 时才显示筛选栏
        if (StringUtil.isSame(defaultStore.getAuditStatus(), "STORAGED")) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the filter bar but keeps its space in the header, so the layout does
            // not shift.
            filterLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 接收默认门店变更事件
     */
    @Subscribe
    public void onEvent(DefaultStoreInfo defaultStore) {
        // Only stores the value; nothing reloads here. dateListener's null check and the next
        // initQueryParams see it, but onHiddenChanged replaces it with the DAO value.
        storeInfo = defaultStore;
    }


    /**
     * Resets the time, status and type filters to empty strings. shopNo is written only when the
     * store has a non-empty shop number.
     */
    private void initQueryParams() {
        queryParams.put("startTime", "");
        queryParams.put("endTime", "");
        queryParams.put("status", "");
        queryParams.put("tradeType", "");
        if (storeInfo != null && StringUtils.isNotEmpty(storeInfo.getShopNo())) {
            queryParams.put("shopNo", storeInfo.getShopNo());
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with no parent, hence the lint suppression; ListView supplies the layout params
        // when the view is added as a footer.
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_accbook_footer, null, false);

        refreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.elv_book_trade);
        ListView trueListView = refreshListView.getRefreshableView();
        View head = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_accountbook_headview, null, false);
        amountView = (TextView) head.findViewById(R.id.tvAmount);
        countView = (TextView) head.findViewById(R.id.tvCount);
        noMoreLayout = (RelativeLayout) footerView
                .findViewById(R.id.relNoMore);
        loadMoreView = (TextView) footerView.findViewById(R.id.tvLoadMore);
        emptyText = (TextView) head.findViewById(R.id.tvNoAcBook);
        filterLayout = (LinearLayout) head.findViewById(R.id.relCenterChose);

        refreshListView.setOnRefreshListener(this);
        trueListView.setOnScrollListener(this);
        trueListView.setOnItemClickListener(this);
        // Header and footer are added before setAdapter, which older ListView versions require.
        trueListView.addHeaderView(head);
        trueListView.addFooterView(footerView);

        AccountBookFilter bookFilter = new AccountBookFilter(getActivity());
        // The filter popup is anchored to the summary header, which also holds the filter bar.
        bookFilter.initPopWindow(head);
        bookFilter.setFilterListener(filterListener);
        tradeAdapter = new TradeListAdapter(getActivity(), dealDetails);
        trueListView.setAdapter(tradeAdapter);
        footerView.setOnClickListener(loadMoreListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so each recreated view registers again.
        EventBus.getDefault().unregister(this);
        // Observers are keyed by this class's simple name, so this removes the entry registered
        // under that key.
        MyObserverManager.getInstance().removeMyObserver(ReportFormFragment.class.getSimpleName());
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 1, allows further loading again, and resets the time,
        // status and type filters through initQueryParams.
        pageSize = 1;
        hasNoMore = false;
        initQueryParams();
        tradePresenter.loadRecords(pageSize, tradeCallback, queryParams,
                getActivity(), refreshListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表数据项从位置 2 开始 (0 is the pull header, 1 the summary head)
        if (position > 1
                && position - dealDetails.size() != 2) {
            // Worked example with 20 rows: rows sit at positions 2 to 21, and the footer at 22 is
            // excluded because 22 - 20 = 2; row index is position minus the two headers.
            TradeItemV2.RetDataEntity.DealDetailsEntity item = dealDetails
                    .get(position - 2);
            Intent intent = new Intent(getActivity(), AcBookDetailActivity.class);
            intent.putExtra("detail", item);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE. The last position includes the footer, so the next page is
        // requested when scrolling stops with the footer in view and hasNoMore is false.
        if (scrollState == 0 && !hasNoMore && view.getLastVisiblePosition() ==
                view.getCount() - 1) {
            pageSize++;
            tradePresenter.loadRecords(pageSize, loadMoreCallback, queryParams,
                    getActivity(), refreshListView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    private void showEmptyView() {
        emptyText.setVisibility(View.VISIBLE);
        // The footer is hidden so neither load-more nor the no-more text shows under the empty
        // message.
        footerView.setVisibility(View.GONE);
        emptyText.setText(getActivity().getResources().getString(
                R.string.ac_book_no_books_current));
    }

    private void showListContent() {
        emptyText.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        // Empties the list before showing the error text so no stale rows remain.
        dealDetails.clear();
        tradeAdapter.notifyDataSetChanged();
        emptyText.setText(getActivity().getResources().getString(
                R.string.common_network_suck));
        footerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    // 每页 20 条，不足一页即视为没有更多数据
    private void updateLoadMoreState(List<TradeItemV2.RetDataEntity.DealDetailsEntity> newDetails) {
        // Examples: a page of 7 counts as short, so loading ends. Pages of 20 with a total of 40
        // keep load-more on. A page of 0 skips the first two checks and ends in the third branch.
        // A page of 20 on a total of 47 matches no branch and leaves the state unchanged.
        if (newDetails.size() % 20 != 0) {
            hasNoMore = true;
            noMoreLayout.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        } else if (dealDetails.size() % 20 == 0 && newDetails.size() != 0) {
            noMoreLayout.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
            hasNoMore = false;
        } else if (newDetails.size() == 0) {
            hasNoMore = true;
            noMoreLayout.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        }
    }

    private void setHeader(String amount, String count) {
        // count is parsed as a number, so "0" and "0.00" both show the none text; count must
        // parse, or parseDouble throws. An empty amount also shows none in gray.
        if (StringUtils.isEmpty(amount) || Double.parseDouble(count) == 0) {
            countView.setText(getActivity().getResources().getString(R.string.common_none));
            amountView.setText(getActivity().getResources().getString(R.string.common_none));
            countView.setTextColor(ContextCompat.getColor(getActivity(), com.fenvetix.koalaui.R.color.gray));
            amountView.setTextColor(ContextCompat.getColor(getActivity(), com.fenvetix.koalaui.R.color.gray));
        } else {
            // Each value is shown with its unit suffix appended, in the main color.
            amountView.setText(amount
                    + getActivity().getString(R.string.common_sum));
            countView.setText(count
                    + getResources().getString(R.string.common_sum_account));
            amountView.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
            countView.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
        }
    }

}
