package com.sydedex.mapapi.map;

/**
 * The map engine's view state: the size of the map view and its rotation. The renderer itself is
 * not part of this library.
 */
class MapEngine {

    final MapViewState viewState;

    MapEngine(MapViewState viewState) {
        this.viewState = viewState;
    }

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
