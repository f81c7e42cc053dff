package com.zaltevio.face.utilities.algorithms;

/**
 * A face found in a captured image. Its callers only tell it from null (no face), so it carries
 * no place.
 */
public class DetectedRect {
}
