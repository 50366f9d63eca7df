/*
 * Fills CallSettingsActivity's view fields from its layout. It sends taps on six views (back,
 * manual dial, scan dial, scan auto-dial, voice dial, voice auto-dial) to the one onViewClicked
 * method, which must tell them apart by view id. All fields are bound before any listener is
 * attached, so every field is non-null before the first tap can arrive. unbind undoes both halves,
 * using one private View per clickable id to find the listeners again.
 */
package com.renrobex.station.ui.post.ui;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renrobex.station.R;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import com.biandanquan.cardview.CCardView;

/**
 * Binds the views and click handlers that CallSettingsActivity declares with @BindView and @OnClick.
 */
public class CallSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the binding as already cleared.
   */
  private CallSettingsActivity target;

  /**
   * Each view_* field remembers one clickable view only so that unbind can clear its listener.
   * Each is set once in the constructor and nulled in unbind.
   */
  private View view_ll_back;

  private View view_rl_voice_auto_dial;

  private View view_rl_voice_dial;

  private View view_rl_scan_auto_dial;

  private View view_rl_scan_dial;

  private View view_rl_Manual_dial;

  @UiThread
  public CallSettingsActivity_ViewBinding(CallSettingsActivity target) {
    // The search starts from the decor view, so setContentView must already have run, or each
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallSettingsActivity_ViewBinding(final CallSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the quoted description if the id is missing,
    // or if the view is not of the given class. The layout and the field types must therefore
    // agree.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.rlManualDial = Utils.findRequiredViewAsType(source, R.id.rl_Manual_dial, "field 'rlManualDial'", RelativeLayout.class);
    target.sbManualDial = Utils.findRequiredViewAsType(source, R.id.sb_manual_dial, "field 'sbManualDial'", Switch.class);
    target.rlScanDial = Utils.findRequiredViewAsType(source, R.id.rl_scan_dial, "field 'rlScanDial'", RelativeLayout.class);
    target.sbScanDial = Utils.findRequiredViewAsType(source, R.id.sb_scan_dial, "field 'sbScanDial'", Switch.class);
    target.sbScanAutoDial = Utils.findRequiredViewAsType(source, R.id.sb_scan_auto_dial, "field 'sbScanAutoDial'", Switch.class);
    // cc_scan_auto_dial is stored as a field but gets no listener, while rl_scan_auto_dial gets a
    // listener but no field. Both ids must exist in the layout.
    target.ccScanAutoDial = Utils.findRequiredViewAsType(source, R.id.cc_scan_auto_dial, "field 'ccScanAutoDial'", CCardView.class);
    target.rlVoiceDial = Utils.findRequiredViewAsType(source, R.id.rl_voice_dial, "field 'rlVoiceDial'", RelativeLayout.class);
    target.sbVoiceDial = Utils.findRequiredViewAsType(source, R.id.sb_voice_dial, "field 'sbVoiceDial'", Switch.class);
    target.sbVoiceAutoDial = Utils.findRequiredViewAsType(source, R.id.sb_voice_auto_dial, "field 'sbVoiceAutoDial'", Switch.class);
    target.ccVoiceAutoDial = Utils.findRequiredViewAsType(source, R.id.cc_voice_auto_dial, "field 'ccVoiceAutoDial'", CCardView.class);
    // rl_voice is a field only, and no listener is attached to it.
    target.rl_voice = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'rl_voice'", RelativeLayout.class);
    // ll_back is looked up a second time here. The lookup returns the same view already stored in
    // llBack, because the click binding is set up independently of the field.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view_ll_back = view;
    // A debouncing listener: a tap arriving before an earlier debounced tap has been handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_voice_auto_dial has no field on the activity; the view is remembered only so unbind can
    // reach it.
    view = Utils.findRequiredView(source, R.id.rl_voice_auto_dial, "method 'onViewClicked'");
    view_rl_voice_auto_dial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice_dial, "method 'onViewClicked'");
    view_rl_voice_dial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_auto_dial, "method 'onViewClicked'");
    view_rl_scan_auto_dial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_dial, "method 'onViewClicked'");
    view_rl_scan_dial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Manual_dial, "method 'onViewClicked'");
    view_rl_Manual_dial = view;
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
    CallSettingsActivity target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed. Both steps run on the UI thread, so no click
    // can be dispatched between them.
    target.llBack = null;
    target.rlManualDial = null;
    target.sbManualDial = null;
    target.rlScanDial = null;
    target.sbScanDial = null;
    target.sbScanAutoDial = null;
    target.ccScanAutoDial = null;
    target.rlVoiceDial = null;
    target.sbVoiceDial = null;
    target.sbVoiceAutoDial = null;
    target.ccVoiceAutoDial = null;
    target.rl_voice = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // captured, in case the view outlives it.
    view_ll_back.setOnClickListener(null);
    view_ll_back = null;

    view_rl_voice_auto_dial.setOnClickListener(null);
    view_rl_voice_auto_dial = null;

    view_rl_voice_dial.setOnClickListener(null);
    view_rl_voice_dial = null;

    view_rl_scan_auto_dial.setOnClickListener(null);
    view_rl_scan_auto_dial = null;

    view_rl_scan_dial.setOnClickListener(null);
    view_rl_scan_dial = null;

    view_rl_Manual_dial.setOnClickListener(null);
    view_rl_Manual_dial = null;
  }
}
