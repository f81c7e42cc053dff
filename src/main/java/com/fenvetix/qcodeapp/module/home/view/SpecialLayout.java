/*
 * Status placeholder view that inflates its own layout and shows one of three images, a plain
 * icon, a storage icon or an animated image, above clickable text. The refresh button and both
 * text lines all forward clicks to a single reload listener set from outside, and the show methods
 * switch which image is visible, while the text and its color are set separately by the caller.
 */
package com.fenvetix.qcodeapp.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.common.GifMovieView;
import com.fenvetix.qcodeapp.widget.TextBorderView;
import com.fenvetix.qcodeapp.widget.TransitionLayout;

/**
 * 缺省页/状态显示视图
 */
public class SpecialLayout extends FrameLayout {
    private TextBorderView emptyReload;
    private TextView emptyText;
    private GifMovieView emptyAudGif;
    private ImageView emptyIcon, emptyStorageIcon;
    /**
     * Shared by all three click handlers; while it is null, clicks do nothing.
     */
    private TransitionLayout.ReloadListener reloadListener;

    public SpecialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor runs init, so the child views exist before any setter can be called.
        init(context);
    }

    public SpecialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造方法中初始化视图
     */
    private void init(Context context) {
        // attachToRoot true adds the inflated views as children of this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.activity_layout_special, this, true);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        // Kept only locally: this second text line is never changed here and only takes part in
        // reload clicks.
        TextView emptyTextTwo = (TextView) findViewById(R.id.tv_empty_text2);
        emptyReload = (TextBorderView) findViewById(R.id.tv_empty_refresh);
        emptyIcon = (ImageView) findViewById(R.id.iv_empty);
        emptyStorageIcon = (ImageView) findViewById(R.id.iv_empty_storage);
        emptyAudGif = (GifMovieView) findViewById(R.id.gif_empty_aud);

        // The listener is read at click time, so setReloadListener can be called or changed after
        // init.
        emptyReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }
        });
        emptyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }
        });
        emptyTextTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }
        });
    }

    /**
     * Exposed so callers can hide or show the refresh button themselves.
     */
    public TextView getEmptyReload() {
        return emptyReload;
    }

    /**
     * 设置显示文本
     */
    public void setEmptyText(CharSequence text) {
        emptyText.setText(text);
    }

    /**
     * 设置文本颜色
     */
    public void setEmptyTextColor(int color) {
        emptyText.setTextColor(color);
    }

    /**
     * 设置页面点击事件监听
     */
    public void setReloadListener(TransitionLayout.ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * 无数据默认显示
     */
    public void showEmptyIcon() {
        // Hidden images use INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift between states.
        emptyIcon.setVisibility(View.VISIBLE);
        emptyStorageIcon.setVisibility(View.INVISIBLE);
        emptyAudGif.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示小店已创建
     */
    public void showStorageIcon() {
        emptyIcon.setVisibility(View.INVISIBLE);
        emptyStorageIcon.setVisibility(View.VISIBLE);
        emptyAudGif.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示审核动画
     */
    public void showAudGif() {
        emptyIcon.setVisibility(View.INVISIBLE);
        emptyStorageIcon.setVisibility(View.INVISIBLE);
        emptyAudGif.setVisibility(View.VISIBLE);
        // The animation resource is set on each call, only when this state is shown.
        emptyAudGif.setMovieResource(R.raw.home_status_auding);
    }

    /**
     * 显示缺省页面
     */
    public void showDefaultEmpty() {
        // Gives the same visibility result as showEmptyIcon.
        emptyIcon.setVisibility(View.VISIBLE);
        emptyStorageIcon.setVisibility(View.INVISIBLE);
        emptyAudGif.setVisibility(View.INVISIBLE);
    }
}
