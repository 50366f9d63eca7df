/*
 * Binds each shelf entry to a row that shows its storage number and a check icon whose selected
 * state follows the entry's checked flag.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ShelfBean;

import java.util.List;

public class StorageNoListAdapter extends BaseQuickAdapter<ShelfBean, BaseViewHolder> {
    public StorageNoListAdapter( @Nullable List<ShelfBean> data) {
        super(R.layout.item_storage_no_layout,data);
    }

    @Override
    public void convert(BaseViewHolder helper, ShelfBean item) {
        ImageView cb = helper.getView(R.id.iv_check);
        // Both branches set the selected state explicitly, so a recycled row does not keep the
        // previous shelf's tick.
        if (item.isChecked()) {
            cb.setSelected(true);
        } else {
            cb.setSelected(false);
        }
        helper.setText(R.id.tv_storage_no, item.getStorageNo());
    }
}
