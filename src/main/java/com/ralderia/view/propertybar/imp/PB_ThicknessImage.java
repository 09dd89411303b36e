package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The property bar's preview of a line width: a dot of that width, in points at the screen's
 * density, in the chosen colour.
 */
class PB_ThicknessImage extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mThickness = 1;

    PB_ThicknessImage(Context context) {
        super(context);
    }

    public void setColor(int color) {
        mPaint.setColor(0xFF000000 | color);
        invalidate();
    }

    void setThickness(float thickness) {
        mThickness = thickness;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(mThickness * getResources().getDisplayMetrics().density, Math.min(getWidth(), getHeight())) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
