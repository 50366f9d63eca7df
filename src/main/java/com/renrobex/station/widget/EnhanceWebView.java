/*
 * Forwards every scroll change of the WebView to one optional callback, after the WebView's own
 * handling in super has run.
 */
package com.renrobex.station.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position changes to a ScrollChangeCallback.
 */
public class EnhanceWebView extends WebView {

    /**
     * At most one listener: setting another replaces it, and null turns forwarding off.
     */
    private ScrollChangeCallback scrollChangeCallback;

    public EnhanceWebView(Context context) {
        super(context);
    }

    public EnhanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhanceWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangeCallback(ScrollChangeCallback scrollChangeCallback) {
        this.scrollChangeCallback = scrollChangeCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets in pixels, in that order.
     */
    public interface ScrollChangeCallback {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
