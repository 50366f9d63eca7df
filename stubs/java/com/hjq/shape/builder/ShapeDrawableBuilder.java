// Stand-in for ShapeView (com.hjq.shape, not served): builds a view's background, a rectangle
// with a fill colour and its own radius per corner, and sets it on the view. The builder keeps
// its settings, so a later call changes only what it sets. Only the members the app calls.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private int solidColor;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    /**
     * Starts from a transparent fill and square corners, whereas ShapeView's builder starts from
     * the shape attributes the view was given in XML.
     */
    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        topRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        view.setBackground(drawable);
    }
}
