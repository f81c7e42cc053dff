/*
 * Periodically finds bundles under the main bundle's config tree that are not installed and
 * announces them. start() schedules run() on a scheduled pool. run() installs the main bundle if
 * needed and walks its config into pendingUpgrades. If anything is found, it shuts the pool down,
 * stops BundleCheckService and posts a sticky UpgradeEvent. After shutdown, scheduling is rejected
 * and the exception is swallowed, so later start() calls schedule nothing.
 */
package com.fenvetix.platform.core.bundle;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

final class BundleUpgrader implements Runnable {
    private static volatile BundleUpgrader instance;

    private final ScheduledExecutorService executor =
            Executors.newScheduledThreadPool(3, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "BundleUpgrade");
                }
            });
    private ScheduledFuture scheduledTask;

    /**
     * Cleared at the start of each run; UpgradeEvent copies it, so a later clear leaves a posted
     * event intact.
     */
    private final Vector<BundleInfo> pendingUpgrades = new Vector<>();

    /**
     * Defaults to 600 seconds (ten minutes) and is read only when start() schedules.
     */
    int checkIntervalSeconds = 10 * 60;

    public static BundleUpgrader getInstance() {
        if (instance == null) {
            synchronized (BundleUpgrader.class) {
                if (instance == null) {
                    instance = new BundleUpgrader();
                }
            }
        }
        return instance;
    }

    private BundleUpgrader() {
    }

    public synchronized void start() {
        // Cancelling first keeps repeated start() calls from stacking several schedules.
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
        try {
            if (!executor.isTerminated()) {
                // The first run comes after 100 s, then one every checkIntervalSeconds; at the
                // default 600 that is 100 s, 700 s, 1300 s. A non-positive interval throws
                // IllegalArgumentException, which is swallowed and leaves nothing scheduled.
                scheduledTask = executor.scheduleAtFixedRate(this, 100, checkIntervalSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        try {
            pendingUpgrades.clear();
            BundleInfo bundleInfo = BundleUpgradeManager.getInstance().getMainEntity();
            if (! bundleInfo.isInstalled()) {
                bundleInfo.install();
            }
            collectUpgrades(bundleInfo);
            if (pendingUpgrades.size() != 0) {
                // Shutting down stops further periodic runs once upgrades are found, so the event
                // is posted once.
                executor.shutdown();
                BundleCheckService.stop();
                // Sticky, so a subscriber that registers later still receives the event.
                EventBus.getDefault().postSticky(new UpgradeEvent(pendingUpgrades));
            }
        } catch (Exception e) {
            BundleLog.error(e.getMessage(), e);
        }
    }

    private void collectUpgrades(BundleInfo bundleInfo) throws JSONException {
        JSONObject data = new JSONObject(bundleInfo.getContent());
        JSONObject config = data.optJSONObject("config");
        if (config == null) return;
        Iterator<String> iterator = config.keys();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            BundleInfo info = BundleUpgradeManager.getInstance().getSubEntity(bundleInfo.tag, key);
            // Keys with no matching sub entity are skipped.
            if (info == null) continue;
            // type 1 holds further bundles in its own config
            if (info.type() == 1) {
                collectUpgrades(info);
            } else if (! info.isInstalled()) {
                pendingUpgrades.add(info);
            }
        }
    }
}
