/*
 * Lists express entries in a RecyclerView and reports the ename of the tapped entry to an
 * OnExpressSelectListener. onCreate builds the list, the adapter and the cancel handler.
 * updateExpresses shows the dialog first, which triggers onCreate, and then replaces the list
 * contents. closeOnSelect decides whether a tap also closes the dialog.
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
import com.renrobex.station.adapter.SelectExpressAdapter;
import com.renrobex.station.bean.entity.ExpressBean;
import com.renrobex.station.widget.NoLastLineDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物流公司的dialog
 */
public class SelectExpressDialog extends Dialog {
    private Activity activity;
    private OnExpressSelectListener selectListener;
    /**
     * When true, a tap on an entry dismisses the dialog before the listener is notified.
     */
    private boolean closeOnSelect;

    /**
     * Stays null until onCreate runs on the first show.
     */
    public RecyclerView recyclerView;
    private List<ExpressBean> expresses;
    private SelectExpressAdapter adapter;

    public SelectExpressDialog(@NonNull Activity context, boolean closeOnSelect) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = context;
        this.closeOnSelect = closeOnSelect;
    }

    /**
     * These overrides only delegate to Dialog.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_express);

        recyclerView = findViewById(R.id.rv_express_list);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter keeps this same list, so updateExpresses can change it in place and call
        // notifyDataSetChanged.
        expresses = new ArrayList<>();

        adapter = new SelectExpressAdapter(expresses);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new NoLastLineDividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Dismissing does not clear the list, so the entry at position is still readable after
     * dismiss() runs.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (closeOnSelect) {
            dismiss();
        }
        if (selectListener != null) {
            selectListener.onExpressSelected(expresses.get(position).getEname());
        }
    }

    /**
     * Calling show() first makes sure onCreate has created the list and adapter before they are
     * used. If data is null, the dialog is still shown with its previous entries.
     */
    public void updateExpresses(List<ExpressBean> data) {
        if (!isShowing()) {
            show();
        }
        if (data != null) {
            expresses.clear();
            expresses.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 物流公司选择监听事件的回调接口
     */
    public interface OnExpressSelectListener {
        void onExpressSelected(String expressName);
    }

    public void setOnSelectClickListener(OnExpressSelectListener onSelectClickListener) {
        this.selectListener = onSelectClickListener;
    }
}
