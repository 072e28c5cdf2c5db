/*
 * Extension helpers that switch a view's interactive state together with a card's tint and
 * opacity, tint view backgrounds, toggle visibility and raise the soft keyboard. Overloads taking
 * Int expect color resource ids resolved through ContextCompat. String overloads expect strings
 * Color.parseColor understands, such as #RRGGBB.
 */
package co.selnotix.connect.utils.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

fun View.makeViewClickableWithColors(
    isClickable: Boolean,
    container: CardView,
    isntClickableColor: Int,
    isClickableColor: Int
) {

    // The receiver gets the enabled and click state, but the tint and alpha go to container, which
    // may be a different view, e.g. a card wrapping this button.
    this.isClickable = isClickable
    this.isEnabled = isClickable
    this.isLongClickable = isClickable

    if (isClickable) {
        container.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this.context,
                isClickableColor
            )
        )
        container.alpha = 1f
    } else {
        container.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this.context,
                isntClickableColor
            )
        )
        container.alpha = .5f
    }
}

fun View.makeViewClickableWithColors(
    isClickable: Boolean,
    container: CardView,
    isntClickableColor: String,
    isClickableColor: String
) {
    this.isClickable = isClickable
    this.isEnabled = isClickable
    this.isLongClickable = isClickable

    if (isClickable) {
        // Color.parseColor throws IllegalArgumentException on an unrecognized string, and nothing
        // in this overload catches it.
        container.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(isClickableColor))
        container.alpha = 1f
    } else {
        container.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(isntClickableColor))
        container.alpha = .5f
    }
}

fun View.tintBackgroundColor(mContext: FragmentActivity, color: Int) {
    // On API 21 and below the background drawable itself is color-filtered with SRC_ATOP, which
    // needs a non-null background; newer versions set backgroundTintList instead.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
        this.background.setColorFilter(
            ContextCompat.getColor(mContext, color),
            PorterDuff.Mode.SRC_ATOP
        )
    } else {
        this.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(mContext, color))
    }
}

fun View.tintBackgroundColor(color: String) {
    try {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            this.background.setColorFilter(
                Color.parseColor(color),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            this.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(color))
        }

    } catch (e: Exception) {
        // A bad color string is only printed, leaving the previous background unchanged.
        e.printStackTrace()
    }
}

fun FragmentActivity.showKeyboard(view: EditText) {
    // Focus comes first because showSoftInput targets the focused view; SHOW_IMPLICIT marks the
    // request as not directly made by the user.
    view.requestFocus()
    val imm =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout, unlike INVISIBLE.
    this.visibility = View.GONE
}
