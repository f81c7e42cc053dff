/*
 * Loads trade records and summaries for the store described by the DefaultStoreInfo given at
 * construction, and sends requests only when that store's audit status is STORAGED. loadRecords
 * issues a paged query with the caller's callback and a summary query with the constructor's
 * callback, so one refresh yields two independent responses. When the store is not STORAGED, it
 * ends the pull-to-refresh, closes the progress dialog and shows the empty views, which
 * setEmptyViews must have supplied.
 */
package com.fenvetix.qcodeapp.module.accoutbook.records;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.SettingsEndpoints;
import com.fenvetix.qcodeapp.net.endpoints.TradeEndpoints;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.util.ProgressManager;

import java.util.HashMap;

/**
 * 交易记录加载类实现
 *
 */
public class RecordLoaderImpl implements RecordLoader{

  private final JsonCallback callback;
  private final DefaultStoreInfo storeInfo;
  private View emptyView;
  private TextView emptyText;

  public RecordLoaderImpl(final DefaultStoreInfo storeInfo, final JsonCallback callback) {
    this.storeInfo = storeInfo;
    this.callback = callback;
  }

  @Override
  public void loadRecords(final int pageNum, final JsonCallback callback, HashMap params, final Context context, final PullToRefreshListView listView) {
    if (storeInfo != null ) {
      ProgressManager.showProgressDialog(((FragmentActivity) context));
      if (StringUtils.isNotEmpty(storeInfo.getAuditStatus()) &&
          (storeInfo.getAuditStatus().equals("STORAGED"))) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("startTime",params.get("startTime"));
        requestParams.put("endTime", params.get("endTime"));
        requestParams.put("shopNo", storeInfo.getShopNo());
        requestParams.put("tradeType", params.get("tradeType"));
        requestParams.put("status", params.get("status"));
        requestParams.put("page", pageNum);
        // Pages are fixed at 20 rows, and pageNum is sent as given.
        requestParams.put("pageSize", "20");
        // loginName here comes from params, while the summary query below takes it from storeInfo.
        requestParams.put("loginName", params.get("loginName"));
        RequestBuilder.createFromUrl(TradeEndpoints.TRADE_QUERY).
            setBody(requestParams).setRelativeUrl("POST").setCallback(callback).execute();
      } else {
        listView.onRefreshComplete();
        ProgressManager.closeProgressDialog();
        showEmpty();
      }
      // The isNotEmpty check above and this isNotBlank check both come down to the status
      // equalling STORAGED, so the summary query runs exactly when the page query does.
      if (StringUtils.isNotBlank(storeInfo.getAuditStatus()) &&
          (storeInfo.getAuditStatus().equals("STORAGED"))) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("loginName", storeInfo.getLoginName());
        requestParams.put("mercId", storeInfo.getShopNo());
        RequestBuilder.createFromUrl(TradeEndpoints.TRADE_SUMMARY_QUERY).
            setBody(requestParams).setRelativeUrl("POST").setCallback(this.callback).execute();
      }
    } else {
      // Without store info nothing is requested and the empty views are left untouched.
      listView.onRefreshComplete();
      ProgressManager.closeProgressDialog();
    }
  }

  @Override
  public void loadRecordsByOrder(int start, String ordNum, String shopNo, String loginName, JsonCallback callback) {
    // Without store info or a STORAGED status, no request is sent and the callback is never
    // invoked.
    if (storeInfo != null ) {
      if (StringUtils.isNotEmpty(storeInfo.getAuditStatus()) &&
          (storeInfo.getAuditStatus().equals("STORAGED"))) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ordNum",ordNum);
        requestParams.put("shopNo", shopNo);
        requestParams.put("loginName", loginName);
        requestParams.put("page", start);
        requestParams.put("pageSize", "20");
        RequestBuilder.createFromUrl(TradeEndpoints.TRADE_QUERY).
            setBody(requestParams).setRelativeUrl("POST").setCallback(callback).execute();
      }
    }
  }

  @Override
  public void loadStoreInfo(JsonCallback callback) {
    // Needs non-null store info, because the refund-password query URL is built from its shop and
    // terminal numbers.
    RequestBuilder.createFromUrl(SettingsEndpoints.getRefundPasswdQueryUrl(storeInfo.getShopNo(), storeInfo.getTermNo())).
        setRelativeUrl("GET").setCallback(callback).execute();
  }

  public void setEmptyViews(View emptyView, TextView emptyText) {
    this.emptyView = emptyView;
    this.emptyText = emptyText;
  }

  private void showEmpty() {
    // Shows the message and hides the other view.
    emptyText.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
  }
}
