package com.sydedex.mapapi.map;

import android.graphics.PointF;

/**
 * Tiles of the map, named by column, row and zoom level.
 */
class TileManager {

    static class TileIndex {
        final int x;
        final int y;
        final int zoom;
        /** Screen position of the tile's top-left corner. */
        PointF screenPoint;

        TileIndex(int x, int y, int zoom) {
            this.x = x;
            this.y = y;
            this.zoom = zoom;
        }
    }
}
