/*
 * Draws a voice-level meter: a mic bitmap centered in the view, with mirrored pairs of green bars
 * spreading left and right from it. addVolume keeps a short rolling history of levels and
 * invalidates the view. draw renders the newest level closest to the icon and older ones further
 * out. draw also recomputes barCount from the icon position, which caps how many levels later
 * addVolume calls keep.
 */
package com.renrobex.station.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renrobex.station.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceView extends View {
    private Paint paint;
    /**
     * Starts at 6 to match the six zero levels seeded in init; after the first draw it is replaced
     * by leftLine / 27.
     */
    private int barCount = 6; // 动画柱子个数

    private List<Integer> levels = new ArrayList<>();

    public VoiceView(Context context) {
        super(context);
        init();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true); // 设置抗锯齿，在文本渲染以及路径绘制时起作用
        paint.setStrokeWidth(2);

        // 初始化
        levels.add(0);
        levels.add(0);
        levels.add(0);
        levels.add(0);
        levels.add(0);
        levels.add(0);
    }

    /**
     * Drops the oldest entries until at most barCount - 1 remain, then appends, so the history
     * never exceeds barCount; with barCount 6 and six stored levels, one is removed before the new
     * one is added.
     */
    public synchronized void addVolume(int volume) {
        while (!levels.isEmpty() && levels.size() > barCount - 1) {
            levels.remove(0);
        }
        levels.add(volume);
        this.invalidate();

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        // draw the mic icon
        Bitmap bee = BitmapFactory.decodeResource(this.getResources(), R.drawable.mic);
        // The icon is drawn at two thirds of its bitmap size: a 90 px wide bitmap spans 30 px
        // either side of the center.
        canvas.drawBitmap(bee, new Rect(0, 0, bee.getWidth(), bee.getHeight()),
                new Rect((viewWidth / 2) - (bee.getWidth() / 3), (viewHeight / 2) - (bee.getHeight() / 3), (viewWidth / 2) + (bee.getWidth() / 3), (viewHeight / 2) + (bee.getHeight() / 3)), paint);


        // 横坐标
        int leftLine = viewWidth / 2 - bee.getWidth() / 3;
        int rightLine = viewWidth / 2 + bee.getWidth() / 3;
        // 27 is one 20 px bar plus its 7 px gap, so this is how many bars fit in the space left of
        // the icon.
        barCount = leftLine / 27;
        int itemSpace = 7; //px
        int barWidth = 20; //px

        int minHeight = 40;//px
        int maxHeight = viewHeight - 80;//px

        // Levels are read as percentages, so level 100 adds the full maxHeight; a 280 px tall view
        // gives maxHeight 200 and segment 2.0, and a level of 25 gives barHeight 40 + 50 = 90.
        float segment = maxHeight / 100.0f; //根据百分比计算相对应的高度


        for (int i = 0; i < this.levels.size(); i++) {
            // Bar i sits i bar-plus-gap steps out from the icon edge: i = 0 spans leftLine - 20 to
            // leftLine, i = 1 spans leftLine - 47 to leftLine - 27, and the right side mirrors
            // this from rightLine.
            int leftOffset = barWidth * (1 + i) + (itemSpace * i);
            int rightOffset = leftOffset;
            int leftStartX = leftLine - leftOffset;
            int leftEndX = leftStartX + barWidth;
            int rightEndX = rightLine + rightOffset;
            int rightStartX = rightEndX - barWidth;

            int centerY = viewHeight / 2;

            float barHeight = minHeight;
            // Index size - i - 1 maps i = 0 to the newest level; zero or negative levels keep the
            // minimum height.
            if(this.levels.get(this.levels.size() - i -1 ) <= 0) {
                barHeight = minHeight;
            }else {
                barHeight = minHeight + segment * this.levels.get(this.levels.size() - i -1);
            }

            // barHeight is measured both ways from the vertical center, so a bar is twice as tall:
            // the 90 example spans 50 to 230 in a 280 px view.
            float starteY = centerY - barHeight;
            float endY = centerY + barHeight;

            // 先画左边
            RectF rectF = new RectF(leftStartX, starteY, leftEndX, endY);
            canvas.drawRect(rectF, paint);

            // 再画右边
            rectF = new RectF(rightStartX, starteY, rightEndX, endY);
            canvas.drawRect(rectF, paint);
        }

    }
}
