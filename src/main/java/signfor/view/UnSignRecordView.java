/*
 * Declares the parts of an unsigned-record screen: count and total texts, two buttons, a status
 * icon, a search input, and header, footer and list containers, plus its activity and a batch
 * number.
 */
package signfor.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;
import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.base.BaseActivity;

public interface UnSignRecordView extends ViewActions {
    /**
     * Unlike the other members, this returns a value rather than a widget.
     */
    String getBatchNo();

    TextView getCountText();

    ImageView getStatusIcon();

    Button getConfirmButton();

    Button getSubmitButton();

    EditText getSearchInput();

    //获取上下文activity
    BaseActivity getActivity();

    //获取盒子控件对象
    CCardView getCardView();
    //获取相对布局控件
    RelativeLayout getRootLayout();
    TextView getTotalText();
    //获取刷新布局控件
    SmartRefreshLayout getRefreshLayout();
    LinearLayout getHeaderLayout();
    LinearLayout getFooterLayout();
    //获取recyclerview控件
    RecyclerView getRecyclerView();
}
