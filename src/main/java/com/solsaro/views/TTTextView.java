/*
 * TextView that reports whether its text, drawn on one line with its own paint, is wider than its
 * width minus horizontal padding.
 */
package com.solsaro.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述: 可判断内容是否超出可用宽度的TextView
 */
public class TTTextView extends TextView {
    public TTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTTextView(Context context) {
        super(context);
    }

    public TTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TTTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public int getAvailableWidth(){
        // For example, a view 200 px wide with 10 px padding on each side leaves 180 px. Before
        // layout the width is 0.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public boolean isOverFlowed(){
        Paint paint = getPaint();
        // Measures the whole text as a single line and ignores wrapping.
        float width = paint.measureText(getText().toString());
        return width > getAvailableWidth();
    }
}
