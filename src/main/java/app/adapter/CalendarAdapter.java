/*
 * Supplies a grid with the days of the current month, preceded by blank cells so that day 1 falls
 * in its weekday column. The constructor builds the whole list of DateBean entries once. getView
 * then reads each entry's day and status to hide blank cells and to show marked days in red with
 * an icon. Callers reach the same list through getDates and can change status flags, which show on
 * the next getView.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DateBean;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;

/**
 * 日历日期适配器<日历>
 */
public class CalendarAdapter extends BaseAdapter {
    private List<Integer> dayNumbers = new ArrayList<>();
    private List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * One entry per grid cell, in order: padding entries with day 0 first, then days 1 to the
     * month's length.
     */
    private List<DateBean> dates = new ArrayList<>();
    private Context context;
    private DateSelectListener listener;

    public CalendarAdapter(Context context) {
        this.context = context;

        int dayCount = DateUtils.daysInCurrentMonth();
        // The padding count is firstDayOfWeekOfMonth() minus one; for example a result of 4 gives
        // three blank entries, so day 1 sits in the fourth column.
        for (int i = 0; i < DateUtils.firstDayOfWeekOfMonth() - 1; i++) {
            DateBean dateBean = new DateBean();
            dateBean.setDay(0);
            dateBean.setStatus(false);
            dates.add(dateBean);
        }
        // Real days are numbered from 1 up to dayCount, and all start unmarked.
        for (int i = 0; i < dayCount; i++) {
            DateBean dateBean = new DateBean();
            dateBean.setDay(i + 1);
            dateBean.setStatus(false);
            dates.add(dateBean);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so status changes made by the caller are
     * what getView reads.
     */
    public List<DateBean> getDates() {
        return dates;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        DayViewHolder viewHolder;
        // Views are inflated once and then reused, with the holder stored in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
            viewHolder = new DayViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (DayViewHolder) view.getTag();
        }
        // The child views are looked up again on every bind, including for reused cells.
        viewHolder.dayText = view.findViewById(R.id.tvWeek);
        viewHolder.layout = view.findViewById(R.id.rlItem);
        viewHolder.statusIcon = view.findViewById(R.id.ivStatus);
        viewHolder.dayText.setText(dates.get(position).getDay() + "");
        // Day 0 marks a padding cell: its layout is hidden, but the cell still takes a grid
        // position and keeps the column alignment.
        if (dates.get(position).getDay() == 0) {
            viewHolder.layout.setVisibility(View.GONE);
        } else {
            viewHolder.layout.setVisibility(View.VISIBLE);
        }

        // Both branches set the text color and the icon visibility, so a recycled view never keeps
        // the look of the day it showed before.
        if (dates.get(position).isStatus()) {
            viewHolder.dayText.setTextColor(Color.parseColor("#FD0000"));
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dayText.setTextColor(Color.parseColor("#666666"));
            viewHolder.statusIcon.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    public class DayViewHolder {
        public TextView dayText;
        public RelativeLayout layout;
        public ImageView statusIcon;
    }

    public interface DateSelectListener {
        void onSelected();
    }
}
