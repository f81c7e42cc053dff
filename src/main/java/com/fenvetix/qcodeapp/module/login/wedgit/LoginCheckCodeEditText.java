/*
 * An edit text drawn as six boxed cells, one character per cell, which hands the text to a
 * listener when exactly six characters have been entered. onTextChanged records the current length
 * and asks for a redraw. onDraw then paints over the default rendering with a white background,
 * six outlined boxes and the entered characters.
 */
package com.fenvetix.qcodeapp.module.login.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.fenvetix.foundation.util.DensityUtil;
import com.fenvetix.koalaui.R;

public class LoginCheckCodeEditText extends AppCompatEditText {

    /**
     * Sets both the number of cells drawn and the length that triggers the listener.
     */
    private final int PWD_LENGTH = 6;//密码长度

    private final Rect mRect;
    private final Paint paint;//背景画笔
    private final Paint mPwdPaint;
    private final Paint mRectPaint;
    private int mInputLength;
    private OnInputFinishListener inputFinishListener;


    public LoginCheckCodeEditText(Context context, final AttributeSet attrs) {
        super(context, attrs);
        mRect=new Rect();
        paint = new Paint();
        mPwdPaint = new Paint();
        mPwdPaint.setColor(ContextCompat.getColor(context, R.color.black_333333));
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true); // 去锯齿
        mPwdPaint.setTextSize(DensityUtil.dip2px(context, 16f));//设置字体大小
        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.parseColor("#979797"));
        mRectPaint.setAntiAlias(true); // 去锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base text drawing is covered by the white rectangle below, so only the cells and
        // characters drawn here show.
        super.onDraw(canvas);

        final int mWidth      = getWidth();
        final int mHeight     = getHeight();
        // This is integer division: a width of 605 gives cells of 100, leaving the rightmost 5
        // pixels unboxed.
        final int mItemWidth  = mWidth/PWD_LENGTH;

        paint.setColor(android.graphics.Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, paint);

        // 绘制外部框
        for (int i = 0; i < PWD_LENGTH; i++) {
            final int mRectLeft = 0;
            int left=mRectLeft+(mItemWidth)*i;
            mRect.set(left, 2, left + mItemWidth, mHeight - 2);
            canvas.drawRect(mRect, mRectPaint);
        }

        // 绘制密码文字
        for (int i = 0; i < mInputLength; i++) {
            // With 100-pixel cells, character 2 starts at 200 + 41.7; its baseline is two thirds
            // of the height, for example 60 on a view 90 pixels tall.
            float cx=(mItemWidth)*i+(mItemWidth)/2.4f;
            String pwdChar = String.valueOf(getText().toString().toCharArray()[i]);
            canvas.drawText(pwdChar, cx, mHeight / 1.5f, mPwdPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, final int start, final int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        mInputLength = text.toString().length();
        invalidate();
        // Fires whenever the length becomes exactly six, so deleting and retyping a character
        // reports again; a missing listener is skipped.
        if(mInputLength == PWD_LENGTH){
            if(inputFinishListener != null)
                inputFinishListener.onInputFinish(text.toString());
        }
    }


    public void setOnInputFinishListener(OnInputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
    }

    /**
     * 密码输入接口
     *
     */
    public interface OnInputFinishListener{
        void onInputFinish(String result);
    }
}
