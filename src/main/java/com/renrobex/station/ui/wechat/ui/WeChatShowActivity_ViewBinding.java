/*
 * Binds WeChatShowActivity's four view fields and routes clicks on ll_back and tv_jump to its
 * single onViewClicked method, which switches on the view id. unbind clears the fields and
 * listeners and may be called only once.
 */
package com.renrobex.station.ui.wechat.ui;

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

public class WeChatShowActivity_ViewBinding implements Unbinder {
    private WeChatShowActivity target;

    private View viewLlBack;
    private View viewTvJump;

    /**
     * Binds against the window's decor view, so it must run after the activity's content view is
     * set; otherwise the required lookups throw.
     */
    @UiThread
    public WeChatShowActivity_ViewBinding(WeChatShowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeChatShowActivity_ViewBinding(final WeChatShowActivity target, View source) {
        this.target = target;

        // ll_back is both a field and a click target, so it is looked up once and cast for the
        // field.
        View view1 = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view1, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // tv_title and iv_image are looked up only for their fields and get no listeners.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_jump, "field 'tvJump' and method 'onViewClicked'");
        target.tvJump = Utils.castView(view2, R.id.tv_jump, "field 'tvJump'", TextView.class);
        viewTvJump = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeChatShowActivity target = this.target;
        // A repeated unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.ivImage = null;
        target.tvJump = null;

        // Detaching the listeners drops each anonymous listener's reference to the activity. The
        // views are then released.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewTvJump.setOnClickListener(null);
        viewTvJump = null;
    }
}
