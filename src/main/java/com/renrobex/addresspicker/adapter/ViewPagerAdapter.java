/*
 * Pager with one vertical address list per page. updateData replaces the per-page lists and tab
 * titles, and instantiateItem builds or reuses a cached RecyclerView for each page index. Row
 * clicks from every page go to one listener as a pair of page index and row index. setItemChecked
 * keeps one checked row per page and redraws only the old and new rows, and scrollToChecked
 * scrolls a page to its first checked row.
 */
package com.renrobex.addresspicker.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrobex.station.R;
import com.renrobex.addresspicker.bean.AddressBaseBean;
import com.renrobex.addresspicker.bean.AddressType;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements BaseQuickAdapter.OnItemClickListener {

    public final static AddressBaseBean PLACEHOLDER = new AddressBaseBean(null, "请选择", AddressType.NONE);
    private final Context mContext;
    /**
     * Tab titles, one per page, indexed like mObjects.
     */
    private final List<AddressBaseBean> mValues;
    /**
     * Page views keyed by page index, kept after destroyItem so the same RecyclerView and adapter
     * are added back later.
     */
    private final SparseArray<RecyclerView> mViews;
    /**
     * One bean list per page; the same list objects are handed to the page adapters, so checked
     * flags set here show up when rows are bound.
     */
    private final List<List<AddressBaseBean>> mObjects;
    @Nullable
    private OnListSelectListener mListener;

    public ViewPagerAdapter(@NonNull Context context) {
        mObjects = new ArrayList<List<AddressBaseBean>>();
        mValues = new ArrayList<AddressBaseBean>();
        mContext = context;
        mViews = new SparseArray<RecyclerView>();
    }

    /**
     * Does nothing if the page view has not been built yet, since the checked state already lives
     * in the beans and shows on the next bind.
     */
    private void refreshPageItems(int pageIndex, int nextSelected, int prevSelected) {
        RecyclerView recyclerView = mViews.get(pageIndex);
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyItemChanged(nextSelected);
        if (prevSelected >= 0) {
            adapter.notifyItemChanged(prevSelected);
        }
    }

    private void scrollPageTo(int pageIndex, int selected) {
        final RecyclerView recyclerView = mViews.get(pageIndex);
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // Posting defers the scroll until queued layout work has run, so it targets rows that are
        // laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, selected);
            }
        });
    }

    /**
     * Every page adapter reports clicks to this pager, giving one place that turns them into
     * listener calls.
     */
    private RecyclerView createPageView(int position) {
        BaseQuickAdapter<AddressBaseBean, BaseViewHolder> adapter = new AddressListAdapter(R.layout.item_address_list, mObjects.get(position));
        adapter.setOnItemClickListener(this);

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the mViews entry is kept for reuse.
        container.removeView(mViews.get(position));
    }

    /**
     * Checks itemIndex and clears every other row, remembering the last row that was checked.
     * Example: with row 1 checked, setItemChecked(s, 3) gives prevSelected 1, and rows 3 and 1 are
     * redrawn. An itemIndex outside the list clears all rows.
     */
    public void setItemChecked(int sectionIndex, int itemIndex) {
        if (sectionIndex < 0 || mObjects == null || mObjects.size() <= sectionIndex) {
            return;
        }
        int prevSelected = -1;
        for (int i = 0, size = mObjects.get(sectionIndex).size(); i < size; i++) {
            AddressBaseBean item = mObjects.get(sectionIndex).get(i);
            if (item.isChecked()) {
                prevSelected = i;
            }
            item.setChecked(i == itemIndex);
        }
        refreshPageItems(sectionIndex, itemIndex, prevSelected);
    }

    public void scrollToChecked(int sectionIndex) {
        if (sectionIndex < 0 || mObjects == null || mObjects.size() <= sectionIndex) {
            return;
        }
        List<AddressBaseBean> section = mObjects.get(sectionIndex);
        // Stays -1 when no row is checked, and then no scroll happens.
        int checkedIndex = -1;
        for (int i = 0; i < section.size(); i++) {
            if (section.get(i).isChecked()) {
                checkedIndex = i;
                break;
            }
        }
        if (checkedIndex >= 0) {
            scrollPageTo(sectionIndex, checkedIndex);
        }
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (mValues != null) {
            // Titles must have an entry for each page, because get fails on an index beyond the
            // list.
            AddressBaseBean item = mValues.get(position);
            if (item != null) {
                return item.getName();
            }
        }
        return null;
    }

    /**
     * Null arguments leave that list empty. The inner lists are stored as given rather than
     * copied.
     */
    public void updateData(List<List<AddressBaseBean>> data, List<AddressBaseBean> titles) {
        mObjects.clear();
        if (data != null) {
            mObjects.addAll(data);
        }
        mValues.clear();
        if (titles != null) {
            mValues.addAll(titles);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A cached view is reused by index, so it is rebound to the current data below.
        RecyclerView view = mViews.get(position);
        if (view == null) {
            view = createPageView(position);
            mViews.put(position, view);
        }
        container.addView(view);

        RecyclerView.Adapter adapter = view.getAdapter();
        // Storing the page index lets onItemClick report which page a click came from, and
        // setNewData points a reused view at the list now stored for that index.
        if (adapter instanceof AddressListAdapter) {
            ((AddressListAdapter) adapter).setSelectedPosition(position);
            ((AddressListAdapter) adapter).setNewData(mObjects.get(position));
        }
        return view;
    }

    public void release() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mListener != null && adapter instanceof AddressListAdapter) {
            // Passes the page index from the clicked list's adapter together with the clicked row.
            mListener.onItemSelected(((AddressListAdapter) adapter).getSelectedPosition(), position);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager treat every page as changed after notifyDataSetChanged, so pages are
        // re-instantiated with fresh data.
        return POSITION_NONE;
    }

    public void setOnListSelectListener(@Nullable OnListSelectListener listener) {
        mListener = listener;
    }

    /**
     * Receives the page index and the row index of a clicked row.
     */
    public interface OnListSelectListener {
        void onItemSelected(int sectionIndex, int itemIndex);
    }

}
