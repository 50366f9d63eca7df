/*
 * Drives a screen where the user enters tracking numbers, picks a courier company and a label, and
 * submits them to the server. loadData creates the label list and starts two POST requests, one
 * for labels and one for courier companies. The courier list is mirrored in the LitePal table and
 * read back from it when the request fails, is cancelled or returns no list. The picker dialogs
 * write the user's choices into expressId and selectedLabel, which submitRefuseInfo later sends
 * with the numbers. Because labels is only created in loadData, loadData must run before any label
 * callback or showLabelDialog.
 */
package app.claim.reminder.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.LabelBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.litepal.PostExpressLitepal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.dialog.ExpressPickerDialog;
import app.dialog.InterceptLabelDialog;
import app.http.HttpRequest;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.net.callback.ResultCallback2;
import app.ui.sign.view.SignEditView;
import app.util.StringUtils;

import org.litepal.LitePal;

@Deprecated
public class RefuseInfoPresenter extends BasePresenter<SignEditView, LifecycleProvider> {

    /**
     * Holds the courier list, filled either from the network response or from the local table.
     */
    private HttpPostExpressResult mExpressResult;
    /**
     * Stays null until loadData runs; later refreshes clear and refill this same list object.
     */
    private List<LabelBean.ListBean> labels;
    private LabelBean.ListBean selectedLabel;
    private ExpressPickerDialog expressPickerDialog;
    private InterceptLabelDialog interceptLabelDialog;
    /**
     * Starts empty, so a submit made before any company is picked still sends an eid, with an
     * empty value.
     */
    private String expressId = "";

    public RefuseInfoPresenter(SignEditView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Rebuilds mExpressResult from the stored rows, skipping rows without an eid. Rows saved after
     * a successful fetch already include the entry with eid "0", so it comes back from here too.
     */
    private void loadLocalExpresses() {
        // The condition "1=1" matches every row, so the whole table is read.
        List<PostExpressLitepal> query = LitePal.where("1=1").find(PostExpressLitepal.class);
        if (query != null) {
            mExpressResult = new HttpPostExpressResult();
            List<PostExpress> expressList = new ArrayList<>();
            for (PostExpressLitepal expressLitepal : query) {
                if (expressLitepal != null && !StringUtils.isEmpty(expressLitepal.getEid()))
                    expressList.add(new PostExpress(expressLitepal.getEid(), expressLitepal.getName()));
            }
            mExpressResult.setList(expressList);
        }
    }

    /**
     * Called from the picker's listener: it records the chosen id for the next submit and shows
     * the company name in the title view.
     */
    private void onExpressSelected(String id, String name) {
        this.expressId = id;
        expressPickerDialog.dismiss();
        if (getView() != null)
            getView().getTitleView().setText(name);
    }

    /**
     * Only entries with a non-empty eid are stored, so null or id-less items from the server never
     * reach the table.
     */
    private void saveExpressList(List<PostExpress> postExpresses) {
        List<PostExpressLitepal> expresses = new ArrayList<>();
        for (PostExpress express : postExpresses) {
            if (express != null && !StringUtils.isEmpty(express.getEid()))
                expresses.add(new PostExpressLitepal(express.getEid(), express.getName()));
        }
        // Every row is deleted before saving, so the table always holds just the latest list; an
        // empty list leaves the table empty.
        LitePal.deleteAll(PostExpressLitepal.class);
        if (expresses.size() > 0)
            LitePal.saveAll(expresses);
    }

    public void fetchExpresses() {
        // Cached data for this path is dropped first so the request goes to the server.
        HttpRequest.removeCache("express/index");
        ResultCallback2 expressCallback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                // Each callback first checks that the view and its activity are still alive before
                // touching the UI.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                loadLocalExpresses();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // A blank server message is replaced by a default text before it is shown.
                String err = StringUtils.isEmpty(msg) ? "获取失败" : msg;
                getView().showError(err);
                loadLocalExpresses();
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        // On a later refresh the existing list is cleared and refilled instead of
                        // replaced, so the auto-detect entry inserted last time is removed before
                        // a new one is added.
                        if (mExpressResult == null) {
                            mExpressResult = result.getData();
                        } else {
                            mExpressResult.getList().clear();
                            mExpressResult.getList().addAll(result.getData().getList());
                        }
                        List<PostExpress> expressList = mExpressResult.getList();
                        // "auto detect" entry always sits at the top of the list
                        PostExpress autoDetect = new PostExpress();
                        autoDetect.setEid("0");
                        autoDetect.setName("自动识别");
                        expressList.add(0, autoDetect);
                        // The list is saved after the insertion, so the stored copy also starts
                        // with the eid "0" entry.
                        saveExpressList(expressList);
                    } else {
                        loadLocalExpresses();
                    }
                } else {
                    // When the request succeeds but the result is not successful, only an error is
                    // shown and the local table is not read.
                    String err = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "快递公司获取失败，请重新获取";
                    getView().showError(err);
                }
            }

            @Override
            public HttpPostExpressResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    // Lenient parsing lets Gson accept JSON that a strict reader would reject.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<HttpPostExpressResult>() {
                    }.getType());
                }
                return null;
            }
        };

        new HttpRequest.Builder().post().setUrl("https://courier-api.example/api/mobile/")
                .setPath("express/index").setRequestId("express/index")
                .setLifecycleProvider(getTarget()).build().execute(expressCallback);
    }

    public void fetchLabels() {
        // As with the courier list, the cached label response is removed so fresh data is fetched.
        HttpRequest.removeCache("stage/labelList");
        ResultCallback2 labelsCallback = new ResultCallback2<LabelBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().showError(msg);
            }

            @Override
            public void onSucceeded(HttpResult<LabelBean> result) {
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        List<LabelBean.ListBean> list = result.getData().getList();
                        if (list != null) {
                            // Clearing and refilling, rather than assigning a new list, keeps the
                            // same list object held by this presenter.
                            if (labels.size() > 0)
                                labels.clear();
                            labels.addAll(list);
                        } else {
                            if (labels.size() > 0)
                                labels.clear();
                        }
                        // An open label dialog is refreshed in place, keeping the current
                        // selection marked.
                        if (interceptLabelDialog != null && interceptLabelDialog.isShowing()) {
                            interceptLabelDialog.updateLabels(labels, selectedLabel);
                        }
                    }
                } else {
                    String err = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取失败";
                    getView().showError(err);
                }
            }

            @Override
            public LabelBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<LabelBean>() {
                    }.getType());
                }
                return null;
            }
        };

        new HttpRequest.Builder().setUrl("https://courier-api.example/api/mobile/")
                .setPath("stage/labelList").post().setRequestId("stage/labelList")
                .setLifecycleProvider(getTarget()).build().execute(labelsCallback);
    }

    /**
     * Creates the label list before either request starts, since both fetchLabels' callback and
     * showLabelDialog rely on it.
     */
    public void loadData() {
        labels = new ArrayList<>();
        fetchLabels();
        fetchExpresses();
    }

    public void showLabelDialog() {
        // A new dialog is built on each call and kept in the field so label refreshes can update
        // it while it is showing.
        interceptLabelDialog = new InterceptLabelDialog(getView().getActivity());
        interceptLabelDialog.showLabels(labels, selectedLabel);
        interceptLabelDialog.setOnLabelClickListener(new InterceptLabelDialog.OnLabelClickListener() {
            @Override
            public void onLabelClick(LabelBean.ListBean listBean) {
                // A label without a lid is ignored, so selectedLabel only ever holds a label with
                // a non-empty lid.
                if (listBean != null && !StringUtils.isEmpty(listBean.getLid())) {
                    selectedLabel = listBean;
                    getView().getSubmitView().setText(listBean.getTitle());
                }
            }
        });
    }

    public void showExpressDialog() {
        // The current expressId is passed in so the picker can start from the existing choice.
        expressPickerDialog = new ExpressPickerDialog(getView().getActivity(), expressId);
        expressPickerDialog.setOnExpressesListener((eId, eName) -> onExpressSelected(eId, eName));
        expressPickerDialog.show();
    }

    /**
     * Restores a label saved as JSON, for example from earlier screen state; blank input or a
     * label without a lid leaves the selection unchanged.
     */
    public void restoreSelectedLabel(String json) {
        if (!StringUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().setLenient().create();
            LabelBean.ListBean label = gson.fromJson(json, LabelBean.ListBean.class);
            if (label != null && !StringUtils.isEmpty(label.getLid())) {
                selectedLabel = label;
                getView().getSubmitView().setText(label.getTitle());
            }
        }
    }

    public void submitRefuseInfo() {
        String expressNo = getView().getInputEdit().getText().toString().trim();
        // Each CR, LF or whitespace character becomes a comma, so "A1 B2\nC3" is sent as
        // "A1,B2,C3"; runs of whitespace give repeated commas, as in "A1  B2" becoming "A1,,B2".
        // The earlier trim keeps leading and trailing spaces from adding commas.
        expressNo = expressNo.replaceAll("[\\r\\n\\s]", ",");
        HttpRequest.removeCache("stage/refuseInfo");
        // A progress dialog is shown here; each callback branch dismisses it.
        getView().showDialog2("添加中...", false, false);

        ResultCallback2<String> submitCallback = new ResultCallback2<String>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // A cancelled submit only closes the progress dialog and shows no message.
                getView().dismissProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError(msg);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    // On success the server's message is shown through showError before the screen
                    // closes.
                    getView().showError(result.getMessage());
                    Activity activity = getView().getActivity();
                    // The activity's own launching intent is reused as the result, with isChange
                    // set so the caller knows data was added.
                    Intent intent = getView().getActivity().getIntent();
                    intent.putExtra("isChange", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    getView().getActivity().finish();
                } else {
                    String err = (result != null && !StringUtils.isEmpty(result.getMessage())) ? result.getMessage() : "获取失败";
                    getView().showError(err);
                }
            }

            @Override
            public String convertData(String data) {
                // The raw response text is passed through unchanged; blank text becomes null.
                if (!StringUtils.isEmpty(data)) {
                    return data;
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The lid key is left out entirely when no label has been chosen.
        if (selectedLabel != null)
            params.put("lid", selectedLabel.getLid());
        params.put("eid", expressId);
        params.put("ticket_no", expressNo);
        // The same map is given to both the callback and the request builder.
        submitCallback.setParams(params);
        new HttpRequest.Builder().setUrl("https://courier-api.example/api/mobile/")
                .setPath("stage/refuseInfo").setParams(params).post().setRequestId("stage/refuseInfo")
                .setLifecycleProvider(getTarget()).build().execute(submitCallback);
    }
}
