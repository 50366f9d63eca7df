/*
 * Lets the user pick an express company and add an interception for it with an optional note.
 * Companies come from a LitePal table. When the table is empty they are fetched from
 * express/index, a placeholder entry with eid "0" is put first, and the table is rewritten.
 * Picking in ExpressPickerDialog sets selectedEid and the label. Submitting posts eid, type 1 and
 * the note to stage/refuseInfo, and on success the screen finishes with RESULT_OK and an isChange
 * extra of true.
 */
package com.renrobex.station.ui.stock.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.litepal.PostExpressLitepal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.ExpressPickerDialog;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

public class ExpressCompanyInterceptActivity extends BaseActivity {
    /**
     * These fields are assigned and nulled from outside by the binding class, so they are public.
     */
    @BindView(R.id.tv_choose_express_company)
    public TextView tvChooseExpressCompany;
    @BindView(R.id.et_note)
    public EditText etNote;
    @BindView(R.id.tv_zs)
    public TextView tvZs;
    /**
     * Local copy of the stored companies. initData fills it and onClick reads its size, so it must
     * be set before any click is handled.
     */
    private List<PostExpressLitepal> expressList;
    /**
     * Stays empty until a company is picked. It is sent unchanged as eid and is passed to the
     * picker dialog.
     */
    private String selectedEid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_company_intercept;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the note length against 50 after every edit; for example, 12 typed
                // characters give "12/50".
                tvZs.setText(String.format("%s/50", s.length()));
            }
        });
    }

    @Override
    public void initData() {
        expressList = LitePal.findAll(PostExpressLitepal.class);
        // An empty table triggers a fetch with showContent false, so the list is stored without
        // the picker opening.
        if (expressList.size() == 0) loadExpressCompanies(false);
    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.rl_choose_express_company, R.id.tv_add_interception})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_choose_express_company:
                // With nothing cached, the picker opens only after the fetch succeeds and the
                // table is refilled.
                if (expressList.size() == 0) {
                    loadExpressCompanies(true);
                } else {
                    showExpressPicker();
                }
                break;
            case R.id.tv_add_interception:
                // Validation checks the trimmed label text, not selectedEid.
                if (TextUtils.isEmpty(tvChooseExpressCompany.getText().toString().trim())) {
                    showError("请选择快递公司");
                    return;
                }
                submitIntercept();
                break;
            default:
                break;
        }
    }

    public void submitIntercept() {
        // The cache key removed here is the same string used as this request's id below.
        HttpRequest.removeCache("stage/refuseInfo");
        showDialog2("添加中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // On success the server message is shown, an isChange flag of true is returned
                // with RESULT_OK, and the screen closes.
                if (result != null && result.isSuccessfully()) {
                    showError(result.getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("isChange", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        showError(result.getMessage());
                    } else {
                        showError("获取失败");
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                dismissProgress();
                if (StringUtils.isEmpty(error)) {
                    showError("添加失败");
                } else {
                    showError(error);
                }
            }

            @Override
            public String convertData(String rawData) {
                // Blank raw data becomes null; onSucceeded checks only the wrapper result, not
                // this value.
                return StringUtils.isEmpty(rawData) ? null : rawData;
            }

            @Override
            public void onRequestCancelled() {
                // The progress dialog is dismissed only while the activity is not finishing.
                if(!isFinishing()) {
                  dismissProgress();
                }
            }
        };

        String tempNote = etNote.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("eid", selectedEid);
        // type is always 1 on this screen, and the same map goes to both the callback and the
        // request builder.
        params.put("type", 1);
        params.put("remarks", tempNote);
        callback.setParams(params);

        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://courier-hub.example/api/mobile/")
                .setPath("stage/refuseInfo")
                .setParams(params)
                .post()
                .setRequestId("stage/refuseInfo")
                .setLifecycleProvider(this)
                .build();
        request.execute(callback);
    }

    public void loadExpressCompanies(boolean showContent) {
        showDialog2("加载中...", false, false);
        HttpRequest.removeCache("express/index");
        ResultCallback2<HttpPostExpressResult> resultCallback = new ResultCallback2<HttpPostExpressResult>(this) {
            // A new callback is built on each load, so dataInfo starts null and the first success
            // takes the response object as it is. The clear-and-refill branch runs only if this
            // same callback succeeds again.
            private HttpPostExpressResult dataInfo;

            @Override
            public HttpPostExpressResult convertData(String rawData) {
                if (!StringUtils.isEmpty(rawData)) {
                    // A lenient Gson accepts slightly malformed JSON instead of throwing.
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(rawData, new TypeToken<HttpPostExpressResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getList() != null) {
                        if (dataInfo == null) {
                            dataInfo = result.getData();
                        } else {
                            dataInfo.getList().clear();
                            dataInfo.getList().addAll(result.getData().getList());
                        }

                        // mList is the response's own list, so the placeholder is inserted into it
                        // at index 0. Its eid "0" is not empty, so the filter in saveExpressesToDb
                        // keeps it.
                        List<PostExpress> mList = dataInfo.getList();
                        PostExpress postExpress = new PostExpress();
                        postExpress.setEid("0");
                        postExpress.setName("自动识别");
                        mList.add(0, postExpress);

                        saveExpressesToDb(mList);
                        // expressList is re-read from the table rather than taken from mList, so
                        // entries skipped for a null or empty eid are absent. For example, a
                        // response of three companies, one with no eid, leaves three rows: the
                        // placeholder and two companies.
                        expressList = LitePal.findAll(PostExpressLitepal.class);
                        if (showContent) {
                            showExpressPicker();
                        }
                    }
                } else {
                    // A failed result here shows a centered toast, while onFailed uses showError.
                    String message = "快递公司获取失败，请重新获取";
                    if (result != null && !StringUtils.isEmpty(result.getMessage()))
                        message = result.getMessage();
                    showToast(message, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                dismissProgress();
                if (StringUtils.isEmpty(error)) {
                    showError("获取失败");
                } else {
                    showError(error);
                }
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
                if(isFinishing()) {
                    return;
                }
            }
        };

        HttpRequest request = new HttpRequest.Builder().post()
                .setUrl("https://courier-hub.example/api/mobile/")
                .setPath("express/index")
                .setRequestId("express/index")
                .setLifecycleProvider(this)
                .build();
        request.execute(resultCallback);
    }

    private void onExpressPicked(ExpressPickerDialog pickerDialog, String eid, String name) {
        // Stores the picked eid and shows the name, which submit later checks, then closes the
        // dialog.
        selectedEid = eid;
        tvChooseExpressCompany.setText(name);
        pickerDialog.dismiss();
    }

    /**
     * Replaces the whole table. Rows without an eid are filtered out, everything stored is
     * deleted, and the filtered list is saved. If nothing is left, the table stays empty and the
     * next initData fetches again.
     */
    private void saveExpressesToDb(List<PostExpress> list) {
        List<PostExpressLitepal> litepals = new ArrayList<>();
        for (PostExpress postExpress : list) {
            if (postExpress == null || StringUtils.isEmpty(postExpress.getEid())) {
                continue;
            }
            litepals.add(new PostExpressLitepal(postExpress.getEid(), postExpress.getName()));
        }

        //清空数据
        LitePal.deleteAll(PostExpressLitepal.class);
        //更新
        if (litepals.size() > 0) {
            LitePal.saveAll(litepals);
        }
    }

    private void showExpressPicker() {
        ExpressPickerDialog expressPickerDialog = new ExpressPickerDialog(this, selectedEid);
        // The listener holds a reference to the dialog so onExpressPicked can dismiss it after a
        // pick.
        expressPickerDialog.setOnExpressesListener((eid, name) -> onExpressPicked(expressPickerDialog, eid, name));
        expressPickerDialog.show();
    }
}
