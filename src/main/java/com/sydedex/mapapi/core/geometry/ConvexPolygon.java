package com.sydedex.mapapi.core.geometry;

/**
 * A polygon whose corners, given in order, make a convex shape; the collision test relies on it.
 */
public class ConvexPolygon extends Polygon {
}
