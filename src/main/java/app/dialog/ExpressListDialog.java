/*
 * Lists express companies from a supplied PostExpress list and reports the tapped row's position
 * to an OnExpressSelectListener. On creation it scrolls to the last entry flagged as selected. A
 * tap updates the selected flags on the adapter's data and then hides the dialog rather than
 * dismissing it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.renrobex.station.adapter.ExpressMoreAdapter;
import com.renrobex.station.bean.entity.PostExpress;

import java.util.List;

public class ExpressListDialog extends Dialog {
    private List<PostExpress> expresses;

    /**
     * The list must be non-null before the dialog is first shown, because onCreate iterates it to
     * find the scroll target.
     */
    public ExpressListDialog(@NonNull Context context,List<PostExpress> list) {
        this(context);
        this.expresses = list;
    }

    public ExpressListDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    private RecyclerView recyclerView;
    private OnExpressSelectListener listener;

    /**
     * The tapped row gets selected = true and every other row false, except that a tap on position
     * 0 leaves every row unselected. The listener still receives the raw position, including 0.
     */
    private void onItemSelected(ExpressMoreAdapter adapter,BaseQuickAdapter adapter1, View view, int position){
        List<PostExpress> data = adapter.getData();
        for (int i =0;i < data.size(); i++) {
            if (position == i && position != 0) {
                data.get(i).setSelected(true);
            }else {
                data.get(i).setSelected(false);
            }
        }
        if (this.listener!=null)
            listener.onSelected(position);
        // hide() keeps the created views and adapter, so a later show() shows the same list
        // without running onCreate again.
        hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expresses_list);
        recyclerView = findViewById(R.id.rv_data_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        ExpressMoreAdapter adapter = new ExpressMoreAdapter(expresses);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1,view,position)->{
            onItemSelected(adapter,adapter1,view,position);
        });
        // If several entries are flagged, the last one wins; with none flagged, select stays 0 and
        // the list starts at the top.
        int select =0 ;
        for (int i =0;i < expresses.size();i++){
            if (expresses.get(i).isSelected()){
                select= i;
            }
        }
        recyclerView.scrollToPosition(select);
    }

    public void setOnExpressesListener(OnExpressSelectListener listener){
        this.listener= listener;
    }

    public interface OnExpressSelectListener{
        void onSelected(int position);
    }
}
