package co.selnotix.connect.utils.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText whose text shrinks from the size it was given, so that what is typed always fits its
 * width.
 */
class FontFitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private val maxTextSize = textSize
    private val minTextSize = 8 * resources.displayMetrics.scaledDensity

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        fitText()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitText()
    }

    private fun fitText() {
        val available = width - paddingLeft - paddingRight
        // Not laid out yet (this also covers the calls made while the view is constructed)
        if (available <= 0) return
        val measured = Paint(paint)
        var size = maxTextSize
        measured.textSize = size
        while (size > minTextSize && measured.measureText(text.toString()) > available) {
            size -= 1f
            measured.textSize = size
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
