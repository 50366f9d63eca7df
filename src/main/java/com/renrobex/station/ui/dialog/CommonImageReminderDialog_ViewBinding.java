/*
 * Binds CommonImageReminderDialog's image view and routes clicks on the close button to its
 * onClick. The close button is not stored in any dialog field; it is kept here only so unbind can
 * remove its listener. unbind clears the image field and fails if it is called twice.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CommonImageReminderDialog_ViewBinding implements Unbinder {
    private CommonImageReminderDialog target;

    private View closeView;

    @UiThread
    public CommonImageReminderDialog_ViewBinding(CommonImageReminderDialog target) {
        // Uses the decor view as the root, which contains the layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonImageReminderDialog_ViewBinding(final CommonImageReminderDialog target, View source) {
        this.target = target;

        View view;
        target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
        // Throws if the layout has no iv_close view.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonImageReminderDialog target = this.target;
        // The dialog's dismiss checks its own unbinder for null, so this exception is reached only
        // when unbind is called again from elsewhere.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivContent = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
