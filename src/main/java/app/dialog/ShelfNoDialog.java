/*
 * Lets the user pick one shelf code from a fixed list loaded from string resources, in a centred
 * window four-fifths of the screen wide. Callers open it through selectStorageNo, which shows the
 * dialog so that onCreate has built the list and adapter, and then marks the current code as
 * checked. A tap on a row passes that row's code to the registered listener and closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StorageNoListAdapter;
import com.renrobex.station.bean.entity.ShelfBean;

import java.util.ArrayList;

public class ShelfNoDialog extends Dialog {

    private Activity activity;
    private StorageNoListAdapter adapter;
    private ArrayList<ShelfBean> shelves;

    private ShelfNoListener listener;

    public ShelfNoDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, because its window manager is used to size the dialog.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void centerWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        lp.gravity = Gravity.CENTER;
        // Integer division runs first, so a display 1080 px wide gives 1080 / 5 * 4 = 864, and one
        // 1079 px wide gives 215 * 4 = 860.
        lp.width = display.getWidth() / 5 * 4; //宽度为屏幕宽度的五分之四
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_storage_no_list2);
        centerWindow();
        RecyclerView recyclerView = findViewById(R.id.rv_data_list);
        // Builds one entry per string in shelf_num3, each unchecked with an empty title, and
        // rebuilds the list each time onCreate runs.
        shelves = new ArrayList<>();
        String[] ss = getContext().getResources().getStringArray(R.array.shelf_num3);
        for (int i = 0; i < ss.length; i++) {
            ShelfBean shelf = new ShelfBean();
            shelf.setChecked(false);
            shelf.setStorageNo(ss[i]);
            shelf.setTitle("");
            shelves.add(shelf);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StorageNoListAdapter(shelves);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        ShelfBean data = adapter.getItem(position);
        // The listener is optional; without it, a tap just closes the dialog.
        if (null != listener) {
            listener.onSelected(data.getStorageNo());
        }
        this.dismiss();
    }

    public void selectStorageNo(String storageCode) {
        // show comes first: on the first call it triggers onCreate, which creates the shelves and
        // adapter that the loops below rely on.
        this.show();
        //重置选中状态
        for (ShelfBean bean : shelves) {
            bean.setChecked(false);
        }
        int i = 0;
        // Only the first matching code is checked, and the adapter is refreshed only on a match.
        // storageCode must not be null, since equals is called on it.
        for (; i < shelves.size(); i++) {
            if (storageCode.equals(shelves.get(i).getStorageNo())){
                shelves.get(i).setChecked(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnConfirmListener(ShelfNoListener listener) {
        this.listener = listener;
    }

    public static interface ShelfNoListener {
        public void onSelected(String code);
    }
}
