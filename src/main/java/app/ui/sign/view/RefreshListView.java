/*
 * Contract for a pull-to-refresh screen that pairs an image list with a list of strings and
 * indexed text views. Beyond ViewActions, it also exposes image, title and tip views and the
 * Activity.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import java.util.List;

import app.core.ViewActions;

public interface RefreshListView extends ViewActions {

    ImageRecyclerView getImageList();

    List<String> getItems();

    TextView getTextView(int index);

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    ImageView getImageView();

    TextView getTitleView();

    TextView getTipView();
}
