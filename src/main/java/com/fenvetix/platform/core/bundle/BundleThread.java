/*
 * Runs a looper thread named BundleUpgradeManager.TAG and logs timestamped lines when the looper
 * starts and ends.
 */
package com.fenvetix.platform.core.bundle;

import android.os.HandlerThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class BundleThread extends HandlerThread {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    BundleThread() {
        super(BundleUpgradeManager.TAG);
    }

    @Override
    public void run() {
        BundleLog.error("============= [ " + BundleUpgradeManager.TAG + " module start ! <" + timestamp() + "> ] =============");
        // Blocks while the looper runs, so the end line is logged only after the looper quits.
        super.run();
        BundleLog.error("============= [ " + BundleUpgradeManager.TAG + " module end ! <" + timestamp() + "> ] =============");
    }

    @Override
    public synchronized void start() {
        // Starting only from NEW makes repeat calls a no-op instead of an
        // IllegalThreadStateException.
        if (getState() == Thread.State.NEW) {
            super.start();
        }
    }

    private String timestamp() {
        return format.format(new Date());
    }

}
