/*
 * Binds MineBean entries to item_mine_layout rows. Glide loads the img field into the icon, name
 * fills the title, and the optional subTitle is shown with a colour and background chosen by its
 * text. A count badge and a news icon are hidden first and then shown only for certain names. 消息
 * gets its count when that is above zero, while 使用教程 and 同步图片 each get a different new-marker
 * image.
 */
package com.renrobex.station.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.MineBean;

import java.util.List;

import com.bumptech.glide.Glide;

public class MineLayoutAdapter extends BaseQuickAdapter<MineBean ,BaseViewHolder> {


    public MineLayoutAdapter(@Nullable List<MineBean> data) {
        super(R.layout.item_mine_layout, data);

    }

    @Override
    public void convert(BaseViewHolder helper, MineBean item) {
        //加载图片
        Glide.with(mContext)
                .load(item.img)
                .into((ImageView) helper.getView(R.id.iv_mine_img));

        helper.setText(R.id.tv_mine_title, item.name);

        //设置副标题
        helper.setText(R.id.tv_mine_sub_title,item.subTitle);
        TextView tvSubTitle = helper.getView(R.id.tv_mine_sub_title);
        // An empty or null subTitle hides the tag. Texts other than the three known ones keep
        // whatever colour and background the view already has.
        if (TextUtils.isEmpty(item.subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            if (item.subTitle.equals("子账户")) {
                tvSubTitle.setTextColor(mContext.getResources().getColor(R.color.sub_account));
                tvSubTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sub_account));
            } else if(item.subTitle.equals("电脑端")) {
                tvSubTitle.setTextColor(mContext.getResources().getColor(R.color.computer_address));
                tvSubTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_computer_address));
            } else if(item.subTitle.equals("好评")){
                tvSubTitle.setTextColor(mContext.getResources().getColor(R.color.praise));
                tvSubTitle.setBackground(mContext.getResources().getDrawable(R.drawable.bg_mine_praise));
            }
        }
        TextView textView = helper.getView(R.id.tv_message_count);
        // Both indicators are reset before the checks, so a recycled row that once showed a count
        // or marker loses it when the new item does not qualify.
        textView.setVisibility(View.GONE);
        ImageView iv_news = helper.getView(R.id.iv_news);
        iv_news.setVisibility(View.GONE);
        // equals is called on item.name, so name must be non-null. A message count of 0 shows no
        // badge, while 5 shows "5".
        if (item.name.equals("消息") && item.count > 0) {//消息
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(item.count));
        }else if (item.name.equals("使用教程")) {
            iv_news.setVisibility(View.VISIBLE);
            iv_news.setImageResource(R.mipmap.news);
        }else if (item.name.equals("同步图片")) {
            iv_news.setVisibility(View.VISIBLE);
            iv_news.setImageResource(R.drawable.icon_post_new);
        }

    }

}
