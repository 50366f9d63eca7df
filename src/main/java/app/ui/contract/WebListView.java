package app.ui.contract;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Declares what a screen that combines a list with a WebView exposes beyond ViewActions: a refresh
 * layout, a RecyclerView, header, footer, title and subtitle text views, the WebView, its
 * Activity, and a URL string that it supplies through getUrl.
 */
public interface WebListView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    TextView getHeaderText();

    TextView getFooterText();

    Activity getActivity();

    TextView getTitleText();

    TextView getSubtitleText();

    WebView getWebView();

    String getUrl();
}
