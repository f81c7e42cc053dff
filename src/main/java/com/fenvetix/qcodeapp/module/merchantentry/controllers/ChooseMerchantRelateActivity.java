/*
 * Lets the user pick merchants from the "list" extra, relates them one at a time through
 * submitAccountVerify, then shows each merchant's result in a dialog. onClick checks the selection
 * size against the "count" extra, copies the adapter's titles and subtitles into parallel lists,
 * and calls relateNextMerchant. Each reply or failure in relateCallback adds a result row,
 * increments doneCount and sends the next request until totalCount is reached. If at least one row
 * succeeded, the dialog's button closes the merchant-entry screens; otherwise it only dismisses.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.platform.telephony.ToastUtil;
import com.fenvetix.qcodeapp.common.ActivityStack;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.common.ModelProvider;
import com.fenvetix.qcodeapp.common.SelectableItem;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.net.AccountVerifyApi;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.MersBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.ChooseMerchantRelateView;
import com.fenvetix.qcodeapp.module.merchantentry.views.MerchantRelateAdapter;
import com.fenvetix.qcodeapp.module.merchantentry.views.RelateResultAdapter;
import com.fenvetix.qcodeapp.net.NetResponse;
import com.fenvetix.qcodeapp.net.ResponseCallback;
import com.fenvetix.qcodeapp.net.bean.CommonBean;
import com.fenvetix.qcodeapp.net.callback.TaggedJsonCallback;
import com.fenvetix.qcodeapp.util.DialogManager;
import com.fenvetix.qcodeapp.util.JSONUtil;
import com.fenvetix.qcodeapp.util.ProgressManager;
import com.fenvetix.qcodeapp.util.oneclick.AntiShake;
import com.fenvetix.qcodeapp.widget.CommDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 选择商户绑定
 */
public class ChooseMerchantRelateActivity extends BaseActivity implements ChooseMerchantRelateView.ClickHandler {
    /**
     * 商户接口
     */
    private AccountVerifyApi merchantRelateApi;
    /**
     * Adapter over one SelectableItem per merchant; on click its titles (merchant names) and
     * subtitles (shop numbers) are read as parallel lists.
     */
    private MerchantRelateAdapter merchantSelectAdapter;
    private String firstMerchantEntry;
    /**
     * Parallel lists filled on click, where index i of each describes the same merchant; both are
     * emptied once all replies are in.
     */
    private final List<String> selectedMerchantNames = new ArrayList<>();
    private final List<String> selectedShopNos = new ArrayList<>();
    /**
     * One map per handled reply, holding merName (the request tag, which is the shop number),
     * retMsg and, for server replies only, retCode.
     */
    private final List<Map<String, String>> relateResults = new ArrayList<>();
    /**
     * Comes from the "count" extra, default -1; if the extra is absent, even zero selections
     * exceed it and the limit dialog appears.
     */
    private int maxRelateCount;
    /**
     * Index of the next merchant to relate and number of replies handled so far.
     */
    private int doneCount = 0;
    /**
     * Number of requests in the current batch, equal to the selection size at click time.
     */
    private int totalCount = 0;
    private String loginName;
    private String accountNo;
    private String accountName;
    private String idCard;
    private int merchantType;
    private String licenseNo;
    /**
     * One callback serves every request of a batch; it sends the next request only after each
     * reply, so requests run strictly in order.
     */
    private final ResponseCallback relateCallback = new TaggedJsonCallback() {
        @Override
        public void onTaggedSuccess(Object tag, Object result) {
            CommonBean rs = (CommonBean) result;
            handleRelateResult(tag, rs);
        }

        public void handleRelateResult(Object tag, CommonBean rs) {
            super.onTaggedSuccess(tag, rs);
            // The tag is the shop number set in relateNextMerchant; an empty tag still counts as
            // handled but adds no result row.
            if (StringUtils.isNotEmpty(tag.toString())) {
                Map<String, String> substance = new HashMap<>();
                substance.put("merName", tag.toString());
                substance.put("retMsg", rs.getRetMsg());
                substance.put("retCode", rs.getRetCode());
                relateResults.add(substance);
            }
            doneCount += 1;
            // While replies remain the next request is sent; after the last one, counters and
            // selection lists are reset before the dialog shows, so the next click starts from
            // zero.
            if (doneCount < totalCount) {
                relateNextMerchant();
            } else {
                totalCount = 0;
                doneCount = 0;
                selectedMerchantNames.clear();
                selectedShopNos.clear();
                showRelateResultDialog();
            }
        }

        @Override
        protected CommonBean parser(String content) {
            return JSONUtil.parseObject(content, null);
        }

        @Override
        protected void onFailure(NetResponse response, Throwable error) {
            super.onFailure(response, error);
            Object tag = response.getHttpRequest().tag();
            if (StringUtils.isNotEmpty(tag.toString())) {
                Map<String, String> substance = new HashMap<>();
                substance.put("merName", tag.toString());
                substance.put("retMsg", ChooseMerchantRelateActivity.this.getString(R.string.relate_fail));
                relateResults.add(substance);
            }
            // A network failure counts as a handled reply with a relate_fail message, so one
            // failed merchant does not stop the batch.
            doneCount += 1;
            if (doneCount < totalCount) {
                relateNextMerchant();
            } else {
                totalCount = 0;
                doneCount = 0;
                selectedMerchantNames.clear();
                selectedShopNos.clear();
                showRelateResultDialog();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_merchant_relate);

        merchantRelateApi = ModelProvider.getInstance().getMerchantEntryCallback();

        readIntentExtras();
        List<MersBean> merList = getIntent().getParcelableArrayListExtra("list");
        maxRelateCount = getIntent().getIntExtra("count", -1);
        ChooseMerchantRelateView merchantSelectView = new ChooseMerchantRelateView(this, this);
        List<SelectableItem> toSelect = new ArrayList<>();
        // Each MersBean becomes an unselected item with its name as label and its shop number as
        // detail.
        for (int i = 0; i < merList.size(); i++) {
            SelectableItem sele = new SelectableItem();
            sele.setLabel(merList.get(i).getName());
            sele.setDetail(merList.get(i).getShopNo());
            sele.setSelected(false);
            toSelect.add(sele);
        }
        merchantSelectAdapter = new MerchantRelateAdapter(this, toSelect);
        merchantSelectView.setMerchantAdapter(merchantSelectAdapter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        loginName = intent.getStringExtra("loginName");
        accountNo = intent.getStringExtra("accountNo");
        accountName = intent.getStringExtra("accountName");
        idCard = intent.getStringExtra("idcard");
        merchantType = intent.getIntExtra("merType", -1);
        licenseNo = intent.getStringExtra("licenseNo");
        firstMerchantEntry = intent.getStringExtra("first_merchant_entry");
    }

    @Override
    public void onClick(View v) {
        if (!AntiShake.check(v.getId())) return;
        totalCount = 0;
        List<String> allSelectedMerchant = new ArrayList<>();
        allSelectedMerchant.addAll(merchantSelectAdapter.getTitles());
        totalCount = allSelectedMerchant.size();
        // E.g. with count 3 and four titles, the limit dialog is shown and no request is sent.
        if (totalCount > maxRelateCount) {
            DialogManager.showKnowDialog(
                    this
                    , getString(R.string.can_relate_merchant) + maxRelateCount + getString(R.string.can_relate_merchant_num));
        } else {
            if (totalCount > 0) {
                // Results of a previous batch are cleared before the new one starts.
                relateResults.clear();
                selectedShopNos.addAll(merchantSelectAdapter.getSubTitles());
                selectedMerchantNames.addAll(allSelectedMerchant);
                allSelectedMerchant.clear();
                ProgressManager.showProgressDialog(this);
                relateNextMerchant();
            } else {
                ToastUtil.showToast(this, getString(R.string.check_choose_relate));
            }
        }

    }

    private void relateNextMerchant() {
        // The name at doneCount is submitted and the shop number at the same index becomes the
        // tag; nothing is sent once doneCount reaches totalCount.
        if (doneCount < totalCount) {
            merchantRelateApi.submitAccountVerify(loginName, selectedMerchantNames.get(doneCount), accountNo, accountName, idCard, merchantType, licenseNo).
                    setCallback(relateCallback).setTag(selectedShopNos.get(doneCount)).execute();
        }
    }

    private void showRelateResultDialog() {
        // Shows relateResults in a non-cancelable dialog and closes the progress dialog opened in
        // onClick.
        View rootView = View.inflate(this, R.layout.dialog_merchant_relate_result, null);
        ListView dialogContent = (ListView) rootView.findViewById(R.id.alert_dialog_list_view);
        RelateResultAdapter adapter = new RelateResultAdapter(this, relateResults);
        dialogContent.setAdapter(adapter);
        CommDialog dialog = new CommDialog(getSupportFragmentManager());
        CommDialog.Builder builder = dialog.new Builder("");
        builder.setButtonClickListener(Objects.requireNonNull(builder).new AlertDialogClickListener() {
            @Override
            public void clickCallBack(CommDialog.ButtonTypeEnum bte, CommDialog dialog) {
                // With at least one success, the first-entry flow opens home, then the dialog
                // closes and RelateMerchantActivity, MerchantEntryActivity and this screen finish.
                // With none, only the dialog closes, so the user can select again.
                int countSuccess = countSuccessResults();
                if (countSuccess > 0) {
                    if(StringUtils.isNotEmpty(firstMerchantEntry)){
                        Intent intent = new Intent();
                        intent.setClass(ChooseMerchantRelateActivity.this, MainActivity.class);
                        ChooseMerchantRelateActivity.this.startActivity(intent);
                    }
                    dialog.dismissAllowingStateLoss();
                    ActivityStack.getInstance().finishActivitiesOfClass(RelateMerchantActivity.class);
                    ActivityStack.getInstance().finishActivitiesOfClass(MerchantEntryActivity.class);
                    ChooseMerchantRelateActivity.this.finish();
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
        builder.setMiddleButtonText(getString(R.string.common_confirm));
        dialog.setBuilder(builder);
        dialog.setTitle(getString(R.string.common_tip));
        dialog.setMiddleView(rootView);
        dialog.setCancelable(false);
        dialog.show();
        ProgressManager.closeProgressDialog();
    }

    /**
     * Counts rows whose retCode is "000000"; failure rows carry no retCode and never count. E.g.
     * rows with "000000", another code and no code give 1.
     */
    private int countSuccessResults() {
        int result = 0;
        if (relateResults.size() != 0) {
            int size = relateResults.size();
            for (int i = 0; i < size; i++) {
                if ("000000".equals(relateResults.get(i).get("retCode"))) {
                    result = result + 1;
                }
            }
        }
        return result;
    }
}
