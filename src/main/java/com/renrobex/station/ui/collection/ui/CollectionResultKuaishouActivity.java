/*
 * Shows the outcome of a pickup-code return application and links to the screen for editing it. h5
 * hides both result panels, sets the title and protocol labels, and makes sure a SettingLitepal
 * row exists. Each onResume calls loadCollectionInfo, which posts a request and parses the JSON
 * reply with Gson. onSuccess then reads info.is_examine to choose between the failure panel and
 * the success panel and fills it in. Click handling closes the screen, opens the protocol page, or
 * opens PickupCodeKuaishouEditInfoActivity; the right-title path is allowed only when settings
 * reports account type 1.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.RelevantLitepal;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.web.FastUrlActivity;

import g.u.a.m.ApiRequest;
import com.renrobex.station.http.callback.ResultCallback;
import app.util.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

public class CollectionResultKuaishouActivity extends BaseActivity {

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

    /**
     * Set in h5 and read only when the right-title view is clicked, to decide whether this account
     * may edit.
     */
    private SettingLitepal settings;

    private String accountType;
    private Intent pendingIntent;

    @Override
    public int d5() {
        return R.layout.activity_collection_result3;
    }

    @Override
    public void A3() {

    }

    @Override
    public void h5() {
        // Both result panels start hidden, so nothing shows until a response selects one.
        llReviewFail.setVisibility(View.GONE);
        llReviewSuccess.setVisibility(View.GONE);
        tvTitle.setText("快手开通结果");
        tvLockProtocol.setText("《快手取件码回传协议》");
        // LitePal.findFirst returns null when no SettingLitepal row exists. The block below then
        // creates and saves one, and also saves a loaded instance that isSaved reports as unsaved,
        // so settings is never null after h5.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (settings == null) {
                settings = new SettingLitepal();
            }
            settings.save();
        }
    }

    /**
     * Posts to collection/kuaishouInfo with an empty parameter map and fills the panels from the
     * reply. It runs from onResume, so the status is reloaded every time the screen returns to the
     * foreground, for example after the edit screen closes.
     */
    private void loadCollectionInfo() {
        ApiRequest.b("collection/kuaishouInfo");
        L1("获取中...", false, true);
        // n4 is called from onFinish, onError and onSuccess, so it runs on every outcome after L1
        // was called above.
        ResultCallback<HttpCollectionInfoResult> callback = new ResultCallback<HttpCollectionInfoResult>(this) {

            @Override
            public void onFinish() {
                n4();
            }

            @Override
            public void onError(int code, String msg) {
                n4();
            }

            @Override
            public void onSuccess(HttpResult<HttpCollectionInfoResult> xbdHttpResult) {
                n4();
                // Each level of the reply is null-checked. A missing result, data or info returns
                // without touching the panels.
                if (xbdHttpResult != null) {
                    if (xbdHttpResult.getData() != null) {
                        if (xbdHttpResult.getData().getInfo() != null) {
                            HttpCollectionInfoResult.InfoBean info = xbdHttpResult.getData().getInfo();
                            // "0" shows the failure panel with its reason. "2" and "1" both show
                            // the success panel, each with its own icon, status text and colour.
                            // Any other value matches no branch, so the panels keep their
                            // visibility, which is both hidden on the first load.
                            if (info.getIs_examine().equals("0")) {
                                llReviewFail.setVisibility(View.VISIBLE);
                                llReviewSuccess.setVisibility(View.GONE);
                                tvFailReason.setText(info.getReason());
                            } else if (info.getIs_examine().equals("2")) {
                                llReviewFail.setVisibility(View.GONE);
                                llReviewSuccess.setVisibility(View.VISIBLE);
                                ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_shz));
                                tvOpenState.setText("快手取件码回传审核中");
                                tvOpenState.setTextColor(getResources().getColor(R.color.bg_orange));
                                tvStageName.setText(info.getStage_name());
                                tvName.setText(info.getName());
                                tvTell.setText(info.getTell());
                                tvTime.setText(info.getTime());
                                // Joins three address parts: province A, city B and district C
                                // give "A-B-C".
                                tvCityAddress.setText(info.getProvince() + "-" + info.getCity() + "-" + info.getDistrict());
                                tvAddress.setText(info.getAddress());

                            } else if (info.getIs_examine().equals("1")) {
                                llReviewFail.setVisibility(View.GONE);
                                llReviewSuccess.setVisibility(View.VISIBLE);
                                ivOpenLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_bot_status_success));
                                tvOpenState.setText("快手取件码回传开通成功");
                                tvOpenState.setTextColor(Color.parseColor("#5CAF48"));
                                tvStageName.setText(info.getStage_name());
                                tvName.setText(info.getName());
                                tvTime.setText(info.getTime());
                                tvTell.setText(info.getTell());
                                // With a non-empty province the address has four parts, so adding
                                // town D gives "A-B-C-D". With an empty or null province, the
                                // single city_address string is shown instead.
                                if (!TextUtils.isEmpty(info.getProvince())) {
                                    tvCityAddress.setText(info.getProvince() + "-" + info.getCity() + "-" + info.getDistrict() + "-" + info.getTown());
                                } else {
                                    tvCityAddress.setText(info.getCity_address());
                                }
                                tvAddress.setText(info.getAddress());
                            }
                        }
                    }

                }


            }

            @Override
            public HttpCollectionInfoResult parseResponse(String result) {
                // The body is parsed only when StringUtils.i(result) is false; otherwise null is
                // returned. Lenient Gson accepts JSON that strict parsing rejects, such as
                // unquoted names.
                if (!StringUtils.i(result)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, type);
                }
                return null;
            }
        };
        Map<String, Object> map = new HashMap<>();
        ApiRequest request = new ApiRequest.RequestBuilder()
                .setUrl("https://app.example/api/mobile/")
                .setPath("collection/kuaishouInfo")
                .addParams(map)
                .post()
                .setRequestId("collection/kuaishouInfo")
                .setLifecycleProvider(this)
                .build();
        request.execute(callback);
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * The tv_go_modify and tv_right_title cases both open PickupCodeKuaishouEditInfoActivity with
     * is_open set to 1. That screen reads the flag into its open mode and uses it to relabel its
     * submit button.
     */
    @OnClick({R.id.ll_back, R.id.tv_go_modify, R.id.tv_look_protocol, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_go_modify:
                Intent intent = new Intent(this, PickupCodeKuaishouEditInfoActivity.class);
                intent.putExtra("is_open", 1);
                startActivity(intent);
                break;
            case R.id.tv_look_protocol:
                RelevantLitepal relevantLitepal = LitePal.findFirst(RelevantLitepal.class);
                Intent intent2 = new Intent(this, FastUrlActivity.class);
                // The protocol page opens in FastUrlActivity with a fixed url and type 2.
                intent2.putExtra("url", "https://app.example/Public/help/kuaishou_coll_agree.html");
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;

            case R.id.tv_right_title:
                // Only account type 1 may open the edit screen from here; any other value gets a
                // message through P2. settings is dereferenced directly, so this relies on h5
                // having assigned it.
                if (settings.getAccountType() == 1) {
                    Intent intent3 = new Intent(this, PickupCodeKuaishouEditInfoActivity.class);
                    intent3.putExtra("is_open", 1);
                    startActivity(intent3);
                } else {
                    P2("子账号无权进行此操作！");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Binding finds views in the window's decor view, so it has to follow super.onCreate. The
        // @BindView fields stay null until this call.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once at creation refreshes the result after returning from the
        // edit screen.
        loadCollectionInfo();
    }

}
