/*
 * Lets the user pick an opening bank from the list that the caller passes in a bundle extra, with
 * a search box that filters the shown names. The chosen bank's name and id go back with result
 * code 110, which AccountOpeningLicenseActivity checks for.
 */
package com.fenvetix.qcodeapp.module.merchantentry.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.component.ClearEditText;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.merchantentry.net.bean.BankListsBean;
import com.fenvetix.qcodeapp.module.merchantentry.views.BankSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class BankSearchActivity extends BaseActivity {
    /**
     * bankList and bankNames share indexes: entry i of bankNames is the value of entry i of
     * bankList.
     */
    private List<BankListsBean> bankList;
    private final List<String> bankNames = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_search);
        getToolbar().setVisibility(View.GONE);
        ListView bankListView = (ListView) findViewById(R.id.activity_bank_search_list);
        // If the bundle holds no list, the screen closes at once.
        bankList = getIntent().getBundleExtra("bank_list").getParcelableArrayList("bank_list");
        if (bankList == null) {
            finish();
        } else {
            for (int i = 0; i < bankList.size(); i++) {
                bankNames.add(i, bankList.get(i).getValue());
            }
            final BankSearchAdapter adapter = new BankSearchAdapter(this, bankNames);
            bankListView.setAdapter(adapter);
            ClearEditText bankNameEdit = (ClearEditText) findViewById(R.id.activity_bank_search_name);
            bankNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each text change re-filters the adapter; empty text passes null instead of
                    // the text.
                    if (TextUtils.isEmpty(s)) {
                        adapter.getFilter().filter(null);
                    } else {
                        adapter.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position refers to the filtered items, so the name is mapped back to the
                    // full list with indexOf. With duplicate names the first match's id is
                    // returned.
                    String bankName = adapter.getItems().get(position);
                    Intent intent = new Intent();
                    int index = bankNames.indexOf(bankName);
                    intent.putExtra("bank_name", bankList.get(index).getValue());
                    intent.putExtra("bank_id", bankList.get(index).getId());
                    setResult(110, intent);
                    finish();
                }
            });
        }
    }
}
