/*
 * A non-cancelable dialog that shows a captured image above a list of phone entries and lets the
 * user pick one. Callers pass either a Bitmap, which is copied, or an NV21 YUV frame, which is
 * converted to a rotated Bitmap. Either way the image is held in bitmap until the next show call
 * or cancel recycles it. Every exit path goes through cancel: choosing an item, the cancel button,
 * or the banShow button. cancel clears the list, frees the image and reports onDismissed with the
 * banShown flag to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.adapter.PhoneChoiceAdapter;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import app.util.DensityUtils;
import app.util.ImageUtil;

public class PhoneChoiceDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the banShow button and passed to onDismissed. It is never reset to false after
     * construction.
     */
    private boolean banShown;

    /**
     * Static accessor for a dialog's current listener, which may be null.
     */
    public static PhoneChoiceListener getListener(PhoneChoiceDialog dlg) {
        return dlg.listener;
    }

    public interface PhoneChoiceListener {
        void onPhoneChosen(String phone);

        void onDismissed(boolean banShown);
    }

    public interface OnItemChosenListener {
        void onItemChosen(String phone);
    }

    private PhoneChoiceAdapter adapter;
    private RecyclerView recyclerView;
    private PhoneChoiceListener listener;
    private Bitmap bitmap = null;
    private ImageView imageView;

    /**
     * Back presses and outside touches cannot close the dialog, so only an item choice or one of
     * the two buttons ends it.
     */
    public PhoneChoiceDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        banShown = false;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        imageView = findViewById(R.id.iv_image);

        adapter = new PhoneChoiceAdapter();
        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // An item choice is acted on only when a listener is set. The listener receives the phone
        // first, then cancel runs and also triggers onDismissed.
        adapter.setListener(new OnItemChosenListener() {
            @Override
            public void onItemChosen(String phone) {
                if (listener != null) {
                    listener.onPhoneChosen(phone);
                    cancel();
                }
            }
        });

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.banShow).setOnClickListener(this);
    }

    /**
     * Returns false and changes nothing when data is null or has fewer than two entries. imageView
     * and recyclerView are assigned in onCreate, so this must run after the dialog is created.
     */
    public boolean showChoicesWithBitmap(List<Map<String, String>> data, Bitmap bitmap, int width, int height) {
        if (data == null || data.size() < 2) {
            return false;
        }

        imageView.setImageResource(0); // because recycle bitmap which will be set to imageView latest time
        // The previous image is recycled only after the view has dropped it on the line above, so
        // the view never draws a recycled bitmap.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // Copies the caller's bitmap, so the caller keeps ownership of its own instance. When
            // the source reports no config, ARGB_8888 is used.
            this.bitmap = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }

        // display bitmap
        if (this.bitmap != null) {
            imageView.setImageBitmap(this.bitmap);
        }

        // The list height is capped at five rows of 40dp. For example, 7 entries give 5 rows, so
        // the list is sized to 200dp and scrolls; 3 entries give 120dp.
        int rowCount = (data.size() > 5 ? 5 : data.size());

        int recyclerHeight = DensityUtils.dpToPx(getContext(), 40.0F * rowCount);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = recyclerHeight;
        recyclerView.setLayoutParams(layoutParams);

        adapter.replaceData(data);
        adapter.notifyDataSetChanged();

        return true;
    }

    /**
     * super.cancel runs first. The data list is then cleared in place and the image released.
     * onDismissed fires on every cancel, whichever button or item caused it.
     */
    @Override
    public void cancel() {

        super.cancel();

        if (adapter.getData() != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        if (imageView != null) {
            imageView.setImageResource(0);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        if (listener != null) {
            this.listener.onDismissed(banShown);
        }
    }

    /**
     * yuv must hold an NV21 frame of width × height, and this must run after onCreate.
     */
    public boolean showChoicesWithYuv(List<Map<String, String>> data, byte[] yuv, int width, int height) {
        if (data == null || data.size() < 2) {
            return false;
        }

        imageView.setImageResource(0); // because recycle bitmap which will be set to imageView latest time
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;

        YuvImage image = new YuvImage(yuv, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encodes the whole frame as a JPEG at quality 100, and the bytes are then decoded back
        // into a Bitmap.
        image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
        if (decodedBitmap != null) {
            // The frame is rotated by 90 degrees for display. The decoded intermediate is recycled
            // right after, so only the rotated result is kept.
            this.bitmap = ImageUtil.rotateBitmap(90.0F, decodedBitmap);
            if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                decodedBitmap.recycle();
            }
        }

        // display bitmap
        if (this.bitmap != null) {
            imageView.setImageBitmap(this.bitmap);
        }

        int rowCount = (data.size() > 5 ? 5 : data.size());

        int recyclerHeight = DensityUtils.dpToPx(getContext(), 40.0F * rowCount);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = recyclerHeight;
        recyclerView.setLayoutParams(layoutParams);

        adapter.replaceData(data);
        adapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.banShow:
                // Records the flag before cancel so that onDismissed receives true.
                banShown = true;
                cancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_choice);
        initViews();
    }

    public void setListener(PhoneChoiceListener listener) {
        this.listener = listener;
    }
}
