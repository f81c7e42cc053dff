/*
 * A borderless loading dialog with a single text label. Every constructor ends in initView, which
 * sets up the window and content before the dialog is shown. applyConfig copies text, typeface and
 * size from a LoaderConfig, and dp replaces the label text directly.
 */
package com.fenvetix.platform.face.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.platform.R;

public class LoadingDialog extends Dialog {

    private LinearLayout windowLayout;
    private TextView loaderText;
    /**
     * Field initializers run after super(...) and before the constructor body, so this is already
     * true when initView reads it.
     */
    private boolean roundedBackground = true;

    public LoadingDialog(Context context) {
        super(context);
        initView();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public LoadingDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // A window feature has to be requested before setContentView adds content, so this call
        // must stay first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the rounded panel visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(R.layout.loader_layout);

        loaderText = (TextView) findViewById(R.id.loadertext);
        windowLayout = (LinearLayout) findViewById(R.id.window);
        loaderText.setTextColor(Color.BLACK);

        if (roundedBackground) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.WHITE);
            // Corner radius and stroke width are raw pixels, not dp.
            float cornerRadius = 10;

            gd.setCornerRadius(cornerRadius);

            gd.setStroke(2, Color.WHITE);
            windowLayout.setBackgroundDrawable(gd);
        }

    }

    private void applyConfig(LoaderConfig config) {

        // Blank text hides the label: "   " trims to length 0 and is set GONE, while " Wait " is
        // shown untrimmed.
        if (config.getText().trim().length() == 0) {
            loaderText.setVisibility(View.GONE);
        } else {
            loaderText.setText(config.getText());
        }

        Typeface tf = config.getTypeface();
        if (tf != null) {
            loaderText.setTypeface(tf);
        }

        int size = config.getTextSize();
        if (size > 0) {
            loaderText.setTextSize(size);
        }
    }

    public LinearLayout getWindowLayout() {
        return windowLayout;
    }

    public void dp(String text) {
        loaderText.setText(text);
    }

    public void showWindow(boolean roundedBackground) {
        this.roundedBackground = true;
    }

}
