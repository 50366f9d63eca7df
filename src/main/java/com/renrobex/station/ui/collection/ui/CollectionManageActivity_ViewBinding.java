/*
 * Wires the collection-management screen's layout views into the activity's fields and routes
 * clicks on five of them to the activity's single onViewClicked handler. The constructor looks up
 * every view under one root and fails at once if one is missing or has the wrong type. unbind
 * reverses this by clearing the activity's fields and the five listeners, and it may be called
 * only once.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class CollectionManageActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set by the constructor and nulled by unbind, which relies on the null
     * to reject a second unbind.
     */
    private CollectionManageActivity target;

    /**
     * Clickable views kept only so unbind can detach their listeners; the last two have no
     * activity field, so these are the only references to them here.
     */
    private View viewIvBack;
    private View viewLlLookProtocol;
    private View viewIvVideo;
    private View viewRlCollection;
    private View viewBtnSigntimeSetting;

    @UiThread
    public CollectionManageActivity_ViewBinding(CollectionManageActivity target) {
        // Searches from the window's decor view, so it must run after the activity has set its
        // content view, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionManageActivity_ViewBinding(final CollectionManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting this field and method description
        // when the id is not in the layout; castView throws likewise if the view is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // Debouncing listeners collapse a burst of taps across the bound views into one handler
        // call. All five call the same onViewClicked, which has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCollectionInstructions = Utils.findRequiredViewAsType(source, R.id.iv_Collection_instructions, "field 'ivCollectionInstructions'", ImageView.class);
        target.tvStationInfo = Utils.findRequiredViewAsType(source, R.id.tv_station_info, "field 'tvStationInfo'", TextView.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_look_protocol, "field 'll_look_protocol' and method 'onViewClicked'");
        target.ll_look_protocol = Utils.castView(view, R.id.ll_look_protocol, "field 'll_look_protocol'", LinearLayout.class);
        viewLlLookProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewIvVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view and the next are bound for clicks only; the activity gets no field for them.
        view = Utils.findRequiredView(source, R.id.rl_Collection, "method 'onViewClicked'");
        viewRlCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_signtime_setting, "method 'onViewClicked'");
        viewBtnSigntimeSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a second call throws before anything else is touched.
        CollectionManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ivCollectionInstructions = null;
        target.tvStationInfo = null;
        target.rvDataList = null;
        target.refreshLayout = null;
        target.ll_look_protocol = null;
        target.tv_tips = null;
        target.ivVideo = null;

        // Listeners are removed through the kept views rather than activity fields, which also
        // covers the two views the activity has no field for.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlLookProtocol.setOnClickListener(null);
        viewLlLookProtocol = null;
        viewIvVideo.setOnClickListener(null);
        viewIvVideo = null;
        viewRlCollection.setOnClickListener(null);
        viewRlCollection = null;
        viewBtnSigntimeSetting.setOnClickListener(null);
        viewBtnSigntimeSetting = null;
    }
}
