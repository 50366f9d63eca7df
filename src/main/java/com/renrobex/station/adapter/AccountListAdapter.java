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
import o.e.a.d;
import o.e.a.i;
import o.e.a.r.h;

public class AccountListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * These public fields do not refresh the list by themselves. Rebind after changing them.
     */
    public boolean deleteMode = false;
    /**
     * -1 means no row is selected, since layout positions start at 0.
     */
    public int selectedPosition = -1;

    public AccountListAdapter(boolean deleteMode) {
        super(R.layout.item_account_list);
        this.deleteMode = deleteMode;
    }

    @Override
    public void convert(BaseViewHolder helper, UserInfo item) {
        if (deleteMode) {
            helper.setVisible(R.id.iv_account_delete, true);
        } else {
            // Passing false to setGone makes the delete icon GONE, so it takes up no space.
            helper.setGone(R.id.iv_account_delete, false);
            if (helper.getLayoutPosition() == selectedPosition) {
                helper.setVisible(R.id.iv_account_select, true);
            } else {
                helper.setVisible(R.id.iv_account_select, false);
            }
        }

        ImageView ivAvatar = helper.getView(R.id.iv_account_avatar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        // The avatar margin is 10dp when the delete icon shows and 20dp otherwise. It is set on
        // every bind because rows are recycled.
        if (deleteMode) {
            layoutParams.leftMargin = DensityUtils.dpToPx(ivAvatar.getContext(), 10.0F);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(ivAvatar.getContext(), 20.0F);
        }
        ivAvatar.setLayoutParams(layoutParams);

        d.D(mContext)
                .q(item.avatar)
                .H0(true)
                .s(o.e.a.n.k.h.b)
                .a(new h()
                        .x0(R.mipmap.icon_yz)
                        .y(R.mipmap.icon_yz)
                        .l())
                .C1(buildPlaceholder(ivAvatar.getContext(), R.mipmap.icon_yz))
                .j1(ivAvatar);


        String userName;
        // The user name is used when the nickname is null or empty.
        if (TextUtils.isEmpty(item.nickName)) {
            userName = item.userName;
        } else {
            userName = item.nickName;
        }
        // Only accountType 0 is labelled as a sub-account. Every other value shows as a main
        // account.
        if (item.accountType == 0) {
            //子账号
            helper.setText(R.id.tv_account_info, String.format("子账号：%s", userName));
        } else {
            //主账号
            helper.setText(R.id.tv_account_info, String.format("主账号：%s", userName));
        }

    }

    private static i<Drawable> buildPlaceholder(Context context, @DrawableRes int resourceId) {
        return d.D(context)
                .o(resourceId)
                .a(new h()
                        .l());
    }

    /**
     * This does not notify the adapter. The caller must refresh the list before the marker moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
