/*
 * ListView that caps its height from the screen height of its host Activity and replaces whatever
 * height constraint the parent passed. If the context is not an Activity or the lookup fails, the
 * exception is caught and the parent's spec is used unchanged.
 */
package com.renrobex.station.widget.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ListView;

public class CustomHeightListView extends ListView {
    private Context context;

    public CustomHeightListView(Context context) {
        this(context, null);
    }

    public CustomHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {//此try为增强代码的健壮性
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int screenHeight = metrics.heightPixels;
            // 80% of the screen height minus 200 px; for example, a 1920 px screen gives 1536 -
            // 200 = 1336.
            int maxHeight = (int) (screenHeight * 0.8 - 200);//该高度期望不超过机器屏幕
            // AT_MOST lets a short list stay smaller than the cap instead of being stretched to
            // it.
            int expandSpec = MeasureSpec.makeMeasureSpec(maxHeight
            , MeasureSpec.AT_MOST);
            heightMeasureSpec = expandSpec;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
