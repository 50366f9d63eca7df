/*
 * Full-screen preview of an image from a local file or a URL, with tap-to-close, a rotate button
 * that is hidden, and a download that adds the image to the device's media storage. The view
 * fields are only set in onCreate, so show() must be called before showLocalImage or showImageUrl.
 * A download first requests write-storage permission, then runs ImageSaver on a background thread.
 * On success it posts message 1 to a Handler made in onCreate, which shows a centered toast.
 */
package app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renrobex.station.R;
import com.renrobex.station.widget.photoview.PhotoView;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.ImageSaver;
import app.util.ImageUtil;

/**
 *  图片预览对话框，该对话框同时支持本地文件和网络链接两种图片预览。
 */
public class ImagePreviewDialog extends Dialog {

    private PhotoView photoView;
    private ImageView rotateButton;
    private File imageFile;
    private String imageUrl;
    private Handler handler;
    private Context context;
    /**
     * Chooses which branch saveImage takes; showLocalImage sets it to true.
     */
    private boolean isLocalFile  =false;
    public ImagePreviewDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void rotatePhoto(View view){
        // Each call adds 90 degrees to the current rotation, so four taps bring the image back to
        // its start.
        photoView.setRotationBy(90);
    }
    /**
     * The image is saved only from onGranted; a denial shows a toast through PermissionDeniedToast
     * and nothing is saved.
     */
    private void checkStoragePermission(View view) {
        LayoutOffsetUtils.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                saveImage();
            }

            @Override
            public void onDenied(List<String> deniedList, String deniedPermission, boolean doNotAskAgain) {
                // Here this is the PermissionResultListener, not the dialog.
                PermissionDeniedToast.showDeniedToast(this, deniedList, deniedPermission, doNotAskAgain);

            }
        });
    }

    private void saveImage() {
        Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
        // Saving runs off the main thread because it may read the file or fetch the URL; the
        // result goes back through handler, since Toast must be shown on the thread that owns the
        // handler's looper. A failed save sends no message, so the user sees only the earlier
        // "开始下载" toast.
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (isLocalFile){
                    boolean saved = ImageSaver.addToMediaStore(getContext(), imageFile);
                    if (saved){
                        handler.sendEmptyMessage(1);
                    }
                }else{
                    File file = ImageSaver.saveImage(getContext(), imageUrl, null, null, true, true);
                    if (file != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }

    public void showLocalImage(File file) {
        this.imageFile = file;
        this.isLocalFile =true;
        photoView.setImageResource(0);
        // The decoded bitmap is copied as mutable so ImageUtil.drawLocalLabel can draw on it, and
        // the immutable original is recycled. If decoding fails, drawBitmap stays null and is
        // passed to Glide as it is.
        Bitmap bitmap  =BitmapFactory.decodeFile(file.getAbsolutePath());
        Bitmap drawBitmap = null;
        if (bitmap!=null){
            drawBitmap = bitmap.copy(bitmap.getConfig(),true);
            bitmap.recycle();
            ImageUtil.drawLocalLabel(drawBitmap);
        }
        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(getContext())
                .load(drawBitmap)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.icon_yz)
                        .error(R.mipmap.icon_yz)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(photoView);
    }

    public void showImageUrl(String url) {
        this.imageUrl = url;
        photoView.setImageResource(0);
        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(getContext())
                .load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.icon_yz)
                        .error(R.mipmap.icon_yz)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(photoView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_record);

        if (getWindow()!=null)
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Created in onCreate, which runs on the main thread, so the handler's messages are
        // handled there; returning false does not stop Handler.handleMessage from also running.
        handler= new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what==1){
                    Toast toast= Toast.makeText(getContext(),"图片下载成功",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                return false;
            }
        });

        photoView = findViewById(R.id.iv_image);
        rotateButton = findViewById(R.id.iv_picture_rotation);
        // The rotate button is hidden, so rotatePhoto cannot be reached from the UI as laid out.
        rotateButton.setVisibility(View.GONE);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        rotateButton.setOnClickListener(v -> rotatePhoto(v));
        findViewById(R.id.down_img).setOnClickListener(view -> checkStoragePermission(view));
    }

    @Override
    public void show() {
        // Attributes are applied after super.show(). Width and height are MATCH_PARENT, and
        // the zero decor padding lets the image reach the screen edges.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }
}
