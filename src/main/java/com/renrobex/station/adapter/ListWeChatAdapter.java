/*
 * Binds WeChatBean items to item_list_wechat rows: title, second title and picture are each shown
 * only when present, and the picture is loaded by Glide from its URL.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.WeChatBean;

import java.util.List;

import com.bumptech.glide.Glide;
import app.util.StringUtils;

public class ListWeChatAdapter extends BaseQuickAdapter<WeChatBean, BaseViewHolder> {



    public ListWeChatAdapter(@Nullable List<WeChatBean> data) {
        super(R.layout.item_list_wechat, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WeChatBean item) {
        if (StringUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_title, "");
            // In this library setGone takes a visible flag, so false sets the view to GONE and
            // true shows it.
            helper.setGone(R.id.tv_title, false);
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setGone(R.id.tv_title, true);
        }
        if (!StringUtils.isEmpty(item.getSecTitle())) {
            helper.setText(R.id.tv_secTitle, item.getSecTitle());
            helper.setGone(R.id.tv_secTitle, true);
        } else {
            helper.setText(R.id.tv_secTitle, "");
            helper.setGone(R.id.tv_secTitle, false);
        }
        if (!StringUtils.isEmpty(item.getPicUrl())) {
            helper.setGone(R.id.iv_image, true);
            Glide.with(mContext).load(item.getPicUrl())
                    .into((ImageView) helper.getView(R.id.iv_image));
        } else {
            // An empty URL only hides the image view; Glide is not called for that row.
            helper.setGone(R.id.iv_image, false);
        }
    }

}
