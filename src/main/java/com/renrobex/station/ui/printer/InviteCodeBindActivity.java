/*
 * Lets the user bind an invite code, or change one already bound, by posting it to the server.
 * initListener reads the current code from the invite_code extra, and initView calls
 * showOldInviteCode, which switches the title, hint and button text to change mode when that code
 * is non-empty. Submitting a non-empty field calls bindInviteCode. On success the field is
 * cleared, the new code becomes the current one and is shown, and RESULT_OK is set while the
 * screen stays open.
 */
package com.renrobex.station.ui.printer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.ui.WebUrlActivity;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.StringUtils;

public class InviteCodeBindActivity extends BaseActivity {
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.ll_old_invite_code)
    public LinearLayout ll_old_invite_code;
    @BindView(R.id.tv_old_invite_code)
    public TextView tv_old_invite_code;
    @BindView(R.id.et_invite_code)
    public EditText et_invite_code;
    @BindView(R.id.tv_submit)
    public TextView tv_submit;
    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;
    /**
     * The code currently bound; null or empty means none, and a successful bind replaces it with
     * the code just sent.
     */
    private String inviteCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_code_bdqsh;
    }

    @Override
    public void initView() {
        showOldInviteCode();
    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initListener() {
        inviteCode = getIntent().getStringExtra("invite_code");

    }

    /**
     * Posts the given code as the code parameter to user/invite behind a blocking progress dialog;
     * the success callback captures the argument and stores it as inviteCode.
     */
    public void bindInviteCode(String bindInviteCode) {
        //移除网络缓存
        HttpRequest.removeCache("user/invite");

        //显示进度
        showDialog2("绑定中，请稍等...", false, false);

        ResultCallback2<String> stringResultCallback2 = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // If the activity is finishing, nothing happens; otherwise the dialog is closed
                // and the user is told the bind was cancelled.
                if (!isFinishing()) {
                    dismissProgress();
                    showError("已取消绑定");
                }
            }

            @Override
            public String convertData(String s) {
                return s;
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                dismissProgress();
                if (StringUtils.isEmpty(errorMsg)) {
                    showError("绑定失败");
                } else {
                    showError(errorMsg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A reply counts as failed when it is null or not flagged as successful; its
                // message is shown if present, otherwise a default text.
                if (result == null || !result.isSuccessfully()) {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ?
                            "绑定失败" : result.getMessage());
                    return;
                }
                showError(StringUtils.isEmpty(result.getMessage()) ? "绑定成功" : result.getMessage());
                // inviteCode is updated before showOldInviteCode so the refreshed panel shows the
                // new code; for example, binding ABC with no starting code turns the screen into
                // change mode showing ABC.
                et_invite_code.setText(null);
                inviteCode = bindInviteCode;
                showOldInviteCode();
                Intent intent = getIntent();
                // The launching intent is returned unchanged with RESULT_OK; the activity does not
                // finish itself.
                if (intent != null) {
                    setResult(RESULT_OK, intent);
                }
            }
        };
        //创建请求数据
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", bindInviteCode);
        new HttpRequest.Builder().setUrl("https://app.example/api/mobile/")
                .setPath("user/invite")
                .addParams(paramsMap)
                .post()
                .setRequestId("user/invite")
                .setLifecycleProvider(this)
                .build()
                .execute(stringResultCallback2);
    }

    private void showOldInviteCode() {
        // Only ever switches into change mode. With an empty code the layout stays as inflated,
        // and nothing here hides the old-code row again.
        if (!TextUtils.isEmpty(inviteCode)) {
            ll_old_invite_code.setVisibility(View.VISIBLE);
            tv_old_invite_code.setText(inviteCode);
            tv_invite_title.setText("修改邀请码：");
            et_invite_code.setHint("请输入您修改后的邀请码");
            tv_submit.setText("修改绑定");
        }
    }

    @OnClick({R.id.ll_back, R.id.rl_help, R.id.tv_submit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_help:
                //邀请码获取教程
                Intent intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "获取邀请码教程");
                intent.putExtra("url", "https://app.example/Public/vues/bdhyqmjc/");
                startActivity(intent);
                break;
            case R.id.tv_submit:
                //校验邀请码
                String code = et_invite_code.getText().toString();
                // Only an empty string is rejected; text made only of spaces is sent as typed.
                if (TextUtils.isEmpty(code)) {
                    showError("请输入要绑定的邀请码");
                } else {
                    //邀请码绑定
                    bindInviteCode(et_invite_code.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
