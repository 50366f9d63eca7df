/*
 * Binds a header row that has no data of its own and only reports clicks with its adapter
 * position. Its item type is an empty subclass of CusGroup, so the header can sit in the same list
 * as the real groups while the adapter sends it to this binder instead of the group binder.
 */
package com.renrobex.station.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpCusGroupResult;

import me.drakeet.multitype.ItemViewBinder;

public class ListCustomerGroupHeadAdapter extends ItemViewBinder<ListCustomerGroupHeadAdapter.EmptyHead, ListCustomerGroupHeadAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The header layout has no views that change, so the holder keeps only the item view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull ListCustomerGroupHeadAdapter.EmptyHead item) {
        // The position is read when the click happens, so the listener receives the header's
        // current place in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(getPosition(holder));
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_list_customer_group_head, parent, false));
    }

    private OnHeadItemClickListener listener;

    public void setOnItemClickListener(ListCustomerGroupHeadAdapter.OnHeadItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnHeadItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Adds no fields; it exists only so the adapter can tell a header item from a real CusGroup by
     * its class.
     */
    public static class EmptyHead extends HttpCusGroupResult.CusGroup {
    }
}
