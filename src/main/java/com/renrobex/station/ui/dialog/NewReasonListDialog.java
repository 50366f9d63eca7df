/*
 * Shows two three-column grids of reasons, taken from one entry of an ExpressNewResonEntity list,
 * in a window nine tenths of the screen wide. The adapters are created in the constructor, so
 * setReasonData can fill them before or after the first show; onCreate attaches them to the bound
 * RecyclerViews. Tapping an item in either grid passes its reason and title to the status listener
 * without closing the dialog. The cancel text notifies the cancel listener and then dismisses.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.TakenReasonAdapter;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;

import java.util.List;

public class NewReasonListDialog extends Dialog {

    private Unbinder unbinder;
    private OnStatusClickListener statusClickListener;
    private OnCancelClickListener cancelClickListener;
    /**
     * Cast from the constructor context, so a non-Activity context throws ClassCastException
     * there.
     */
    private Activity activity;
    /**
     * Holds the returnback reasons (see setReasonData); rejectionReasonAdapter holds the rejection
     * reasons, and both lists use RejectionBean items.
     */
    private TakenReasonAdapter takenReasonAdapter;
    private TakenReasonAdapter rejectionReasonAdapter;
    @BindView(R.id.rv_taken_reason)
    public RecyclerView rvTakenReason;
    @BindView(R.id.rv_rejection_reason)
    public RecyclerView rvRejectionReason;
    @BindView(R.id.tv_send_cancel)
    public TextView tvSendCancel;
    @BindView(R.id.tv_send_confirm)
    public TextView tvSendConfirm;


    public NewReasonListDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        takenReasonAdapter = new TakenReasonAdapter();
        rejectionReasonAdapter = new TakenReasonAdapter();
    }

    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置宽度  (屏幕的9/10)
        wlp.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 10 * 9;
        window.setAttributes(wlp);
    }

    private void onCancelClicked(View view) {
        if (cancelClickListener != null) {
            cancelClickListener.onCancel();
        }
        // The cancel listener runs before dismiss, while the dialog is still showing.
        dismiss();
    }

    /**
     * postion must be a valid index into list, or get throws IndexOutOfBoundsException; the chosen
     * entry's reason_list is dereferenced without a check.
     */
    public void setReasonData(List<ExpressNewResonEntity.ListBean> list, int postion) {
        List<ExpressNewResonEntity.ListBean.ReasonListBean.RejectionBean> rejection = list.get(postion).getReason_list().getRejection();
        List<ExpressNewResonEntity.ListBean.ReasonListBean.RejectionBean> returnback = list.get(postion).getReason_list().getReturnback();
        takenReasonAdapter.setNewData(returnback);
        takenReasonAdapter.notifyDataSetChanged();
        rejectionReasonAdapter.setNewData(rejection);
        rejectionReasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reason_list2);
        unbinder = ButterKnife.bind(this);
        // Runs after setContentView so the new width applies to the window that now exists.
        setDialogWidth();
        // Three spans per row, so 7 reasons lay out as rows of 3, 3 and 1.
        rvTakenReason.setLayoutManager(new GridLayoutManager(activity, 3));
        rvTakenReason.setAdapter(takenReasonAdapter);
        rvRejectionReason.setLayoutManager(new GridLayoutManager(activity, 3));
        rvRejectionReason.setAdapter(rejectionReasonAdapter);

        // Both grids report through the same listener with the same arguments, so the callback
        // alone does not say which grid was tapped.
        takenReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData is the list last passed to setNewData, and position indexes into it.
                List<ExpressNewResonEntity.ListBean.ReasonListBean.RejectionBean> data = adapter.getData();
                if (statusClickListener != null) {
                    statusClickListener.onReasonSelected(data.get(position).getReason(), data.get(position).getTitle());
                }
            }
        });
        rejectionReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ExpressNewResonEntity.ListBean.ReasonListBean.RejectionBean> data = adapter.getData();
                if (statusClickListener != null) {
                    statusClickListener.onReasonSelected(data.get(position).getReason(), data.get(position).getTitle());
                }
            }
        });

        // This is the only click listener the dialog sets on its bound text views.
        tvSendCancel.setOnClickListener(view -> onCancelClicked(view));
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setOnStatusClickListener(OnStatusClickListener listener) {
        this.statusClickListener = listener;
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    public interface OnStatusClickListener {
        /**
         * reason and title come straight from the tapped RejectionBean.
         */
        void onReasonSelected(String reason, String title);
    }
}
