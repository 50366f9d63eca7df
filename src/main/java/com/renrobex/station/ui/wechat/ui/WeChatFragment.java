/*
 * Shows the account's WeChat notification details: follower and mobile counts, balance, QR expiry
 * and a QR image that can be shared or saved. initData fills the fee tip from the first locally
 * stored AppInfoLitepal row, then calls loadWeChatInfo. That request stores its result in
 * wechatResult, and every outcome ends in showWeChatInfo. showWeChatInfo loads the QR either from
 * a JPEG cached under the app's external Pictures folder or from the server URL. Loading the QR
 * sets ivQr's tag to 1, and the share and save actions check that tag before captureQrBitmap
 * renders the ll_image layout into qrBitmap.
 */
package com.renrobex.station.ui.wechat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpWeChatResult;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.ShareBottomDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import app.permission.PermissionDeniedToast;
import app.permission.PermissionHelper;
import app.permission.PermissionResultListener;
import app.util.ImageSaver;
import app.util.StringUtils;
import app.util.DateUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

public class WeChatFragment extends BaseFragment {
    @BindView(R.id.tv_time)
    public TextView tvOverDueTime;
    @BindView(R.id.tv_attentionNum)
    public TextView tvAttentionNum;
    @BindView(R.id.tv_mobileNum)
    public TextView tvMobileNum;
    @BindView(R.id.iv_image)
    public ImageView ivImageView;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.tv_abateTime)
    public TextView tvAbateTime;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    /**
     * Stays null until a request succeeds with data; a later failed or cancelled request keeps the
     * previous value, so the screen shows the last good data.
     */
    private HttpWeChatResult wechatResult;
    /**
     * Captured lazily by captureQrBitmap and then reused for later shares and saves; released in
     * onDestroyView.
     */
    private Bitmap qrBitmap;         //设置二维码生成的图片的bitmap
    private String qrFilePath;

    /**
     * Arguments are an empty Bundle; nothing is read back from it in this class.
     */
    public static WeChatFragment newInstance() {
        Bundle args = new Bundle();
        WeChatFragment fragment = new WeChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied here.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_we_chat, null);
    }

    @Override
    public void initData() {
        super.initData();
        // Assumes at least one AppInfoLitepal row exists; findFirst gives null on an empty table,
        // and the next line would then throw.
        AppInfoLitepal appInfo = LitePal.findFirst(AppInfoLitepal.class);
        if (!StringUtils.isEmpty(appInfo.getWx_first_money())) {
            // Converts the yuan string to whole fen; for example "0.05" gives 0.05f * 100 = 5.0,
            // shown as 5. The int cast truncates toward zero, so a value like "0.004" gives 0 and
            // shows the free text.
            int firstMoneyInt = (int) (Float.valueOf(appInfo.getWx_first_money()) * 100);
            if (firstMoneyInt == 0) {
                tvTip.setText("通知:活动期间，优先微信通知免费                       ");
            } else {
                tvTip.setText(String.format("通知:优先微信通知，每条仅需%d分                        ", firstMoneyInt));
            }
        }
        loadWeChatInfo();
    }


    /**
     * One handler dispatches all six clickable views by id; several branches return early instead
     * of reaching break.
     */
    @OnClick({R.id.tv_wechat, R.id.tv_shareQr, R.id.tv_saveQr, R.id.ll_notify, R.id.iv_application_qc, R.id.iv_qr})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_wechat:
                startActivity(new Intent(getHostActivity(), WeChatActivity.class));
                break;
            case R.id.tv_shareQr:
                // Sharing needs fetched info with a QR URL; with none, the tap is ignored
                // silently.
                if (wechatResult == null || StringUtils.isEmpty(wechatResult.getUrl())) {
                    return;
                }
                // setTag(1) stores an Integer, so its toString() is "1"; any other tag or null
                // means the QR image has not finished loading.
                if (ivQr.getTag() == null || !ivQr.getTag().toString().equals("1")) {
                    showError("二维码还没有获取成功");
                    return;
                }
                captureQrBitmap();
                // captureQrBitmap can leave qrBitmap null if it fails, so this check still matters
                // after the call.
                if (qrBitmap == null || qrBitmap.isRecycled()) {
                    showError("未获取到二维码信息");
                } else {
                    // The dialog receives the shared qrBitmap itself, which onDestroyView may
                    // later recycle.
                    ShareBottomDialog dialog = new ShareBottomDialog(this,
                            qrBitmap, ShareBottomDialog.ShareType.WECHATANDLOCAL);
                    // Success, cancel and error all close the dialog and show the callback's text
                    // as a message; onNotify is left empty.
                    dialog.setCallback2(new ShareBottomDialog.ShareCallback() {
                        @Override
                        public void onSuccess(final String type) {
                            dialog.dismiss();
                            showError(type);

                        }

                        @Override
                        public void onCancel2(String type) {
                            dialog.dismiss();
                            showError(type);
                        }

                        @Override
                        public void onError(String type) {
                            dialog.dismiss();
                            showError(type);
                        }

                        @Override
                        public void onNotify(String message) {

                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_saveQr:
                if (wechatResult == null || StringUtils.isEmpty(wechatResult.getUrl())) {
                    return;
                }
                if (ivQr.getTag() == null || !ivQr.getTag().toString().equals("1")) {
                    showError("二维码还没有获取成功");
                    return;
                }
                captureQrBitmap();
                // Unlike sharing, a missing bitmap here ends the save without any message.
                if (qrBitmap == null || qrBitmap.isRecycled()) {
                    return;
                }
                // Saving asks for write-storage permission first; the image is written only in
                // onGranted.
                PermissionHelper.requestPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultListener() {
                    @Override
                    public void onGranted() {
                        showError("保存中...");
                        // A non-null return from ImageSaver.saveImage is taken as success; the
                        // bitmap is written under a fixed file name.
                        if (ImageSaver.saveImage(getContext(), null, qrBitmap, "示例驿站公众号分享.jpg", false, true) != null) {
                            showError("保存成功");
                        } else {
                            showError("保存失败");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, String message, boolean showToSetting) {
                        // Here this is the listener object, not the fragment.
                        PermissionDeniedToast.showDeniedToast(this, permissions, message, showToSetting);
                    }
                });
                break;
            case R.id.ll_notify:
                Intent intent = new Intent(getHostActivity(), WebUrlActivity.class);
                intent.putExtra("title", "微信通知");
                intent.putExtra("url", "https://station.example/Public/vues/wxtzjc/");
                startActivity(intent);
                break;
            case R.id.iv_application_qc:
                Intent apIntent = new Intent(getHostActivity(), ApplyPosterActivity.class);
                // The request code lets onActivityResult reload the QR once the poster flow
                // returns RESULT_OK.
                startActivityForResult(apIntent, ApplyPosterActivity.REQUEST_CODE);
                break;
            case R.id.iv_qr:
                // With no data yet, tapping the QR retries the whole info request instead of just
                // the image.
                if (wechatResult == null) {
                    loadWeChatInfo();
                    return;
                }
                // The image is reloaded from the URL only when no load has completed; otherwise
                // the tap does nothing.
                if (ivQr.getTag() == null || !ivQr.getTag().toString().equals("1")) {
                    Glide.with(this)
                            .load(wechatResult.getUrl())
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.icon_yz)
                                    .error(R.drawable.icon_wechat_error))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Marks the QR as usable for share and save. Returning false
                                    // lets Glide still put the drawable into ivQr.
                                    ivQr.setTag(1);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Failure leaves the tag unset, so the error drawable shows
                                    // and another tap tries again.
                                    return false;
                                }
                            })
                            .into(ivQr);
                }
                break;
        }
    }

    /**
     * Fetches account info and always ends in showWeChatInfo, whether the call succeeds, fails or
     * is cancelled, so the counters never stay blank.
     */
    private void loadWeChatInfo() {
        String url = "user/getWx";
        // Clears any cached response for this path first, so every call, including the reload
        // after applying for a poster, reaches the server.
        HttpRequest.removeCache(url);
        // The progress dialog shown here is closed in each callback branch.
        showDialog2("获取中...", false, false);
        ResultCallback2<HttpWeChatResult> callback = new ResultCallback2<HttpWeChatResult>(getContext()) {

            @Override
            public void onRequestCancelled() {
                // A cancel after the host activity is gone or finishing does nothing, because
                // updating views would need a live activity.
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                dismissProgress();
                showWeChatInfo();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                // An empty server message falls back to a generic failure text.
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
                showWeChatInfo();
            }

            @Override
            public void onSucceeded(HttpResult<HttpWeChatResult> body) {
                dismissProgress();
                // Only a successful response carrying data replaces wechatResult; other replies
                // just show their message and keep the old value.
                if (body != null && body.isSuccessfully() && body.getData() != null) {
                    wechatResult = body.getData();
                } else {
                    if (StringUtils.isEmpty(body.getMessage())) {
                        showError("获取失败");
                    } else {
                        showError(body.getMessage());
                    }
                }
                showWeChatInfo();
            }

            @Override
            public HttpWeChatResult convertData(String result) {
                // Parses with a lenient Gson so slightly malformed JSON is still accepted; an
                // empty body gives null data.
                if (!StringUtils.isEmpty(result)) {
                    return new GsonBuilder().setLenient().create().fromJson(result, HttpWeChatResult.class);
                } else {
                    return null;
                }
            }
        };
        // The path doubles as the request id and cache key, and the fragment as lifecycle provider
        // ties the request to its lifecycle.
        HttpRequest builder = new HttpRequest.Builder().setUrl("https://station.example/api/mobile/")
                .setPath(url).post().setRequestId(url)
                .setLifecycleProvider(this).build();
        builder.execute(callback);
    }

    /**
     * Without data, each counter shows "*". With data, it fills the texts and then picks the QR
     * source: the local JPEG cache or the network.
     */
    private void showWeChatInfo() {
        if (wechatResult == null) {
            tvAttentionNum.setText("*");
            tvMobileNum.setText("*");
            tvMoney.setText("*");
        } else {
            tvAttentionNum.setText(String.format("%d", wechatResult.getUlen()));
            tvMobileNum.setText(String.format("%d", wechatResult.getMlen()));
            tvMoney.setText(wechatResult.getMoney());
            if (wechatResult.getLast_time().equals("0")) {//0永久有效
                tvAbateTime.setText("此二维码永久有效");
                tvOverDueTime.setText("此二维码永久有效");
            } else {
                // last_time must be "0" or a numeric seconds string: it is multiplied by 1000 for
                // milliseconds, and non-numeric text would throw NumberFormatException.
                Calendar calendar = DateUtils.calendarOf(Long.valueOf(wechatResult.getLast_time()) * 1000);
                tvAbateTime.setText(String.format(getResources().getString(R.string.abateTime),
                        calendar.get(Calendar.YEAR) + "",
                        (calendar.get(Calendar.MONTH) + 1) + "",
                        calendar.get(Calendar.DAY_OF_MONTH) + ""));
                tvOverDueTime.setText(String.format("此二维码在%d年%d月%d日后失效",
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
            String cachePath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The cache name joins uid and last_time with no separator, so uid "12" and last_time
            // "0" give "120.jpg"; a new expiry time means a new file name.
            File cacheFile = new File(cachePath + "/" + wechatResult.getUid() + wechatResult.getLast_time() + ".jpg");
            // Files under 100 bytes are not used; the QR is fetched again instead.
            if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() >= 100) {
                // The cached file feeds both ivImageView, inside the captured layout, and ivQr.
                Glide.with(getHostActivity().getApplicationContext())
                        .load(cacheFile.getAbsolutePath())
                        .into(ivImageView);
                // Both branches load the cache file into ivQr and end with the tag at 1; the first
                // only clears the tag before doing so.
                if (ivQr.getTag() != null && ivQr.getTag().toString().equals("1")) {
                    ivQr.setTag(null);
                    Glide.with(getHostActivity().getApplicationContext())
                            .load(cacheFile.getAbsolutePath())
                            .into(ivQr);
                    ivQr.setTag(1);
                } else {
                    Glide.with(getHostActivity().getApplicationContext())
                            .load(cacheFile.getAbsolutePath())
                            .into(ivQr);
                    ivQr.setTag(1);
                }
            } else {
                // On a cache miss, the folder path is removed if it exists, then the tag is
                // cleared so share and save are blocked until the download succeeds.
                File cacheFileD = new File(cachePath);
                if(cacheFileD.exists()){
                    cacheFileD.delete();
                }
                ivQr.setTag(null);
                // Loaded as a Bitmap, not a Drawable, so the listener can show it in ivImageView
                // and write it to the cache file.
                Glide.with(this).asBitmap().load(wechatResult.getUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.icon_yz)
                                .error(R.drawable.icon_wechat_error))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The bitmap is checked for null and for being recycled before it
                                // is shown or written.
                                if (resource != null && !resource.isRecycled()) {
                                    ivImageView.setImageBitmap(resource);
                                    try {
                                        String cachePath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                                        File cacheFile = new File(cachePath + "/" + wechatResult.getUid() + wechatResult.getLast_time() + ".jpg");
                                        // Any old file of the same name is replaced; it is written
                                        // as a quality-100 JPEG only if createNewFile succeeds.
                                        if (cacheFile.exists()) {
                                            cacheFile.delete();
                                        }
                                        if (cacheFile.createNewFile()) {
                                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                                            resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                            bos.flush();
                                            bos.close();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // The tag is set even if the cache write failed, because the
                                    // image itself loaded.
                                    ivQr.setTag(1);
                                    ivQr.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivQr);
            }
        }
    }

    /**
     * Reuses an existing, unrecycled qrBitmap, so repeated shares and saves keep the first
     * capture; a recycled one is dropped and captured again.
     */
    private void captureQrBitmap() {
        if (qrBitmap != null) {
            if (qrBitmap.isRecycled()) {
                qrBitmap = null;
            } else {
                return;
            }
        }
        // Requires the fragment view to exist; getView() is null before createView or after
        // onDestroyView.
        LinearLayout linearLayout = getView().findViewById(R.id.ll_image);
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_HIGH);
        linearLayout.setDrawingCacheBackgroundColor(Color.WHITE);

        // UNSPECIFIED specs with size 0 let the layout measure to its natural size. It is then
        // laid out at the origin, so the capture covers all of its content.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        linearLayout.measure(width, height);
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        linearLayout.buildDrawingCache();

        ivImageView.setDrawingCacheEnabled(true);
        // The drawing cache is copied before caching is turned off, because disabling it releases
        // the cache bitmap the copy is taken from.
        qrBitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        ivImageView.setDrawingCacheEnabled(false);
        linearLayout.setDrawingCacheEnabled(false);
    }


    /**
     * Draws a laid-out view onto a new ARGB_8888 bitmap. A view with zero width or height makes
     * createBitmap throw, so call it only after layout.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not call onResume, so the tip's selected state is set here
        // as well when it becomes visible again.
        if (!hidden && tvTip != null) {
            tvTip.setSelected(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Selecting the tip TextView is what lets marquee scrolling run, if its layout uses it.
        // The null check covers calls before binding.
        if (tvTip != null) {
            tvTip.setSelected(true);
        }

        // The page start and end calls are paired by the class's simple name, so page-time
        // tracking covers the span from onResume to onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bitmap is recycled when the view goes away, so a new view captures afresh; nulling
        // it lets captureQrBitmap rebuild it.
        if (qrBitmap != null) {
            if (!qrBitmap.isRecycled()) {
                qrBitmap.recycle();
            }
            qrBitmap = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the poster screen clears the Pictures folder path and
        // reloads the info, so the new QR is fetched from the server.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ApplyPosterActivity.REQUEST_CODE: {
                    String cachePath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    File cacheFileD = new File(cachePath);
                    if(cacheFileD.exists()){
                        cacheFileD.delete();
                    }
                    loadWeChatInfo();
                    break;
                }
            }
        }
    }
}
