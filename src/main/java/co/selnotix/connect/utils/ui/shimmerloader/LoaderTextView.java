package co.selnotix.connect.utils.ui.shimmerloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows a grey placeholder bar until it is given text.
 */
public class LoaderTextView extends AppCompatTextView implements LoaderView {

    private Paint rectPaint;

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(LoaderConstant.COLOR_DEFAULT_GRADIENT);
    }

    @Override
    public boolean valueSet() {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public void setRectColor(Paint rect) {
        rectPaint = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (valueSet()) {
            super.onDraw(canvas);
        } else {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), LoaderConstant.CORNER_DEFAULT,
                    LoaderConstant.CORNER_DEFAULT, rectPaint);
        }
    }
}
