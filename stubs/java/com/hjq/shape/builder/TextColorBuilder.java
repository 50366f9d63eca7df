// Stand-in for ShapeView (com.hjq.shape, not served): sets a text view's text colour. Only the
// members the app calls.
package com.hjq.shape.builder;

import android.widget.TextView;

public class TextColorBuilder {
    private final TextView view;
    private int textColor;

    /**
     * Starts from the view's colour, not ShapeView's XML attributes.
     */
    public TextColorBuilder(TextView view) {
        this.view = view;
        this.textColor = view.getCurrentTextColor();
    }

    public TextColorBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    public void intoTextColor() {
        view.setTextColor(textColor);
    }
}
