/*
 * Binds GridBean filter options to item_data_type_layout rows. Each row shows the option's title
 * and takes its selected state from the check flag, and the extra iv_support_7 icon appears only
 * for one specific title.
 */
package com.renrobex.station.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.GridBean;

import java.util.List;

public class FilterSendRecordAdapter extends BaseQuickAdapter<GridBean, BaseViewHolder> {
    public FilterSendRecordAdapter(@Nullable List<GridBean> data) {
        super(R.layout.item_data_type_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GridBean item) {
        helper.setText(R.id.tv_reason, item.getTitle());
        TextView tvTitle = helper.getView(R.id.tv_reason);
        tvTitle.setSelected(item.isCheck());
        // This is an exact string match. Only the option titled 模糊货号 shows the icon; any other
        // title, including null, hides it.
        boolean isShow = "模糊货号".equals(item.getTitle());
        helper.setVisible(R.id.iv_support_7, isShow);
    }
}
