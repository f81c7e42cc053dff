/*
 * Runs one upgrade check on the looper of whichever thread calls run(). It fetches the main config
 * bundle, or reuses the local copy when URLs did not come from the server. It then either replays
 * the previous download round through DownloadProcessor or walks the "config" children of the main
 * entity. Children whose type() is 1 are fetched at once with verifyListener, and their own
 * "config" children are checked in finishCheck; other children are queued on DownloadProcessor.
 * pendingEntities holds the type-1 children still outstanding, and when it empties the handler
 * posts DownloadProcessor to download the queue.
 */
package com.fenvetix.platform.core.bundle;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenvetix.foundation.util.FileUtils2;

/**
 * BundleUpgrade检测程序, 单实例, 校验main实体及各子实体的有效性{相应的文件是否存在, 文件签名是否正确},
 * 先校验main实体, 并下载对应的更新包{如果需要的话}, 然后解压校验配置文件main.upgrade, 更新对应的下载清单,
 * 最后校验所有子实体有效性, 并下载对应的更新包, 当所有子实体校验完成, 输出所有实体的下载结果, 即完成一次检测.
 */
class BundleChecker implements Runnable {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BundleChecker instance;

    /**
     * Type-1 children of the main entity whose check has not ended yet. It is filled in
     * checkEntities and emptied by the runnable that verifyListener.onEnd posts, and both run on
     * the handler thread.
     */
    private List<BundleInfo> pendingEntities = new ArrayList<>();

    /**
     * Bound to the looper of the thread that ran run(), so run() must execute before any
     * listener's onEnd posts to it.
     */
    private Handler handler;

    /**
     * 主实体下载完成后的回调
     */
    private BundleDownloadTask.DownloadListener checkListener = new BundleDownloadTask.DownloadListener() {
        @Override
        void onSuccess(File file, BundleInfo entity) {
            boolean isNewDownload = false;
            // Only a non-empty file counts; a complete download is committed first, and
            // discardDownload runs for any non-empty file either way.
            if (file != null && file.length() != 0) {
                if (BundleUpgradeManager.getInstance().getMainEntity().isDownloaded()) {
                    BundleUpgradeManager.getInstance().
                            getMainEntity().commitDownload();
                    isNewDownload = true;
                }
                BundleUpgradeManager.getInstance().getMainEntity().discardDownload();
            }
            // A null file (the local path in run()) or an empty one leaves the flag false, so
            // onEnd will try to replay the last round.
            BundleUpgradeManager.getInstance().getMainEntity().isNewDownload = isNewDownload;
        }

        @Override
        void onEnd(final BundleInfo entity) {
            //通过检测线程的handler执行后续处理
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When restoreFailed returns true, the saved round is rerun without
                        // checking any child; with a new main download it clears the saved state
                        // and returns false, so every child is checked afresh.
                        if (DownloadProcessor.getInstance().restoreFailed(entity.isNewDownload)) {
                            DownloadProcessor.getInstance().run();
                        } else {
                            checkEntities(BundleUpgradeManager.getInstance().getMainEntity());
                        }
                    } catch (Exception e) {
                        // A JSONException from malformed main config JSON ends up here and is only
                        // logged.
                        BundleLog.error(e.getMessage(), e);
                    }
                }
            });
        }
    };

    /**
     * 分支校验与下载完成后的回调
     */
    private BundleDownloadTask.DownloadListener verifyListener = new BundleDownloadTask.DownloadListener() {
        @Override
        void onSuccess(File file, BundleInfo entity) {
            // A failed or incomplete download commits nothing, but onEnd still follows.
            if (file != null && file.length() != 0 && entity.isDownloaded()) {
                entity.commitDownload();
            }
        }

        @Override
        void onEnd(final BundleInfo entity) {
            //通过检测线程的handler执行后续处理
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Removing first lets finishCheck's emptiness test count this child as
                        // done before it checks the child's own children.
                        pendingEntities.remove(entity);
                        finishCheck(entity);
                    } catch (Exception e) {
                        BundleLog.error(e.getMessage(), e);
                    }
                }
            });
        }
    };

    private BundleChecker() {
    }

    public static BundleChecker getInstance() {
        if (instance == null) {
            synchronized (BundleChecker.class) {
                if (instance == null) {
                    instance = new BundleChecker();
                }
            }
        }

        return instance;
    }

    @Override
    public void run() {
        // run() needs a thread with a looper, such as a HandlerThread, because the handler is
        // built from it.
        Looper looper = Looper.myLooper();
        BundleLog.error("------- [ BundleUpgrade module start check upgrade ! Looper: " + looper + " ] -------");
        handler = new Handler(looper);

        // Clears the queues and reloads last round's saved results, which restoreFailed reads in
        // checkListener.onEnd.
        DownloadProcessor.getInstance().reset();

        BundleInfo entity = BundleUpgradeManager.getInstance().getMainEntity();

        // A missing file or a missing directory each trigger prepare(), so when both are missing
        // prepare runs twice.
        if (!entity.exists()) {
            entity.prepare();
        }
        if (!entity.hasDirectory()) {
            entity.prepare();
        }
        // Without a server URL map nothing is fetched; the listener gets the same onStart,
        // onSuccess, onEnd sequence a real download gives, with a null file.
        if (UrlConfig.getInstance().urlFromServer) {
            BundleDownloadTask.create(entity).download(checkListener);
        } else {
            checkListener.onStart(entity);
            checkListener.onSuccess(null, entity);
            checkListener.onEnd(entity);
        }
    }

    /**
     * @param entity 主实体
     * @throws JSONException
     */
    private void checkEntities(BundleInfo entity) throws JSONException {
        // Each key under "config" is a child tag; with no "config" object the iterator is null, no
        // child is checked and the downloads are posted at once.
        JSONObject config = new JSONObject(entity.getJsonString()).
                optJSONObject("config");
        Iterator<String> iterator = config == null ? null : config.keys();

        // Drops leftovers from an earlier check before new children are collected.
        pendingEntities.clear();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            // getSubEntity gives null when the tag has no JSON object node, and such keys are
            // skipped.
            BundleInfo sub = BundleUpgradeManager.getInstance().getSubEntity(entity.tag, key);

                if (sub == null) {
                    continue;
                }

                // Type-1 children are only collected here and are checked after every other child
                // has been queued.
                if (sub.type() == 1) {
                    pendingEntities.add(sub);
                } else {
                    checkEntity(sub);
                }
        }

        // This local name shadows the field, so the loop and the isEmpty test below read a
        // snapshot taken before any child has ended.
        List<BundleInfo> pendingEntities = new ArrayList<>(this.pendingEntities);

        for (int i = 0; i <  pendingEntities.size(); i++) {
           checkEntity( pendingEntities.get(i));
        }

        // With no aggregate bundle to wait for, the downloads start now.
        if (pendingEntities.isEmpty()) {
            handler.post(DownloadProcessor.getInstance());
        }
    }

    private void finishCheck(BundleInfo entity) throws JSONException {
        // Reads the finished child's own "config" node; getSubEntity resolves each key through
        // that child's node in the main config.
        JSONObject config = new JSONObject(entity.getJsonString())
                .optJSONObject("config");
        Iterator<String> iterator = config == null ? null : config.keys();

        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            checkEntity(BundleUpgradeManager.getInstance()
                    .getSubEntity(entity.tag, key));
        }

        // Only the call that empties pendingEntities posts the download round, so it starts once,
        // after the last type-1 child ends.
        if (pendingEntities.size() == 0) {
            BundleLog.error("------- [ BundleUpgrade module finish check upgrade ! ] -------");
            handler.post(DownloadProcessor.getInstance());//进行等待一轮下载
        }
    }

    /**
     * A false validateEntity means a fetch was already scheduled, so nothing more is done here.
     */
    private void checkEntity(BundleInfo entity) {
        if (entity == null) {
            return;
        }

        if (!validateEntity(entity)) {
            return;
        }

        if (entity.type() == 1) {
            if (entity.needsUpdate()) {
                BundleDownloadTask.create(entity).download(verifyListener);
            } else {
                // Calling onEnd directly still posts the removal and finishCheck, so an up-to-date
                // type-1 child has its children checked too.
                verifyListener.onEnd(entity);
            }
        } else {
            if (entity.needsUpdate()) {
                DownloadProcessor.getInstance().addTask(entity);
            }
        }
    }

    /**
     * @param entity
     * @return true 校验通过, false 校验未通过并已安排下载
     */
    private boolean validateEntity(BundleInfo entity) {
        // A missing file that cannot be prepared, or a failed signature, schedules a fetch: type-1
        // entities download now, so their onEnd later runs finishCheck, and the others wait in
        // DownloadProcessor's queue.
        if (!checkFileExists(entity)) {
            if (entity.type() == 1) {
                BundleDownloadTask.create(entity).download(verifyListener);
            } else {
                DownloadProcessor.getInstance().addTask(entity);
            }
            return false;
        }

        if (!verifySignature(entity)) {
            if (entity.type() == 1) {
                BundleDownloadTask.create(entity).download(verifyListener);
            } else {
                DownloadProcessor.getInstance().addTask(entity);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns true when the file exists or prepare() succeeds; a null entity is logged and gives
     * false.
     */
    private boolean checkFileExists(BundleInfo entity) {
        boolean result = false;

        if (entity == null) {
            BundleLog.error(FileUtils2.formatMessage("Method validateFile("
                    + "BundleEntity == null)", BundleChecker.class.getName()));
        } else {
            File file = entity.getFile();

            if (file.exists()) {
                result = true;
            } else {
                try {
                    if (!entity.prepare()) {
                        FileUtils2.deleteFile(file);
                        // A failed prepare leaves no partial file behind and marks the entity
                        // NewFile, as an exception from prepare does below.
                        entity.status = BundleInfo.Status.NewFile;
                        return result;
                    }
                } catch (Exception e) {
                    BundleLog.error(FileUtils2.formatMessage(e.getMessage(),
                            BundleChecker.class.getName()));
                    entity.status = BundleInfo.Status.NewFile;
                    return result;
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Entities with verifySign false pass without any check.
     */
    private boolean verifySignature(BundleInfo entity) {
        boolean result = true;
        if (entity.verifySign) {
            BundleLog.error("check sign "
                            + "BundleEntity[" + entity.toString() + "]"
            );
            result = BundleSignVerifier.verifySign(entity.getFile());
            if (!result) {
                FileUtils2.deleteFile(entity.getDownloadFile());
                // checkFileExists may call prepare() again here to choose between the two invalid
                // statuses.
                entity.status = checkFileExists(entity) ? BundleInfo.Status.
                        InvalidateButExistFile : BundleInfo.Status.
                        InvalidateAndNotExistFile;
            }
        }

        return result;
    }

}
