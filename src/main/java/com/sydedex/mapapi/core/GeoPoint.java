package com.sydedex.mapapi.core;

/**
 * A point as y (latitude or northing) and x (longitude or easting), with its E6 values.
 */
public class GeoPoint {

    public enum EnumMapProjection {
        projection_900913, projection_custBeijing54
    }

    private double x;
    private double y;
    private long latitudeE6;
    private long longitudeE6;
    private boolean degrees;

    /**
     * @param degrees true when lat/lon are degrees, whose E6 values are microdegrees; false for
     *                map units, kept as they are
     */
    public GeoPoint(double lat, double lon, boolean degrees) {
        this(lat, lon, toE6(lat, degrees), toE6(lon, degrees));
        this.degrees = degrees;
    }

    public GeoPoint(double y, double x, long latitudeE6, long longitudeE6) {
        this.y = y;
        this.x = x;
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    /** Microdegrees. */
    public GeoPoint(int latitudeE6, int longitudeE6) {
        this(latitudeE6 / 1000000D, longitudeE6 / 1000000D, true);
    }

    private static long toE6(double value, boolean degrees) {
        return degrees ? Math.round(value * 1000000D) : (long) value;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
        this.longitudeE6 = toE6(x, degrees);
    }

    public void setY(double y) {
        this.y = y;
        this.latitudeE6 = toE6(y, degrees);
    }

    public int getLatitudeE6() {
        return (int) latitudeE6;
    }

    public int getLongitudeE6() {
        return (int) longitudeE6;
    }

    public long getlongLatitudeE6() {
        return latitudeE6;
    }

    public long getlongLongitudeE6() {
        return longitudeE6;
    }

    /**
     * In the custom planar projection a point's coordinates are already map units, so the
     * projected point has the same values.
     */
    public GeoPoint toProjected() {
        return new GeoPoint(y, x, latitudeE6, longitudeE6);
    }
}
