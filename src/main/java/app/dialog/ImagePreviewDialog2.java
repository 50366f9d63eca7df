/*
 * Shows one image from a URL in a full-screen, transparent dialog with no title. The constructor
 * removes the title and makes the window background transparent before any content exists.
 * onCreate then inflates the layout, stretches the window and starts the Glide load, which resizes
 * the image view once the drawable arrives. Tapping either the image or the close icon dismisses
 * the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImagePreviewDialog2 extends Dialog implements View.OnClickListener {

    private String imageUrl;

    public ImagePreviewDialog2(@NonNull Context context, String imageUrl) {
        super(context, R.style.ImportPhoneDialog);
        this.imageUrl = imageUrl;
        // requestWindowFeature must run before content is set, which is why it sits in the
        // constructor rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stretches the window to the full screen in both directions, and returns without change when
     * the window or its attributes are missing.
     */
    private void adjustFullScreen(){
        Window win = getWindow();
        if (win == null) return;
        WindowManager.LayoutParams lp = win.getAttributes();
        if (lp == null) return;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    private void loadImage() {
        ImageView imageView = findViewById(R.id.content_img);
        ImageView iv_closeWin = findViewById(R.id.iv_closeWin);
        imageView.setOnClickListener(this);
        iv_closeWin.setOnClickListener(this);
        Glide.with(getContext())
                .load(imageUrl)
                .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int orgWidth = resource.getIntrinsicWidth();
                        int orgHeight = resource.getIntrinsicHeight();
                        int margin = ScreenUtil.dip2px(ImagePreviewDialog2.this.getContext(), 80.0F);
                        int maxWidth = ScreenUtil.getScreenWidth(ImagePreviewDialog2.this.getContext());
                        int dstWidth = maxWidth - margin;
                        // The height keeps the image's aspect ratio at the new width, and
                        // multiplying before dividing keeps precision before truncation. Example:
                        // a 1080 px screen with a 240 px margin gives dstWidth 840, so a 400 x 300
                        // image gets 300 * 840 / 400 = 630.
                        int targetHeight = orgHeight * dstWidth / orgWidth;
                        // LinearLayout params assume that the image view's parent is a
                        // LinearLayout.
                        LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(dstWidth, targetHeight);
                        imageView.setLayoutParams(params);
                        // The drawable is set as the background, so it stretches to fill the
                        // computed size.
                        imageView.setBackground(resource);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        adjustFullScreen();
        loadImage();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the image and the close icon close the preview.
        if (id == R.id.content_img) {
            dismiss();
        } else if (id == R.id.iv_closeWin) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
