/*
 * A small view contract with an auto-complete input, arrow, count and image views and a title
 * array. setValueAt writes a string into a slot chosen by index.
 */
package app.send.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;

public interface StagePhotoView extends ViewActions {
    void setValueAt(String value, int index);

    CompleteEditText getInputView();

    ImageView getArrowView();

    TextView getCountView();

    ImageView getImageView();

    String[] getTitles();

    Activity getActivity();
}
