/*
 * Declares a quick adapter for UserInfo items that inflates item_express_upload_list rows. Its
 * convert writes nothing, so each row shows the layout exactly as it was inflated.
 */
package com.renrobex.station.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.UserInfo;

public class ExpressPicUploadAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public ExpressPicUploadAdapter(boolean is) {
        super(R.layout.item_express_upload_list);
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfo item) {

    }
}
