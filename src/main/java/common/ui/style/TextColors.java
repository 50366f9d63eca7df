/*
 * Both values are parsed once at class load into packed ARGB ints for setTextColor.
 */
package common.ui.style;

import android.graphics.Color;

/**
 * Text colors of a checked and an unchecked list item.
 */
public class TextColors {
    public static final int CHECKED_COLOR = Color.parseColor("#2F7BF6");
    public static final int UNCHECKED_COLOR = Color.parseColor("#333333");
}
