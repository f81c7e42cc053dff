/*
 * Searches trade records by order keyword and pages through the results. AccountSearchView reports
 * typed text to keywordListener, which starts a page-1 query through RecordLoader using the shop
 * number and login name of the default store read in onCreate. searchCallback then shows either
 * the list or an empty state. Scrolling to the bottom while idle requests the next page through
 * loadMoreCallback, and canLoadMore gates each further request.
 */
package com.fenvetix.qcodeapp.module.accoutbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.accoutbook.filter.AccountSearchView;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.accoutbook.records.RecordLoader;
import com.fenvetix.qcodeapp.module.accoutbook.records.RecordLoaderImpl;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.ProgressManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class AccBookSearchActivity extends BaseActivity implements AbsListView.OnScrollListener{
    @BindView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @BindView(R.id.et_acc_search)
    ClearEditText etAccSearch;
    @BindView(R.id.tv_acc_search)
    TextView tvAccSearch;
    private List<TradeItemV2.RetDataEntity.DealDetailsEntity> dealList = new ArrayList<>(); //存放查询结果
    private AccountSearchView dealListView; //流水列表界面
    private RecordLoader recordLoader; //流水记录查询
    private String keyword; // 订单键入的关键字
    private DefaultStoreInfo storeInfo; // 打开时候设置的默认门店

    /**
     * 关键字变化的回调监听
     */
    private final AccountSearchView.SearchListener keywordListener =
            new AccountSearchView.SearchListener() {
        @Override
        public void onSearch(String keyword) {
            AccBookSearchActivity.this.keyword = keyword;

            // Only a trimmed keyword of exactly four characters starts a query: "1234" does, but
            // "123" and "12345" do not, and the untrimmed text is what gets sent. Paging restarts
            // at page 1 and stays off until the first page arrives, so scrolling cannot send a
            // request for this keyword in the meantime.
            if(AccBookSearchActivity.this.keyword.trim().length()==4){
                pageSize = 1;
                canLoadMore = false;
                ProgressManager.showProgressDialog(AccBookSearchActivity.this);
                recordLoader.loadRecordsByOrder(1,keyword,
                        storeInfo.getShopNo(),storeInfo.getLoginName(), searchCallback);
            }
        }
    };

    /**
     * 查询的回调监听
     */
    private final JsonCallback<TradeItemV2> searchCallback = new JsonCallback<TradeItemV2>() {
        @Override
        protected TradeItemV2 parser(String json) {
            return JSONObject.parseObject(json, TradeItemV2.class);
        }

        @Override
        public void onSuccess(TradeItemV2 result) {
            super.onSuccess(result);
            ProgressManager.closeProgressDialog();
            // Any return code other than "000000" shows the server message in a dialog and leaves
            // the list as it was, with paging still off.
            if (!"000000".equals(result.getRetCode())) {
                DialogManager.showKnowDialog(AccBookSearchActivity.this, result.getRetMsg());
                return;
            }
            dealList = result.getRetData().getDealDetails();
            // Further pages are requested only after a non-empty first page. A null or empty list
            // shows the empty state instead.
            canLoadMore = dealList != null && dealList.size() > 0;
            if (dealList == null || dealList.size() == 0) {
                dealListView.showEmptyState();
            } else {
                dealListView.showList();
                dealListView.setData(dealList);
                dealListView.updateFooter();
            }
        }

        @Override
        protected void onFailure(NetResponse error, Throwable exception) {
            super.onFailure(error, exception);
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(AccBookSearchActivity.this, R.string.network_connection_fail);
        }
    };

    /**
     * Number of the page last requested. It starts at 1 for each new search and goes up by one for
     * each load-more request.
     */
    private int pageSize = 1;  //用于记录分页数据
    /**
     * True only while the last response held records. It stops paging after an empty page and
     * before the first page arrives.
     */
    private boolean canLoadMore = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accbook_search);
        hideToolbar();  //影藏默认的toolbar
        hideKeyboard();
        dealListView = new AccountSearchView(this);
        dealListView.setSearchListener(keywordListener);
        dealListView.setResults(dealList);
        ((ListView) findViewById(R.id.lv_search_list)).setOnScrollListener(this);
        // The default store must be loaded here, before any keyword arrives, because both queries
        // read its shop number and login name.
        storeInfo = DaoManager.getDefaultStoreDao(this).getDefaultStoreInfo(this);
        // The loader gets the store and a callback whose parser returns null. Each query below
        // passes its own callback for its response.
        recordLoader = new RecordLoaderImpl(storeInfo, new JsonCallback<TradeItemV2>() {
            @Override
            protected TradeItemV2 parser(String json) {
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 判断是否滚动到底部
            if (canLoadMore && view.getLastVisiblePosition() == view.getCount() - 1) {

                pageSize = pageSize + 1;
                recordLoader.loadRecordsByOrder(pageSize,keyword,
                        storeInfo.getShopNo(),storeInfo.getLoginName(), loadMoreCallback);
            }
        }
    }

    /**
     * Left empty because the interface requires it, and paging is decided only when scrolling
     * stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {

    }

    private final JsonCallback<TradeItemV2> loadMoreCallback = new JsonCallback<TradeItemV2>() {
        @Override
        protected TradeItemV2 parser(String json) {
            return JSONObject.parseObject(json,TradeItemV2.class);
        }

        @Override
        public void onSuccess(TradeItemV2 result) {
            super.onSuccess(result);

            // The new page's records go to setData. An empty or null page turns paging off, and a
            // null page skips setData but still updates the footer. No progress dialog is shown
            // for these loads.
            if (result.getRetCode().equals("000000")) {
                dealList = result.getRetData().getDealDetails();
                List<TradeItemV2.RetDataEntity.DealDetailsEntity>details=
                        result.getRetData().getDealDetails();
                canLoadMore = details != null && details.size() > 0;
                if (details != null) {
                    dealListView.setData(details);
                }
                dealListView.updateFooter();
            } else {
                DialogManager.showKnowDialog(AccBookSearchActivity.this, result.getRetMsg());
            }
        }

        @Override
        protected void onFailure(NetResponse error, Throwable exception) {
            super.onFailure(error, exception);
            ToastUtil.showToast(AccBookSearchActivity.this, R.string.network_connection_fail);
        }
    };
}
