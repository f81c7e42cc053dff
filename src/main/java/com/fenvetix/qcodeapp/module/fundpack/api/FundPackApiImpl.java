/*
 * Implements the D0 transfer calls and the authority check that decides how the fund pack page is
 * reached. Each request method puts its arguments into RequestParams and executes a RequestBuilder
 * on an endpoint constant with caching enabled, passing the caller's callback through.
 * checkAuthority can open the page at once; otherwise it asks the server and hands the parsed
 * AuthorityBean to handleAuthority, which opens FundPackActivity, shows a confirm dialog, or calls
 * startFaceAuth. startFaceAuth copies the face-check inputs into instance fields, and
 * requestPermissions registers this object as an observer. startFaceVerify then reads those
 * fields, either at once or later from update, so each new face flow overwrites the inputs of the
 * one before.
 */
package com.fenvetix.qcodeapp.module.fundpack.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.module.fundpack.FundPackActivity;
import com.fenvetix.qcodeapp.module.fundpack.bean.AuthorityBean;
import com.fenvetix.qcodeapp.module.increaselimit.models.face.FaceAuthenticate;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementModelActivity;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.RequestBuilder;
import com.fenvetix.qcodeapp.net.RequestParams;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.net.endpoints.D0Endpoints;
import com.fenvetix.qcodeapp.net.endpoints.TradeEndpoints;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.MyObserver;
import com.fenvetix.qcodeapp.util.MyObserverManager;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.StringUtil;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.util.HashMap;

/**
 * Implements MyObserver so that notifications sent through MyObserverManager, including permission
 * results, come back to update.
 */
public class FundPackApiImpl implements FundPackApi,MyObserver {

    /**
     * Face-check inputs are copied here by startFaceAuth and read by startFaceVerify. They stay
     * empty until the first face flow starts.
     */
    private String faceAuthTag = "";

    private String faceAuthExtra = "";

    /**
     * Key passed to FaceAuthenticate: "funk_pack_face_authenticate" when the service is already
     * OPEN, and "funk_pack_d0_face" when it is not.
     */
    private String faceObserverKey = "";

    private String shopNo = "";

    private String mId = "";

    /**
     * Set only in the not-yet-verified branch of startFaceAuth. startFaceVerify builds
     * FaceAuthenticate from it, so that branch must run first.
     */
    private Context mContext;

    /**
     * Sends the time range, login name, shop and paging values, with the caller's tag on the
     * request; page and pageSize go in as ints.
     */
    @Override
    public void queryTransferRecords(String tag, String startTime, String endTime,
                                     String loginName, String shopNo, int page, int pageSize, TaggedJsonCallback callback) {
        RequestParams params = new RequestParams();
        params.put("startTime",startTime);
        params.put("endTime", endTime);
        params.put("loginName", loginName);
        params.put("shopNo", shopNo);
        params.put("page", page);
        params.put("pageSize", pageSize);
        RequestBuilder.createFromUrl(TradeEndpoints.TRANSFER_QUERY)
                .setBody(params).setTag(tag).setRelativeUrl("POST").setCallback(callback)
                .setCacheEnabled().execute();
    }

    @Override
    public void checkAuthority(final Context context, final String id, final String shopNo, final int invokeFlag,
                               final String faceAuthTag, final String faceAuthExtra,final String status) {
        // Throws ClassCastException unless context is a FragmentActivity. The activity is then
        // used for every dialog, toast and page start below.
        final FragmentActivity activity = (FragmentActivity) context;
        // With invokeFlag 2 and status "1", the page opens with no request and no progress dialog.
        // For example, invokeFlag 1 with status "1" still goes to the server.
        if(invokeFlag == 2 && StringUtil.isSame(status, "1")){
            openFundPackPage(activity);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("shopNo", shopNo);
        params.put("invokeFlag", invokeFlag);
        final RequestBuilder requestBuilder =
                RequestBuilder.createFromUrl(D0Endpoints.D0_AUTHORITY).setBody(params)
                        .setRelativeUrl("POST");
        // The progress dialog is shown before the request and is closed in both onSuccess and
        // onFailure.
        ProgressManager.showProgressDialog(activity);
        requestBuilder.setCallback(new JsonCallback<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        ProgressManager.closeProgressDialog();
                        // The bean is read only when retCode is "000000". Any other code shows the
                        // server's retMsg in a dialog.
                        if("000000".equals(commonBean.getRetCode())){
                            final AuthorityBean authorityBean =
                                    (AuthorityBean)commonBean.getBean();
                            // When isOpen is false, a dialog is shown and nothing else happens.
                            // When it is true, the shopNo from the response, not the argument, is
                            // passed on.
                            if(authorityBean.isOpen()){
                                handleAuthority(authorityBean, activity,id,authorityBean.getShopNo(),invokeFlag,faceAuthTag,faceAuthExtra);
                            }else{
                                DialogManager.showKnowDialog(activity, R.string.fund_pack_d0_not_support);//暂未开通实时提现服务
                            }
                        }else{
                            DialogManager.showKnowDialog(activity, commonBean.getRetMsg());
                        }
                        // super.onSuccess runs after the local handling, whichever branch was
                        // taken.
                        super.onSuccess(commonBean);
                    }

                    @Override
                    protected CommonBean parser(String response) {
                        // Parses with AuthorityBean as the bean type, which is what allows the
                        // getBean cast in onSuccess.
                        return JSONUtil.parseObject(response,AuthorityBean.class);
                    }

                    @Override
                    protected void onFailure(NetResponse response, Throwable throwable) {
                        super.onFailure(response, throwable);
                        ToastUtil.showToast(activity, R.string.network_connection_fail);
                        ProgressManager.closeProgressDialog();
                    }
                })
                .setCacheEnabled().execute();
    }

    /**
     * Trace: OPEN and face-verified opens FundPackActivity. OPEN and not verified starts a face
     * check with key "funk_pack_face_authenticate". Not OPEN calls startFaceAuth with key
     * "funk_pack_d0_face", which goes to the settlement page if the merchant is already verified.
     * With invokeFlag 2, a cancel/confirm dialog comes before each startFaceAuth call; with any
     * other flag the call is made at once.
     */
    private void handleAuthority(AuthorityBean authorityBean, FragmentActivity activity,String id,String shopNo,int invokeFlag,String faceAuthTag,String faceAuthExtra){
        if(StringUtil.isSame(authorityBean.getOpenStatus(),"OPEN")){//已开通
            if(authorityBean.isFaceAuth()){//已人脸验证
                openFundPackPage(activity);
            }else{//未人脸验证
                if(invokeFlag == 2){
                    String tips = activity.getResources().getString(R.string.fund_pack_d0_to_open_face_tip);
                    String right = activity.getResources().getString(R.string.fund_pack_d0_to_open_face);
                    String left = activity.getResources().getString(R.string.common_cancel);
                    DialogManager.showDialog(activity,tips ,left, right, new DialogManager.AlertDialogClickListener() {
                        @Override
                        public void clickCallBack(CommDialog.ButtonTypeEnum btnType, CommDialog dialog) {
                            switch(btnType) {
                                case LEFT_BUTTON:
                                    dialog.dismissAllowingStateLoss();
                                    break;
                                case RIGHT_BUTTON:
                                    dialog.dismissAllowingStateLoss();
                                    // isFaceAuth is false in this branch, so startFaceAuth always
                                    // takes its permission and face-check path.
                                    startFaceAuth(activity,id, faceAuthTag, faceAuthExtra, shopNo,authorityBean.isFaceAuth(),
                                            "funk_pack_face_authenticate");
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                }else{
                    startFaceAuth(activity,id, faceAuthTag, faceAuthExtra, shopNo,authorityBean.isFaceAuth(),
                            "funk_pack_face_authenticate");
                }

            }
        }else{//未开通
                if(invokeFlag == 2){
                    String tips = activity.getResources().getString(R.string.fund_pack_d0_to_open_tip);
                    String right = activity.getResources().getString(R.string.fund_pack_d0_to_open_face);
                    // When already verified, the tip and right button text change, because
                    // confirming then opens the settlement page instead of a face check.
                    if(authorityBean.isFaceAuth()){
                        tips = activity.getResources().getString(R.string.fund_pack_d0_to_open_tip2);
                        right = activity.getResources().getString(R.string.fund_pack_d0_to_open);
                    }
                    String left = activity.getResources().getString(R.string.common_cancel);
                    DialogManager.showDialog(activity,tips ,left, right, new DialogManager.AlertDialogClickListener() {
                        @Override
                        public void clickCallBack(CommDialog.ButtonTypeEnum btnType, CommDialog dialog) {
                            switch(btnType) {
                                case LEFT_BUTTON:
                                    dialog.dismissAllowingStateLoss();
                                    break;
                                case RIGHT_BUTTON:
                                    dialog.dismissAllowingStateLoss();
                                    startFaceAuth(activity,id, faceAuthTag, faceAuthExtra, shopNo,authorityBean.isFaceAuth(),
                                            "funk_pack_d0_face");
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                }else{
                    startFaceAuth(activity,id, faceAuthTag, faceAuthExtra, shopNo,authorityBean.isFaceAuth(),
                            "funk_pack_d0_face");
                }

        }
    }

    /**
     * Verified merchants go straight to the settlement page. Otherwise the inputs are stored
     * first, because the face check may only start later from update, after permission is granted.
     */
    private void startFaceAuth(Context context,String id, String faceAuthTag, String faceAuthExtra, String shopNo,boolean isFaceAuth,String faceObserverKey){
        if(isFaceAuth){//人脸验证通过，打开结算特征页面
            openSettlementModel(context,shopNo);
        }else{
            mContext = context;
            this.faceAuthTag = faceAuthTag;
            this.faceAuthExtra = faceAuthExtra;
            this.faceObserverKey = faceObserverKey;
            this.mId = id;
            this.shopNo = shopNo;
            requestPermissions(context);
        }
    }
    private void startFaceVerify(){
        FaceAuthenticate faceAuthenticate = new FaceAuthenticate(mContext);
        faceAuthenticate.startAuthenticate(faceAuthTag, faceAuthExtra, faceObserverKey, shopNo,mId);
    }
    /**
     * 请求权限
     * 一是请求相机权限，二是摄像头存储权限
     */
    private void requestPermissions(Context context) {
        // Registered under the simple class name before the checks, so the result of any request
        // below can reach update.
        MyObserverManager.getInstance().regObserver(getClass().getSimpleName(), this);
        // Four cases: both granted starts the check now; only camera granted asks for storage;
        // only storage granted asks for the camera; neither granted asks for both.
        if (PermissionUtil.hasPermissions(context,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startFaceVerify();
        } else if (PermissionUtil.hasPermissions(context,
                Manifest.permission.CAMERA)){
            // Casts context to Activity; single-permission requests use code 0x0001.
            PermissionUtil.requestPermissions((Activity) context, context.getResources().getString(R.string.face_authenticate_write_permission), 0x0001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (PermissionUtil.hasPermissions(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionUtil.requestPermissions((Activity) context, context.getResources().getString(R.string.face_authenticate_camera_permission), 0x0001, Manifest.permission.CAMERA);
        } else {
            // Both permissions are requested together with code 0x0002.
            PermissionUtil.requestPermissions((Activity) context, context.getResources().getString(R.string.face_authenticate_write_camera_permission), 0x0002, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void update(HashMap map) {
        // Only the presence of the permissionsResult key is checked, not its value, so any such
        // notification starts the face check with the stored fields.
        if(map.containsKey("permissionsResult")){
               startFaceVerify();
        }
    }

    /**
     * Always passes "funk_pack_d0_face" as the observer key, whatever key the caller had chosen.
     */
    private void openSettlementModel(Context context,String shopNo){
        Intent intent = new Intent();
        intent.putExtra("shopNo", shopNo);
        intent.putExtra("face_observer_key", "funk_pack_d0_face");
        intent.setClass(context, SettlementModelActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts FundPackActivity with no extras.
     */
    private void openFundPackPage(Context context){
        Intent intent = new Intent(context, FundPackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends shop and account numbers to the balance endpoint; the result goes straight to the
     * given callback.
     */
    @Override
    public void queryBalance(String shopNo, String accountNo, final JsonCallback jsonCallback) {
        RequestParams params = new RequestParams();
        params.put("shopNo", shopNo);
        params.put("accountNo", accountNo);
        RequestBuilder.createFromUrl(D0Endpoints.D0_QUERY_BALANCE)
                .setBody(params).setRelativeUrl("POST").setCallback(jsonCallback).setCacheEnabled().execute();
    }

    @Override
    public RequestBuilder queryFee(String shopNo, String accountNo, String transAmount, TaggedJsonCallback callback) {
        RequestParams params = new RequestParams();
        params.put("shopNo", shopNo);
        params.put("accountNo", accountNo);
        params.put("transAmount", transAmount);
        // The request is tagged with the amount string. The builder is returned after execute, so
        // the caller keeps a handle on the request it sent.
        RequestBuilder requestBuilder = RequestBuilder.createFromUrl(D0Endpoints.D0_QUERY_FEE).setTag(transAmount)
                .setBody(params).setRelativeUrl("POST");
        requestBuilder.setCallback(callback)
                .setCacheEnabled().execute();
        return requestBuilder;
    }

    @Override
    public void transferMoney(String shopNo, String accountNo, String transAmount, JsonCallback callback) {
        RequestParams params = new RequestParams();
        params.put("shopNo", shopNo);
        params.put("accountNo", accountNo);
        params.put("transAmount", transAmount);
        RequestBuilder.createFromUrl(D0Endpoints.D0_WITHDRAWAL)
                .setBody(params).setRelativeUrl("POST").setCallback(callback).setCacheEnabled().execute();
    }

}
