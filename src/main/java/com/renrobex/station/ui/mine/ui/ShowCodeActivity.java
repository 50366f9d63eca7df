/*
 * Shows a server-generated code image and lets the user share it or go on to a poster screen.
 * initView fires requestCode, which clears the cached "user/createCode" entry and POSTs to that
 * path. A lenient Gson parse turns the response into a HttpWeChatResult, which is kept in
 * weChatResult. Glide then loads the result's URL into ivErmCode, and an immutable copy of the
 * bitmap goes into codeBitmap. The share button reads codeBitmap, a successful return from
 * ApplyPosterActivity repeats the request, and onDestroy recycles the copy.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpWeChatResult;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.ShareBottomDialog;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

/**
 * 展示二维码
 */
public class ShowCodeActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_show_code)
    public ImageView ivShowCode;
    @BindView(R.id.tv_station_name)
    public TextView tvStationName;
    @BindView(R.id.ll_image)
    public LinearLayout llImage;
    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.iv_erm_code)
    public ImageView ivErmCode;
    @BindView(R.id.tv_station_name2)
    public TextView tvStationName2;

    @BindView(R.id.tv_operate)
    public TextView tvOperate;

    private SimpleTarget<Bitmap> bitmapTarget;

    private String codeUrl;

    /**
     * Set only when a response reports success with data. A later failed request leaves the
     * previous value here, and onSucceeded draws that value again.
     */
    private HttpWeChatResult weChatResult;
    /**
     * 二维码
     */
    private Bitmap codeBitmap;

    /***************************************
     *      Activity 生命周期 - start
     ***************************************/
    @Override
    public int getLayoutId() {
        return R.layout.activity_show_code;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initView() {
        tvTitle.setText("示例码");
        // The first fetch starts as soon as the views are set up, so the screen opens with the
        // progress dialog showing.
        requestCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from ApplyPosterActivity refreshes the code. Any other result
        // code or request code leaves the current image and name untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ApplyPosterActivity.REQUEST_CODE) {
                requestCode();
            }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks make teardown a no-op when no code was ever loaded.
        // Nulling the field afterwards means the share guard in onViewClicked sees "no code"
        // instead of a freed bitmap.
        if (codeBitmap != null) {
            if (!codeBitmap.isRecycled()) {
                codeBitmap.recycle();
            }
            codeBitmap = null;
        }

    }

    /***************************************
     *      Activity 生命周期 - end
     ***************************************/

    private void requestCode() {
        // The cache key is the same string used below as both path and request id, so clearing it
        // first keeps a stored earlier response from standing in for a fresh one.
        HttpRequest.removeCache("user/createCode");
        showDialog2("获取中...", false, false);
        // ResultCallback2 calls convertData on the raw response text and hands the outcome to
        // onSucceeded, onFailed or onRequestCancelled. Every branch that reports success or
        // failure first dismisses the progress dialog opened above.
        ResultCallback2<HttpWeChatResult> callback = new ResultCallback2<HttpWeChatResult>(this) {
            @Override
            public void onRequestCancelled() {
                // On cancellation the progress dialog is dismissed only if the activity is already
                // finishing. Otherwise the dialog stays as it is.
                if (isFinishing())
                    dismissProgress();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissProgress();
                // An empty server message falls back to the generic "获取失败" text, so the user
                // always sees some error.
                if (StringUtils.isEmpty(errMsg))
                    showError("获取失败");
                else
                    showError(errMsg);
            }

            @Override
            public HttpWeChatResult convertData(String data) {
                // An empty body yields no object at all. A lenient Gson accepts loosely formed
                // JSON, such as unquoted names, that a strict parser would reject.
                if (StringUtils.isEmpty(data))
                    return null;
                return new GsonBuilder().setLenient().create().fromJson(data, HttpWeChatResult.class);
            }

            @Override
            public void onSucceeded(HttpResult<HttpWeChatResult> info) {
                dismissProgress();
                if (info != null) {
                    // A response counts only when the server flags success and the data is
                    // non-null. Otherwise the server's message, or the default text if that
                    // message is empty, is shown, and weChatResult is not replaced.
                    if (info.isSuccessfully() && info.getData() != null) {
                        //成功得到具体结果
                        weChatResult = info.getData();
                    } else {
                        if (StringUtils.isEmpty(info.getMessage()))
                            showError("获取失败");
                        else
                            showError(info.getMessage());
                    }
                } else {
                    showError("获取失败");
                }
                // This tests the field, not this response, so it also runs after a failure if an
                // earlier request had succeeded.
                if (weChatResult != null) {
                    Glide.with(ShowCodeActivity.this)
                            .asBitmap()
                            .load(weChatResult.getUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Stores an immutable copy (the second argument is false) with
                                    // the same pixel config, so the share dialog gets a bitmap
                                    // owned by this activity rather than one Glide manages and may
                                    // reuse from its pool.
                                    codeBitmap = resource.copy(resource.getConfig(), false);
                                    // The bitmap Glide delivered is passed back to Glide only to
                                    // display it in ivErmCode.
                                    Glide.with(ShowCodeActivity.this).load(resource).into(ivErmCode);
                                }
                            });
                    // Both station-name views show the same stage name from the result.
                    tvStationName.setText(weChatResult.getStage_name());
                    tvStationName2.setText(weChatResult.getStage_name());
                }
            }
        };
        // The full address is the base URL plus the path, sent as a POST. The activity is passed
        // as lifecycle provider, and the request id matches the cache key cleared at the top.
        new HttpRequest.Builder().setUrl("https://app.example/api/mobile/").setPath("user/createCode").post().setRequestId("user/createCode").setLifecycleProvider(this).build().execute(callback);
    }

    private void captureCodeBitmap() {
        // A live bitmap that already exists is kept and nothing is captured. A recycled one is
        // dropped so that a fresh capture replaces it.
        if (codeBitmap != null) {
            if (!codeBitmap.isRecycled())
                return;
            else
                codeBitmap = null;
        }
        LinearLayout layout = findViewById(R.id.ll_image);
        layout.setDrawingCacheEnabled(true);
        // 将布局绘制成位图
        layout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A transparent background means areas the layout does not paint stay empty in the
        // captured bitmap.
        layout.setDrawingCacheBackgroundColor(0x00000000);

        // Measuring UNSPECIFIED in both directions lets ll_image take its full wanted size. For
        // example, content wanting 600x800 px yields a 600x800 bitmap even if the screen would
        // clip it. layout() then places the view at 0,0 at that size so the drawing cache has real
        // bounds.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(),
                layout.getMeasuredHeight());

        layout.buildDrawingCache();

        ivShowCode.setDrawingCacheEnabled(true);
        // The bitmap is built from the drawing cache before caching is switched off below, because
        // turning the cache off releases it.
        codeBitmap = Bitmap.createBitmap(layout.getDrawingCache());
        ivShowCode.setDrawingCacheEnabled(false);
        layout.setDrawingCacheEnabled(false);
    }

    private void loadCodeImage() {
        // Without a fetched result there is no uid for the file name and no URL, so nothing can be
        // loaded.
        if (weChatResult == null)
            return;
        String dirPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // The cache file sits in the app's external Pictures directory and is named per user. For
        // example, uid 42 gives .../示例_42.jpg.
        File imageCodeFile = new File(dirPath + "/示例_" + weChatResult.getUid() + ".jpg");
        // A file under 100 bytes is treated as unusable, so the code is fetched again from the URL
        // and the file is rewritten.
        if (imageCodeFile.exists() && imageCodeFile.isFile() && imageCodeFile.length() >= 100) {
            Glide.with(getApplicationContext())
                    .load(imageCodeFile.getAbsolutePath())
                    .into(ivShowCode);
            // Both paths load the file into ivQr and leave the tag at 1. setTag(1) stores an
            // Integer whose toString() is "1", which is the value this check compares against.
            if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                ivQr.setTag(null);
                Glide.with(getApplicationContext())
                        .load(imageCodeFile.getAbsolutePath())
                        .into(ivQr);
                ivQr.setTag(1);
                return;
            }
            Glide.with(getApplicationContext())
                    .load(imageCodeFile.getAbsolutePath())
                    .into(ivQr);
            ivQr.setTag(1);
            return;
        }

        // Network path: the placeholder shows while loading, and the error drawable replaces it if
        // the load fails.
        Glide.with(this)
                .asBitmap()
                .load(weChatResult.getUrl())
                .apply(new RequestOptions().placeholder(R.mipmap.icon_yz).error(R.drawable.icon_wechat_error))
                .listener(new RequestListener<Bitmap>() {
                    // Returning false lets Glide go on with its own handling, which puts the error
                    // drawable into ivQr.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        //图片加载失败
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        //图片加载成功
                        //回调加载的图片资源

                        if (resource != null && !resource.isRecycled()) {

                            // The decoded bitmap goes straight into ivShowCode, while Glide's own
                            // target is ivQr.
                            ivShowCode.setImageBitmap(resource);
                            try {
                                File imageFile = new File(dirPath + "/" + "示例_" + weChatResult.getUid() + ".jpg");
                                // Any old file is deleted first so createNewFile can succeed. If
                                // createNewFile still returns false, nothing is written and the
                                // next call fetches from the URL again.
                                if (imageFile.exists())
                                    imageFile.delete();
                                if (imageFile.createNewFile()) {
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                                    // Saved as JPEG at quality 100, which is the file the cache
                                    // path above reads back.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    bos.flush();
                                    bos.close();
                                }
                            } catch (Exception e) {

                            }
                            // Tag 1 marks ivQr as filled, matching what the cache path sets and
                            // checks.
                            ivQr.setTag(1);
                            ivQr.setScaleType(ImageView.ScaleType.FIT_XY);

                            if (!resource.isRecycled())
                                resource.recycle();
                        }
                        return false;
                    }
                }).into(ivQr);
    }

    /***************************************
     *      监听事件
     ***************************************/
    @OnClick({R.id.ll_back, R.id.tv_operate, R.id.ll_save_album, R.id.ll_shared_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_operate:
                // WebUrlActivity receives the page address under the "url" extra.
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("url", "https://app.example/Public/vues/bdqh5/page.html");
                startActivity(intent);
                break;
            case R.id.ll_save_album:
                Intent intent1 = new Intent(this, ApplyPosterActivity.class);
                // The request code comes back in onActivityResult, where a RESULT_OK return
                // reloads the code.
                startActivityForResult(intent1, ApplyPosterActivity.REQUEST_CODE);
                break;
            case R.id.ll_shared_code:
                // Sharing needs the copy that onResourceReady stores, so it is refused until the
                // image has loaded, or after the copy has been recycled.
                if (codeBitmap == null || codeBitmap.isRecycled()) {
                    showError("未获取到二维码信息");
                    return;
                }
                ShareBottomDialog shareDialog = new ShareBottomDialog(this, codeBitmap, ShareBottomDialog.ShareType.WECHAT);
                // Success, error and cancel each close the dialog and show the returned text
                // through showError. onNotify leaves the dialog open and shows nothing.
                shareDialog.setCallback2(new ShareBottomDialog.ShareCallback() {
                    @Override
                    public void onSuccess(String message) {
                        shareDialog.dismiss();
                        showError(message);
                    }

                    @Override
                    public void onError(String error) {
                        shareDialog.dismiss();
                        showError(error);
                    }

                    @Override
                    public void onNotify(String msg) {

                    }

                    @Override
                    public void onCancel2(String msg) {
                        shareDialog.dismiss();
                        showError(msg);
                    }
                });
                shareDialog.show();
                break;
        }
    }
}
