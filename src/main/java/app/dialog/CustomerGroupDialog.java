/*
 * Lists customer groups in a RecyclerView and reports the id of the tapped group through
 * GroupSelectListener, closing the dialog first. selectGroup shows the dialog, highlights the
 * group with the given id and scrolls to it. The groups list passed to the constructor backs both
 * the adapter and the position lookups, so click positions map directly onto it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.CustomerGroupAdapter2;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.widget.NoLastLineDividerItemDecoration;

import java.util.List;

public class CustomerGroupDialog extends Dialog {


    private Activity activity;
    private CustomerGroupAdapter2 adapter;
    public RecyclerView listView;

    private List<HttpCusGroupResult.CusGroup> groups;

    public interface GroupSelectListener {
        void onSelect(String gid);
    }

    private GroupSelectListener listener;


    public CustomerGroupDialog(@NonNull Activity activity, List<HttpCusGroupResult.CusGroup> cusGroupList) {
        super(activity, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = activity;
        // The list is kept by reference, not copied, and must be non-null for both the adapter and
        // selectGroup.
        groups = cusGroupList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_select_group);

        listView = findViewById(R.id.rv_group_list);

        adapter = new CustomerGroupAdapter2(groups);

        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new NoLastLineDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener((adapter, view, i) -> {
            onItemClick(adapter, view, i);
        });
    }

    /**
     * Dismisses before notifying, so the listener sees the dialog already closed. With no listener
     * set, a tap only closes the dialog.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        this.dismiss();
        if (listener != null) {
            listener.onSelect(groups.get(i).getGid());
        }
    }

    private String selectedGid;

    /**
     * 选中指定分组
     *
     * @param gid 分组id
     */
    public void selectGroup(String gid) {
        // show runs onCreate on the first call, which creates the adapter and list view used
        // below.
        if (!isShowing()) {
            this.show();
        }
        // A linear search for the first group with a matching id: for ids a, b, c and gid b, pos
        // becomes 1.
        int pos = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGid().equals(gid)) {
                pos = i;
                break;
            }
        }
        // An unknown gid clears selectedGid but leaves the adapter's current highlight and the
        // scroll position as they were.
        if (pos < 0) {
            selectedGid = "";
            return;
        }
        selectedGid = gid;
        adapter.setSelectedGid(gid);
        adapter.notifyDataSetChanged();
        listView.scrollToPosition(pos);
    }


    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnSelectClickListener(GroupSelectListener groupSelectListener) {
        this.listener = groupSelectListener;
    }
}
