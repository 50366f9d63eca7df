/*
 * Fills the match-mode dropdown of the filter template with plain strings, one title per row.
 */
package com.renrobex.station.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;

import java.util.List;

/**
 * 筛选模板条件  匹配模式
 */
public class SearchModeDropAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The given list goes straight to the base adapter, which shows the strings in list order.
     */
    public SearchModeDropAdapter(@Nullable List<String> data) {
        super(R.layout.filter_template_search_mode_list_item, data);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, String item) {
        // Each string is shown verbatim in tv_title.
        viewHolder.setText(R.id.tv_title, item);
    }

    /**
     * Holds the title view, looked up once from tv_title when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
