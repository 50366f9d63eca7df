/*
 * Binds one customer group per row in a multitype list, showing its title, its member count in
 * parentheses and an icon picked by exact title match. The view holder looks up the three views
 * once at inflation, and onBindViewHolder fills them on every bind. A single listener, which may
 * be set at any time, is read when the row is clicked and receives the row's adapter position.
 */
package com.renrobex.station.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCusGroupResult;

import app.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binder for CusGroup items; the adapter routes items of that class to this binder, and the layout
 * inflated in onCreateViewHolder must contain the three ids the holder looks up.
 */
public class ListCustomerGroupAdapter2 extends ItemViewBinder<HttpCusGroupResult.CusGroup, ListCustomerGroupAdapter2.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView countView;
        public ImageView iconView;

        /**
         * Finds the child views once, so binding a recycled row only sets text and images instead
         * of searching the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adapter_list_customer_group_item_tv_groupName);
            countView = itemView.findViewById(R.id.adapter_list_customer_group_item_tv_groupSize);
            iconView = itemView.findViewById(R.id.adapter_list_customer_group_item_imageview);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull HttpCusGroupResult.CusGroup item) {
        // A null or empty title is shown as an empty string, so a recycled row never keeps the
        // previous group's name.
        if (StringUtils.isEmpty(item.getTitle())) {
            holder.titleView.setText("");
        } else {
            holder.titleView.setText(item.getTitle());
        }
        // The count is shown with two leading spaces in parentheses, so a count of 5 reads "  (5)"
        // next to the title.
        holder.countView.setText("  (" + item.getNumber() + ")");

        // 设置图标
        if ("手机通讯录".equals(item.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_contact);
        } else if ("白名单".equals(item.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_whitelist);
        } else if ("黑名单".equals(item.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_blacklist);
        } else if ("未分组".equals(item.getTitle())) {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_unkown);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_customer_manager_user);
        }

        // A fresh click listener replaces the old one on each bind, and the holder's position is
        // read at click time, so the reported position stays right after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so a listener set after
                // binding still receives clicks, and clicks before any listener is set are
                // ignored.
                if (listener != null) {
                    listener.onItemClick(getPosition(holder));
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_list_customer_group_item2, parent, false));
    }

    /**
     * Optional click callback shared by every row of this binder; null means row clicks do
     * nothing.
     */
    private ListCustomerGroupAdapter2.OnGroupItemClickListener listener;

    public void setOnItemClickListener(ListCustomerGroupAdapter2.OnGroupItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnGroupItemClickListener {
        void onItemClick(int position);
    }
}
