package com.sydedex.mapapi.core;

/**
 * Parameters of a map source: its tile schema.
 */
public class MapParam {

    public TileSchema tileSchema;

    /**
     * How the tiles are cut: resolution at level 0, the cut origin in projected units and the row
     * direction (0 rows run down from the origin, 1 they run up).
     */
    public static class TileSchema {
        public double maxResolution = 156543.0339;
        public int cutDirection;
        public double cutOriginX = -20037508.34;
        public double cutOriginY = 20037508.34;
    }
}
