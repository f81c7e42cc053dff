/*
 * A FrameLayout overlay for a status page that inflates its own children and toggles between
 * hidden and a retry state. showContent hides the whole overlay. showReload makes it visible,
 * fills the reload view and main text from string resources, and hides the secondary text. Taps on
 * the reload view or either text view go to one ReloadListener set by the host.
 */
package com.fenvetix.qcodeapp.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvetix.cloudpos.qcodeapp.R;

/**
 * Functions:  指定状态切换页
 */

@SuppressWarnings("unused")
public class TransitionLayout extends FrameLayout {
    private TextView emptyText;
    private TextView emptyText2;
    private TextBorderView emptyReload;
    /**
     * Kept so showReload can resolve strings and colors after construction.
     */
    private Context context;
    /**
     * Null until setReloadListener is called; taps are ignored while it is null.
     */
    private ReloadListener reloadListener;

    public TransitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TransitionLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // Attaching to this layout puts the inflated children inside it, so the findViewById
        // lookups below must come after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_transition, this, true);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        emptyText2 = (TextView) findViewById(R.id.tv_empty_text2);
        emptyReload = (TextBorderView) findViewById(R.id.tv_empty_refresh);
        // All three views get the same handler, so a tap on any of them triggers one reload.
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
        emptyText2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }
        });
    }

    public void showContent() {
        // Only the container is hidden; child visibility and text stay as they were until the next
        // showReload resets them.
        setVisibility(GONE);
    }


    public void showReload() {
        setVisibility(VISIBLE);
        emptyReload.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
        emptyText2.setVisibility(GONE);
        emptyReload.setText(context.getResources().getString(R.string.common_click_retry));
        emptyText.setText(context.getResources().getString(R.string.common_network_suck));
        // Only the main text is recolored; the reload view keeps its own color.
        setTextColor(ContextCompat.getColor(context, com.fenvetix.koalaui.R.color.gray));
    }

    private void setTextColor(int color) {
        emptyText.setTextColor(color);
    }

    public TextView getEmptyReload() {
        return emptyReload;
    }

    public void setEmptyText(CharSequence cs) {
        // Visibility is left unchanged, and the next showReload overwrites this text.
        emptyText.setText(cs);
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface ReloadListener {
        void reload();
    }


}
