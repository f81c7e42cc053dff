package com.sydedex.mapapi.core;

/**
 * Conversions of the E6 values that {@link GeoPoint} keeps. With Web Mercator they are
 * microdegrees; with the custom planar projection they are the map units themselves.
 */
public class CoordinateUtil {

    /** Set by the projection when it is chosen; true for Web Mercator. */
    public static boolean isMercator = true;

    public static double fromE6(long value) {
        return isMercator ? value / 1000000D : value;
    }
}
