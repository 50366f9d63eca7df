/*
 * Runs a right-side popup where the user picks one stock sub-account from accountList.
 * resetAccountList creates that list empty, with no all-accounts entry, and requestSubList posts
 * to stage/subList and appends the returned sub-accounts. The list must exist before
 * showAccountPopup or the response callback touch it. The popup is built once, with a three-column
 * grid of at most nine accounts until expanded, and the activity window stays dimmed while it
 * shows. Taps keep one entry checked, reset returns the check to the first entry, and confirm
 * saves the checked zid into selectedZid and reports it through the host.
 */
package app.sign.presenter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.widget.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.verify.host.ToastHost;
import app.util.DensityUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class StockAccountFilterPresenter extends BasePresenter<ToastHost, LifecycleProvider> {
    /**
     * Zid saved by the last confirm, starting at "-1". Only prepareAccountList reads it, reloading
     * from subList when it equals "0".
     */
    private String selectedZid = "-1";
    /**
     * Created on the first showAccountPopup and reused afterwards. It is nulled when a touch falls
     * outside the content, forcing a rebuild from the current accountList on the next show.
     */
    private PopupWindow popupWindow;
    /**
     * Last non-null sub-account list delivered by requestSubList.
     */
    private List<AccountList> subList;
    /**
     * Holds every candidate account and its check flag. showAccountPopup and the success callback
     * use it without a null check, so resetAccountList must run first.
     */
    private ArrayList<AccountList> accountList;

    public StockAccountFilterPresenter(ToastHost view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Rebuilds seller, the adapter's backing list, to switch states. Over nine visible items means
     * expanded, so it collapses to the first nine with a down arrow; otherwise it expands to the
     * full list with an up arrow. Twelve accounts go 9, 12, 9.
     */
    private void toggleListExpanded(List seller, AccountAdapter adapter, ImageView ivCollapse, View view) {
        //adapter.getData()即为展示出来的账号列表
        if (seller.size() > 9) {
            seller.clear();
            seller.addAll(accountList.subList(0, 9));
            adapter.notifyDataSetChanged();
            ivCollapse.setImageResource(R.drawable.ic_down_hide);
        } else {
            seller.clear();
            seller.addAll(accountList);
            adapter.notifyDataSetChanged();
            ivCollapse.setImageResource(R.drawable.ic_up_hide);
        }
    }

    /**
     * Clears every check flag and then checks the tapped entry, so exactly one stays checked. The
     * position maps straight into accountList because seller always holds its first nine entries
     * or all of them in the same order.
     */
    private void selectAccountItem(AccountAdapter adapter, BaseQuickAdapter ad, View view, int position) {
        for (AccountList spinnerBean : accountList) {
            spinnerBean.setCheck(false);
        }
        accountList.get(position).setCheck(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置账号过滤条件
     */
    private void resetAccountSelection(List seller, RelativeLayout rlCollapse, AccountAdapter adapter, View view) {
        // Checks index 0 and unchecks the rest. Since resetAccountList adds no all-accounts entry,
        // index 0 is the first account in the list. selectedZid changes only on confirm.
        for (int i = 0; i < accountList.size(); i++) {
            AccountList spinnerBean = accountList.get(i);
            if (i == 0) {
                spinnerBean.setCheck(true);
            } else {
                spinnerBean.setCheck(false);
            }
        }
        // When expanded, the simulated click makes toggleListExpanded collapse the grid back to
        // nine.
        if (seller.size() > 9) {
            rlCollapse.performClick();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认账号过滤条件
     */
    private void confirmSelection(View view) {
        // "0" is the result when no entry is checked; otherwise the first checked entry's zid is
        // taken. With zids "7", "9" and "9" checked, it stops at the second entry and yields "9".
        String selZid = "0";
        for (int i = 0; i < accountList.size(); i++) {
            AccountList bean = accountList.get(i);
            if (bean.isCheck()) {
                selZid = bean.getZid();
                break;
            }
        }
        selectedZid = selZid;
        // This dismissal triggers the listener that puts window opacity back to 1.
        popupWindow.dismiss();
        getView().showToast2(selZid);
    }

    /**
     * Reloads accountList from subList while selectedZid equals "0". If the entry at index 0 lacks
     * zid "0", or the list is empty, it inserts an unchecked all-accounts entry at the front.
     */
    private void prepareAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        if (selectedZid.equals("0") && subList != null) {
            accountList.clear();
            accountList.addAll(subList);
        }
        boolean hasAllAccount = false;
        for (int i = 0; i < accountList.size(); i++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "0")) {
                hasAllAccount = true;
                break;
            }
        }
        if (!hasAllAccount) {
            AccountList allAccount = new AccountList("全部账号", "全部账号", "", "0");
            accountList.add(0, allAccount);
        }
        // 查找当前选中账号的位置，结果未被使用
        int selectedIndex = 0;
        while (selectedIndex < accountList.size()
                && !StringUtils.isEqual(selectedZid, accountList.get(selectedIndex).getZid())) {
            selectedIndex++;
        }
    }

    /**
     * Inside means the raw touch point lies within the view's screen rectangle, edges included. On
     * a miss it also dismisses the popup and nulls the field so the next show recreates it.
     */
    private boolean isTouchInsideView(View anchorView, MotionEvent event) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        if (event.getRawX() < x || event.getRawX() > x + anchorView.getWidth() ||
                event.getRawY() < y || event.getRawY() > y + anchorView.getHeight()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            return false;
        }

        return true;
    }

    public void showAccountPopup(View anchorView) {
        // Grid spacing of five dp, converted to pixels.
        int spacingInPixels = DensityUtils.dp2px(getView().getActivity(), 5.0F);
        SpaceDecoration itemDecoration = new SpaceDecoration(spacingInPixels);
        // Only on a fresh build are the visible list, the toggle's visibility and the listeners
        // derived from accountList.
        if (popupWindow == null) {
            View reqView = View.inflate(getView().getActivity(), R.layout.filter_template_manage_list, null);
            LinearLayout llFilter = reqView.findViewById(R.id.ll_account);
            RecyclerView rvData = reqView.findViewById(R.id.rv_data_account);
            RelativeLayout rlCollapse = reqView.findViewById(R.id.rl_send_collapse);
            ImageView ivCollapse = reqView.findViewById(R.id.iv_account_collapse);
            List seller = new ArrayList();
            // Three columns times three rows gives nine; lists longer than that start collapsed
            // with the toggle shown.
            if (accountList.size() > 9) {
                rlCollapse.setVisibility(View.VISIBLE);
                seller.addAll(accountList.subList(0, 9));
            } else {
                seller.addAll(accountList);
                rlCollapse.setVisibility(View.GONE);
            }
            rvData.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rvData.addItemDecoration(itemDecoration);
            AccountAdapter adapter = new AccountAdapter(seller);
            rvData.setAdapter(adapter);
            rlCollapse.setOnClickListener(view -> {
                toggleListExpanded(seller, adapter, ivCollapse, view);
            });

            adapter.setOnItemClickListener((ad, view, position) -> {
                selectAccountItem(adapter, ad, view, position);
            });
            // 重置为默认账号
            TextView tvSendCancel = reqView.findViewById(R.id.tv_send_cancel);
            TextView tvSendConfirm = reqView.findViewById(R.id.tv_send_confirm);
            tvSendCancel.setOnClickListener(view -> {
                resetAccountSelection(seller, rlCollapse, adapter, view);

            });
            // 完成账号选项的选择
            tvSendConfirm.setOnClickListener(view -> {
                confirmSelection(view);
            });
            int screenWidth = DensityUtils.getScreenWidth(getView().getActivity());
            // Integer division happens before multiplying: a 720-pixel screen gives 180 * 3 = 540,
            // and 722 also gives 540. The trailing true makes the popup focusable.
            popupWindow = new PopupWindow(reqView, (screenWidth / 4) * 3, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
            // Transparent background drawable.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            // Returns true to consume touches inside the content. An outside touch makes
            // isTouchInsideView dismiss the popup, and false lets the event pass on.
            reqView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View touchView, MotionEvent event) {
                    if (isTouchInsideView(reqView, event)) {
                        return true;
                    }
                    return false;
                }
            });
            // Resets window opacity whenever the popup closes, whatever closed it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        setWindowAlpha(1f);
                    }
                }
            });
        }

        //实现背景渐暗效果
        popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        // Drops the activity window to half opacity while the popup shows; the dismiss listener
        // undoes it.
        setWindowAlpha(0.5f);
    }


    /**
     * Writes the alpha into the activity window's layout attributes and applies them again, so the
     * change takes effect; it is a no-op without a host.
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) {
            return;
        }
        Activity activity = getView().getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Posts to stage/subList, passing the same string as request id and as removeCache's key, and
     * adds the returned accounts to accountList on success.
     */
    public void requestSubList() {
        String reqId = "stage/subList";
        HttpRequest.removeCache(reqId);
        ResultCallback2<HttpStockManageResult> resultCallback = new ResultCallback2<HttpStockManageResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // The error is shown only while the activity is present and not finishing.
                if (getView() == null || getView().getActivity() == null) return;
                if (getView().getActivity().isFinishing()) return;

                getView().showError(errMsg);
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> res) {
                if (res != null && res.isSuccessfully()) {
                    if (res.getData() != null) {
                        if (res.getData().getSubList() != null) {
                            // A response without a list leaves subList at its earlier value, and
                            // that value is what gets appended.
                            subList = res.getData().getSubList();
                        }
                    }
                    if (subList != null)
                        accountList.addAll(subList);

                } else {
                    // Uses the server message when present, otherwise a fixed fallback text.
                    if (res != null && !StringUtils.isEmpty(res.getMessage())) {
                        getView().showError(res.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public HttpStockManageResult convertData(String responseStr) {
                // A null or empty body yields null; otherwise a lenient Gson parses it, tolerating
                // JSON that strict parsing would reject.
                HttpStockManageResult readItem = null;
                if (!StringUtils.isEmpty(responseStr)) {
                    Gson gson = new GsonBuilder()
                            .setLenient()// json宽松
                            .create();
                    java.lang.reflect.Type type = new TypeToken<HttpStockManageResult>() {
                    }.getType();
                    readItem = gson.fromJson(responseStr, type);
                }
                return readItem;
            }
        };

        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath(reqId)
                .post()
                .setRequestId(reqId)
                .setLifecycleProvider(getTarget());

        builder.build().execute(resultCallback);
    }

    /**
     * Replaces accountList with an empty list, which requestSubList later fills; nothing is
     * checked until the user taps or resets.
     */
    public void resetAccountList() {
        accountList = new ArrayList<>();
    }
}
