/*
 * Shows the result of an application to turn on pickup-code sync and lets the user edit it or
 * switch it off. On every resume it posts a request for the current application info. Based on the
 * review code returned, it reveals either the failure panel with its reason, or the details panel
 * with a pending or success header. Clicks can go back, open the edit screen, show the agreement
 * page, or confirm a close request that finishes the screen when the server reports success. The
 * account type from the first local settings row gates the header edit action.
 */
package com.renrobex.station.ui.collection.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.RelevantLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.web.FastUrlActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * 描述：菜鸟取件码回传
 */
public class CollectionResult2Activity extends BaseActivity {
    private String month;
    private Intent intent;


    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_Open_logo)
    public ImageView ivOpenLogo;
    @BindView(R.id.tv_Open_state)
    public TextView tvOpenState;
    @BindView(R.id.tv_stage_name)
    public TextView tvStageName;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_tell)
    public TextView tvTell;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_city_address)
    public TextView tvCityAddress;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_look_protocol)
    public TextView tvLockProtocol;
    @BindView(R.id.ll_Review_success)
    public LinearLayout llReviewSuccess;
    @BindView(R.id.tv_fail_reason)
    public TextView tvFailReason;
    @BindView(R.id.tv_go_modify)
    public TextView tvGoModify;
    @BindView(R.id.ll_Review_fail)
    public LinearLayout llReviewFail;
    @BindView(R.id.tv_right_title)
    public TextView tvRightTitle;
    @BindView(R.id.tv_closed_collection)
    public TextView tvClosedCollection;
    /**
     * First settings row from the local database, loaded or created in initListener; onViewClicked
     * reads its account type, so it must be set before the header action is clicked.
     */
    private SettingLitepal settingLitepal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_result2;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and routes the @OnClick ids to onViewClicked through the
        // companion binding class.
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the edit screen shows the latest review
        // state.
        loadCollectionInfo();
    }

    private void loadCollectionInfo() {
        // Drops any cached response under this request id so the post below reflects current
        // server state.
        HttpRequest.removeCache("collection/cainiaoCollectionInfo");
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> resultCallback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Failure only hides the progress dialog; the panels keep what they showed before,
                // which on first load is nothing because initListener hid both.
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                dismissProgress();
                // Result, data and info must all be non-null; otherwise the screen is left
                // unchanged.
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    HttpCollectionInfoResult.InfoBean cainiaoInfo = result.getData().getInfo();
                    // Code "0" shows only the failure panel with the server's reason. Codes "2"
                    // and "1" both show the details panel with the same fields, differing only in
                    // icon, text and colour: under review in orange, or opened successfully in
                    // green. Any other code changes nothing.
                    if (cainiaoInfo.getIs_examine().equals("0")) {
                        llReviewFail.setVisibility(View.VISIBLE);
                        llReviewSuccess.setVisibility(View.GONE);
                        tvFailReason.setText(cainiaoInfo.getReason());
                    } else if (cainiaoInfo.getIs_examine().equals("2")) {
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);
                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_shz));
                        tvOpenState.setText("菜鸟取件码回传审核中");
                        tvOpenState.setTextColor(getResources().getColor(R.color.bg_orange));
                        tvStageName.setText(cainiaoInfo.getStage_name());
                        tvName.setText(cainiaoInfo.getName());
                        tvTell.setText(cainiaoInfo.getTell());
                        tvTime.setText(cainiaoInfo.getTime());
                        tvCityAddress.setText(cainiaoInfo.getCity_address());
                        tvAddress.setText(cainiaoInfo.getAddress());
                    } else if (cainiaoInfo.getIs_examine().equals("1")) {
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);
                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_success));
                        tvOpenState.setText("菜鸟取件码回传开通成功");
                        tvOpenState.setTextColor(Color.parseColor("#5CAF48"));
                        tvStageName.setText(cainiaoInfo.getStage_name());
                        tvName.setText(cainiaoInfo.getName());
                        tvTime.setText(cainiaoInfo.getTime());
                        tvTell.setText(cainiaoInfo.getTell());
                        tvCityAddress.setText(cainiaoInfo.getCity_address());
                        tvAddress.setText(cainiaoInfo.getAddress());
                    }
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String json) {
                // An empty body yields null instead of a parse; otherwise Gson parses in lenient
                // mode, tolerating slightly malformed JSON.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(json, type);
                } else {
                    return null;
                }
            }
        };
        // The info request sends no parameters; its request id is the same string cleared from the
        // cache at the start.
        Map<String, Object> params = new HashMap<>();
        new HttpRequest.Builder().setUrl("https://portal.example/api/mobile/").setPath("collection/cainiaoCollectionInfo")
                .addParams(params).post().setRequestId("collection/cainiaoCollectionInfo").setLifecycleProvider(this)
                .build().execute(resultCallback);
    }


    @Override
    public void initListener() {
        // Both panels start hidden so nothing shows until a review code arrives.
        llReviewFail.setVisibility(View.GONE);
        llReviewSuccess.setVisibility(View.GONE);
        tvTitle.setText("开通结果");
        // Ensures a stored settings row exists. A missing row is created with defaults and saved,
        // and an unsaved one is saved, so the later account-type check has an object to read.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }

    }

    @Override
    public void hideLoading() {

    }

    @OnClick({R.id.ll_back, R.id.tv_go_modify, R.id.tv_look_protocol, R.id.tv_right_title, R.id.tv_closed_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The failure panel's modify link and the header action open the same edit screen with
            // is_open set to 1; only the header action is gated by account type.
            case R.id.tv_go_modify: {
                Intent intent = new Intent(CollectionResult2Activity.this, PickupCodeEditInfoActivity.class);
                intent.putExtra("is_open", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_right_title:
                // Only account type 1 may edit from the header; any other type gets the message
                // that sub-accounts lack permission.
                if (settingLitepal.getAccountType() == 1) {
                    Intent intent = new Intent(CollectionResult2Activity.this, PickupCodeEditInfoActivity.class);
                    intent.putExtra("is_open", 1);
                    startActivity(intent);
                } else {
                    showError("子账号无权进行此操作！");
                }
                break;
            case R.id.tv_closed_collection:
                // The dialog cannot be dismissed by touching outside or by back, so the user must
                // pick cancel or confirm; only confirm is given a listener, and it calls
                // closeCollection.
                MessageDialog messageDialog = new MessageDialog(CollectionResult2Activity.this);
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.setCancelable(false);
                messageDialog.showPlainMessage("提示", "是否确认关闭菜鸟取件码回传业务，关闭后数据无法同步到阿里系App！", "取消", "确认"
                        , new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object data) {
                                closeCollection();
                            }
                        }, null, null);
                break;
            case R.id.tv_look_protocol: {
                RelevantLitepal relevantLitepal  = LitePal.findFirst(RelevantLitepal.class);
                // Opens the agreement page in the in-app web screen with type 2.
                Intent intent = new Intent(CollectionResult2Activity.this,FastUrlActivity.class);
                intent.putExtra("url","https://portal.example/Public/help/cainiao_coll_agree.html");
                intent.putExtra("type",2);
                startActivity(intent);
                break;
            }
        }
    }

    public void closeCollection() {
        HttpRequest.removeCache("collection/cainiaoChangeStatus");
        showDialog2("关闭中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(CollectionResult2Activity.this) {
            @Override
            public void onRequestCancelled() {
                // The isFinishing check keeps a cancel that arrives while the screen is closing
                // from touching the dialog or showing a message.
                if (!isFinishing()) {
                    dismissProgress();
                    showError("已取消修改");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                dismissProgress();
                // Falls back to a generic failure text when the server gives no message.
                if (StringUtils.isEmpty(errorMessage)) {
                    showError("修改失败");
                } else {
                    showError(errorMessage);
                }

            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // Success needs a non-null result that reports success. The server message, or a
                // default success text, is then shown and the screen finishes. Otherwise the
                // server message or a generic failure text is shown and the screen stays open.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    finish();
                } else {
                    showError(result != null && !StringUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : "修改失败");
                }
            }


            @Override
            public String convertData(String json) {
                return json;
            }
        };
        Map<String, Object> param = new HashMap<>();
        // The only parameter is type 0, posted to the status-change path.
        param.put("type", 0);
        new HttpRequest.Builder().setUrl("https://portal.example/api/mobile/").setPath("collection/cainiaoChangeStatus")
                .addParams(param).post().setRequestId("collection/cainiaoChangeStatus").setLifecycleProvider(this).build()
                .execute(resultCallback);
    }

}
