/*
 * Rescales display density so layouts treat the screen as 450 dp wide, and provides unit
 * conversions and a font-scale reset. adaptDensity decides whether an activity needs adapting and
 * hands off to setCustomDensity. On its first call, setCustomDensity records the original
 * densities in static fields and registers a callback that refreshes the scaled density after
 * configuration changes. The new values go into both the activity's and the application's
 * DisplayMetrics. The conversion helpers read those metrics, so they return adapted results once
 * an activity has been adapted.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.renrobex.station.App;

import java.lang.reflect.Method;

/**
 * 屏幕适配方案
 * 关键点
 * @link setCustomDensity(Activity activity, DisplayMetrics displayMetrics)
 *      初始的适配方案
 * @link resetFontScale(Context context)
 *     重置字体大小
 */
public  class ScreenAdapter {
    /**
     * Zero means no activity has been adapted yet, and setCustomDensity uses it as its first-run
     * marker.
     */
    private static float baseDensity = 0;
    private static   float baseScaledDensity = 0;
    /**
     * Called from the configuration callback. The new value only affects the font ratio on the
     * next setCustomDensity call.
     */
    public static float setScaledDensity( float ss) {
        baseScaledDensity =  ss;
        return baseScaledDensity;
    }

    public static void adaptDensity( Activity activity){
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Float remainder test: the activity is adapted only when its pixel width is not a whole
        // multiple of density. For example, 1080 px at density 3.0 leaves 0 and is skipped, while
        // at 2.75, 1080 % 2.75 is 2, so the activity is adapted.
        if(displayMetrics.widthPixels%displayMetrics.density!=0){
            setCustomDensity(activity,displayMetrics);
        }
        String densityStr = "";
        densityStr = densityStr + displayMetrics.widthPixels;
        densityStr = densityStr + displayMetrics.heightPixels;
    }

    public static void resetFontScale(Context context) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Above Android M, the density is also restored to the device's initial DPI, read by
        // reflection. On M and below, only the font scale is reset, and updateConfiguration is
        // skipped when the scale is already 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (resources.getConfiguration().fontScale != 1) {
                configuration.fontScale = 1;
            }

            int initialDensityDpi = getInitialDisplayDensity();
            // getInitialDisplayDensity returns -1 when reflection fails, and densityDpi is then
            // left unchanged.
            if (initialDensityDpi > 0) {
                configuration.densityDpi = initialDensityDpi;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else if (resources.getConfiguration().fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
     public static float dpToPx(Context context,float dp) {
        return applyDimension(context,dp, TypedValue.COMPLEX_UNIT_DIP);
    }

    private static float applyDimension(Context context,float value, int unit) {
        // Reads the context's current DisplayMetrics, so once setCustomDensity has run, dp and sp
        // conversions use the adapted density and scaled density.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(unit, value, displayMetrics);
    }


    public static float spToPx(Context context,float value) {
        return applyDimension(context,value, TypedValue.COMPLEX_UNIT_SP);
    }

    public static float pxToDp(Context context,float value){
        float density = context.getResources().getDisplayMetrics().density;
        return value / density;
    }


    @SuppressLint("PrivateApi")
    public static int getInitialDisplayDensity() {
        try {
            // Reaches the window manager service through the hidden WindowManagerGlobal class by
            // reflection. Any failure, such as the method being absent or blocked by the platform,
            // is printed, and -1 is returned.
            Class<?> windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClazz.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object iwmObj = getWindowManagerServiceMethod.invoke(windowManagerGlobalClazz);
            Method getInitialDisplayDensityMethod = iwmObj.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            return (int) getInitialDisplayDensityMethod.invoke(iwmObj, Display.DEFAULT_DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }



    public static Point getScreenSize(Activity activity) {
        Point size = new Point();

        // Display.getSize exists from API 13 (HONEYCOMB_MR2). Older devices fall back to the
        // deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getSize(size);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        return size;
    }




    /**
     * 获取屏幕高宽
     *
     * @param context
     * @return
     */
public static Point getDisplaySize(Context context) {
    WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point point = new Point();
    display.getSize(point);
    return point;
}
    /**
     *
     * @param activity
     * @param displayMetrics
     */

    private static void setCustomDensity(Activity activity, DisplayMetrics displayMetrics) {


        // Runs once per process. The baseline must capture the unmodified metrics before they are
        // overwritten below, and the callback is registered only on this first call.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
             activity.getApplication().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    // Refreshes only the baseline scaled density, from the App instance's current
                    // metrics. It does not re-apply the densities.
                    if (configuration != null && configuration.fontScale > 0) {
                        ScreenAdapter.setScaledDensity(App.instance().getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        // 以450dp的屏幕宽度为基准
        float targetDensity = displayMetrics.widthPixels / 450f;
        // Keeps the user's font scale as a ratio over the new density. For example, a 1080 px
        // width gives targetDensity 1080 / 450 = 2.4; a baseline ratio of 1.15 then gives 2.4 ×
        // 1.15 = 2.76, and densityDpi becomes (int)(160 × 2.4) = 384.
        float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);

        /**
         * 屏幕方向——横向或竖向、分辨率——宽（widthPixels）、高（heightPixels）、
         * 屏幕密度——densityDpi（120/160/240/320）、
         * 屏幕密度（0.75 / 1.0 / 1.5 / 2.0）——density、
         * 字体缩放比例——scaledDensity。
         */

        //设置目标的屏幕属性值，用于修改各级属性值
        displayMetrics.density = targetDensity;
        // Overwrites the activity's metrics in place. The application's metrics receive the same
        // three values below, so views inflated from either context measure alike.
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        Application application = activity.getApplication();
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
    }


}
