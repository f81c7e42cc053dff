package com.sydedex.mapapi.map;

/**
 * The map engine, of which this library holds only the view state: the size of the map view and
 * its rotation. The renderer itself is not part of this library.
 */
class MapEngine {

    static class MapViewState {
        private final int width;
        private final int height;
        /** Degrees, clockwise. */
        int rotation;

        MapViewState(int width, int height) {
            this.width = width;
            this.height = height;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }
    }
}
