// Stand-in for AndroidPicker (cn.qqtheme.framework, not served): the single-list picker, an
// Android NumberPicker over the given items. Only the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Arrays;

public class OptionPicker extends ConfirmPicker {
    private final String[] items;
    private final NumberPicker wheel;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
        wheel = new NumberPicker(getContext());
        setLabels(wheel, items);
        setCenterView(wheel);
    }

    /** Selects the item equal to the given text; an unknown text leaves the selection as it is. */
    public void setSelectedItem(String item) {
        int index = Arrays.asList(items).indexOf(item);
        if (index >= 0) {
            wheel.setValue(index);
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener != null && items.length > 0) {
            int index = wheel.getValue();
            listener.onOptionPicked(index, items[index]);
        }
    }

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
