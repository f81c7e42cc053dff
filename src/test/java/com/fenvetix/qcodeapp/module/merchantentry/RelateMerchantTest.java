/*
 * Creates a merchant under the login of a first signIn, then runs signIn again before opening the
 * relate screen. The personal name, account number and ID card typed there must lead to the choose
 * screen. The row whose second title matches the created shop number is then selected and
 * confirmed, after which the home screen starts and the merchant list fetched with invokeFlag 1
 * begins with that shop.
 */
package com.fenvetix.qcodeapp.module.merchantentry;

import static com.fenvetix.qcodeapp.module.MerchTestSupport.*;
import static com.fenvetix.qcodeapp.module.login.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.qcodeapp.module.home.MainActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.ChooseMerchantRelateActivity;
import com.fenvetix.qcodeapp.module.merchantentry.controllers.RelateMerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Relating merchants entered elsewhere whose settlement details the user knows. */
@RunWith(RobolectricTestRunner.class)
public class RelateMerchantTest {

    @Test
    public void personalDetailsFindMerchantsAndTheChosenOneIsRelated() throws Exception {
        String owner = signIn();
        // The shop number is kept because it is the only way the test later finds the right row.
        String shopNo = server().addMerchant(owner, "南山区老李面馆");
        signIn();
        RelateMerchantActivity relate = open(RelateMerchantActivity.class,
                new Intent().putExtra("first_merchant_entry", "first").putExtra("count", 3));
        setText(relate, R.id.viewpager_relate_merchant_personal_name, "张三");
        setText(relate, R.id.viewpager_relate_merchant_personal_num, "6222020200112233445");
        setText(relate, R.id.viewpager_relate_merchant_personal_id_card, "11010519491231002X");
        click(relate, R.id.viewpager_personal_relate_protocol_cb);
        click(relate, R.id.viewpager_relate_merchant_personal_commit);

        Intent found = nextStarted(relate, ChooseMerchantRelateActivity.class);
        // The count of 3 given to the relate screen must be forwarded unchanged.
        assertEquals(3, found.getIntExtra("count", 0));
        // The started intent is opened directly, so the choose screen sees exactly the extras the
        // relate screen built.
        ChooseMerchantRelateActivity choose = open(ChooseMerchantRelateActivity.class, found);
        ListView list = (ListView) choose.findViewById(R.id.activity_choose_merchant_relate_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no recycled view. A row is selected only
            // when its second title equals shopNo, so the row order does not matter.
            View row = list.getAdapter().getView(i, null, list);
            if (shopNo.equals(((TextView) row.findViewById(R.id.tv_second_title)).getText().toString())) {
                row.findViewById(R.id.iv_select).performClick();
            }
        }
        click(choose, R.id.activity_choose_merchant_confirm);
        // The confirm tap raises a dialog, and its middle button completes the relation.
        clickDialog(choose, R.id.alert_dialog_middle_button);

        nextStarted(choose, MainActivity.class);
        assertTrue(choose.isFinishing());
        JSONObject mine = api("merchant/merList", "invokeFlag", "1").getJSONObject("retData");
        // The first entry of the list fetched with invokeFlag "1" must be the related shop.
        assertEquals(shopNo, mine.getJSONArray("mers").getJSONObject(0).getString("shopNo"));
    }
}
