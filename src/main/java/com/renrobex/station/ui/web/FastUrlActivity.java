package com.renrobex.station.ui.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ShareBean;
import com.renrobex.station.ui.collection.ui.CollectionEditInfoActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeCommonEditInfoActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeEditInfoActivity;
import com.renrobex.station.ui.collection.ui.PickupCodePddEditInfoActivity;
import com.renrobex.station.ui.dialog.ShareBottomDialog;
import com.renrobex.station.ui.scan.ui.FastStorageActivity1;
import com.renrobex.station.ui.stock.ui.StockManageActivity;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;
import com.renrobex.station.widget.EnhanceWebView;

import java.io.File;
import java.util.List;
import java.util.Set;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.dialog.ConfirmDialog;
import app.dialog.ExpressListDialog2;
import app.util.AppSettings;
import app.util.ImageSaver;

public class FastUrlActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.webView)
    public EnhanceWebView webView;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_back_only)
    public LinearLayout ll_back_only;
    @BindView(R.id.rl_back_only)
    public RelativeLayout rl_back_only;
    /**
     * Set from the "is_full_screen" extra; when true, initView hides the title bar and moves the
     * floating back button down.
     */
    private boolean fullScreen;
    /**
     * From "show_clear_back"; keeps the floating back button visible on every finished page, not
     * only on ywtj pages.
     */
    private boolean showClearBack;
    /**
     * From the "type" extra, default 0; decides which agreement link opens an edit screen rather
     * than just closing this one.
     */
    private int type;
    private String url;
    private String title;
    /**
     * Stays null unless the "eid" extra is present; passed on as is to CollectionEditInfoActivity.
     */
    private String eid;

    /**
     * Created lazily on the first confirmed save and then reused; dismissed when the bitmap
     * arrives or the download fails.
     */
    private ExpressListDialog2 downloadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fast_url;
    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        fullScreen = intent.getBooleanExtra("is_full_screen", false);
        showClearBack = intent.getBooleanExtra("show_clear_back", false);
        type = intent.getIntExtra("type", 0);
        url = intent.getStringExtra("url");
        // Runs before the URL comparisons below, so they see the URL with any token added; the
        // exact-match URLs carry no put_token parameter, so they stay unchanged.
        url = appendTokenParam(url);
        title = intent.getStringExtra("title");
        if(intent.hasExtra("eid")){
            eid = intent.getStringExtra("eid");
        }
        if (!TextUtils.isEmpty(url)) {
            // Both the title and the exact URL must match, so the same URL with a query string or
            // another title falls through to the later checks.
            if ("小扁担驿站".equals(title) && url.contentEquals("https://app.depot.example/Public/vues/stationmc/")) {
                rlBack.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else if (url.contentEquals("https://app.depot.example/h5newhd/")) {
                rlBack.setVisibility(View.VISIBLE);
                tvTitle.setText("扁担惠");
            } else if (url.startsWith("https://app.depot.example/Public/help/new.html")) {
                rlBack.setVisibility(View.VISIBLE);
                tvTitle.setText("新版说明");
            } else if (isYwtjPage(url)) {
                rl_back_only.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Runs after initListener, so full-screen mode hides the title bar even when one of the
        // URL checks above showed it.
        if (fullScreen) {
            rlBack.setVisibility(View.GONE);
            resetStatusBarStyle();
        }
        if (showClearBack) {
            rl_back_only.setVisibility(View.VISIBLE);
            if (fullScreen) {
                // The cast assumes the button's parent is a FrameLayout; the dp_44 top margin
                // keeps the button below the status-bar area once the title bar is gone.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_back_only.getLayoutParams();
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_44);
                rl_back_only.setLayoutParams(layoutParams);
            }
        }
        llBack.setOnClickListener(this::onBackClick);
        ll_back_only.setOnClickListener(this::onBackOnlyClick);
        if (isYwtjPage(url)) {
            // Hides the floating button once the page scrolls further than the button's height and
            // shows it again near the top only when there is no history; for example, with a 120px
            // button, t=200 hides it and t=50 shows it when canGoBack() is false.
            webView.setScrollChangeCallback(new EnhanceWebView.ScrollChangeCallback() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (t > rl_back_only.getHeight()) {
                        rl_back_only.setVisibility(View.GONE);
                    } else {
                        if (!webView.canGoBack()) {
                            rl_back_only.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//来说明我们的app支持加载javascript的脚本
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 设置内置的缩放控件
        settings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLoadsImagesAutomatically(true);//设置自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setGeolocationEnabled(true);
        // Replaces the default WebView user agent with a desktop Firefox string, so servers see a
        // desktop browser.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:50.0) Gecko/20100101 Firefox/50.0");

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("yzxbd://")) {
                    if (url.contains("fastPush")) {
                        if (url.replace("yzxbd://fastPush", "").equals("1")) {
                            if (FastUrlActivity.this.type == 0) {
                                Intent intent1 = new Intent(FastUrlActivity.this, FastStorageActivity1.class);
                                intent1.putExtra("type", 0);
                                startActivity(intent1);
                            }
                        } else {
                            AppSettings.setFastPush(true);
                            Intent intent1 = new Intent(FastUrlActivity.this, FastStorageActivity1.class);
                            intent1.putExtra("type", 0);
                            startActivity(intent1);
                        }
                        finish();
                    } else if (url.contains("cainiao_coll_agree")) {
                        if (type == 0) {
                            Intent intent = new Intent(FastUrlActivity.this, PickupCodeEditInfoActivity.class);
                            intent.putExtra("is_open", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (url.contains("pdd_coll_agree")) {
                        // Type 5 is the only type that opens the PDD edit screen; any other type
                        // just closes the page.
                        if (type == 5) {
                            Intent intent = new Intent(FastUrlActivity.this, PickupCodePddEditInfoActivity.class);
                            intent.putExtra("is_open", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (url.contains("kuaishou_coll_agree")) {
                        if (type == 6) {
                            Intent intent = new Intent(FastUrlActivity.this, PickupCodeCommonEditInfoActivity.class);
                            intent.putExtra("is_open", 0);
                            // Kuaishou needs type 6 and opens the common edit screen with edit
                            // type 10; JD below needs type 7 and uses edit type 11.
                            intent.putExtra("INTENT_KEY_EDIT_TYPE", 10);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (url.contains("jd_coll_agree")) {
                        if (type == 7) {
                            Intent intent = new Intent(FastUrlActivity.this, PickupCodeCommonEditInfoActivity.class);
                            intent.putExtra("is_open", 0);
                            intent.putExtra("INTENT_KEY_EDIT_TYPE", 11);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (url.contains("cainiao_collection")) {
                        finish();
                    } else if (url.contains("collection")) {
                        finish();
                    } else if (url.contains("coll_agree")) {
                        // The generic agreement link opens the collection edit screen only for
                        // type 1 and passes the eid from the Intent, which may be null.
                        if (type == 1) {
                            Intent intent = new Intent(FastUrlActivity.this, CollectionEditInfoActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("eid", eid);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else if (url.equals("yzxbd://goback")) {
                        finish();
                    } else if (url.contains("ywtj")) {
                        // A missing query parameter becomes a null extra; this page stays open
                        // under the stock screen.
                        Uri uri = Uri.parse(url);
                        String ename = uri.getQueryParameter("ename");
                        String eid = uri.getQueryParameter("eid");
                        String date_type = uri.getQueryParameter("date_type");
                        String start_time = uri.getQueryParameter("start_time");
                        String end_time = uri.getQueryParameter("end_time");
                        Intent intent = new Intent(FastUrlActivity.this, StockManageActivity.class);
                        intent.putExtra("ename", ename);
                        intent.putExtra("eid", eid);
                        intent.putExtra("date_type", date_type);
                        intent.putExtra("start_time", start_time);
                        intent.putExtra("end_time", end_time);
                        startActivity(intent);
                    } else if (url.startsWith("yzxbd://showShare")) {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            String webUrl = null;
                            String title = null;
                            String description = null;
                            String imageUrl = null;
                            // Reads only the four known keys; any key that is missing leaves its
                            // value null, and showShare receives the nulls unchanged.
                            Set<String> queryParameterNames = uri.getQueryParameterNames();
                            for (String queryParameterName : queryParameterNames) {
                                if ("webUrl".equals(queryParameterName)) {
                                    webUrl = uri.getQueryParameter(queryParameterName);
                                } else if ("title".equals(queryParameterName)) {
                                    title = uri.getQueryParameter(queryParameterName);
                                } else if ("description".equals(queryParameterName)) {
                                    description = uri.getQueryParameter(queryParameterName);
                                } else if ("imageUrl".equals(queryParameterName)) {
                                    imageUrl = uri.getQueryParameter(queryParameterName);
                                }
                            }
                            showShare(webUrl, title, description, imageUrl);
                        }
                    } else if (url.startsWith("yzxbd://savaPhoto")){
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            Set<String> queryParameterNames = uri.getQueryParameterNames();
                            // Only a "url" parameter that passes both URLUtil.isValidUrl and the
                            // Patterns.WEB_URL match opens the save dialog; otherwise the link is
                            // consumed with no feedback.
                            for (String queryParameterName : queryParameterNames) {
                                if ("url".equals(queryParameterName)) {
                                    final String savePhotoUrl = uri.getQueryParameter(queryParameterName);
                                    // 验证url合法性，是否url
                                    boolean validUrl = URLUtil.isValidUrl(savePhotoUrl);
                                    boolean matches = validUrl && Patterns.WEB_URL.matcher(savePhotoUrl).matches();
                                    if (validUrl && matches) {
                                        showSaveDialog(savePhotoUrl);
                                    }
                                }
                            }
                        }
                    } else if (url.equals("yzxbd://applyPoster")) {
                        Intent intent = new Intent(FastUrlActivity.this, ApplyPosterActivity.class);
                        startActivity(intent);
                    }
                } else if (url.startsWith("saveimage://")){
                    String imageUrl = url.substring(12);
                    if (!imageUrl.contains("://")) {
                        imageUrl = imageUrl.replaceFirst("//", "://");
                    }
                    showSaveDialog(imageUrl);
                } else if (url.contains("download")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The two promo and help pages keep the fixed titles set in initListener; every
                // other page takes its document title when one exists, and the floating button's
                // visibility is worked out again for each page.
                if (url.startsWith("https://app.depot.example/h5newhd/")) {

                } else if (url.startsWith("https://app.depot.example/Public/help/new.html")) {

                } else {
                    if (!TextUtils.isEmpty(view.getTitle()) && FastUrlActivity.this.tvTitle != null) {
                        FastUrlActivity.this.tvTitle.setText(view.getTitle());
                    }
                    if (isYwtjPage(url) || showClearBack) {
                        rl_back_only.setVisibility(View.VISIBLE);
                    } else {
                        rl_back_only.setVisibility(View.GONE);
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Holds the full-screen view, such as a video, while it is shown and is null
            // otherwise, so a second hide call does nothing.
            private View customView;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (null != customView) {
                    // Puts the WebView back into the same parent the custom view was in, undoing
                    // onShowCustomView.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(webView);
                    customView = null;
                    exitFullScreenView();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The WebView is taken out of its parent and the custom view is added in its place
                // with a black background.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                view.setBackgroundColor(getResources().getColor(R.color.black));
                parent.addView(view);
                customView = view;
                enterFullScreenView();
            }
        });
    }

    private void exitFullScreenView() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the full-screen bit and keeps the other window flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void enterFullScreenView() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        // The progress dialog is dismissed before the permission prompt, so both are never on
        // screen together.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        LayoutOffsetUtils.requestPermissions(FastUrlActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultListener() {
            @Override
            public void onGranted() {
                showError("保存中...");
                // ImageSaver returns null on failure; any other result is treated as success.
                if (ImageSaver.saveImage(FastUrlActivity.this, null, bitmap, fileName, false, true) != null) {
                    showError("保存成功");
                } else {
                    showError("保存失败");
                }
            }

            @Override
            public void onDenied(List deniedPermission, String typeName, boolean show) {
                PermissionDeniedToast.showDeniedToast(this, deniedPermission, typeName, show);
            }
        });
    }

    private void showSaveDialog(String url) {
        // Cancel does nothing; only confirm starts the download.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTexts("保存图片", "保存到本地", "确定", "");
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                if (downloadDialog == null) {
                    downloadDialog = new ExpressListDialog2(FastUrlActivity.this, "获取中");
                }
                if (null != downloadDialog) {
                    downloadDialog.setCanceledOnTouchOutside(false);//按屏幕是否取消
                    downloadDialog.setCancelable(false);//按返回键是否取消
                    downloadDialog.show();
                }
                com.bumptech.glide.Glide.with(FastUrlActivity.this)
                        .downloadOnly()
                        .load(url)
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                                // submit() calls back on Glide's worker thread; the toasts and the
                                // permission request need the main thread.
                                runOnUiThread(() -> saveBitmap(bitmap, System.currentTimeMillis() + "_" + new File(url).getName()));
                                // Returning false lets Glide finish delivering the result as usual
                                // after this listener runs.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                if (downloadDialog != null && downloadDialog.isShowing()) {
                                    downloadDialog.dismiss();
                                }
                                // The failure toast is posted to the main thread, like the save
                                // path above.
                                runOnUiThread(() -> Toast.makeText(FastUrlActivity.this, "下载失败", Toast.LENGTH_SHORT).show());
                                return false;
                            }
                        }).submit();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Takes the text after the first '?' (the whole string if there is none), splits it on '&' and
     * returns the first pair containing the key with "key=" removed. For example, "a?x=1&eid=5"
     * with "eid" gives "5". Returns "" when nothing matches.
     */
    private String getQueryValue(String url, String key) {
        String value = "";
        String queryString = url.substring(url.indexOf("?") + 1);
        String[] split = queryString.split("&");
        for (String s : split) {
            if (s.contains(key)) {
                value = s.replace(key + "=", "");
                break;
            }
        }
        return value;
    }

    // Prefix of the page address without the "=%s" token placeholder
    private boolean isYwtjPage(String url) {
        // Empty or null gives false. Because the page must begin with this exact prefix,
        // "…index.html?token=abc" matches but "…index.html?x=1&token=abc" does not.
        return !TextUtils.isEmpty(url)
                && url.startsWith("https://app.depot.example/Public/vues/ywtj2/index.html?token=%s".substring(0, 60));
    }

    // 分享
    private void showShare(String webUrl, String title, String content, String imgUrl) {
        // Fields may be null when the share link left them out; each dialog outcome dismisses the
        // sheet and shows its message.
        ShareBean bean = new ShareBean();
        bean.setTitle(title);
        bean.setArticleUrl(webUrl);
        bean.setImgUrl(imgUrl);
        bean.setContent(content);
        ShareBottomDialog dialog = new ShareBottomDialog(this, bean);
        dialog.setCallback2(new ShareBottomDialog.ShareCallback() {
            @Override
            public void onSuccess(String msg) {
                dialog.dismiss();
                showError(msg);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                showError(msg);
            }

            @Override
            public void onCancel2(String msg) {
                dialog.dismiss();
                showError(msg);
            }

            @Override
            public void onNotify(String msg) {
                dialog.dismiss();
                showError(msg);
            }
        });
        dialog.show();
    }

    /**
     * Both back buttons close the page at once, unlike the system back key, which first walks back
     * through the WebView's history.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onBackOnlyClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Walks back through the page history first and closes the activity only once there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (webView != null) {
            // The clients are detached first, so the blank load and cleanup below trigger no link
            // routing or title updates. The WebView is also removed from its parent before
            // destroy() is called.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.loadDataWithBaseURL(null,
                    "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearFormData();
            ViewParent parent = webView.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    private void handleUrl(Context context, String url) {
    }

    @Override
    public void hideLoading() {

    }

    private String appendTokenParam(String url) {
        // Null or empty URLs are returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        boolean append = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String queryParameterName : queryParameterNames) {
                if ("put_token".equals(queryParameterName)) {
                    String queryParameter = uri.getQueryParameter(queryParameterName);
                    // Only the value "1" turns on appending; getQueryParameter returns the first
                    // value when the name repeats.
                    append = "1".equals(queryParameter);
                }
            }
            if (append && isAppHost(uri)) {
                return String.format("%s&token=%s", url, App.token());
            }
        }
        return url;
    }

    private boolean isAppHost(Uri uri) {
        // Both scheme and host are compared without case, so an http link or any other host never
        // gets the token.
        return "https".equalsIgnoreCase(uri.getScheme())
                && "app.depot.example".equalsIgnoreCase(uri.getHost());
    }
}
