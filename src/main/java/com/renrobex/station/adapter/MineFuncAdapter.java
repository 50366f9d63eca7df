/*
 * Binds PrinterSpec entries to item_mine_func_list rows, using getType as a drawable resource id
 * and getName as the title. A question icon is shown only for the 上传图片 entry. Taps on that icon
 * are forwarded, with the row's adapter position, to an optional OnChildClickListener set by the
 * owning screen.
 */
package com.renrobex.station.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

import app.model.PrinterSpec;
import app.util.CommonHelper;
import app.util.DensityUtils;

public class MineFuncAdapter extends BaseQuickAdapter<PrinterSpec, BaseViewHolder> {


    private OnChildClickListener listener;

    public MineFuncAdapter(@Nullable List<PrinterSpec> data) {
        super(R.layout.item_mine_func_list, data);
    }

    /**
     * The position is read at click time, not bind time, so it follows moves since binding; during
     * a removal it can be RecyclerView.NO_POSITION. With no listener set the click does nothing.
     */
    private void dispatchChildClick(BaseViewHolder helper, View view) {
        int position = helper.getAdapterPosition();
        if (listener != null) {
            listener.onChildClick(position, view);
        }

    }

    @Override
    public void convert(BaseViewHolder helper, PrinterSpec item) {
        helper.setImageResource(R.id.iv_icon, item.getType());
        helper.setText(R.id.tv_title, item.getName());
        // Only the entry named 上传图片 shows the question icon, but the click listener is attached on
        // every row.
        helper.setVisible(R.id.iv_question, "上传图片".equals(item.getName()));
        helper.getView(R.id.iv_question).setOnClickListener(v -> dispatchChildClick(helper, v));
        // Enlarges the icon's touch area by 5 dp, converted to pixels for the device density.
        CommonHelper.expandTouchArea(helper.getView(R.id.iv_question), DensityUtils.dp2px(helper.itemView.getContext(), 5.0F));
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }


    /**
     * 条目子控件点击事件
     */
    public interface OnChildClickListener {
        /**
         * 点击
         * @param position 点击位置
         * @param view 控件
         */
        void onChildClick(int position, View view);
    }

}
