/*
 * Shows a web page whose address and title arrive as intent extras, with a back button that closes
 * the screen. initView prepares the WebView through PermissionChecker before it loads anything,
 * and onDestroy passes the same WebView back to that helper after the base teardown.
 */
package com.renrobex.station.ui.recharge.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.util.PermissionChecker;

public class ProtocolWebActivity extends BaseActivity {

    /**
     * Callers put the page address under this key and the heading text under KEY_TITLE.
     */
    public static final String KEY_URL = "INTENT_KEY_URL";

    public static final String KEY_TITLE = "INTENT_KEY_TITLE";

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.web_view)
    public WebView webView;

    public String url;
    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol_web;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        setupTransparentStatusBar();
        PermissionChecker.initWebView(webView);
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // A missing title extra gives null, and setText then shows empty text.
        tv_title.setText(title);

        // A null or empty address loads nothing, so the page stays blank under the title.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        // Clicks that arrive while the activity is already finishing are ignored.
        if (isFinishing()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionChecker.destroyWebView(webView);
    }

}
