/*
 * Shows a web statistics page in a WebView and turns certain in-page links into native actions.
 * newInstance puts the page address in the arguments, and onCreate and initListeners both read it
 * back. initListeners configures the WebView, loads the address and installs a client that
 * intercepts every navigation. Links with a custom scheme either step back through goBackInWebView
 * or open StockManageActivity with filters from their query parameters. Download links go to an
 * external viewer, other pages load in place, and onDestroy tears the WebView down before the
 * fragment goes.
 */
package com.renrobex.station.ui.statistics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.ui.stock.ui.StockManageActivity;

import app.util.StringUtils;

public class BusinessStatisticsFragment extends BaseFragment {
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    /**
     * Page address from the arguments; it stays null when the fragment was created without
     * arguments.
     */
    private String url;

    public static BusinessStatisticsFragment newInstance(String url) {
        BusinessStatisticsFragment fragment = new BusinessStatisticsFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the layout attributes on the root element are not applied at
        // this point.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_business_statistics,null,false);
    }

    @Override
    public void initListeners() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode makes a page open zoomed out to fit its full width on
        // the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the check; with NEVER_ALLOW an
            // HTTPS page cannot load HTTP resources.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAllowFileAccess(false);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setGeolocationEnabled(true);
        // Replaces the default mobile user agent with a fixed desktop browser string, so the
        // server sees a desktop client.
        ws.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:50.0) Gecko/20100101 Firefox/50.0");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // The base implementation forwards the request's URL string to the overload below,
                // so both entry points share the same routing.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // contains() is checked in order, so a custom-scheme URL holding both "goback" and
                // "ywtj" only goes back; a custom-scheme URL matching neither does nothing.
                if (url.startsWith("yzxbd://")) {
                    if (url.contains("goback")) {
                        goBackInWebView();
                    } else if (url.contains("ywtj")) {
                        // Each parameter is read by name, and a missing one yields null, which is
                        // passed on as a null extra.
                        Uri uri = Uri.parse(url);
                        String ename = uri.getQueryParameter("ename");
                        String eid = uri.getQueryParameter("eid");
                        String date_type = uri.getQueryParameter("date_type");
                        String statrTime = uri.getQueryParameter("start_time");
                        String endTime = uri.getQueryParameter("end_time");
                        //库存管理模块
                        Intent intent = new Intent(getContext(), StockManageActivity.class);
                        intent.putExtra("ename",ename);
                        intent.putExtra("eid",eid);
                        intent.putExtra("date_type",date_type);
                        intent.putExtra("start_time",statrTime);
                        intent.putExtra("end_time",endTime);
                        startActivity(intent);
                    }
                } else {
                    // Any URL containing "download" anywhere is handed to another app with
                    // ACTION_VIEW, but only for http or https; other schemes are dropped because
                    // the method still returns true.
                    if (url.contains("download")) {
                        Uri content_url = Uri.parse(url);
                        String scheme = content_url.getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    } else {
                        // Loaded explicitly because returning true below stops the WebView from
                        // loading it by itself.
                        webView.loadUrl(url);
                    }
                }
                // Returning true for every URL means the WebView never navigates on its own; the
                // branches above decide each case.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted runs for each navigation, so the native back bar is shown only
                // while the current address contains the detail path and is hidden again on the
                // next page.
                if (url.contains("video-yizhan/detial.html")) {
                    llBack.setVisibility(View.VISIBLE);
                } else {
                    llBack.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 网页返回
     */
    public boolean goBackInWebView() {
        // Returns false only when there is no WebView or the current address ends with
        // App.token(); otherwise it steps back if history allows and returns true even when there
        // was nothing to go back to.
        if (webView == null) {
            return false;
        }
        String url = webView.getUrl();
        // An empty address takes the same step-back path as the detail pages below.
        if (StringUtils.isEmpty(url)) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
        else {
            if (url.contains("detial.html")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return true;
            }
            // A page whose address ends with the token returns false without moving back.
            if (url.endsWith(App.token())) {
                return false;
            }

            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same argument that initListeners reads again before loading.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(android.view.View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The back bar steps back one history entry and does nothing when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        if(webView!= null){
            // Clients are detached first so no callbacks reach this fragment during teardown, and
            // the view is removed from its parent before destroy; destroy comes last because the
            // WebView cannot be used after it.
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
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(false);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageStart in onResume and onPageEnd in onPause bracket each visible period under the
        // class's simple name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

}
