/*
 * Lets the user choose a storage code either from a fixed list loaded from string resources or by
 * typing a custom one. selectStorageNo shows the dialog, which runs onCreate on first use. It then
 * checks and scrolls to the matching row; when the code is not in the list, it highlights the
 * custom-code row and remembers the code instead. Tapping a list row reports its code to the
 * listener and dismisses the dialog. Tapping the custom row hides this dialog and hands over to a
 * CustomShelfDialog, whose confirm reports the typed code and whose cancel shows this dialog
 * again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.StorageNoListAdapter;
import com.renrobex.station.bean.entity.ShelfBean;

import java.util.ArrayList;

public class StorageNoDialog extends Dialog {

    private RecyclerView recyclerView;
    private Activity activity;
    private StorageNoListAdapter adapter;
    private ArrayList<ShelfBean> shelves;
    private LinearLayout storageNoLayout;
    /**
     * Custom code shared between selectStorageNo and the custom-entry flow. It is set when a
     * requested code is missing from the list, replaced by the typed code plus a trailing dash on
     * confirm, and used to prefill the entry field; it stays null until one of these happens.
     */
    private String storageNo;
    private StorageNoListener listener;

    public StorageNoDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, because its window manager supplies the display size.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void adjustWindowSize() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        // Both sides become four-fifths of the display after integer division; for example, 1080 x
        // 1920 gives 864 x 1536.
        lp.width = display.getWidth() / 5 * 4;
        lp.height = display.getHeight() / 5 * 4;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_storage_no_list);
        adjustWindowSize();
        recyclerView = findViewById(R.id.rv_data_list);
        storageNoLayout = findViewById(R.id.ll_storage_no);
        storageNoLayout.setOnClickListener((view) -> onStorageNoClick(view));
        ImageView iv_check = findViewById(R.id.iv_check);
        shelves = new ArrayList<>();
        // Unlike ShelfNoDialog, this reads shelf_num1; each entry starts unchecked with an empty
        // title.
        String[] ss = getContext().getResources().getStringArray(R.array.shelf_num1);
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

    private void onStorageNoClick(View view) {
        // hide keeps this dialog and its state alive, which lets onCancel bring it back with show
        // instead of rebuilding it.
        this.hide();
        CustomShelfDialog writeShelf = new CustomShelfDialog(getContext());
        writeShelf.setWriteText(storageNo);
        writeShelf.setListener(new CustomShelfDialog.OnShelfConfirmListener() {
            @Override
            public void confirm(String shelfNo) {
                // A trailing dash is appended, so typing A12 reports A12- to the listener. This
                // dialog stays hidden after confirm.
                storageNo = shelfNo + "-";
                adapter.notifyDataSetChanged();
                writeShelf.dismiss();
                if (listener != null) {
                    listener.onSelected(storageNo);
                }
            }

            @Override
            public void onCancel() {
                writeShelf.dismiss();
                StorageNoDialog.this.show();
            }
        });
    }

    /**
     * A list tap reports the row's code and then closes the dialog; the listener is optional.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        ShelfBean data = adapter.getItem(position);
        if (null != listener) {
            listener.onSelected(data.getStorageNo());
        }
        this.dismiss();
    }

    /**
     * Places the item at index flush with the top of the list, then switches the manager to stack
     * items from the end.
     */
    public void scrollToPosition(LinearLayoutManager layoutManager, int index) {
        layoutManager.scrollToPositionWithOffset(index, 0);
        layoutManager.setStackFromEnd(true);
    }

    public void selectStorageNo(String storageCode) {
        // show comes first so that onCreate has built the shelves, the adapter and the custom row
        // before they are touched.
        this.show();
        //重置选中状态
        for (ShelfBean bean : shelves) {
            bean.setChecked(false);
        }
        // Clearing every list flag and the custom row's selection ensures that at most one choice
        // is marked afterwards.
        storageNoLayout.setSelected(false);

        int i = 0;
        boolean temp = false;
        // Finds the first row whose code equals storageCode, which must not be null. After the
        // loop, i is that row's index whenever temp is true.
        for (; i < shelves.size(); i++) {
            if (storageCode.equals(shelves.get(i).getStorageNo())){
                temp = true;
                shelves.get(i).setChecked(true);
                break;
            }
        }
        if (temp ) {
            // The cast holds because onCreate installs a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            scrollToPosition(layoutManager, i);
            adapter.notifyDataSetChanged();
        }else {
            //列表中没有时作为自定义库位号
            storageNoLayout.setSelected(true);
            // Example: asking for B03 when it is not in shelf_num1 selects the custom row and
            // keeps B03, so opening custom entry prefills B03.
            storageNo = storageCode;
        }

    }

    public void setConfirmListener(StorageNoListener listener) {
        this.listener = listener;
    }

    public interface StorageNoListener {
        void onSelected(String code);
    }
}
