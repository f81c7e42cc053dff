/*
 * Draws an on/off switch as a rounded track, colored main_color when ON and gray when OFF, with a
 * white thumb at the matching end. The state changes only through setSwitchStatus, which redraws
 * and then tells the listener, so a click listener has to call it to toggle.
 */
package com.fenvetix.qcodeapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenvetix.cloudpos.qcodeapp.R;

/**
 * 开关：点击不自行切换（由点击监听决定），setSwitchStatus 改变状态时通知 OnSwitchListener
 */
public class LabelSwitch extends View {

    public enum ESwitchStatus {
        ON, OFF
    }

    public interface OnSwitchListener {
        void onSwitch(ESwitchStatus status);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private ESwitchStatus switchStatus = ESwitchStatus.OFF;
    private OnSwitchListener onSwitchListener;

    public LabelSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the view receive clicks; nothing here changes the state on a click.
        setClickable(true);
    }

    public ESwitchStatus getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(ESwitchStatus status) {
        // Setting the current state again returns early, so the listener hears only real changes.
        if (status == switchStatus) {
            return;
        }
        switchStatus = status;
        invalidate();
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(status);
        }
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 52 by 32 dp, which resolveSize keeps unless the parent's spec forces or caps
        // it; at density 2 that is 104 by 64 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(),
                switchStatus == ESwitchStatus.ON ? R.color.main_color : R.color.gray));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = switchStatus == ESwitchStatus.ON ? getWidth() - radius : radius;
        // The thumb is inset 3 dp from the track edge; at a height of 64 px and density 2 the
        // track radius is 32 and the thumb radius 26.
        canvas.drawCircle(cx, radius, radius - 3 * getResources().getDisplayMetrics().density, paint);
    }
}
