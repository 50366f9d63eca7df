/*
 * Contract for a pull-to-refresh screen built around an image list. Beyond ViewActions, it exposes
 * that list, its image, title and tip views, and the hosting Activity.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import app.core.ViewActions;

public interface ImageRefreshView extends ViewActions {

    ImageRecyclerView getImageList();

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    ImageView getImageView();

    TextView getTitleView();

    TextView getTipView();
}
