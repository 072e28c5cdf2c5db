/*
 * Package-private defaults for the shimmer loader: no gradient, an RGB(245,245,245) gradient
 * colour, zero corner radius, and weights bounded to 0 through 1.
 */
package co.selnotix.connect.utils.ui.shimmerloader;

import android.graphics.Color;

class LoaderConstant {

    public static final boolean USE_GRADIENT_DEFAULT = false;
    public static final int COLOR_DEFAULT_GRADIENT  = Color.rgb(245, 245, 245);
    public static final int CORNER_DEFAULT = 0;

    public static final float MIN_WEIGHT = 0.0f;
    public static final float MAX_WEIGHT = 1.0f;
}
