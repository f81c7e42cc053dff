/*
 * Shows the receipt codes of the current store and routes taps on them to a detail screen, a
 * delete confirmation or a notice dialog. onCreate reads the local default-store record into
 * shopNo, receiptCodeBean and the header views. Each onResume then calls queryCodesByShop, and its
 * callback stores the reply in receiptCode and binds it to the list. The list binder's modify and
 * delete hooks go back to the network service, and a successful delete runs the same shop query
 * again. The switch-store and switch-card screens return through onActivityResult, changing shopNo
 * or the settle number used by the next query and by buildReceiptCodeBean.
 */
package com.fenvetix.qcodeapp.module.receipcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.permission.PermissionUtil;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.dao.DaoManager;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.module.receipcode.bean.BaseReceiptBean;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReCepCode;
import com.fenvetix.qcodeapp.module.receipcode.bean.ReceiptCodeBean;
import com.fenvetix.qcodeapp.module.receipcode.bean.StoreListBean;
import com.fenvetix.qcodeapp.module.receipcode.request.ShopReceiptService;
import com.fenvetix.qcodeapp.module.receipcode.view.QCodeListBinder;
import com.fenvetix.qcodeapp.module.receipcode.view.StaticHeightListView;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.JsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.widget.CommDialog;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

import java.util.List;

/**
 * Registered as the list's item click listener each time a code list is bound, so row taps are
 * handled only after a list reply has arrived.
 */
public class CodeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Both request codes are passed to startActivityForResult in onViewClicked and matched again
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_SWITCH_CARD = 17;
    public static final int REQUEST_CODE_SWITCH_STORE = 18;
    @BindView(R.id.scView)
    ScrollView scView;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.rel_code_store)
    RelativeLayout rel_code_store;
    @BindView(R.id.tvCodeStoreName)
    TextView tvCodeStoreName;
    @BindView(R.id.lboBind)
    LinearLayout lboBind;
    @BindView(R.id.llCodeEmpty)
    LinearLayout llCodeEmpty;
    @BindView(R.id.tvSettleNo)
    TextView tvSettleNo;
    @BindView(R.id.rel_code_settle_card)
    RelativeLayout rel_code_settle_card;
    @BindView(R.id.btnBindCode)
    Button btnBindCode;
    @BindView(R.id.lvGatherList)
    StaticHeightListView lvGatherList;
    @BindView(R.id.codeEmptyPage)
    TransitionLayout codeEmptyPage;
    /**
     * One shared request object, changed in place by onCreate, onReceiptSelected, onActivityResult
     * and buildReceiptCodeBean, so a request carries whatever fields were written last.
     */
    private final ReceiptCodeBean receiptCodeBean = new ReceiptCodeBean();
    private ShopReceiptService receiptCodeManager;
    /**
     * Holds the last reply from either queryCodesByShop or queryReceiptCode, since both callbacks
     * overwrite it; onItemClick, findQrCodeUrl and the switch-card screen read whichever came
     * last.
     */
    private ReCepCode receiptCode;
    private QCodeListBinder codeListView;
    private BaseReceiptBean selectedReceipt;
    /**
     * Built only when the modify query returns "000000"; the right button of the modify dialog
     * starts it.
     */
    private Intent modifyNameIntent;
    /**
     * Filled when a BIND_FAIL row is tapped and sent by deleteConfirmListener once the user
     * confirms.
     */
    private BaseReceiptBean pendingReceipt;
    /**
     * Starts as the default store's number and is replaced by a switch-store result; every
     * queryCodesByShop call uses it.
     */
    private String shopNo;
    private DefaultStoreInfo defaultStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_detail_list);

        ButterKnife.bind(this);
        codeListView = new QCodeListBinder(this);
        // Must run after ButterKnife.bind because it writes to tvSettleNo and tvStoreName, and
        // before the receiptCodeBean setters below, which read defaultStore.
        loadDefaultStore();

        // onResume runs after onCreate, so the service is in place before the first
        // queryCodesByShop call.
        receiptCodeManager = ModelProvider.getInstance().getReceiptCodeNetApi();

        setTitle(getResources().getString(R.string.mine_gathering_code));
        codeListView.setModifyListener(receiptSelectCallback);
        codeListView.setDeleteListener(receiptActionListener);

        receiptCodeBean.setShopNo(defaultStore.getShopNo());
        receiptCodeBean.setAccountNo(defaultStore.getAccountNo());
        shopNo = defaultStore.getShopNo();
    }

    private void loadDefaultStore() {
        // defaultStore is read without a null check here, in onCreate and in onViewClicked, so
        // this lookup is expected to return a record.
        defaultStore = DaoManager.getDefaultStoreDao(CodeActivity.this).getDefaultStoreInfo(CodeActivity.this);
        tvSettleNo.setText(defaultStore.getAccountNo());
        tvStoreName.setText(defaultStore.getName());

    }

    /**
     * 界面跳转后再次回到该界面
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Re-queries every time the screen comes back, so a shopNo changed in onActivityResult
        // (which runs before onResume) is used at once; the failure path of codeListCallback calls
        // hideProgress.
        showProgress();
        receiptCodeManager.queryCodesByShop(shopNo, codeListCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps until a reply with a code list is stored; position is then used directly as
        // an index into that list.
        if (receiptCode != null && receiptCode.getRetData() != null && receiptCode.getRetData().getQCodes() != null) {
            ReCepCode.RetDataEntity.QCodesEntity codesEntity = receiptCode.getRetData().getQCodes().get(position);
            Intent intent = new Intent(CodeActivity.this, MyCodeActivity.class);
            intent.putExtra("code", codesEntity);
            // The entry's status picks the action: BIND_SUCCESS opens MyCodeActivity with the
            // entry, BIND_FAIL asks to delete, BINDING shows a notice, and any other status does
            // nothing.
            if ("BIND_SUCCESS".equals(codesEntity.getStatus())) {
                startActivity(intent);
            }
            if ("BIND_FAIL".equals(codesEntity.getStatus())) {
                // Copies the reply's shop number and the tapped entry's terminal, code, name,
                // position and id, so deleteConfirmListener can send this bean after the user
                // confirms.
                pendingReceipt = new BaseReceiptBean();
                pendingReceipt.setShopNo(receiptCode.getRetData().getShopNo());
                pendingReceipt.setTermNo(receiptCode.getRetData().getQCodes().get(position).getTermNo());
                pendingReceipt.setQrCode(receiptCode.getRetData().getQCodes().get(position).getQcode());
                pendingReceipt.setQrCodeName(receiptCode.getRetData().getQCodes().get(position).getQcodeName());
                pendingReceipt.setPosition(position);
                pendingReceipt.setqCodeId(receiptCode.getRetData().getQCodes().get(position).getCodeId());
                DialogManager.showDialog(CodeActivity.this,
                        getResources().getString(R.string.common_tip),
                        getResources().getString(R.string.code_delete_notice),
                        getResources().getString(R.string.common_cancel),
                        getResources().getString(R.string.bind_cod_sure),
                        deleteConfirmListener);
            }
            // Both buttons of this notice only dismiss it.
            if ("BINDING".equals(codesEntity.getStatus())) {
                DialogManager.showDialog(CodeActivity.this,
                        getResources().getString(R.string.common_tip),
                        getResources().getString(R.string.code_bind_notice),
                        getResources().getString(R.string.common_cancel),
                        getResources().getString(R.string.bind_cod_sure),
                        bindingNoticeListener);
            }
        }

    }

    /**
     * Starts the call only when CALL_PHONE is already granted; if starting it throws, the
     * permission is requested with code 100, which onRequestPermissionsResult answers by trying
     * the call again.
     */
    private void callServicePhone() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "5550100"));
            if (ActivityCompat.checkSelfPermission(CodeActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent); //将拨打电话的动作自动执行
            }
        } catch (Exception e) {
            PermissionUtil.requestPermissions(CodeActivity.this, getResources().getString(R.string.permission_notice_call_permission), 100, new String[]{Manifest.permission.CALL_PHONE});
        }
    }

    @OnClick(value = {R.id.rel_code_store, R.id.rel_code_settle_card, R.id.btnBindCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_code_store:
                // Passes the login name as "data" and the current shopNo as "storeName"; the
                // choice returns under REQUEST_CODE_SWITCH_STORE.
                Intent intent = new Intent(this, SwitchStoreActivity.class);
                intent.putExtra("data", defaultStore.getLoginName());
                intent.putExtra("storeName", shopNo);
                startActivityForResult(intent, REQUEST_CODE_SWITCH_STORE);
                break;
            case R.id.rel_code_settle_card:
                Intent intent1 = new Intent(this, SwitchCardActivity.class);
                // Hands over the whole last reply and the settle number on screen; the chosen card
                // returns under REQUEST_CODE_SWITCH_CARD.
                intent1.putExtra("data", receiptCode);
                intent1.putExtra("settleNo", tvSettleNo.getText().toString());
                startActivityForResult(intent1, REQUEST_CODE_SWITCH_CARD);
                break;
            case R.id.btnBindCode:
                Intent intent2 = new Intent(CodeActivity.this, BindCodeActivity.class);
                // The bean is refreshed from the current screen text just before it is passed on.
                intent2.putExtra("data", buildReceiptCodeBean());
                CodeActivity.this.startActivity(intent2);
                break;
        }
    }

    /**
     * 查询码的结果回调
     */
    private final JsonCallback<ReCepCode> codeListCallback = new JsonCallback<ReCepCode>() {
        @Override
        public void onSuccess(ReCepCode response) {
            showCodeList(response);
        }

        @Override
        protected ReCepCode parser(String data) {
            // fastjson maps the raw reply text onto ReCepCode fields.
            return parseReCepCode(data);
        }

        protected ReCepCode parseReCepCode(String data) {
            ReCepCode resultData = JSONObject.parseObject(data, ReCepCode.class);
            return resultData;
        }

        /**
         * 展示码列表
         * @param response
         */
        public void showCodeList(ReCepCode response) {
            super.onSuccess(response);
            // Hides the empty page that a 1000 failure may have shown earlier.
            codeEmptyPage.setVisibility(View.GONE);
            // Stored before binding so onItemClick indexes the same data the list shows.
            receiptCode = response;
            codeListView.bind(receiptCode, lvGatherList, tvCodeStoreName, llCodeEmpty);
            lvGatherList.setOnItemClickListener(CodeActivity.this);
            // showSettleCardNo is true at start and after a store switch, and false after a card
            // switch. For example, once a card is picked on SwitchCardActivity, the next reply
            // leaves tvSettleNo at that card instead of the reply's first card.
            if (showSettleCardNo) {
                try {
                    // A reply without data or cards, or with an empty card list, throws here; the
                    // exception is caught and the old text stays.
                    tvSettleNo.setText(receiptCode.getRetData().getCards().get(0).getCardNo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            // Only a response code of 1000 shows the empty page with its reload hook; any other
            // failure just hides the progress.
            if (response.getResponse().code() == 1000) {
                codeEmptyPage.setVisibility(View.VISIBLE);
                codeEmptyPage.setReloadListener(reloadListener);
            }
            hideProgress();
        }
    };

    private final DialogManager.AlertDialogClickListener bindingNoticeListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonTypeEnum, CommDialog dialog) {
            super.clickCallBack(buttonTypeEnum, dialog);
            // Right and left buttons both only dismiss; the notice triggers no request.
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.RIGHT_BUTTON) {
                dialog.dismissAllowingStateLoss();
            }
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.LEFT_BUTTON) {
                dialog.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * 删除二维码确认对话框
     */
    private final DialogManager.AlertDialogClickListener deleteConfirmListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonTypeEnum, CommDialog dialog) {
            super.clickCallBack(buttonTypeEnum, dialog);
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.RIGHT_BUTTON) {
                dialog.dismissAllowingStateLoss();
                // Dismisses first, then deletes the bean built in onItemClick;
                // commonResultCallback refreshes the list when it succeeds.
                receiptCodeManager.deleteReceipt(pendingReceipt, commonResultCallback);
            }
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.LEFT_BUTTON) {
                dialog.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * 重新加载码用
     */
    private final TransitionLayout.ReloadListener reloadListener = new TransitionLayout.ReloadListener() {
        @Override
        public void reload() {
            // Re-runs the shop query with the current shopNo, without showing progress.
            receiptCodeManager.queryCodesByShop(shopNo, codeListCallback);
        }
    };

    private final QCodeListBinder.ModifyListener<BaseReceiptBean> receiptSelectCallback = new QCodeListBinder.ModifyListener() {
        @Override
        public void onModify(Object target) {
            // The listener is the raw interface type, so the target arrives as Object and is cast
            // to BaseReceiptBean.
            onReceiptSelected((BaseReceiptBean) target);
        }

        public void onReceiptSelected(BaseReceiptBean receiptBean) {
            selectedReceipt = receiptBean;
            // Terminal, shop and login name come from the row, but buildReceiptCodeBean then
            // overwrites the shop number with the tvCodeStoreName text before the query is sent.
            receiptCodeBean.setTermNo(selectedReceipt.getTermNo());
            receiptCodeBean.setShopNo(selectedReceipt.getShopNo());
            receiptCodeBean.setLoginName(defaultStore.getLoginName());
            receiptCodeManager.queryReceiptCode(buildReceiptCodeBean(), modifyTimesCallback);
        }
    };

    private final QCodeListBinder.DeleteListener receiptActionListener = new QCodeListBinder.DeleteListener() {

        @Override
        public void onDelete(Object target) {
            // Deletes straight away with no confirmation dialog, unlike the BIND_FAIL tap path.
            receiptCodeManager.deleteReceipt((BaseReceiptBean) target, commonResultCallback);
        }
    };

    /**
     * Shared by both delete paths.
     */
    private final JsonCallback<CommonBean> commonResultCallback = new JsonCallback<CommonBean>() {

        @Override
        protected CommonBean parser(String jsonText) {
            return JSONObject.parseObject(jsonText, CommonBean.class);
        }

        @Override
        public void onSuccess(CommonBean commonBean) {
            super.onSuccess(commonBean);

            // Re-queries the list first, then shows the reply's message as a toast.
            receiptCodeManager.queryCodesByShop(shopNo, codeListCallback);
            ToastUtil.showToast(CodeActivity.this, commonBean.getRetMsg());
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            ToastUtil.showToast(CodeActivity.this, R.string.network_connection_fail);
        }
    };

    /**
     * Rewrites term name, URL, account number and shop number from what the screen shows and
     * returns the same shared instance each time, so earlier holders see the change. The URL is
     * found by matching the store name text against code names.
     */
    private ReceiptCodeBean buildReceiptCodeBean() {
        receiptCodeBean.setTermName(tvStoreName.getText().toString());
        receiptCodeBean.setUrl(findQrCodeUrl(tvStoreName.getText().toString()));
        receiptCodeBean.setAccountNo(tvSettleNo.getText().toString());
        receiptCodeBean.setShopNo(tvCodeStoreName.getText().toString());
        return receiptCodeBean;
    }

    /**
     * Scans the last reply for the first code whose name equals the text and returns its URL. With
     * no match the result is null. If receiptCode, its data or list, or a code name is null, the
     * thrown exception is caught and "" is returned. For example, a call before any reply gives
     * "".
     */
    private String findQrCodeUrl(String qrCodeName) {
        String url = "";
        try {
            List<ReCepCode.RetDataEntity.QCodesEntity> list = receiptCode.getRetData().getQCodes();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getQcodeName().equals(qrCodeName)) {
                    url = list.get(i).getQcodeUrl();
                    return url;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 执行获取码取次数回调
     */
    private final JsonCallback<ReCepCode> modifyTimesCallback = new JsonCallback<ReCepCode>() {
        @Override
        public void onSuccess(ReCepCode response) {
            handleModifyResult(response);
        }

        @Override
        protected ReCepCode parser(String data) {
            return parseReCepCode(data);
        }

        protected ReCepCode parseReCepCode(String data) {
            ReCepCode resultData = JSONObject.parseObject(data, ReCepCode.class);
            return resultData;
        }

        /**
         * 查看是否可以修改二维码
         * @param response
         */
        public void handleModifyResult(ReCepCode response) {
            super.onSuccess(response);
            // "000000" shows the remaining-times dialog, "030021" shows the server message with a
            // dial button, and any other code shows the message in a single-button dialog.
            String code = response.getRetCode();
            if ("000000".equals(code)) {
                receiptCode = response;
                int times = receiptCode.getRetData().getTimes();
                // The times value fills the format placeholder in code_notice_modify_times; times
                // 3 puts 3 into that text.
                String message = String.format(getResources().getString(R.string.code_notice_modify_times), times);
                DialogManager.showDialog(CodeActivity.this, message,
                        getResources().getString(R.string.common_cancel),
                        getResources().getString(R.string.common_sure_modify),
                        modifyNameDialogListener);
                // Built right after the dialog is shown, before the user can tap, and carries the
                // row chosen in onReceiptSelected.
                modifyNameIntent = new Intent(CodeActivity.this, ModifyNameActivity.class);
                modifyNameIntent.putExtra("code", selectedReceipt);
            } else if ("030021".equals(code)) {
                DialogManager.showDialog(CodeActivity.this,
                        getResources().getString(R.string.common_tip),
                        response.getRetMsg(),
                        getResources().getString(R.string.common_cancel),
                        getResources().getString(R.string.code_dial),
                        dialPhoneListener);
            } else {
                DialogManager.showKnowDialog(CodeActivity.this, response.getRetMsg());
            }
            // Reached after every return code, so the progress is hidden on each success branch.
            hideProgress();
        }

        @Override
        protected void onFailure(NetResponse response, Throwable cause) {
            super.onFailure(response, cause);
            hideProgress();
        }
    };

    private final DialogManager.AlertDialogClickListener dialPhoneListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonTypeEnum, CommDialog dialog) {
            super.clickCallBack(buttonTypeEnum, dialog);
            // The dialog is dismissed for any button; only the right button goes on to the call.
            dialog.dismissAllowingStateLoss();
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.LEFT_BUTTON) {
                dialog.dismissAllowingStateLoss();
            }
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.RIGHT_BUTTON) {
                // Calls directly when CALL_PHONE is held, otherwise asks with request code 100 and
                // lets onRequestPermissionsResult place the call.
                if (PermissionUtil.hasPermission(CodeActivity.this, Manifest.permission.CALL_PHONE)) {
                    callServicePhone();
                } else {
                    PermissionUtil.requestPermissions(CodeActivity.this, getResources().getString(R.string.permission_notice_call_permission), 100, new String[]{Manifest.permission.CALL_PHONE});
                }

            }
        }
    };

    private final DialogManager.AlertDialogClickListener modifyNameDialogListener = new DialogManager.AlertDialogClickListener() {
        @Override
        public void clickCallBack(CommDialog.ButtonTypeEnum buttonTypeEnum, CommDialog dialog) {
            if (buttonTypeEnum == CommDialog.ButtonTypeEnum.LEFT_BUTTON) {
                dialog.dismiss();
            } else if (buttonTypeEnum == CommDialog.ButtonTypeEnum.RIGHT_BUTTON) {
                // Opens ModifyNameActivity with the intent prepared in handleModifyResult; the
                // dialog is dismissed afterwards for either button.
                startActivity(modifyNameIntent);
            }
            dialog.dismissAllowingStateLoss();
        }
    };
    /**
     * Starts true so the first list reply can fill the settle number; onActivityResult toggles it.
     */
    private boolean showSettleCardNo=true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SWITCH_STORE) {
            // Acts only when a non-blank "name" extra comes back; the "storebean" parcel is then
            // read without a null check.
            if (data != null && StringUtils.isNotBlank(data.getStringExtra("name"))) {
                String strStore = data.getStringExtra("name");
                tvStoreName.setText(strStore);
                StoreListBean.RetDataEntity.MersEntity entity = data.getParcelableExtra("storebean");
                entity.setShopNo(entity.getShopNo());
                // Only the displayed name and shopNo change here; onResume, which follows, queries
                // the new shop.
                shopNo = entity.getShopNo();
                showSettleCardNo=true;
            }

        } else if (requestCode == REQUEST_CODE_SWITCH_CARD) {
            // A non-blank "settleNo" updates both the label and the request bean, and blocks the
            // next list reply from replacing it.
            if (data != null && StringUtils.isNotBlank(data.getStringExtra("settleNo"))) {
                String settleNo = data.getStringExtra("settleNo");
                tvSettleNo.setText(settleNo);
                receiptCodeBean.setAccountNo(data.getStringExtra("settleNo"));
                showSettleCardNo=false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // 0 is PackageManager.PERMISSION_GRANTED; a grant for request 1 opens
                // BindCodeActivity with a freshly built bean.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    Intent intent2 = new Intent(CodeActivity.this, BindCodeActivity.class);
                    intent2.putExtra("data", buildReceiptCodeBean());
                    CodeActivity.this.startActivity(intent2);
                }
                break;
            case 100:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "5550100"));
                    // Checks the permission once more before calling; an exception from starting
                    // the call is only printed.
                    if (ActivityCompat.checkSelfPermission(CodeActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            startActivity(intent); //将拨打电话的动作自动执行
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
