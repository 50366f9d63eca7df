/*
 * Lists customer groups by title. The title of the group whose gid matches the adapter's selected
 * gid is colored blue, and all others use the default color. The selection is held only in this
 * adapter, and callers read it back through getSelectedGid.
 */
package com.renrobex.station.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCusGroupResult;

import java.util.List;

public class CustomerGroupAdapter2 extends BaseQuickAdapter<HttpCusGroupResult.CusGroup,BaseViewHolder> {
    private String selectedGid;
    public CustomerGroupAdapter2(@Nullable List<HttpCusGroupResult.CusGroup> data) {
        super(R.layout.dialog_customer_group_list_item,data);
    }

    public class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_title);
        }
    }


    @Override
    public void convert(BaseViewHolder viewHolder, HttpCusGroupResult.CusGroup cusGroup) {
        viewHolder.setText(R.id.tv_title,cusGroup.getTitle());
        // A null selectedGid never matches, so every title gets the default color until a gid is
        // set.
        if(cusGroup.getGid().equals(selectedGid)){
            viewHolder.setTextColor(R.id.tv_title,viewHolder.itemView.getContext().getResources().getColor(R.color.blue_new));
        }else{
            viewHolder.setTextColor(R.id.tv_title,viewHolder.itemView.getContext().getResources().getColor(R.color.default_new));
        }
    }

    public String getSelectedGid() {
        return selectedGid;
    }

    /**
     * Only stores the id; rows already on screen keep their colors until the adapter is told to
     * rebind.
     */
    public void setSelectedGid(String selectedGid) {
        this.selectedGid = selectedGid;
    }
}
