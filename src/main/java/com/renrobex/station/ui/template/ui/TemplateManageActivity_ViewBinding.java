/*
 * Connects TemplateManageActivity to its layout. The constructor finds each view by id under a
 * root view, casts it and stores it in the activity's public fields, and wraps the five clickable
 * views in listeners that forward to onViewClicked. It keeps its own references to those five
 * views so unbind can detach their listeners after clearing the activity's fields. unbind may run
 * only once per binding; a second call throws IllegalStateException because target is already
 * null.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.view.NiceSpinner;

public class TemplateManageActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it to detect a repeated unbind.
     */
    private TemplateManageActivity target;

    /**
     * Held only so unbind can remove this view's click listener; the same applies to the four view
     * fields below.
     */
    private View llBackView;

    private View ivVideoView;

    private View tvSearchView;

    private View floatingActionButtonView;

    private View ivTemplateFilterView;

    @UiThread
    public TemplateManageActivity_ViewBinding(TemplateManageActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TemplateManageActivity_ViewBinding(final TemplateManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and this description
        // string names the field and method in that message.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // The debouncing listener drops a click that arrives before the main thread has re-enabled
        // it after the previous one, so a fast double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", EditText.class);
        target.rvTempList = Utils.findRequiredViewAsType(source, R.id.rv_tempList, "field 'rvTempList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'floatingActionButton' and method 'onViewClicked'");
        target.floatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'floatingActionButton'", FloatingActionButton.class);
        floatingActionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_template_filter, "field 'ivTemplateFilter' and method 'onViewClicked'");
        target.ivTemplateFilter = Utils.castView(view, R.id.iv_template_filter, "field 'ivTemplateFilter'", ImageView.class);
        ivTemplateFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The spinner gets no listener here; the activity opens it through the filter icon.
        target.nsAccount = Utils.findRequiredViewAsType(source, R.id.ns_account, "field 'nsAccount'", NiceSpinner.class);
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields be cleared after this.target is set to null,
        // which marks the binding as released.
        TemplateManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvSearch = null;
        target.etSearchKey = null;
        target.rvTempList = null;
        target.srlRefresh = null;
        target.floatingActionButton = null;
        target.ivTemplateFilter = null;
        target.nsAccount = null;
        target.ivVideo = null;

        // Removing the listeners stops them from calling onViewClicked on an activity whose view
        // fields are now null.
        llBackView.setOnClickListener(null);
        llBackView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        floatingActionButtonView.setOnClickListener(null);
        floatingActionButtonView = null;
        ivTemplateFilterView.setOnClickListener(null);
        ivTemplateFilterView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
    }
}
