/*
 * Shows a dialog fragment with a vertical list of tappable text rows, built from a pipe-separated
 * argument string, plus a cancel row that dismisses the dialog. The view is inflated once in
 * onCreateView and cached. initView then reads the BUTTON_TEXT argument and adds one styled
 * TextView per label. A tap on a row is passed to the ItemClickListener along with the label, the
 * row view and this dialog.
 */
package com.fenvetix.koalaui.actionsheet;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.koalaui.R;
import com.fenvetix.koalaui.common.DensityUtils;

@SuppressLint("ValidFragment")
public class ActionSheetDialog extends BaseDialogFragment {


    public ActionSheetDialog() {
        super();

    }

    public ActionSheetDialog(FragmentManager fm) {
        super(fm, STYLE_NO_TITLE, R.style.transparent_dialog);
    }

    public ActionSheetDialog(FragmentManager fm, int style, int theme) {
        super(fm, style, theme);
    }

    private View rootView;
    /**
     * Argument key whose value holds the row labels joined by '|', for example "Camera|Album".
     */
    public static final String BUTTON_TEXT = "BUTTON_TEXT";

    private LinearLayout middleLayout;
    private TextView cancelView;
    private ItemClickListener itemClickListener;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The view is built only on the first call; on later calls the cached view still belongs
        // to its old parent and must be removed from it, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.action_sheet_dialog_layout, container, false);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            viewGroup.removeView(rootView);
        }
        return rootView;
    }


    private void initView() {
        middleLayout = (LinearLayout) rootView.findViewById(R.id.action_sheet_dialog_middle_layout);
        cancelView = (TextView) rootView.findViewById(R.id.action_sheet_dialog_cancel);
        // Cancel only dismisses the dialog; it does not notify the item listener.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            final String buttonStr = bundle.getString(BUTTON_TEXT);
            if (!TextUtils.isEmpty(buttonStr)) {
                // The pipe is escaped because split takes a regex. "Camera|Album" gives two rows,
                // and trailing empty pieces are dropped, so "A|" gives only one row.
                String[] buttons = buttonStr.split("\\|");
                for (final String text : buttons) {
                    TextView itemView = createItemView(text);
                    float itemheight = getResources().getDimension(R.dimen.dimen_88);
                    // These params replace the ones set in createItemView, giving each row the
                    // dimen_88 height and an 8dp gap above it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) itemheight);
                    layoutParams.topMargin = DensityUtils.dipToPixels(8,getActivity());
                    middleLayout.addView(itemView, layoutParams);
                }
            }
        }
    }

    private TextView createItemView(final String text) {
        final TextView itemView = new TextView(getActivity());
        float itemheight = getResources().getDimension(R.dimen.dimen_88);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) itemheight));
        itemView.setBackgroundResource(R.drawable.ui_common_item_selector);
        itemView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_blue_50bdef)));
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        itemView.setText(text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after the dialog is shown.
                // Rows do not dismiss the dialog themselves, so the listener must call dismiss on
                // the passed dialog if it should close.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(text, itemView, ActionSheetDialog.this);
                }
            }
        });
        return itemView;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(String itemText, View itemView, ActionSheetDialog dialog);
    }
}
