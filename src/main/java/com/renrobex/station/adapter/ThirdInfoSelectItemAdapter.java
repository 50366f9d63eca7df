/*
 * Shows third-party info entries for picking, with title, address and phone on a swipeable row.
 * There are no status or time fields, and the content area is itself a child click target, so
 * tapping the row body can be told apart from the delete, edit and image taps.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.widget.LeftSlideView;

import java.util.ArrayList;

import app.util.DensityUtils;

public class ThirdInfoSelectItemAdapter extends BaseQuickAdapter<HttpTemplateThirdInfoResult.ThirdInfo, BaseViewHolder> {
    public ThirdInfoSelectItemAdapter() {
        super(R.layout.item_list_third_info_select, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpTemplateThirdInfoResult.ThirdInfo item) {
        ((LeftSlideView) helper.getView(R.id.ls_temp_item)).close();
        // Applies the same width rule as the management list, getScreenWidth minus dp2px(32).
        helper.getView(R.id.cc_content).getLayoutParams().width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32.0F);
        helper.setText(R.id.tv_info_title, item.getTitle());
        helper.setText(R.id.tv_info_address, item.getThird_address());
        helper.setText(R.id.tv_info_tell,item.getThird_tell());

        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.ll_edit);
        helper.addOnClickListener(R.id.ll_image);
        helper.addOnClickListener(R.id.cc_content);
    }
}
