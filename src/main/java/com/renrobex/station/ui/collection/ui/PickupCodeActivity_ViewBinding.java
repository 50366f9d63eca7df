/*
 * Wires the views of a pickup-code screen into fields of PickupCodeActivity and sends clicks on
 * nine of them to its single onViewClicked handler, which tells them apart by the clicked view.
 * Construction looks up every view by resource id and fails at once if any is absent, so the
 * layout and these ids must stay in step. unbind reverses the work. It clears the activity's
 * fields, then detaches every listener, and may run only once per instance.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.youth.banner.Banner;

public class PickupCodeActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. The constructor sets it and unbind resets it to null, which unbind also
     * uses as its sign that bindings are already gone.
     */
    private PickupCodeActivity target;

    /**
     * The nine fields from here on keep each clickable view only so unbind can remove its listener
     * later. Views bound without a click handler are not kept here.
     */
    private View viewBack;
    private View viewCollection;
    private View viewPickupCode;
    private View viewLookProtocol;
    private View viewPddPickupCode;
    private View viewLockProtocolPdd;
    private View viewKuaishouPickupCode;
    private View viewJdPickupCode;
    private View viewVideo;

    @UiThread
    public PickupCodeActivity_ViewBinding(PickupCodeActivity target) {
        // The one-argument form binds against the window's decor view, so the activity's content
        // view must already be set, or the lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickupCodeActivity_ViewBinding(final PickupCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. The description string goes
        // into that error and names both the field and the handler bound to it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks the found view against ImageView and fails with a similar message if the
        // layout declares another widget type under this id.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself on the main
        // thread, so a quick double tap reaches onViewClicked once. The anonymous class captures
        // target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Display-only views use findRequiredViewAsType, which combines the lookup and the type
        // check in one call and installs no listener.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvStationInfo = Utils.findRequiredViewAsType(source, R.id.tv_station_info, "field 'tvStationInfo'", TextView.class);
        target.ivCollectionInstructions = Utils.findRequiredViewAsType(source, R.id.iv_Collection_instructions, "field 'ivCollectionInstructions'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_Collection, "field 'rlCollection' and method 'onViewClicked'");
        target.rlCollection = Utils.castView(view, R.id.rl_Collection, "field 'rlCollection'", RelativeLayout.class);
        viewCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // ll_look_protocol only gets a field. The clickable protocol view is tv_look_protocol,
        // bound further down.
        target.ll_look_protocol = Utils.findRequiredViewAsType(source, R.id.ll_look_protocol, "field 'll_look_protocol'", LinearLayout.class);
        target.ivExpressLogo = Utils.findRequiredViewAsType(source, R.id.iv_express_logo, "field 'ivExpressLogo'", ImageView.class);
        target.tvExpressStatus = Utils.findRequiredViewAsType(source, R.id.tv_express_status, "field 'tvExpressStatus'", TextView.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_pickup_code, "field 'rlPickupCode' and method 'onViewClicked'");
        target.rlPickupCode = Utils.castView(view, R.id.rl_pickup_code, "field 'rlPickupCode'", RelativeLayout.class);
        viewPickupCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The view with id tv_look_protocol is stored in the field tvLockProtocol, so a search for
        // one spelling will not find the other.
        view = Utils.findRequiredView(source, R.id.tv_look_protocol, "field 'tvLockProtocol' and method 'onViewClicked'");
        target.tvLockProtocol = Utils.castView(view, R.id.tv_look_protocol, "field 'tvLockProtocol'", TextView.class);
        viewLookProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_pdd_pickup_code, "field 'rlPddPickupCode' and method 'onViewClicked'");
        target.rlPddPickupCode = Utils.castView(view, R.id.rl_pdd_pickup_code, "field 'rlPddPickupCode'", RelativeLayout.class);
        viewPddPickupCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivExpressLogo2 = Utils.findRequiredViewAsType(source, R.id.iv_express_logo2, "field 'ivExpressLogo2'", ImageView.class);
        target.tvExpressStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_express_status2, "field 'tvExpressStatus2'", TextView.class);
        target.ivPddExpressLogo = Utils.findRequiredViewAsType(source, R.id.iv_pdd_express_logo, "field 'ivPddExpressLogo'", ImageView.class);
        target.tvPddExpressStatus = Utils.findRequiredViewAsType(source, R.id.tv_pdd_express_status, "field 'tvPddExpressStatus'", TextView.class);
        target.tvPddExpressName = Utils.findRequiredViewAsType(source, R.id.tv_pdd_express_name, "field 'tvPddExpressName'", TextView.class);
        target.tvLockProtocolPdd = Utils.findRequiredViewAsType(source, R.id.tv_lock_protocol_pdd, "field 'tvLockProtocolPdd'", TextView.class);
        // Here the clickable view is ll_lock_protocol_pdd, while tvLockProtocolPdd, bound just
        // above, is display-only.
        view = Utils.findRequiredView(source, R.id.ll_lock_protocol_pdd, "field 'llLockProtocolPdd' and method 'onViewClicked'");
        target.llLockProtocolPdd = Utils.castView(view, R.id.ll_lock_protocol_pdd, "field 'llLockProtocolPdd'", LinearLayout.class);
        viewLockProtocolPdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_kuaishou_pickup_code, "field 'rlKuaishouPickupCode' and method 'onViewClicked'");
        target.rlKuaishouPickupCode = Utils.castView(view, R.id.rl_kuaishou_pickup_code, "field 'rlKuaishouPickupCode'", RelativeLayout.class);
        viewKuaishouPickupCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvKuaishouExpressStatus = Utils.findRequiredViewAsType(source, R.id.tv_kuaishou_express_status, "field 'tvKuaishouExpressStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_jd_pickup_code, "field 'rlJDPickupCode' and method 'onViewClicked'");
        target.rlJDPickupCode = Utils.castView(view, R.id.rl_jd_pickup_code, "field 'rlJDPickupCode'", RelativeLayout.class);
        viewJdPickupCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvJDExpressStatus = Utils.findRequiredViewAsType(source, R.id.tv_jd_express_status, "field 'tvJDExpressStatus'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // All nine listeners lead to the same onViewClicked. Adding a clickable view therefore
        // needs a stored field, a listener here and a matching clear in unbind.
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Runs in two passes: it nulls every field on the activity, then removes each stored listener
     * and drops the stored view. Overrides must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        PickupCodeActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before any other step, so if a later step threw, a repeat call would
        // still be rejected.
        this.target = null;

        // After this, any code that reads these activity fields sees null.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvStationInfo = null;
        target.ivCollectionInstructions = null;
        target.rlCollection = null;
        target.ll_look_protocol = null;
        target.ivExpressLogo = null;
        target.tvExpressStatus = null;
        target.tvExpressName = null;
        target.rlPickupCode = null;
        target.tvLockProtocol = null;
        target.rlPddPickupCode = null;
        target.ivExpressLogo2 = null;
        target.tvExpressStatus2 = null;
        target.ivPddExpressLogo = null;
        target.tvPddExpressStatus = null;
        target.tvPddExpressName = null;
        target.tvLockProtocolPdd = null;
        target.llLockProtocolPdd = null;
        target.rlKuaishouPickupCode = null;
        target.tvKuaishouExpressStatus = null;
        target.rlJDPickupCode = null;
        target.tvJDExpressStatus = null;
        target.banner = null;
        target.ivVideo = null;

        // Removing the listeners means a view kept alive elsewhere no longer holds the activity
        // through its anonymous listener.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCollection.setOnClickListener(null);
        viewCollection = null;
        viewPickupCode.setOnClickListener(null);
        viewPickupCode = null;
        viewLookProtocol.setOnClickListener(null);
        viewLookProtocol = null;
        viewPddPickupCode.setOnClickListener(null);
        viewPddPickupCode = null;
        viewLockProtocolPdd.setOnClickListener(null);
        viewLockProtocolPdd = null;
        viewKuaishouPickupCode.setOnClickListener(null);
        viewKuaishouPickupCode = null;
        viewJdPickupCode.setOnClickListener(null);
        viewJdPickupCode = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
    }
}
