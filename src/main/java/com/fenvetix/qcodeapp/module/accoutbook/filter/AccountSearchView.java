/*
 * Shows trade search results on an account book screen. An editor action on the search box clears
 * the current results and passes the typed key to a SearchListener; results come back through
 * setResults for the first page, which builds the adapter and adds the footer, and through setData
 * for later pages, which are appended. updateFooter, showList and showEmptyState switch between
 * the list and a TransitionLayout placeholder, and tapping a row opens AcBookDetailActivity with
 * that trade. setSearchListener must be called before the first search, and setResults before
 * setData, because both fields start out null.
 */
package com.fenvetix.qcodeapp.module.accoutbook.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.module.accoutbook.AcBookDetailActivity;
import com.fenvetix.qcodeapp.module.accoutbook.bean.TradeItemV2;
import com.fenvetix.qcodeapp.module.home.TradeListAdapter;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.ArrayList;
import java.util.List;

public class AccountSearchView implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {
    private final Activity activity;

    private final ClearEditText etAccSearch;
    private final TransitionLayout mTransitionLayout;
    private final ListView mListView;
    private final View footerView;
    private final RelativeLayout noMoreView;
    private final TextView loadMoreView;

    private SearchListener searchListener;

    private TradeListAdapter adapter;

    /**
     * Starts as an empty list but is replaced by the list given to setResults. setData and
     * onEditorAction then add to and clear that same list object, and onItemClick indexes into it.
     */
    private List<TradeItemV2.RetDataEntity.DealDetailsEntity> dealList = new ArrayList<>();

    public interface SearchListener {
        void onSearch(String key);
    }

    public AccountSearchView(Activity activity) {
        this.activity = activity;

        etAccSearch = (ClearEditText) activity.findViewById(R.id.et_acc_search);
        TextView tvAccSearch = (TextView) activity.findViewById(R.id.tv_acc_search);
        etAccSearch.setOnEditorActionListener(this);
        tvAccSearch.setOnClickListener(this);
        mListView = (ListView) activity.findViewById(R.id.lv_search_list);
        mTransitionLayout = (TransitionLayout) activity.findViewById(R.id.search_transition_layout);

        //加载更多
        footerView = LinearLayout.inflate(activity, R.layout.activity_accbook_footer, null);
        noMoreView = (RelativeLayout) footerView.findViewById(R.id.relNoMore);
        loadMoreView = (TextView) footerView.findViewById(R.id.tvLoadMore);

        mListView.setOnItemClickListener(this);

    }

    /**
     * A row count that is not a multiple of ten is taken as a short last page. For example, 23
     * rows leaves a remainder of 3, so the "no more" row shows; 20 rows shows "load more". An
     * empty list also counts as a multiple of ten, so it shows "load more".
     */
    public void updateFooter() {
        footerView.setVisibility(View.VISIBLE);
        //条数不是10的整数倍时，视为没有更多
        if (dealList.size() % 10 != 0) {
            noMoreView.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        } else {
            noMoreView.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the DONE and NEXT actions start a search, and a blank key shows a toast instead.
        // Returning false leaves the action unconsumed, so the IME's default handling still runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_NEXT:
                String key = etAccSearch.getText().toString();
                if (StringUtils.isEmpty(key)) {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.account_book_search_condition_notnull));
                } else {
                    // The old rows are cleared before the listener fires, so setData for the new
                    // key does not append to the previous results.
                    dealList.clear();
                    searchListener.onSearch(key);
                }
                break;
        }
        return false;
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onClick(View v) {
        // The search text view works as a close control: tapping it finishes the host activity.
        switch (v.getId()) {
            case R.id.tv_acc_search:
                activity.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside dealList are ignored, so a tapped row with no matching entry opens
        // nothing.
        if (position > -1 && position < dealList.size()) {
            TradeItemV2.RetDataEntity.DealDetailsEntity dealDetailsEntity = this.dealList.get(position);
            Intent intent = new Intent(activity, AcBookDetailActivity.class);
            Bundle bundle = new Bundle();
            // The trade is stored under the "detail" key as a Parcelable, so the detail screen has
            // to read it back with that key.
            bundle.putParcelable("detail", dealDetailsEntity);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * The given list becomes dealList itself, so later clear and addAll calls change the list this
     * adapter was built from. The footer is attached after the adapter is set.
     */
    public void setResults(List<TradeItemV2.RetDataEntity.DealDetailsEntity> data) {
        this.dealList = data;
        adapter = new TradeListAdapter(activity, data, 1);
        mListView.setAdapter(adapter);
        mListView.addFooterView(footerView);
    }

    public void setData(List<TradeItemV2.RetDataEntity.DealDetailsEntity> data) {
        // Depends on the adapter created in setResults; if called before that,
        // notifyDataSetChanged reaches a null adapter.
        this.dealList.addAll(data);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void showEmptyState() {
        mTransitionLayout.setVisibility(View.VISIBLE);
        mTransitionLayout.getEmptyReload().setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        // The empty-state text is set only when no rows are held, while the reload control is
        // hidden in every case.
        if (dealList.size() == 0) {
            mTransitionLayout.setEmptyText(activity.getResources().getString(R.string.account_book_empty));
            mTransitionLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showList() {
        mTransitionLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }
}
