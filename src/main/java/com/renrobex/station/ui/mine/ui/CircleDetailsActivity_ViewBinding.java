/*
 * Looks up the article screen's views in the activity's view tree and stores them into the
 * activity's fields. Taps on the back icon and on the write-comment row both go to the one
 * onViewClicked handler, which has to tell them apart by view id. Every field is assigned in the
 * constructor, so the activity can read them only after binding. The two private View fields exist
 * only so unbind can reach the clickable views again.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

/**
 * Binds the article screen's views and its two clicks (back, write a comment). unbind reverses
 * this and may run only once.
 */
public class CircleDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, and that null value is how a second unbind
   * is detected.
   */
  private CircleDetailsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener, because the anonymous listener
   * holds a reference to the activity.
   */
  private View ivBackView;

  private View llWriteReviewView;

  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailsActivity_ViewBinding(final CircleDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException carrying this description if the layout has no
    // iv_back. The same view is then cast to ImageView, which fails if the layout uses an
    // incompatible type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The listener is a debouncing one: a tap that arrives before an earlier debounced tap has
    // been handled is dropped, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCircleTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_title, "field 'tvCircleTitle'", TextView.class);
    target.tvCircleCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_circle_create_time, "field 'tvCircleCreateTime'", TextView.class);
    // The view is cast to WebView, so the activity's field must be declared as WebView or a
    // supertype of it.
    target.tvCircleContent = Utils.findRequiredViewAsType(source, R.id.tv_circle_content, "field 'tvCircleContent'", WebView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_write_review, "field 'llWriteReview' and method 'onViewClicked'");
    target.llWriteReview = Utils.castView(view, R.id.ll_write_review, "field 'llWriteReview'", LinearLayout.class);
    llWriteReviewView = view;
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
    CircleDetailsActivity target = this.target;
    // A second call finds target null and throws, so the owner must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvCircleTitle = null;
    target.tvCircleCreateTime = null;
    target.tvCircleContent = null;
    target.tvCommentCount = null;
    target.rvDataList = null;
    target.tvCommentNum = null;
    target.llWriteReview = null;

    // Detaching the listeners releases the activity they capture, in case these views outlive it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llWriteReviewView.setOnClickListener(null);
    llWriteReviewView = null;
  }
}
