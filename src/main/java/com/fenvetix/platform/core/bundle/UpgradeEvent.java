/*
 * Event that carries a copy of the bundles awaiting upgrade, so later changes to the source vector
 * do not affect it.
 */
package com.fenvetix.platform.core.bundle;

import java.util.Vector;

public final class UpgradeEvent {

    public final Vector<BundleInfo> upgrades = new Vector<BundleInfo>();

    public UpgradeEvent(Vector<BundleInfo> upgrades) {
        this.upgrades.addAll(upgrades);
    }
}
