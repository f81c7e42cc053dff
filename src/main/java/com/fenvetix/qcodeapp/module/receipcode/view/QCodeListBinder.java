/*
 * Fills a merchant's QR code list screen from a query response. bind stores the response and the
 * views, shows the shop number, switches between the empty layout and the list, then attaches an
 * inner adapter and closes the progress dialog. Each row shows a code name, a code number that is
 * hidden while the status is BINDING, and a status label. bindStatus adds a modify action for
 * BIND_SUCCESS rows and a delete action for BIND_FAIL rows. A tap on that action builds a
 * BaseReceiptBean from the row at the position saved in the view's tag and passes it to the modify
 * or delete listener, so both listeners should be set before rows can be tapped.
 */
package com.fenvetix.qcodeapp.module.receipcode.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.module.receipcode.bean.BaseReceiptBean;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReCepCode;
import com.fenvetix.qcodeapp.module.trade.TradeClickHandler;
import com.fenvetix.qcodeapp.util.ProgressManager;

import java.util.List;

public class QCodeListBinder extends TradeClickHandler {
    private final Context context;
    //查询回去的二维码列表信息
    private ReCepCode reCepCode;
    private List<ReCepCode.RetDataEntity.CardsEntity> cards;
    /**
     * Rows the adapter shows. getBeans sets this field, and getCount and getView read it, so bind
     * must run getBeans before it sets the adapter.
     */
    private List<ReCepCode.RetDataEntity.QCodesEntity> qCodes;
    private ModifyListener modifyListener;
    private DeleteListener deleteListener;
    private ListView mListView;
    private LinearLayout emptyView;
    /**
     * Action codes for ActionClickListener. Any type other than MODIFY goes to the delete
     * listener.
     */
    private static final int MODIFY = 1;
    private static final int DELETE = 2;

    public QCodeListBinder(Context context) {
        this.context = context;
    }

    /**
     * Handles no view ids. Row actions use ActionClickListener instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    /**
     * 绑定核心数据
     * @param reCepCode 基数数据
     * @param qCodeList 二维码信息列表信息
     * @param termNo    商户编号展示控件
     * @param emptyView 空布局
     */
    public void bind(ReCepCode reCepCode, ListView qCodeList,TextView termNo,LinearLayout emptyView){
        // These fields are stored first because getBeans reads reCepCode, mListView and emptyView.
        this.reCepCode = reCepCode;
        this.mListView = qCodeList;
        this.emptyView = emptyView;
        // reCepCode and its retData must be non-null here, since both are dereferenced directly.
        termNo.setText(reCepCode.getRetData().getShopNo());
        //获取必要数据绑定便捷数据
        getBeans();
        getCards();
        QCodeAdapter adapter = new QCodeAdapter();
        mListView.setFocusable(false);
        mListView.setAdapter(adapter);
        // Closes the shared progress dialog once the list is attached.
        ProgressManager.closeProgressDialog();
    }
    /**
     * 获取桌卡信息
     */
    private List<ReCepCode.RetDataEntity.CardsEntity> getCards() {
        // With no stored response, cards keeps its previous value.
        if (reCepCode != null) {
            cards = reCepCode.getRetData().getCards();
        }
        return cards;
    }

    /**
     * 获取二维码信息列表
     */
    private List<ReCepCode.RetDataEntity.QCodesEntity> getBeans() {
        if (reCepCode != null) {
            qCodes = reCepCode.getRetData().getqCodes();
            // A null or empty list shows emptyView and hides the list. For example, zero codes
            // gives emptyView VISIBLE and the list GONE.
            if (qCodes == null || qCodes.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        return qCodes;
    }

    /**
     * 根据绑码状态展示信息
     */
    private void bindStatus(TextView tvBingStatus, ReCepCode.RetDataEntity.QCodesEntity reCepCodeBean, TextView modifyTv) {
        // A null or empty status, or an unknown value, leaves the row's status views cleared.
        tvBingStatus.setText("");
        // Rows come back as recycled convertViews, so these resets stop a reused BIND_SUCCESS row
        // from keeping its modify button and click listener.
        modifyTv.setVisibility(View.GONE);
        modifyTv.setOnClickListener(null);
        if (reCepCodeBean != null && !StringUtils.isEmpty(reCepCodeBean.getStatus())) {
            switch (reCepCodeBean.getStatus()) {
                case "BINDING"://绑定中
                    tvBingStatus.setText(context.getResources().getString(R.string.bind_code_text_bind));
                    modifyTv.setVisibility(View.GONE);
                    tvBingStatus.setTextColor(ContextCompat.getColor(context, R.color.light_black));
                    break;
                case "UNBINDING"://解绑中
                    tvBingStatus.setText(context.getResources().getString(R.string.bind_code_text_unbind));
                    modifyTv.setVisibility(View.GONE);
                    tvBingStatus.setTextColor(ContextCompat.getColor(context, R.color.light_black));
                    break;
                case "BIND_SUCCESS"://绑定成功
                    tvBingStatus.setText(context.getResources().getString(R.string.bind_code_text_success));
                    modifyTv.setText(context.getResources().getString(R.string.common_sure_to_modify));
                    modifyTv.setVisibility(View.VISIBLE);
                    tvBingStatus.setTextColor(ContextCompat.getColor(context, R.color.light_black));
                    // The position comes from the tag that getView sets just before calling
                    // bindStatus. The cast unboxes it, so the tag must already be set.
                    modifyTv.setOnClickListener(new ActionClickListener((Integer) modifyTv.getTag(), MODIFY));
                    break;
                case "BIND_FAIL"://绑定失败
                    tvBingStatus.setText(context.getResources().getString(R.string.bind_code_text_fail));
                    tvBingStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                    modifyTv.setVisibility(View.VISIBLE);
                    // In the failure case the action view is visible with empty text, and a tap
                    // still fires DELETE.
                    modifyTv.setText("");
                    modifyTv.setOnClickListener(new ActionClickListener((Integer) modifyTv.getTag(), DELETE));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the row position and action type from the time the row is bound. The position is used
     * at click time to index the response's QR code list.
     */
    private class ActionClickListener implements View.OnClickListener {
        final int position;
        int type = 0;

        ActionClickListener(int itemPosition, int ACTION_TYPE) {
            this.position = itemPosition;
            this.type = ACTION_TYPE;
        }

        @Override
        public void onClick(View view) {
            // The entry at position is read from the response on every click, so the list must
            // still hold that index when the tap happens.
            BaseReceiptBean bean = new BaseReceiptBean();
            bean.setShopNo(reCepCode.getRetData().getShopNo());
            bean.setTermNo(reCepCode.getRetData().getQCodes().get(position).getTermNo());
            bean.setQrCode(reCepCode.getRetData().getQCodes().get(position).getQcode());
            bean.setQrCodeName(reCepCode.getRetData().getQCodes().get(position).getQcodeName());
            bean.setPosition(position);
            bean.setqCodeId(reCepCode.getRetData().getQCodes().get(position).getCodeId());
            // MODIFY goes to modifyListener. DELETE, or any other type, goes to deleteListener.
            // The chosen listener must have been set.
            if (type == MODIFY) {
                modifyListener.onModify(bean);
            } else {
                deleteListener.onDelete(bean);
            }
        }
    }

    private class QCodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returning 0 when there is no list lets a missing qCodes show no rows.
            return qCodes == null ? 0 : qCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // position lies in 0..getCount()-1, so qCodes is non-null at this point.
            ReCepCode.RetDataEntity.QCodesEntity reCepCodeBean = qCodes.get(position);
            // A new row is inflated only when no recycled view is given. Because reused views keep
            // old content, every field below is set on each call.
            if (convertView == null) {  //缓存
                convertView = LayoutInflater.from(context).inflate(R.layout.item_qcode_store_with_edit, parent, false);
            }
            TextView codeStoreName = (TextView) convertView.findViewById(R.id.tvCodeStoreNames);
            codeStoreName.setText(reCepCodeBean.getQcodeName());

            //特殊状态下不显示二维码号
            TextView codeNo = (TextView) convertView.findViewById(R.id.tvCodeNo);
            // The prefixed code number is shown for any status except BINDING, including a null
            // status.
            if (!"BINDING".equals(reCepCodeBean.getStatus())) {
                codeNo.setText(context.getResources().getString(R.string.common_prefix_no).concat(reCepCodeBean.getQcode()));
            } else {
                codeNo.setText("");
            }
            //绑定点击事件位置
            TextView modifyTv = (TextView) convertView.findViewById(R.id.tvModifyName);
            // Saves the row position on the action view. bindStatus reads it back to build that
            // row's click listener.
            modifyTv.setTag(position);
            bindStatus((TextView) convertView.findViewById(R.id.tvCodeBindStatus), reCepCodeBean, modifyTv);
            return convertView;
        }
    }

    /**
     * Listeners are stored as raw types. On click they receive the BaseReceiptBean built in
     * ActionClickListener.
     */
    public void setModifyListener(ModifyListener listener) {
        this.modifyListener = listener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface DeleteListener<T> {
        void onDelete(T bean);
    }

    public interface ModifyListener<T> {
        void onModify(T bean);
    }
}
