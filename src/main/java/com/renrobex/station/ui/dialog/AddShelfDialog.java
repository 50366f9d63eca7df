/*
 * Bottom-anchored, full-width dialog that lists shelves, narrows them with a search box and passes
 * the chosen shelf code to a ShelfListener. The caller supplies the full shelf list when
 * constructing it. onCreate binds the views, shows that list in the adapter, and wires up item
 * clicks and the text watcher. Typing switches the adapter between the full list and a reused
 * filtered list. The two header actions open other screens and close the dialog, and dismiss also
 * releases the view bindings, so the views must not be touched after closing.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.adapter.HistoryDialogAdapter;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;
import com.renrobex.station.ui.scan.ui.ShelfManageActivity;

import java.util.ArrayList;
import java.util.List;

public class AddShelfDialog extends Dialog {

    public Unbinder unbinder;
    @BindView(R.id.rv_shelf)
    public RecyclerView rvShelf;
    @BindView(R.id.et_search)
    public EditText etSearch;

    /**
     * Reused buffer for search results; each non-empty edit clears and refills it instead of
     * allocating a new list.
     */
    private List<HistoryShelfBean> filteredShelves = new ArrayList<>();
    private List<HistoryShelfBean> allShelves = new ArrayList<>();

    private Activity activity;
    private ShelfListener shelfListener;

    public AddShelfDialog(@NonNull Activity context,List<HistoryShelfBean> allShelves) {
        super(context, R.style.MyDialog);
        activity = context;
        // The caller's list is kept by reference and may be null; the filter loop checks for null
        // before iterating.
        this.allShelves = allShelves;
        // Requested in the constructor because window features must be set before onCreate calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stretches the window to the full display width and pins it to the bottom edge; onCreate
     * calls it after the content view is set.
     */
    private void setWindowLayout() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check and reset make a second dismiss skip unbinding, because unbinding twice
        // throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public interface ShelfListener{
        void onShelfSelected(String shelf);
        void onCleared();
    }

    public void setListener(ShelfListener shelfListener) {
        this.shelfListener = shelfListener;
    }
    /**
     * Setting the text fires the watcher installed in onCreate, so this also filters the list;
     * onCreate must have run first, since etSearch is bound there.
     */
    public void setSearchText(String search){
        etSearch.setText(search);
    }

    @OnClick({R.id.tv_shelf_manage, R.id.iv_scan})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_shelf_manage:
                activity.startActivity(new Intent(activity, ShelfManageActivity.class));
                dismiss();
                break;
            // Opens the scanner with scan_type 1 and request code 222. The result arrives in the
            // hosting activity's onActivityResult, not in this dialog, which closes straight away.
            case R.id.iv_scan:
                Intent intent = new Intent(activity, ScanExpressNumberActivity.class);
                intent.putExtra("scan_type", 1);
                activity.startActivityForResult(intent,222);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cz_stock);
        unbinder = ButterKnife.bind(AddShelfDialog.this);
        setWindowLayout();
        HistoryDialogAdapter adapter = new HistoryDialogAdapter();
        rvShelf.setLayoutManager(new LinearLayoutManager(activity));
        rvShelf.setAdapter(adapter);
        adapter.setNewData(allShelves);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData returns the list currently shown, so position indexes the filtered list
                // while a search is active.
                HistoryShelfBean bean = (HistoryShelfBean) adapter.getData().get(position);
                // Joins both track parts and drops any part that contains 无; for example, "A" and
                // "12" give "A12", while "A" and a part containing 无 give "A".
                String shelvesNum = (!bean.getStrack1().contains("无") ? bean.getStrack1() : "") +
                        (!bean.getStrack2().contains("无") ? bean.getStrack2() : "");
                // Without a listener the click does nothing and the dialog stays open.
                if (shelfListener != null) {
                    shelfListener.onShelfSelected(shelvesNum);
                    dismiss();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on getShelfAll; typing "A1" keeps a
                // shelf whose full code is "A1-03".
                if (s.length() > 0) {
                    String t = s.toString();
                    filteredShelves.clear();
                    if(allShelves != null) {
                        for (int i = 0; i < allShelves.size(); i++) {
                            if (allShelves.get(i).getShelfAll().contains(t)) {
                                filteredShelves.add(allShelves.get(i));
                            }
                        }
                    }
                    // 显示与输入匹配的货架
                    adapter.setNewData(filteredShelves);
                } else {
                    // 输入框为空时显示全部货架
                    adapter.setNewData(allShelves);
                }
            }
        });
    }
}
