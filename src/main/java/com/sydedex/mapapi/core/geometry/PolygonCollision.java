/*
 * check runs the edge test with each polygon's edges in turn and wraps the result in an immutable
 * object; both passes must find no gap for an intersection.
 */
package com.sydedex.mapapi.core.geometry;

import java.util.List;

/**
 * Separating-axis test of two convex polygons: they are apart when their projections on the
 * normal of some edge do not overlap. Touching counts as intersecting.
 */
public class PolygonCollision {

    private final boolean intersects;

    private PolygonCollision(boolean intersects) {
        this.intersects = intersects;
    }

    public boolean intersects() {
        return intersects;
    }

    public static PolygonCollision check(Polygon a, Polygon b) {
        return new PolygonCollision(!hasSeparatingAxis(a.points, b.points) && !hasSeparatingAxis(b.points, a.points));
    }

    private static boolean hasSeparatingAxis(List<double[]> edges, List<double[]> other) {
        // The modulo pairs the last corner with the first, so the closing edge is tested too.
        int n = edges.size();
        for (int i = 0; i < n; i++) {
            double[] p = edges.get(i);
            double[] q = edges.get((i + 1) % n);
            // (dy, -dx) is perpendicular to edge p→q; for p=(0,0) and q=(1,0) the normal is
            // (0,-1). It is not normalized, which is fine because only the order of projections
            // matters.
            double nx = q[1] - p[1];
            double ny = p[0] - q[0];
            double[] r1 = project(edges, nx, ny);
            double[] r2 = project(other, nx, ny);
            // Strict comparison means ranges that share an endpoint do not count as separated,
            // which is why touching polygons intersect.
            if (r1[1] < r2[0] || r2[1] < r1[0]) {
                return true;
            }
        }
        return false;
    }

    private static double[] project(List<double[]> points, double nx, double ny) {
        // An empty list yields min greater than max, which the test above treats as separated, so
        // an empty polygon never intersects.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double[] p : points) {
            double d = p[0] * nx + p[1] * ny;
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        return new double[]{min, max};
    }
}
