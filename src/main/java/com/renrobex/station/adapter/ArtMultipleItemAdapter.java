/*
 * Shows article entries in two layouts chosen by item type 1 or 2. Both branches cast the item to
 * HttpArtListBean.ListBean and fill title, comment count and cover image; they differ only in
 * layout and image view class.
 */
package com.renrobex.station.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpArtListBean;
import com.renrobex.station.widget.image.RoundedImageView;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * @功能:文章列表适配器
 */

public class ArtMultipleItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each addItemType call ties an item's type value to a layout, so items must report type 1 or
     * 2 to be drawn by this adapter.
     */
    public ArtMultipleItemAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_art_type1_list);
        addItemType(2, R.layout.item_art_type2_list);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // The cast requires every type-1 or type-2 entry to be a ListBean; any other
                // MultiItemEntity with those types throws ClassCastException.
                HttpArtListBean.ListBean singleInfo = (HttpArtListBean.ListBean) item;
                helper.setText(R.id.tv_art_title, singleInfo.getTitle());
                // The count is concatenated directly with the suffix, so a comment count of 12
                // shows "12评论".
                helper.setText(R.id.tv_art_comment, singleInfo.getComment() + "评论");
                RoundedImageView iv_art_image = helper.getView(R.id.iv_art_image);
                // thumbnail(0.3f) first shows the same image loaded at 30% of the target size,
                // then replaces it with the full load.
                Glide.with(mContext)
                        .load(singleInfo.getCover_id())
                        .thumbnail(0.3f)
                        .into(iv_art_image);
                break;
            case 2:
                HttpArtListBean.ListBean multipleInfo = (HttpArtListBean.ListBean) item;
                helper.setText(R.id.tv_art_title, multipleInfo.getTitle());
                helper.setText(R.id.tv_art_comment, multipleInfo.getComment() + "评论");
                ImageView iv_art_image1 = helper.getView(R.id.iv_art_image);
                Glide.with(mContext)
                        .load(multipleInfo.getCover_id())
                        .thumbnail(0.3f)
                        .into(iv_art_image1);
                break;
        }
    }
}
