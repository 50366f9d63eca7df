/*
 * Shows the outcome of a station's application to collect parcels, lets the operator choose how
 * parcels are signed for, and can switch the service off. The activity reads an eid from its
 * launch intent and sends it with every request: collectionInfo on each resume fills the status
 * panels, getSignType shows the current signing mode, setSignType runs when a mode is picked, and
 * changeStatus runs when closing is confirmed. The signType field mirrors the last mode the server
 * reported or accepted, and refreshSignType turns it into label text. Each request first clears
 * its cached entry and shows a progress dialog that its result callbacks dismiss.
 */
package com.renrobex.station.ui.collection.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.RelevantLitepal;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.web.FastUrlActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.dialog.SignPickTypeDialog;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 开通代收结果
 */
public class CollectionResultActivity extends BaseActivity {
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

    /**
     * eid identifies the station in every request and comes from the launching intent;
     * specialExamineResult is optional intent text, shown only for one hard-coded eid whose
     * application is approved.
     */
    private String eid, specialExamineResult;
    private Intent intent;
    /**
     * Holds the last mode confirmed by the server: it is set from getSignType and again after
     * setSignType succeeds, and never on a failed save.
     */
    private int signType;// 签收方式 1驿站签收 2暂存签收
    @BindView(R.id.rl_sign_type)
    public RelativeLayout rlSignType;
    @BindView(R.id.tv_sign_type)
    public TextView tvSignType;
    @BindView(R.id.tv_closed_collection)
    public TextView tvClosedCollection;

    @Override
    public void initListener() {
        // Both result panels start hidden, so nothing shows until collectionInfo returns a known
        // review state.
        llReviewFail.setVisibility(View.GONE);
        llReviewSuccess.setVisibility(View.GONE);
        // Any request built before this runs would send a null eid, since the field starts unset.
        eid = getIntent().getStringExtra("eid");
        specialExamineResult = getIntent().getStringExtra("specialExamineResult");
        tvTitle.setText("开通结果");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Unlike collectionInfo, which reloads in onResume, the signing mode is fetched only here.
        loadSignType();
    }

    /**
     * 关闭收件
     */
    public void closeCollection() {
        // Drops any result stored under the same id that setRequestId uses below, so an earlier
        // stored result is not reused.
        HttpRequest.removeCache("collection/changeStatus");
        showDialog2("关闭中...", false, false);
        // On success the activity finishes; on failure the server message is shown, or a fallback
        // text when that message is empty.
        ResultCallback2<String> closeCallback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // The cancel path skips UI work once the activity is finishing, since the dialog
                // and message would belong to a closing screen.
                if (!isFinishing()) {
                    dismissProgress();
                    showError("已取消修改");
                }
            }

            @Override
            public void onFailed(int code, String message) {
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
                if (null != result && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    // Finishing after a successful status change returns the user to the previous
                    // screen instead of leaving the approved view open.
                    finish();
                } else {
                    showError(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String convertData(String s) {
                return s;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // type 0 is the only status value this screen sends to changeStatus.
        map.put("type", 0);
        map.put("eid", eid);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/changeStatus")
                .addParams(map)
                .post()
                .setRequestId("collection/changeStatus")
                .setLifecycleProvider(this)
                .build()
                .execute(closeCallback);
    }

    /**
     * 获取签收方式
     */
    public void loadSignType() {
        HttpRequest.removeCache("collection/getSignType");
        showDialog2("获取中...", false, false);
        ResultCallback2<String> categoryCallback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // Cancellation only removes the progress dialog; the sign type row keeps whatever
                // visibility it already had.
                if (!isFinishing()) dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("获取失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A response that is not successful is dropped silently here, unlike onFailed,
                // which shows a message.
                if (null != result && result.isSuccessfully()) {
                    JSONObject object = null;
                    try {
                        // The data payload is parsed as a JSON object; for example {"sign_type":2}
                        // sets signType to 2, shows the second label and makes the row visible.
                        object = new JSONObject(result.getData());
                        if (object.has("sign_type")) {
                            signType = object.getInt("sign_type");
                            refreshSignType(signType);
                            // The row appears only when sign_type is present, so a response
                            // without it leaves the row untouched.
                            rlSignType.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String convertData(String s) {
                return s;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("eid", eid);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/getSignType")
                .addParams(map)
                .post()
                .setRequestId("collection/getSignType")
                .setLifecycleProvider(this)
                .build()
                .execute(categoryCallback);
    }

    /**
     * 设置签收方式
     */
    public void saveSignType(int type) {
        HttpRequest.removeCache("collection/setSignType");
        showDialog2("设置中...", false, false);
        ResultCallback2<String> categoryCallback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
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
                if (null != result && result.isSuccessfully()) {
                    showError("修改成功");
                    // The field and label change only after the server accepts the new mode, so a
                    // failed save leaves the previously shown mode in place.
                    signType = type;
                    refreshSignType(type);
                } else {
                    showError(null != result && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "修改失败");
                }
            }

            @Override
            public String convertData(String s) {
                return s;
            }
        };
        Map<String, Object> map = new HashMap<>();
        // The mode comes from the picker dialog opened in onViewClicked and is sent together with
        // the eid.
        map.put("sign_type", type);
        map.put("eid", eid);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/setSignType")
                .addParams(map)
                .post()
                .setRequestId("collection/setSignType")
                .setLifecycleProvider(this)
                .build()
                .execute(categoryCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the panels when the user returns from the edit
        // screen or any other activity.
        loadCollectionInfo();
    }

    /**
     * Shows one of three states from is_examine: "0" shows the failure panel with its reason, "2"
     * shows the details with an under-review status, and "1" shows the details as approved. Any
     * other value leaves the panels as they were, which on first load means both stay hidden.
     */
    private void loadCollectionInfo() {
        HttpRequest.removeCache("collection/collectionInfo");
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> collectionInfoCallback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                dismissProgress();
                // A missing body, data or info object is ignored without a message; the progress
                // dialog has already been dismissed above.
                if (null != result && null != result.getData() && null != result.getData().getInfo()) {
                    HttpCollectionInfoResult.InfoBean infoBean = result.getData().getInfo();
                    if (infoBean.getIs_examine().equals("0")) {// 审核失败
                        llReviewFail.setVisibility(View.VISIBLE);
                        llReviewSuccess.setVisibility(View.GONE);
                        tvFailReason.setText(infoBean.getReason());
                    } else if (infoBean.getIs_examine().equals("2")) {// 审核中
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);
                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_shz));
                        tvOpenState.setText("驿站代收审核中");
                        tvOpenState.setTextColor(getResources().getColor(R.color.bg_orange));
                        tvStageName.setText(infoBean.getStage_name());
                        tvName.setText(infoBean.getName());
                        tvTell.setText(infoBean.getTell());
                        tvCityAddress.setText(infoBean.getCity_address());
                        tvAddress.setText(infoBean.getAddress());
                    } else if (infoBean.getIs_examine().equals("1")) {// 审核成功
                        // For this one eid with a non-empty specialExamineResult, the approved
                        // state shows that text in orange with the review icon and hides the close
                        // button; every other approved case shows the green success text and
                        // offers closing.
                        if ("MDAwMDAwMDAwMISub58".equals(eid) && !TextUtils.isEmpty(specialExamineResult)) {
                            ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_shz));
                            tvOpenState.setText(specialExamineResult);
                            tvOpenState.setTextColor(getResources().getColor(R.color.bg_orange));
                            tvClosedCollection.setVisibility(View.GONE);
                        } else {
                            ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_success));
                            tvOpenState.setText("驿站代收开通成功");
                            tvOpenState.setTextColor(Color.parseColor("#5CAF48"));
                            tvClosedCollection.setVisibility(View.VISIBLE);
                        }
                        // Panel visibility and station details are set after the branch, so both
                        // approved variants show the same fields.
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);
                        tvStageName.setText(infoBean.getStage_name());
                        tvName.setText(infoBean.getName());
                        tvTell.setText(infoBean.getTell());
                        tvCityAddress.setText(infoBean.getCity_address());
                        tvAddress.setText(infoBean.getAddress());
                    }
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String s) {
                // An empty or null body skips parsing and yields null; otherwise lenient Gson
                // accepts JSON that strict parsing would reject.
                HttpCollectionInfoResult result = null;
                if (!StringUtils.isEmpty(s)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    result = gson.fromJson(s, type);
                }
                return result;
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("eid", eid);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("collection/collectionInfo")
                .addParams(map)
                .post()
                .setRequestId("collection/collectionInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(collectionInfoCallback);
    }

    /**
     * Single handler for the five clickable views bound by the binding class; each case is chosen
     * by view id.
     */
    @OnClick({R.id.ll_back, R.id.tv_go_modify, R.id.tv_look_protocol, R.id.rl_sign_type,
            R.id.tv_closed_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_go_modify: {
                Intent intent = new Intent(CollectionResultActivity.this, CollectionEditInfoActivity.class);
                // Opens the edit screen with type 2; when the user comes back, onResume reloads
                // the review state.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.tv_look_protocol: {
                RelevantLitepal relevantLitepal = LitePal.findFirst(RelevantLitepal.class);
                Intent intent = new Intent(CollectionResultActivity.this, FastUrlActivity.class);
                // The agreement page opens by URL in the web activity, also with type 2.
                intent.putExtra("url", "https://service.example/Public/help/coll_agree.html");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            }
            case R.id.rl_sign_type:
                // 签收方式
                new SignPickTypeDialog(this).showDialog(this::saveSignType);
                break;
            case R.id.tv_closed_collection: // 关闭收件
                final MessageDialog messageDialog = new MessageDialog(this);
                // The confirmation cannot be dismissed by tapping outside or pressing back, so
                // only its two buttons end it, and only confirm triggers closeCollection.
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.setCancelable(false);
                messageDialog.showPlainMessage("提示", "是否确认关闭快递代收业务，关闭后数据无法同步到快递公司！", "取消", "确认", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object extra) {
                        closeCollection();
                    }
                }, null, null);
                break;
        }
    }

    /**
     * Maps 1 and 2 to their labels; any other value, for example 0 or 3, clears the label instead
     * of leaving the old one shown.
     */
    private void refreshSignType(int signType) {
        switch (signType) {
            case 1:// 驿站签收
                tvSignType.setText("驿站签收");
                break;
            case 2:// 暂存签收
                tvSignType.setText("暂存签收");
                break;
            default:
                tvSignType.setText("");
                break;
        }
    }

    /**
     * Layout that must supply every view id the binding class looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_result;
    }

    @Override
    public void hideLoading() {

    }
}
