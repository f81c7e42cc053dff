/*
 * Checks the sign-up information list and the detail screen reached from it. list waits until the
 * merchant list has the expected row count. detail clicks a row, opens the started
 * SignDetailActivity by hand and waits for the shop name to load. One test mixes a server-made
 * merchant with one entered through the app and follows the detail's continue button. The other
 * has the stub server reject a merchant and follows the re-entry button.
 */
package com.fenvetix.qcodeapp.module.signinfo;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.MerchantEntryActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.SettlementAccountChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up information — the merchants with their audit status and a merchant's details. */
@RunWith(RobolectricTestRunner.class)
public class SignInfoTest {

    /**
     * Rows arrive after a request, so reaching the expected count is the sign that the list has
     * loaded; a wrong count times out.
     */
    private SignInfoActivity list(final int rows) throws Exception {
        SignInfoActivity info = open(SignInfoActivity.class, new Intent());
        final ListView list = (ListView) info.findViewById(R.id.sign_info_merchant_lv);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return info;
    }

    /**
     * Builds the row view at index fresh from the adapter, with a null convert view, so its texts
     * can be read without any layout pass.
     */
    private static View row(SignInfoActivity info, int index) {
        ListView list = (ListView) info.findViewById(R.id.sign_info_merchant_lv);
        return list.getAdapter().getView(index, null, list);
    }

    private static SignDetailActivity detail(SignInfoActivity info, int index) throws Exception {
        ListView list = (ListView) info.findViewById(R.id.sign_info_merchant_lv);
        list.performItemClick(null, index, index);
        SignDetailActivity detail = open(SignDetailActivity.class, nextStarted(info));
        final TextView shop = (TextView) detail.findViewById(R.id.sign_detail_tv_shop_name);
        waitFor(() -> shop.getText().length() > 0);
        return detail;
    }

    @Test
    public void merchantsShowTheirStatusAndAnEnteredOneContinues() throws Exception {
        signIn();
        server().addMerchant(loginName, "福田区老王小吃店");
        // An entry stopped after the base info; its id is the one the continue button must carry
        // on.
        String id = enterBaseInfo("南山区老王小吃店");
        SignInfoActivity info = list(2);
        assertEquals("南山区老王小吃店", ((TextView) row(info, 1).findViewById(R.id.tv_left_title)).getText());

        SignDetailActivity detail = detail(info, 1);
        assertEquals("南山区老王小吃店", text(detail, R.id.sign_detail_tv_shop_name));
        assertEquals("餐饮", text(detail, R.id.sign_detail_tv_business));
        // An unfinished entry shows the create button with the continue label, and the button
        // starts the settlement account choice with the entry's id.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sign_detail_btn_create).getVisibility());
        assertEquals("继续录入", text(detail, R.id.sign_detail_btn_create));
        click(detail, R.id.sign_detail_btn_create);
        Intent next = nextStarted(detail, SettlementAccountChoiceActivity.class);
        assertEquals(id, next.getStringExtra("id"));
    }

    @Test
    public void aRejectedMerchantShowsTheReasonAndIsEnteredAgain() throws Exception {
        signIn();
        String shopNo = server().addMerchant(loginName, "福田区老王小吃店");
        // Has the stub server reject the merchant with a reason, which the detail shows at the end
        // of its audit status.
        api("../../../../stub/audit", "shopNo", shopNo, "status", "REBUT", "reason", "门店照片不清晰");
        SignDetailActivity detail = detail(list(1), 0);
        assertEquals(true, text(detail, R.id.sign_detail_tv_audit_status).endsWith("：门店照片不清晰"));
        // The card number is shown in groups of four digits.
        assertEquals("6222 0202 0011 2233 445", text(detail, R.id.sign_detail_tv_bankcard));
        assertEquals("重新进件", text(detail, R.id.sign_detail_btn_create));
        click(detail, R.id.sign_detail_btn_create);
        Intent next = nextStarted(detail, MerchantEntryActivity.class);
        // Re-entry starts MerchantEntryActivity with a count extra of 10.
        assertEquals(10, next.getIntExtra("count", 0));
    }
}
