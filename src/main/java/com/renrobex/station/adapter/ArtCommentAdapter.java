/*
 * Binds article comment rows with content, nickname, creation time and avatar. The adapter starts
 * on an empty ArrayList, so data can be added later without a null list.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCommentBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * @功能:文章评论列表
 */

public class ArtCommentAdapter extends BaseQuickAdapter<HttpCommentBean.ListBean, BaseViewHolder> {

    public ArtCommentAdapter() {
        super(R.layout.item_art_comment_list, new ArrayList<>());
    }

    @Override
    public void convert(BaseViewHolder helper, HttpCommentBean.ListBean item) {
        helper.setText(R.id.tv_comment_content, item.getContent());
        helper.setText(R.id.tv_comment_nickname, item.getNickname());
        helper.setText(R.id.tv_comment_create_time, item.getCreate_time());
        ImageView ivComment = helper.getView(R.id.iv_comment_avatar);
        // The same default avatar serves as the placeholder while loading and as the image when
        // the load fails, for example on a null or broken URL.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions()
                        .error(R.drawable.icon_mine_avatar)
                        .placeholder(R.drawable.icon_mine_avatar)
                        .centerCrop())
                .into(ivComment);
    }
}
