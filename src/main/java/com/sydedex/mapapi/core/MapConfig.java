/*
 * Holds the map projection as process-wide state, Web Mercator by default.
 */
package com.sydedex.mapapi.core;

/**
 * Process-wide map settings.
 */
public class MapConfig {

    public static GeoPoint.EnumMapProjection projectionType = GeoPoint.EnumMapProjection.projection_900913;
}
