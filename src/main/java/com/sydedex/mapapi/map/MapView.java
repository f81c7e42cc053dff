package com.sydedex.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

/**
 * What the map view offers this package: rotating screen points about its center and the holder
 * of its zoom buttons (0 and 1 zoom out, 2 and 3 zoom in).
 */
class MapView {

    interface OnZoomButtonClickListener {
        void onZoomButtonClick(int index);
    }

    static class ZoomButtonHolder {
        final View[] buttons = new View[4];
        boolean zoomIn;
        OnZoomButtonClickListener listener;
    }

    /** Rotates (x, y) by angle radians about center into out. */
    static void rotatePoint(float x, float y, PointF out, Point center, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double dx = x - center.x;
        double dy = y - center.y;
        out.x = (float) (center.x + dx * cos - dy * sin);
        out.y = (float) (center.y + dx * sin + dy * cos);
    }
}
