/*
 * Shows a web page from the intent's "url" extra in an X5WebView that is built in code and placed
 * in the bound FrameLayout, under a title bar with a back button. initView builds, configures and
 * loads the web view and sets its clients. initData optionally starts a countdown whose end calls
 * completeWelfareTask. Both back paths share the countingDown flag with the countdown handler:
 * while shouldLoadNet() is true and the countdown has not ended, leaving needs a confirmation.
 * onDestroy tears down the web view first, then stops the timer and drops any pending handler
 * messages.
 */
package com.renrobex.station.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Set;

import butterknife.BindView;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.X5WebView;
import com.renrobex.station.ui.dialog.TipDialog;
import app.countdown.CountdownTimer;

public class WebUrlActivity extends BaseActivity {
    @BindView(R.id.webView)
    public FrameLayout layout;
    @BindView(R.id.layout_nav)
    public RelativeLayout layoutNav;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_count_time)
    public TextView tvCountTime;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Created in initView rather than inflated, so it stays null until initView runs;
     * goBackOrFinish and onDestroy check for that.
     */
    private X5WebView webView;
    private String url;
    /**
     * Set in initListener and read in initView, so it only hides the nav bar if initListener has
     * already run.
     */
    private boolean fullScreen;

    /**
     * Read from the intent in initView and used in initData to pick a 30 or 60 second countdown.
     */
    private boolean isDsGl;
    private Handler countdownHandler = null;
    private CountdownTimer countdownTimer;
    /**
     * Starts true, so the back confirmation applies from the first moment; only the countdown-end
     * message clears it.
     */
    private boolean countingDown = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_url;
    }

    @Override
    public void initListener() {
        fullScreen = getIntent().getBooleanExtra("is_full_screen", false);
    }

    @Override
    public void completeWelfareTask() {
        super.completeWelfareTask();
    }

    /**
     * Steps back through the web history before leaving, so one back action may stay on this
     * screen.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onBackButtonClicked(View v) {
        // While the countdown runs, confirming in the dialog calls goBackOrFinish, and cancelling
        // does nothing. If confirming only steps back in the web history, the next press asks
        // again.
        if (shouldLoadNet() && countingDown) {
            new TipDialog(WebUrlActivity.this, "温馨提示", "观看时间暂未完成，返回则无积分奖励，是否返回", "否", "是")
                    .showDialog(new TipDialog.TipDialogListener() {
                        @Override
                        public void onConfirm() {
                            goBackOrFinish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            goBackOrFinish();
        }
    }

    /**
     * Adds the app token only when the page asks for it. For example, "h/p?put_token=1" becomes
     * "h/p?put_token=1&token=" plus App.token(), while put_token=0, a URL without put_token, or a
     * null or empty URL is returned unchanged.
     */
    private String appendTokenToUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (null != uri) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            boolean shouldAppend = false;
            // If put_token occurs more than once, the last value checked decides.
            for (String key : queryParameterNames) {
                if ("put_token".equals(key)) {
                    shouldAppend = "1".equals(uri.getQueryParameter(key));
                }
            }
            if (shouldAppend) {
                // Joining with "&" relies on put_token having been found, which means the URL
                // already has a query string.
                url = String.format("%s&token=%s", url, App.token());
            }
        }
        return url;
    }

    private void clearFullScreenFlags() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Clears only the fullscreen bit in the window attributes and keeps every other flag as it
        // is.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setFullScreenFlags() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initData() {
        // The countdown and its handler exist only on this branch; otherwise countdownHandler and
        // countdownTimer stay null.
        if (shouldLoadNet()) {
            countdownHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (null == WebUrlActivity.this || WebUrlActivity.this.isFinishing()) {
                        return true;
                    }
                    // what 为 0 表示倒计时进行中，否则表示倒计时结束
                    if (msg.what == 0) {
                        // A message with what 0 carries the remaining seconds in arg1; 45 is shown
                        // as "45S".
                        tvCountTime.setText(String.format("%sS", msg.arg1));
                    } else {
                        tvCountTime.setVisibility(View.INVISIBLE);
                        // Clearing this turns off the confirmation in both back handlers.
                        countingDown = false;
                        completeWelfareTask();
                    }
                    return false;
                }
            });
            // isDsGl is set in initView, so that call has to come first for the 30-second length
            // to apply.
            countdownTimer = new CountdownTimer(isDsGl ? 30 : 60);
            countdownTimer.startCountdown(countdownHandler);
            tvCountTime.setVisibility(View.VISIBLE);
        }
        llBack.setOnClickListener(v -> onBackButtonClicked(v));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();

        url = intent.getStringExtra("url");

        url = appendTokenToUrl(url);

        isDsGl = intent.getBooleanExtra("isDsGl", false);

        // Falls back to a fixed default title when the "title" extra is missing.
        if (intent.getStringExtra("title") != null) {
            tvTitle.setText(intent.getStringExtra("title"));
        } else {
            tvTitle.setText("操作说明");
        }

        if (fullScreen) {
            layoutNav.setVisibility(View.GONE);
            resetStatusBarStyle();
        }

        App.instance();
        // Built with the application context, not the activity, and sized to fill the bound
        // container.
        webView = new X5WebView(App.getAppContext(), null);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = webView.getSettings();
        //设置webView是否支持javaScript脚本
        webSetting.setJavaScriptEnabled(true);
        //设置webview推荐使用的窗口，使html界面自适应屏幕
        webSetting.setUseWideViewPort(true);
        //设置webview加载的页面的模式，也设置为适应屏幕
        webSetting.setLoadWithOverviewMode(true);
        // 设置单列布局
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持缩放功能
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);

        //设置渲染的优先级为高
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置使用的缓存方式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        //设置自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setGeolocationEnabled(true);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom-scheme links never load. One containing "goback" closes the activity; any
                // other is dropped.
                if (url.startsWith("yzxbd://")) {
                    if (url.contains("goback")) {
                        finish();
                    }
                } else if (url.contains("download") && url.contains("bdq")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
                // Always returns true, so every navigation goes through the branches above instead
                // of the web view's default handling.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            private View customView;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Swaps the web view for the player's view in the same parent, with a black
                // background, and switches the window to fullscreen.
                ViewGroup p = (ViewGroup) webView.getParent();
                p.removeView(webView);
                view.setBackgroundColor(getResources().getColor(R.color.black));
                p.addView(view);
                customView = view;
                setFullScreenFlags();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // The null check makes a hide call without a matching show do nothing. Otherwise
                // the web view is put back in the parent and fullscreen is cleared.
                if (customView != null) {
                    ViewGroup p = (ViewGroup) customView.getParent();
                    p.removeView(customView);
                    p.addView(webView);
                    customView = null;
                    clearFullScreenFlags();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackButtonClicked, applied to the system back key.
        if (shouldLoadNet() && countingDown) {
            new TipDialog(WebUrlActivity.this, "温馨提示", "观看时间暂未完成，返回则无积分奖励，是否返回", "否", "是")
                    .showDialog(new TipDialog.TipDialogListener() {
                        @Override
                        public void onConfirm() {
                            goBackOrFinish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            goBackOrFinish();
        }
    }

    @Override
    public void onDestroy() {
        // Clients are detached first so no callbacks reach the activity during teardown. The view
        // is removed from its parent before destroy.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();

        // Stopping the timer and clearing queued messages keeps a late countdown message from
        // touching views after destroy.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
        if (null != countdownHandler) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    private final static String KEY_SUPPORT_LITE = "supportLiteWnd";
    private final static String KEY_PLAY_MODE = "DefaultVideoScreen";


    /**
     * 设置视频播放器界面样式
     *
     */
    public void configureVideoParams() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("standardFullScreen", false);
        bundle.putBoolean(KEY_SUPPORT_LITE, true);
        int playMode = 1;
        bundle.putInt(KEY_PLAY_MODE, playMode);
        // Sends the player settings as a Bundle through the X5 extension's "setVideoParams" misc
        // method. It needs webView to be created, so it only works after initView.
        webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", bundle);
    }


    /**
     * playVideo 调用X5 视频播放器API 播放视频
     *
     * @param videoUrl
     * @return 是否成功调用视频播放能力
     */
    public boolean playVideo(String videoUrl) {
        // Returns false without opening anything when the TBS player is unavailable, so the caller
        // has to handle playback itself.
        if (TbsVideo.canUseTbsPlayer(this)) {
            Bundle bundle = new Bundle();
            bundle.putInt("screenMode", 102);
            TbsVideo.openVideo(this, videoUrl, bundle);
            return true;
        } else {
            return false;
        }
    }

}
