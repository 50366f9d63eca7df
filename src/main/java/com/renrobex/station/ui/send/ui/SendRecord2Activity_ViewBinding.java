/*
 * Connects SendRecord2Activity's fields to views found under a root view and routes user input
 * back into the activity. Clicks on the back, show-search, cancel, scan, delete, search-mode and
 * video views go to onViewClicked, and checked-state changes on the two radio buttons go to
 * onFocusChange. Each view that carries a listener is also kept in this object so unbind can
 * detach it later. Every lookup is required, so binding must happen after the activity's layout
 * exists. unbind may run once; it clears the activity's view fields and then the listeners.
 */
package com.renrobex.station.ui.send.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.CompleteEditText;

public class SendRecord2Activity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, and a null here is how a second
     * unbind is detected.
     */
    private SendRecord2Activity target;

    /**
     * Views holding listeners, kept only so unbind can remove them; each of the nine views given a
     * handler below has one of these fields, and field-only views have none.
     */
    private View llBackView;
    private View rbDetailsView;
    private View rbBatchView;
    private View rlShowSearchView;
    private View llCancelView;
    private View ivScanView;
    private View ivDeleteView;
    private View llSearchModeView;
    private View ivVideoView;

    /**
     * Binds against the window's decor view, so ids are looked up across the whole activity
     * layout; call only after the content view is set, or the first required lookup throws.
     */
    @UiThread
    public SendRecord2Activity_ViewBinding(SendRecord2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException naming the field or method from its
     * description string when the id is absent, and castView throws when the view has another
     * type, so a layout mismatch surfaces here at bind time rather than as a later null.
     */
    @UiThread
    public SendRecord2Activity_ViewBinding(final SendRecord2Activity target, View source) {
        this.target = target;

        View view;
        // Back view is stored as a field and also routed through a debouncing listener to
        // onViewClicked; the debouncing drops a further click that arrives before the first has
        // been handled.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Despite the handler's name, this is a checked-change listener, so onFocusChange receives
        // the new isChecked value on every toggle, unchecking included.
        view = Utils.findRequiredView(source, R.id.rb_details, "field 'rbDetails' and method 'onFocusChange'");
        target.rbDetails = Utils.castView(view, R.id.rb_details, "field 'rbDetails'", RadioButton.class);
        rbDetailsView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView, isChecked);
            }
        });
        // Same checked-change wiring as rbDetails; onFocusChange is handed the buttonView, which
        // is the only thing that tells the two radio buttons apart.
        view = Utils.findRequiredView(source, R.id.rb_batch, "field 'rbBatch' and method 'onFocusChange'");
        target.rbBatch = Utils.castView(view, R.id.rb_batch, "field 'rbBatch'", RadioButton.class);
        rbBatchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFocusChange(buttonView, isChecked);
            }
        });
        // Field-only bindings such as the radio group get no listener and therefore need no saved
        // view for unbind.
        target.rgSendRecord = Utils.findRequiredViewAsType(source, R.id.rg_send_record, "field 'rgSendRecord'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rl_showSearch, "field 'rlShowSearch' and method 'onViewClicked'");
        // The rl_showSearch id is cast to LinearLayout, so the layout must declare that view as a
        // LinearLayout or castView throws.
        target.rlShowSearch = Utils.castView(view, R.id.rl_showSearch, "field 'rlShowSearch'", LinearLayout.class);
        rlShowSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        llCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        ivScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The search input must be the app's CompleteEditText in the layout; a plain EditText
        // would fail the type check.
        target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", CompleteEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
        // The search-mode field keeps its underscore name ll_search_mode, and that name is what
        // appears in a lookup failure message.
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'll_search_mode' and method 'onViewClicked'");

        target.ll_search_mode = Utils.castView(view, R.id.ll_search_mode, "field 'll_search_mode'", LinearLayout.class);
        llSearchModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);

        // Video view also goes to onViewClicked, so that method receives clicks from seven
        // different views and only the passed view distinguishes them.
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        ivVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // String arrays are read once at bind time from the source view's context; search_header_2
        // fills searchModeList, a plain array that unbind leaves in place.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.searchModeList = res.getStringArray(R.array.search_header_2);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and nulls the field before clearing anything, so a repeat call
        // hits the null check and throws instead of touching views already released.
        SendRecord2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the view fields drops the activity's references to this layout; code that uses
        // them after unbind would get a NullPointerException.
        target.llBack = null;
        target.rbDetails = null;
        target.rbBatch = null;
        target.rgSendRecord = null;
        target.rlShowSearch = null;
        target.rlTitle = null;
        target.llCancel = null;
        target.ivScan = null;
        target.etSearchKey = null;
        target.ivDelete = null;
        target.rlSearch = null;
        target.flFragment = null;
        target.ll_search_mode = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.ivVideo = null;

        // Both click and checked-change listeners are removed; the anonymous listener classes
        // capture target, so leaving them attached would keep the activity reachable from views
        // that may outlive the binding.
        llBackView.setOnClickListener(null);
        llBackView = null;
        ((CompoundButton) rbDetailsView).setOnCheckedChangeListener(null);
        rbDetailsView = null;

        ((CompoundButton) rbBatchView).setOnCheckedChangeListener(null);
        rbBatchView = null;

        rlShowSearchView.setOnClickListener(null);
        rlShowSearchView = null;

        llCancelView.setOnClickListener(null);
        llCancelView = null;

        ivScanView.setOnClickListener(null);
        ivScanView = null;

        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;

        llSearchModeView.setOnClickListener(null);
        llSearchModeView = null;

        ivVideoView.setOnClickListener(null);
        ivVideoView = null;
    }
}
