/*
 * Shows a receipt QR code and lets the user save the code area to the gallery. onCreate takes one
 * of two paths: when the intent carries a "code" parcelable, that code's URL is drawn with a
 * centred logo into ivCodePro; otherwise the "data" bean is sent as an add-receipt-code request.
 * The reply's message appears in a dialog whose confirm queries the shop's codes and draws the one
 * whose name matches the bean's term name. Saving runs from a btnMyCode click through a storage
 * permission check, captures relWholeCode into a bitmap and finishes the activity on success.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReCepCode;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.module.receipcode.request.ReceiptCodeService;
import com.fenvetix.qcodeapp.module.receipcode.request.ShopReceiptService;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.ReCepCodeUtils;
import com.fenvetix.qcodeapp.util.ScannerUtils;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.util.List;

/**
 * 收款码
 */
public class MyCodeActivity extends BaseActivity implements PermissionUtil.PermissionCallback {
    @BindView(R.id.ivCodePro)
    ImageView ivCodePro;
    @BindView(R.id.tvSettleCodeNo)
    TextView tvSettleCodeNo;
    @BindView(R.id.btnMyCode)
    Button btnMyCode;
    @BindView(R.id.relWholeCode)
    RelativeLayout relWholeCode;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    @BindView(R.id.relSaveZone)
    RelativeLayout relSaveZone;
    /**
     * Set only on the path without a "code" extra; bindConfirmListener and queryCallback read it,
     * so they must run only after that path has filled it.
     */
    private ReceiptCodeBean receiptBean;
    private ShopReceiptService codePresenter;
    /**
     * Non-null means display-only mode: no request is sent and the code is drawn straight from
     * this entity.
     */
    private ReCepCode.RetDataEntity.QCodesEntity qCodeEntity;
    // 二维码所需的bitmap
    private Bitmap codeBitmap;
    /**
     * Decoded on every onCreate, but onDestroy recycles it only when codeBitmap was also created,
     * which happens only in display-only mode.
     */
    private Bitmap logoBitmap;
    /**
     * Request code handed to PermissionUtil when storage access has to be asked for at runtime.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 10;

    /**
     * Closes the dialog whichever button was pressed.
     */
    private final DialogManager.AlertDialogClickListener dismissDialogListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog) {
            dialog.dismissAllowingStateLoss();
        }
    };

    /**
     * Ignores the button type; it re-queries only in add mode, where receiptBean is set.
     */
    private final DialogManager.AlertDialogClickListener bindConfirmListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonType, CommDialog dialog) {
            if (qCodeEntity == null) {
                codePresenter.queryCodesByShop(receiptBean.getShopNo(), queryCallback);
            }
        }
    };

    /**
     * Parses the add-code reply into a CommonBean and always shows its retMsg, whatever the return
     * code; a failure gets only the base class handling.
     */
    private final JsonCallback<CommonBean> commonCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String json) {
            return JSONObject.parseObject(json, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);
            DialogManager.showKnowDialog(MyCodeActivity.this, getResources()
                    .getString(R.string.common_tip), commonBean.getRetMsg(), getResources().getString(R.string.common_confirm), bindConfirmListener);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
        }
    };

    /**
     * Raw-typed callback: parser yields a ReCepCode, which onSuccess casts back and hands to
     * handleCodes. The url field keeps the last matched code URL between calls.
     */
    private final JsonCallback queryCallback = new JsonCallback() {
        String url = null;

        @Override
        public void onSuccess(Object bean) {
            ReCepCode code = (ReCepCode) bean;
            handleCodes(code);
        }

        @Override
        protected Object parser(String json) {
            return parseCode(json);
        }

        protected ReCepCode parseCode(String json) {
            return JSONObject.parseObject(json, ReCepCode.class);
        }

        // Calls the base onSuccess first, then returns early on a null result, so retData and its
        // code list must be non-null whenever code is. The loop keeps the first entry whose name
        // equals the term name; e.g. with names "A", "B", "B" and term name "B", the second entry
        // is drawn and the third is never reached.
        public void handleCodes(ReCepCode code) {
            super.onSuccess(code);

            if (code == null) {
                return;
            }

            List<ReCepCode.RetDataEntity.QCodesEntity> codeList = code.getRetData().getQCodes();

            for (int i = 0; i < codeList.size(); i++) {
                // 筛选出来符合要求的二维码
                if (codeList.get(i).getQcodeName().equals(receiptBean.getTermName())) {
                    url = codeList.get(i).getQcodeUrl();
                    // 得到二维码下方的logo Bitmap资源
                    Bitmap logoBit = BitmapFactory.decodeResource(getResources(),
                            R.mipmap.icon_qocde_center);
                    // 获取带logo的二维码Bitmap
                    Bitmap tempBitmap = ReCepCodeUtils.createIcon(url, 50, 50
                            , logoBit);
                    // The image is replaced only on a match; if no name matches, ivCodePro keeps
                    // whatever it showed before.
                    ivCodePro.setVisibility(View.VISIBLE);
                    ivCodePro.setImageBitmap(tempBitmap);
                    break;
                } else {
                    continue;
                }
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable throwable) {
            super.onFailure(response, throwable);
            // Network failures surface only as a toast; the screen stays open.
            ToastUtil.showToast(MyCodeActivity.this, getResources().getString(R.string.network_connection_fail));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_my_code);
        setTitle(getResources().getString(R.string.mine_gathering_code));
        ButterKnife.bind(this);

        // Local because only the add path uses it; codePresenter is kept in a field for the later
        // shop query.
        ReceiptCodeService codeRequester = ModelProvider.getInstance().getReceiptCodeApi();
        codePresenter = ModelProvider.getInstance().getReceiptCodeNetApi();

        // The save button is shown in both modes.
        btnMyCode.setVisibility(View.VISIBLE);

        // 如果有传过来的二维码参数则只需要展示即可
        qCodeEntity = getIntent().getParcelableExtra("code");
        // 二维码中间的logo图
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.login_logo);
        // 资源传递过来，则只是展示二维码即可,没有资源则需从上一个页面跳转
        if (qCodeEntity == null) {
            // In this branch the "data" extra is required; its getters are called without a null
            // check.
            receiptBean = getIntent().getParcelableExtra("data");
            // The reply arrives asynchronously in commonCallback, which then chains to the shop
            // query.
            codeRequester.addReceiptCodeByParams(receiptBean.getShopNo(), receiptBean.getAccountNo(), receiptBean.getTermName(), receiptBean.getPromoCode(), commonCallback);
            ivCodePro.setVisibility(View.VISIBLE);
            // This dialog is shown right away, alongside the request, not after its reply.
            DialogManager.showKnowDialogNoClose(MyCodeActivity.this, getResources()
                            .getString(R.string.common_tip), getResources().getString(R.string.code_binding_over),
                    getResources().getString(R.string.common_confirm), dismissDialogListener);
        } else {
            // 直接展示
            codeBitmap = ReCepCodeUtils.createIcon(qCodeEntity.getQcodeUrl(),
                    DensityUtil.dip2px(MyCodeActivity.this, 130f), DensityUtil.dip2px(MyCodeActivity.this, 138f), logoBitmap);
            // Label is "no." followed by the entity's code, e.g. code 123 shows "no.123".
            tvSettleCodeNo.setText("no.".concat(qCodeEntity.getQcode()));

            ivCodePro.setVisibility(View.VISIBLE);
            ivCodePro.setImageBitmap(codeBitmap);
        }
    }

    /**
     * Only btnMyCode is handled below; clicks from any other bound id fall through the switch and
     * do nothing.
     */
    @OnClick({2131624370, 2131624372, 2131624373})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnMyCode:
                checkPermissionAndSave();
                break;
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissionAndSave() {
        // Runtime permission checks exist only from API 23; older devices grant storage access at
        // install, so they save directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            if (PermissionUtil.hasPermissions(this, permissions)) {
                // The same hide, whiten and save steps also run in the pre-23 branch and in
                // onPermissionGranted.
                btnMyCode.setVisibility(View.INVISIBLE);
                btnMyCode.setBackgroundColor(ContextCompat.getColor(this, com.fenvetix.koalaui.R.color.white));
                saveCodeImage();
            } else {
                // Empty rationale text; the answer comes back through onRequestPermissionsResult.
                PermissionUtil.requestPermissions(this, "", REQUEST_STORAGE_PERMISSION, permissions);
            }
        } else {
            btnMyCode.setVisibility(View.INVISIBLE);
            btnMyCode.setBackgroundColor(ContextCompat.getColor(this, com.fenvetix.koalaui.R.color.white));
            saveCodeImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to PermissionUtil with this activity as the callback, which implements
        // onPermissionGranted and onPermissionDenied.
        PermissionUtil.handleRequestResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        btnMyCode.setVisibility(View.INVISIBLE);
        btnMyCode.setBackgroundColor(ContextCompat.getColor(this, com.fenvetix.koalaui.R.color.white));
        saveCodeImage();
    }

    /**
     * 存储图片
     */
    private void saveCodeImage() {
        // On success the activity finishes; on failure it stays open so the user can tap save
        // again.
        if (saveBitmapToGallery(MyCodeActivity.this, captureLayout(relWholeCode))) {
            ToastUtil.showToast(MyCodeActivity.this, getResources().getString((R.string.common_sure_save_success)));
            finish();
        } else {
            ToastUtil.showToast(MyCodeActivity.this, getResources().getString((R.string.common_sure_save_fail)));
        }
    }

    /**
     * @param relativeLayout 保存二维码的布局
     * @return 二维码的Bitmap
     */
    private static Bitmap captureLayout(RelativeLayout relativeLayout) {
        // The bitmap height is the sum of the children's heights, not the layout's own height;
        // e.g. children 400 and 120 px tall give 520. The layout must already be measured, because
        // createBitmap rejects a zero width or height.
        int h = 0;
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            h += relativeLayout.getChildAt(i).getHeight();
            // Each child is given a white background before drawing, because an RGB_565 bitmap has
            // no alpha and undrawn transparent areas would not come out white.
            relativeLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        relativeLayout.draw(canvas);
        return bitmap;
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast asking for the storage permission; nothing is saved.
        ToastUtil.showToast(this, getResources().getString(R.string.code_open_sdcard_permission));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saves again on any returning activity result, whatever the request or result code.
        saveCodeImage();
    }

    /**
     * 保存图片
     * @param context 上下文
     * @param bmp Bitmap
     * @return 保存成功或失败
     */
    private static boolean saveBitmapToGallery(Context context, Bitmap bmp) {
        // Any exception from the gallery write is printed and reported as false; true means only
        // that no exception was thrown.
        try {
            ScannerUtils.saveImageToGallery(context, bmp, ScannerUtils.ScannerType.MEDIA);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps are recycled only in display-only mode, where codeBitmap was created.
        if (codeBitmap != null) {
            codeBitmap.recycle();
            if (logoBitmap != null) {
                logoBitmap.recycle();
            }
        }
    }
}
