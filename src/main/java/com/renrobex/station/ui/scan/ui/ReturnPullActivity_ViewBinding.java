/*
 * ButterKnife binding for ReturnPullActivity: it finds each required view in the given root,
 * assigns it to the activity's public fields, and routes the search and torch views' clicks to
 * onViewClicked. It also loads the pullMode string array from resources. unbind nulls every bound
 * view field and removes the two click listeners; it may run only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

public class ReturnPullActivity_ViewBinding implements Unbinder {
    private ReturnPullActivity target;

    /**
     * The two clickable views are remembered so unbind can detach their listeners.
     */
    private View tvSearchClickListener;
    private View llLightClickListener;

    @UiThread
    public ReturnPullActivity_ViewBinding(ReturnPullActivity target) {
        // The decor view is the lookup root, so all ids must be in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReturnPullActivity_ViewBinding(final ReturnPullActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, instead of assigning null.
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", LinearLayout.class);
        tvSearchClickListener = view;
        // The debounced listener ignores repeat taps that arrive before the previous click is
        // fully handled, which keeps the torch toggle from flipping twice on a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.nsSearchMode = Utils.findRequiredViewAsType(source, R.id.ns_searchMode, "field 'nsSearchMode'", NiceSpinner.class);
        target.etSearchMode = Utils.findRequiredViewAsType(source, R.id.et_searchMode, "field 'etSearchMode'", CompleteEditText.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scanTip, "field 'tvScanTip'", TextView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
        target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
        llLightClickListener = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ctlTabs = Utils.findRequiredViewAsType(source, R.id.ctl_tabs, "field 'ctlTabs'", CommonTabLayout.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);

        // searchModes is a resource array rather than a view, so unbind leaves it in place.
        Resources res = source.getContext().getResources();
        target.searchModes = res.getStringArray(R.array.pullMode);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReturnPullActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preview = null;
        target.tvSearch = null;
        target.nsSearchMode = null;
        target.etSearchMode = null;
        target.rlTitle = null;
        target.tvScanTip = null;
        target.ivLight = null;
        target.llLight = null;
        target.ctlTabs = null;
        target.rvDataList = null;

        // Detaching the listeners drops their references to the activity so it is not kept alive
        // through the views.
        tvSearchClickListener.setOnClickListener(null);
        tvSearchClickListener = null;
        llLightClickListener.setOnClickListener(null);
        llLightClickListener = null;
    }
}
