/*
 * Shows a captured image and a list of phone entries passed in by the caller, and returns at most
 * one chosen entry. onCreate sets up a portrait window without a title bar. initView then decodes
 * the "image" extra and parses the "phones" JSON into phoneList for the adapter: the image is an
 * NV21 frame compressed to JPEG and turned 90 degrees when type is 1, and an encoded image when
 * type is 2. Each button, item choice and back press ends in finishWithSelection. It puts a JSON
 * array of zero or one entry into "result" and compareMode into "isMobileCompare" on the launching
 * intent, then finishes with result code 18. onDestroy clears the image view, recycles the decoded
 * bitmap and empties phoneList.
 */
package com.renrobex.station.ui.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PhoneResultAdapter;
import com.renrobex.station.base.BasePreviewActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ImageUtil;

/**
 * 拍照手机结果页面
 */
public class ScanPhoneResultActivity extends BasePreviewActivity implements View.OnClickListener {

    private RecyclerView resultList;
    private PhoneResultAdapter adapter;
    private List<Map<String, String>> phoneList;
    private ImageView imageView;
    /**
     * Holds the decoded, unrotated bitmap so onDestroy can recycle it; the rotated copy shown for
     * type 1 is not kept here.
     */
    private Bitmap bitmap;
    /**
     * 默认为 1，点击不再比对后为 0
     */
    private int compareMode = 1;

    /**
     * Returns the list object passed to the adapter, untyped; the item click handler uses it for a
     * bounds check.
     */
    public static List getPhoneList(ScanPhoneResultActivity activity) {
        return activity.phoneList;
    }

    private void initView() {
        imageView = findViewById(R.id.activity_scan_phone_result_iv_image);
        if (getIntent().hasExtra("image")){
            // type defaults to 1, so a caller that sends only image bytes gets the NV21 path;
            // width and height default to 0.
            int type = getIntent().getIntExtra("type",1);
            final byte[] imageInfo = getIntent().getByteArrayExtra("image");
            int image_width = getIntent().getIntExtra("width",0);
            int image_height = getIntent().getIntExtra("height",0);

            if (type==1){
                // Raw NV21 bytes are compressed to a full-frame JPEG at maximum quality and
                // decoded to get a Bitmap. It is then rotated 90 degrees for display, so a
                // 1280x720 frame is shown as 720x1280 on this portrait screen.
                YuvImage img = new YuvImage(imageInfo, ImageFormat.NV21, image_width, image_height, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                img.compressToJpeg(new android.graphics.Rect(0, 0, image_width, image_height), 100, stream);
                bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);
                if (bitmap != null) {
                    Bitmap rotateBitmap = ImageUtil.rotateBitmap(90.0F, bitmap);
                    imageView.setImageBitmap(rotateBitmap);
                }
            }else if (type==2){
                bitmap =  BitmapFactory.decodeByteArray(imageInfo, 0, imageInfo.length);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
        resultList = findViewById(R.id.activity_scan_phone_result_rv_phones);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        // A missing extra and JSON that parses to null both fall back to an empty list, so the
        // adapter always receives a list.
        String phoneJson = getIntent().getStringExtra("phones");
        if (phoneJson != null) {
            Gson gson = new GsonBuilder().serializeNulls().create();
            phoneList = gson.fromJson(phoneJson, new TypeToken<List<Map<String, String>>>(){}.getType());
        }
        if (phoneList == null) {
            phoneList = new ArrayList<>();
        }
        adapter = new PhoneResultAdapter(phoneList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_choice:
                        // A position beyond the list returns an empty selection (-1) instead of
                        // indexing out of range.
                        if (getPhoneList(ScanPhoneResultActivity.this).size() > position) {
                            returnSelectedPhone(ScanPhoneResultActivity.this, position);
                        } else {
                            returnSelectedPhone(ScanPhoneResultActivity.this, -1);
                        }
                        break;
                }
            }
        });
        resultList.setAdapter(adapter);
    }

    public static void returnSelectedPhone(ScanPhoneResultActivity activity, int index) {
        activity.finishWithSelection(index);
    }

    /**
     * The isFinishing guard keeps a second click from setting the result again. An entry is
     * returned only for a valid index whose isAlreadAdd value is "-1". For example, index 0 with
     * isAlreadAdd "-1" gives a result of [{...}], while any other value or index -1 gives [].
     */
    private void finishWithSelection(int index) {
        if (isFinishing()) {
            return;
        }
        List<Map<String, String>> selectedList = new ArrayList<>();
        if (phoneList != null && index >= 0 && index < phoneList.size()) {
            Map<String, String> selected = phoneList.get(index);
            if (selected.get("isAlreadAdd").equals("-1")) {
                selectedList.add(selected);
            }
        }
        String resultJson = new GsonBuilder().create()
                .toJson(selectedList);
        // The result reuses the launching intent, so its original extras, such as the image bytes
        // and phones, go back along with result and isMobileCompare.
        Intent intent = getIntent();
        intent.putExtra("isMobileCompare", compareMode);
        intent.putExtra("result", resultJson);
        // Result code 18 is used instead of RESULT_OK, so the caller has to check for that value.
        setResult(18, intent);
        finish();
    }

    private void setClickListeners() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.activity_scan_phone_result_btn_neverCompare).setOnClickListener(this);
        findViewById(R.id.activity_scan_phone_result_rl_complete).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finishWithSelection(-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through to the close cases, so the result carries isMobileCompare 0 and an
            // empty selection.
            case R.id.activity_scan_phone_result_btn_neverCompare:
                compareMode = 0;
                // 继续执行关闭页面
            case R.id.rl_back:
            // Back and complete both return an empty selection with the current compareMode.
            case R.id.activity_scan_phone_result_rl_complete:
                finishWithSelection(-1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // Android requires requestWindowFeature to be called before setContentView, which is why
        // it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while the result is shown and draws under a translucent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_scan_phone_result);
        // initView runs after setContentView so its findViewById calls find the layout's views,
        // and setClickListeners runs after that.
        initView();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image view is detached from its bitmap before recycling, so it does not draw a
        // recycled bitmap.
        if (imageView != null) {
            imageView.setImageResource(0);
        }
        // Only the unrotated bitmap held in the field is recycled here; the field is then nulled
        // whether or not it was recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (phoneList != null) {
            phoneList.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
