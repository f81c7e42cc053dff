package com.sydedex.mapapi.map;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * Projection settings of a map. A center of 0 or below and a zoom level below 0 keep the
 * projection's own value; the cut direction and origin are always taken (Web Mercator's by
 * default).
 */
class MapProjectionSetting {
    double dCenterLatY;
    double dCenterLongX;
    double dMaxResolution;
    GeoPoint.EnumMapProjection enumProjectionType = GeoPoint.EnumMapProjection.projection_900913;
    int iCutDirection;
    double dCutOrignalX = -20037508.34;
    double dCutOrignalY = 20037508.34;
    int iMinZoomLevel = -1;
    int iMaxZoomLevel = -1;
    int iCurZoomLevel = -1;
}
