/*
 * Fragment base that reports each visible period to AVAnalytics, starting on resume and ending on
 * pause. Reports are keyed by the concrete subclass's simple name, so each subclass is counted
 * separately.
 */
package com.fenvetix.qcodeapp.common;

import com.avos.avoscloud.AVAnalytics;
import com.fenvetix.platform.app.CompatFragment;

public class TrackedFragment extends CompatFragment {
    @Override
    public void onPause() {
        super.onPause();
        AVAnalytics.onFragmentEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart(this.getClass().getSimpleName());
    }
}
