/*
 * Page transformer that shrinks and fades pages as they move off center and fully hides pages
 * beyond one page width.
 */
package com.fenvetix.qcodeapp.module.home.view;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

class ScalePageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	@SuppressLint("NewApi")
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		// Position 0 is the centered page and ±1 a page one full width away; outside that range
		// alpha is 0.
		if (position < -1) { // 左view滑出可视范围
			view.setAlpha(0);

		} else if (position <= 1) { // 左滑入或右滑入

            // 获取最小缩放值和缩放因子
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            //获取当前view高度差
            float vertMargin= pageHeight * (1 - scaleFactor) / 2;
            //获取当前view宽度差
            float horzMargin= pageWidth * (1 - scaleFactor) / 2;

            // Example: position 0.1 gives scale 0.9; on a 400x600 page horzMargin is 20 and
            // vertMargin 30, so translation is -5 (or +5 at -0.1) and alpha is 0.5+0.05/0.15*0.5 ≈
            // 0.67. From |position| 0.15 on, scale stays 0.85 and alpha 0.5.
            if (position < 0) { //左滑入
                //设置view的移动，使其被压缩后依然居中
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {//右滑入
                //设置view的移动，使其被压缩后依然居中
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            //设置view的缩放
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // 设置透明度
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)
                    * (1 - MIN_ALPHA));
		} else { // 右view滑出可视范围
			view.setAlpha(0);
		}
	}

}
