/*
 * Shows filter groups in a popup with reset and confirm buttons. Selection state lives on the
 * FiltrateBean.Children objects of the list passed in, which the adapter, the reset actions and
 * the confirm action all read and write. The constructor inflates the layout and builds the
 * adapter, so the chained setters can be called right away. show() applies the background color,
 * attaches the adapter and wires the buttons, but does not itself display the window;
 * setBackgroundColor only takes effect if called before it. Confirm gathers every selected child,
 * passes them to the listener and dismisses.
 */
package app.widget.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.FiltrateBean;
import com.renrobex.station.widget.filter.CustomHeightListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FiltrateAdapter;

public class FilterPopup extends PopupWindow {

    private final Activity activity;
    private final List<FiltrateBean> items;
    /**
     * Only stored here; show() reads it when it builds the background drawable, so a later change
     * needs another show() call.
     */
    private int backgroundColor = 0xaa000000;
    private CustomHeightListView listView;
    private FiltrateAdapter adapter;
    private TextView confirmView;
    private View topView;//上面阴影
    private View bottomView; //下面阴影
    private View nullView;
    private TextView resetView;
    private ConfirmListener confirmListener;

    //构造函数
    public FilterPopup(Activity context, List<FiltrateBean> items) {
        this.activity = context;
        this.items = items;
        initViews();
    }

    //初始化界面
    private void initViews() {
        View view = View.inflate(activity, R.layout.flow_pop_listview, null);
        setContentView(view);

        // Full width and content height. Focusable lets the popup take focus and key input while
        // shown.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // The adapter gets this same items list, so the selection flags it changes are the ones
        // reset and confirm later read.
        adapter = new FiltrateAdapter(activity, items);
        listView = view.findViewById(R.id.listview);
        resetView = view.findViewById(R.id.tv_reset);
        confirmView = view.findViewById(R.id.tv_confirm);
        nullView = view.findViewById(R.id.view_null);
        topView = view.findViewById(R.id.topView);
        bottomView = view.findViewById(R.id.bottomView);
    }

    //绑定背景、适配器及点击事件
    public void show() {
        bindClickListeners();
    }

    /**
     * Runs on each show(). Repeated calls recreate the background from the current backgroundColor
     * and replace the earlier click listeners rather than adding more.
     */
    private void bindClickListeners() {
        // 背景颜色
        setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // 设置适配器
        listView.setAdapter(adapter);
        // 重置默认选项
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the first child of every group and clears all others; a group with no
                // children is left as is. With groups of sizes 3 and 2, for example, the flags
                // become true,false,false and true,false.
                for (int i = 0; i < items.size(); i++) {
                    List<FiltrateBean.Children> children = items.get(i).getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        if (j == 0) {
                            children.get(j).setSelected(true);
                        } else {
                            children.get(j).setSelected(false);
                        }
                    }
                }
                // The list only redraws the new flags after this notification.
                adapter.notifyDataSetChanged();
            }
        });

        // 确定选择
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects selected children group by group in list order. If nothing is selected,
                // the listener gets an empty list, not null.
                List<FiltrateBean.Children> checkItems = new ArrayList<>();
                for (FiltrateBean group : items) {
                    List<FiltrateBean.Children> children = group.getChildren();
                    for (int i = 0; i < children.size(); i++) {
                        FiltrateBean.Children child = children.get(i);
                        if (child.isSelected()) {
                            checkItems.add(child);
                        }
                    }
                }

                if (confirmListener != null) {
                    confirmListener.onConfirm(checkItems);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });

        // 点击背景关闭
        nullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 重置为默认选项
     */
    public FilterPopup resetSelection() {
        // Sets the same default as the reset button, but only changes the flags and does not
        // notify the adapter.
        for (int i = 0; i < items.size(); i++) {
            List<FiltrateBean.Children> children = items.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                if (j == 0) {
                    children.get(j).setSelected(true);
                } else {
                    children.get(j).setSelected(false);
                }
            }
        }
        return this;
    }

    /**
     * 背景颜色
     */
    public FilterPopup setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * 底部视图
     */
    public FilterPopup setBottomView(Boolean isShow, int color) {
        // isShow is a Boolean, so passing null throws NullPointerException on unboxing. The color
        // is applied whether the view is shown or hidden.
        if (isShow) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        bottomView.setBackgroundColor(color);
        return this;
    }

    /**
     * item文字色
     */
    public FilterPopup setItemTextColor(int color) {
        adapter.setItemHeight(color);
        return this;
    }

    /**
     * item文字大小
     */
    public FilterPopup setItemTextSize(int itemTextSize) {
        adapter.setSmallTextSize(itemTextSize);
        return this;
    }

    /**
     * item内边距
     */
    public FilterPopup setItemPadding(int padding) {
        adapter.setTextSize(padding);
        return this;
    }

    /**
     * item背景
     */
    public FilterPopup setItemBackground(int itemBackground) {
        adapter.setItemWidth(itemBackground);
        return this;
    }

    /**
     * 分组标题
     */
    public FilterPopup setItemTitle(String title) {
        adapter.setBgColor(title);
        return this;
    }

    /**
     * 分组间距
     */
    public FilterPopup setItemSpacing(int spacing) {
        adapter.setLargeTextSize(spacing);
        return this;
    }

    /**
     * 分组边距
     */
    public FilterPopup setItemMargin(int margin) {
        adapter.setBlackColor(margin);
        return this;
    }

    /**
     * 多选=true 单选=false
     */
    public FilterPopup setMultiSelect(boolean isSelect) {
        adapter.setSingleSelect(isSelect);
        return this;
    }

    /**
     * 被选中item颜色
     */
    public FilterPopup setItemKey(String color) {
        adapter.setTextColorHex(color);
        return this;
    }

    /**
     * 确定按钮视图
     */
    public FilterPopup setConfirmButton(String text, int textSize, int textColor, int bgColor) {
        confirmView.setText(text);
        // The int widens to the float overload of setTextSize, which treats the value as sp.
        confirmView.setTextSize(textSize);
        confirmView.setTextColor(textColor);
        confirmView.setBackgroundColor(bgColor);
        return this;
    }

    /**
     * 重置按钮视图
     */
    public FilterPopup setResetButton(String text, int textSize, int textColor, int bgColor) {
        // Same conventions as setConfirmButton: textSize in sp and colors as ARGB ints.
        resetView.setText(text);
        resetView.setTextSize(textSize);
        resetView.setTextColor(textColor);
        resetView.setBackgroundColor(bgColor);
        return this;
    }

    /**
     * 顶部视图
     */
    public FilterPopup setTopView(Boolean isShow, int color) {
        // Same unboxing rule and color handling as setBottomView.
        if (isShow) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
        topView.setBackgroundColor(color);
        return this;
    }

    public void setOnConfirmClickListener(ConfirmListener confirmListener) {
        // Optional; when it is null, confirm still dismisses without reporting.
        this.confirmListener = confirmListener;
    }

    /**
     * item宽
     */
    public FilterPopup setItemWidth(int itemWidth) {
        adapter.setColumnCount(itemWidth);
        return this;
    }

    /**
     * item高
     */
    public FilterPopup setItemHeight(int itemHeight) {
        adapter.setSelectedColor(itemHeight);
        return this;
    }

    /**
     * 提交回调事件
     */
    public interface ConfirmListener {
        /**
         * Receives the selected children from all groups, in group order and then child order.
         */
        void onConfirm(List<FiltrateBean.Children> items);
    }
}
