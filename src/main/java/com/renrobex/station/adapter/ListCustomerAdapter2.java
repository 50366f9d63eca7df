/*
 * Binds Customer items into a MultiType list as rows inflated from adapter_list_customer_item2.
 * Three settings held in the binder control each row: mode decides whether the group header shows,
 * filterType decides whether the blacklist permission line shows, and selectable switches the
 * trailing icon between a check state and a jump arrow. Row taps go to an
 * OnCustomerItemClickListener along with the row position and a click type.
 */
package com.renrobex.station.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.Customer;

import java.util.HashMap;

import app.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ListCustomerAdapter2 extends ItemViewBinder<Customer, ListCustomerAdapter2.ViewHolder> {
    /**
     * This field is public and can be reassigned. A value of 1 shows the group header; any other
     * value hides it.
     */
    public int mode = 1;
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    private OnCustomerItemClickListener itemClickListener;
    /**
     * This is off by default. setSelectable does not rebind rows, so visible icons change only
     * when their rows are bound again.
     */
    private boolean selectable = false;
    /**
     * It stays null with the single-argument constructor, which keeps the blacklist line hidden.
     */
    private String filterType;

    public ListCustomerAdapter2(int mode) {
        this.mode = mode;
    }

    public ListCustomerAdapter2(int mode, String filterType) {
        this.mode = mode;
        this.filterType = filterType;
    }

    public boolean getSelectable() {
        return this.selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemClickListener(ListCustomerAdapter2.OnCustomerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ListCustomerAdapter2.ViewHolder holder, @NonNull Customer item) {
        if (this.mode == 1) {
            // Visibility is changed only when it differs from the wanted value.
            if (holder.groupLayout.getVisibility() != View.VISIBLE) {
                holder.groupLayout.setVisibility(View.VISIBLE);
            }

            // An empty group name shows the 未分组客户 label instead of a blank header.
            if (StringUtils.isEmpty(item.getGroup_name())) {
                holder.groupNameText.setText("未分组客户");
            } else {
                holder.groupNameText.setText(item.getGroup_name());
            }
        } else if (holder.groupLayout.getVisibility() != View.GONE) {
            holder.groupLayout.setVisibility(View.GONE);
        }
        // The blacklist line appears only when filterType is exactly 黑名单. Comparing from the
        // constant side makes a null filterType count as no match.
        if("黑名单".equals(filterType)){
            // Codes 1, 2 and 102 each set their own message. Any other code leaves the text view
            // as it was.
            if(1 == item.getBlacklist_auth()) {
                holder.blacklistText.setText("可选择是否入库并给提醒");
            }else if(2 == item.getBlacklist_auth()){
                holder.blacklistText.setText("可入库，但不代收");
            }else if(102 == item.getBlacklist_auth()){
                holder.blacklistText.setText("入库给提醒且该件不代收");
            }
            holder.blacklistLayout.setVisibility(View.VISIBLE);
        }else {
            holder.blacklistLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(item.getMobile())) {
            holder.mobileText.setText("");
        } else {
            holder.mobileText.setText(item.getMobile());
        }

        holder.nicknameText.setText(item.getNick_name());
        holder.remarkText.setText(item.getRemark());
        // In selectable mode the icon reflects each customer's own checked flag. Otherwise every
        // row shows the blue jump icon.
        if (this.selectable) {
            holder.iconImage.setImageResource(item.isChecked() ? R.drawable.icon_customer_manager_item_selected : R.drawable.icon_customer_manager_item_unselected);
        } else {
            holder.iconImage.setImageResource(R.drawable.icon_customer_manager_jump_blue);
        }

        // Each bind replaces the listener on the row. The position and selectable are both read at
        // tap time, so clickType is 3 in selectable mode and 1 otherwise, even if selectable
        // changed after the bind. With no listener set, a tap does nothing.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListCustomerAdapter2.this.itemClickListener != null) {
                    ListCustomerAdapter2.this.itemClickListener.onItemClick(ListCustomerAdapter2.this.getPosition(holder), ListCustomerAdapter2.this.selectable ? 3 : 1);
                }

            }
        });
    }

    @Override
    @NonNull
    public ListCustomerAdapter2.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_list_customer_item2, parent, false);
        return new ListCustomerAdapter2.ViewHolder(view);
    }

    /**
     * Looks up every child view once when the row is inflated, so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public TextView mobileText;
        public TextView nicknameText;
        public TextView remarkText;
        public LinearLayout groupLayout;
        public TextView groupNameText;
        public ImageView iconImage;
        public TextView blacklistText; // 黑名单入库
        public LinearLayout blacklistLayout; // 筛选黑名单时可见

        public ViewHolder(View itemView) {
            super(itemView);
            this.contentLayout = itemView.findViewById(R.id.adapter_list_customer_item_rl_content);
            this.mobileText = itemView.findViewById(R.id.adapter_list_customer_item_tv_mobile);
            this.nicknameText = itemView.findViewById(R.id.adapter_list_customer_item_tv_nickname);
            this.remarkText = itemView.findViewById(R.id.adapter_list_customer_item_tv_remark);
            this.blacklistText = itemView.findViewById(R.id.tv_black_content);
            this.groupLayout = itemView.findViewById(R.id.adapter_list_customer_item_ll_groupName);
            this.blacklistLayout = itemView.findViewById(R.id.ll_black_permission);
            this.groupNameText = itemView.findViewById(R.id.adapter_list_customer_item_tv_groupName);
            this.iconImage = itemView.findViewById(R.id.iv_customer_item_icon);
        }
    }

    /**
     * This binder passes clickType 1 when selectable is off and 3 when it is on.
     */
    public interface OnCustomerItemClickListener {
        void onItemClick(int position, int clickType);
    }
}
