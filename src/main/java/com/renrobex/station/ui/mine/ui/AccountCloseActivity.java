/*
 * Shows the account cancellation web page in a WebView, where the back button steps through web
 * history before it leaves the screen. initView sets up the WebView through PermissionChecker and
 * loads the page with the current token. onDestroy passes the WebView to
 * PermissionChecker.destroyWebView before the activity tears down.
 */
package com.renrobex.station.ui.mine.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.core.ApiEndpoints;
import app.util.PermissionChecker;

/**
 * 注销账号: the account cancellation page, loaded with the user's token.
 */
public class AccountCloseActivity extends BaseActivity {

    /**
     * Set in initView; the back handler checks it for null because the listener may be attached
     * before initView runs.
     */
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_close;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            // Back goes through web history first. After following one link, the first press
            // returns to the start page and the second press finishes the activity.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("注销账号");
        webView = findViewById(R.id.web_view);
        PermissionChecker.initWebView(webView);
        // App.token() is read once, when the page loads, and sent as the token query parameter; a
        // later token change does not reload the page.
        webView.loadUrl(ApiEndpoints.CANCELLATION_PAGE_URL + "?token=" + App.token());
    }

    @Override
    public void onDestroy() {
        // The WebView is handed off before super.onDestroy, while the activity still holds it.
        PermissionChecker.destroyWebView(webView);
        super.onDestroy();
    }
}
