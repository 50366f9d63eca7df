// Stand-in for EasyGuideView (com.yuyh.easyguideview, not served): a first-use guide laid over an
// activity. It dims the screen except for holes around the highlighted views, shows the given
// tip views at their offsets, reports taps on the highlights and, if asked to, closes on any
// tap. Only the members the app calls.
package com.yuyh.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yuyh.library.support.OnStateChangedListener;

import java.util.ArrayList;
import java.util.List;

public class EasyGuide {
    /** Shape code for a rectangular hole (HShape.RECTANGLE); other codes get a circle. */
    private static final int RECTANGLE = 1;
    private static final int DIM_COLOR = 0xAA000000;

    private final Activity activity;
    private final List<View> highlights;
    private final List<Integer> shapes;
    private final List<View> views;
    private final List<RelativeLayout.LayoutParams> params;
    private final boolean dismissAnyWhere;
    private OnStateChangedListener listener;
    private GuideLayout layout;

    private EasyGuide(Builder builder) {
        activity = builder.activity;
        highlights = builder.highlights;
        shapes = builder.shapes;
        views = builder.views;
        params = builder.params;
        dismissAnyWhere = builder.dismissAnyWhere;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        layout = new GuideLayout(activity);
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view, params.get(i));
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) layout.getParent()).removeView(layout);
        layout.removeAllViews();
        layout = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public boolean isShowing() {
        return layout != null && layout.getParent() != null;
    }

    /** The overlay: draws the dim layer with its holes and holds the tip views. */
    private class GuideLayout extends RelativeLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /** The highlighted view's bounds in this overlay's coordinates. */
        private RectF boundsOf(View view) {
            int[] own = new int[2];
            int[] other = new int[2];
            getLocationInWindow(own);
            view.getLocationInWindow(other);
            float left = other[0] - own[0];
            float top = other[1] - own[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(DIM_COLOR);
            for (int i = 0; i < highlights.size(); i++) {
                RectF r = boundsOf(highlights.get(i));
                if (shapes.get(i) == RECTANGLE) {
                    canvas.drawRect(r, clearPaint);
                } else {
                    float radius = Math.max(r.width(), r.height()) / 2f;
                    canvas.drawCircle(r.centerX(), r.centerY(), radius, clearPaint);
                }
            }
            canvas.restoreToCount(save);
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (View view : highlights) {
                    if (boundsOf(view).contains(event.getX(), event.getY()) && listener != null) {
                        listener.onHeightlightViewClick(view);
                    }
                }
                if (dismissAnyWhere) {
                    dismiss();
                }
            }
            return true;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> highlights = new ArrayList<>();
        private final List<Integer> shapes = new ArrayList<>();
        private final List<View> views = new ArrayList<>();
        private final List<RelativeLayout.LayoutParams> params = new ArrayList<>();
        private boolean dismissAnyWhere = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addHightArea(View view, int shape) {
            highlights.add(view);
            shapes.add(shape);
            return this;
        }

        /** Places the view with its left/top edge at (offX, offY) in the overlay. */
        public Builder addView(View view, int offX, int offY, RelativeLayout.LayoutParams params) {
            params.leftMargin = offX;
            params.topMargin = offY;
            views.add(view);
            this.params.add(params);
            return this;
        }

        public Builder dismissAnyWhere(boolean dismissAnyWhere) {
            this.dismissAnyWhere = dismissAnyWhere;
            return this;
        }

        public EasyGuide build() {
            return new EasyGuide(this);
        }
    }
}
