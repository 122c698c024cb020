/*
 * Draws an EditText as a row of equal cells separated by vertical lines, with each typed character
 * centered in its own cell. Line color and width, padding, text color and size, and the cell count
 * come from styled attributes read once in the constructor. onTextChanged caches the text and its
 * length and requests a redraw. onDraw works only from that cache and does not call super.onDraw,
 * so the standard text rendering is not drawn.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.velvetec.main.R;

public class VerifyEditTextView extends AppCompatEditText {

    private Paint paint;

    private RectF bounds;

    private int boxCount;

    private int viewWidth;

    private int viewHeight;

    private int lineColor;

    private int lineWidth;

    private int padding;

    private int textColor;

    private int textSize;

    private String text;

    private int textLength;

    private OnTextChangedListener textChangedListener;

    public VerifyEditTextView(Context context) {
        this(context, null);
    }

    public VerifyEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditTextView, defStyleAttr, 0);
        lineColor = typedArray.getColor(1, Color.BLACK);
        lineWidth = typedArray.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        padding = typedArray.getDimensionPixelSize(2, 0);
        textColor = typedArray.getColor(4, Color.BLACK);
        boxCount = typedArray.getInt(5, 6);
        textSize = typedArray.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        bounds = new RectF(
                (float) 0,
                (float) 0,
                (float) viewWidth,
                (float) viewHeight
        );

        // Example: a 600 px wide view with six cells gives 100 px cells, five dividers at x 100
        // through 500, and the first character centered at x 50.
        float itemWidth = bounds.width() / boxCount;

        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        for (int i = 1; i < boxCount; i++) {
            float itemX = bounds.left + i * itemWidth;
            canvas.drawLine(itemX, 0, itemX, bounds.height(), paint);
        }

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metric = paint.getFontMetrics();
        // This baseline centers the glyphs vertically. The font's top and bottom metrics are
        // measured from the baseline, so subtracting their midpoint from the view's middle puts
        // the text box in the center.
        float start = (bounds.bottom + bounds.top - metric.bottom - metric.top) / 2;

        // textLength stays 0 until the first text change, so text is never read while it is still
        // null.
        for (int i = 0; i < textLength; i++) {
            float start1 = bounds.left + i * itemWidth;
            float textX = start1 + itemWidth / 2;
            canvas.drawText(text.substring(i, i + 1), textX, start, paint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Cached for onDraw; invalidate then schedules a redraw showing the new characters.
        this.text = text.toString();
        this.textLength = text.toString().length();
        invalidate();
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.textChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }
}
