/*
 * Connects a MessageFragment to the views in its inflated layout and later detaches them again.
 * The constructor finds one settings icon and eight numbered message rows, and stores them in the
 * fragment's fields. Each row has an image, update-time, title, count and content text views, plus
 * the LinearLayout that holds them. Taps on the icon and on the eight row layouts all go to the
 * fragment's single onViewClicked handler. The nine clickable views are also kept in this object
 * so unbind can remove their listeners. The constructor must run before unbind, and unbind may run
 * only once per binding.
 */
package com.renrobex.station.ui.message.ui;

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
import com.renrobex.station.widget.image.RoundedImageView;

/**
 * Implements butterknife's Unbinder, so the fragment can hold this object and call unbind to undo
 * everything the constructor set up.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null and uses that null as the sign
   * that the binding is already cleared.
   */
  private MessageFragment target;

  /**
   * Own copies of the nine clickable views. unbind clears the fragment's fields before it detaches
   * these listeners, so it cannot read the views back from the fragment.
   */
  private View ivMessageSettingView;

  private View llMessage1View;

  private View llMessage2View;

  private View llMessage3View;

  private View llMessage4View;

  private View llMessage5View;

  private View llMessage6View;

  private View llMessage7View;

  private View llMessage8View;

  /**
   * Runs on the UI thread because it touches views. Every lookup searches under source and throws
   * an exception naming the field if the id is absent or the view is not the requested class. A
   * layout change that drops or retypes one of these ids therefore fails here at bind time rather
   * than leaving a null field.
   */
  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: first found as a plain View, then cast and stored on the
    // fragment, then recorded here and given a listener.
    View view;
    // The description names both the field and the handler because this one view serves both; the
    // text appears in the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_message_setting, "field 'ivMessageSetting' and method 'onViewClicked'");
    target.ivMessageSetting = Utils.castView(view, R.id.iv_message_setting, "field 'ivMessageSetting'", ImageView.class);
    ivMessageSettingView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself on
    // the main thread, so a fast double tap reaches onViewClicked once. The clicked view itself is
    // passed on, which is how one handler serves every clickable view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Row 1 display views are found and cast in one step. They get no listeners, so only the row's
    // layout below reacts to taps.
    target.ivMessageImage1 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_1, "field 'ivMessageImage1'", RoundedImageView.class);
    target.tvMessageUpdateTime1 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_1, "field 'tvMessageUpdateTime1'", TextView.class);
    target.tvMessageTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_1, "field 'tvMessageTitle1'", TextView.class);
    target.tvMessageCount1 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_1, "field 'tvMessageCount1'", TextView.class);
    target.tvMessageContent1 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_1, "field 'tvMessageContent1'", TextView.class);
    // The row 1 container is the tap target for the whole row and shares the icon's handler, so
    // all eight rows differ only by which view arrives in onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_message_1, "field 'llMessage1' and method 'onViewClicked'");
    target.llMessage1 = Utils.castView(view, R.id.ll_message_1, "field 'llMessage1'", LinearLayout.class);
    llMessage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Rows 2 to 8 repeat the row 1 steps with their own ids. Adding or removing a row means
    // editing the fragment fields, this lookup block, the recorded view field and the matching
    // lines in unbind together.
    target.ivMessageImage2 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_2, "field 'ivMessageImage2'", RoundedImageView.class);
    target.tvMessageUpdateTime2 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_2, "field 'tvMessageUpdateTime2'", TextView.class);
    target.tvMessageTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_2, "field 'tvMessageTitle2'", TextView.class);
    target.tvMessageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_2, "field 'tvMessageCount2'", TextView.class);
    target.tvMessageContent2 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_2, "field 'tvMessageContent2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_2, "field 'llMessage2' and method 'onViewClicked'");
    target.llMessage2 = Utils.castView(view, R.id.ll_message_2, "field 'llMessage2'", LinearLayout.class);
    llMessage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMessageImage3 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_3, "field 'ivMessageImage3'", RoundedImageView.class);
    target.tvMessageUpdateTime3 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_3, "field 'tvMessageUpdateTime3'", TextView.class);
    target.tvMessageTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_3, "field 'tvMessageTitle3'", TextView.class);
    target.tvMessageCount3 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_3, "field 'tvMessageCount3'", TextView.class);
    target.tvMessageContent3 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_3, "field 'tvMessageContent3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_3, "field 'llMessage3' and method 'onViewClicked'");
    target.llMessage3 = Utils.castView(view, R.id.ll_message_3, "field 'llMessage3'", LinearLayout.class);
    llMessage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMessageImage4 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_4, "field 'ivMessageImage4'", RoundedImageView.class);
    target.tvMessageUpdateTime4 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_4, "field 'tvMessageUpdateTime4'", TextView.class);
    target.tvMessageTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_4, "field 'tvMessageTitle4'", TextView.class);
    target.tvMessageCount4 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_4, "field 'tvMessageCount4'", TextView.class);
    target.tvMessageContent4 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_4, "field 'tvMessageContent4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_4, "field 'llMessage4' and method 'onViewClicked'");
    target.llMessage4 = Utils.castView(view, R.id.ll_message_4, "field 'llMessage4'", LinearLayout.class);
    llMessage4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMessageImage5 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_5, "field 'ivMessageImage5'", RoundedImageView.class);
    target.tvMessageUpdateTime5 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_5, "field 'tvMessageUpdateTime5'", TextView.class);
    target.tvMessageTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_5, "field 'tvMessageTitle5'", TextView.class);
    target.tvMessageCount5 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_5, "field 'tvMessageCount5'", TextView.class);
    target.tvMessageContent5 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_5, "field 'tvMessageContent5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_5, "field 'llMessage5' and method 'onViewClicked'");
    target.llMessage5 = Utils.castView(view, R.id.ll_message_5, "field 'llMessage5'", LinearLayout.class);
    llMessage5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMessageImage6 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_6, "field 'ivMessageImage6'", RoundedImageView.class);
    target.tvMessageUpdateTime6 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_6, "field 'tvMessageUpdateTime6'", TextView.class);
    target.tvMessageTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_6, "field 'tvMessageTitle6'", TextView.class);
    target.tvMessageCount6 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_6, "field 'tvMessageCount6'", TextView.class);
    target.tvMessageContent6 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_6, "field 'tvMessageContent6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_6, "field 'llMessage6' and method 'onViewClicked'");
    target.llMessage6 = Utils.castView(view, R.id.ll_message_6, "field 'llMessage6'", LinearLayout.class);
    llMessage6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMessageImage7 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_7, "field 'ivMessageImage7'", RoundedImageView.class);
    target.tvMessageUpdateTime7 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_7, "field 'tvMessageUpdateTime7'", TextView.class);
    target.tvMessageTitle7 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_7, "field 'tvMessageTitle7'", TextView.class);
    target.tvMessageCount7 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_7, "field 'tvMessageCount7'", TextView.class);
    target.tvMessageContent7 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_7, "field 'tvMessageContent7'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_7, "field 'llMessage7' and method 'onViewClicked'");
    target.llMessage7 = Utils.castView(view, R.id.ll_message_7, "field 'llMessage7'", LinearLayout.class);
    llMessage7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Row 8 is the last block; once its layout has a listener, all nine clickable views are
    // recorded for unbind.
    target.ivMessageImage8 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_8, "field 'ivMessageImage8'", RoundedImageView.class);
    target.tvMessageUpdateTime8 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_8, "field 'tvMessageUpdateTime8'", TextView.class);
    target.tvMessageTitle8 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_8, "field 'tvMessageTitle8'", TextView.class);
    target.tvMessageCount8 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_8, "field 'tvMessageCount8'", TextView.class);
    target.tvMessageContent8 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_8, "field 'tvMessageContent8'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_8, "field 'llMessage8' and method 'onViewClicked'");
    target.llMessage8 = Utils.castView(view, R.id.ll_message_8, "field 'llMessage8'", LinearLayout.class);
    llMessage8View = view;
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
    // Takes a local copy before nulling the field, so the lines below can still reach the fragment
    // while the binding already reads as cleared.
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any clearing, so a repeated unbind is caught by the check above.
    this.target = null;

    // Each bound field on the fragment is set back to null, so the fragment stops holding views
    // from the layout being released. Fragment code that reads these fields after unbind gets
    // null.
    target.ivMessageSetting = null;
    target.ivMessageImage1 = null;
    target.tvMessageUpdateTime1 = null;
    target.tvMessageTitle1 = null;
    target.tvMessageCount1 = null;
    target.tvMessageContent1 = null;
    target.llMessage1 = null;
    target.ivMessageImage2 = null;
    target.tvMessageUpdateTime2 = null;
    target.tvMessageTitle2 = null;
    target.tvMessageCount2 = null;
    target.tvMessageContent2 = null;
    target.llMessage2 = null;
    target.ivMessageImage3 = null;
    target.tvMessageUpdateTime3 = null;
    target.tvMessageTitle3 = null;
    target.tvMessageCount3 = null;
    target.tvMessageContent3 = null;
    target.llMessage3 = null;
    target.ivMessageImage4 = null;
    target.tvMessageUpdateTime4 = null;
    target.tvMessageTitle4 = null;
    target.tvMessageCount4 = null;
    target.tvMessageContent4 = null;
    target.llMessage4 = null;
    target.ivMessageImage5 = null;
    target.tvMessageUpdateTime5 = null;
    target.tvMessageTitle5 = null;
    target.tvMessageCount5 = null;
    target.tvMessageContent5 = null;
    target.llMessage5 = null;
    target.ivMessageImage6 = null;
    target.tvMessageUpdateTime6 = null;
    target.tvMessageTitle6 = null;
    target.tvMessageCount6 = null;
    target.tvMessageContent6 = null;
    target.llMessage6 = null;
    target.ivMessageImage7 = null;
    target.tvMessageUpdateTime7 = null;
    target.tvMessageTitle7 = null;
    target.tvMessageCount7 = null;
    target.tvMessageContent7 = null;
    target.llMessage7 = null;
    target.ivMessageImage8 = null;
    target.tvMessageUpdateTime8 = null;
    target.tvMessageTitle8 = null;
    target.tvMessageCount8 = null;
    target.tvMessageContent8 = null;
    target.llMessage8 = null;

    // Listeners are removed through the recorded copies. Each anonymous listener holds the
    // fragment, so without this a view that outlives the binding would keep the fragment
    // reachable. The copies are then dropped as well.
    ivMessageSettingView.setOnClickListener(null);
    ivMessageSettingView = null;
    llMessage1View.setOnClickListener(null);
    llMessage1View = null;
    llMessage2View.setOnClickListener(null);
    llMessage2View = null;
    llMessage3View.setOnClickListener(null);
    llMessage3View = null;
    llMessage4View.setOnClickListener(null);
    llMessage4View = null;
    llMessage5View.setOnClickListener(null);
    llMessage5View = null;
    llMessage6View.setOnClickListener(null);
    llMessage6View = null;
    llMessage7View.setOnClickListener(null);
    llMessage7View = null;
    llMessage8View.setOnClickListener(null);
    llMessage8View = null;
  }
}
