/*
 * Hosts an X5WebView inside a fragment whose url, title and fullscreen flag come from the
 * arguments set by newInstance and read in onCreate. initListeners builds, configures and loads
 * the web view. Its client turns custom-scheme links into actions: going back, or opening
 * StockManageActivity with query values. Page starts decide whether the back button shows. The
 * chrome client swaps in a fullscreen video view on the host activity's window. goBack lets the
 * host step back through the web history, and onDestroy tears the web view down.
 */
package com.renrobex.station.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.base.X5WebView;
import com.renrobex.station.ui.stock.ui.StockManageActivity;

public class WebUrlFragment extends BaseFragment {
    @BindView(R.id.layout_nav)
    public RelativeLayout layoutNav;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.webView)
    public FrameLayout layout;
    private X5WebView webView;

    private String url;
    private String title;
    private boolean fullScreen;

    /**
     * Only arguments cross fragment re-creation, so the values are packed here and unpacked in
     * onCreate.
     */
    public static WebUrlFragment newInstance(String url, String title, boolean isFullScreen) {
        WebUrlFragment fragment = new WebUrlFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("isFullScreen", isFullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    private void clearFullScreenFlags() {
        WindowManager.LayoutParams params = getHostActivity().getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getHostActivity().getWindow().setAttributes(params);
        getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    private void setFullScreenFlags() {
        getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_web_url, null, false);
    }

    @Override
    public void initListeners() {
        tvTitle.setText(title);
        if (fullScreen) {
            layoutNav.setVisibility(View.GONE);
        } else {
            // On one fixed page the back button is hidden at start, but onPageStarted later sets
            // its visibility on every page load.
            if ("https://station.example/Public/vues/video/index.html".equals(url)){
                llBack.setVisibility(View.GONE);
            }
        }

        App.instance();
        // Created with the application context and filling the bound container; it stays null
        // until initListeners runs.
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The back button shows only for pages whose URL contains the detail path; every
                // other page hides it.
                if (url.contains("video-yizhan/detial.html")) {
                    llBack.setVisibility(View.VISIBLE);
                } else {
                    llBack.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("yzxbd://")) {
                    if (url.contains("goback")) {
                        // Unlike the activity, "goback" only steps back in the web history and
                        // never closes anything.
                        goBack();
                    } else if (url.contains("ywtj")) {
                        Uri uri = Uri.parse(url);
                        String ename = uri.getQueryParameter("ename");
                        String eid = uri.getQueryParameter("eid");
                        String dateType = uri.getQueryParameter("date_type");
                        String startTime = uri.getQueryParameter("start_time");
                        String endTime = uri.getQueryParameter("end_time");

                        Intent intent = new Intent(getContext(), StockManageActivity.class);
                        intent.putExtra("ename", ename);
                        intent.putExtra("eid", eid);
                        intent.putExtra("date_type", dateType);
                        intent.putExtra("start_time", startTime);
                        intent.putExtra("end_time", endTime);
                        startActivity(intent);
                    }
                } else if (url.contains("download")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    startActivity(intent);
                } else {
                    webView.loadUrl(url);
                }
                // Always true, so the web view never navigates by itself; plain URLs are reloaded
                // here.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            private View customView;

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Moves the player view into the web view's place and makes the host activity's
                // window fullscreen. onHideCustomView reverses this only if a view was shown.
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

    /**
     * Returns true only when it stepped back, so a caller can handle the back action itself when
     * this returns false.
     */
    public boolean goBack() {
        if (webView == null) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the arguments before super.onCreate, so the fields are set before the base class
        // continues its setup.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
            fullScreen = getArguments().getBoolean("isFullScreen");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Same teardown order as the activity: detach the clients, clear the data, remove from the
        // parent, then destroy.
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
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, using the class's simple name as the page key.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Does nothing on the first page of the history.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            default:
                break;
        }
    }
}
