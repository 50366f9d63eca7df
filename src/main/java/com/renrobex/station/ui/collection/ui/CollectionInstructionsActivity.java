/*
 * Screen that shows an instructions or agreement page. It reads a relative path, an optional
 * content id, a page type and an entity id from the launching Intent. It then posts to the mobile
 * API and renders the returned HTML content in a WebView. The page type sets the title, whether
 * the back row and acknowledge button show, and what acknowledging does: type 1 just closes, while
 * other types open CollectionEditInfoActivity with type 0 and the entity id, then close. Without a
 * usable url extra the screen finishes at once.
 */
package com.renrobex.station.ui.collection.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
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

public class CollectionInstructionsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.tv_know)
    public TextView tvKnow;
    /**
     * Relative API path for the content. It is also used as the request id.
     */
    private String webUrl = null;
    private String contentId = null;
    /**
     * Stays 0 when no "type" extra is sent, which sends initListener to its last branch.
     */
    private int pageType;
    private String entityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_instructions;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The id, type and eid extras are read only when "url" is present; without it they are
        // ignored.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            webUrl = getIntent().getStringExtra("url");
            if (getIntent().hasExtra("id")) {
                contentId = getIntent().getStringExtra("id");
            }
            if (getIntent().hasExtra("type")) {
                pageType = getIntent().getIntExtra("type", 1);
            }
            if (getIntent().hasExtra("eid")) {
                entityId = getIntent().getStringExtra("eid");
            }
        }
        // With no url there is nothing to load, so the screen closes and returns before setting a
        // title or making a request.
        if (StringUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        // Type 1 removes the back row from the layout. Type 2 hides it but keeps its space. Any
        // other value, including the default 0, shows the back row and removes tv_know, leaving
        // ll_back as the only way out.
        if (pageType == 1) {
            tvTitle.setText("代收管理说明");
            llBack.setVisibility(View.GONE);
        } else if (pageType == 2) {
            llBack.setVisibility(View.INVISIBLE);
            tvTitle.setText("时效与驿站代收协议");
        } else {
            llBack.setVisibility(View.VISIBLE);
            tvKnow.setVisibility(View.GONE);
            tvTitle.setText("时效与驿站代收协议");
        }
        loadInstructions();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.ll_back, R.id.tv_know})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_know) {
            // tv_know is gone for types other than 1 and 2, so in practice only type 2 reaches the
            // else branch.
            if (pageType == 1) {
                finish();
            } else {
                Intent intent = new Intent(this, CollectionEditInfoActivity.class);
                // CollectionEditInfoActivity gets type 0 and the entity id. finish then removes
                // this page from the back stack.
                intent.putExtra("type", 0);
                intent.putExtra("eid", entityId);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    /**
     * 加载代收说明
     */
    private void loadInstructions() {
        HttpRequest.removeCache(webUrl);
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpRelevantResult> callback = new ResultCallback2<HttpRelevantResult>(this) {

            @Override
            public void onRequestCancelled() {
                // Shows no cancel message once the activity is already finishing.
                if (!isFinishing()) {
                    showError("已取消");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissProgress();
                // Falls back to a generic failure text when the server gives no message.
                if (StringUtils.isEmpty(errMsg)) {
                    showError("获取失败");
                } else {
                    showError(errMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpRelevantResult> result) {
                dismissProgress();
                // A null result, a failure flag, or missing data or info shows an error and loads
                // nothing. The error is the server message when there is one, otherwise the
                // generic text.
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null) {
                    showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "获取失败" : result.getMessage());
                    return;
                }
                HttpRelevantResult.Relevant info = result.getData().getInfo();
                if (!StringUtils.isEmpty(info.getTitle())) {
                }
                if (!StringUtils.isEmpty(info.getContent())) {
                    // A null base URL loads the markup as given. wrapInHtml adds the viewport and
                    // image-scaling rules around the content.
                    webView.loadDataWithBaseURL(null, wrapInHtml(info.getContent()), "text/html", "utf-8", null);
                }
            }

            @Override
            public HttpRelevantResult convertData(String json) {
                if (!StringUtils.isEmpty(json)) {
                    // Lenient Gson also accepts JSON that strict parsing rejects, such as unquoted
                    // names. An empty body converts to null.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, HttpRelevantResult.class);
                }
                return null;
            }
        };
        // The fixed API base plus the path from the Intent form the request address.
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath(webUrl);
        // The id parameter is added only when one was passed in.
        if (!StringUtils.isEmpty(contentId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", contentId);
            builder.addParams(map);
        }
        // Sent as POST, with the path as request id, and tied to this activity through
        // setLifecycleProvider.
        builder.post().setRequestId(webUrl).setLifecycleProvider(this).build().execute(callback);
    }

    /**
     * 包装成适配屏幕宽度的 HTML 页面
     */
    private String wrapInHtml(String sms) {
        StringBuilder smsBuilder = new StringBuilder("<html><head>");
        // A device-width viewport with user scaling off makes the page fit the screen. The img
        // rule shrinks wide images to the body width and keeps their aspect ratio.
        smsBuilder.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ");
        smsBuilder.append("<style>");
        smsBuilder.append("img{max-width: 100%; width:auto; height:auto!important;}");
        smsBuilder.append("</style>");
        smsBuilder.append("</head><body>");
        smsBuilder.append(sms).append("</body></html>");
        return smsBuilder.toString();
    }
}
