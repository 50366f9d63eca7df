/*
 * Presents six tappable status options and reports the one the user picks as an index from 0 to 5.
 * A caller sets a listener, then calls showWithSelection to show the dialog, mark the current
 * option and, when the flag is set, hide three options. onCreate binds the views and shows or
 * hides the ll_yzk row according to the constructor flag. A tap maps the view to its index, passes
 * the index to the listener and cancels the dialog. onStop then drops the listener and the
 * bindings, so the listener must be set again before the next show.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import java.util.List;

public class RulesNumberDialog extends Dialog {
    @BindViews({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPull, R.id.tv_dzms_yz, R.id.tv_yzk}) public List<TextView> textViews;
    @BindView(R.id.tv_yzk) public TextView tvYzk;
    @BindView(R.id.ll_yzk) public LinearLayout llYzk;

    private boolean yzkVisible;
    /**
     * A value of -1 means no option is selected. The indexes follow the order of textViews and of
     * the onClick cases.
     */
    private int selectedIndex = -1;

    public Unbinder unbinder;

    private OnStatusClickListener listener;

    public RulesNumberDialog(@NonNull Context context) {
        this(context, false);
    }

    public RulesNumberDialog(@NonNull Context context, boolean visible) {
        super(context, R.style.Loading_Dialog);
        this.yzkVisible = visible;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public void showWithSelection(int selectedIndex,boolean isGuZhang){
        // show comes first because the first show runs onCreate, which binds textViews; before
        // that the list is null.
        show();
        setSelectedIndex(selectedIndex,isGuZhang);
    }

    private void setSelectedIndex(int selectedIndex,boolean isGuZhang) {
        this.selectedIndex = selectedIndex;
        // With -1 the selection states stay as they are, but the visibility changes below still
        // apply. For example, index 2 selects tv_exitPull and clears the other five.
        if (selectedIndex != -1) {
            for (int i = 0; i < textViews.size(); i++) {
                if (selectedIndex == i) {
                    textViews.get(i).setSelected(true);
                } else {
                    textViews.get(i).setSelected(false);
                }
            }
        }
        // When the flag is set, the exit, question and dzms_yz options are hidden
       findViewById(R.id.tv_exitPull).setVisibility(isGuZhang?View.GONE:View.VISIBLE);
       findViewById(R.id.tv_questionPull).setVisibility(isGuZhang?View.GONE:View.VISIBLE);
       findViewById(R.id.tv_dzms_yz).setVisibility(isGuZhang?View.GONE:View.VISIBLE);
    }

    @OnClick({R.id.tv_waitPull, R.id.tv_takePull, R.id.tv_exitPull, R.id.tv_questionPull, R.id.tv_dzms_yz, R.id.tv_yzk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_waitPull: {
                selectedIndex = 0;
            } break;
            case R.id.tv_takePull: {
                selectedIndex = 1;
            } break;
            case R.id.tv_exitPull: {
                selectedIndex = 2;
            } break;
            case R.id.tv_questionPull: {
                selectedIndex = 3;
            } break;
            case R.id.tv_dzms_yz: {
                selectedIndex = 4;
            } break;
            case R.id.tv_yzk: {
                selectedIndex = 5;
            } break;
        }
        // The listener is called before cancel because onStop sets it to null.
        if (listener != null) listener.onStatusClick(selectedIndex);
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rules_status);
        unbinder = ButterKnife.bind(this);
        // The flag is read only after binding, because llYzk is null until then.
        llYzk.setVisibility(yzkVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        listener = null;
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onStop();
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.listener = listener;
    }

    public interface OnStatusClickListener {
        void onStatusClick(int which);
    }
}
