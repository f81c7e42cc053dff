/*
 * Support fragment that returns its host as an LKLCompatActivity, or null when it is detached or
 * the host is another activity type.
 */
package com.fenvetix.platform.app;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class CompatFragment extends Fragment {

    @Nullable
    public final LKLCompatActivity getCompatActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof LKLCompatActivity)) {
            return null;
        }
        return (LKLCompatActivity) activity;
    }
}
