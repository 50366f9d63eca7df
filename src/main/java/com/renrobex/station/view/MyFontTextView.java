/*
 * Text view that, when built with one or two constructor arguments, loads a font file from the app
 * assets and applies it as its typeface. The loaded typeface sits in a static field, so each such
 * construction reads the file again and replaces the reference shared by all instances.
 */
package com.renrobex.station.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyFontTextView extends AppCompatTextView {

    private static Typeface typeface;
    private static String fontFileName = "Helvetica.ttc";

    public MyFontTextView(Context context) {
        super(context);
        typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
        setTypeface(typeface);
    }

    /**
     * The single-argument and two-argument constructors load and apply the asset font; the
     * three-argument constructor keeps the inherited typeface.
     */
    public MyFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
        setTypeface(typeface);
    }

    public MyFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
