/*
 * Binds UserInfo rows for an account list whose mode is fixed at construction. Delete mode shows a
 * delete icon and uses a 10dp avatar margin. Normal mode removes that icon, uses a 20dp margin and
 * marks the row at selectedPosition with a check icon. setSelectedPosition only stores the index
 * and does not notify the adapter, so the caller must refresh the list for the mark to move.
 */
package com.renrobex.station.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.UserInfo;

import app.util.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class AccountListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public boolean deleteMode = false;
    /**
     * -1 matches no layout position, so no row shows the select icon until a real position is set.
     */
    public int selectedPosition = -1;

    public AccountListAdapter(boolean deleteMode) {
        super(R.layout.item_account_list);
        this.deleteMode = deleteMode;
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfo item) {
        // In delete mode the select icon's visibility is never set here, so it keeps whatever the
        // layout or a recycled row left.
        if (deleteMode) {
            helper.setVisible(R.id.iv_account_delete, true);
        } else {
            helper.setGone(R.id.iv_account_delete, false);
            // Matching is by layout position, so selectedPosition 2 marks the third row drawn.
            if (helper.getLayoutPosition() == selectedPosition) {
                helper.setVisible(R.id.iv_account_select, true);
            } else {
                helper.setVisible(R.id.iv_account_select, false);
            }
        }

        ImageView ivAvatar = helper.getView(R.id.iv_account_avatar);
        // The cast requires the avatar's parent in item_account_list to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        if (deleteMode) {
            layoutParams.leftMargin = DensityUtils.dpToPx(ivAvatar.getContext(), 10.0F);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(ivAvatar.getContext(), 20.0F);
        }
        ivAvatar.setLayoutParams(layoutParams);

        // Memory and disk caches are both bypassed, so each bind fetches the avatar again. While
        // that fetch runs, the local icon loaded by buildPlaceholder serves as the thumbnail.
        Glide.with(mContext)
                .load(item.avatar)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.icon_yz)
                        .error(R.mipmap.icon_yz)
                        .centerCrop())
                .thumbnail(buildPlaceholder(ivAvatar.getContext(), R.mipmap.icon_yz))
                .into(ivAvatar);


        String userName;
        // The nickname is preferred. A null or empty nickname falls back to userName.
        if (TextUtils.isEmpty(item.nickName)) {
            userName = item.userName;
        } else {
            userName = item.nickName;
        }
        // Only accountType 0 gets the sub-account label. Any other value, such as 1 or 2, is
        // labelled as the main account.
        if (item.accountType == 0) {
            //子账号
            helper.setText(R.id.tv_account_info, String.format("子账号：%s", userName));
        } else {
            //主账号
            helper.setText(R.id.tv_account_info, String.format("主账号：%s", userName));
        }

    }

    /**
     * Builds a center-cropped Glide request for a local drawable, for use as the thumbnail of the
     * remote avatar load.
     */
    private static RequestBuilder<Drawable> buildPlaceholder(Context context, @DrawableRes int resourceId) {
        return Glide.with(context)
                .load(resourceId)
                .apply(new RequestOptions()
                        .centerCrop());
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
