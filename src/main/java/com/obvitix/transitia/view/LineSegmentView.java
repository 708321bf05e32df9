package com.obvitix.transitia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * The vertical route line beside a stop row: the half above the row's middle in the upper colour,
 * the half below in the lower colour (they differ where the route changes line). An edge that is
 * switched off stops the line at the middle, as for the first or last stop of a route.
 */
public class LineSegmentView extends View {

    /** Which parts of the line a row shows: above, below, both, or a plain pass-through line. */
    public enum LineSegmentType {
        TOP,
        BOTTOM,
        LINE,
        TOP_AND_BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @ColorInt
    private int upperColor = Color.GRAY;
    @ColorInt
    private int lowerColor = Color.GRAY;
    private boolean enableUpperEdge = true;
    private boolean enableLowerEdge = true;

    public LineSegmentView(Context context) {
        this(context, null);
    }

    public LineSegmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getUpperColor() {
        return upperColor;
    }

    public void setUpperColor(@ColorInt int color) {
        upperColor = color;
        invalidate();
    }

    public int getLowerColor() {
        return lowerColor;
    }

    public void setLowerColor(@ColorInt int color) {
        lowerColor = color;
        invalidate();
    }

    public boolean getEnableUpperEdge() {
        return enableUpperEdge;
    }

    public void setEnableUpperEdge(boolean enable) {
        enableUpperEdge = enable;
        invalidate();
    }

    public boolean getEnableLowerEdge() {
        return enableLowerEdge;
    }

    public void setEnableLowerEdge(boolean enable) {
        enableLowerEdge = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineWidth = 3 * getResources().getDisplayMetrics().density;
        float left = (getWidth() - lineWidth) / 2f;
        float right = left + lineWidth;
        float middle = getHeight() / 2f;
        if (enableUpperEdge) {
            paint.setColor(upperColor);
            canvas.drawRect(left, 0f, right, middle, paint);
        }
        if (enableLowerEdge) {
            paint.setColor(lowerColor);
            canvas.drawRect(left, middle, right, getHeight(), paint);
        }
    }
}
