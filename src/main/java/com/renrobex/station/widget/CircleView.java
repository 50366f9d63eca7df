package com.renrobex.station.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that paints a filled circle behind its text, in the default color unless
 * setCircleColor changes it.
 */
public class CircleView extends AppCompatTextView {

    private Paint paint;
    private int circleColor = Color.parseColor("#a2a9af");


    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        // Drawing reads only the paint, so the new color must be copied onto it before
        // invalidating.
        paint.setColor(circleColor);
        this.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Integer division happens before widening, so a 51 by 40 view gets radius 20, centered at
        // (25, 20).
        float radio = Math.min(width, height) / 2;
        canvas.drawCircle(width / 2, height / 2, radio, paint);
        // Called after the circle so the text is painted over it.
        super.draw(canvas);

    }
}
