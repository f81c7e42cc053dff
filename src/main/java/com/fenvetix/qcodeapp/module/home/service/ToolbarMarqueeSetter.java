package com.fenvetix.qcodeapp.module.home.service;

import android.content.Context;

import com.fenvetix.platform.widget.MarqueeToolbar;

/**
 * Contract for setting up the marquee on a MarqueeToolbar, with a flag for an overlapping effect
 * and a Context.
 */
public interface ToolbarMarqueeSetter {
    void setupMarquee(MarqueeToolbar marqueeToolbar, boolean needOverlappingEffect,Context context);
}
