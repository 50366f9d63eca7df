/*
 * Drives a list screen where each row's collection day can be edited. loadCollectionList fetches
 * rows into the presenter's items list and the adapter, and initViews builds five option pickers
 * plus the handler for each row's button. Tapping a row's edit button opens a dialog: one choice
 * launches SetDelayTimeActivity for that row, and the other records the row in selectedPosition
 * and shows a picker chosen by the row's name. Picking an option stores the day in selectedDay and
 * calls changeCollectionDay, whose success callback writes that day back into the row at
 * selectedPosition and refreshes it. initViews must run before either request completes, since
 * both network callbacks use the adapter it creates.
 */
package app.collection.presenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.adapter.CollectionEditTimeListAdapter;
import com.renrobex.station.bean.entity.HttpCollectionListResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.collection.ui.SetDelayTimeActivity;
import com.renrobex.station.ui.dialog.SetExpressTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.customer.view.CustomerGroupListView;
import app.util.StringUtils;

public class CollectionEditTimePresenter extends BasePresenter<CustomerGroupListView, com.trello.rxlifecycle3.LifecycleProvider> {
    /**
     * Rows handed to the adapter in the same order, so an adapter position can index this list
     * directly; loadCollectionList refills it and changeCollectionDay reads and updates it.
     */
    private List<HttpCollectionListResult.ListBean> items = new ArrayList<>();

    private CollectionEditTimeListAdapter adapter;
    /**
     * Adapter position of the row whose day is being edited; it stays -1 until a row's edit dialog
     * takes the picker branch, and changeCollectionDay indexes items with it, so that method must
     * not run before then.
     */
    private int selectedPosition = -1;

    /**
     * One picker per allowed day range; each maps its option index to a day number through a
     * parallel array built in initViews.
     */
    private cn.qqtheme.framework.picker.OptionPicker picker3to6, picker1to6, picker1to7, picker3to8, picker2to6;

    /**
     * Day last picked, as a plain number string; kept in a field so the success callback of
     * changeCollectionDay can write it into the row once the server accepts it.
     */
    private String selectedDay = null;

    public CollectionEditTimePresenter(CustomerGroupListView view, com.trello.rxlifecycle3.LifecycleProvider target) {
        super(view, target);
    }

    /**
     * Sends the new day for the row at selectedPosition, identified by its eid, and on success
     * updates only that row locally instead of reloading the whole list.
     */
    public void changeCollectionDay(String _day) {
        // Called with the same key that is later passed to setRequestId, so any cached entry for
        // this request is dropped before a new one is sent.
        HttpRequest.removeCache("collection/changCollDay");
        getView().showDialog2("加载中...", false, true);

        final ResultCallback2<HttpCollectionListResult> resultCallback = new ResultCallback2<HttpCollectionListResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {

                // The activity may be closing or gone by the time the callback fires, so dialog
                // and message calls are made only while it is still alive.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {

                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    // Falls back to a fixed failure text when the server gives no message.
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("修改失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionListResult> result) {

                // The loading dialog is closed before the result is checked, so it goes away on
                // both success and failure.
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // The server's own message is preferred; the fixed text is used only when it
                    // is empty.
                    String msg = StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage();
                    getView().showError(msg);
                    // Writes selectedDay rather than the _day argument; both hold the same value
                    // because every picker sets the field just before calling this method.
                    items.get(selectedPosition).setColl_day(selectedDay);
                    adapter.notifyItemChanged(selectedPosition);
                } else {
                    String msg = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "修改失败";
                    getView().showError(msg);
                }
            }

            @Override
            public HttpCollectionListResult convertData(String rawResponse) {
                if (!StringUtils.isEmpty(rawResponse)) {
                    // A lenient Gson tolerates loosely formed JSON; an empty or null body is not
                    // parsed and yields null.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(rawResponse, HttpCollectionListResult.class);
                }
                return null;
            }
        };

        // Only the row's eid and the new day are sent, for example the picked row's eid with day
        // "5".
        Map<String, Object> params = new HashMap<>();
        params.put("eid", items.get(selectedPosition).getEid());
        params.put("day", _day);

        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("collection/changCollDay")
                .addParams(params)
                .post()
                .setRequestId("collection/changCollDay")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    // 加载快递公司列表数据
    public void loadCollectionList() {
        // As in changeCollectionDay, the cached entry for this request id is cleared first so the
        // list is fetched fresh.
        HttpRequest.removeCache("collection/collectionList");
        getView().showDialog2("获取中...", false, true);

        final ResultCallback2<HttpCollectionListResult> resultCallback = new ResultCallback2<HttpCollectionListResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {

                if (getView() != null && getView().getActivity() != null) {
                    getView().getActivity().isFinishing();
                }
            }

            @Override
            public void onFailed(int code, String message) {

                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(message)) {
                        getView().showError("获取失败");
                    } else {
                        getView().showError(message);
                    }
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionListResult> result) {

                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // A successful result without data leaves the current rows untouched.
                    if (result.getData() != null) {
                        // Clearing first makes a reload replace the rows rather than append to
                        // them, so repeated loads do not duplicate entries.
                        items.clear();
                        items.addAll(result.getData().getList());
                        adapter.setNewData(items);

                    }
                } else {
                    String msg = result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "获取失败";
                    getView().showError(msg);
                }
            }

            @Override
            public HttpCollectionListResult convertData(String rawResponse) {
                if (!StringUtils.isEmpty(rawResponse)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(rawResponse, HttpCollectionListResult.class);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("ddev","1");

        new HttpRequest.Builder()
                .setUrl("https://station-api.example/api/mobile/")
                .setPath("collection/collectionList")
                .addParams(params)
                .post()
                .setRequestId("collection/collectionList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(resultCallback);
    }

    /**
     * Must run once before any request, since it creates the adapter both callbacks use; it also
     * needs the view's activity and recycler view to be available.
     */
    public void initViews() {

        // Values sent to the server, parallel to the labels shown: choosing the third label, index
        // 2, yields "5".
        final String[] list3to6 = new String[]{"3", "4", "5", "6"};
        picker3to6 = new cn.qqtheme.framework.picker.OptionPicker(getView().getActivity(), new String[]{"3天", "4天", "5天", "6天"});
        // The picker window is stretched to the full screen width and sized to its content in
        // height.
        picker3to6.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker3to6.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                selectedDay = list3to6[i];
                changeCollectionDay(selectedDay);
            }
        });

        // Same pattern for the range 1 to 6: index 0 yields "1".
        final String[] list1to6 = new String[]{"1", "2", "3", "4", "5", "6"};
        picker1to6 = new cn.qqtheme.framework.picker.OptionPicker(getView().getActivity(), new String[]{"1天", "2天", "3天", "4天", "5天", "6天"});
        picker1to6.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker1to6.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                selectedDay = list1to6[i];
                changeCollectionDay(selectedDay);
            }
        });

        final String[] list1to7 = new String[]{"1", "2", "3", "4", "5", "6", "7"};
        picker1to7 = new cn.qqtheme.framework.picker.OptionPicker(getView().getActivity(), new String[]{"1天", "2天", "3天", "4天", "5天", "6天", "7天"});
        picker1to7.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker1to7.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                selectedDay = list1to7[i];
                changeCollectionDay(selectedDay);
            }
        });

        // Range 3 to 8: the last option, index 5, yields "8".
        final String[] list3to8 = new String[]{"3", "4", "5", "6", "7", "8"};
        picker3to8 = new cn.qqtheme.framework.picker.OptionPicker(getView().getActivity(), new String[]{"3天", "4天", "5天", "6天", "7天", "8天"});
        picker3to8.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker3to8.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                selectedDay = list3to8[i];
                changeCollectionDay(selectedDay);
            }
        });

        // Range 2 to 6: index 0 yields "2".
        final String[] list2to6 = new String[]{"2", "3", "4", "5", "6"};
        picker2to6 = new cn.qqtheme.framework.picker.OptionPicker(getView().getActivity(), new String[]{"2天", "3天", "4天", "5天", "6天"});
        picker2to6.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker2to6.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int i, String s) {
                selectedDay = list2to6[i];
                changeCollectionDay(selectedDay);
            }
        });


        final RecyclerView recyclerView = getView().getRecyclerView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CollectionEditTimeListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read through the presenter's own adapter field, which the callback
                // parameter of the same name would otherwise hide.
                HttpCollectionListResult.ListBean item = CollectionEditTimePresenter.this.adapter.getItem(position);
                int id = view.getId();
                // Only the edit-day button is handled; other child clicks do nothing.
                if (id == R.id.btn_editday) {
                    SetExpressTimeDialog setExpressTimeDialog = new SetExpressTimeDialog(getView().getActivity());
                    setExpressTimeDialog.setOnTimeSelectListener(new SetExpressTimeDialog.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelected(int type) {
                            // Type 0 opens a separate screen for the push-minute delay, passing
                            // the row's current minutes and eid; any other type edits the
                            // collection day here.
                            if (type == 0) {
                                Intent intent = new Intent();
                                intent.setClass(getView().getActivity(), SetDelayTimeActivity.class);
                                intent.putExtra("minute", item.getPush_minute());
                                intent.putExtra("eid", item.getEid());
                                getView().getActivity().startActivity(intent);
                            } else {
                                // Recorded before a picker is shown, because the picker's listener
                                // calls changeCollectionDay, which reads this index.
                                selectedPosition = position;
                                // Two specific names get the 1-6 and 1-7 ranges with a title line,
                                // two others get 3-8 and 2-6 with the title cleared, and every
                                // other name falls back to 3-6.
                                if ("极兔快递".equals(item.getEname())) {
                                    picker1to6.setTitleText("下午2点-6点不可手动签收");
                                    picker1to6.show();
                                } else if ("申通快递".equals(item.getEname())) {
                                    picker1to7.setTitleText("下午2点-6点不可手动签收");
                                    picker1to7.show();
                                } else if ("韵达快递".equals(item.getEname())) {
                                    picker3to8.setTitleText("");
                                    picker3to8.show();
                                } else if ("中国邮政".equals(item.getEname())) {
                                    picker2to6.setTitleText("");
                                    picker2to6.show();
                                } else {
                                    picker3to6.setTitleText("");
                                    picker3to6.show();
                                }
                            }
                        }
                    });
                    setExpressTimeDialog.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Only delegates to the base presenter.
        super.onResume();
    }
}
