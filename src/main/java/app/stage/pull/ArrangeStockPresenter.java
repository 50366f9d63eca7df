/*
 * Runs a stock-check screen where the user picks or scans a shelf and scans waybill numbers, and
 * each number is checked against the server before being added to a list. Input 0 holds the shelf
 * and input 1 holds the waybill; a finished edit or a scan triggers queryStageInfo, whose result
 * is inserted at the top of the shared stages list that the adapter displays. initPage must run
 * before anything else because it creates that list and binds it to the adapter. Shelf suggestions
 * are reloaded from the server on every resume, and the collected yids are handed to the list
 * activity as one comma-joined extra.
 */
package app.stage.pull;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ArrangeStockItemAdapter;
import com.renrobex.station.bean.entity.CommonShelfBean;
import com.renrobex.station.bean.entity.HistoryShelfBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.AddShelfDialog;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.stock.ui.ArrangeStockListActivity;
import com.renrobex.station.widget.CompleteEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.view.contract.InputListView;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ArrangeStockPresenter extends BasePresenter<InputListView, LifecycleProvider> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Scanned records, newest first. The adapter is built on this same list instance, so any
     * change here must be followed by notifyDataSetChanged. The list is null until initPage runs
     * and is set back to null in onDestroy.
     */
    private List<PostStage> stages;
    private ArrangeStockItemAdapter adapter;
    //货架集合
    private List<HistoryShelfBean> shelves;
    private int selectedIndex = 0;

    /**
     * The constructor does not create stages, so initPage has to be called before scans or list
     * taps are handled.
     */
    public ArrangeStockPresenter(InputListView view, LifecycleProvider model) {
        super(view, model);

    }

    //查询运单盘库信息
    private void queryStageInfo() {
        // The length is checked on the trimmed text, so "  1234567 " passes (7 characters), but
        // the untrimmed text is what gets sent as ticket_no.
        String ticket_no = getView().getInputAt(1).getText().toString();
        if (ticket_no.trim().length() < 7 || ticket_no.trim().length() > 24) {
            getView().showError("请输入长度在7~24范围内的运单号");
            getView().getHandler().sendEmptyMessage(7);
            return;
        }
        String strack = getView().getInputAt(0).getText().toString();
        // Drops any cached response stored under the same id that setRequestId uses below, so each
        // scan hits the server even when the same number is queried again.
        HttpRequest.removeCache("stage/stageInfo");
        // Sends message 6 before the request. Every handled outcome (validation failure, cancel,
        // failure, each success branch) then sends message 7, although cancel and failure send it
        // only while the activity is still alive.
        getView().getHandler().sendEmptyMessage(6);
        getView().showDialog2("盘库中", false, false);
        Map<String, Object> params = new HashMap<>();
        // The shelf is optional: an empty shelf field leaves strack out of the request instead of
        // sending it blank.
        if (!StringUtils.isEmpty(strack)) {
            params.put("strack", strack);
        }
        params.put("ticket_no", ticket_no);
        ResultCallback2<HttpStageResult<PostStage>> callback = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Callbacks can arrive after the screen closes, so the UI is touched only while
                // the activity exists and is not finishing.
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("该运单号已取消盘库");
                    getView().getHandler().sendEmptyMessage(7);

                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    if (StringUtils.isEmpty(msg)) {
                        // An empty server message falls back to the same "stock check cancelled"
                        // text used for a cancelled request.
                        msg = "该运单号已取消盘库";
                    }
                    getView().showError(msg);
                    getView().getHandler().sendEmptyMessage(7);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> data) {
                getView().dismissProgress();
                if (data != null && data.isSuccessfully()) {
                    // Passes when either the top-level yid or the nested info's yid is set. If
                    // only the top-level yid is set and info is null, nothing is added, no error
                    // is shown, and message 7 still follows.
                    if (data.getData() != null && (!StringUtils.isEmpty(data.getData().getYid()) || data.getData().getInfo() != null && !StringUtils.isEmpty(data.getData().getInfo().getYid()))) {
                        PostStage mPostStage = data.getData().getInfo();
                        if (mPostStage != null) {
                            boolean isExist = false;
                            // Duplicates are matched on ticket_no with equals, so the same number
                            // in different letter case counts as a new record.
                            for (PostStage stage : stages) {
                                if (stage.getTicket_no().equals(mPostStage.getTicket_no())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            //防止已经扫描了
                            if (isExist) {
                                getView().showError("记录中已有该运单号" + mPostStage.getTicket_no());
                                getView().getHandler().sendEmptyMessage(7);
                                return;
                            }
                            // Inserting at index 0 keeps the latest scan at the top; refreshItem
                            // receives the new total, for example 3 after the third distinct
                            // waybill.
                            stages.add(0, mPostStage);
                            adapter.notifyDataSetChanged();
                            getView().refreshItem(stages.size());
                        }
                    } else {
                        getView().showError(StringUtils.isEmpty(data.getMessage()) ? "入库失败" : data.getMessage());
                    }
                } else {
                    getView().showError(data != null && !StringUtils.isEmpty(data.getMessage()) ? data.getMessage() : "该运单号已取消盘库");
                }
                getView().getHandler().sendEmptyMessage(7);

            }

            @Override
            public HttpStageResult<PostStage> convertData(String cacheKey) {
                if (!StringUtils.isEmpty(cacheKey)) {
                    Type token = new TypeToken<HttpStageResult<PostStage>>() {
                    }.getType();
                    // Treats the string it receives as JSON and parses it with a lenient Gson into
                    // the same generic type the success callback expects. An empty string yields
                    // null.
                    return new GsonBuilder().setLenient().create().fromJson(cacheKey, token);
                }
                return null;
            }
        };
        new HttpRequest.Builder().setUrl("https://stock.example/api/mobile/").setPath("stage/stageInfo").addParams(params).post().setRequestId("stage/stageInfo").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 加载货架
     */
    private void loadShelves() {
        // Clears the cached shelf response so that each resume fetches a fresh history.
        HttpRequest.removeCache("stage/shelf");
        getView().showDialog2("获取中...", false, false);
        Map<String, Object> params = new HashMap<>();
        ResultCallback2<CommonShelfBean> callback = new ResultCallback2<CommonShelfBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    getView().showError("获取失败");

                }
            }

            @Override
            public void onSucceeded(HttpResult<CommonShelfBean> data) {
                getView().dismissProgress();
                // shelves is replaced only when the server returns a non-empty history. Otherwise
                // it keeps the previous list, or stays null if no load has succeeded yet.
                if (data != null && data.getData() != null && data.getData().getHis() != null && data.getData().getHis().size() > 0) {
                    List<CommonShelfBean.HistoryDTO> dtoList = data.getData().getHis();
                    shelves = new ArrayList<>();
                    for (int i = 0; i < dtoList.size(); i++) {
                        CommonShelfBean.HistoryDTO dto = dtoList.get(i);
                        // Each history entry becomes one HistoryShelfBean built from its strack1
                        // and strack2 values, in server order.
                        shelves.add(new HistoryShelfBean(dto.getStrack1(), dto.getStrack2()));
                    }

                }
            }

            @Override
            public CommonShelfBean convertData(String cacheKey) {
                if (!StringUtils.isEmpty(cacheKey)) {
                    Type token = new TypeToken<CommonShelfBean>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(cacheKey, token);
                }
                return null;
            }
        };
        new HttpRequest.Builder().setUrl("https://stock.example/api/mobile/").setPath("stage/shelf").addParams(params).post().setRequestId("stage/shelf").setLifecycleProvider(getTarget()).build().execute(callback);
    }


    private void initViews() {
        RecyclerView recyclerView = getView().getRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter shares the stages list rather than copying it, which is why initPage creates
        // the list before calling this method.
        adapter = new ArrangeStockItemAdapter(stages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Tapping the shelf field opens the picker with whatever shelves holds at that moment,
        // which can still be null if the first load has not finished.
        getView().getInputAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择框
                AddShelfDialog dialog = new AddShelfDialog(getView().getActivity(), shelves);
                dialog.setListener(new AddShelfDialog.ShelfListener() {
                    @Override
                    public void onShelfSelected(String selectedShelf) {
                        // Only the field text is set here; any query follows from the field's own
                        // completion listener, not from this call.
                        getView().getInputAt(0).setText(selectedShelf);
                    }

                    @Override
                    public void onCleared() {

                    }
                });
                dialog.show();
            }
        });
        // A finished shelf edit re-runs the query only when both the shelf and the trimmed waybill
        // are non-empty. Otherwise it just sends message 7.
        getView().getInputAt(0).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String value) {
                String ticket_no = getView().getInputAt(1).getText().toString().trim();
                if (!StringUtils.isEmpty(value) && !StringUtils.isEmpty(ticket_no)) {
                    queryStageInfo();
                } else {
                    getView().getHandler().sendEmptyMessage(7);
                }

            }
        });
        getView().getInputAt(1).setDelayTime(500);
        getView().getInputAt(1).setOnEditCompleteListener(new CompleteEditText.EditCompleteListener() {
            @Override
            public void onComplete(String value) {
                // Repeats the 7–24 length rule before querying so that the selected state can be
                // cleared. The field is marked selected only for a length that queryStageInfo will
                // accept.
                if (StringUtils.isEmpty(value)) {
                    getView().getHandler().sendEmptyMessage(7);
                    getView().getInputAt(1).setSelected(false);
                    return;
                }
                if (value.trim().length() < 7 || value.trim().length() > 24) {
                    getView().getInputAt(1).setSelected(false);
                    getView().showError("请输入长度在7~24范围内的运单号");
                    getView().getHandler().sendEmptyMessage(7);
                    return;
                }
                getView().getInputAt(1).setSelected(true);
                queryStageInfo();

            }
        });
        getView().getInputAt(1).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows whenever the waybill field holds any non-blank text and is made
                // invisible, not removed, when the field is blank.
                if (s.toString().trim().length() > 0) {
                    getView().getIconView().setVisibility(View.VISIBLE);
                } else {
                    getView().getIconView().setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * 处理扫描的货架或者运单号
     */
    public void handleScan(String scanResult, int type) {
        // Scans are ignored silently when the view is gone, the text is empty, or PhoneUtils
        // rejects it as a code. No message is sent in these cases.
        if (getView() == null || StringUtils.isEmpty(scanResult) || !PhoneUtils.isValidCode(scanResult)) {
            return;
        }
        // Codes that PhoneUtils classes as landline numbers are refused with a prompt to scan a
        // waybill instead.
        if (PhoneUtils.isLandline(scanResult)) {
            getView().showError("请扫码运单号");
            getView().getHandler().sendEmptyMessage(7);
        } else if (scanResult.contains("xbdfby")) {
            // A scan containing the marker is taken as a shelf and the marker is stripped, so
            // "xbdfbyA12" becomes "A12". The "shelf changed" message is shown even when the shelf
            // is unchanged.
            String strack = scanResult.replace("xbdfby", "");
            String oldStrack = getView().getInputAt(0).getText().toString();
            if (!StringUtils.isEqual(strack, oldStrack)) {
                getView().getInputAt(0).setText(strack);
                // The caller is told the scan was accepted, using the scan type it passed in, only
                // when the field value actually changes.
                getView().getCallback().onScanAccepted(type);
            } else {
                getView().getHandler().sendEmptyMessage(7);
            }
            getView().showError("货架号已变为" + strack);

        } else if (PhoneUtils.isValidCode(scanResult)) {
            // Waybill scans need more than 7 characters. An exactly 7-character code is dropped
            // with only message 7, even though typed input of 7 characters is accepted.
            if (scanResult.length() > 7) {
                String oldYid = getView().getInputAt(1).getText().toString();
                //校验是否重复扫码
                if (!StringUtils.isEqual(scanResult, oldYid)) {
                    getView().getInputAt(1).setText(scanResult);
                    getView().getCallback().onScanAccepted(type);
                } else {
                    getView().showError("连续扫描的运单号相同");
                    getView().getHandler().sendEmptyMessage(7);
                }
            } else {
                getView().getHandler().sendEmptyMessage(7);
            }
        } else {
            getView().getHandler().sendEmptyMessage(7);
        }
    }

    public void openStockList() {
        // Joins every yid with a trailing comma; yids "A" and "B" give "A,B,". With no records the
        // extra is an empty string.
        StringBuilder sbr = new StringBuilder();
        if (stages != null && stages.size() > 0) {
            for (PostStage stage : stages) {
                sbr.append(stage.getYid()).append(",");
            }
        }
        String strack = getView().getInputAt(0).getText().toString();
        Intent intent = new Intent(getView().getActivity(), ArrangeStockListActivity.class);
        intent.putExtra("strack", strack);
        if (StringUtils.isEmpty(sbr.toString())) {
            intent.putExtra("yid", "");
        } else
            intent.putExtra("yid", sbr.toString());
        getView().getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Also drops the waybill query cache so that the next scan after a refresh is not answered
        // from a stored response.
        HttpRequest.removeCache("stage/stageInfo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stages != null) {
            // Releases the record list; the adapter still refers to the old instance.
            stages = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up when the button is tapped, and that same record is removed only
        // after the user confirms.
        PostStage stage = stages.get(position);
        //删除
        if (view.getId() == R.id.iv_delete_info) {
            // The confirmation cannot be dismissed by tapping outside or by Back, so the user must
            // choose cancel or confirm.
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showPlainMessage("提示", "是否删除运单号为'" + stage.getTicket_no() + "'的这条记录", "取消", "确认", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object value) {
                    // Removes the record captured when the button was tapped, matched with equals,
                    // so a list that changed while the dialog was open does not delete the wrong
                    // row.
                    stages.remove(stage);
                    ArrangeStockPresenter.this.adapter.notifyDataSetChanged();
                    getView().refreshItem(stages.size());
                }
            }, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载历史货架
        loadShelves();
    }

    public void confirmExit() {
        // With records present, the user is warned that the given count of scans will be discarded
        // on leaving; only confirming finishes the activity.
        if (stages != null && stages.size() > 0) {
            MessageDialog dialog = new MessageDialog(getView().getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.showPlainMessage("提示", "您已经扫描了" + stages.size() + "条库存件，返回后数据将被删除，下次进来需要重新扫描录入", "取消", "确认", new MessageDialog.ConfirmListener() {
                @Override
                public void onConfirm(Object value) {
                    getView().getActivity().finish();
                }
            }, null, null);
        } else {
            getView().getActivity().finish();
        }
    }

    public void initPage() {
        // Resets the displayed count to 0 before creating the list and binding views. The list
        // must exist before initViews hands it to the adapter.
        getView().refreshItem(0);
        stages = new ArrayList<>();
        initViews();
    }
}
