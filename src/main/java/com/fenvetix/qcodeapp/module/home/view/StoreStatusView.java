/*
 * Switches a home screen area between a center content view and a SpecialLayout placeholder, both
 * found in the given root view, and fills the placeholder from a store's audit status.
 * showStoreStatus keeps the store info, picks the image for the status and then the text; taps on
 * that text run reloadAction, which passes the kept store info to the listener from
 * setReceiptListener. That listener must be set before a message can be tapped. showNoTrade and
 * showNetworkError can also be called on their own.
 */
package com.fenvetix.qcodeapp.module.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.receipcode.view.QCodeListBinder;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

/**
 * 交易列表为空时显示的页面
 */

public class StoreStatusView {

    private final SpecialLayout transitionLayout;
    private final Context context;
    private final View centerView;
    /**
     * Reads storeInfo when tapped, so it passes the most recent store given to showStoreStatus.
     */
    private final TransitionLayout.ReloadListener reloadAction = new TransitionLayout.ReloadListener() {
        @Override
        public void reload() {
            receiptListener.onModify(storeInfo);
        }
    };

    private DefaultStoreInfo storeInfo;
    private QCodeListBinder.ModifyListener receiptListener;

    public StoreStatusView(Context context, View rootView) {
        this.context = context;
        transitionLayout = (SpecialLayout) rootView
                .findViewById(R.id.mainTransitionLayout);
        centerView = rootView.findViewById(R.id.relCenterView);
    }

    public void showStoreStatus(DefaultStoreInfo defaultStoreInfo) {
        // A null store changes nothing on screen.
        if (null != defaultStoreInfo) {
            String status = defaultStoreInfo.getAuditStatus();
            // Stored before the switch because buildRejectMessage reads it.
            storeInfo = defaultStoreInfo;
            updateLayoutForStatus(status);

            // AUDIT and AUDITING share one text; an unknown status updates neither image nor text.
            switch (status) {
                case "ENTER":
                    showMessage(context.getResources().getString(R.string.sign_info_detail_continue_input_tip_homepage));
                    break;
                case "AUDIT":
                    showMessage(context.getResources().getString(R.string.account_book_notice_audit_home));
                    break;
                case "AUDITING":
                    showMessage(context.getResources().getString(R.string.account_book_notice_audit_home));
                    break;
                case "REBUT":
                    showMessage(buildRejectMessage());
                    break;
                // showNoTrade sets the storage image again itself and does not set a reload
                // listener, so any listener set earlier stays in place.
                case "STORAGED":
                     showNoTrade();
                    break;
                default:
                    break;
            }
        }
    }

    public void showNoTrade() {
        // Sets the image itself so callers outside showStoreStatus also get the storage image.
        updateLayoutForStatus("STORAGED");
        transitionLayout.setVisibility(View.VISIBLE);
        centerView.setVisibility(View.GONE);
        transitionLayout.getEmptyReload().setVisibility(View.GONE);
        transitionLayout.setEmptyText(context.getString(R.string.account_book_notice_no_trade));
        transitionLayout.setEmptyTextColor(ContextCompat.getColor(context,com.fenvetix.koalaui.R.color.gray));
    }

    private void showMessage(String message) {
        transitionLayout.setVisibility(View.VISIBLE);
        centerView.setVisibility(View.GONE);
        // The refresh button is hidden, so taps on the text lines are the only way to reach the
        // reload listener.
        transitionLayout.getEmptyReload().setVisibility(View.GONE);
        // Html.fromHtml turns the font tags from buildRejectMessage into colored spans; the base
        // text color is left as last set.
        transitionLayout.setEmptyText(Html.fromHtml(message));
        transitionLayout.setReloadListener(reloadAction);
    }

    public void showCenterView() {
        transitionLayout.setVisibility(View.GONE);
        centerView.setVisibility(View.VISIBLE);
    }
    public void showTransitionLayout() {
        transitionLayout.setVisibility(View.VISIBLE);
        centerView.setVisibility(View.GONE);
    }

    public void setReceiptListener(QCodeListBinder.ModifyListener listener) {
        receiptListener = listener;
    }

    private String buildRejectMessage() {
        String rejectReason = storeInfo.getRejectReason();
        // Example: with reason R the result is the rebut text, a space, R in gray, then the fixed
        // blue suffix; with an empty reason the space and gray part are left out.
        String message = "<font color='#7a7a7a'>" + rejectReason + "</font>";
        String result;
        if (StringUtils.isEmpty(rejectReason)) {
            result = context.getResources().getString(R.string.homepage_interception_rebut_home)
                    + "<font color='#00b0ec'>重新申请</font>";
        } else {
            result = context.getResources().getString(R.string.homepage_interception_rebut_home)
                    + " " + message + "<font color='#00b0ec'>重新申请</font>";
        }
        return result;
    }

    private void updateLayoutForStatus(String status) {
        switch (status) {
            case "ENTER":
                transitionLayout.showEmptyIcon();
                break;
            case "AUDIT":
            case "AUDITING":
                transitionLayout.showAudGif();
                break;
            case "REBUT":
                transitionLayout.showEmptyIcon();
                break;
            case "STORAGED":
                transitionLayout.showStorageIcon();
                break;
            default:
                break;
        }
    }
    public  void showNetworkError(){
        transitionLayout.setVisibility(View.VISIBLE);
        // Uses the plain image and leaves the reload listener as it was.
        transitionLayout.showDefaultEmpty();
        centerView.setVisibility(View.GONE);
        transitionLayout.getEmptyReload().setVisibility(View.GONE);
        transitionLayout.setEmptyText(context.getString(R.string.common_network_suck));
        transitionLayout.setEmptyTextColor(ContextCompat.getColor(context,R.color.main_color));
    }

}
