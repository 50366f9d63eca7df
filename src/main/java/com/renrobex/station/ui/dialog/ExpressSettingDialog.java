/*
 * A full-width bottom sheet with two panes in one layout: a settings pane holding a switch and the
 * chosen label, and a label grid pane. Tapping the label row swaps to the grid. Picking a label
 * swaps back, shows its name and reports it to the listener, while tapping the switch row flips
 * the switch and reports 1 or 0. The listener comes from showDialog. bindData fills the views, so
 * it can only run after the first show has called onCreate and setupViews.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ExpressLabelAdapter;
import com.renrobex.station.bean.entity.DsAndLabelBean;
import com.renrobex.station.bean.entity.ExpressLabelBean;
import com.renrobex.station.ui.scan.ui.ExpressLabelActivity;

public class ExpressSettingDialog extends Dialog {
    private Activity activity;
    private Unbinder unbinder;
    private DsAndLabelBean dsAndLabel;
    private ExpressSettingListener listener;
    /**
     * The last label picked in the grid; null until a pick is made.
     */
    private ExpressLabelBean.LabelsDTO selectedLabel;
    @BindView(R.id.btn_pack_manage)
    public TextView btnPackManage;
    @BindView(R.id.rl_express_setting2)
    public RelativeLayout rlExpressSetting2;
    @BindView(R.id.rv_label)
    public RecyclerView rvLabel;
    @BindView(R.id.sb_ds)
    public Switch sbDs;
    @BindView(R.id.tv_label)
    public TextView tvLabel;
    @BindView(R.id.ll_express_setting1)
    public LinearLayout llExpressSetting1;

    public ExpressSettingDialog(@NonNull Context context, DsAndLabelBean dsAndLabel) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        this.dsAndLabel = dsAndLabel;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Called from onCreate after binding, since it touches the bound views; it installs the
     * adapter that bindData later casts and refills.
     */
    private void setupViews() {
        //标签管理
        btnPackManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the label management screen on top, without closing this dialog.
                activity.startActivity(new Intent(activity, ExpressLabelActivity.class));
            }
        });

        //标签选择列表
        ExpressLabelAdapter adapter = new ExpressLabelAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View v, int position) {
                llExpressSetting1.setVisibility(View.VISIBLE);
                rlExpressSetting2.setVisibility(View.GONE);
                // position indexes the adapter's current data list, which bindData supplies.
                selectedLabel = (ExpressLabelBean.LabelsDTO) adapter.getData().get(position);
                if (selectedLabel != null) {
                    tvLabel.setText(selectedLabel.getName());
                }
                if (listener != null) {
                    listener.onLabelSelected(selectedLabel);
                }
            }
        });
        rvLabel.setAdapter(adapter);

        // Three labels per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvLabel.setLayoutManager(layoutManager);
    }

    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    /**
     * Null input is ignored. Otherwise the switch is on only when the flag equals 1, so values
     * such as 0 or 2 leave it off.
     */
    public void bindData(DsAndLabelBean dsAndLabel) {
        if (dsAndLabel == null) return;
        setDsOpen(dsAndLabel.getJrkbdsOpen() == 1);
        tvLabel.setText(dsAndLabel.getLastLabel().getName());
        ((ExpressLabelAdapter) rvLabel.getAdapter()).setNewData(dsAndLabel.getLabels());
    }

    public void setDsOpen(boolean isDsOpen) {
        // Guarded because the switch is bound only once onCreate has run, and dismiss clears it
        // again.
        if (sbDs != null) {
            sbDs.setChecked(isDsOpen);
        }
    }

    @OnClick({R.id.rl_ds, R.id.rl_label})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ds:
                // Flips the switch by hand because the tap lands on the surrounding row; the new
                // state is then reported as 1 for on and 0 for off.
                if (sbDs.isChecked()) {
                    sbDs.setChecked(false);
                } else {
                    sbDs.setChecked(true);
                }
                if (listener != null) {
                    listener.onDsChanged(sbDs.isChecked() ? 1 : 0);
                }
                break;
            case R.id.rl_label:
                llExpressSetting1.setVisibility(View.GONE);
                rlExpressSetting2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_express_setting);
        // A tap outside the window closes this dialog.
        setCanceledOnTouchOutside(true);
        unbinder = ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full display width together with Gravity.BOTTOM pins the dialog to the bottom edge.
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);


        setupViews();
    }

    public void showDialog(ExpressSettingListener listener) {
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public void reset() {

    }

    public interface ExpressSettingListener {//快递设置的回调接口
        void onDsChanged(int isOpen);//1-开启 不开启为0

        void onLabelSelected(ExpressLabelBean.LabelsDTO label);//用户选择的标签
    }
}
