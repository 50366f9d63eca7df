/*
 * Shows a list of stored parcels decoded from the "json" intent extra and hands the one the user
 * picks back to the launching screen through setResult. initListener does all the setup. It copies
 * any reason list from "data_bean" and parses the parcel list with Gson. If either required input
 * is missing it closes the screen; otherwise it fills PullShowAdapter. Row clicks reach
 * onItemChildClick: one button previews the row's image and the other returns the row. When
 * pullType is 2 and the row's eid matches a reason entry, a non-cancelable reason dialog must be
 * answered first, and its id is added to the result.
 */
package com.renrobex.station.ui.scan.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.PullShowAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ExpressNewResonEntity;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.dialog.NewReasonListDialog;
import com.renrobex.station.ui.dialog.ReasonListDialog;

import app.dialog.ImagePreviewDialog;
import app.log.Logger;
import app.util.CameraUtils2;
import app.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PullShowActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Created in initListener and set to null in onDestroy; the click handler reads rows back from
     * it by adapter position.
     */
    private PullShowAdapter pullAdapter;
    private List<PostStage> postStages;
    private ReasonListDialog reasonDialog;
    private NewReasonListDialog newReasonDialog;
    /**
     * Stays empty unless the "data_bean" extra holds a non-empty list; searched by eid only when
     * pullType is 2.
     */
    private List<ExpressNewResonEntity.ListBean> reasonBeans = new ArrayList<>();
    /**
     * Read from the "pulltype" extra (default 0); only the value 2 turns on the reason lookup when
     * a row is returned.
     */
    private int pullType;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.rv_pullList)
    public RecyclerView rvPullList;

    /**
     * Gives the anonymous reason listener a way to reach the dialog field so it can dismiss it.
     */
    public static NewReasonListDialog getNewReasonDialog(PullShowActivity pullShowActivity) {
        return pullShowActivity.newReasonDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pull_show;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    /**
     * All screen setup happens here because initView and initData are empty; each early finish()
     * leaves the adapter unset.
     */
    @Override
    public void initListener() {
        // Without a "json" extra there is nothing to list, so the screen closes at once.
        if (!getIntent().hasExtra("json")) {
            finish();
            return;
        }
        Serializable reasonSerializable = getIntent().getSerializableExtra("data_bean");
        if (null != reasonSerializable) {
            // The cast relies on the caller having stored a list of reason beans under this key;
            // elements are not checked until they are read.
            List<ExpressNewResonEntity.ListBean> beans = (List<ExpressNewResonEntity.ListBean>) reasonSerializable;
            if (null != beans && beans.size() > 0) {
                reasonBeans.addAll(beans);
            }
        }
        tvTitle.setText("请选择出库");
        String json = getIntent().getStringExtra("json");
        // Lenient mode lets Gson accept loosely formed JSON instead of throwing on it.
        Gson gson = new GsonBuilder().setLenient().create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PostStage objects rather than maps.
        Type type = new TypeToken<ArrayList<PostStage>>() {
        }.getType();

        Logger.log(json);
        postStages = gson.fromJson(json, type);
        // Gson returns null for a null or empty string; that, or an empty array, closes the
        // screen.
        if (null == postStages || postStages.size() == 0) {
            finish();
            return;
        }

        // Note the two different keys: "type" only configures the adapter's display, while
        // "pulltype" controls click handling.
        int type1 = getIntent().getIntExtra("type", 0);
        pullType = getIntent().getIntExtra("pulltype", 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPullList.setLayoutManager(layoutManager);
        pullAdapter = new PullShowAdapter(type1);
        pullAdapter.setOnItemChildClickListener(this);
        rvPullList.setAdapter(pullAdapter);
        pullAdapter.replaceData(postStages);
    }


    /**
     * Previews a remote image, or does nothing for an empty URL. The query from CameraUtils2 is
     * appended after "?", so "x.jpg" becomes "x.jpg?" plus those parameters. The dialog is shown
     * before the URL is set.
     */
    public void showUrlDialog(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(this);
        imagePreviewDialog.show();
        imagePreviewDialog.showImageUrl(url + "?" + CameraUtils2.getQueryParams());
        imagePreviewDialog.setOnDismissListener(dialog -> {
        });
    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pullAdapter = null;
        postStages = null;
    }

    /**
     * Row button handler; position indexes pullAdapter's data, which is the parsed postStages
     * list.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A negative position, such as -1 for a row no longer in the adapter, is ignored.
        if (position < 0) return;
        switch (view.getId()) {
            case R.id.tv_showImg:
                PostStage postStage = pullAdapter.getData().get(position);
                if (postStage != null) {
                    showUrlDialog(postStage.getUrl());
                }
                return;
            case R.id.tv_pull:
                List<PostStage> data = pullAdapter.getData();
                // A row without a yid cannot be returned, so the tap is ignored.
                if (null == data || StringUtils.isEmpty(data.get(position).getYid()))
                    return;
                // Once finish() has been called, further taps cannot set a second result.
                if (!isFinishing()) {
                    PostStage postStageTemp = pullAdapter.getData().get(position);
                    if (pullType == 2) {
                        String eid = data.get(position).getEid();
                        int index = -1;
                        // Linear search for the first reason entry whose eid equals the row's eid;
                        // an empty row eid never matches, so index stays -1.
                        if (null != reasonBeans && reasonBeans.size() > 0) {
                            for (int i = 0; i < reasonBeans.size(); i++) {
                                ExpressNewResonEntity.ListBean bean = reasonBeans.get(i);
                                if (!TextUtils.isEmpty(eid) && eid.equals(bean.getEid())) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (index >= 0) {
                            // The dialog is created once and reused for later taps.
                            if (null == newReasonDialog) {
                                newReasonDialog = new NewReasonListDialog(this);
                            }
                            // If the dialog is already showing, its data is not reset, but the
                            // listener below is still replaced.
                            if (!newReasonDialog.isShowing()) {
                                newReasonDialog.setCanceledOnTouchOutside(false);
                                newReasonDialog.setCancelable(false);
                                newReasonDialog.setReasonData(reasonBeans, index);
                                newReasonDialog.show();
                            }
                            // The listener is replaced on every tap, so it always captures the
                            // current row and position.
                            newReasonDialog.setOnStatusClickListener(new NewReasonListDialog.OnStatusClickListener() {
                                @Override
                                public void onReasonSelected(String queId, String queTitle) {

                                    PullShowActivity.getNewReasonDialog(PullShowActivity.this).dismiss();
                                    // The launching intent is reused as the result, so the caller
                                    // also gets its own original extras back, plus these.
                                    Intent intent = getIntent();
                                    intent.putExtra("stage", (Serializable) postStageTemp);
                                    intent.putExtra("yid", data.get(position).getYid());
                                    intent.putExtra("reason", queId);
                                    intent.putExtra("create_time", data.get(position).getCreate_time());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } else {
                            // No reason entry matches this eid, so the row is returned at once
                            // without a "reason" extra.
                            Intent intent = getIntent();
                            intent.putExtra("stage", (Serializable) postStageTemp);
                            intent.putExtra("yid", data.get(position).getYid());
                            intent.putExtra("create_time", data.get(position).getCreate_time());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("stage", (Serializable) postStageTemp);
                        intent.putExtra("yid", data.get(position).getYid());
                        intent.putExtra("create_time", data.get(position).getCreate_time());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Back and cancel finish without setResult, so the caller receives RESULT_CANCELED.
     */
    @OnClick({R.id.ll_back, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
