/*
 * Has the same members as ImageRefreshView plus a footer text view. An implementer supplies the
 * image list, refresh layout, image, title, tip and footer views, and the hosting Activity.
 */
package app.ui.sign.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.widget.recyclerview.ImageRecyclerView;

import app.core.ViewActions;

public interface ImageTextRefreshView extends ViewActions {

    ImageRecyclerView getImageList();

    TextView getFooterView();

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    ImageView getImageView();

    TextView getTitleView();

    TextView getTipView();
}
