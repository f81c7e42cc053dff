/*
 * Supplies bank name strings to a list and narrows them with a case-insensitive substring filter.
 * The constructor stores the caller's list as the displayed items. The first filter pass snapshots
 * that list into originalItems, and every later pass searches the snapshot, so the full list stays
 * available after narrowing. publishResults then swaps in the result and tells observers whether
 * any rows remain, while getView recycles row views through a tag holder.
 */
package com.fenvetix.qcodeapp.module.merchantentry.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户银行搜索结果适配器
 */

public class BankSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Guards the copies made from originalItems while filtering, which the Filter base class runs
     * on a worker thread.
     */
    private final Object mLock = new Object();
    private List<String> items;
    private final LayoutInflater mInflater;
    /**
     * Null until the first filter pass; after that it holds the full unfiltered list that every
     * query searches, so an empty query restores all banks.
     */
    private ArrayList<String> originalItems;

    public BankSearchAdapter(Context context, List<String> items) {
        this.items = items;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        if (items == null || items.size() == 0) {
            return 0;
        }

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankItemHolder bankItemHolder = null;
        // A recycled row already carries its holder, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            bankItemHolder = new BankItemHolder();
            convertView = mInflater.inflate(R.layout.item_bank_search, parent, false);
            bankItemHolder.titleView = (TextView) convertView.findViewById(R.id.item_station_title);

            convertView.setTag(bankItemHolder);
        } else {
            bankItemHolder = (BankItemHolder) convertView.getTag();
        }

        bankItemHolder.titleView.setText(items.get(position));

        return convertView;
    }

    @SuppressWarnings("unchecked")
	private final Filter filter = new Filter() {

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {


            // Replaces the displayed list outright and leaves originalItems untouched, so a later
            // empty query brings every item back.
            BankSearchAdapter.this.items = (List<String>) results.values;
            // An empty result invalidates the data set rather than just signalling a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken once, from whatever items holds at the first query, and
            // becomes the permanent source for all later queries.
            if (originalItems == null) {
                synchronized (mLock) {
                    originalItems = new ArrayList<>(items);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<String> list = new ArrayList<>(
                            originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Example: the query "Ch" becomes "ch", so "China Bank" matches because its
                // lowercased form contains "ch"; a match can fall anywhere in the name, not only
                // at its start.
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> values = originalItems;
                List<String> countClubs = new ArrayList<>();
                for (int i = 0; i < values.size(); i++) {
                    String clubData = values.get(i);

                    if (clubData.toLowerCase().contains(prefixString)){
                        countClubs.add(clubData);
                    }
                }

                results.values = countClubs;
                results.count = countClubs.size();
            }
            return results;


        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    public List<String> getItems() {
        return items;
    }


    public class BankItemHolder {
        TextView titleView;
    }
}
