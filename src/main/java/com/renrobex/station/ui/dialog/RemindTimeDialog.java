/*
 * Bottom-anchored, full-width picker for a daily reminder time, built with the currently set time.
 * onCreate binds the views, and populateTimes fills the list with eight fixed times, checking and
 * scrolling to the one whose text matches the current time. Tapping a row makes it the only
 * checked row and remembers it. Confirm sends that row, or the original time if none was tapped,
 * to the listener before dismissing; cancel reports onCancel and dismisses.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.RemindTimeAdapter;
import com.renrobex.station.bean.entity.RemindTimeBean;

import java.util.ArrayList;
import java.util.List;

public class RemindTimeDialog extends Dialog{
    /**
     * Time the dialog was opened with; it is matched against the fixed list and is the fallback
     * result on confirm.
     */
    private RemindTimeBean remindTimeBean;
    private Activity activity;
    private RemindTimeAdapter adapter;
    private Unbinder unbinder;
    private OnRemindTimeListener listener;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rl_data_list)
    public RecyclerView rlDataList;
    /**
     * Row tapped most recently, null until a tap; kept separate from remindTimeBean so an
     * untouched dialog still confirms the original time.
     */
    private RemindTimeBean currentRemindTimeBean  = null;

    public RemindTimeDialog(@NonNull Context context, RemindTimeBean remindTimeBean) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, since the cast throws otherwise; only its window
        // manager is used.
        this.activity = (Activity) context;
        this.remindTimeBean = remindTimeBean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        // Bottom gravity plus full display width places the dialog along the screen's lower edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager m = activity.getWindowManager();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.width = m.getDefaultDisplay().getWidth();  // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);     //设置生效
    }

    public void showDialog() {
        // Repeated calls while the dialog is open do nothing.
        if(!isShowing())
            show();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The listener is optional; without it, cancel just closes the dialog.
                if(listener != null)
                    listener.onCancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                if(listener != null){
                    // No tap yet means the original time is confirmed: opened with 09:00 and
                    // confirmed directly, the listener receives that same object.
                    if(currentRemindTimeBean == null){
                        currentRemindTimeBean = remindTimeBean;
                    }
                    listener.onTimeSelected(currentRemindTimeBean);
                }
                // Dismissed whether or not a listener is set.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind_time);
        setupWindow();

        // Bound after setContentView and before populateTimes, which needs tvTitle and rlDataList.
        unbinder = ButterKnife.bind(this);
        adapter = new RemindTimeAdapter();
        rlDataList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rlDataList.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.bg_ddddde)));
        rlDataList.addItemDecoration(dividerItemDecoration);

        // Runs after the adapter is attached, so the list it builds is shown right away.
        populateTimes();
    }

    private void populateTimes(){
        // Builds a fresh list of new beans on every onCreate, so the check flags set here never
        // touch remindTimeBean itself.
        List<RemindTimeBean> remindTimeBeanList = new ArrayList<>();
        RemindTimeBean bean;
        bean = new RemindTimeBean("08:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("09:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("10:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("11:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("12:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("13:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("19:00", false); remindTimeBeanList.add(bean);
        bean = new RemindTimeBean("20:00", false); remindTimeBeanList.add(bean);

        for(int i = 0; i < remindTimeBeanList.size(); i ++){
            RemindTimeBean remindTimeBean = remindTimeBeanList.get(i);
            // Matching is by content text: an initial time of 09:00 checks index 1, scrolls there
            // and puts it in the title. A time not in the list, such as 15:00, checks nothing and
            // leaves the title as the layout has it.
            if(this.remindTimeBean.getContent().equals(remindTimeBean.getContent())){
                remindTimeBean.setCheck(true);
                rlDataList.scrollToPosition(i);
                tvTitle.setText("当前提醒时间"+this.remindTimeBean.getContent());
            }
        }

        adapter.setNewData(remindTimeBeanList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every check flag before setting the tapped one, so only the tapped row
                // stays checked.
                List<RemindTimeBean> remindTimeBeanList = adapter.getData();
                for(int i = 0; i < remindTimeBeanList.size(); i ++){
                    RemindTimeBean remindTimeBean = remindTimeBeanList.get(i);
                    remindTimeBean.setCheck(false);
                }
                // Stored for confirm; it is the list's own object, so its check flag is true when
                // it is passed to the listener.
                currentRemindTimeBean = remindTimeBeanList.get(position);
                currentRemindTimeBean.setCheck(true);
                // The outer adapter is named explicitly because the parameter adapter shadows it;
                // the whole list is redrawn to show the moved check.
                RemindTimeDialog.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        // The listener is kept here; only the view bindings are released, and unbinder is nulled
        // because a second unbind throws.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onStop();
    }

    /**
     * onCancel is called only from the cancel button; closing the dialog by any other route
     * reports nothing.
     */
    public interface OnRemindTimeListener {
        public void onCancel();
        public void onTimeSelected(RemindTimeBean remindTimeBean);
    }

    /**
     * Stores the single listener; a later call replaces it.
     */
    public void setOnClickListener(OnRemindTimeListener listener){
        this.listener = listener;
    }
}
