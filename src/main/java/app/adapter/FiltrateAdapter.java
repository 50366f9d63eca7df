/*
 * Renders a list of filter groups: each row shows the group's type name above a four-column grid
 * of option tags. Each option's selected flag is kept in its FiltrateBean.Children object. getView
 * builds a new ChildrenAdapter on every bind, and its click handler selects the tapped tag, clears
 * the others in that group, then redraws the grid from the flags. A second path works on a
 * FlowLayout2 of TextViews: populateTags inflates one tag per child and sends clicks through
 * toggleSelection to updateSelection, which follows the singleSelect setting.
 */
package app.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.FiltrateBean;

import java.util.List;

import app.widget.filter.FlowLayout2;

/**
 * 筛选框Adapter
 * <标签默认单选>
 */
public class FiltrateAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Each bean is one row, and its children list backs that row's tag grid, whose click handler
     * changes selection flags in place.
     */
    private List<FiltrateBean> filtrates;

    private int textSize = 12;
    private int blackColor;
    private int columnCount = 2;
    private int itemWidth = 200;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String bgColor = "#ffffff";
    private String textColorHex = "#000000";
    private int smallTextSize = 13;
    private int largeTextSize = 14;
    /**
     * Only updateSelection reads this flag; the grid click handler in getView always acts as
     * single-select.
     */
    private boolean singleSelect = true;
    private int selectedColor;
    private int backgroundColor;

    public FiltrateAdapter(Activity activity, List<FiltrateBean> filtrates) {
        this.activity = activity;
        this.filtrates = filtrates;
        // Colors are read from resources once here; setSelectedColor and setBlackColor can replace
        // selectedColor and blackColor afterwards.
        selectedColor = activity.getResources().getColor(R.color.colorPrimaryDark);
        backgroundColor = activity.getResources().getColor(R.color.activity_bg);
        blackColor = activity.getResources().getColor(R.color.black);
    }

    public void setTextSize(int size){
        this.textSize = size;
    }

    public void setItemWidth(int width){
        this.itemWidth = width;
    }
    
    public void setColumnCount(int count){
        this.columnCount = count;
    }

    public void setItemHeight(int height){
        this.itemHeight = height;
    }
    
    public void setBgColor(String color){
        this.bgColor = color;
    }
    
    public void setTextColorHex(String textColor){
        this.textColorHex = textColor;
    }

    public void setSmallTextSize(int size){
        this.smallTextSize = size;
    }

    public void setLargeTextSize(int size){
        this.largeTextSize = size;
    }

    public void setSingleSelect(boolean singleSelect){
        this.singleSelect = singleSelect;
    }

    public void setSelectedColor(int color){
        this.selectedColor = color;
    }
    public void setBlackColor(int color){
        this.blackColor = color;
    }

    @Override
    public int getCount() {
        return filtrates.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final PropertyViewHolder viewHolder;
        // On first inflation the holder stores the title and grid views; later binds take them
        // back from the tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_listview_property, null);
            viewHolder = new PropertyViewHolder();
            viewHolder.setTitleView(view.findViewById(R.id.tv_type_name));
            viewHolder.setRecyclerView(view.findViewById(R.id.layout_property));
            view.setTag(viewHolder);
        }else{
            viewHolder = (PropertyViewHolder) view.getTag();
        }

        FiltrateBean fb = filtrates.get(position);
        viewHolder.getTitleView().setText(fb.getTypeName());
        // A new four-column GridLayoutManager is set on every bind, replacing the one from
        // whatever group this recycled row showed before.
        viewHolder.getRecyclerView().setLayoutManager(new GridLayoutManager(activity,4));

        final List<FiltrateBean.Children> children = fb.getChildren();
        // The new ChildrenAdapter is built on the group's own children list, so taps change the
        // flags of the objects held by the bean.
        final ChildrenAdapter childrenAdapter = new ChildrenAdapter(children);
        viewHolder.getRecyclerView().setAdapter(childrenAdapter);
        childrenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                // The tapped index becomes selected and every other index is cleared, so tapping a
                // tag that is already selected keeps it selected; for example tapping index 2 of
                // [true, false, false] gives [false, false, true].
                List<FiltrateBean.Children> children = childrenAdapter.getData();
                for (int i = 0; i < children.size(); i++) {
                    if (position == i) {//选中项
                        if (!children.get(i).isSelected()){
                            children.get(i).setSelected(true);
                        }
                    }else {
                        children.get(i).setSelected(false);
                    }
                }
                //更新适配器
                childrenAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }



    /** 选中指定项 */
    public static void toggleSelection(FiltrateAdapter f,FlowLayout2 flowLayout,int position, List<FiltrateBean.Children> children) {
        // Static entry point used by the tag click listeners; it only forwards to the instance's
        // updateSelection.
        f.updateSelection(flowLayout, position, children);
    }

    /**
     * Builds a two-state color list. The first color applies when the view is checked and the
     * second in any other enabled state; state lists are matched in order, so the checked entry
     * must come first.
     */
    private static ColorStateList createColorStateList(String pressed, String normal) {
        int[] colors = new int[] { Color.parseColor(pressed), Color.parseColor(normal) };
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_checked };
        states[1] = new int[] { android.R.attr.state_enabled };
        return new ColorStateList(states, colors);
    }

    /**
     * Requires flowLayout to hold one TextView per entry in children, at the same index; otherwise
     * the cast or children.get(i) fails.
     */
    private void updateSelection(FlowLayout2 flowLayout, int position,List<FiltrateBean.Children> children) {
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView childAt = (TextView) flowLayout.getChildAt(i);
            // In single-select mode every tag is cleared first, so at the tapped index the check
            // below always sees false and selects it; tapping a selected tag therefore keeps it
            // selected.
            if (singleSelect) {
                childAt.setSelected(false);
                children.get(i).setSelected(false);
            }
            // In multi-select mode only the tapped index changes, and it toggles; for example with
            // [true, false], tapping index 0 gives [false, false].
            if (position == i) {
                if (children.get(i).isSelected()) {//状态改变,设置为非选中
                    childAt.setSelected(false);
                    children.get(i).setSelected(false);
                } else {//设置为选中
                    childAt.setSelected(true);
                    children.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * 刷新标签列表
      */
    private void populateTags(final List<FiltrateBean.Children> children,final FlowLayout2 flowLayout) {
        // Old tags are removed first so that repeated calls don't stack duplicate views.
        flowLayout.removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            TextView textView = (TextView) View.inflate(activity, R.layout.item_flowlayout_bill, null);
            textView.setText(children.get(i).getValue());

            // Both the view and the bean are set, so each tag view starts with the same selected
            // state as its flag.
            if (children.get(i).isSelected()) {
                textView.setSelected(true);
                children.get(i).setSelected(true);
            } else {
                textView.setSelected(false);
                children.get(i).setSelected(false);
            }

            // A copy of the loop index for the click listener to capture, giving each tag its own
            // position.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(FiltrateAdapter.this,flowLayout, finalI,children);
                }
            });

            flowLayout.addView(textView);
        }
    }

    /**
     * Holds one row's title view and tag grid so they are looked up only when the row is first
     * inflated.
     */
    public class PropertyViewHolder {
        private TextView titleView;
        private RecyclerView recyclerView;

        public TextView getTitleView() {
            return titleView;
        }

        public TextView setTitleView(TextView titleView) {
            this.titleView = titleView;
            return titleView;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public RecyclerView setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return recyclerView;
        }
    }

    /**
     * Binds each child to one item_flowlayout_bill tag, with its text taken from getValue and its
     * selected state taken from the flag.
     */
    public class ChildrenAdapter extends BaseQuickAdapter<FiltrateBean.Children,BaseViewHolder>{

        public ChildrenAdapter(@Nullable List<FiltrateBean.Children> data) {
            super(R.layout.item_flowlayout_bill, data);
        }

        @Override
        public void convert(BaseViewHolder helper, FiltrateBean.Children item) {
            helper.setText(R.id.tv_item_bill,item.getValue());
            TextView textView = helper.getView(R.id.tv_item_bill);

            // Both branches set the state, so a recycled tag view never keeps the previous item's
            // selection.
            if (item.isSelected()) {
                textView.setSelected(true);
            } else {
                textView.setSelected(false);
            }

        }
    }

}
