package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.renrobex.station.ui.AboutAgreementActivity;
import com.renrobex.station.ui.WebUrlActivity;

import com.renrobex.station.R;

public class    AgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional. With a null listener both buttons do nothing. Neither button closes the dialog by
     * itself, so the listener is expected to dismiss the dialog it receives.
     */
    private ConfirmListener listener;

    private TextView titleView;
    private TextView cancelView;
    private TextView submitView;
    private String titleText;
    private String cancelText;
    private String submitText;

    private TextView contentView;
    private WebView webView;
    private String url;

    public interface ConfirmListener {
        void onResult(Dialog dialog, boolean isConfirm);
    }

    private Context context;
    private String extraText;

    public AgreementDialog(Context context) {
        super(context);
        this.context=context;
    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    /**
     * This is the only constructor that sets the listener up front; the others rely on
     * setListener.
     */
    public AgreementDialog(Context context, int themeResId, String extraText, ConfirmListener listener) {
        super(context, themeResId);
        this.context=context;
        this.extraText = extraText;
        this.listener=listener;
    }

    private void initViews() {
        contentView = findViewById(R.id.content);
        titleView = findViewById(butterknife.R.id.title);
        submitView = findViewById(com.renrobex.station.R.id.submit);
        webView = findViewById(com.renrobex.station.R.id.web_view);
        submitView.setOnClickListener(this);
        cancelView = findViewById(com.renrobex.station.R.id.cancel);
        cancelView.setOnClickListener(this);
        // A null or empty text keeps whatever the layout defines, so each setter only overrides
        // the layout when given a non-empty value.
        if(!TextUtils.isEmpty(submitText)){
            submitView.setText(submitText);
        }
        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }

        url = "file:///android_asset/ysxy.html";
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setGeolocationEnabled(true);

        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:50.0) Gecko/20100101 Firefox/50.0");

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("yzxbd://")) {

                    if (url.contains("ysxy")) {
                        Intent intent = new Intent(contextOf(AgreementDialog.this), WebUrlActivity.class);
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("url", "https://app.example/privacy.html");
                        getContext().startActivity(intent);
                    } else if (url.contains("yhxy")) {
                        Intent intent = new Intent(getContext(), AboutAgreementActivity.class);
                        intent.putExtra("type", 2);
                        getContext().startActivity(intent);
                    }

                } else {
                    // Ordinary links load inside this same WebView instead of an external browser.
                    // Returning true tells the WebView that the dialog has handled the navigation
                    // itself.
                    webViewOf(AgreementDialog.this).loadUrl(url);
                }
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base implementation forwards the request's URL to the string overload above,
                // so the same routing applies on every API level.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
    }

    public AgreementDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public AgreementDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public AgreementDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessors that let the anonymous WebViewClient reach the dialog's stored context and
     * WebView.
     */
    public static Context contextOf(AgreementDialog dialog) {
        return dialog.context;
    }

    public static WebView webViewOf(AgreementDialog dialog) {
        return dialog.webView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The WebView is null if the dialog was never created, because initViews is the only place
        // that looks it up. The clients are cleared first so no callback reaches this dialog
        // during teardown. The view is removed from its parent before destroy, and after destroy
        // the WebView cannot be reused.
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
            webView.removeAllViews();
            webView.destroy();

        }
    }

    @Override
    public void onClick(View v) {
        // Maps cancel to false and submit to true. The dialog passes itself so the listener can
        // dismiss it.
        switch (v.getId()) {
            case com.renrobex.station.R.id.cancel:
                if(listener!=null)
                    listener.onResult(this,false);
                break;
            case com.renrobex.station.R.id.submit:
                if(listener!=null)
                    listener.onResult(this,true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renrobex.station.R.layout.dialog_commom);

        //点击dialog外不会让dialog消失
        this.setCanceledOnTouchOutside(false);
        //点击返回键不会让dialog消失
        this.setCancelable(false);
        // Outside touches and the back key are both disabled, so the dialog closes only when code
        // dismisses it, normally from the listener.
        initViews();
    }
}
