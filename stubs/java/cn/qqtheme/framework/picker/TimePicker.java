// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): the 24-hour hour-minute picker,
// two Android NumberPickers each followed by its label. It starts at the current time and
// reports zero-padded text ("08", "05"). Only the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Each wheel's Formatter pads only what it shows; onConfirm pads the raw values again, so hour 7
 * is sent as "07", and nothing is sent without a listener.
 */
public class TimePicker extends ConfirmPicker {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final TextView hourLabel;
    private final TextView minuteLabel;
    private OnTimePickListener listener;

    public TimePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        hourWheel = wheel(23, now.get(Calendar.HOUR_OF_DAY));
        minuteWheel = wheel(59, now.get(Calendar.MINUTE));
        hourLabel = new TextView(getContext());
        minuteLabel = new TextView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        row.addView(hourWheel);
        row.addView(hourLabel);
        row.addView(minuteWheel);
        row.addView(minuteLabel);
        setCenterView(row);
    }

    private NumberPicker wheel(int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.US, "%02d", v);
            }
        });
        return wheel;
    }

    public void setLabel(String hourLabel, String minuteLabel) {
        this.hourLabel.setText(hourLabel);
        this.minuteLabel.setText(minuteLabel);
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onTimePicked(String.format(Locale.US, "%02d", hourWheel.getValue()),
                    String.format(Locale.US, "%02d", minuteWheel.getValue()));
        }
    }

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }
}
