/*
 * Shows one of two QR codes, for the TAB_WX_NOTICE and TAB_SQYJ tabs, with buttons to share it,
 * save it, open a help page or go to ApplyPosterActivity. On every resume it posts two requests,
 * user/getWx and user/createCode, and keeps their results in wxResult and sqyjResult. updateQrView
 * then takes the result for currentTab, shows its image through Glide and keeps a copy in
 * qrBitmap. Sharing and the EventBus-driven save both read qrBitmap, so they only have an image
 * after the shown tab's picture has loaded. Tab clicks, network callbacks and Glide callbacks all
 * share currentTab, and each late image checks it before it is shown.
 */
package com.renrobex.station.ui.wechat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpWeChatResult;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.ShareBottomDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.config.event.share.ShareDownloadEvent;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.PermissionResultListener;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionHelper;
import app.util.ImageSaver;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeChatFragment2 extends BaseFragment {

    /**
     * Bundle key for the flag that newInstance(boolean) stores and initListeners reads into
     * showBack; when the key is absent the value is false.
     */
    public static final String ARG_SHOW_BACK_KEY = "ARGS_SHOW_BACK";

    /**
     * Values of currentTab; the number also goes into the saved file name, so images saved for one
     * uid from the two tabs get different names.
     */
    private static final int TAB_WX_NOTICE = 1;
    private static final int TAB_SQYJ = 2;

    /**
     * Request code that onActivityResult checks, together with RESULT_OK, before it fetches the
     * WeChat data again.
     */
    private static final int REQUEST_CODE_APPLY_POSTER = 132;

    @BindView(R.id.tv_wxtz)
    public TextView tvWxtz;
    @BindView(R.id.view_s1)
    public View viewS1;
    @BindView(R.id.view)
    public LinearLayoutCompat view;
    @BindView(R.id.tv_wjcqj)
    public TextView tvWjcqj;
    @BindView(R.id.view_s)
    public View viewS;
    @BindView(R.id.tv_bdsj_code)
    public AppCompatTextView tvBdsjCode;
    @BindView(R.id.tv_gz_num)
    public AppCompatTextView tvGzNum;
    @BindView(R.id.view2)
    public LinearLayoutCompat view2;
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.tv_wxtz_sm)
    public AppCompatTextView tvWxtzSm;
    @BindView(R.id.btn_share_ewm)
    public AppCompatButton btnShareEwm;
    @BindView(R.id.btn_sqyj_ewm)
    public AppCompatButton btnSqyjEwm;
    @BindView(R.id.iv_flag_1)
    public AppCompatImageView ivFlag1;
    @BindView(R.id.iv_flag_2)
    public AppCompatImageView ivFlag2;

    /**
     * Last data from user/getWx, read by the TAB_WX_NOTICE tab; a failed or empty reply leaves the
     * previous value in place.
     */
    private HttpWeChatResult wxResult;
    /**
     * Last data from user/createCode, read by the TAB_SQYJ tab; a failed or empty reply leaves the
     * previous value in place.
     */
    private HttpWeChatResult sqyjResult;
    private boolean showBack;
    /**
     * Selected tab, starting on TAB_WX_NOTICE; redraws and saves read it, and image callbacks
     * compare against it.
     */
    private int currentTab = TAB_WX_NOTICE;

    /**
     * Off-screen ImageView created again on each loadWxQr call and filled only by loadQrImage.
     */
    private ImageView qrImageView;
    /**
     * Copy of the image shown on the current tab, used by sharing and saving; updateQrView sets it
     * to null until the new image arrives, so after a tab switch the other tab's bitmap is never
     * shared.
     */
    private Bitmap qrBitmap;
    /**
     * Set by the first onSucceeded of user/getWx, whatever that reply held, so only that reply
     * calls updateQrView.
     */
    private boolean initialLoaded = false;

    /**
     * Fetches the TAB_SQYJ data into sqyjResult without redrawing, so its image shows on the next
     * updateQrView, from a tab click or the first user/getWx reply.
     */
    private void loadQrCode() {
        final String action = "user/createCode";
        HttpRequest.removeCache(action);
        // Progress dialog that the callbacks below dismiss.
        showDialog2("获取中...", false, false);
        final ResultCallback2<HttpWeChatResult> resultCallback = new ResultCallback2<HttpWeChatResult>(getContext()) {
            @Override
            public void onRequestCancelled() {
                // Dismisses the progress dialog only when the host activity exists and is not
                // finishing.
                if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the server message is shown, or a fallback text when it is empty;
                // sqyjResult keeps its old value.
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpWeChatResult> result) {
                dismissProgress();
                // Only a successful result with non-null data replaces sqyjResult; otherwise the
                // message is shown, with the fallback text when the result is null or its message
                // is empty.
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    sqyjResult = result.getData();
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        showError("获取失败");
                    } else {
                        showError(result.getMessage());
                    }
                }
            }

            @Override
            public HttpWeChatResult convertData(String responseBody) {
                if (!StringUtils.isEmpty(responseBody)) {
                    return new GsonBuilder().setLenient().create().fromJson(responseBody, HttpWeChatResult.class);
                }
                return null;
            }
        };
        // The action string is also the request tag, which lets HttpRequest.removeCache(action) find it
        // on the next call.
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath(action).post().setRequestId(action)
                .setLifecycleProvider(this).build().execute(resultCallback);
    }

    /**
     * Fetches the TAB_WX_NOTICE data, with its image URL and two counts, into wxResult.
     */
    private void loadWxQr() {
        qrImageView = new ImageView(getHostActivity());
        final String action = "user/getWx";
        HttpRequest.removeCache(action);
        showDialog2("获取中...", false, false);
        final ResultCallback2<HttpWeChatResult> resultCallback = new ResultCallback2<HttpWeChatResult>(getContext()) {
            @Override
            public void onRequestCancelled() {
                if (getHostActivity() == null || getHostActivity().isFinishing()) {
                    return;
                }
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                // onFailed does not set initialLoaded, so the next successful reply still performs
                // the first redraw.
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpWeChatResult> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    wxResult = result.getData();
                } else {
                    if (result == null || StringUtils.isEmpty(result.getMessage())) {
                        showError("获取失败");
                    } else {
                        showError(result.getMessage());
                    }
                }
                // Only the first reply redraws, even when it carried no data; later replies
                // refresh wxResult, and the new counts and image appear on the next tab click.
                if(!initialLoaded){
                    initialLoaded = true;
                    updateQrView();
                }
            }

            @Override
            public HttpWeChatResult convertData(String responseBody) {
                if (!StringUtils.isEmpty(responseBody)) {
                    return new GsonBuilder().setLenient().create().fromJson(responseBody, HttpWeChatResult.class);
                }
                return null;
            }
        };
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath(action).post().setRequestId(action)
                .setLifecycleProvider(this).build().execute(resultCallback);
    }

    /**
     * Same as newInstance(false).
     */
    public static WeChatFragment2 newInstance() {
        return newInstance(false);
    }

    /**
     * Puts the flag in the arguments Bundle, which Android keeps when it recreates the fragment,
     * so initListeners can read it back.
     */
    public static WeChatFragment2 newInstance(boolean showBack) {
        WeChatFragment2 fragment = new WeChatFragment2();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK_KEY, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the layout params of the root tag in fragment_we_chat2 are
        // not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_we_chat2, null);
    }

    @Override
    public void initData() {
        super.initData();
        // Connects the two tab titles, the help link and both buttons to their handlers.
        tvWxtz.setOnClickListener(v -> onWxNoticeTabClick(v));
        tvWjcqj.setOnClickListener(v -> onSqyjTabClick(v));
        tvWxtzSm.setOnClickListener(v -> openNoticeWeb(v));
        btnShareEwm.setOnClickListener(v -> shareQrCode(v));
        btnSqyjEwm.setOnClickListener(v -> openApplyPoster(v));
    }

    /**
     * Switches to TAB_WX_NOTICE: shows the follower and bound-phone counts, highlights this tab,
     * swaps the flag icons and help text, then redraws the QR.
     */
    private void onWxNoticeTabClick(View v) {
        currentTab = TAB_WX_NOTICE;

        tvGzNum.setVisibility(View.VISIBLE);
        tvBdsjCode.setVisibility(View.VISIBLE);

        // #F4751D marks the selected tab's title and black the other; the selected tab's underline
        // view is shown and the other made invisible.
        tvWxtz.setTextColor(Color.parseColor("#F4751D"));
        tvWjcqj.setTextColor(Color.parseColor("#000000"));
        viewS1.setVisibility(View.VISIBLE);
        viewS.setVisibility(View.INVISIBLE);
        ivFlag1.setImageResource(R.mipmap.gu_anzhu);
        ivFlag2.setImageResource(R.mipmap.bang_ding);
        tvWxtzSm.setText("优先微信通知操作说明 >>");
        updateQrView();
    }

    /**
     * Counterpart of onWxNoticeTabClick for TAB_SQYJ; the count views become INVISIBLE rather than
     * GONE, so the layout keeps their space.
     */
    private void onSqyjTabClick(View v) {
        currentTab = TAB_SQYJ;

        tvGzNum.setVisibility(View.INVISIBLE);
        tvBdsjCode.setVisibility(View.INVISIBLE);

        tvWjcqj.setTextColor(Color.parseColor("#F4751D"));
        tvWxtz.setTextColor(Color.parseColor("#000000"));
        viewS.setVisibility(View.VISIBLE);
        viewS1.setVisibility(View.INVISIBLE);
        ivFlag1.setImageResource(R.mipmap.wujiechu);
        ivFlag2.setImageResource(R.mipmap.yh_sm);
        tvWxtzSm.setText("扁担码排队取件操作说明 >>");
        updateQrView();
    }

    /**
     * Resets ivImage to the placeholder and clears qrBitmap, then fetches the current tab's URL as
     * a Bitmap when its data exists; with no data the placeholder stays and sharing reports that
     * no QR is available.
     */
    private void updateQrView() {
        ivImage.setImageResource(R.mipmap.icon_yz);
        qrBitmap = null;
        if (currentTab == TAB_WX_NOTICE) {
            if (wxResult != null) {
                // Counts come from wxResult, so they only change when this method runs after a new
                // reply.
                tvGzNum.setText("关注人数:" + wxResult.getUlen());
                tvBdsjCode.setText("绑定手机号人数:" + wxResult.getMlen());
                Glide.with(getHostActivity())
                        .asBitmap()
                        .load(wxResult.getUrl())
                        .into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(
                                            @NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition
                                    ) {
                                        // The tab may have changed while the image loaded; a late
                                        // result for the other tab is dropped so it cannot
                                        // overwrite the newer tab's image or qrBitmap.
                                        if (currentTab != TAB_WX_NOTICE) {
                                            return;
                                        }
                                        // Keeps an immutable copy so sharing and saving hold their
                                        // own bitmap rather than the one Glide manages.
                                        qrBitmap = resource.copy(resource.getConfig(), false);
                                        // Displays the downloaded bitmap through a second Glide
                                        // request into ivImage.
                                        Glide.with(getHostActivity())
                                                .load(resource)
                                                .into(ivImage);
                                    }
                                }
                        );

            }
        } else if (currentTab == TAB_SQYJ) {
            if (sqyjResult != null) {
                Glide.with(getHostActivity())
                        .asBitmap()
                        .load(sqyjResult.getUrl())
                        .into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(
                                            @NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition
                                    ) {
                                        // Same stale-tab guard as the TAB_WX_NOTICE branch,
                                        // checking for TAB_SQYJ.
                                        if (currentTab != TAB_SQYJ) {
                                            return;
                                        }
                                        qrBitmap = resource.copy(resource.getConfig(), false);
                                        Glide.with(getHostActivity())
                                                .load(resource)
                                                .into(ivImage);
                                    }
                                }
                        );
            }
        }
    }

    /**
     * Opens the help page for currentTab in WebUrlActivity; only the TAB_WX_NOTICE page passes a
     * title extra.
     */
    private void openNoticeWeb(View v) {
        if (currentTab == TAB_WX_NOTICE) {
            Intent intent = new Intent(getHostActivity(), WebUrlActivity.class);
            intent.putExtra("title", "微信通知");
            intent.putExtra("url", "https://station.example/Public/vues/wxtzjc/");
            startActivity(intent);
        } else if (currentTab == TAB_SQYJ) {
            Intent intent = new Intent(getContext(), WebUrlActivity.class);
            intent.putExtra("url", "https://station.example/Public/vues/bdqh5/station.html");
            startActivity(intent);
        }
    }

    /**
     * Opens the share sheet with qrBitmap, or shows an error when no image has loaded for this tab
     * or the bitmap was recycled.
     */
    private void shareQrCode(View v) {
        if (qrBitmap == null || qrBitmap.isRecycled()) {
            showError("未获取到二维码信息");
        } else {
            final ShareBottomDialog dialog = new ShareBottomDialog(this, qrBitmap, ShareBottomDialog.ShareType.WECHATANDLOCAL);
            // Success, error and cancel each close the sheet and pass the returned message to
            // showError; onNotify does nothing.
            dialog.setCallback2(new ShareBottomDialog.ShareCallback() {
                @Override
                public void onSuccess(String message) {
                    dialog.dismiss();
                    showError(message);
                }

                @Override
                public void onError(String message) {
                    dialog.dismiss();
                    showError(message);
                }

                @Override
                public void onNotify(String localPath) {

                }

                @Override
                public void onCancel2(String message) {
                    dialog.dismiss();
                    showError(message);
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens ApplyPosterActivity for a result; onActivityResult handles the reply.
     */
    private void openApplyPoster(View v) {
        Intent intent = new Intent(getHostActivity(), ApplyPosterActivity.class);
        startActivityForResult(intent, REQUEST_CODE_APPLY_POSTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for the poster request, removes the pictures path entry when it exists and
        // fetches user/getWx again; onResume, which follows on return, also loads both requests.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_APPLY_POSTER) {
            String picturesPath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File file = new File(picturesPath);
            if (file.exists()) {
                file.delete();
            }
            loadWxQr();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        Bundle args = getArguments();
        if (args != null) {
            showBack = args.getBoolean(ARG_SHOW_BACK_KEY, false);
        }
    }

    // Saves the QR code of the current tab to the gallery when the share sheet's download entry is picked.
    @Subscribe
    public void RefrenshEvent(final ShareDownloadEvent message) {
        // Takes the data of the shown tab; when none has loaded, the event is ignored.
        HttpWeChatResult data = null;
        if (currentTab == TAB_WX_NOTICE) {
            data = wxResult;
        } else if (currentTab == TAB_SQYJ) {
            data = sqyjResult;
        }
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.getUrl())) {
            showError("请重新获取二维码");
        }
        final HttpWeChatResult finalData = data;
        // Asks for WRITE_EXTERNAL_STORAGE before writing; once granted, qrBitmap is saved under a
        // name built from the tab number and uid, so tab 2 with uid 15 gives 驿站小扁担2_2_15.jpg.
        PermissionHelper.requestPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                showError("保存中...");
                String fileName = "驿站小扁担2_" + currentTab + "_" + finalData.getUid() + ".jpg";
                if (ImageSaver.saveImage(getContext(), null, qrBitmap, fileName, false, true) != null) {
                    showError("保存成功");
                } else {
                    showError("保存失败");
                }
            }

            @Override
            public void onDenied(List permissions, String permission, boolean isForever) {
                // A denial shows the shared denied-permission toast, which can tell a one-off
                // denial from a permanent one.
                PermissionDeniedToast.showDeniedToast(this, permissions, permission, isForever);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for EventBus so RefrenshEvent receives ShareDownloadEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keyed by the class's simple name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning to the screen refreshes wxResult and
        // sqyjResult.
        loadWxQr();
        loadQrCode();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    // Shows the WeChat QR image from the local cache file, or downloads it and writes the cache file.
    private void loadQrImage() {
        if (wxResult == null) {
            return;
        }

        String picturesPath = getHostActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(picturesPath + "/驿站小扁担2_" + wxResult.getUid() + ".jpg");
        boolean exists = false;
        // A cache file counts only when it is a regular file of at least 100 bytes, so an empty or
        // cut-short write is downloaded again.
        if (file.exists() && file.isFile() && file.length() >= 100) {
            exists = true;
        }

        if (exists) {
            Glide.with(getContext())
                    .load(file.getAbsolutePath())
                    .into(qrImageView);
            if (ivImage.getTag() != null && ivImage.getTag().toString().equals("1")) {
                ivImage.setTag(null);
                Glide.with(getContext())
                        .load(file.getAbsolutePath())
                        .into(ivImage);
                ivImage.setTag(1);
            } else {
                Glide.with(getContext())
                        .load(file.getAbsolutePath())
                        .into(ivImage);
                ivImage.setTag(1);
            }
        } else {
            // Downloads the URL with placeholder and error images; returning false from both
            // listener methods lets Glide still put the result or error image into ivImage.
            Glide.with(this)
                    .asBitmap()
                    .load(wxResult.getUrl())
                    .apply(new RequestOptions().placeholder(R.mipmap.icon_yz).error(R.drawable.icon_wechat_error))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // A null or recycled bitmap is passed straight back to Glide without
                            // caching.
                            if (resource == null || resource.isRecycled()) {
                                return false;
                            }
                            qrImageView.setImageBitmap(resource);
                            try {
                                // Removes any old file first, so createNewFile succeeds and the
                                // file holds only this image.
                                File file = new File(picturesPath + "/" +  "驿站小扁担2_" + wxResult.getUid() + ".jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                if (file.createNewFile()) {
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                    // JPEG at quality 100, written through a buffered stream that
                                    // is flushed and closed before the display step.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    bos.flush();
                                    bos.close();
                                }
                            } catch (Exception e) {
                                String error = "" + e;
                            }
                            ivImage.setTag(1);
                            ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            if (!resource.isRecycled()) {
                                resource.recycle();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivImage);
        }
    }

    /**
     * Draws the view at its current width and height into a new ARGB_8888 bitmap; the view must be
     * laid out, since a zero width or height makes createBitmap throw.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }
}
