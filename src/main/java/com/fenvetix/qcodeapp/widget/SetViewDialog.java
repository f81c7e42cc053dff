/*
 * Shows a dialog whose content is inflated from a layout resource given at construction, and hands
 * the inflated root to a ViewCtrl so the caller can find and wire its controls. The layout id is
 * saved in the instance state and restored on recreation.
 */
package com.fenvetix.qcodeapp.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetix.koalaui.actionsheet.BaseDialogFragment;
import com.fenvetix.platform.R;

/**
 * 以给定布局为内容的弹框；布局建好后交给 ViewCtrl 查找控件
 */
@SuppressLint("ValidFragment")
public class SetViewDialog extends BaseDialogFragment {

    public interface ViewCtrl {
        void findView(View root);
    }

    private int layoutRes;
    private ViewCtrl viewCtrl;

    /**
     * Used when the framework recreates the fragment; layoutRes then stays 0 until onCreate reads
     * it from the saved state.
     */
    public SetViewDialog() {
    }

    public SetViewDialog(FragmentManager fragmentManager, int layoutRes) {
        super(fragmentManager, STYLE_NO_TITLE, R.style.dialog_normal);
        this.layoutRes = layoutRes;
    }

    /** 布局已建好时立即回调，否则在建好时回调 */
    public void setViewLsn(ViewCtrl viewCtrl) {
        this.viewCtrl = viewCtrl;
        // Once the view exists onViewCreated has already run, so the callback is made here
        // instead.
        if (getView() != null) {
            viewCtrl.findView(getView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A nonzero layoutRes came from the two-argument constructor, and it takes priority over
        // the saved value.
        if (layoutRes == 0 && savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt("layoutRes");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutRes", layoutRes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewCtrl != null) {
            viewCtrl.findView(view);
        }
    }
}
