/*
 * Static helpers for checks on the camera, permissions and the hosting Activity, for reading the
 * app's version, for installed-package and device-brand checks, for opening a market page, and for
 * setting up and tearing down a WebView. The private constructor leaves the class to its static
 * methods, which keep no shared state and work only on the Context, Activity or WebView passed in.
 * Several methods are aliases that just return the result of checkCameraPermission or
 * getVersionCode.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * 权限、设备和应用信息检查
 */
public class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * 是否可以去申请相机权限：页面仍然存在且设备有摄像头。没有摄像头时提示并返回false
     */
    public static boolean checkCameraPermission(Activity activity) {
        // A null, finishing or destroyed activity returns false before the feature check, so the
        // Toast below is only shown on a live activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // FEATURE_CAMERA_ANY counts a front, back or external camera.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(activity, "未检测到可用的摄像头", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns exactly what checkCameraPermission returns, as do the next three methods.
     */
    public static boolean checkPermission(Activity activity) {
        return checkCameraPermission(activity);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return checkCameraPermission(activity);
    }

    public static boolean hasPermission(Activity activity) {
        return checkCameraPermission(activity);
    }

    public static boolean isGranted(Activity activity) {
        return checkCameraPermission(activity);
    }

    /**
     * 所有权限是否都已授予
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        // The loop stops at the first permission not granted. An empty array skips the loop and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从Context(包括ContextWrapper)中找到所属的Activity，找不到返回null
     */
    public static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so the inner check finds it while unwrapping. For
        // example, a ContextThemeWrapper around an Activity yields the Activity on the second
        // pass. A base context that is not a wrapper ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 只有依附在未结束的Activity上才能弹窗
     */
    public static boolean canShowDialog(Context context) {
        Activity activity = findActivity(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 当前应用的versionCode，读取失败返回0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package details. Only the deprecated versionCode field is
            // read, which the annotation covers.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isHuawei() {
        // The comparisons ignore case, so "HUAWEI" or "Honor" also match. The manufacturer is
        // checked for huawei and the brand for huawei or honor.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * 打开应用市场的应用详情页。marketPackage为空时由系统选择市场；指定的市场打不开时再交给系统选择
     */
    public static void openAppMarket(Context context, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Setting the package limits the intent to that one market app.
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A failure with a named market retries once with null. That retry has no market to
            // fall back on and shows the Toast if it also fails, so the recursion goes at most one
            // level deep.
            if (TextUtils.isEmpty(marketPackage)) {
                Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
                return;
            }
            openAppMarket(context, appPackage, null);
        }
    }

    /**
     * 网页设置：开启JS和DOM存储，页面内跳转不打开外部浏览器
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Never-allow mode blocks http resources on an https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 销毁网页，先从父布局移除避免泄漏
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // The view is detached from its parent before destroy, so the layout no longer holds it.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 当前应用的versionName，读取失败返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is returned as an empty string, the same as a failed lookup.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
