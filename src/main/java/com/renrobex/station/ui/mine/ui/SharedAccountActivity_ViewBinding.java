/*
 * ButterKnife view binding for SharedAccountActivity: the constructor finds each required view
 * under the source view and assigns typed references into the activity's fields. It also attaches
 * debouncing click listeners to the back, video and create rows, each passing the clicked view to
 * onViewClicked so the activity can switch on its id. unbind nulls those fields, detaches the
 * three listeners and works only once, throwing on a second call.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class SharedAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind to mark the bindings as cleared.
     */
    private SharedAccountActivity target;

    /**
     * Views that carry listeners, kept so unbind can detach them.
     */
    private View ivBackView;
    private View ivVideoView;
    private View createSubAccountView;

    @UiThread
    public SharedAccountActivity_ViewBinding(SharedAccountActivity target) {
        // Defaults the search root to the window decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharedAccountActivity_ViewBinding(final SharedAccountActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw, with the field and method named in the
        // message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without listeners are found and cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
        target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayoutCompat.class);
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The create row has no activity field, so only its view is stored here, for unbinding.
        view = Utils.findRequiredView(source, R.id.ll_create_subAccount, "method 'onViewClicked'");
        createSubAccountView = view;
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
        SharedAccountActivity target = this.target;
        // A repeated unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvComplete = null;
        target.rlHead = null;
        target.llEdit = null;
        target.rvDataList = null;
        target.srlRefresh = null;
        target.ivVideo = null;

        // Detaching the listeners drops their reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
        createSubAccountView.setOnClickListener(null);
        createSubAccountView = null;
    }
}
