package app.verify.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import o.e.a.d;
import o.e.a.i;
import o.e.a.j_2;
import o.e.a.n.m.c.w_2;
import o.e.a.n.m.e.c;
import o.e.a.r.h;

/**
 * 图片加载工具类
 */
public class ImageLoader2 {

    private ImageLoader2() {
        // 工具类，禁止实例化
    }

    /**
     * Returns at once when the ImageView is null. A null or empty path shows the placeholder and
     * starts no request.
     */
    public static void loadImage(@NonNull Activity activity, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        loadImageInternal(activity, d.B(activity), imageView, imagePath, placeholderResId);
    }

    /**
     * Same as loadImage, but takes a plain Context instead of an Activity.
     */
    @Deprecated
    public static void loadImageWithContext(Context context, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        loadImageInternal(context, d.D(context), imageView, imagePath, placeholderResId);
    }

    /**
     * The empty-path branch sets the placeholder synchronously, so it replaces whatever the view
     * showed before. The placeholder request is always built from the Context, not from the passed
     * requestManager.
     */
    private static void loadImageInternal(Context context, @NonNull j_2 requestManager, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        requestManager.q(imagePath)
                .C1(buildPlaceholderRequest(context, placeholderResId))
                .E1(createCrossFadeOptions())
                .l()
                .j1(imageView);
    }

    /**
     * The fragment's context is passed on as it is, and only the placeholder request uses it.
     */
    public static void loadFragmentImage(@NonNull Fragment fragment, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        loadImageInternal(fragment.getContext(), d.F(fragment), imageView, imagePath, placeholderResId);
    }

    public static void loadRoundedImage(@NonNull Activity activity, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        loadRoundedInternal(activity, d.B(activity), imageView, imagePath, placeholderResId, radius);
    }


    public static void loadDrawableImage(@NonNull Activity activity, ImageView imageView, String imagePath, Drawable drawable, int radius) {
        loadDrawableInternal(activity, d.B(activity), imageView, imagePath, drawable, radius);
    }

    @Deprecated
    public static void loadRoundedImageWithContext(Context context, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        loadRoundedInternal(context, d.D(context), imageView, imagePath, placeholderResId, radius);
    }

    /**
     * A radius of 0 or below skips the rounding step. Unlike loadImageInternal, the placeholder
     * resource id goes straight onto the request instead of through a separate request.
     */
    private static void loadRoundedInternal(Context context, @NonNull j_2 requestManager, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        if (radius > 0) {
            h rounded = h.T0(new w_2(radius));
            requestManager.q(imagePath)
                    .x0(placeholderResId)
                    .a(rounded)
                    .E1(createCrossFadeOptions())
                    .j1(imageView);
        } else {
            requestManager.q(imagePath)
                    .x0(placeholderResId)
                    .E1(createCrossFadeOptions())
                    .j1(imageView);
        }
    }


    /**
     * Follows the same rules as loadRoundedInternal, but with a Drawable placeholder. An empty
     * path sets that drawable directly, even if it is null.
     */
    private static void loadDrawableInternal(Context context, @NonNull j_2 requestManager, ImageView imageView, String imagePath, Drawable placeholderDrawable, int radius) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageDrawable(placeholderDrawable);
            return;
        }
        if (radius > 0) {
            h rounded = h.T0(new w_2(radius));
            requestManager.q(imagePath)
                    .y0(placeholderDrawable)
                    .a(rounded)
                    .E1(createCrossFadeOptions())
                    .j1(imageView);
        } else {
            requestManager.q(imagePath)
                    .y0(placeholderDrawable)
                    .E1(createCrossFadeOptions())
                    .j1(imageView);
        }
    }


    public static void loadFragmentRounded(@NonNull Fragment fragment, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        loadRoundedInternal(fragment.getContext(), d.F(fragment), imageView, imagePath, placeholderResId, radius);
    }


    /**
     * Builds a separate request just for the placeholder resource, so it gets its own options.
     */
    private static i<Drawable> buildPlaceholderRequest(Context context, @DrawableRes int placeholderResId) {
        return d.D(context)
                .o(placeholderResId)
                .a(new h().l());
    }

    /**
     * Public so that callers can reuse the same cross-fade. Each call builds a new object.
     */
    public static c createCrossFadeOptions() {
        return c.q(new o.e.a.r.l.c.a(300).b(true).a());
    }
}
