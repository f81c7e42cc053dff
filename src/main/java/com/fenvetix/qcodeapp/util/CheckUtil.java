/*
 * Validates user-entered form fields and handles denied runtime permissions. Each check method
 * returns a localized error message when the value fails. On success it returns null for mobile,
 * code, password and protocol, and "" for the other fields, so callers must test for the right
 * one. The permission helpers probe camera access by opening the camera. When the system will no
 * longer show its own prompt, they show a dialog whose confirm button opens a system settings
 * screen where the user can grant access.
 */
package com.fenvetix.qcodeapp.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.CardNumberFormatter;
import com.fenvetix.platform.telephony.PhoneUtils;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.text.ParseException;

public class CheckUtil {

    private static CheckUtil checkUtil;
    /**
     * Request codes passed to startActivityForResult so the calling activity can tell which
     * settings screen has returned.
     */
    private static final int REQUEST_CODE_PERMISSIONS_WRITE = 10001;
    public static final int REQUEST_CODE_PERMISSIONS_ACTION = 10002;
    public static final int REQUEST_CODE_PERMISSIONS_NOTICE = 10003;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static CheckUtil getInstance() {
        if (checkUtil == null) {
            checkUtil = new CheckUtil();
        }
        return checkUtil;
    }

    /**检测用户手机号*/
    public String checkMobile(Context mContext, String mobile) {
        if(StringUtils.isEmpty(mobile) || !PhoneUtils.isMobileNumber(mobile)){
            return mContext.getString(R.string.check_mobile);
        }
        return null;
    }

    /**检测用户验证码*/
    public String checkCheckCode(Context mContext,String checkCode){
        // Expects a non-null code and passes any string of exactly six characters, whether or not
        // they are digits.
        if(checkCode.length() != 6){
            return mContext.getString(R.string.check_check_code);
        }
        return null;
    }

    /**检测用户登录密码*/
    public String checkPassword(Context mContext, String password) {
        // The two lookaheads reject strings made only of non-letters or only of non-digits. So 8
        // to 20 characters with at least one letter and one digit pass: "abcd1234" passes, while
        // "abcdefgh" and "12345678" fail.
        if(StringUtils.isEmpty(password)|| !password.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,20}$")){
            return mContext.getString(R.string.check_password);
        }
        return null;
    }

    /**验证用户协议*/
    public String checkProtocol(Context context, boolean isCheck) {
        return isCheck ? null : context.getString(R.string.check_protocol);
    }

    public String checkMerName(Context context, String merName){
        // Accepts 7 to 32 characters drawn from digits, CJK unified ideographs and the middle dot;
        // Latin letters and spaces fail.
        if(StringUtils.isEmpty(merName) || !merName.matches("[0-9\u4e00-\u9fa5\u00b7]{7,32}")){
            return context.getString(R.string.check_merName);
        }
        return "";
    }

    public String checkAddress(Context context, String address){
        if(StringUtils.isEmpty(address) || address.length() < 5){
            return context.getString(R.string.check_address);
        }
        return "";
    }

    public String checkInvitation(Context context, String invitation){
        // The invitation code is optional: an empty value passes, and otherwise its length must be
        // 6 to 8.
        if(StringUtils.isNotEmpty(invitation) && (invitation.length() < 6 || invitation.length() > 8)){
            return context.getString(R.string.check_invitation);
        }
        return "";
    }

    /**
     * 检查姓名字段
     */
    public String checkName(Context context, String name){
        // Only 2 to 20 CJK ideographs or middle dots pass, so names written in Latin letters fail.
        return StringUtils.isEmpty(name) || !name.matches("[\u4e00-\u9fa5\u00b7]{2,20}") ? context.getString(R.string.check_name) : "";
    }

    /**
     * 身份证号
     */
    public String checkIDCard(Context context, String idCard){
        String errorMsg = "";
        // A ParseException from the ID check is reported with the same message as an invalid
        // number.
        try{
            if(StringUtils.isEmpty(idCard) || !CardNumberFormatter.isValidIdCard(idCard)){
                errorMsg = context.getString(R.string.check_id_card);
            }
        }catch (ParseException e){
            errorMsg = context.getString(R.string.check_id_card);
        }
        return errorMsg;
    }

    /**
     * 证件有效期
     */
    public String checkExpire(Context context, String expire){
        // DateUtil.validate requires year-month-day with a four-digit year and a day that exists
        // in that month.
        return StringUtils.isEmpty(expire) || !DateUtil.validate(expire) ? context.getString(R.string.check_expire) : "";
    }

    /**
     * 银行开户行
     */
    public String checkBankNum(Context context, String bankNum){
        return StringUtils.isEmpty(bankNum) ? context.getString(R.string.check_bank_num) : "";
    }

    /**
     * 结算卡号
     */
    public String checkAccountNo(Context context, String accountNo){
        return StringUtils.isEmpty(accountNo) ? context.getString(R.string.check_account_no) : "";
    }

    /**
     * 账户户名
     */
    public String checkAccountName(Context context, String accountName){
        // Passes only when the name is non-empty and StringUtil.isGB2312 accepts it.
        return !(StringUtils.isEmpty(accountName) || !StringUtil.isGB2312(accountName)) ? "" : context.getString(R.string.check_account_name);
    }

    public boolean checkCameraPermission(FragmentActivity context){
        boolean isGrant = true;
        // The camera probe runs only at SDK level 23 or lower; on later versions this method
        // always returns true.
        if(Build.VERSION.SDK_INT <= 23 && !checkPhotoPermission()){
            DialogManager.showKnowDialog(context, context.getString(R.string.trade_camera_deny));
            isGrant = false;
        }
        return isGrant;
    }

    /**检测拍照权限*/
    private static boolean checkPhotoPermission(){
        // Opening the camera and writing its parameters back fails when access is blocked, so
        // reaching the end means access works; any exception leaves result false.
        Camera camera= null;
        boolean result = false;
        try {
            camera = Camera.open();
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            result = true;
        } catch (Exception e) {
        }
        // Releases the camera whether or not the probe succeeded, so other code can open it
        // afterwards.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       return result;
    }

    /**
     * 检查权限
     */
    public void checkUserBanPermission(final FragmentActivity context, final String permission){
        if(StringUtils.isEmpty(permission)) return;
        // The Android call returns false both when the user has chosen not to be asked again and
        // before the permission was ever requested; the dialog is shown only in that case.
        boolean isLachost = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
        final String tip;
        switch (permission) {
            case Manifest.permission.CAMERA:
                tip = context.getString(R.string.trade_camera_deny);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                tip = context.getString(R.string.trade_write_deny);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                tip = context.getString(R.string.trade_location_deny);
                break;
            case Manifest.permission.WRITE_SETTINGS:
                tip = context.getString(R.string.trade_voice_deny);
                break;
            default:
                tip = context.getString(R.string.trade_permission_deny);
                break;
        }
        if(!isLachost){
            DialogManager.showKnowDialog(context, tip, context.getString(R.string.common_confirm), new DialogManager.AlertDialogClickListener() {
                @Override
                public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog) {
                    super.clickCallBack(bte, dialog);
                    // WRITE_SETTINGS opens this app's modify-system-settings page, and only on API
                    // 23 and above, where that screen exists; every other permission opens the
                    // main settings screen.
                    if(permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivityForResult(intent, REQUEST_CODE_PERMISSIONS_WRITE);
                        }
                    }else {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivityForResult(intent, REQUEST_CODE_PERMISSIONS_ACTION);
                    }
                }
            });
        }
    }

    /**
     * 所需权限列表
     */
    public final static String[] PERMISSIONS_AUDIO = {
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.CHANGE_WIFI_STATE
    };

    /**检查权限*/
    public void checkUserBanPermission(final FragmentActivity context, final String permission, final String tip){
        if(StringUtils.isEmpty(permission)) return;
        boolean isLachost = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
        // Unlike the other overload, the caller supplies the message and nothing is shown below
        // API 23.
        if(!isLachost && Build.VERSION.SDK_INT >= 23){
            DialogManager.showKnowDialog(context, tip, context.getString(R.string.common_confirm), new DialogManager.AlertDialogClickListener() {
                @Override
                public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog) {
                    super.clickCallBack(bte, dialog);
                    if(permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivityForResult(intent, REQUEST_CODE_PERMISSIONS_WRITE);
                        }
                    }else {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivityForResult(intent, REQUEST_CODE_PERMISSIONS_ACTION);
                    }
                }
            });
        }
    }
}
