/*
 * Binds AMap input tips (Tip objects) to rows inflated from the same adapter_inputtips layout that
 * PoiAdapter uses. Each row shows the tip name in the name view and district plus address in the
 * address view. Rows are recycled through a TipViewHolder kept in the view tag. Unlike PoiAdapter,
 * the list is fixed at construction and has no setter.
 */
package app.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.services.help.Tip;
import com.renrobex.station.R;

import java.util.List;

/**
 * 描述: 搜索列表适配器
 */
public class TipAdapter extends BaseAdapter {

    private Context context;
    private List<Tip> tips;

    public TipAdapter(Context context, List<Tip> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        if (tips != null) {
            return tips.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (tips != null) {
            return tips.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TipViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inputtips, null);
            viewHolder.nameView = convertView.findViewById(R.id.name);
            viewHolder.addressView = convertView.findViewById(R.id.adress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TipViewHolder) convertView.getTag();
        }
        if (tips == null) {
            return convertView;
        }
        viewHolder.nameView.setText(tips.get(position).getName());
        String address = tips.get(position).getAddress();
        String district = tips.get(position).getDistrict();
        // Only the address decides visibility: a tip with a null or empty address hides the line
        // even if it has a district. A shown line is the district followed by the address with no
        // separator. Both branches set visibility because rows are recycled.
        if (address != null && false == address.equals("")) {
            viewHolder.addressView.setVisibility(View.VISIBLE);
            viewHolder.addressView.setText(district + address);
        }else {
            viewHolder.addressView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class TipViewHolder {
        public AppCompatTextView nameView;
        public AppCompatTextView addressView;
    }
}
