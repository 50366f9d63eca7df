/*
 * Bottom sheet listing intercept labels, with the label passed by the caller marked as selected;
 * tapping a label dismisses the sheet and hands it to an OnLabelClickListener. onCreate creates
 * the backing list and adapter and sizes the window to the display's full width and three fifths
 * of its height. showLabels shows the sheet first so that list and adapter exist, while
 * updateLabels assumes the sheet has already been created. The management button starts
 * InterceptLabelActivity for a result on the host Activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.InterceptLabel2Adapter;
import com.renrobex.station.bean.entity.LabelBean;
import com.renrobex.station.ui.stock.ui.InterceptLabelActivity;

import java.util.ArrayList;
import java.util.List;

public class InterceptLabelDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private List<LabelBean.ListBean> labels;
    private InterceptLabel2Adapter adapter;
    private OnLabelClickListener listener;
    private Activity activity;

    public InterceptLabelDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom);
        // The context must be an Activity: adjustWindow reads its display and onClick starts an
        // activity for a result through it.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void adjustWindow(){
        Window window= getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        params.width = display.getWidth();
        // Integer division happens before the multiply, e.g. a height of 1920 gives 1920/5 = 384,
        // then 384 × 3 = 1152; any remainder below 5 is dropped.
        params.height = display.getHeight()/5*3;
        window.setAttributes(params);
    }

    public void showLabels(List<LabelBean.ListBean> labels,LabelBean.ListBean selectedLabel){
        // show() runs onCreate on first use, which creates this.labels and adapter; calling it
        // first keeps addAll and notifyDataSetChanged from hitting null.
        this.show();
        if (labels!=null){
            // The list is refilled in place rather than replaced, so the adapter built in onCreate
            // keeps showing this same list. A null argument keeps the current labels and only
            // resets their flags.
            if (this.labels!=null)
                this.labels.clear();
            this.labels.addAll(labels);
        }
        if (this.labels!=null){
            for (LabelBean.ListBean label:this.labels){
                if (selectedLabel!=null){
                    // A label is selected when its lid equals the selected label's lid, so
                    // selectedLabel's lid must be non-null; a null selectedLabel clears every
                    // flag.
                    if (selectedLabel.getLid().equals(label.getLid())){
                        label.setSelected(true);
                    }else{
                        label.setSelected(false);
                    }
                }
                else
                    label.setSelected(false);

            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Same refill and selection rules as showLabels, without showing the dialog, so it must only
     * be called after the dialog has been created.
     */
    public void updateLabels(List<LabelBean.ListBean> labels,LabelBean.ListBean selectedLabel){
        if (labels!=null){
            if (this.labels!=null)
                this.labels.clear();
            this.labels.addAll(labels);
        }
        if (this.labels!=null){
            for (LabelBean.ListBean label:this.labels){
                if (selectedLabel!=null){
                    if (selectedLabel.getLid().equals(label.getLid())){
                        label.setSelected(true);
                    }else{
                        label.setSelected(false);
                    }
                }
                else
                    label.setSelected(false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_confirm:
                this.dismiss();
                break;
            case R.id.tv_management:
                Intent intent = new Intent(getContext(), InterceptLabelActivity.class);
                // Request code 101 delivers the result to the host Activity's onActivityResult,
                // not to this dialog.
                activity.startActivityForResult(intent,101);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labels = new ArrayList<>();
        setContentView(R.layout.dialog_intercep_tlabel);
        recyclerView = findViewById(R.id.rv_data_list);
        TextView tvManagement = findViewById(R.id.tv_management);
        TextView tvSendConfirm = findViewById(R.id.tv_send_confirm);
        tvManagement.setOnClickListener(this);
        tvSendConfirm.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        adapter = new InterceptLabel2Adapter(labels);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        adapter.setOnItemClickListener(this);
        adjustWindow();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read after dismissing; the adapter's data is unchanged by the dismiss, so
        // position still maps to the tapped label.
        this.dismiss();
        LabelBean.ListBean  selectedLabel = this.adapter.getItem(position);
        if (this.listener!=null)
            listener.onLabelClick(selectedLabel);
    }

    public interface OnLabelClickListener{
        void onLabelClick(LabelBean.ListBean label);
    }
}
