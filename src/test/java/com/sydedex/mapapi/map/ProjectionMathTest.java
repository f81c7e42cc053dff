/*
 * Checks ProjectionMath against a 600x400 view with default projection settings, whose default
 * center the assertions place in Beijing at zoom 10. It round-trips the center through screen and
 * geographic coordinates and covers the screen with 256 px tiles. It also checks convex polygon
 * collision in PolygonCollision, including a case that a bounding-box overlap alone would get
 * wrong.
 */
package com.sydedex.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.geometry.ConvexPolygon;
import com.sydedex.mapapi.core.geometry.Polygon;
import com.sydedex.mapapi.core.geometry.PolygonCollision;
import com.sydedex.mapapi.map.TileManager.TileIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ProjectionMathTest {

    /**
     * Each call builds a fresh view state, so a rotated projection shares nothing with an
     * unrotated one.
     */
    private ProjectionMath projection(int rotation) {
        MapEngine.MapViewState state = new MapEngine.MapViewState(600, 400);
        state.rotation = rotation;
        ProjectionMath math = new ProjectionMath(state);
        math.setProjectionSetting(new MapProjectionSetting());
        return math;
    }

    @Test
    public void projectsAndCoversTheScreenWithTiles() {
        ProjectionMath math = projection(0);
        // Zoom 0 resolution in metres per pixel, halved at each zoom level: 156543.0339 / 2^10 at
        // zoom 10.
        assertEquals(156543.0339 / 1024, math.resolutions[10], 1e-9);
        // Beijing in Web Mercator, and back to degrees through the screen.
        assertEquals(12957272.58, math.centerPoint.getX(), 1);
        assertEquals(4853843.27, math.centerPoint.getY(), 1);
        // The screen center (300, 200) must map back to the center point.
        GeoPoint back = math.screenToGeo(new PointF(300, 200), math.centerPoint, math.centerScreenPoint,
                math.resolutions[10], math.bounds);
        assertEquals(39.91669, back.getLatitudeE6() / 1e6, 1e-4);
        assertEquals(116.39716, back.getLongitudeE6() / 1e6, 1e-4);

        ArrayList<TileIndex> tiles = math.getVisibleTiles(math.centerPoint, 10, 600, 400);
        Set<String> seen = new HashSet<>();
        for (TileIndex t : tiles) {
            assertTrue("duplicate tile", seen.add(t.x + "/" + t.y));
            // A 256 px tile overlaps the screen when its left edge is above -256 and below 600;
            // rows are checked the same way against 400.
            assertTrue(t.screenPoint.x + 256 > 0 && t.screenPoint.x < 600);
            assertTrue(t.screenPoint.y + 256 > 0 && t.screenPoint.y < 400);
        }
        // 600x400 px needs 3 or 4 columns and 2 or 3 rows of 256 px tiles.
        assertTrue(tiles.size() >= 6 && tiles.size() <= 12);
        TileIndex center = math.getCenterTileIndex();
        // Worked example: (116.39716 + 180) / 360 * 1024 ≈ 843.07 gives column 843. The Mercator y
        // of 39.917° gives (1 - 0.2422) / 2 * 1024 ≈ 387.97, so row 387, counted from the top.
        assertEquals(843, center.x);
        assertEquals(387, center.y);

        // A rotated map needs at least the tiles of the unrotated one around its center.
        assertTrue(projection(45).getVisibleTiles(math.centerPoint, 10, 600, 400).size() >= tiles.size());
    }

    @Test
    public void convexPolygonsCollide() {
        Polygon a = square(0, 0, 2);
        assertTrue(PolygonCollision.check(a, square(1, 1, 2)).intersects());
        // This square spans x 3 to 5, which leaves a gap of one unit after the first square.
        assertFalse(PolygonCollision.check(a, square(3, 0, 2)).intersects());
        // Bounding boxes overlap, but a diagonal edge separates the triangles.
        Polygon t1 = new ConvexPolygon();
        t1.addPoint(0, 0); t1.addPoint(2, 0); t1.addPoint(0, 2);
        Polygon t2 = new ConvexPolygon();
        t2.addPoint(2, 2); t2.addPoint(1.5, 2); t2.addPoint(2, 1.5);
        // t1's long edge lies on x + y = 2, while every vertex of t2 has x + y ≥ 3.5. Projecting
        // onto the diagonal separates them even though their boxes overlap.
        assertFalse(PolygonCollision.check(t1, t2).intersects());
    }

    /**
     * Vertices are added in order around the square, starting at (x, y).
     */
    private static Polygon square(double x, double y, double size) {
        Polygon p = new ConvexPolygon();
        p.addPoint(x, y); p.addPoint(x + size, y); p.addPoint(x + size, y + size); p.addPoint(x, y + size);
        return p;
    }
}
