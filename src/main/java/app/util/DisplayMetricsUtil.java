/*
 * Converts between pixels and dp using the system display density. The static helpers read
 * Resources.getSystem() on every call, while an instance reads the density once, in its
 * constructor.
 */
package app.util;

import android.content.res.Resources;

public class DisplayMetricsUtil {
    public float density;

    public DisplayMetricsUtil() {
        this.density = Resources.getSystem().getDisplayMetrics().density;

    }



//将像素转化为dp
public static float pxToDp(int value) {
    float density = Resources.getSystem().getDisplayMetrics().density;
    return value/density ;
}
//    密度无关像素（Density-Independent Pixels，
//    简称dp）是一种基于屏幕密度的抽象单位，
//            可以用来描述与屏幕密度无关的元素尺寸，
//    例如文本、图片等。在Android系统中，
//    dp单位通常用于布局文件中控件的大小和边距等。
//    使用dp单位可以使界面元素在不同分辨率、
//            不同密度的屏幕上显示出相同大小，
//    从而提高应用程序的适配性。
//

    public int toPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public float toDp(int px) {
        return px / density;
    }

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
