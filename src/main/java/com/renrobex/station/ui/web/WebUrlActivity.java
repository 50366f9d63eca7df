/*
 * Shows a title and an HTML body fetched from the server for an API path passed in the launch
 * intent. initView reads the "url" extra and an optional "id" extra, and closes the screen when no
 * path is given. Otherwise it calls loadRelevantInfo, whose callback fills tvTitle and tvContent
 * or shows an error. The path also serves as the request id and the cache key, so hideLoading and
 * loadRelevantInfo both clear the cached reply stored under it.
 */
package com.renrobex.station.ui.web;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpRelevantResult;
import com.renrobex.station.bean.entity.HttpResult;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class WebUrlActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;

    /**
     * Relative API path taken from the "url" extra; it stays null until initView runs.
     */
    private String url = null;
    /**
     * Optional "id" extra, sent as the id parameter only when it is non-empty.
     */
    private String bizId = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_uul;
    }

    @Override
    public void hideLoading() {
        // Uses the same key that loadRelevantInfo sets as the request id.
        HttpRequest.removeCache(url);
    }

    @Override
    public void initView() {
        // "id" is read only when "url" is present as well.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            if (getIntent().hasExtra("id")) {
                bizId = getIntent().getStringExtra("id");
            }
        }
        // A missing extra and an empty string both close the screen before any request is made.
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only the last movement method set stays in effect; LinkMovementMethod extends
        // ScrollingMovementMethod, so links become clickable and the text still scrolls.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        loadRelevantInfo();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void loadRelevantInfo() {
        // Clearing the cached reply first makes the request go to the server rather than reuse a
        // stored answer.
        HttpRequest.removeCache(url);
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpRelevantResult> resultCallback = new ResultCallback2<HttpRelevantResult>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                // Falls back to a fixed failure text when the server gives no message.
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpRelevantResult> result) {
                dismissProgress();
                // Content is shown only when every level of the result is non-null; an empty title
                // or body leaves the current text in place.
                if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getInfo() != null) {
                    HttpRelevantResult.Relevant post = result.getData().getInfo();
                    if (!StringUtils.isEmpty(post.getTitle())) {
                        tvTitle.setText(post.getTitle());
                    }
                    if (!StringUtils.isEmpty(post.getContent())) {
                        Spanned spanned = null;
                        // From API 24 fromHtml takes a flags argument, and FROM_HTML_MODE_LEGACY
                        // keeps the parsing behaviour of the older one-argument form used below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spanned = Html.fromHtml(post.getContent(), Html.FROM_HTML_MODE_LEGACY);

                        } else {
                            spanned = Html.fromHtml(post.getContent());
                        }
                        tvContent.setText(spanned);
                    }
                } else {
                    // Uses the same fallback text when the result is null or carries no message.
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "获取失败" : result.getMessage());
                }
            }

            @Override
            public HttpRelevantResult convertData(String data) {
                // An empty body yields null data, which the success handler treats as a failed
                // fetch; lenient Gson also accepts slightly malformed JSON.
                if (!StringUtils.isEmpty(data)) {
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpRelevantResult.class);
                } else {
                    return null;
                }
            }
        };
        // Joins the fixed mobile API base with the path from the intent.
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath(url);
        if (!StringUtils.isEmpty(bizId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", bizId);
            builder.addParams(params);
        }
        // The path is the request id, matching the key that removeCache clears.
        builder.post().setRequestId(url).setLifecycleProvider(this).build().execute(resultCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.activity_post_web_iv_back)
    public void onClick(View view) {
        finish();
    }
}
