/*
 * Shows a web page in a non-cancelable dialog whose WebView is 60% of the screen height. onAttach
 * measures the screen, and onCreateView inflates or reuses the layout and loads the URL. The URL
 * is saved to instance state so that a dialog rebuilt through the empty constructor can load it
 * again. onResume centres the window, and onDestroy detaches and destroys the WebView.
 */
package com.fenvetix.qcodeapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.koalaui.actionsheet.BaseDialogFragment;
import com.fenvetix.platform.R;

@SuppressLint({"ValidFragment"})
public class DialogAgreement extends BaseDialogFragment {
    private WebView mWebView;
    private String mUrl;
    private View rootView;
    private String mTitle;
    // Height in pixels for the WebView, set in onAttach before the view is built.
    private int mHeight;
    private static final String KEY_URL = "agreement_url";


    // Closes the dialog even after state has been saved, where a plain dismiss would throw.
    private final View.OnClickListener dialogDismiss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dismissAllowingStateLoss();
        }
    };

    // Needed so the system can recreate the fragment; the fields then start empty and the URL is
    // read back from saved state.
    public DialogAgreement() {
    }

    private DialogAgreement(FragmentManager fm) {
        super(fm, 1, R.style.dialog_normal);
        // Back presses do not close the dialog; the close icon uses dialogDismiss.
        setCancelable(false);
    }

    public DialogAgreement(FragmentManager fm,String url) {
        this(fm);
        // The title is always null on this path, so the title view below is hidden.
        mTitle = null;
        mUrl = url;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
        }

    }

    @Override
    public void onAttach(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        // For example, a screen 1920 pixels high gives 1152.
        int dialogHeight = (int) (height * 0.6);
        mHeight = dialogHeight;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After recreation mUrl is null, so it is restored from the saved bundle.
        if (mUrl == null && savedInstanceState != null) {
            mUrl = savedInstanceState.getString(KEY_URL);
        }
        // A retained root view is still attached to its old container, so it is detached before
        // being returned again.
        if (rootView == null) {
            rootView = inflater.inflate(com.fenvetix.cloudpos.qcodeapp.R.layout.agreement_dialog, container, false);
        } else {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        ImageView imageView = (ImageView) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_close);
        imageView.setOnClickListener(dialogDismiss);
        TextView textView = (TextView) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_title);
        textView.setText(mTitle);
        textView.setVisibility(StringUtils.isNotEmpty(mTitle)?View.VISIBLE:View.GONE);
        mWebView = (WebView) rootView.findViewById(com.fenvetix.cloudpos.qcodeapp.R.id.dialog_web_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mHeight);
        mWebView.setLayoutParams(layoutParams);
        WebSettings webSettings = mWebView.getSettings();//通过索引settings对象，来对webview进行设置
        webSettings.setJavaScriptEnabled(true);
        // Each load bypasses the cache, so the page is fetched fresh every time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书校验失败时拒绝加载
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the start of onCreateView.
        outState.putString(KEY_URL, mUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.getDialog() != null) {
            Window window = this.getDialog().getWindow();
            if(window != null) {
                // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the window wraps its
                // content and sits centred with no vertical offset.
                window.setLayout(-2, -2);
                WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
                params.gravity = 17;
                params.y = 0;
                window.setAttributes(params);
            }
        }

    }

    @Override
    public void onPause() {
        if(this.getDialog() != null) {
            Window win = this.getDialog().getWindow();
            if(win != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                DisplayMetrics dm1 = new DisplayMetrics();
                this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm1);
                int width = dm1.heightPixels;
                // Moves the window up by a tenth of the screen height, since heightPixels is read
                // into width; onResume resets y to 0.
                params.y -= width / 10;
                this.getDialog().getWindow().setAttributes(params);
            }
        }
        super.onPause();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean t) {
        super.setCanceledOnTouchOutside(t);
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Detaches the WebView from its parent before stopping and destroying it, and clears
            // the field so a repeated call does nothing.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
