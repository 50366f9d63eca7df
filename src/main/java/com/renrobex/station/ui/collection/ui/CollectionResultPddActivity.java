/*
 * Shows the result of a station's application to turn on pickup-code sync with an external
 * platform, and lets the user close that sync. Views are bound by ButterKnife in onCreate.
 * initListener hides both result panels and makes sure a stored SettingLitepal row exists. Every
 * onResume posts to the info endpoint with its cache cleared, parses the body leniently with Gson
 * and uses is_examine to choose between the failure panel and the details panel. Closing first
 * asks for confirmation in a dialog, then posts type 0 and finishes the screen on success. The
 * stored account type decides whether the right title button may open the edit screen.
 */
package com.renrobex.station.ui.collection.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

//展示拼多多取件码回传开通结果
public class CollectionResultPddActivity extends BaseActivity {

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

    @BindView(R.id.tv_closed_collection)
    public TextView tvClosedCollection;

    private Intent launchIntent;
    private String lastStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_result2;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Both panels start hidden and only the server response shows one, so a failed or empty
        // response leaves neither visible.
        llReviewFail.setVisibility(View.GONE);
        llReviewSuccess.setVisibility(View.GONE);
        tvTitle.setText("拼多多开通结果");
        tvClosedCollection.setText("关闭拼多多取件码回传");
        tvLockProtocol.setText("《拼多多取件码回传协议》");
        // Reuses the first stored settings row, or creates and saves a default one when none
        // exists or the found one is not persisted, so later reads of setting have a row to work
        // on.
        SettingLitepal litepal = LitePal.findFirst(SettingLitepal.class);
        setting = litepal;
        if (litepal == null || !litepal.isSaved()) {
            if (setting == null) {
                setting = new SettingLitepal();
            }
            setting.save();
        }
    }


    @Override
    public void onResume() {
        // Loading here rather than once in onCreate refreshes the status each time the user comes
        // back, for example from the edit screen.
        super.onResume();

        //查询拼多多取件码回传开通进展
        loadCollectionInfo();
    }

    private void loadCollectionInfo() {
        //调用查询拼多多取件码回传开通进展接口
        HttpRequest.removeCache("collection/pddCollectionInfo");
        // The progress dialog stays up until one of the three callback paths below dismisses it.
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> resultCallback2 = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public void onRequestCancelled() {
                // Cancellation and failure only dismiss the progress dialog, with no message, so
                // the panels keep whatever state they had.
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                dismissProgress();
                // Each level of the response is checked, so a missing body, data or info object
                // leaves the screen unchanged.
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    HttpCollectionInfoResult.InfoBean bean = result.getData().getInfo();
                    // is_examine is compared as a string: "0" shows the failure panel with the
                    // reason, "2" shows the details as under review and "1" shows them as
                    // approved. Any other value changes nothing.
                    if (bean.getIs_examine().equals("0")) {
                        //审核失败
                        llReviewFail.setVisibility(View.VISIBLE);
                        llReviewSuccess.setVisibility(View.GONE);
                        tvFailReason.setText(bean.getReason());
                    } else if (bean.getIs_examine().equals("2")) {
                        //审核中
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);

                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_shz));
                        tvOpenState.setText("拼多多取件码回传审核中");
                        tvOpenState.setTextColor(getResources().getColor(R.color.bg_orange));
                        tvStageName.setText(bean.getStage_name());
                        tvName.setText(bean.getName());
                        tvTell.setText(bean.getTell());
                        tvTime.setText(bean.getTime());
                        // The under-review address always joins three parts, so "A", "B", "C"
                        // displays as "A-B-C".
                        tvCityAddress.setText(bean.getProvince() + "-" + bean.getCity() + "-" + bean.getDistrict());
                        tvAddress.setText(bean.getAddress());
                    } else if (bean.getIs_examine().equals("1")) {
                        //审核成功
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);

                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_success));
                        tvOpenState.setText("拼多多取件码回传开通成功");
                        tvOpenState.setTextColor(Color.parseColor("#5CAF48"));
                        tvStageName.setText(bean.getStage_name());
                        tvName.setText(bean.getName());
                        tvTime.setText(bean.getTime());
                        tvTell.setText(bean.getTell());
                        // The approved branch adds the town as a fourth part, e.g. "A-B-C-D", but
                        // falls back to the single city_address field when province is null or
                        // empty.
                        if (!TextUtils.isEmpty(bean.getProvince())) {
                            tvCityAddress.setText(bean.getProvince() + "-" + bean.getCity() + "-" + bean.getDistrict() + "-" + bean.getTown());
                        } else {
                            tvCityAddress.setText(bean.getCity_address());
                        }
                        tvAddress.setText(bean.getAddress());
                    }
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String json) {
                // An empty or null body yields null instead of reaching Gson. Lenient mode lets
                // Gson accept JSON that strict parsing would reject.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }
        };
        // The info request sends an empty parameter map.
        Map<String, Object> params = new HashMap<>();

        // The request id matches the cache key cleared above, and the activity is passed as
        // lifecycle provider so the request is tied to this screen.
        new HttpRequest.Builder()
                .setUrl("https://parcel-station.example/api/mobile/")
                .setPath("collection/pddCollectionInfo")
                .addParams(params)
                .post()
                .setRequestId("collection/pddCollectionInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(resultCallback2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Set in initListener and read only by the right title click. That branch relies on
     * initListener having run first.
     */
    private SettingLitepal setting;

    /**
     * One handler serves all five clickable views. tv_right_title has no field here; only its
     * listener is bound.
     */
    @OnClick({R.id.ll_back, R.id.tv_right_title, R.id.tv_look_protocol, R.id.tv_go_modify, R.id.tv_closed_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_closed_collection:
                // Outside touches and the back key cannot dismiss the dialog, so the user must tap
                // a button. Only the confirm button calls closeCollection.
                MessageDialog messageDialog1 = new MessageDialog(this);
                messageDialog1.setCanceledOnTouchOutside(false);
                messageDialog1.setCancelable(false);
                messageDialog1.showPlainMessage("提示", "是否确认关闭拼多多取件码回传业务，关闭后数据无法同步到拼多多App！",
                        "取消", "确认", new MessageDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(Object object) {
                                closeCollection();
                            }
                        }, null, null);
                break;
            case R.id.tv_look_protocol: {
                RelevantLitepal litepal = LitePal.findFirst(RelevantLitepal.class);
                Intent intent = new Intent(this, FastUrlActivity.class);
                intent.putExtra("url", "https://parcel-station.example/Public/help/pdd_coll_agree.html");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.tv_go_modify: {
                Intent intent = new Intent(this, PickupCodePddEditInfoActivity.class);
                // Both routes to the edit screen pass is_open = 1.
                intent.putExtra("is_open", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_right_title:
                // Only account type 1 may open the edit screen. The break inside the if skips the
                // error, so every other type sees the "no permission" message.
                if (setting.getAccountType() == 1) {
                    Intent intent = new Intent(this, PickupCodePddEditInfoActivity.class);
                    intent.putExtra("is_open", 1);
                    startActivity(intent);
                    break;
                }
                showError("子账号无权进行此操作！");
                break;
        }
    }

    /**
     * Posts a request to switch the sync off. On success it shows the server message, or a default
     * text, and closes this screen.
     */
    public void closeCollection(){
        //发送关闭网点拼多多取件码回传业务
        HttpRequest.removeCache("collection/pddChangeStatus");
        showDialog2("关闭中...", false, false);
        ResultCallback2<String> resultCallback2 = new ResultCallback2<String>(CollectionResultPddActivity.this) {
            @Override
            public void onRequestCancelled() {
                // Once the activity is finishing, the dialog and message are skipped.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                showError("已取消修改");
            }

            @Override
            public void onFailed(int code, String message) {
                // A non-empty server message is shown in preference to the generic failure text.
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("修改失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A null result or an unsuccessful one keeps the screen open and shows the server
                // message, or the generic failure text.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    finish();
                } else {
                    showError((result == null || StringUtils.isEmpty(result.getMessage())) ? "修改失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String s) {
                // The raw body is passed through unchanged, so the result carries a plain string.
                return s;
            }
        };
        Map<String, Object> params = new HashMap<>();
        //0：关闭拼多多取件码回传功能
        params.put("type", 0);

        new HttpRequest.Builder()
                .setUrl("https://parcel-station.example/api/mobile/")
                .setPath("collection/pddChangeStatus")
                .addParams(params)
                .post()
                .setRequestId("collection/pddChangeStatus")
                .setLifecycleProvider(CollectionResultPddActivity.this)
                .build()
                .execute(resultCallback2);
    }
}
