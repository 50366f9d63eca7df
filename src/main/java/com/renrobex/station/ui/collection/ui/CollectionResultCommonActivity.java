/*
 * Shows the review result of a pickup-code relay service for edit type 10 or 11, read from the
 * launching intent under EXTRA_EDIT_TYPE. initListener uses that type to choose the title, the
 * protocol label and whether the close button shows, and makes sure a SettingLitepal row exists.
 * Each onResume then posts to the info path for that type and fills either the failure panel or
 * the success panel from the is_examine value. All bound clicks go through onViewClicked, which
 * opens the edit screen or the protocol page, or, for type 11 after a confirm dialog, posts a
 * status change through closeJdCollection that finishes the activity on success.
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

public class CollectionResultCommonActivity extends BaseActivity {
    /**
     * Intent key for the edit type; the same value is forwarded unchanged to
     * PickupCodeCommonEditInfoActivity so the edit screen works on the same type.
     */
    public static final String EXTRA_EDIT_TYPE = "INTENT_KEY_EDIT_TYPE";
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
    public TextView tv_closed_collection;
    /**
     * Reused by every click branch that starts an activity; it only ever holds the most recent
     * intent built.
     */
    private Intent intent;
    /**
     * Set in initListener and read by the tv_right_title click to check the account type.
     */
    private SettingLitepal setting;
    /**
     * Only 10 and 11 have behavior; any other value, including the default 0, leaves title and
     * name unset, makes loadCollectionInfo return without a request and sends no url to the
     * protocol page.
     */
    private int editType;
    /**
     * Prefix for the status text in the success panel; stays null unless the type is 10 or 11.
     */
    private String collectionName;

    /**
     * Posts a status change with the single parameter type=0, behind a progress dialog. A result
     * with isSuccessfully true shows the server message (or a default) and finishes the screen; a
     * null or unsuccessful result, a failure or a cancel shows a message and keeps the screen
     * open.
     */
    private void closeJdCollection() {
        // The same string serves as cache key, path and request id, so these calls must stay in
        // step if the path changes.
        HttpRequest.removeCache("collection/jdChangeStatus");
        showDialog2("\u5173\u95ED\u4E2D...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {

            @Override
            public void onRequestCancelled() {
                dismissProgress();
                showError("\u5DF2\u53D6\u6D88\u4FEE\u6539");
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("\u4FEE\u6539\u5931\u8D25");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // The result can be null, so it is checked before isSuccessfully.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "\u72B6\u6001\u4FEE\u6539\u6210\u529F" : result.getMessage());
                    finish();
                } else {
                    // A null result or an empty server message falls back to the default text.
                    showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "\u4FEE\u6539\u5931\u8D25");
                }
            }

            @Override
            public String convertData(String s) {
                // The response data type is String, so the body is passed through unparsed.
                return s;
            }
        };
        Map<String, Object> map = new HashMap();
        map.put("type", 0);
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/").setPath("collection/jdChangeStatus")
                .addParams(map).post().setRequestId("collection/jdChangeStatus").setLifecycleProvider(this).build()
                .execute(callback);
    }

    /**
     * Picks the info path from editType, posts an empty parameter map to it and, on a usable
     * answer, switches panels by review state. Failure and cancel only close the dialog, so the
     * panels keep whatever state they had.
     */
    private void loadCollectionInfo() {
        // 10 = Kuaishou, 11 = JD
        String path = null;
        if (editType == 10) {
            path = "collection/kuaishouInfo";
        } else if (editType == 11) {
            path = "collection/jdInfo";
        }
        // Types other than 10 and 11 stop here, before any dialog or request.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        HttpRequest.removeCache(path);
        showDialog2("\u83B7\u53D6\u4E2D...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {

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
                // All three levels must be present; otherwise the panels are left untouched.
                if (result != null && result.getData() != null && result.getData().getInfo() != null) {
                    HttpCollectionInfoResult.InfoBean info = result.getData().getInfo();
                    // "0" shows the failure panel with the reason; "2" shows the success panel
                    // with the in-review icon and orange text; "1" shows it with the success icon
                    // and green #5CAF48. Any other value changes nothing.
                    if (info.getIs_examine().equals("0")) {
                        llReviewFail.setVisibility(View.VISIBLE);
                        llReviewSuccess.setVisibility(View.GONE);
                        tvFailReason.setText(info.getReason());
                    } else if (info.getIs_examine().equals("2")) {
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);
                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_shz));
                        tvOpenState.setText(collectionName+"\u5BA1\u6838\u4E2D");
                        tvOpenState.setTextColor(getResources().getColor(R.color.bg_orange));
                        tvStageName.setText(info.getStage_name());
                        tvName.setText(info.getName());
                        tvTell.setText(info.getTell());
                        tvTime.setText(info.getTime());
                        // Joins three parts, e.g. province A, city B, district C gives "A-B-C".
                        tvCityAddress.setText(info.getProvince() + "-" + info.getCity() + "-" + info.getDistrict());
                        tvAddress.setText(info.getAddress());
                    } else if (info.getIs_examine().equals("1")) {
                        llReviewFail.setVisibility(View.GONE);
                        llReviewSuccess.setVisibility(View.VISIBLE);
                        ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_success));
                        tvOpenState.setText(collectionName+"\u5F00\u901A\u6210\u529F");
                        tvOpenState.setTextColor(Color.parseColor("#5CAF48"));
                        tvStageName.setText(info.getStage_name());
                        tvName.setText(info.getName());
                        tvTime.setText(info.getTime());
                        tvTell.setText(info.getTell());
                        // The approved state adds the town as a fourth part when a province is
                        // present, and otherwise falls back to the single city_address string.
                        if (!TextUtils.isEmpty(info.getProvince())) {
                            tvCityAddress.setText(info.getProvince() + "-" + info.getCity() + "-" + info.getDistrict() + "-" + info.getTown());
                        } else {
                            tvCityAddress.setText(info.getCity_address());
                        }
                        tvAddress.setText(info.getAddress());
                    }
                }
            }

            @Override
            public HttpCollectionInfoResult convertData(String json) {
                // An empty body converts to null instead of being parsed; lenient Gson accepts
                // some malformed JSON that strict parsing would reject.
                if (!StringUtils.isEmpty(json)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(json, type);
                }
                return null;
            }
        };
        // No parameters are sent; the request id equals the path.
        Map<String, Object> map = new HashMap();
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/").setPath(path)
                .addParams(map).post().setRequestId(path).setLifecycleProvider(this).build()
                .execute(callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_result3;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Missing extra defaults to 0, which matches neither branch below.
        editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, 0);
        if (editType == 10) {
            collectionName = "快手取件码回传";
            tvTitle.setText("快手开通结果");
            tvLockProtocol.setText("《快手取件码回传协议》");
            tv_closed_collection.setVisibility(View.GONE);
        } else if (editType == 11) {
            collectionName = "京东取件码回传";
            tvTitle.setText("京东开通结果");
            tvLockProtocol.setText("《京东取件码回传协议》");
            // Only type 11 gets the close button; type 10 hides it.
            tv_closed_collection.setVisibility(View.VISIBLE);
            tv_closed_collection.setText("关闭京东取件码回传");
        }
        // Both panels stay hidden until the info request answers.
        llReviewFail.setVisibility(View.GONE);
        llReviewSuccess.setVisibility(View.GONE);
        // Ensures a stored settings row: if none is found a default one is created and saved, and
        // a found row that reports unsaved is saved again.
        setting = LitePal.findFirst(SettingLitepal.class);
        if (setting == null || !setting.isSaved()) {
            if (setting == null)
                setting = new SettingLitepal();
            setting.save();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status after returning from the edit screen.
        loadCollectionInfo();
    }

    @OnClick({R.id.ll_back, R.id.tv_right_title, R.id.tv_look_protocol, R.id.tv_go_modify, R.id.tv_closed_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right_title:
                // Only account type 1 may open the edit screen from the title button; any other
                // type gets an error.
                if (setting.getAccountType() == 1) {
                    intent = new Intent(this, PickupCodeCommonEditInfoActivity.class);
                    // The edit screen is always opened with is_open set to 1 from this screen.
                    intent.putExtra("is_open", 1);
                    intent.putExtra(EXTRA_EDIT_TYPE, editType);
                    startActivity(intent);
                } else {
                    showError("子账号无权进行此操作！");
                }
                break;
            case R.id.tv_look_protocol:
                //协议界面
                RelevantLitepal relevant = LitePal.findFirst(RelevantLitepal.class);
                intent = new Intent(this, FastUrlActivity.class);
                if (10 == editType) {
                    intent.putExtra("url", "https://service.example/Public/help/kuaishou_coll_agree.html");
                } else if (11 == editType) {
                    intent.putExtra("url", "https://service.example/Public/help/jd_coll_agree.html");
                }
                // The page type 2 is sent whatever editType is.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_go_modify:
                intent = new Intent(this, PickupCodeCommonEditInfoActivity.class);
                intent.putExtra("is_open", 1);
                intent.putExtra(EXTRA_EDIT_TYPE, editType);
                startActivity(intent);
                break;
            case R.id.tv_closed_collection:
                // Guard in code as well as in visibility: the close request is only sent for type
                // 11.
                if (11 != editType) {
                    break;
                }
                MessageDialog dialog = new MessageDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // The dialog cannot be dismissed by touch or back; only the confirm listener acts,
                // and the cancel side has no listener.
                dialog.showPlainMessage("\u63D0\u793A",  "是否确认关闭京东取件码回传业务，关闭后数据无法同步到京东App！","取消", "确认", new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        closeJdCollection();
                    }
                }, null, null);
                break;
            default:
                break;
        }
    }
}
