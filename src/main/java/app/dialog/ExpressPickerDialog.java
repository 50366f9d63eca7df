/*
 * Lets the user pick an express company from records stored with LitePal, marking the row whose
 * eid matches the one passed in. onCreate loads every stored record, drops the first, converts the
 * rest to PostExpress rows and binds them to an ExpressesListAdapter. A tap reports the eid and
 * name to the listener and hides the dialog. dismiss() clears the loaded records and the adapter,
 * after which getAdapter returns null and filter does nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.adapter.ExpressesListAdapter;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.litepal.PostExpressLitepal;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

import org.litepal.LitePal;

/**
 *  选择快递公司弹窗
 */
public class ExpressPickerDialog extends Dialog {

    private RecyclerView recyclerView;
    private OnExpressPickedListener listener;
    private List<PostExpressLitepal> expressRecords;
    private ExpressesListAdapter adapter;

    /**
     * Overriding cancel means back presses or outside touches that cancel the dialog only hide it,
     * and the dismiss-time cleanup below is skipped.
     */
    @Override
    public void cancel() {
        if (isShowing())
            hide();
    }

    public ExpressesListAdapter getAdapter(){
        return this.adapter;
    }
    public void filter(String key){
        if (adapter != null)
            adapter.setHighlight(key);
    }

    /**
     * Dropping the records and adapter here lets them be released; filter already checks adapter
     * for null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        expressRecords = null;
        adapter = null;
    }
    private String selectedEid="";
    public ExpressPickerDialog( @NonNull Context context,String selectedEid) {
        super(context, R.style.Loading_Dialog);
        this.selectedEid = selectedEid;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expresses_list);
        recyclerView = findViewById(R.id.rv_data_list);
        // All records are read synchronously in onCreate, each time the dialog is created.
        expressRecords = LitePal.findAll(PostExpressLitepal.class);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SpaceDecoration decoration = new SpaceDecoration(0,10,0,0);
        recyclerView.addItemDecoration(decoration);
        // The first stored record is always left out of the list; an empty table skips the
        // removal.
        if (expressRecords.size()>0)
            expressRecords.remove(0);
        List<PostExpress> list = new ArrayList<>();
        for (PostExpressLitepal litepal:expressRecords){
            PostExpress postExpress = new PostExpress();
            postExpress.setName(litepal.getName());
            postExpress.setEid(litepal.getEid());
            // A row is preselected only when selectedEid is non-empty and equal to the record's
            // eid; a null or empty selectedEid preselects none.
            if (StringUtils.isEmpty(selectedEid)){
                postExpress.setSelected(false);
            }else{
                if (selectedEid.equals(litepal.getEid())){
                    postExpress.setSelected(true);
                }else {
                    postExpress.setSelected(false);
                }
            }
            list.add(postExpress);
        }
        adapter  = new ExpressesListAdapter(list);
        recyclerView.setAdapter(adapter);
        // The listener is called without a null check, so setOnExpressesListener must be called
        // before a row can be tapped. Only the tapped row is flagged; other rows keep their flags.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            PostExpress express = adapter.getItem(i);
            express.setSelected(true);
            listener.onPicked(express.getEid(),express.getName());
            cancel();
        });

    }

    public void setOnExpressesListener(OnExpressPickedListener listener){
        this.listener = listener;
    }

    public interface OnExpressPickedListener{
        void onPicked(String eid,String name);
    }
}
