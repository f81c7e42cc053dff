/*
 * Sets up the amount-entry screen for a trade when the "enter" extra names an operation, titling
 * it with the default store's name and handing input to an AmountInputController. A granted camera
 * permission for request code 1 moves the controller to its next page. A denial passes the first
 * permission to CheckUtil, together with a camera-denied hint. Navigation position 2 closes the
 * screen.
 */
package com.fenvetix.qcodeapp.module.trade.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.common.BaseMarqueeActivity;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.module.trade.ui.AmountInputController;
import com.fenvetix.qcodeapp.util.CheckUtil;

public class ScanEnterActivity extends BaseMarqueeActivity {
    private AmountInputController enterPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String operation = getIntent().getStringExtra("enter");
        // Layout, title and controller are set up only for a non-blank "enter" extra; otherwise
        // enterPresenter stays null and no content view is set here.
        if (!StringUtils.isBlank(operation)) {
            setContentView(R.layout.activity_trade_enter_sum);
            // The title is the name of the default store, read through DaoManager's default store
            // DAO.
            String storeName = DaoManager.getDefaultStoreDao(this).getDefaultStoreInfo(this).getName();
            setTitle(storeName);
            enterPresenter = new AmountInputController(this, operation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 is the camera request. An interrupted request gives empty arrays and
            // is ignored.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enterPresenter.goToNextPage();
                } else if (permissions.length > 0) {
                    String permissionHint = getResources().getString(R.string.trade_camera_deny);
                    // The first requested permission and the camera-denied hint go to
                    // CheckUtil.checkUserBanPermission.
                    CheckUtil.getInstance().checkUserBanPermission(ScanEnterActivity.this, permissions[0], permissionHint);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleNavigationClick(int position) {
        super.handleNavigationClick(position);
        // The base handling runs for every position; position 2 also closes the screen.
        if (position == 2) {
            finish();
        }
    }
}
