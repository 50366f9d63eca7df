/*
 * Connects CommentDialog's text field and send button from the dialog's views and routes clicks on
 * send to its onViewClicked. unbind undoes this and may run only once.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CommentDialog_ViewBinding implements Unbinder {
    private CommentDialog target;

    private View contentSendView;

    @UiThread
    public CommentDialog_ViewBinding(CommentDialog target) {
        // Searches from the window's decor view, which holds the layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentDialog_ViewBinding(final CommentDialog target, View source) {
        this.target = target;

        View view;
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // Throws if the layout lacks this id; the string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_content_send, "field 'tvContentSend' and method 'onViewClicked'");
        target.tvContentSend = Utils.castView(view, R.id.tv_content_send, "field 'tvContentSend'", TextView.class);
        contentSendView = view;
        // The debouncing listener ignores rapid repeat clicks. The clicked view is not passed on,
        // because onViewClicked takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDialog target = this.target;
        // A second unbind throws here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog's fields are null, so onViewClicked must not run again.
        target.etContent = null;
        target.tvContentSend = null;

        contentSendView.setOnClickListener(null);
        contentSendView = null;
    }
}
