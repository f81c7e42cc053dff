/*
 * Loads bitmaps into ImageViews by URL, checking a process-wide memory cache first, then a disk
 * cache keyed by the MD5 of the URL, then the network. Network loads run as FutureTasks on a
 * shared three-thread pool. Each ImageView is mapped to its most recent task, so an older request
 * for the same view is cancelled or its result ignored. A finished task writes the bitmap to both
 * caches and posts back through the handler, which redisplays only if the task is still the view's
 * latest.
 */
package com.fenvetix.qcodeapp.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.LruCache;
import android.widget.ImageView;

import com.fenvetix.qcodeapp.common.WeakHandler;
import com.zaltevio.face.utilities.backend.HashUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 *图片缓存
 */
public class ImageCache implements WeakHandler.MessageCallback {
    private ACache aCache;
    /**
     * Shared by every instance and sized in bytes through sizeOf, so the 80 * 1024 * 1024 limit
     * means 83,886,080 bytes of bitmap data, not a count of entries.
     */
    private static LruCache<String,Bitmap> mCache;
    private static ExecutorService mThreadPool;
    private static Handler mHandler;
    /**
     * Keyed by view and holding the Future of the last network load started for it; a missing
     * entry means no load is pending or its result is no longer wanted.
     */
    private static final Map<ImageView,Future<?>> mTaskTags=new LinkedHashMap<>();

    /**
     * The memory cache, pool and handler are created on the first construction and reused
     * afterwards, while the disk cache is fetched per instance from the given context.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public ImageCache(Context context) {
        int availUsedMemSize;
        if(mCache==null){
            availUsedMemSize=80*1024*1024;
            mCache=new LruCache<String, Bitmap>(availUsedMemSize){
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
        aCache=ACache.get(context);
        if(mThreadPool==null){
            mThreadPool= Executors.newFixedThreadPool(3);
            // The handler is bound to the instance that first created the pool; here it is used to
            // post runnables, not to deliver messages.
            mHandler =new WeakHandler(this);
        }
    }

    /**
     * A cache hit removes the view's task entry, so any download still in flight for this view
     * fails the identity check and does not overwrite the image.
     */
    public void display(ImageView iv,String url){
        Bitmap bitmap=mCache.get(url);
        if(bitmap!=null){
            mTaskTags.remove(iv);
            iv.setImageBitmap(bitmap);
        }else {//从内存缓存没有拿到，从本地缓存拿
            bitmap=loadBitmapFromLocal(url);
            if(bitmap!=null){
                mTaskTags.remove(iv);
                iv.setImageBitmap(bitmap);
            }else {//如果本地没有，从网络拿
                loadBitmapFromNet(iv,url);
            }
        }
    }

    /**
     * Messages are ignored; download results come back through posted runnables instead.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Downloads one URL for one view. mFuture must be set before the task runs, because both
     * posted callbacks compare it with the view's current entry to tell whether this task is still
     * the latest.
     */
    private class ImageLoadTask implements Runnable{
        private final String mUrl;
        private final ImageView iv;
        private Future<?> mFuture;

        private ImageLoadTask(ImageView iv, String mUrl) {
            this.mUrl = mUrl;
            this.iv = iv;
        }

        @Override
        public void run() {
            //完成网络请求，获得bitmap
            HttpURLConnection connection=null;
            try {
                connection= (HttpURLConnection) new URL(mUrl).openConnection();
                connection.setConnectTimeout(30*1000);
                connection.setReadTimeout(30*1000);
                connection.connect();
                int responseCode = connection.getResponseCode();
                // Any other status code skips decoding and caching, but the finally block still
                // disconnects and clears the entry.
                if(200==responseCode){
                    InputStream in=connection.getInputStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    write2Local(mUrl,bitmap);
                    // If another task already cached a bitmap for this URL, that bitmap is kept
                    // rather than replaced.
                    if(mCache.get(mUrl)==null){
                        mCache.put(mUrl,bitmap);

                    }
                    // Runs on the handler's thread. There, display finds the bitmap in memory and,
                    // on that hit, removes the view's entry.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mTaskTags.get(iv)==mFuture){
                                display(iv,mUrl);
                            }
                        }
                    });
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally {
                if(connection!=null){
                    connection.disconnect();
                }
                // Posted after the success callback, so it runs after it. It clears the entry only
                // if no newer load has replaced it, for example after an exception or a non-200
                // response.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mTaskTags.get(iv)==mFuture){
                            mTaskTags.remove(iv);
                        }
                    }
                });
            }
        }
    }

    /**
     * A load still running for the same view is cancelled with interruption. The FutureTask
     * wrapper exists before execution, so its identity can be stored both in the task and in the
     * map.
     */
    private void loadBitmapFromNet(ImageView iv, String url){
        Future<?> submit = mTaskTags.get(iv);
        if(submit!=null&&!submit.isCancelled()&&!submit.isDone()){
            submit.cancel(true);
        }
        ImageLoadTask task = new ImageLoadTask(iv, url);
        FutureTask<Void> future = new FutureTask<Void>(task, null);
        task.mFuture = future;
        mThreadPool.execute(future);
        mTaskTags.put(iv,future);
    }

    private Bitmap loadBitmapFromLocal(String url) {
        Bitmap bitmap = null;
        try {
            // The key is the MD5 of the URL, matching write2Local. A hashing error is printed and
            // yields null, which sends display on to the network.
            bitmap = aCache.getAsBitmap(HashUtil.MD5.md5(url));
        } catch (HashUtil.MD5.Md5EncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void write2Local(String url, Bitmap bitmap){
        try {
            aCache.put(HashUtil.MD5.md5(url),bitmap);
        } catch (HashUtil.MD5.Md5EncodingException e) {
            e.printStackTrace();
        }
    }

}
