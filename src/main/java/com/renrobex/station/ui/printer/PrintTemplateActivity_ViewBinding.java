/*
 * Binds the print template screen's layout onto fields of PrintTemplateActivity, wires its clicks,
 * and later undoes that binding. The constructor looks up each required view under one root view.
 * It casts the view to the expected widget type and stores it in the activity. For clickable
 * controls it also installs a debouncing listener that forwards to the activity's single
 * onViewClicked handler. Each clickable view is kept in a private field of this binder as well, so
 * unbind can detach its listener. Construction runs on the UI thread after the layout exists, and
 * unbind may be called only once, after which the activity's bound fields are null.
 */
package com.renrobex.station.ui.printer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.PrintingPreview;

/**
 * Implements Unbinder so the activity can hold this object and release every binding with one
 * unbind call at teardown.
 */
public class PrintTemplateActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, and that null is what marks
     * the bindings as already cleared.
     */
    private PrintTemplateActivity target;
    /**
     * Each View field below keeps one clicked control so unbind can remove its listener. Five of
     * them (preview 9 and 10, submit, invite code and invite-code help) have no matching activity
     * field, so this binder holds the only reference to them.
     */
    private View backView;
    private View paperType1View;
    private View paperType2View;
    private View printPreview1View;
    private View printPreview2View;
    private View printPreview3View;
    private View printPreview4View;
    private View printPreview5View;
    private View printPreview6View;
    private View printPreview7View;
    private View printPreview8View;
    private View qrcodeView;
    private View printPreview9View;
    private View printPreview10View;
    private View submitView;
    private View inviteCodeView;
    private View inviteCodeHelpView;

    @UiThread
    public PrintTemplateActivity_ViewBinding(PrintTemplateActivity target) {
        // Uses the window's decor view as the search root, so setContentView must already have
        // run; otherwise every required lookup below fails and throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrintTemplateActivity_ViewBinding(final PrintTemplateActivity target, View source) {
        this.target = target;
        View view = source;
        // findRequiredView throws IllegalStateException when the id is absent under the root; the
        // quoted description only names the field and method in that error message.
        View view2 = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        // castView throws if the layout puts a widget of a different class under this id, so
        // changing a widget type in XML means changing the activity field's type as well.
        target.llBack = Utils.castView(view2, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        this.backView = view2;
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a double tap does not call the handler twice. The anonymous listener
        // captures target, which is why unbind must remove it.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every control in this class routes to this one method with the clicked view, so
                // the activity has to tell controls apart from that argument, for example by its
                // id.
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType looks up and casts in one step; views bound this way get a field
        // only, with no listener and nothing for unbind to detach.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Both paper-type rows follow the same find, cast, store and listen order as the back
        // control. Removing either row from the layout makes binding throw rather than leave a
        // null field.
        View view3 = Utils.findRequiredView(view, R.id.rl_paper_type1, "field 'rlPaperType1' and method 'onViewClicked'");
        target.rlPaperType1 = Utils.castView(view3, R.id.rl_paper_type1, "field 'rlPaperType1'", RelativeLayout.class);
        this.paperType1View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.rl_paper_type2, "field 'rlPaperType2' and method 'onViewClicked'");
        target.rlPaperType2 = Utils.castView(view4, R.id.rl_paper_type2, "field 'rlPaperType2'", RelativeLayout.class);
        this.paperType2View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Preview rows 1 to 8 are bound both as activity fields and as clickables, while rows 9
        // and 10 further down get listeners only.
        View view5 = Utils.findRequiredView(view, R.id.rl_print_preview1, "field 'rl_PrintPreview1' and method 'onViewClicked'");
        target.rl_PrintPreview1 = Utils.castView(view5, R.id.rl_print_preview1, "field 'rl_PrintPreview1'", RelativeLayout.class);
        this.printPreview1View = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.rl_print_preview2, "field 'rl_PrintPreview2' and method 'onViewClicked'");
        target.rl_PrintPreview2 = Utils.castView(view6, R.id.rl_print_preview2, "field 'rl_PrintPreview2'", RelativeLayout.class);
        this.printPreview2View = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.rl_print_preview3, "field 'rl_PrintPreview3' and method 'onViewClicked'");
        target.rl_PrintPreview3 = Utils.castView(view7, R.id.rl_print_preview3, "field 'rl_PrintPreview3'", RelativeLayout.class);
        this.printPreview3View = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.rl_print_preview4, "field 'rl_PrintPreview4' and method 'onViewClicked'");
        target.rl_PrintPreview4 = Utils.castView(view8, R.id.rl_print_preview4, "field 'rl_PrintPreview4'", RelativeLayout.class);
        this.printPreview4View = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(view, R.id.rl_print_preview5, "field 'rl_PrintPreview5' and method 'onViewClicked'");
        target.rl_PrintPreview5 = Utils.castView(view9, R.id.rl_print_preview5, "field 'rl_PrintPreview5'", RelativeLayout.class);
        this.printPreview5View = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view10 = Utils.findRequiredView(view, R.id.rl_print_preview6, "field 'rl_PrintPreview6' and method 'onViewClicked'");
        target.rl_PrintPreview6 = Utils.castView(view10, R.id.rl_print_preview6, "field 'rl_PrintPreview6'", RelativeLayout.class);
        this.printPreview6View = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view11 = Utils.findRequiredView(view, R.id.rl_print_preview7, "field 'rl_PrintPreview7' and method 'onViewClicked'");
        target.rl_PrintPreview7 = Utils.castView(view11, R.id.rl_print_preview7, "field 'rl_PrintPreview7'", RelativeLayout.class);
        this.printPreview7View = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view12 = Utils.findRequiredView(view, R.id.rl_print_preview8, "field 'rl_PrintPreview8' and method 'onViewClicked'");
        target.rl_PrintPreview8 = Utils.castView(view12, R.id.rl_print_preview8, "field 'rl_PrintPreview8'", RelativeLayout.class);
        this.printPreview8View = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These ten PrintingPreview widgets have their own ids, separate from the rl_print_preview
        // rows above, and this binding gives them no listener.
        target.printPreview1 = Utils.findRequiredViewAsType(view, R.id.printPreview1, "field 'printPreview1'", PrintingPreview.class);
        target.printPreview2 = Utils.findRequiredViewAsType(view, R.id.printPreview2, "field 'printPreview2'", PrintingPreview.class);
        target.printPreview3 = Utils.findRequiredViewAsType(view, R.id.printPreview3, "field 'printPreview3'", PrintingPreview.class);
        target.printPreview4 = Utils.findRequiredViewAsType(view, R.id.printPreview4, "field 'printPreview4'", PrintingPreview.class);
        target.printPreview5 = Utils.findRequiredViewAsType(view, R.id.printPreview5, "field 'printPreview5'", PrintingPreview.class);
        target.printPreview6 = Utils.findRequiredViewAsType(view, R.id.printPreview6, "field 'printPreview6'", PrintingPreview.class);
        target.printPreview7 = Utils.findRequiredViewAsType(view, R.id.printPreview7, "field 'printPreview7'", PrintingPreview.class);
        target.printPreview8 = Utils.findRequiredViewAsType(view, R.id.printPreview8, "field 'printPreview8'", PrintingPreview.class);
        target.printPreview9 = Utils.findRequiredViewAsType(view, R.id.printPreview9, "field 'printPreview9'", PrintingPreview.class);
        target.printPreview10 = Utils.findRequiredViewAsType(view, R.id.printPreview10, "field 'printPreview10'", PrintingPreview.class);
        target.tv_invite_title = Utils.findRequiredViewAsType(view, R.id.tv_invite_title, "field 'tv_invite_title'", TextView.class);
        // The QR-code row is stored as a RelativeLayout field and is also clickable.
        View view13 = Utils.findRequiredView(view, R.id.rl_qrcode, "field 'rl_qrcode' and method 'onViewClicked'");
        target.rl_qrcode = Utils.castView(view13, R.id.rl_qrcode, "field 'rl_qrcode'", RelativeLayout.class);
        this.qrcodeView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A description naming only the method means the activity has no field for this row; the
        // returned View is kept here so unbind can still detach its listener.
        View view14 = Utils.findRequiredView(view, R.id.rl_print_preview9, "method 'onViewClicked'");
        this.printPreview9View = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view15 = Utils.findRequiredView(view, R.id.rl_print_preview10, "method 'onViewClicked'");
        this.printPreview10View = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Submit, invite code and invite-code help use the same listener-only binding as preview
        // rows 9 and 10.
        View view16 = Utils.findRequiredView(view, R.id.tv_submit, "method 'onViewClicked'");
        this.submitView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view17 = Utils.findRequiredView(view, R.id.rl_invite_code, "method 'onViewClicked'");
        this.inviteCodeView = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view18 = Utils.findRequiredView(view, R.id.ll_invite_code_help, "method 'onViewClicked'");
        this.inviteCodeHelpView = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // listFilteringNull builds a list from its arguments and skips null entries. Each required
        // lookup throws rather than returning null, so all ten views stay in the list. The list
        // follows argument order, so tvReasons.get(0) is tv_reason1 and tvReasons.get(9) is
        // tv_reason10.
        target.tvReasons = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.tv_reason1, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason2, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason3, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason4, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason5, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason6, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason7, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason8, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason9, "field 'tvReasons'", TextView.class), Utils.findRequiredViewAsType(view, R.id.tv_reason10, "field 'tvReasons'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before the field is nulled, so the clearing below can still
        // reach the activity.
        PrintTemplateActivity target = this.target;
        // A null target means unbind already ran; control then falls through to the exception at
        // the end instead of repeating the work.
        if (target != null) {
            // Clearing the binder's target first means that if a later step throws, a further
            // unbind call still reports bindings as cleared.
            this.target = null;
            // After unbind, activity code that touches any of these fields sees null, so nothing
            // may use them once the layout is torn down.
            target.llBack = null;
            target.tvTitle = null;
            target.rlPaperType1 = null;
            target.rlPaperType2 = null;
            target.rl_PrintPreview1 = null;
            target.rl_PrintPreview2 = null;
            target.rl_PrintPreview3 = null;
            target.rl_PrintPreview4 = null;
            target.rl_PrintPreview5 = null;
            target.rl_PrintPreview6 = null;
            target.rl_PrintPreview7 = null;
            target.rl_PrintPreview8 = null;
            target.printPreview1 = null;
            target.printPreview2 = null;
            target.printPreview3 = null;
            target.printPreview4 = null;
            target.printPreview5 = null;
            target.printPreview6 = null;
            target.printPreview7 = null;
            target.printPreview8 = null;
            target.printPreview9 = null;
            target.printPreview10 = null;
            target.tv_invite_title = null;
            target.rl_qrcode = null;
            // The reason list is dropped as a whole; the ten TextViews it held are not nulled one
            // by one.
            target.tvReasons = null;
            // Each listener is removed before the reference is dropped, so a view that outlives
            // this binding no longer reaches the activity through its listener.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.paperType1View.setOnClickListener(null);
            this.paperType1View = null;
            this.paperType2View.setOnClickListener(null);
            this.paperType2View = null;
            this.printPreview1View.setOnClickListener(null);
            this.printPreview1View = null;
            this.printPreview2View.setOnClickListener(null);
            this.printPreview2View = null;
            this.printPreview3View.setOnClickListener(null);
            this.printPreview3View = null;
            this.printPreview4View.setOnClickListener(null);
            this.printPreview4View = null;
            this.printPreview5View.setOnClickListener(null);
            this.printPreview5View = null;
            this.printPreview6View.setOnClickListener(null);
            this.printPreview6View = null;
            this.printPreview7View.setOnClickListener(null);
            this.printPreview7View = null;
            this.printPreview8View.setOnClickListener(null);
            this.printPreview8View = null;
            this.qrcodeView.setOnClickListener(null);
            this.qrcodeView = null;
            // Listener-only controls are detached in the same way, even though the activity never
            // had fields for them.
            this.printPreview9View.setOnClickListener(null);
            this.printPreview9View = null;
            this.printPreview10View.setOnClickListener(null);
            this.printPreview10View = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
            this.inviteCodeView.setOnClickListener(null);
            this.inviteCodeView = null;
            this.inviteCodeHelpView.setOnClickListener(null);
            this.inviteCodeHelpView = null;
            return;
        }
        // Reached only when unbind is called a second time; callers must call it exactly once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
