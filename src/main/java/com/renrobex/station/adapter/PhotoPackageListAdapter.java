/*
 * Renders photo package offers with a name, a usage count and a price. The row's selected state
 * mirrors the item's check flag, so the chosen package can be drawn differently.
 */
package com.renrobex.station.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpPhotoPackageResult;

import java.util.ArrayList;

public class PhotoPackageListAdapter extends BaseQuickAdapter<HttpPhotoPackageResult.PackageDto, BaseViewHolder> {
    public PhotoPackageListAdapter() {
        super(R.layout.item_photo_package_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpPhotoPackageResult.PackageDto item) {
        // The layout root must be a LinearLayout for this cast to succeed.
        LinearLayout itemView = (LinearLayout) helper.itemView;
        itemView.setSelected(item.isCheck());
        helper.setText(R.id.tv_item_name, item.getName());
        helper.setText(R.id.tv_item_content, item.getNumFormat() + "次");
        // A null price shows "0". Otherwise trailing zeros are stripped and plain notation is
        // kept, so 9.90 shows 9.9 and 10.00 shows 10 rather than 1E+1.
        helper.setText(R.id.tv_item_price, (item.getPrice() == null ? "0" : item.getPrice().stripTrailingZeros().toPlainString()) + "元");

    }
}
