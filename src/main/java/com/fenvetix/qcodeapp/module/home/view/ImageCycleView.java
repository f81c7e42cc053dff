/*
 * Shows banner images in a ViewPager that fills the frame. setImageResources copies the urls and
 * installs a new adapter whose pages are ImageViews filled by the caller's ImageLoader. startCycle
 * posts a task on the main looper that moves one page forward every CYCLE_DELAY milliseconds,
 * wraps to the first page and reschedules itself. Detaching from the window removes the task. Call
 * setImageResources before startCycle, because the task stops for good when it finds fewer than
 * two urls.
 */
package com.fenvetix.qcodeapp.module.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 广告轮播: a pager of banner images, each loaded by the caller's ImageLoader; with auto play on,
 * it moves to the next image every few seconds.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between page changes, that is 3 seconds.
     */
    private static final long CYCLE_DELAY = 3000;

    public enum CycleType {
        CYCLE_VIEW_NORMAL
    }

    public interface ImageLoader {
        void displayImage(String imageURL, ImageView imageView);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The urls are copied in, so later changes to the caller's list do not change the pages.
     */
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private CycleType cycleType = CycleType.CYCLE_VIEW_NORMAL;
    private boolean autoPlay = true;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one image the task does not post itself again, so startCycle has to be
            // called again once more images are set.
            if (imageUrls.size() > 1) {
                // Wraps around: with 3 urls, page 2 moves to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCycle_T(CycleType cycleType) {
        this.cycleType = cycleType;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setImageResources(ArrayList<String> urls, ImageLoader loader) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        imageLoader = loader;
        pager.setAdapter(new CycleAdapter());
    }

    public void startCycle() {
        // Removing the task first keeps at most one pending, so repeated calls do not speed up
        // cycling.
        handler.removeCallbacks(cycleTask);
        if (autoPlay) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting task, so it does not keep running on the main looper after the
        // view is gone.
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The adapter is created only in setImageResources, which also sets imageLoader, so
            // the loader is set before any page is built.
            imageLoader.displayImage(imageUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page that comes back into range is built and loaded again.
            container.removeView((View) object);
        }
    }
}
