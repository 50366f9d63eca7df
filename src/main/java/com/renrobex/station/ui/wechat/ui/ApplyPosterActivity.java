/*
 * Lets a user send poster requests of two kinds, type 2 and type 1, to a single "user/getBill"
 * endpoint, and shows the state the server reports. onResume queries the current state with type
 * 0. The generate button sends type 2, and the collection button opens a WriteAddressDialog whose
 * confirm sends type 1 with a name, a mobile number and an address. One shared callback reads the
 * returned type to disable and relabel the buttons. When a typed request succeeds without data, it
 * returns RESULT_OK to the caller and closes the screen. The dialog is kept in a field so its
 * confirm handler can dismiss it and onDestroy can cancel it.
 */
package com.renrobex.station.ui.wechat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpBillDataResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.dialog.WriteAddressDialog;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class ApplyPosterActivity extends BaseActivity {
    public final static int REQUEST_CODE = 132;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_free_collection)
    public TextView tvFreeCollection;
    @BindView(R.id.tv_click_generate)
    public TextView tvClickGenerate;

    /**
     * Created anew on each tap of the collection button; the field lets the confirm listener and
     * onDestroy reach the current instance.
     */
    private WriteAddressDialog addressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_poster;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tvTitle.setText("申请二维码海报");
    }

    /**
     * The empty contact strings are never sent, because they are added to the params only when
     * type is 1.
     */
    public void requestBill(int stype, int type) {
        requestBillDetail(stype, type, "", "", "", "");
    }

    public void requestBillDetail(int stype, int type, String name, String mobile, String region, String address) {
        // Clears any cached reply so each call reads fresh state from the server.
        HttpRequest.removeCache("user/getBill");
        // Type 0 (the onResume check) opens no progress dialog, which matches the type != 0 check
        // before dismissProgress in onSucceeded.
        if (type == 1) {
            showDialog2("领取中...", false, false);
        } else if (type == 2) {
            showDialog2("生成中...", false, false);
        }
        ResultCallback2<HttpBillDataResult> resultCallback2 = new ResultCallback2<HttpBillDataResult>(ApplyPosterActivity.this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
                if (!isFinishing()) {
                    showError("已取消");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpBillDataResult> result) {
                // A type 0 call opened no dialog, so there is nothing to dismiss.
                if (type != 0) {
                    dismissProgress();
                }
                if (result != null && result.isSuccessfully()) {
                    HttpBillDataResult data = result.getData();
                    if (data!=null){
                        // Example: "1" disables both buttons and relabels them, while "2" disables
                        // only the generate button and leaves collection enabled. Any other number
                        // leaves both buttons unchanged, and text that is not a number makes
                        // Integer.valueOf throw NumberFormatException.
                        String typeStr = data.getType();
                        if (!TextUtils.isEmpty(typeStr)) {
                            int i = Integer.valueOf(typeStr);
                            if (Integer.valueOf(typeStr) == 1) {
                                tvClickGenerate.setEnabled(false);
                                tvClickGenerate.setText("已生成");
                                tvClickGenerate.setTextColor(getResources().getColor(R.color.color_gray_line));
                                tvFreeCollection.setEnabled(false);
                                tvFreeCollection.setText("已领取");

                            } else if (Integer.valueOf(typeStr) == 2) {

                                tvClickGenerate.setEnabled(false);
                                tvFreeCollection.setEnabled(true);
                                tvClickGenerate.setText("已生成");
                                tvClickGenerate.setTextColor(getResources().getColor(R.color.color_gray_line));
                            } else if (Integer.valueOf(typeStr) == 2) {
                                tvClickGenerate.setEnabled(false);
                                tvFreeCollection.setEnabled(true);
                                tvClickGenerate.setText("已生成");
                                tvClickGenerate.setTextColor(getResources().getColor(R.color.color_gray_line));
                            }
                        }
                    }else{
                        // A successful type 1 or 2 request with no data counts as accepted: the
                        // intent goes back with RESULT_OK and the screen closes. A type 0 check
                        // with no data changes nothing.
                        if (type != 0) {
                            Intent intent = getIntent();
                            if (intent != null) {
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                            showError(StringUtils.isEmpty(result.getMessage()) ? "申请成功" : result.getMessage());
                        }
                    }


                } else {
                    // After an unsuccessful result both buttons are enabled again so the user can
                    // retry.
                    tvClickGenerate.setEnabled(true);
                    tvFreeCollection.setEnabled(true);
                }
            }

            @Override
            public HttpBillDataResult convertData(String data) {
                // An empty body gives null data, which leads to the no-data branch of onSucceeded.
                if (!StringUtils.isEmpty(data)) {
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpBillDataResult.class);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        // Example: the generate tap sends stype 2 and type 2; a confirmed dialog sends stype 2,
        // type 1 and the contact fields; onResume sends only stype 1.
        params.put("stype", stype);
        if (type != 0) {
            params.put("type", type);
        }
        if (type == 1) {
            params.put("name", name);
            params.put("mobile", mobile);
            // Every hyphen is removed from region before address is appended, so region "A-B" with
            // address "C" gives "ABC"; region must not be null here.
            params.put("address",region.replaceAll("-","")+address);
        }
        HttpRequest.Builder builder = new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("user/getBill").addParams(params).post().setRequestId("user/getBill").setLifecycleProvider(this);
        builder.build().execute(resultCallback2);
    }

    /**
     * Static accessor the anonymous confirm listener uses to reach the current dialog through the
     * activity.
     */
    public static WriteAddressDialog getAddressDialog(ApplyPosterActivity activity) {
        return activity.addressDialog;
    }

    @OnClick({R.id.ll_back, R.id.tv_click_generate, R.id.tv_free_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_click_generate:
                requestBill(2, 2);
                break;
            case R.id.tv_free_collection:
                // Each tap builds a new dialog and replaces any earlier one in the field.
                addressDialog = new WriteAddressDialog(ApplyPosterActivity.this);
                addressDialog.setOnConfirmListener(new WriteAddressDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String realName, String mobile, String region, String detailAddress) {
                        requestBillDetail(2, 1, realName, mobile, region, detailAddress);
                        // Dismissing the dialog fires the dismiss listener below, which restores
                        // the window alpha.
                        getAddressDialog(ApplyPosterActivity.this).dismiss();

                    }
                });
                addressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Undoes the 0.5 alpha set on the activity window when the dialog was
                        // opened.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });
                if (!addressDialog.isShowing()) {
                    addressDialog.show();
                }
                // dim the window while the dialog is open
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Only the dismiss listener restores the alpha to 1; cancelling in onDestroy
                // happens as the window goes away.
                params.alpha = 0.5f;
                getWindow().setAttributes(params);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the type 0 state check on every resume, including a return from other screens, so
        // the buttons follow the server's state.
        requestBill(1, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // A dialog that is still showing is cancelled so it is not left on top of a destroyed
        // activity.
        if (addressDialog != null) {
            if (addressDialog.isShowing()) {
                addressDialog.cancel();
            }
            addressDialog = null;
        }
        super.onDestroy();
    }
}
