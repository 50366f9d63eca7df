/*
 * Wires ShowCodeActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each id, casts the view to the field's type and assigns it to the
 * activity's public field. Four clickable views get debouncing listeners that forward to
 * onViewClicked, and they are kept here so unbind can detach them. unbind reverses all of this
 * once; a second call throws.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ShowCodeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind. A null value marks the bindings as already released.
     */
    private ShowCodeActivity target;

    /**
     * These four views are held only so unbind can remove their click listeners. Two of them, save
     * album and share, have no field on the activity.
     */
    private View backView;
    private View saveAlbumView;
    private View sharedCodeView;
    private View operateView;

    @UiThread
    public ShowCodeActivity_ViewBinding(ShowCodeActivity target) {
        // By default the window's decor view is the source, so ids are searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowCodeActivity_ViewBinding(final ShowCodeActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife fails with an exception if the id is missing. The description string names
        // the field and method that needed it, so a layout change that drops the view fails here
        // at bind time.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        backView = view;
        // ButterKnife's debouncing listener drops a repeated click that arrives before the
        // previous one has been handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views need no click handling, so the lookup and the cast happen in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivShowCode = Utils.findRequiredViewAsType(source, R.id.iv_show_code, "field 'ivShowCode'", ImageView.class);
        target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'tvStationName'", TextView.class);
        target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
        target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        target.ivErmCode = Utils.findRequiredViewAsType(source, R.id.iv_erm_code, "field 'ivErmCode'", ImageView.class);
        target.tvStationName2 = Utils.findRequiredViewAsType(source, R.id.tv_station_name2, "field 'tvStationName2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tvOperate' and method 'onViewClicked'");
        target.tvOperate = Utils.castView(view, R.id.tv_operate, "field 'tvOperate'", TextView.class);
        operateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Click-only bindings: no field is assigned, and only the listener is set and the view
        // remembered.
        view = Utils.findRequiredView(source, R.id.ll_save_album, "method 'onViewClicked'");
        saveAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shared_code, "method 'onViewClicked'");
        sharedCodeView = view;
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
        ShowCodeActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the field references stops the activity from holding on to these views after
        // unbinding.
        target.llBack = null;
        target.tvTitle = null;
        target.ivShowCode = null;
        target.tvStationName = null;
        target.llImage = null;
        target.ivQr = null;
        target.ivErmCode = null;
        target.tvStationName2 = null;
        target.tvOperate = null;

        // Each listener is removed before its reference is dropped. The anonymous listeners
        // capture target, so leaving them attached would keep the activity reachable from the
        // views.
        backView.setOnClickListener(null);
        backView = null;
        operateView.setOnClickListener(null);
        operateView = null;
        saveAlbumView.setOnClickListener(null);
        saveAlbumView = null;
        sharedCodeView.setOnClickListener(null);
        sharedCodeView = null;
    }
}
