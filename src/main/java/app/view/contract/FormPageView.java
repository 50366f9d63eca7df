/*
 * Declares what a form-style screen exposes to its presenter. It covers the host activity; the
 * header, content, middle, footer and action layouts; and the input, tag, subtitle, option, notice
 * and price widgets. It also covers the list and refresh containers, tab titles, an agreement
 * check and a payment-channel holder. Its commands reset the views, show the defaults or collapse
 * the editor. Implementations supply every view; the interface keeps no state.
 */
package app.view.contract;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.core.ViewActions;
import app.util.BluetoothPrinterHelper;

public interface FormPageView extends ViewActions {

    Activity getActivity();

    LinearLayout getTopLayout();

    ImageView getLogoView();

    TextView getTitleView();

    ImageView getCloseIcon();

    LinearLayout getContentLayout();

    TextView getTagView(int index);

    EditText getInputEdit();

    LinearLayout getMiddleLayout();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

    boolean isAgreed();

    NestedScrollView getScrollView();

    LinearLayout getFooterLayout();

    List<TextView> getTagViews();

    ImageView getArrowIcon();

    TextView getNoticeView();

    List<TextView> getSubtitleViews();

    List<TextView> getOptionViews();

    String[] getTabTitles();

    LinearLayout getActionLayout();

    void resetViews();

    void showDefault();

    void collapseEditor();

    BluetoothPrinterHelper.DialogHolder getPaymentChannel();

    TextView getPriceView();
}
