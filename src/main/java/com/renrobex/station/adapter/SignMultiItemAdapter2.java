/*
 * Renders sign groups as rows, each with a title and a nested three-column grid of
 * SystemSignAdapter2 items. getItemViewType sets a row's type from the group's name, but all three
 * types share one layout and convert binds them the same way. A tap in a nested grid reaches
 * onItemClick, which copies the sign's sid and name into a UsuallySign. returnSignResult then puts
 * them as JSON into the activity's result and finishes it. setSelectedSid stores the highlighted
 * sid and rebinds all rows so new grids receive it.
 */
package com.renrobex.station.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.renrobex.station.bean.entity.HttpSystemSignResult;
import com.renrobex.station.bean.entity.SystemSignBean;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.List;

import app.util.StringUtils;

public class SignMultiItemAdapter2 extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {


    /**
     * All three ids map to layout_system_sign; they differ only in what getItemViewType returns.
     */
    public static int itemTypeGroupUsually = 1;
    public static int itemTypeGroupMore = 2;
    public static int itemTypeGroupHot = 3;
    /**
     * Shared by every nested grid and added only when a grid has no decoration, so recycled rows
     * do not stack spacing.
     */
    private final SpaceDecoration itemDecoration;
    private Activity activity;
    private String selectedSid;        // 当前选中的签名

    public SignMultiItemAdapter2(List<MultiItemEntity> data, Activity activity) {
        super(data);
        this.activity = activity;

        itemDecoration = new SpaceDecoration(10, 10, 10, 10);
        addItemType(itemTypeGroupUsually, R.layout.layout_system_sign);
        addItemType(itemTypeGroupMore, R.layout.layout_system_sign);
        addItemType(itemTypeGroupHot, R.layout.layout_system_sign);
    }


    /**
     * 返回选中的签名
     */
    private void returnSignResult(HttpSystemSignResult.UsuallySign data) {
        // A null sign or empty sid leaves the activity open with no result set.
        if (data != null && !StringUtils.isEmpty(data.getSid())) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .addSerializationExclusionStrategy(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Only the fields named sid and name are serialized; all others are
                            // skipped.
                            return f == null || f.getName() == null || (!f.getName().equals("sid") && !f.getName().equals("name"));
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();
            String json = gson.toJson(data);

            // The launching intent is reused, so its existing extras return along with "json".
            Intent intent = activity.getIntent();
            intent.putExtra("json", json);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }


    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemType = helper.getItemViewType();

        // Every item is cast to SignGroup, so the list must hold only groups; a null item passes
        // the cast and is handled below.
        SystemSignBean.SignGroup data = (SystemSignBean.SignGroup) item;
        TextView tv_title = helper.getView(R.id.tv_title);
        RecyclerView rv_signature = helper.getView(R.id.rv_signature);

        // A fresh nested adapter per bind carries the current selectedSid into the grid.
        SystemSignAdapter2 signAdapter2 = new SystemSignAdapter2();
        rv_signature.setLayoutManager(new GridLayoutManager(mContext, 3));

        if (rv_signature.getItemDecorationCount() == 0) {
            rv_signature.addItemDecoration(itemDecoration);
        }
        signAdapter2.setSelectedSid(selectedSid);
        // A null group leaves the grid empty and the title text unchanged.
        if (data != null) {
            tv_title.setText(data.getName());
            signAdapter2.replaceData(data.getList());
        }
        signAdapter2.setOnItemClickListener(this);
        rv_signature.setAdapter(signAdapter2);

        if (itemType == itemTypeGroupUsually) {

        } else if (itemType == itemTypeGroupMore) {

        }

    }

    public void setSelectedSid(String selectedSid) {
        this.selectedSid = selectedSid;
        // All rows are rebound because each nested grid gets selectedSid only when convert creates
        // it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        final MultiItemEntity item = getItem(position);
        if (item instanceof SystemSignBean.SignGroup) {
            SystemSignBean.SignGroup itemList = (SystemSignBean.SignGroup) item;
            // Group names must match these literals exactly; other names and non-group items fall
            // back to itemTypeGroupUsually.
            if ("常用签名".equals(itemList.getName())) {
                return itemTypeGroupUsually;
            } else if ("其它热门".equals(itemList.getName())) {
                return itemTypeGroupHot;
            } else if ("更多".equals(itemList.getName())) {
                return itemTypeGroupMore;
            }
        }
        return itemTypeGroupUsually;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps from SystemSignAdapter2 grids produce a result.
        if (adapter instanceof SystemSignAdapter2) {
            SystemSignBean.SignBean data = ((SystemSignAdapter2) adapter).getItem(position);
            HttpSystemSignResult.UsuallySign usuallySign = new HttpSystemSignResult.UsuallySign();
            usuallySign.setSid(data.getSid());
            usuallySign.setName(data.getName());
            returnSignResult(usuallySign);
        }
    }
}
