/*
 * Screen that shows a store's limit-increase status on two tabs, acquires and drawing, and starts
 * card or face authentication or submits an upgrade. onCreate builds the view and the ShopApi
 * model, then reads the default store record on a background thread. Only a complete, decrypted
 * record sets shopNo, accountKind and merName and calls init, which loads the acquires status.
 * Every request sets one JsonCallback: its parser picks the bean class and its onSuccess calls a
 * handle*Result method. That method treats retCode "000000" as success and otherwise shows retMsg
 * in a dialog. The store fields, the cached beans and authorityState are shared by all handlers
 * and are replaced when result code 111 arrives.
 */
package com.fenvetix.qcodeapp.module.increaselimit.controllers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoCallback;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.increaselimit.models.face.FaceAuthenticate;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.ShopApi;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.bean.AcquiresBean;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.bean.D0AuthorityBean;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.bean.DrawingBean;
import com.fenvetix.qcodeapp.module.increaselimit.views.IncreaseLimitView;
import com.fenvetix.qcodeapp.module.signinfo.model.bean.MerchantDetailBean;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.MyObserver;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.HashMap;

/**
 * 提额Activity
 */

public class IncreaseLimitActivity extends BaseActivity implements IncreaseLimitView.IncreaseLimitListener, MyObserver, TransitionLayout.ReloadListener
{
    /**
     * Built with this activity as its listeners; its getCurrentTab value "1" is read as the
     * acquires tab and any other value as the drawing tab.
     */
    private IncreaseLimitView view;
    private ShopApi model;
    /**
     * shopNo, merName and accountKind come from the decrypted store record, and onActivityResult
     * replaces them with the extras returned for result code 111.
     */
    private String shopNo;
    private String merName;
    /**
     * This default is overwritten by storeInfoCallback before init runs, because an empty value
     * finishes the screen instead.
     */
    private String accountKind = "58";

    /**
     * These are the beans from the last successful acquires or drawing query. They stay null until
     * then, so the credit and face clicks do nothing before a load succeeds.
     */
    private AcquiresBean acquiresBean;
    private DrawingBean drawingBean;
    /**
     * -1 means the drawing authority has not been checked for this shop, 0 that it returned OPEN
     * and 1 that it returned UN_OPEN; onActivityResult resets it to -1 when the merchant changes.
     */
    private int authorityState = -1;

    /**
     * Parses the response with AcquiresBean as the inner bean, which handleAcquiresResult casts
     * back out of getBean.
     */
    private final ResponseCallback acquiresCallback = new JsonCallback<CommonBean>()
    {
        @Override
        public void onSuccess(CommonBean request)
        {
            super.onSuccess(request);
            if (request != null)
            {
                view.showViewPager();
                handleAcquiresResult(request);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject)
        {
            return JSONUtil.parseObject(jsonObject, AcquiresBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable)
        {
            super.onFailure(response, throwable);
            ProgressManager.closeProgressDialog();
            // Shows the transition layout; its reload callback, reload(), retries the current tab.
            view.showTransition();
        }
    };

    /**
     * Same flow as acquiresCallback, with DrawingBean as the inner bean and handleDrawingResult as
     * the handler.
     */
    private final ResponseCallback drawingCallback = new JsonCallback<CommonBean>()
    {
        @Override
        public void onSuccess(CommonBean request)
        {
            super.onSuccess(request);
            if (request != null)
            {
                view.showViewPager();
                handleDrawingResult(request);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject)
        {
            return JSONUtil.parseObject(jsonObject, DrawingBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable)
        {
            super.onFailure(response, throwable);
            ProgressManager.closeProgressDialog();
            view.showTransition();
        }
    };

    /**
     * Handles the submitInvokeFlag response; D0AuthorityBean carries the open status that
     * handleAuthorityResult turns into authorityState.
     */
    private final ResponseCallback authorityCallback = new JsonCallback<CommonBean>()
    {
        @Override
        public void onSuccess(CommonBean request)
        {
            super.onSuccess(request);
            if (request != null)
            {
                view.showViewPager();
                handleAuthorityResult(request);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject)
        {
            return JSONUtil.parseObject(jsonObject, D0AuthorityBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable)
        {
            super.onFailure(response, throwable);
            ProgressManager.closeProgressDialog();
            view.showTransition();
        }
    };

    /**
     * Fetches merchant details for card authentication. It does not switch to the pager, and on
     * failure it only closes the progress dialog.
     */
    private final ResponseCallback cardAuthCallback = new JsonCallback<CommonBean>()
    {
        @Override
        public void onSuccess(CommonBean request)
        {
            super.onSuccess(request);
            if (request != null)
            {
                handleCardAuthResult(request);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject)
        {
            return JSONUtil.parseObject(jsonObject, MerchantDetailBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable)
        {
            super.onFailure(response, throwable);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * Fetches the same merchant details as cardAuthCallback, but hands the account name and ID
     * card number to face authentication.
     */
    private final ResponseCallback faceAuthCallback = new JsonCallback<CommonBean>()
    {
        @Override
        public void onSuccess(CommonBean request)
        {
            super.onSuccess(request);
            if (request != null)
            {
                handleFaceAuthResult(request);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject)
        {
            return JSONUtil.parseObject(jsonObject,  MerchantDetailBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable)
        {
            super.onFailure(response, throwable);
            ProgressManager.closeProgressDialog();
        }
    };

    /**
     * The parser passes no bean class, so handleUpgradeResult uses only retCode and retMsg. A
     * failure shows a network toast instead of the transition layout.
     */
    private final ResponseCallback upgradeCallback = new JsonCallback<CommonBean>()
    {
        @Override
        public void onSuccess(CommonBean request)
        {
            super.onSuccess(request);
            if (request != null)
            {
                handleUpgradeResult(request);
            }
        }

        @Override
        protected CommonBean parser(String jsonObject)
        {
            return JSONUtil.parseObject(jsonObject, null);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable)
        {
            super.onFailure(response, throwable);
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(IncreaseLimitActivity.this, R.string.network_connection_fail);
        }
    };

    /**
     * A null record, a DAO error or a record missing any of the three fields shows a toast and
     * finishes the screen; only a complete record reaches init.
     */
    private final DaoCallback<Object> storeInfoCallback = new DaoCallback<Object>()
    {
        @Override
        public void onSuccess(Object obj)
        {
            if (obj == null)
            {
                ToastUtil.showToast(IncreaseLimitActivity.this, getString(R.string.error_get_database_data_exception));
                finish();
            }
            else
            {
                DefaultStoreInfo storeInfo = (DefaultStoreInfo)obj;
                // Runs before the fields are read, so shopNo, accountKind and merName are taken
                // from the object after decryptFields.
                FieldCipher.decryptFields(storeInfo);

                shopNo = storeInfo.getShopNo();
                accountKind = storeInfo.getAccountKind();
                merName = storeInfo.getName();

                // For example, a record with a shop number but an empty name still finishes the
                // screen, because all three values are needed.
                if (StringUtils.isEmpty(shopNo) || StringUtils.isEmpty(accountKind) || StringUtils.isEmpty(merName))
                {
                    ToastUtil.showToast(IncreaseLimitActivity.this, getString(R.string.error_get_database_data_exception));
                    finish();
                    return;
                }

                init();
            }
        }

        @Override
        public void onError()
        {
            ToastUtil.showToast(IncreaseLimitActivity.this, getString(R.string.error_get_database_data_exception));
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_increase_limit);
        // The view and model are created before loadStoreInfo, because the store callback calls
        // init, which uses both.
        view = new IncreaseLimitView(this, this, this);
        model = ModelProvider.getInstance().getIncreaseLimitApi();

        loadStoreInfo();
    }

    private void init()
    {
        view.setMerName(merName);
        // The key "increase_limit_face_authenticate" is also passed to FaceAuthenticate and
        // removed in onDestroy; a notification under it reaches update, which reloads the current
        // tab.
        MyObserverManager.getInstance().regObserver("increase_limit_face_authenticate", this);
        initAccountViews();
        loadAcquires();
    }

    /**
     * Account kind "58" shows the merchant-type areas on both tabs and "57" hides them; any other
     * value leaves them as they are.
     */
    private void initAccountViews()
    {
        if (accountKind.equals("58"))
        {
            view.showAcquiresMerType();
            view.showDrawingMerType();
        }
        else if (accountKind.equals("57"))
        {
            view.hideAcquiresMerType();
            view.hideDrawingMerType();
        }
    }

    @Override
    public void onClick(View v)
    {
        // AntiShake.check gates each click by view id, and a rejected click does nothing.
        if (AntiShake.check(v.getId()))
        {
            switch (v.getId())
            {
                // Both change buttons open ChangeMerchantActivity with the current shopNo. The
                // outcome is chosen by result code in onActivityResult, not by the request code 1.
                case R.id.viewpager_increase_limit_acquires_change:
                    Intent acquiresIntent = new Intent();
                    acquiresIntent.setClass(this, ChangeMerchantActivity.class);
                    acquiresIntent.putExtra("shopNo", shopNo);
                    startActivityForResult(acquiresIntent, 1);
                    break;
                // Acquires credit: if the card is not authenticated, merchant details are fetched
                // to start card authentication; if it is authenticated but not upgraded, a "CARD"
                // upgrade is submitted with "1"; if both are done, nothing happens.
                case R.id.viewpager_increase_limit_acquires_credit:
                    if (acquiresBean != null && !acquiresBean.isCardAuth())
                    {
                        model.queryD0Authority(shopNo).setCallback(cardAuthCallback).execute();
                    }
                    else if (acquiresBean != null && !acquiresBean.isCardUpgrade())
                    {
                        ProgressManager.showProgressDialog(this);
                        model.submitUpgrade(shopNo, "CARD", "1").setCallback(upgradeCallback).execute();
                    }
                    break;
                // Face works like credit, but authentication first goes through the camera and
                // storage permission check.
                case R.id.viewpager_increase_limit_acquires_face:
                    if (acquiresBean != null && !acquiresBean.isFaceAuth())
                    {
                        checkFacePermissions();
                    }
                    else if (acquiresBean != null && !acquiresBean.isFaceUpgrade())
                    {
                        ProgressManager.showProgressDialog(this);
                        model.submitUpgrade(shopNo, "FACE", "1").setCallback(upgradeCallback).execute();
                    }
                    break;
                case R.id.viewpager_increase_limit_drawing_change:
                    Intent drawingIntent = new Intent();
                    drawingIntent.setClass(this, ChangeMerchantActivity.class);
                    drawingIntent.putExtra("shopNo", shopNo);
                    startActivityForResult(drawingIntent, 1);
                    break;
                // The drawing buttons mirror the acquires ones, using drawingBean and passing "2"
                // instead of "1" to submitUpgrade.
                case R.id.viewpager_increase_limit_drawing_credit:
                    if (drawingBean != null && !drawingBean.isCardAuth())
                    {
                        model.queryD0Authority(shopNo).setCallback(cardAuthCallback).execute();
                    }
                    else if (drawingBean != null && !drawingBean.isCardUpgrade())
                    {
                        ProgressManager.showProgressDialog(this);
                        model.submitUpgrade(shopNo, "CARD", "2").setCallback(upgradeCallback).execute();
                    }
                    break;
                case R.id.viewpager_increase_limit_drawing_face:
                    if (drawingBean != null && !drawingBean.isFaceAuth())
                    {
                        checkFacePermissions();
                    }
                    else if (drawingBean != null && !drawingBean.isFaceUpgrade())
                    {
                        ProgressManager.showProgressDialog(this);
                        model.submitUpgrade(shopNo, "FACE", "2").setCallback(upgradeCallback).execute();
                    }
                    break;
            }
        }
    }

    /**
     * The merchant details from this query are passed by faceAuthCallback to FaceAuthenticate.
     */
    private void requestFaceAuth()
    {
        model.queryD0Authority(shopNo).setCallback(faceAuthCallback).execute();
    }

    /**
     * There are four cases. With both permissions granted, face auth starts if the camera check
     * passes. With only camera granted, storage is requested with code 1. With only storage
     * granted, camera is requested with code 1. With neither, both are requested with code 2.
     */
    private void checkFacePermissions()
    {

        if (PermissionUtil.hasPermissions(this,
                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}))
        {
            if (CheckUtil.getInstance().checkCameraPermission(this))
            {
                requestFaceAuth();
            }
        }
        else if (PermissionUtil.hasPermission(this, "android.permission.CAMERA"))
        {
            if (CheckUtil.getInstance().checkCameraPermission(this))
            {
                PermissionUtil.requestPermissions(
                        this,
                        getResources().getString(R.string.face_authenticate_write_permission),
                        1,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            }
        }
        else if (PermissionUtil.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            PermissionUtil.requestPermissions(
                    this,
                    getResources().getString(R.string.face_authenticate_camera_permission),
                    1,
                    new String[]{"android.permission.CAMERA"});
        }
        else
        {
            PermissionUtil.requestPermissions(
                    this,
                    getResources().getString(R.string.face_authenticate_write_camera_permission),
                    2,
                    new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            // Code 1 asks for a single permission, so only the first grant entry is checked; a
            // denial passes that permission's name to checkUserBanPermission.
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    requestFaceAuth();
                }
                else if (permissions.length > 0)
                {
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
            // Code 2 needs both grants. On any denial only permissions[0], the camera permission
            // because of the request order, is passed on.
            case 2:
                // Requires length > 1 because both entries are read. A cancelled request gives
                // empty arrays and is ignored.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    requestFaceAuth();
                }
                else if (permissions.length > 0)
                {
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
        }
    }

    /**
     * Called with the names "acquires" and "drawing", unlike getCurrentTab, which returns "1". For
     * kind "58" the drawing tab branches on authorityState: -1 checks authority first, 0 loads
     * drawing directly and 1 shows the empty view without a request. Other kinds load drawing with
     * no authority check.
     */
    @Override
    public void refresh(String tab)
    {
        if (tab.equals("acquires"))
        {
            view.setMerName(merName);
            if (accountKind.equals("58"))
            {
                view.showAcquiresMerType();
            }
            loadAcquires();
        }
        else if (tab.equals("drawing"))
        {
            view.setDrawingMerName(merName);
            if (accountKind.equals("58"))
            {
                if (authorityState == 0)
                {
                    view.hideDrawingNod0();
                    loadDrawing();
                }
                else if (authorityState == -1)
                {
                    view.hideDrawingNod0();
                    loadAuthority();
                    view.showDrawingMerType();
                }
                else if (authorityState == 1)
                {
                    view.hideDrawingMerType();
                    view.showDrawingEmpty();
                }
            }
            else
            {
                loadDrawing();
            }
        }
    }

    /**
     * Each load shows the progress dialog; the matching handle*Result or onFailure closes it.
     */
    private void loadAcquires()
    {
        ProgressManager.showProgressDialog(this);
        model.queryAuthorityStatus(shopNo).setCallback(acquiresCallback).execute();
    }

    private void loadDrawing()
    {
        ProgressManager.showProgressDialog(this);
        model.queryUpgradeStatus(shopNo).setCallback(drawingCallback).execute();
    }

    /**
     * When the response is OPEN, handleAuthorityResult loads drawing, so with state -1 the drawing
     * data always comes second.
     */
    private void loadAuthority()
    {
        ProgressManager.showProgressDialog(this);
        model.submitInvokeFlag(shopNo, "2").setCallback(authorityCallback).execute();
    }

    private void handleAcquiresResult(CommonBean request)
    {
        String responseCode = request.getRetCode();
        // The dialog is closed before branching, so both success and error paths clear it.
        ProgressManager.closeProgressDialog();
        if ("000000".equals(responseCode))
        {

            // The cached bean then decides what the acquires credit and face clicks do.
            acquiresBean = (AcquiresBean)(request).getBean();
            view.updateAcquires(acquiresBean, accountKind);
        }
        else
        {
            DialogManager.showKnowDialog(this, request.getRetMsg());
        }
    }

    private void handleDrawingResult(CommonBean request)
    {
        String responseCode = request.getRetCode();
        ProgressManager.closeProgressDialog();
        if ("000000".equals(responseCode))
        {

            drawingBean = (DrawingBean)(request).getBean();
            view.updateDrawing(drawingBean, accountKind);
        }
        else
        {
            DialogManager.showKnowDialog(this, request.getRetMsg());
        }
    }

    /**
     * Only OPEN or UN_OPEN changes authorityState. Another status or a non-success code leaves it
     * at -1, so the next drawing refresh checks again.
     */
    private void handleAuthorityResult(CommonBean request)
    {
        String responseCode = request.getRetCode();
        ProgressManager.closeProgressDialog();
        if ("000000".equals(responseCode))
        {
            D0AuthorityBean authorityBean = (D0AuthorityBean)request.getBean();

            String state = authorityBean.getOpenStatus();

            if ("OPEN".equals(state))
            //已开通
            {
                authorityState = 0;
                loadDrawing();
            }
            else if ("UN_OPEN".equals(state))
            //未开通
            {
                authorityState = 1;
                view.hideDrawingMerType();
                view.showDrawingEmpty();
            }
        }
    }

    private void handleUpgradeResult(CommonBean request)
    {
        String responseCode = request.getRetCode();
        ProgressManager.closeProgressDialog();
        if ("000000".equals(responseCode))
        {
            // The current tab is reloaded so its cached bean picks up the new upgrade flags.
            String tab = view.getCurrentTab();

            if (tab.equals("1"))
            {
                loadAcquires();
            }
            else
            {
                loadDrawing();
            }
        }
        else
        {
            DialogManager.showKnowDialog(this, request.getRetMsg());
        }
    }

    /**
     * On success this opens CreditCardAuthenticateActivity with shopNo and the account name under
     * request code 1; a return with result code 110 reloads the current tab.
     */
    private void handleCardAuthResult(CommonBean request)
    {
        ProgressManager.closeProgressDialog();
        String responseCode = request.getRetCode();
        if ("000000".equals(responseCode))
        {
            MerchantDetailBean detailsBean = (MerchantDetailBean)request.getBean();
            String accountName = detailsBean.getAccountName();
            Intent intent = new Intent();
            intent.setClass(IncreaseLimitActivity.this, CreditCardAuthenticateActivity.class);
            intent.putExtra("shopNo", shopNo);
            intent.putExtra("accountName", accountName);
            startActivityForResult(intent, 1);
        }
        else
        {
            DialogManager.showKnowDialog(this, request.getRetMsg());
        }
    }


    private void handleFaceAuthResult(CommonBean request)
    {
        String responseCode = request.getRetCode();
        if ("000000".equals(responseCode))
        {
            MerchantDetailBean detailsBean = (MerchantDetailBean)request.getBean();
            String name = detailsBean.getAccountName();
            String cardNo = detailsBean.getIdCardNo();

            FaceAuthenticate faceAuthenticate = new FaceAuthenticate(IncreaseLimitActivity.this);
            // The observer key is the one init registered this activity under. The progress dialog
            // is closed here only on the error path.
            faceAuthenticate.startAuthenticate(name, cardNo, "increase_limit_face_authenticate", shopNo, "");
        }
        else
        {
            DialogManager.showKnowDialog(this, request.getRetMsg());
            ProgressManager.closeProgressDialog();
        }
    }

    /**
     * The request code is ignored. Result 110 reloads the current tab, and 111 takes merName,
     * shopNo and accountKind from the returned extras and resets authorityState so the new shop's
     * drawing authority is checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 110)
        {
            String tab = view.getCurrentTab();

            if (tab.equals("1"))
            {
                loadAcquires();
            }
            else
            {
                loadDrawing();
            }
        }
        else if (resultCode == 111)
        {
            merName = data.getStringExtra("merName");
            shopNo = data.getStringExtra("shopNo");
            accountKind = data.getStringExtra("accountKind");
            authorityState = -1;
            refreshAll();
        }
    }

    /**
     * initAccountViews runs first so the new account kind sets the merchant-type areas before the
     * current tab reloads.
     */
    private void refreshAll()
    {
        initAccountViews();
        String tab = view.getCurrentTab();

        if (tab.equals("1"))
        {
            refresh("acquires");
        }
        else
        {
            refresh("drawing");
        }
    }

    /**
     * The DAO query runs on a new thread, and its result goes to storeInfoCallback.
     */
    private void loadStoreInfo()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                DefaultStoreDao storeDao = DaoManager.getDefaultStoreDao(IncreaseLimitActivity.this);
                storeDao.setCallback(storeInfoCallback);
                storeDao.queryDefaultStore(IncreaseLimitActivity.this);
            }
        }.start();
    }

    /**
     * The map passed in is not read; any notification reloads the current tab.
     */
    @Override
    public void update(HashMap obs)
    {
        String tab = view.getCurrentTab();

        if (tab.equals("1"))
        {
            loadAcquires();
        }
        else
        {
            loadDrawing();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The observer is removed under the same key used in init.
        MyObserverManager.getInstance().removeMyObserver("increase_limit_face_authenticate");
        super.onDestroy();
    }

    /**
     * Called from the transition layout shown after a failed load, and retries the current tab.
     */
    @Override
    public void reload()
    {
        if ("1".equals(view.getCurrentTab()))
        {
            loadAcquires();
        }
        else
        {
            loadDrawing();
        }
    }

}
