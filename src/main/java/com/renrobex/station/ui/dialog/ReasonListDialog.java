/*
 * Centred popup that lists reasons in a vertical RecyclerView and reports the tapped row's
 * position to a registered listener. onCreate sizes the window, binds the list, and creates the
 * adapter and divider. showReasons then opens the dialog and swaps in the data. onStop drops the
 * listener and the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ReasonListAdapter;
import com.renrobex.station.bean.litepal.ReasonListLitPal;

import java.util.List;

public class ReasonListDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener{
    private Activity activity;
    private Unbinder unbinder;
    private OnReasonSelectListener listener;
    @BindView(R.id.rl_data_list)
    public RecyclerView rlDataList;
    private ReasonListAdapter adapter;

    public ReasonListDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The cast means the context must be an Activity or a ClassCastException is thrown; it is
        // used only for its window manager.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager m = activity.getWindowManager();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Integer division runs first: a 1080-pixel display gives 1080 / 4 = 270, times 3 = 810.
        p.width = (m.getDefaultDisplay().getWidth() / 4)*3;  // 宽度设置为屏幕的四分之三
        dialogWindow.setAttributes(p);     //设置生效
    }

    public void showReasons(List<ReasonListLitPal> list) {
        // show() comes first because on the first show it runs onCreate, which creates the adapter
        // used on the next line.
        show();
        // replaceData swaps the adapter's contents for the given list, after which the whole list
        // is redrawn.
        adapter.replaceData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reason_list);
        setupWindow();

        // Binding follows setContentView so rl_data_list exists in the window.
        unbinder = ButterKnife.bind(this);
        adapter = new ReasonListAdapter();
        rlDataList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rlDataList.setAdapter(adapter);
        // The dialog itself is the item listener and forwards taps through onItemClick below.
        adapter.setOnItemClickListener(this);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bg_ddddde)));
        rlDataList.addItemDecoration(dividerItemDecoration);
    }


    @Override
    public void onStop() {
        listener = null;
        // unbinder is nulled because a second unbind throws.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onStop();
    }

    /**
     * Registers the listener that onItemClick notifies; onStop clears it again.
     */
    public void setOnStatusClickListener(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    public interface OnReasonSelectListener {
        /**
         * reason is the tapped row's position in the list passed to showReasons, not a value read
         * from the row itself.
         */
        void onReasonSelected(int reason);
    }

    /**
     * Reports the adapter position only; the caller maps it back to its own list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        listener.onReasonSelected(position);
    }
}
