package address.picker.core;

import android.graphics.Color;

/**
 * Tab text colors of the address picker.
 */
public class PickerColors {
    public static int normalColor = Color.parseColor("#333333");
    public static int selectedColor = Color.parseColor("#2F7BF6");
}
