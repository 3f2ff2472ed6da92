// Stands in for materialish-progress's ProgressWheel (com.pnikosis.materialishprogress): a spinning arc of
// the given bar width, drawn on Android's Canvas.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The colour is fixed here; the library reads matProg_barColor from XML.
        paint.setColor(0xFF3A6FF7);
        paint.setStrokeWidth(4);
    }

    public void setBarWidth(int barWidth) {
        paint.setStrokeWidth(barWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = paint.getStrokeWidth();
        box.set(w, w, getWidth() - w, getHeight() - w);
        canvas.drawArc(box, angle, 270, false, paint);
        angle = (angle + 12) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
