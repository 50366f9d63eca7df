/*
 * Renders a mixed list of signature choices: history and system-usual rows each hold a nested
 * four-column grid of signs, while system-sign rows show one name with a check mark.
 * getItemViewType picks the row type from the item's class, and convert binds that row. Each bind
 * builds a fresh nested adapter that receives the current selected sid and routes taps back to
 * onItemClick. onItemClick copies the tapped sign's sid and name into a UsuallySign for
 * returnSignResult, which sends them as JSON to the activity's result and finishes it.
 * setSelectedSid stores the highlight and rebinds every row.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HistorySignBean;
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.List;

import app.util.StringUtils;

@Deprecated
public class SignMultiItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The addItemType calls and getItemViewType both use these type ids; they are static and
     * non-final, so reassigning one changes it for every instance.
     */
    public static int itemTypeHistory = 1;
    public static int itemTypeSystemUsually = 2;
    public static int itemTypeSystemSign = 3;
    /**
     * A single decoration is shared by all nested grids and is added only to a grid that has none,
     * so recycled rows do not pile up extra spacing.
     */
    private final SpaceDecoration itemDecoration;
    private Activity activity;
    /**
     * Compared by sid on each bind; null or empty means no sign is highlighted.
     */
    private String selectedSid;        // 当前选中的签名

    /**
     * History and system-usual rows use the same layout because both only host the grid
     * rv_usually_Signature.
     */
    public SignMultiItemAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
        itemDecoration = new SpaceDecoration(10, 10, 10, 10);
        addItemType(itemTypeHistory, R.layout.layout_system_sign_usually);
        addItemType(itemTypeSystemUsually, R.layout.layout_system_sign_usually);
        addItemType(itemTypeSystemSign, R.layout.item_system_sign);
    }

    /**
     * 返回选中的签名
     */
    private void returnSignResult(HttpSystemSignResult.UsuallySign data) {
        // A null sign or one with an empty sid returns without setting a result, so the activity
        // stays open.
        if (data != null && !StringUtils.isEmpty(data.getSid())) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Every field except those named sid and name is skipped, so the JSON
                            // never carries other UsuallySign fields; for example sid "a1" and
                            // name "X" give {"sid":"a1","name":"X"}.
                            return f == null || f.getName() == null || (!f.getName().equals("sid") && !f.getName().equals("name"));
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();
            String json = gson.toJson(data);

            // The launching intent is reused, so any extras it already had go back together with
            // "json".
            Intent intent = activity.getIntent();
            intent.putExtra("json", json);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }


    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // This is the type that getItemViewType returned for this position.
        int itemType = helper.getItemViewType();
        if (itemType == itemTypeHistory) {
            HistorySignBean data = (HistorySignBean) item;
            RecyclerView rv_usually_Signature = helper.getView(R.id.rv_usually_Signature);
            rv_usually_Signature.setLayoutManager(new GridLayoutManager(mContext, 4));
            if (rv_usually_Signature.getItemDecorationCount() == 0) {
                rv_usually_Signature.addItemDecoration(itemDecoration);
            }
            // A new nested adapter on each bind picks up the latest selectedSid, which is how
            // setSelectedSid reaches the grid.
            HistorySignAdapter usuallySignAdapter = new HistorySignAdapter();
            usuallySignAdapter.setSelectedSid(selectedSid);
            // A null history list leaves the nested grid empty.
            if (data.getDeftList() != null)
                usuallySignAdapter.replaceData(data.getDeftList());
            usuallySignAdapter.setOnItemClickListener(this);
            rv_usually_Signature.setAdapter(usuallySignAdapter);
        } else if (itemType == itemTypeSystemUsually) {
            HttpSystemSignResult data = (HttpSystemSignResult) item;
            RecyclerView rv_usually_Signature = helper.getView(R.id.rv_usually_Signature);
            rv_usually_Signature.setLayoutManager(new GridLayoutManager(mContext, 4));
            if (rv_usually_Signature.getItemDecorationCount() == 0) {
                rv_usually_Signature.addItemDecoration(itemDecoration);
            }
            SystemSignUsuallyAdapter usuallySignAdapter = new SystemSignUsuallyAdapter();
            usuallySignAdapter.setSelectedSid(selectedSid);
            usuallySignAdapter.replaceData(data.getDeftList());
            usuallySignAdapter.setOnItemClickListener(this);
            rv_usually_Signature.setAdapter(usuallySignAdapter);
        } else if (itemType == itemTypeSystemSign) {
            HttpSystemSignResult.SystemSign data = (HttpSystemSignResult.SystemSign) item;
            helper.setText(R.id.tv_sign_Name, data.getName());
            // The check icon is hidden and the name drawn in black unless a selection exists and
            // matches this sign's sid; a match shows the icon and uses rb_checked.
            if (StringUtils.isEmpty(selectedSid) || !StringUtils.equalsNonEmpty(data.getSid(), selectedSid)) {
                helper.setGone(R.id.iv_checked, false);
                helper.setTextColor(R.id.tv_sign_Name, mContext.getResources().getColor(R.color.black));
            } else {
                helper.setGone(R.id.iv_checked, true);
                helper.setTextColor(R.id.tv_sign_Name, mContext.getResources().getColor(R.color.rb_checked));
            }
        }
    }

    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        // Every row is rebound, because nested grids read selectedSid only when convert creates
        // them.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        final MultiItemEntity item = getItem(position);
        // SystemSign is tested before HttpSystemSignResult, so an item that matches both gets the
        // single-sign type.
        if (item instanceof HistorySignBean)
            return itemTypeHistory;
        else if (item instanceof HttpSystemSignResult.SystemSign)
            return itemTypeSystemSign;
        else if (item instanceof HttpSystemSignResult)
            return itemTypeSystemUsually;
        // Any other class yields 0, and the constructor registers no layout for 0.
        return 0;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both branches build a new UsuallySign holding only sid and name, so returnSignResult
        // handles one type whichever grid was tapped.
        if (adapter instanceof HistorySignAdapter) {
            HistorySignBean.UsuallySign data = ((HistorySignAdapter) adapter).getItem(position);
            HttpSystemSignResult.UsuallySign usuallySign = new HttpSystemSignResult.UsuallySign();
            usuallySign.setSid(data.getSid());
            usuallySign.setName(data.getName());
            returnSignResult(usuallySign);
        } else if (adapter instanceof SystemSignUsuallyAdapter) {
            HttpSystemSignResult.UsuallySign data = ((SystemSignUsuallyAdapter) adapter).getItem(position);
            HttpSystemSignResult.UsuallySign usuallySign = new HttpSystemSignResult.UsuallySign();
            usuallySign.setSid(data.getSid());
            usuallySign.setName(data.getName());
            returnSignResult(usuallySign);
        }
    }
}
