package com.zaltevio.face.utilities.algorithms;

/**
 * Where a face was found in a captured image, in pixels.
 */
public class DetectedRect {
    public int left;
    public int top;
    public int width;
    public int height;
}
