// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): the year-month-day picker, over
// Android's own DatePicker widget. Months and days are 1-based here, as in the library, and are
// reported as zero-padded text ("2024", "03", "07"). Only the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wraps the platform DatePicker widget: each 1-based month argument becomes the widget's 0-based
 * month, range bounds become local-midnight times, and only a year-month-day listener is called on
 * confirm.
 */
public class DatePicker extends ConfirmPicker {
    private final android.widget.DatePicker wheel;
    private OnDatePickListener listener;

    public DatePicker(Activity activity) {
        super(activity);
        wheel = new android.widget.DatePicker(getContext());
        setCenterView(wheel);
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        wheel.setMinDate(millis(startYear, startMonth, startDay));
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        wheel.setMaxDate(millis(endYear, endMonth, endDay));
    }

    public void setSelectedItem(int year, int month, int day) {
        wheel.updateDate(year, month - 1, day);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) listener).onDatePicked(String.valueOf(wheel.getYear()),
                    String.format(Locale.US, "%02d", wheel.getMonth() + 1),
                    String.format(Locale.US, "%02d", wheel.getDayOfMonth()));
        }
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }
}
