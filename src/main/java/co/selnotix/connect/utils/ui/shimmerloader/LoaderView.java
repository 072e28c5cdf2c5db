/*
 * Package-private contract a shimmer loader view meets: a value-set check, a redraw, and taking
 * the rectangle Paint.
 */
package co.selnotix.connect.utils.ui.shimmerloader;

import android.graphics.Paint;

interface LoaderView {

    boolean valueSet();

    void invalidate();

    void setRectColor(Paint rect);
}
