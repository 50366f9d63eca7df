/*
 * Calendar widget that inflates a year label, a weekday header grid and a date grid from one
 * layout. markSigned clears the status of every date cell, then marks the cells whose day of month
 * matches a sign record. The date adapter draws the status and reports date selection to the
 * listener passed to setOnSignedSuccess.
 */
package com.renrobex.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.DateBean;
import com.renrobex.station.bean.entity.HttpModSignResult;
import com.renrobex.station.widget.InnerGridView;

import java.util.List;

import app.adapter.CalendarAdapter;
import app.adapter.WeekAdapter;
import app.util.AccountUtils;

public class SignDate extends LinearLayout {

    private TextView yearView;
    private InnerGridView weekGrid, dateGrid;

    private CalendarAdapter calendarAdapter;

    public SignDate(Context context) {
        super(context);
        initView();
    }

    public SignDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_signdate, this);

        yearView = view.findViewById(R.id.tvYear);
        weekGrid = view.findViewById(R.id.gvWeek);
        dateGrid = view.findViewById(R.id.gvDate);

        // The label shows today's date as formatted by AccountUtils.
        yearView.setText(AccountUtils.todayDateString());

        weekGrid.setAdapter(new WeekAdapter(getContext()));
        calendarAdapter = new CalendarAdapter(getContext());
        dateGrid.setAdapter(calendarAdapter);
    }

    /**
     * Only the day of month is compared, so a record dated the 5th marks the first cell whose day
     * is 5, whatever its month. An empty list leaves every cell unmarked.
     */
    public void markSigned(List<HttpModSignResult.ListBean> dates) {
        List<DateBean> gridDates = calendarAdapter.getDates();
        for (DateBean gridDate : gridDates) {
            gridDate.setStatus(false);
        }

        for (HttpModSignResult.ListBean date : dates) {
            int day = AccountUtils.dayOfMonthOf(date.getSign_date());
            for (DateBean gridDate : gridDates) {
                if (gridDate.getDay() == day) {
                    gridDate.setStatus(true);
                    break;
                }
            }
        }
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards the listener to the date adapter that initView created during construction.
     */
    public void setOnSignedSuccess(CalendarAdapter.DateSelectListener DateSelectListener) {
        calendarAdapter.setListener(DateSelectListener);
    }
}
