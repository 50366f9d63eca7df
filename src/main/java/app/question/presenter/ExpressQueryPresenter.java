/*
 * Drives a parcel-tracking screen: a grid of company entries, a company picker dialog, and a
 * result list for one tracking number. initView builds both lists and sends two requests. One
 * request fills inquiryResult and the grid names, plus one trailing extra entry. The other fills
 * companyMap (code to name) and, when no code is passed, fills postExpressList with a placeholder
 * at index 0 followed by every company. The selection lives in selectedCode, set by a grid tap,
 * and selectedIndex, set by the dialog. queryCurrentExpress resolves these into a company code and
 * sends the tracking query, whose result swaps the search layout for the result layout.
 */
package app.question.presenter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BasePresenter;
import app.dialog.ExpressListDialog;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;
import app.view.contract.SearchPageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.adapter.ExpressImageAdapter;
import com.renrobex.station.adapter.ExpressInfoAdapter;
import com.renrobex.station.bean.entity.HttpExpressInquiryResult;
import com.renrobex.station.bean.entity.HttpExpressStatusResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;

public class ExpressQueryPresenter extends BasePresenter<SearchPageView, LifecycleProvider> {

    /**
     * Set by requestAllExpress; each cdata row maps "code" and "name". Grid taps and
     * queryCurrentExpress iterate it, so they need it loaded first.
     */
    private HttpExpressInquiryResult inquiryResult;
    /**
     * Company code to display name, kept in server order; it is filled only while empty.
     */
    public LinkedHashMap<String, String> companyMap = new LinkedHashMap<>();
    private ExpressImageAdapter imageAdapter;
    /**
     * Company code chosen from the grid; an empty string means no grid choice.
     */
    private String selectedCode;
    private ExpressInfoAdapter infoAdapter;
    /**
     * Dialog entries: index 0 is the placeholder and index i (i ≥ 1) is the i-th company in
     * companyMap. Created in initView, before any list response can append to it.
     */
    private List<PostExpress> postExpressList;
    private ExpressListDialog expressDialog;
    /**
     * 0 means no company picked in the dialog. A nonzero value overrides selectedCode in
     * queryCurrentExpress.
     */
    private int selectedIndex = 0;

    public ExpressQueryPresenter(SearchPageView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * A non-empty companyCode is sent as the "name" parameter, and on success the title is set to
     * that company. An empty code sends no parameters and instead builds the dialog list.
     */
    private void requestExpressList(String companyCode) {
        HttpRequest.removeCache("kuaidi/newExpressList");
        getView().showDialog2("加载中...", false, true);

        ResultCallback2 callback = new ResultCallback2<HttpExpressInquiryResult>(getView().getActivity()) {


            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                errorMessage = StringUtils.isEmpty(errorMessage) ? "获取失败" : errorMessage;
                getView().showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<HttpExpressInquiryResult> response) {
                getView().dismissProgress();
                if (null != response && response.isSuccessfully()) {
                    //获取数据
                    if (response.getData() != null) {
                        List<HashMap<String, String>> result = response.getData().result;
                        // Fills the map only on the first successful response; later responses
                        // leave it as it was.
                        if (companyMap.size() == 0) {
                            companyMap.clear();
                            for (HashMap<String, String> item : result) {
                                companyMap.put(item.get("code"), item.get("name"));
                            }
                        }

                        if (!StringUtils.isEmpty(companyCode)) {//如果有值，则直接取值显示标题
                            // Updates the title only for a known code, and resets selectedIndex so
                            // that the grid choice wins over any earlier dialog pick.
                            if (companyMap.containsKey(companyCode)) {
                                String s = companyMap.get(companyCode);
                                selectedIndex = 0;
                                getView().getTitleText().setText(s + "查询");
                            }

                        } else {
                            // Builds the list only once. Example: with 3 companies the list has 4
                            // entries, and dialog position 2 is the second company.
                            if (postExpressList.size() == 0) {//第一次进入，先初始化数据，作为弹窗使用
                                PostExpress express = new PostExpress();
                                express.setEid("");
                                express.setName("请选择快递公司");
                                express.setSelected(false);
                                postExpressList.add(express);
                                for (Map.Entry<String, String> entry : companyMap.entrySet()) {
                                    String code = entry.getKey();
                                    String name = entry.getValue();
                                    PostExpress postExpress = new PostExpress();
                                    postExpress.setEid(code);
                                    postExpress.setName(name);
                                    postExpress.setSelected(false);
                                    postExpressList.add(postExpress);
                                }
                            }
                        }

                    }
                } else {
                    if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showError(response.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public HttpExpressInquiryResult convertData(String cacheData) {
                if (!StringUtils.isEmpty(cacheData)) {
                    Type type = new TypeToken<HttpExpressInquiryResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(cacheData, type);
                }
                return null;
            }
        };
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(companyCode)) {
            params.put("name", companyCode);
        }
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("kuaidi/newExpressList")
                .addParams(params)
                .post()
                .setRequestId("kuaidi/newExpressList")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Sends the tracking number and company code. On success with data it fills the result list
     * and shows the company's display name.
     */
    private void queryExpress(String ticketNo, String code, String companyName) {
        HttpRequest.removeCache("kuaidi/query");
        getView().showDialog2("查询中...", false, true);

        ResultCallback2<HttpExpressStatusResult> callback = new ResultCallback2<HttpExpressStatusResult>(getView().getActivity()) {
            @Override
            public HttpExpressStatusResult convertData(String cacheData) {
                if (!StringUtils.isEmpty(cacheData)) {
                    Type type = new TypeToken<HttpExpressStatusResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(cacheData, type);
                }
                return null;
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                errorMessage = StringUtils.isEmpty(errorMessage) ? "获取失败" : errorMessage;
                getView().showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<HttpExpressStatusResult> response) {
                getView().dismissProgress();
                // Default error text for a missing or empty server message.
                String error = "获取失败";
                if (null != response && response.isSuccessfully()) {
                    //获取数据
                    if (response.getData() == null) {
                        // A success without data clears the result list and sets the company label
                        // to "none".
                        infoAdapter.setNewData(null);
                        getView().getCountText().setText("快递公司：无");
                        if (response == null || StringUtils.isEmpty(response.getMessage())) {
                            getView().showError(error);
                        } else {
                            getView().showError(response.getMessage());
                        }
                    } else {
                        List<HttpExpressStatusResult.InfoListBean> list = response.getData().list;
                        // A null list leaves the screen unchanged.
                        if (list != null) {
                            // Switches from the search layout to the result layout.
                            getView().getBottomLayout().setVisibility(View.VISIBLE);
                            getView().getSearchLayout().setVisibility(View.GONE);
                            HttpExpressStatusResult data = response.getData();
                            // data.name is compared with each entry's eid, which holds a company
                            // code. With no match, the label keeps its previous text.
                            for (PostExpress postExpress : postExpressList) {
                                if (postExpress.getEid().equals(data.name)) {
                                    getView().getCountText().setText("快递公司：" + postExpress.getName());
                                    break;
                                }
                            }
                            infoAdapter.replaceData(list);
                        }
                    }

                } else {
                    infoAdapter.setNewData(null);
                    getView().getCountText().setText("快递公司：无");
                    if (response == null || StringUtils.isEmpty(response.getMessage())) {
                        getView().showError(error);
                    } else {
                        getView().showError(response.getMessage());
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // The "name" parameter carries the company code and "ticket_no" carries the tracking
        // number.
        params.put("name", code);
        params.put("ticket_no", ticketNo);
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("kuaidi/query")
                .addParams(params)
                .post()
                .setRequestId("kuaidi/query")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Finds the cdata row whose name equals the tapped label. A label that matches no row, such as
     * the trailing entry appended in requestAllExpress, opens the picker dialog instead.
     */
    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        String item = imageAdapter.getItem(position);
        HashMap<String, String> selected = null;
        //每个Express
        for (HashMap<String, String> each : inquiryResult.cdata) {
            if (each.get("name").equals(item)) {
                selected = each;
                break;
            }
        }
        if (selected != null) {
            selectedCode = selected.get("code");
            // If companyMap is loaded, the title is set and a query runs at once when the input
            // has at least 8 characters: "12345678" triggers it, "1234567" does not. Otherwise the
            // list is requested for this code, which sets the title when it arrives.
            if (companyMap.size() != 0) {
                if (companyMap.containsKey(selectedCode)) {
                    String s = companyMap.get(selectedCode);
                    selectedIndex = 0;
                    getView().getTitleText().setText(s + "查询");
                }
                String input = getView().getInputEdit().getText().toString();
                if (!StringUtils.isEmpty(input) && input.length() >= 8) {
                    //查询运单
                    queryCurrentExpress();
                }

            } else {
                requestExpressList(selectedCode);
            }
        } else {
            showExpressDialog();
        }
    }

    /**
     * Builds a new dialog over postExpressList each time it is shown. Position 0 clears
     * selectedCode. Any other position leaves selectedCode as it was, but the nonzero
     * selectedIndex takes precedence later.
     */
    private void showExpressDialog() {
        expressDialog = new ExpressListDialog(getView().getActivity(), postExpressList);
        expressDialog.setOnExpressesListener(new ExpressListDialog.OnExpressSelectListener() {
            @Override
            public void onSelected(int position) {
                selectedIndex = position;
                if (position == 0) {//未选择，默认
                    getView().getTitleText().setText("查询");
                    selectedCode = "";
                } else {//选择具体的快递公司
                    PostExpress postExpress = postExpressList.get(position);
                    getView().getTitleText().setText(postExpress.getName() + "查询");
                }
            }
        });
        expressDialog.show();
    }

    @Override
    public void onRefresh() {
        // Only drops the three cached responses; no request is sent from here.
        HttpRequest.removeCache("kuaidi/query");
        HttpRequest.removeCache("kuaidi/newAllList");
        HttpRequest.removeCache("kuaidi/newExpressList");
    }

    /**
     * Loads the grid companies into inquiryResult without showing a progress dialog, so its cancel
     * and fail handlers have no dialog to dismiss.
     */
    private void requestAllExpress() {
        HttpRequest.removeCache("kuaidi/newAllList");

        ResultCallback2 callback = new ResultCallback2<HttpExpressInquiryResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                errorMessage = StringUtils.isEmpty(errorMessage) ? "获取失败" : errorMessage;
                getView().showError(errorMessage);
            }

            @Override
            public void onSucceeded(HttpResult<HttpExpressInquiryResult> response) {
                if (null != response && response.isSuccessfully()) {
                    //获取数据
                    if (response.getData() != null) {
                        inquiryResult = response.getData();
                        List<String> list = new ArrayList<>();
                        for (HashMap<String, String> item : inquiryResult.cdata) {
                            list.add(item.get("name"));
                        }
                        // Appended after the companies, so the grid holds cdata.size() + 1
                        // entries.
                        list.add("gengduo.png");
                        imageAdapter.replaceData(list);
                    }
                } else {
                    if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                        getView().showError(response.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }

            }

            @Override
            public HttpExpressInquiryResult convertData(String cacheData) {
                if (!StringUtils.isEmpty(cacheData)) {
                    Type type = new TypeToken<HttpExpressInquiryResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(cacheData, type);
                }
                return null;
            }
        };

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://api.example/api/mobile/")
                .setPath("kuaidi/newAllList")
                .post()
                .setRequestId("kuaidi/newAllList")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(callback);
    }

    /**
     * Returns the key of the last entry whose value equals name, or "" if none matches. Example:
     * {"a":"X","b":"X"} with "X" returns "b".
     */
    public String findCodeByName(LinkedHashMap<String, String> map, String name) {
        String key = "";
        // 遍历所有的键值对
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 获取当前键值对中的值
            String value = entry.getValue();
            // 检查当前值是否与目标值匹配
            if (value.equals(name)) {
                // 记录匹配的键
                key = entry.getKey();
            }
        }
        // 返回最后匹配的键，未找到时为空串
        return key;
    }

    /**
     * postExpressList is created before the requests are sent, because the list response appends
     * to it. The grid has 4 columns and holds company entries; the second list holds the tracking
     * results.
     */
    public void initView() {
        postExpressList = new ArrayList<>();
        getView().getSearchLayout().setVisibility(View.VISIBLE);
        getView().getBottomLayout().setVisibility(View.GONE);
        RecyclerView recyclerView = getView().getRecyclerView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getView().getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        int divLine = 10;
        int divSpace = 20;
        SpaceDecoration itemDecoration = new SpaceDecoration(divSpace, divLine, divSpace, divLine);
        recyclerView.addItemDecoration(itemDecoration);
        imageAdapter = new ExpressImageAdapter();
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            onImageItemClick(adapter, view, position);
        });

        RecyclerView secondRecyclerView = getView().getSecondRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        secondRecyclerView.setLayoutManager(linearLayoutManager);
        infoAdapter = new ExpressInfoAdapter();
        secondRecyclerView.setAdapter(infoAdapter);
        requestAllExpress();
        // The empty code makes this response build the dialog list rather than set a title.
        requestExpressList("");
    }

    /**
     * Needs either a grid code or a nonzero dialog index, plus a non-empty tracking number. The
     * grid code is resolved first, and a dialog pick then overrides it. Example: grid code "x1"
     * with selectedIndex 2 sends the eid stored at postExpressList[2].
     */
    public void queryCurrentExpress() {
        if (StringUtils.isEmpty(selectedCode) && selectedIndex == 0) {
            getView().showError("请选择快递公司");
            return;
        }
        String ticketNo = getView().getInputEdit().getText().toString();
        if (StringUtils.isEmpty(ticketNo)) {
            getView().showError("请输入快递单号");
            return;
        }
        String code = null;
        String companyName = null;
        if (!StringUtils.isEmpty(selectedCode)) {
            code = selectedCode;
            HashMap<String, String> selectedExpress = null;
            // Looks up the display name for the grid code in inquiryResult.cdata.
            for (HashMap<String, String> item : inquiryResult.cdata) {
                if (item.get("code").equals(selectedCode)) {
                    selectedExpress = item;
                    break;
                }
            }
            companyName = selectedExpress.get("name");
        }
        if (selectedIndex != 0) {
            PostExpress postExpress = postExpressList.get(selectedIndex);
            code = postExpress.getEid();
            companyName = postExpress.getName();
        }
        queryExpress(ticketNo, code, companyName);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not outlive the screen. The adapters and the loaded
        // result are dropped, and the selection is cleared.
        super.onDestroy();
        selectedCode = "";
        infoAdapter = null;
        if (expressDialog != null) {
            expressDialog.dismiss();
            expressDialog = null;
        }
        if (inquiryResult != null) {
            inquiryResult = null;
        }
        if (imageAdapter != null) {
            imageAdapter = null;
        }
    }
}
