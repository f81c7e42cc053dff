/*
 * Abstracts trade-record loading: a filtered page query, a query by order number, and a store-info
 * fetch, each delivering its response through the JsonCallback passed in.
 */
package com.fenvetix.qcodeapp.module.accoutbook.records;

import android.content.Context;

import com.fenvetix.koalaui.module.pullrefreshview.PullToRefreshListView;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;

import java.util.HashMap;

/**
 * 交易记录加载接口
 *
 */
public interface RecordLoader {

  void loadRecords(int start, JsonCallback callback, HashMap<String,Object> params, Context context, PullToRefreshListView listView);

  void loadRecordsByOrder(int start, String ordNum, String shopNo, String loginName, JsonCallback callback);

  void loadStoreInfo(JsonCallback callback);
}
