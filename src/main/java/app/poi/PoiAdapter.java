/*
 * Binds a list of PoiInfo search results to list rows inflated from R.layout.adapter_inputtips,
 * putting each title in the name view and its snippet in the address view. Rows are recycled
 * through a PoiViewHolder stored as the view tag, so getView inflates and looks up views only for
 * new rows. The list can be swapped with setItems, and a null list shows as zero rows.
 */
package app.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrobex.station.R;

import java.util.List;

/**
 * 描述: 搜索列表适配器
 */
public class PoiAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> items;

    public PoiAdapter(Context context, List<PoiInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so callers must call it
     * for the list to redraw.
     */
    public void setItems(List<PoiInfo> items) {
        this.items = items;
    }

    public List<PoiInfo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PoiViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inputtips, null);
            viewHolder.nameView = convertView.findViewById(R.id.name);
            viewHolder.addressView = convertView.findViewById(R.id.adress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PoiViewHolder) convertView.getTag();
        }
        // getCount returns 0 for a null list, so this is reached only if a row is requested
        // anyway, and the row comes back unfilled.
        if (items == null) {
            return convertView;
        }
        viewHolder.nameView.setText(items.get(position).getTitle());
        String address = items.get(position).getSnippet();
        // A recycled row may have hidden its address line, so visibility is set on both branches.
        // A null or empty snippet hides the line.
        if (address != null && false == address.equals("")) {
            viewHolder.addressView.setVisibility(View.VISIBLE);
            viewHolder.addressView.setText(address);
        }else {
            viewHolder.addressView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class PoiViewHolder {
        public AppCompatTextView nameView;
        public AppCompatTextView addressView;
    }
}
