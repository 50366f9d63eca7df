/*
 * Static helpers that load an image path into an ImageView through Glide, taking the request
 * manager from an Activity, a Fragment or a Context. Each public load method hands off to one of
 * three private loaders: a circle-cropped loader, a rounded-corner loader with a placeholder
 * resource, and a rounded-corner loader with a placeholder Drawable. Each loader ignores a null
 * ImageView and shows the placeholder directly when the path is empty. Otherwise it starts a Glide
 * request that uses the shared 300 ms cross-fade.
 */
package app.verify.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载工具类
 */
public class ImageLoader2 {

    private ImageLoader2() {
        // 工具类，禁止实例化
    }

    public static void loadImage(@NonNull Activity activity, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        // Passing the Activity to Glide.with ties the request's lifecycle to that screen.
        loadImageInternal(activity, Glide.with(activity), imageView, imagePath, placeholderResId);
    }

    @Deprecated
    public static void loadImageWithContext(Context context, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        loadImageInternal(context, Glide.with(context), imageView, imagePath, placeholderResId);
    }

    /**
     * requestManager must be non-null. context is used only to build the thumbnail request.
     */
    private static void loadImageInternal(Context context, @NonNull RequestManager requestManager, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        if (imageView == null) {
            return;
        }
        // A null or empty path skips Glide entirely: no request starts, and the placeholder
        // resource is set at once.
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        // The placeholder, also circle-cropped, loads as a thumbnail. It shows in the same round
        // shape until the real image cross-fades in.
        requestManager.load(imagePath)
                .thumbnail(buildPlaceholderRequest(context, placeholderResId))
                .transition(createCrossFadeOptions())
                .circleCrop()
                .into(imageView);
    }

    public static void loadFragmentImage(@NonNull Fragment fragment, ImageView imageView, String imagePath, @DrawableRes int placeholderResId) {
        // fragment.getContext() feeds only the thumbnail request. The main request follows the
        // Fragment through Glide.with(fragment).
        loadImageInternal(fragment.getContext(), Glide.with(fragment), imageView, imagePath, placeholderResId);
    }

    public static void loadRoundedImage(@NonNull Activity activity, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        loadRoundedInternal(activity, Glide.with(activity), imageView, imagePath, placeholderResId, radius);
    }


    public static void loadDrawableImage(@NonNull Activity activity, ImageView imageView, String imagePath, Drawable drawable, int radius) {
        loadDrawableInternal(activity, Glide.with(activity), imageView, imagePath, drawable, radius);
    }

    @Deprecated
    public static void loadRoundedImageWithContext(Context context, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        loadRoundedInternal(context, Glide.with(context), imageView, imagePath, placeholderResId, radius);
    }

    /**
     * Unlike the circular loader, the placeholder goes through Glide's placeholder(), with no
     * thumbnail request and no circle crop.
     */
    private static void loadRoundedInternal(Context context, @NonNull RequestManager requestManager, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        // Only a positive radius adds the RoundedCorners transform. A radius of 0, or a negative
        // one such as -4, takes the else branch and loads the image untransformed.
        if (radius > 0) {
            RequestOptions rounded = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            requestManager.load(imagePath)
                    .placeholder(placeholderResId)
                    .apply(rounded)
                    .transition(createCrossFadeOptions())
                    .into(imageView);
        } else {
            requestManager.load(imagePath)
                    .placeholder(placeholderResId)
                    .transition(createCrossFadeOptions())
                    .into(imageView);
        }
    }


    /**
     * Same flow as loadRoundedInternal, but the placeholder is a Drawable instance. With an empty
     * path it is set directly, and a null Drawable then clears the view.
     */
    private static void loadDrawableInternal(Context context, @NonNull RequestManager requestManager, ImageView imageView, String imagePath, Drawable placeholderDrawable, int radius) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageDrawable(placeholderDrawable);
            return;
        }
        if (radius > 0) {
            RequestOptions rounded = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            requestManager.load(imagePath)
                    .placeholder(placeholderDrawable)
                    .apply(rounded)
                    .transition(createCrossFadeOptions())
                    .into(imageView);
        } else {
            requestManager.load(imagePath)
                    .placeholder(placeholderDrawable)
                    .transition(createCrossFadeOptions())
                    .into(imageView);
        }
    }


    public static void loadFragmentRounded(@NonNull Fragment fragment, ImageView imageView, String imagePath, @DrawableRes int placeholderResId, int radius) {
        loadRoundedInternal(fragment.getContext(), Glide.with(fragment), imageView, imagePath, placeholderResId, radius);
    }


    /**
     * Built with Glide.with(context), not the caller's request manager. It circle-crops the
     * placeholder so that it matches the circleCrop on the main image.
     */
    private static RequestBuilder<Drawable> buildPlaceholderRequest(Context context, @DrawableRes int placeholderResId) {
        return Glide.with(context)
                .load(placeholderResId)
                .apply(new RequestOptions().circleCrop());
    }

    public static DrawableTransitionOptions createCrossFadeOptions() {
        // Builds a new options object on each call: a 300 ms DrawableCrossFadeFactory with
        // cross-fade enabled, used by every loader in this class.
        return DrawableTransitionOptions.withCrossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build());
    }
}
