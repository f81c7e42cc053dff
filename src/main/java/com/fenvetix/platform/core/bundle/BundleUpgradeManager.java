package com.fenvetix.platform.core.bundle;

import android.support.annotation.NonNull;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

import org.json.JSONObject;

import com.fenvetix.foundation.util.StringUtils;

public final class BundleUpgradeManager {

    public static final String TAG = "BundleUpgrade";

    private static volatile BundleUpgradeManager instance;

    private BundleInfo mainEntity = new BundleInfo("main", "main.upgrade.zip",
            "main.upgrade", "assets/config", "config");

    private BundleInstaller installer = new BundleInstaller(mainEntity);

    private UpgradeRequest config;

    private BundleUpgradeManager() {
    }

    /**
     * Single instance of BundleUpgradeManager.
     * <p/>
     * Before configuring upgrade information {@link UpgradeRequest},
     * must have called {@link BundleUpgradeManager#getInstance()} to get
     * BundleUpgradeManager's single instance.
     *
     * @return Single instance of BundleUpgradeManager.
     * @see UpgradeRequest
     */
    public static synchronized BundleUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (BundleUpgradeManager.class) {
                if (instance == null)
                    instance = new BundleUpgradeManager();
            }
        }

        return instance;
    }

    /**
     * An initialization for upgrade module. Installing and starting a startup @see
     * {@link BundleInstaller#run}, {@link BundleService#start()} on background
     * thread pool, and a default callback on UI(main) thread.
     *
     * @param install Installing flag, true using BundleInstaller for installing,
     *                otherwise does nothing.
     * @param config  Upgrade configuration information. {@link UpgradeRequest}
     * @see BundleInstaller
     * @see BundleService
     * @see UpgradeRequest
     * @see BundleInstaller#run
     * @see BundleService#start
     */
    public void upgrade(boolean install, @NonNull UpgradeRequest config) {
        upgrade(install, config, null);
    }

    /**
     * An initialization for upgrade module. Installing and starting a startup @see
     * {@link BundleInstaller#run}, {@link BundleService#start()} on background
     * thread pool, and a custom callback on ui thread.
     *
     * @param install  Installing flag, true using BundleInstaller for installing,
     *                 otherwise does nothing.
     * @param config   Upgrade configuration information. {@link UpgradeRequest}
     * @param callback A callback is executed on main thread after installing
     *                 completed.
     * @see BundleInstaller
     * @see BundleService
     * @see UpgradeRequest
     * @see BundleInstaller#run
     * @see BundleService#start
     */
    public void upgrade(boolean install, @NonNull UpgradeRequest config, Runnable callback) {
        upgrade(install, config, callback, true);
    }

    /**
     * An initialization for upgrade module. Installing and starting a startup @see
     * {@link BundleInstaller#run}, {@link BundleService#start()} on background
     * thread pool, and a custom callback on UI(main) thread.
     *
     * @param install  Installing flag, true using BundleInstaller for installing,
     *                 otherwise does nothing.
     * @param config   Upgrade configuration information. {@link UpgradeRequest}
     * @param callback A callback is executed on main thread after installing
     *                 completed.
     * @param service  Service startup flag, true using {@link BundleService#start()}
     *                 for starting a service to checking upgrade, otherwise does
     *                 nothing.
     * @see BundleInstaller
     * @see BundleService
     * @see UpgradeRequest
     * @see BundleInstaller#run
     * @see BundleService#start
     */
    public void upgrade(boolean install, @NonNull UpgradeRequest config,
                        Runnable callback, boolean service) {
        this.config = config;
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() {
                    if (install) {
                        installer.run();
                    }
                    return null;
                }
            }).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) {
                    if (callback != null) {
                        callback.run();
                    }
                    if (service) {
                        BundleService.start();
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Schedules an upgrade check with a wait time of 600.
     */
    public void checkUpgrade() {
        scheduleCheck(600);
    }

    /**
     * Schedules an upgrade check with the given wait time.
     *
     * @param waitTime Wait time passed to {@link BundleCheckService}.
     */
    public void scheduleCheck(int waitTime) {
        BundleCheckService.startChecking(waitTime);
    }

    /**
     * @return Main entity information.
     * @see BundleInfo
     */
    public BundleInfo getMainEntity() {
        synchronized (this) {
            return mainEntity;
        }
    }

    /**
     * @param tag Entity tag.
     * @return Entity information.
     * @see BundleInfo
     */
    public BundleInfo getEntity(String tag) {
        synchronized (this) {
            return findEntity(tag);
        }
    }

    UpgradeRequest getConfig() {
        return config;
    }

    BundleInfo getSubEntity(@NonNull String parentTag, @NonNull String tag) {
        BundleInfo result = null;

        if (!StringUtils.equals(parentTag, "main")) {
            BundleInfo parent = findEntity(parentTag);

            if (parent == null) {
                BundleLog.error(String.format("In the main.upgrade file , " +
                        "value of '%s' mapping " + "is null.", parentTag));
            } else {
                JSONObject parentJson = parent.getJsonObject();

                if (parentJson == null) {
                    BundleLog.error(String.format("Can not be formatted as " +
                            "JSONObject, value of '%s' mapping in the main.upgrade file.", parentTag));
                } else {
                    JSONObject configNode = parentJson.optJSONObject("config");

                    if (configNode == null) {
                        BundleLog.error(String.format("'config' key is not " +
                                "included in the value of '%s' mapping file.", parentTag));
                    } else {
                        JSONObject entityNode = configNode.optJSONObject(tag);

                        if (entityNode == null) {
                            BundleLog.error(String.format("'%s' key is not " +
                                    "included in the value of '%s' mapping file.", tag, parentTag));
                        } else {
                            result = new BundleInfo(tag, entityNode);
                            result.parentTag = parentTag;
                        }
                    }
                }
            }
        } else {
            result = findEntity(tag);
        }

        return result;
    }

    private BundleInfo findEntity(@NonNull String tag) {
        BundleInfo result = null;
        JSONObject mainJson = getMainEntity().getJsonObject();

        if (mainJson == null) {
            BundleLog.error("main.upgrade == null, can not be formatted as " +
                    "JSONObject.");
        } else {
            JSONObject configNode = mainJson.optJSONObject("config");

            if (configNode == null) {
                BundleLog.error("'config' key is not included in the " +
                        "main.upgrade file.");
            } else {
                JSONObject entityNode = configNode.optJSONObject(tag);
                if (entityNode == null) {
                    BundleLog.error(String.format("'%s' key is not included in the " +
                            "main.upgrade file.", tag));
                } else {
                    result = new BundleInfo(tag, entityNode);
                    result.parentTag = "main";
                }
            }
        }

        return result;
    }

}
