/*
 * Finds the content, date and learn-more text views of a SignForNoteDialog and stores them in its
 * public fields, and routes learn-more and I-know taps to its onClick. unbind clears those fields
 * and both listeners, so the dialog's view fields are null after it is dismissed.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SignForNoteDialog_ViewBinding implements Unbinder {
  private SignForNoteDialog target;

  private View toLearnView;

  private View iKnowView;

  @UiThread
  public SignForNoteDialog_ViewBinding(SignForNoteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignForNoteDialog_ViewBinding(final SignForNoteDialog target, View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The learn-more view is both a stored field and a click source, so it is found once, cast to
    // TextView for the field and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.tv_to_learn, "field 'tv_to_learn' and method 'onClick'");
    target.tv_to_learn = Utils.castView(view, R.id.tv_to_learn, "field 'tv_to_learn'", TextView.class);
    toLearnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_i_know, "method 'onClick'");
    iKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept because the field is cleared before the dialog's view fields are nulled
    // through it.
    SignForNoteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_date = null;
    target.tv_to_learn = null;

    toLearnView.setOnClickListener(null);
    toLearnView = null;
    iKnowView.setOnClickListener(null);
    iKnowView = null;
  }
}
