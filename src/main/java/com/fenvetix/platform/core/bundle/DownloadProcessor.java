/*
 * Queues entities that need a download, downloads all of them when run, and sorts each outcome
 * into successList or failureList. When the last pending task ends, the lists and totalCount are
 * saved, a sticky DownloadResult is posted on EventBus, and BundleService is stopped. At the next
 * check, reset reloads the saved lists and restoreFailed decides whether to reuse them: when the
 * saved round is complete and consistent, only its failures are queued again and run keeps the old
 * total. pendingTasks is locked on itself in addTask, removeTask and reset.
 */
package com.fenvetix.platform.core.bundle;

import com.fenvetix.platform.app.App;

import java.io.File;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

import com.fenvetix.foundation.util.PreferencesUtils;

/**
 * 各更新包解析与校验完成后, 注册并输出检测结果. 单例, 对有需求的文件进行下载, 并将下载结果保存为文件, 在下一次检测启动时, 尝试读取，并恢复上次下载失败的.
 */
class DownloadProcessor implements Runnable {

    private static volatile DownloadProcessor instance;

    private static final String FAILURE_FILE = "failure.dat";
    private static final String SUCCESS_FILE = "success.dat";
    private static final String TOTAL_COUNT_KEY = "BundleUpgrade_Last_Total_Count_Key";

    /**
     * 等待下载列表
     */
    private final Vector<BundleInfo> pendingTasks = new Vector<BundleInfo>();

    /**
     * 成功下载列表
     */
    private final Vector<BundleInfo> successList = new Vector<BundleInfo>();

    /**
     * 下载失败列表
     */
    private final Vector<BundleInfo> failureList = new Vector<BundleInfo>();
    /**
     * 总下载数量
     */
    private int totalCount;
    /**
     * 是否重试过
     */
    private boolean retried;
    /**
     * 更新包下载监听器
     */
    private BundleDownloadTask.DownloadListener downloadListener = new BundleDownloadTask.DownloadListener() {
        @Override
        void onStart(BundleInfo entity) {
            BundleLog.error("----[start download " + entity.bundleName + "]----");
        }

        @Override
        void onSuccess(File file, BundleInfo entity) {

            // A null or empty file, or an incomplete download, goes to onFailure, which discards
            // the partial download.
            if (file != null && file.length() != 0 && entity.isDownloaded()) {
                    successList.add(entity);
                    BundleLog.error("    [success download " + entity.bundleName + "]");
            }else{
                onFailure(entity);
            }
        }

        @Override
        void onFailure(BundleInfo entity) {
            entity.discardDownload();
            failureList.add(entity);
            BundleLog.error("    [failure download " + entity.bundleName + "]");
        }

        @Override
        void onEnd(BundleInfo entity) {
            BundleLog.error("----[end download " + entity.bundleName + "]----");
            // The onEnd of the last pending task ends the round through finishIfIdle.
            removeTask(entity);
        }
    };

    private DownloadProcessor() {
    }

    public static DownloadProcessor getInstance() {
        if (instance == null) {
            synchronized (DownloadProcessor.class) {
                if (instance == null) {
                    instance = new DownloadProcessor();
                }
            }
        }

        return instance;
    }

    public void addTask(BundleInfo entity) {
        synchronized (pendingTasks) {
            pendingTasks.add(entity);
        }
    }

    public void removeTask(BundleInfo entity) {
        synchronized (pendingTasks) {
            pendingTasks.remove(entity);
            // Runs under the pendingTasks lock, on the download callback's thread, so the result
            // is saved and posted from there.
            finishIfIdle();
        }
    }

    /**
     * Loading after the clear leaves the lists holding only last round's saved entries.
     */
    public void reset() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
            successList.clear();
            failureList.clear();
            loadResults();
        }
    }

    /**
     * An empty queue ends the round; called from run, this happens before totalCount is
     * recomputed.
     */
    private boolean finishIfIdle() {
        if (pendingTasks.size() == 0) {
            saveResults();
            BundleLog.error("DownloadProcessor finish total<" + totalCount +
                    "> - success list size <" + successList.size() +
                    "> - failure list size <" + failureList.size() + ">");
            EventBus.getDefault().postSticky(new DownloadResult(totalCount, successList, failureList));
            BundleService.stop();
            return true;
        }

        return false;
    }

    /**
     * 初次启动下载时，恢复失败的任务
     *
     * @param newDownload 是否有新下载的文件
     * @return true 直接重新运行下载，false 需重新检测。
     */
    boolean restoreFailed(boolean newDownload) {
        // Every rejecting path clears the saved state and returns false so the checker rechecks.
        // With a saved total of 5, 3 successes still downloaded and 2 failures, the 2 failures are
        // queued again and true is returned.
        if (newDownload) {
            totalCount = 0;
            successList.clear();
            failureList.clear();
            retried = false;
            return false;
        }

        int success = successList.size();
        int failure = failureList.size();

        // A round with nothing saved, or with no success at all, is not reused.
        if (totalCount == 0 || success == 0) {
            totalCount = 0;
            successList.clear();
            failureList.clear();
            retried = false;
            return false;
        }

        // Saved lists must add up to the total; 3 successes and 1 failure against a total of 5 is
        // rejected.
        if (totalCount != success + failure) {
            totalCount = 0;
            successList.clear();
            failureList.clear();
            retried = false;
            return false;
        }

        Vector<BundleInfo> swap = new Vector<BundleInfo>(successList);

        for (BundleInfo entity : swap) {
            // One success whose download is gone invalidates the whole saved round.
            if (!entity.isDownloaded()) {
                totalCount = 0;
                successList.clear();
                failureList.clear();
                retried = false;
                return false;
            }
        }

        // With no failures the queue stays empty, so run ends at once and posts the saved result
        // again.
        if (failure == 0) {
            retried = true;
            return true;
        }

        swap = new Vector<BundleInfo>(failureList);

        for (BundleInfo info : swap) {
            addTask(info);
        }

        failureList.clear();
        retried = true;
        return true;
    }

    private void saveResults() {
        File successStorage = ObjectFiles.openStorageFile(SUCCESS_FILE);
        File failureStorage = ObjectFiles.openStorageFile(FAILURE_FILE);
        ObjectFiles.writeObject(successStorage, successList);
        ObjectFiles.writeObject(failureStorage, failureList);
        PreferencesUtils.put(App.getInstance().getApplicationContext(), TOTAL_COUNT_KEY, totalCount);
    }

    private void loadResults() {
        File successStorage = ObjectFiles.openStorageFile(SUCCESS_FILE);
        File failureStorage = ObjectFiles.openStorageFile(FAILURE_FILE);
        Vector<BundleInfo> success = (Vector<BundleInfo>) ObjectFiles.readObject(successStorage);
        Vector<BundleInfo> failure = (Vector<BundleInfo>) ObjectFiles.readObject(failureStorage);
        // A missing count reads as 0, which restoreFailed treats as no usable round.
        totalCount = PreferencesUtils.getWithDefault(App.getInstance(), TOTAL_COUNT_KEY, 0);

        if (success != null && success.size() != 0) {
            successList.addAll(success);
        }

        if (failure != null && failure.size() != 0) {
            failureList.addAll(failure);
        }
    }

    @Override
    public void run() {
        BundleLog.error("------ DownloadProcessor start ------");

        if (finishIfIdle()) {
            return;
        }

        // Iterates over a copy because downloadListener.onEnd removes entries from pendingTasks.
        Vector<BundleInfo> swap = new Vector<BundleInfo>(pendingTasks);
        // A retried round keeps the saved total, e.g. 5 with 2 re-queued tasks, so the posted
        // result still counts the whole round.
        totalCount = retried ? totalCount : swap.size();

        for (BundleInfo entity : swap) {
            entity.download(downloadListener);
        }
    }

}
