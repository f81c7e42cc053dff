/*
 * Classifies a colour as light or dark by its weighted perceived brightness.
 */
package com.fenvetix.koalaui.widget.materialedittext;

import android.graphics.Color;

public class ColorUtils {

    /**
     * sqrt(0.241R² + 0.691G² + 0.068B²) above 130 counts as light: white gives 255, pure red about
     * 125 (dark).
     */
    public static boolean isLightColor(int color) {

        // perceived brightness of the color
        double brightness = Math.sqrt(
                Color.red(color) * Color.red(color) * 0.241 +
                        Color.green(color) * Color.green(color) * 0.691 +
                        Color.blue(color) * Color.blue(color) * 0.068);

        return brightness > 130.0;
    }
}
