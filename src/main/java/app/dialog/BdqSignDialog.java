/*
 * Shows a centered dialog three quarters of the screen wide. Its sign button passes the stored uid
 * to the app named by bdqPackage, or opens a download page when that app is not installed. The
 * constructor needs an Activity as its context, onCreate loads the layout and sizes the window,
 * and onClick routes each tap by view id. The JSON launch extra and the analytics event both carry
 * type 3 and a multiple of 2.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.BdqBean;
import com.renrobex.station.bean.litepal.SettingLitepal;

import java.util.HashMap;

import app.util.PermissionChecker;

import org.litepal.LitePal;

/**
 * 签到成功弹窗
 */
public class BdqSignDialog extends Dialog implements View.OnClickListener {
    /**
     * The one package value serves both the install check and the lookup of the launch intent, so
     * the two always refer to the same app.
     */
    private String bdqPackage = "com.biandanquan.bdq";
    private Activity activity;

    public BdqSignDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException. The activity then supplies the package manager, the display width
        // and startActivity.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success2);

        bindViews();
        configureWindow();
    }

    private void bindViews() {
        TextView signBdqBtn = findViewById(R.id.tv_sign_bdq);
        ImageView closeIV = findViewById(R.id.iv_closeWin);
        LinearLayout signLayout = findViewById(R.id.ll_sign);
        TextView contentTV = findViewById(R.id.tv_content);

        // Only these three views get this listener, and onClick handles exactly their ids.
        signLayout.setOnClickListener(this);
        signBdqBtn.setOnClickListener(this);
        closeIV.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The division runs before the multiply. A 1080-pixel display gives 1080 / 4 = 270, then
        // 270 * 3 = 810. A width of 1082 also gives 810, because the remainder is dropped.
        attributes.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sign:
            case R.id.iv_closeWin:
                dismiss();
                break;
            case R.id.tv_sign_bdq:
                SettingLitepal settingLitepal = LitePal.findFirst(SettingLitepal.class);
                // Without a stored settings row there is no uid to send, so the tap does nothing
                // and the dialog stays open.
                if (null == settingLitepal) return;
                if (PermissionChecker.isAppInstalled(activity, bdqPackage)) {
                    // The same multiple goes into the JSON extra and the analytics map, so the two
                    // agree.
                    int multiple = 2;
                    BdqBean entity = new BdqBean(3, settingLitepal.getUid(), multiple);
                    Gson gson = new Gson();

                    Intent intent = activity.getPackageManager()
                            .getLaunchIntentForPackage(bdqPackage);
                    // getLaunchIntentForPackage can return null even for an installed package. In
                    // that case nothing starts, but the log and the analytics event below still
                    // run.
                    if (intent != null) {
                        intent.putExtra("bdq", gson.toJson(entity));
                        // setFlags replaces any flags the launch intent already had with NEW_TASK
                        // alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    // The same JSON as the launch extra, logged under the "bdq" tag.
                    com.orhanobut.logger.Logger.t("bdq").json(gson.toJson(entity));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "3");
                    map.put("uid", settingLitepal.getUid());
                    map.put("multiple", String.valueOf(multiple));
                    MobclickAgent.onEvent(getContext(), "jump_bdq_sign", map);
                } else {
                    // Fallback when the package is absent: the download address goes to whatever
                    // activity handles ACTION_VIEW for that URI.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://download.example/biz/download");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
                // Both branches reach this line, so the dialog closes once the other app or the
                // download page has been asked to open.
                dismiss();
                break;
        }
    }
}
