/*
 * Connects LongSearchActivity's title view and three controls to the views of its window, and
 * undoes this on unbind. Both check-state buttons pass each change to the activity's onFocusChange
 * with the button and its new state. The back row passes debounced clicks to onClick. unbind
 * clears the activity's field and every listener, and a second call throws.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class LongSearchActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private LongSearchActivity target;
    /**
     * Kept so unbind can still reach these views and remove their listeners; the activity has no
     * fields for them.
     */
    private View viewRbMonth;
    private View viewRbLongTime;
    private View viewLlBack;

    @UiThread
    public LongSearchActivity_ViewBinding(LongSearchActivity target) {
        // Searches the whole window through its decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LongSearchActivity_ViewBinding(final LongSearchActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Throws if the layout has no view with this id, instead of leaving the listener
        // unattached.
        view = Utils.findRequiredView(source, R.id.rb_month, "method 'onFocusChange'");
        viewRbMonth = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_longTime, "method 'onFocusChange'");
        viewRbLongTime = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LongSearchActivity target = this.target;
        // The target is cleared before anything else, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        ((CompoundButton) viewRbMonth).setOnCheckedChangeListener(null);
        viewRbMonth = null;
        ((CompoundButton) viewRbLongTime).setOnCheckedChangeListener(null);
        viewRbLongTime = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
    }
}
