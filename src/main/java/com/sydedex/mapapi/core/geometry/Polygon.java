package com.sydedex.mapapi.core.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed polygon given by its corners in order.
 */
public class Polygon {

    final List<double[]> points = new ArrayList<>();

    public void addPoint(double x, double y) {
        points.add(new double[]{x, y});
    }

    public int size() {
        return points.size();
    }
}
