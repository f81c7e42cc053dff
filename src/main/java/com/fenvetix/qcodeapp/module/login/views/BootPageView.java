/*
 * Drives a three-page swipeable intro. The constructor binds the activity's pager and three dot
 * indicators, inflates three page layouts, and starts a looping float animation and a GIF caption
 * on each page before handing the pages to the pager. Page changes switch which dot shows the
 * checked drawable. Only the button on the third page reports back, through the Listener given to
 * the constructor. The bound ids must already be in the activity's layout when the constructor
 * runs, because ButterKnife.bind looks them up at once.
 */
package com.fenvetix.qcodeapp.module.login.views;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvetix.cloudpos.qcodeapp.R;
import com.fenvetix.koalaui.common.GifMovieView;
import com.fenvetix.qcodeapp.common.BaseActivity;
import com.fenvetix.qcodeapp.module.merchantentry.views.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BootPageView {

    /**
     * The three dots mirror the pager position: exactly one shows the checked drawable after each
     * page change.
     */
    @BindView(R.id.activity_boot_page_point1)
    ImageView ivBootPagePoint1;
    @BindView(R.id.activity_boot_page_point2)
    ImageView ivBootPagePoint2;
    @BindView(R.id.activity_boot_page_point3)
    ImageView ivBootPagePoint3;
    @BindView(R.id.activity_boot_page_vp)
    ViewPager vp;
    private GifMovieView gifText1;
    private GifMovieView gifText2;
    private GifMovieView gifText3;
    private ImageView ivBootPageLogo1;
    private ImageView ivBootPageLogo2;
    private ImageView ivBootPageLogo3;
    private TextView experienceButton;
    private final Listener listener;

    /**
     * Filters by id so only the third page's experience button is forwarded. It passes the stored
     * experienceButton field to the listener.
     */
    private final View.OnClickListener experienceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.boot_page3_experience:
                    listener.onClick(experienceButton);
                    break;
            }
        }
    };

    /**
     * ButterKnife.bind must run first, because vp is used as the inflation parent and adapter host
     * below.
     */
    public BootPageView(BaseActivity activity, Listener listener) {
        ButterKnife.bind(this, activity);
        activity.hideToolbar();
        this.listener=listener;

        LayoutInflater lf = activity.getLayoutInflater();
        List<View> lists = new ArrayList<>();
        // Passing vp as the parent with attachToRoot false gives each page layout params suited to
        // the pager without attaching it.
        View v1 = lf.inflate(R.layout.viewpager_boot_page1, vp, false);
        View v2 = lf.inflate(R.layout.viewpager_boot_page2, vp, false);
        View v3 = lf.inflate(R.layout.viewpager_boot_page3, vp, false);
        // bindViews runs before the pages are added to the list, so every page's animation has
        // already started when the adapter receives them.
        bindViews(v1, v2, v3);
        lists.add(v1);
        lists.add(v2);
        lists.add(v3);

        // List order sets the pager positions 0, 1 and 2 that onPageSelected switches on.
        vp.setAdapter(new ViewPagerAdapter(lists));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each case checks one dot and unchecks the other two. For example, landing on
                // position 1 checks the second dot only. Any position outside 0 to 2 leaves the
                // dots unchanged. Nothing here sets the dots for the first page shown, so that
                // state comes from the layout.
                switch (i) {
                    case 0:
                        ivBootPagePoint1.setImageResource(R.drawable.viewpager_point_check);
                        ivBootPagePoint2.setImageResource(R.drawable.viewpager_point_un_check);
                        ivBootPagePoint3.setImageResource(R.drawable.viewpager_point_un_check);
                        break;
                    case 1:
                        ivBootPagePoint1.setImageResource(R.drawable.viewpager_point_un_check);
                        ivBootPagePoint2.setImageResource(R.drawable.viewpager_point_check);
                        ivBootPagePoint3.setImageResource(R.drawable.viewpager_point_un_check);
                        break;
                    case 2:
                        ivBootPagePoint1.setImageResource(R.drawable.viewpager_point_un_check);
                        ivBootPagePoint2.setImageResource(R.drawable.viewpager_point_un_check);
                        ivBootPagePoint3.setImageResource(R.drawable.viewpager_point_check);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Looks up each page's logo and GIF views, then starts the animations, then wires the third
     * page's button. The lookups must come before the animate calls, because those dereference the
     * fields.
     */
    private void bindViews(View v1, View v2, View v3) {
        ivBootPageLogo1 = (ImageView) v1.findViewById(R.id.boot_page1_logo);
        gifText1 = (GifMovieView) v1.findViewById(R.id.boot_page1_text);

        gifText2 = (GifMovieView) v2.findViewById(R.id.boot_page2_text);
        ivBootPageLogo2 = (ImageView) v2.findViewById(R.id.boot_page2_logo);

        gifText3 = (GifMovieView) v3.findViewById(R.id.boot_page3_text);
        ivBootPageLogo3 = (ImageView) v3.findViewById(R.id.boot_page3_logo);

        animatePage1();
        animatePage2();
        animatePage3();

        experienceButton = (TextView) v3.findViewById(R.id.boot_page3_experience);
        experienceButton.setOnClickListener(experienceClickListener);
    }

    private void animatePage1() {
        // logo上下浮动动画

        gifText1.setMovieResource(R.raw.boot_page1_text);

        // The thirteen evenly spaced keyframes rise from 0 to -20 pixels and back twice per cycle.
        // With a 2000 ms duration, each rise and fall takes about 1000 ms, and negative
        // translationY moves the logo up.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBootPageLogo1, "translationY", 0f, -7f, -15f, -20f, -15f, -7f, 0, -7f, -15f, -20f, -15f, -7f, 0);
        animator.setDuration(2000);
        // Waits 400 ms before the first cycle, then repeats with no end.
        animator.setStartDelay(400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    private void animatePage2() {
        // logo上下浮动动画

        gifText2.setMovieResource(R.raw.boot_page2_text);

        // Same keyframes and timing as page 1, applied to the second page's logo.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBootPageLogo2, "translationY", 0f, -7f, -15f, -20f, -15f, -7f, 0, -7f, -15f, -20f, -15f, -7f, 0);
        animator.setDuration(2000);
        animator.setStartDelay(400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    private void animatePage3() {
        // logo上下浮动动画
        gifText3.setMovieResource(R.raw.boot_page3_text);

        // Same keyframes and timing as page 1, applied to the third page's logo.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBootPageLogo3, "translationY", 0f, -7f, -15f, -20f, -15f, -7f, 0, -7f, -15f, -20f, -15f, -7f, 0);
        animator.setDuration(2000);
        animator.setStartDelay(400);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    /**
     * Receives the third page's experience button when it is clicked.
     */
    public interface Listener {
        void onClick(View view);
    }
}
