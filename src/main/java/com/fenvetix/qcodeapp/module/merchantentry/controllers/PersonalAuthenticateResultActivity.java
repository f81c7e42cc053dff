/*
 * After a personal entry, lets the user go on to face authentication. onCreate reads the name, ID
 * card number, merchant id and first-entry flag from the intent, gets the API from ModelProvider
 * and sets up the toolbar finish action. Tapping the finish button checks camera and storage
 * permissions and asks for any that are missing; once they are granted, requestAuthenticate shows
 * progress and calls updateInvokeFlag. requestCallback parses the reply, and handleAuthorityResult
 * stores shopNo and starts FaceAuthenticate when the result is open, or shows the server message
 * in a dialog. The back key, navigation position 0 and the toolbar action go home or back
 * according to the first-entry flag.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.increaselimit.models.face.FaceAuthenticate;
import com.fenvetix.qcodeapp.module.increaselimit.models.net.bean.D0AuthorityBean;
import com.fenvetix.qcodeapp.module.merchantentry.net.MerchantEntryApi;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.CheckUtil;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.LogUtils;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;

/**
 * 个人进件完成结果页面
 */

public class PersonalAuthenticateResultActivity extends BaseActivity {
    //是否首次进件
    private String firstMerchantEntry;
    //用户姓名
    private String name;
    //用户身份证号码
    private String idCard;
    //商户id
    private String id;
    //商户号
    private String shopNo;
    //请求商户进件API
    private MerchantEntryApi authenticateApi;
    //请求响应对象
    private final ResponseCallback requestCallback = new JsonCallback<CommonBean>() {

        @Override
        public void onSuccess(CommonBean bean) {
            // Runs the JsonCallback handling first; a non-null bean then goes to
            // handleAuthorityResult, which closes the progress dialog opened by
            // requestAuthenticate.
            super.onSuccess(bean);
            if (bean != null) {
                handleAuthorityResult(bean);
            }
        }

        @Override
        protected CommonBean parser(String json) {
            // The reply JSON is parsed with D0AuthorityBean as the target class;
            // handleAuthorityResult later casts getBean() to that type.
            return JSONUtil.parseObject(json, D0AuthorityBean.class);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable e) {
            super.onFailure(response, e);
            // On failure the progress dialog is closed and a network-failure toast is shown;
            // nothing is retried, and the user can tap the button again.
            ProgressManager.closeProgressDialog();
            ToastUtil.showToast(PersonalAuthenticateResultActivity.this, R.string.network_connection_fail);
        }
    };
    //标题栏右侧完成按钮点击监听事件
    private final View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Toolbar action: same first-entry rule as finishOrGoHome, but without the AntiShake
            // filter.
            if (StringUtils.isNotEmpty(firstMerchantEntry)) {
                //初次进行进件情况，完成后返回主页
                Intent mIntent = new Intent();
                mIntent.setClass(PersonalAuthenticateResultActivity.this, MainActivity.class);
                startActivity(mIntent);
                finish();
            } else {
                //非初次进行进件情况，完成后返回上一页
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_authenticate_result);
        LogUtils.d("--------商户对私进件完成界面--------");
        // Must be set before any request, since requestAuthenticate calls it without a null check.
        authenticateApi = ModelProvider.getInstance().getMerchantEntryApi();
        //初始化数据
        initData();
        // The toolbar is configured after initData; finishClickListener reads firstMerchantEntry
        // only when it is clicked.
        getToolbar().setActionText(getString(R.string.title_finish_right_btn));
        getToolbar().setTitle(getString(R.string.title_authenticate_result));
        getToolbar().setActionOnClickListener(finishClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化数据
        firstMerchantEntry = getIntent().getStringExtra("first_merchant_entry");
        // Keys are "accountName", "idcard" and "id"; any that are missing stay null and are passed
        // that way to FaceAuthenticate.
        name = getIntent().getStringExtra("accountName");
        idCard = getIntent().getStringExtra("idcard");
        id = getIntent().getStringExtra("id");
        LogUtils.d("初始化数据：是否首次进件first：" + firstMerchantEntry + "    用户姓名name：" + name + "    用户身份证号idCard：" + idCard + "    商户id：" + id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishOrGoHome();
            // Consumes the back key so only finishOrGoHome decides where the user goes.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void handleNavigationClick(int position) {
        if (position == 0) {
            // Only position 0 is handled; other positions are ignored.
            finishOrGoHome();
        }
    }

    private void finishOrGoHome() {
        // A null or empty flag finishes back to the previous page; a non-empty one opens
        // MainActivity and then finishes.
        if (StringUtils.isNotEmpty(firstMerchantEntry)) {
            //初次进行进件情况，完成后返回主页
            Intent mIntent = new Intent();
            mIntent.setClass(PersonalAuthenticateResultActivity.this, MainActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            //非初次进行进件情况，完成后返回上一页
            finish();
        }
    }

    @OnClick({R.id.activity_personal_authenticate_result_finish})
    public void onClick(View view) {
        //判断是否快速多次点击，如果是则不做处理
        if (AntiShake.check(view.getId())) {
            switch (view.getId()) {
                case R.id.activity_personal_authenticate_result_finish:
                    // This button does not close the screen; it starts the permission check that
                    // leads to the authority request and then face authentication.
                    requestPermissions();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求商户授权信息，结果在requestCallback中处理
     */
    private void requestAuthenticate() {
        //显示进度条
        ProgressManager.showProgressDialog(this);
        // The flag value sent depends on the first-entry extra: absent or empty sends "2", any
        // non-empty value sends "1". shopNo is null until handleAuthorityResult assigns it from a
        // successful reply.
        if (StringUtils.isEmpty(firstMerchantEntry)) {
            authenticateApi.updateInvokeFlag(id, shopNo, "2")
                    .setCallback(requestCallback).execute();
        } else {
            authenticateApi.updateInvokeFlag(id, shopNo, "1")
                    .setCallback(requestCallback).execute();
        }
    }

    /**
     * 判断应用是否已获得相机和文件写入权限:如果已获得，则请求授权信息，否则进行权限申请
     */
    private void requestPermissions() {
        // Four cases by which permissions are held: both, camera only, storage only, none. A
        // single missing permission is requested with code 1 and the pair with code 2, matching
        // the grantResults length checks in onRequestPermissionsResult.
        if (PermissionUtil.hasPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            //权限已获得，请求授权信息
            if (CheckUtil.getInstance().checkCameraPermission(this)) {
                // Even with both permissions granted, the request goes ahead only if
                // CheckUtil.checkCameraPermission also returns true.
                requestAuthenticate();
            }
        } else if (PermissionUtil.hasPermission(this,
                Manifest.permission.CAMERA)) {
            //已有相机权限，申请文件写入权限
            if (CheckUtil.getInstance().checkCameraPermission(this)) {
                // Storage is requested only after checkCameraPermission passes; a false result
                // leaves the tap with no effect.
                PermissionUtil.requestPermissions(this,
                        getResources().getString(R.string.face_authenticate_write_permission),
                        1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else if (PermissionUtil.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //已有文件写入权限，申请相机权限
            PermissionUtil.requestPermissions(this,
                    getResources().getString(R.string.face_authenticate_camera_permission),
                    1, new String[]{Manifest.permission.CAMERA});
        } else {
            //应用程序未获得任何权限
            PermissionUtil.requestPermissions(this,
                    getResources().getString(R.string.face_authenticate_write_camera_permission),
                    2, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass receives the result first, then the request code selects the branch
        // below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 asked for exactly one permission, so only grantResults[0] is checked; an
            // empty array, e.g. from an interrupted dialog, skips the request.
            case 1:
                //=========继续处理相关操作========//
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //执行相关操作
                    requestAuthenticate();
                } else if (permissions.length > 0) {
                    //判断用户是否勾选了不再提醒
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
            // Code 2 needs both entries granted; e.g. {GRANTED, DENIED} fails and only
            // permissions[0] is passed to checkUserBanPermission.
            case 2:
                //=========继续处理相关操作========//
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //执行相关操作
                    requestAuthenticate();
                } else if (permissions.length > 0) {
                    //判断用户是否勾选了不再提醒
                    CheckUtil.getInstance().checkUserBanPermission(this, permissions[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理请求授权结果
     *
     * @param commonBean 请求返回的结果bean对象
     */
    private void handleAuthorityResult(CommonBean commonBean) {
        String respCode = commonBean.getRetCode();
        // The dialog is closed before branching, so it closes for both the success code and any
        // error code.
        ProgressManager.closeProgressDialog();
        // "000000" is the only code treated as success; any other code shows getRetMsg in a
        // dialog.
        if ("000000".equals(respCode)) {
            D0AuthorityBean d0AuthorityBean = (D0AuthorityBean) commonBean.getBean();
            // shopNo is kept in the field so later updateInvokeFlag calls and
            // startFaceAuthenticate use the value from this reply.
            shopNo = d0AuthorityBean.getShopNo();
            // When isOpen is false nothing further happens: the progress dialog is already closed
            // and the user stays on this screen.
            if (d0AuthorityBean.isOpen()) {
                //已开通，启动人脸识别
                startFaceAuthenticate();
            }
        } else {
            DialogManager.showKnowDialog(this, commonBean.getRetMsg());
        }
    }

    /**
     * 启动人脸识别进件
     */
    private void startFaceAuthenticate() {
        // A new FaceAuthenticate is created on each call, bound to this activity.
        FaceAuthenticate faceAuthenticate = new FaceAuthenticate(this);
        // The flag only selects the tag string: "first_merchant_entry_do_face" for a first entry,
        // "merchant_entry_do_face" otherwise; name, idCard, shopNo and id are passed as they are.
        if (StringUtils.isNotEmpty(firstMerchantEntry)) {
            //首次商户进件
            faceAuthenticate.startAuthenticate(name, idCard,
                    "first_merchant_entry_do_face",
                    shopNo, id);
        } else {
            //常规页面-商户进件
            faceAuthenticate.startAuthenticate(name, idCard,
                    "merchant_entry_do_face",
                    shopNo, id);
        }
    }
}
