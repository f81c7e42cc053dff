/*
 * Shows the store's fund pack balance and a paged list of withdrawal records in a pull-to-refresh
 * list that has a bound header and footer. Start-up reads the default store info on a worker
 * thread and then posts a message whose handling calls reload. Reload and pull-down refresh both
 * query the balance first, and only on success request page 1 of the records in "DOWN" mode, which
 * replaces the list. An idle scroll onto the last row requests the next page in "UP" mode, which
 * appends. After each successful records response, the header, footer and empty view are
 * recomputed from fundPackList, the same list the adapter reads.
 */
package com.fenvetix.qcodeapp.module.fundpack;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshBase;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.platform.telephony.AmountUtils;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.fundpack.api.FundPackApi;
import com.fenvetix.qcodeapp.module.fundpack.bean.BalanceBean;
import com.fenvetix.qcodeapp.module.fundpack.bean.FundPackBean;
import com.fenvetix.qcodeapp.module.fundpack.bean.FundPackListBean;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.TextBorderView;
import com.fenvetix.qcodeapp.widget.TransitionLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FundPackActivity extends BaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,
        TransitionLayout.ReloadListener {

    /**
     * Text colour for the header's withdrawal status line, applied once at least one record is
     * loaded.
     */
    @BindColor(R.color.red)
    int redColor;

    @BindColor(R.color.light_black)
    int blackColor;

    /**
     * Format template; each formatted amount on this screen is inserted into it through
     * StringUtil.formatString.
     */
    @BindString(R.string.fund_pack_money)
    String mFundPackMoney;

    /**
     * Handed to the transition layout as its empty text in initView.
     */
    @BindString(R.string.fund_pack_withdrawal_empty_message)
    String mEmptyMessage;

    @BindView(R.id.transitionLayout)
    TransitionLayout mTransitionLayout;

    @BindView(R.id.fund_pack_listView)
    PullToRefreshListView mFundPackListView;

    /**
     * Both holders are created in initView; updateHeader, updateFooter and updateEmptyView
     * dereference them, so none of these may run before initView.
     */
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;

    /**
     * The same instance is passed to FundPackAdapter and never replaced, so clearing or appending
     * here and then calling notifyDataSetChanged is what updates the rows.
     */
    private final ArrayList<FundPackBean> fundPackList = new ArrayList<>();

    private FundPackAdapter adapter;

    /**
     * One-based page number: loadBalance resets it to 1 and each idle scroll to the bottom
     * increments it before requesting that page.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Set by updateFooter when the last response left a partial page; while true,
     * onScrollStateChanged requests no further pages.
     */
    private boolean noMore = false;

    /**
     * The mode string passed to queryTransferRecords; the records callback compares its userInfo
     * with LOAD_MODE_DOWN to decide whether to clear the list before appending.
     */
    private static final String LOAD_MODE_UP = "UP";
    private static final String LOAD_MODE_DOWN = "DOWN";

    private FundPackApi fundPackApi;

    /**
     * Null until the first successful balance query; updateHeader then shows zero amounts and the
     * withdrawal click does nothing.
     */
    private BalanceBean balanceBean;
    /**
     * Assigned on the worker thread in loadStoreInfo; loadBalance and loadFundPacks dereference
     * it, so neither may run before that assignment.
     */
    private DefaultStoreInfo storeInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_pack);
        // Views must be bound here because initView and initListeners use mFundPackListView and
        // mTransitionLayout straight away.
        ButterKnife.bind(this);
        setTitle(R.string.fund_pack_title);
        getToolbar().showNavigation();

        // The API has to exist before loadStoreInfo, because the message it posts leads to reload,
        // which calls the API.
        fundPackApi = ModelProvider.getInstance().getFundPackModel();
        initView();
        initListeners();

        // Runs last, so the views, adapter and listeners are ready when the resulting reload
        // arrives.
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        threadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The DAO read happens off the main thread; the UI learns the result only through
                // the message sent next.
                DefaultStoreDao dao = DaoManager.getDefaultStoreDao(FundPackActivity.this);
                storeInfo = dao.getDefaultStoreInfo(FundPackActivity.this);
                // The message is sent after storeInfo is assigned, so the reload it leads to can
                // read storeInfo; what = -1 carries no meaning because handleMessage ignores it.
                handler.sendEmptyMessage(-1);
                // Writes open status 1 when the stored value differs from "1"; this runs after the
                // message is sent, so the reload may start before the update completes.
                if (StringUtil.isNotSame(storeInfo.getOpenStatus(), "1")) {
                    dao.updateOpenStatus(FundPackActivity.this, 1);
                }
            }
        });
    }

    /**
     * Ignores the message contents; any message routed here triggers a full reload.
     */
    @Override
    public void handleMessage(Message msg) {
        reload();
    }

    private void initListeners() {
        mFundPackListView.setOnRefreshListener(this);
        // Keeps the list's own footer loading indicator visible and blocks scrolling while a pull
        // refresh is in progress.
        mFundPackListView.setFooterLoadingViewVisible(true);
        mFundPackListView.setDisableScrollingWhileRefreshing(true);
        mFundPackListView.getRefreshableView().setOnItemClickListener(this);
        // The transition layout's reload action calls reload(), which is how the reload state
        // shown after a network failure recovers.
        mTransitionLayout.setReloadListener(this);
    }

    /**
     * Requests one page of transfer records for the store's login and shop. On success, the
     * callback restores the content view, ends the progress and refresh indicators, merges the
     * page and rebuilds the header, footer and empty view.
     */
    private void loadFundPacks(final String mode, int page) {
        fundPackApi.queryTransferRecords(mode, null, null, storeInfo.getLoginName(),
                storeInfo.getShopNo(), page, pageSize, new TaggedJsonCallback() {

                    @Override
                    public void onTaggedSuccess(Object userInfo, Object data) {
                        handleResult(userInfo, (CommonBean) data);
                    }

                    // The progress dialog and refresh indicator are closed before retCode is
                    // checked, so they end whether or not the server reports success.
                    public void handleResult(Object userInfo, CommonBean data) {
                        mTransitionLayout.showContent();
                        ProgressManager.closeProgressDialog();
                        mFundPackListView.onRefreshComplete();
                        // Only retCode "000000" is handled as success; any other code shows retMsg
                        // in a dialog and leaves the list as it was.
                        if ("000000".equals(data.getRetCode())) {
                            if (userInfo.equals(LOAD_MODE_DOWN)) {
                                fundPackList.clear();
                            }
                            // A null bean, null details or an empty page adds nothing, but a DOWN
                            // response has already cleared the list by this point.
                            FundPackListBean bean = (FundPackListBean) data.getBean();
                            if (bean != null && bean.getDealDetails() != null && bean.getDealDetails().size() > 0) {
                                fundPackList.addAll(bean.getDealDetails());
                                adapter.notifyDataSetChanged();
                            }
                            // The header depends on the first record and the footer on the list
                            // size, so both are recomputed after every successful response, even
                            // one that added nothing.
                            updateHeader();
                            updateFooter();
                            updateEmptyView();
                        } else {
                            DialogManager.showKnowDialog(FundPackActivity.this, data.getRetMsg());
                        }
                        super.onTaggedSuccess(userInfo, data);
                    }

                    // The cast to FundPackListBean in handleResult relies on this parser.
                    @Override
                    protected CommonBean parser(String jsonString) {
                        return JSONUtil.parseObject(jsonString, FundPackListBean.class);
                    }

                    @Override
                    protected void onFailure(NetResponse response, Throwable t) {
                        // Network failures end both indicators and switch to the reload state; the
                        // list keeps what it had.
                        super.onFailure(response, t);
                        ProgressManager.closeProgressDialog();
                        mFundPackListView.onRefreshComplete();
                        mTransitionLayout.showReload();
                    }
                });
    }

    /**
     * Queries the balance, and only when retCode is "000000" stores it, resets page to 1 and
     * chains a DOWN load of page 1. That records callback is what later closes the progress dialog
     * and ends the refresh.
     */
    private void loadBalance() {
        fundPackApi.queryBalance(storeInfo.getShopNo(), storeInfo.getAccountNo(), new JsonCallback<CommonBean>() {

            @Override
            public void onSuccess(CommonBean commonBean) {
                if ("000000".equals(commonBean.getRetCode())) {
                    balanceBean = (BalanceBean) commonBean.getBean();
                    page = 1;
                    loadFundPacks(LOAD_MODE_DOWN, 1);
                } else {
                    mFundPackListView.onRefreshComplete();
                    ProgressManager.closeProgressDialog();
                    DialogManager.showKnowDialog(FundPackActivity.this, commonBean.getRetMsg());
                }
                super.onSuccess(commonBean);
            }

            @Override
            protected CommonBean parser(String jsonString) {
                // The cast to BalanceBean in onSuccess relies on this parser.
                return JSONUtil.parseObject(jsonString, BalanceBean.class);
            }

            @Override
            protected void onFailure(NetResponse response, Throwable t) {
                super.onFailure(response, t);
                mFundPackListView.onRefreshComplete();
                ProgressManager.closeProgressDialog();
                mTransitionLayout.showReload();
            }
        });
    }

    /**
     * Fills the header from balanceBean and the first record. With no balance yet, both amounts
     * are 0, so String.valueOf(0.0) = "0.0" is formatted and put into the template. The withdrawal
     * button is enabled and coloured btn_color_normal only when alWithDrawAmt is non-zero, and
     * gray otherwise.
     */
    private void updateHeader() {
        double balance = 0;
        double alWithDrawAmt = 0;
        if (balanceBean != null) {
            balance = balanceBean.getBalance();
            alWithDrawAmt = balanceBean.getAlWithDrawAmt();
        }
        String balanceTemp = AmountUtils.formatAmount(String.valueOf(balance));
        String balanceText = StringUtil.formatString(mFundPackMoney, balanceTemp);
        headerHolder.mFundPackTvMoney.setText(balanceText);

        // With an empty list the status line is blank; otherwise it is the first record's
        // formatted amount followed by its status name.
        String status = "";
        if (fundPackList.size() > 0) {
            String temp = AmountUtils.formatAmount(fundPackList.get(0).getTransferMoneyAmount());
            String amount = StringUtil.formatString(mFundPackMoney, temp);
            status = amount + fundPackList.get(0).getTransferMoneyStatusName();
            headerHolder.mFundPackTvWithdrawalStatus.setTextColor(redColor);
        }
        headerHolder.mFundPackTvWithdrawalStatus.setText(status);
        headerHolder.mFundPackTvWithdrawal.setEnabled(alWithDrawAmt != 0);

        int borderColorId = alWithDrawAmt != 0 ? com.fenvetix.koalaui.R.color.btn_color_normal : com.fenvetix.koalaui.R.color.gray;
        int textColorId = alWithDrawAmt != 0 ? com.fenvetix.koalaui.R.color.btn_color_normal : com.fenvetix.koalaui.R.color.gray;

        headerHolder.mFundPackTvWithdrawal.setBorder_Color(ContextCompat.getColor(this, borderColorId));
        headerHolder.mFundPackTvWithdrawal.setTextColor(ContextCompat.getColor(this, textColorId));
    }

    /**
     * Treats a list size that is a multiple of pageSize as "maybe more". For example, 40 records
     * shows "load more" and keeps paging enabled, 45 shows "no more" and sets noMore, and 0 hides
     * both. A final page of exactly 20 therefore leaves noMore false, so the next idle scroll at
     * the bottom requests another page.
     */
    private void updateFooter() {
        if (fundPackList.size() == 0) {
            noMore = false;
            footerHolder.mTvNoMore.setVisibility(View.GONE);
            footerHolder.mTvLoadMore.setVisibility(View.GONE);
        } else if (fundPackList.size() % pageSize == 0) {
            noMore = false;
            footerHolder.mTvNoMore.setVisibility(View.GONE);
            footerHolder.mTvLoadMore.setVisibility(View.VISIBLE);
        } else {
            noMore = true;
            footerHolder.mTvNoMore.setVisibility(View.VISIBLE);
            footerHolder.mTvLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view belongs to the header, so it appears inside the list under the balance
     * instead of replacing the list.
     */
    private void updateEmptyView() {
        if (fundPackList.size() == 0) {
            headerHolder.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.mEmptyView.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initView() {
        // The header is added before setAdapter below, which older ListView versions require for
        // header views.
        View headerView = LinearLayout.inflate(this, R.layout.item_fund_pack_header, null);
        headerHolder = new HeaderViewHolder(headerView);
        mFundPackListView.getRefreshableView().addHeaderView(headerView);
        // Called before any data arrives, so the header first shows zero amounts and a disabled
        // withdrawal button.
        updateHeader();

        View footerView = LinearLayout.inflate(this, R.layout.activity_accbook_footer, null);
        footerHolder = new FooterViewHolder(footerView);
        mFundPackListView.getRefreshableView().addFooterView(footerView);
        // The scroll listener drives both paging and pausing Picasso loads, in
        // onScrollStateChanged.
        mFundPackListView.getRefreshableView().setOnScrollListener(this);
        mTransitionLayout.setEmptyText(mEmptyMessage);

        mFundPackListView.setLayoutMode(3);

        adapter = new FundPackAdapter(this, fundPackList);
        mFundPackListView.getRefreshableView().setAdapter(adapter);
    }

    /**
     * The bounds check also rejects the footer row. For example, with 5 records, position 2 opens
     * record 0, and the footer at position 7 gives 7 - 2 = 5, which is not below 5 and is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 1 && position - 2 < fundPackList.size()) {
            //前两个位置为头布局，数据从2开始
            Bundle bundle = new Bundle();
            // FundPackDetailActivity reads the record back with these same "bundle" and "fundpack"
            // keys.
            bundle.putParcelable("fundpack", fundPackList.get(position - 2));
            Intent intent = new Intent(this, FundPackDetailActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * Pull-down refresh goes through the same balance-then-records chain as reload, but without
     * the progress dialog.
     */
    @Override
    public void onRefresh() {
        loadBalance();
    }

    /**
     * Pauses tagged bank-icon loads while the list moves and resumes them when it stops. When it
     * stops with the last row, normally the footer, visible, it requests the next page unless
     * noMore is set.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(this);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { //滑动停止
            // getCount includes the header and footer rows, so this matches only when the bottom
            // of the list is in view.
            if (!noMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                page++;
                loadFundPacks(LOAD_MODE_UP, page);
            }
            picasso.resumeTag(FundPackAdapter.BANK_URL_TAG);
        } else {
            picasso.pauseTag(FundPackAdapter.BANK_URL_TAG);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Shows the progress dialog that the balance or records callback later closes, then restarts
     * the chain from the balance.
     */
    @Override
    public void reload() {
        ProgressManager.showProgressDialog(this);
        loadBalance();
    }

    /**
     * An inner class, so its click handler can read the activity's balanceBean and start
     * activities; its views are bound from the inflated header view.
     */
    class HeaderViewHolder {

        @BindView(R.id.empty_view)
        View mEmptyView;

        @BindView(R.id.fund_pack_tv_money)
        TextView mFundPackTvMoney;

        @BindView(R.id.fund_pack_tv_withdrawal)
        TextBorderView mFundPackTvWithdrawal;

        @BindView(R.id.fund_pack_tv_withdrawal_status)
        TextView mFundPackTvWithdrawalStatus;

        @BindView(R.id.tv_empty_message)
        TextView mTvEmptyMessage;

        /**
         * Does nothing until a balance has loaded; request code 100 is matched in onActivityResult
         * to reload after a completed withdrawal.
         */
        @OnClick(R.id.fund_pack_tv_withdrawal)
        void withdrawal() {
            if (balanceBean != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("balance", balanceBean);
                Intent intent = new Intent(FundPackActivity.this, WithdrawalActivity.class);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 100);
            }
        }

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the two footer texts that updateFooter toggles according to the list size.
     */
    class FooterViewHolder {

        @BindView(R.id.linFootView)
        LinearLayout mLinFooterView;

        @BindView(R.id.tvLoadMore)
        TextView mTvLoadMore;

        @BindView(R.id.tvNoMore)
        TextView mTvNoMore;

        FooterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any bank-icon loads the adapter started under the shared tag, so none complete
        // after the screen is gone.
        Picasso.with(this).cancelTag(FundPackAdapter.BANK_URL_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100, the withdrawal screen, triggers a reload of the
        // balance and records.
        if (resultCode == RESULT_OK && requestCode == 100) {
            reload();
        }
    }
}
