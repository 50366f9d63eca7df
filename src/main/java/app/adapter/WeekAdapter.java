/*
 * Feeds the seven weekday headers to a grid, from Sunday to Saturday, using the same item_gv cell
 * layout as CalendarAdapter. Each item is the one-character label at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrobex.station.R;

/**
 *<日历>
 */
public class WeekAdapter extends BaseAdapter {
    /**
     * Seven entries, so getCount is always 7 and positions 0 to 6 map to columns in this order.
     */
    private String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
    private Context context;

    public WeekAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return weekdays.length;
    }

    @Override
    public Object getItem(int position) {
        return weekdays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WeekViewHolder viewHolder;
        if (view == null) {
            // Views are inflated once and reused through the holder stored in the tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
            viewHolder = new WeekViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (WeekViewHolder) view.getTag();
        }

        // The TextView is looked up on every bind; the holder only keeps the latest reference.
        viewHolder.text = view.findViewById(R.id.tvWeek);
        viewHolder.text.setText(weekdays[position]);

        return view;
    }

    public class WeekViewHolder {
        public TextView text;
    }
}
