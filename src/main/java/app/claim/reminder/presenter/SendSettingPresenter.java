/*
 * Edits the stored send settings: a day range from requiresStart to requiresEnd, a send-method
 * index and a message template. initialize must run first: it reads the method names from the
 * view, makes sure a SettingLitepal row exists, writes defaults 1, 3 and 0 when all three values
 * are -1, then fetches user info and loads the settings into text views 0 to 4. The pickers and
 * setTemplet change only the in-memory fields and labels. saveSettings writes everything back,
 * requires a template, and finishes the activity with RESULT_OK.
 */
package app.claim.reminder.presenter;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.dialog.NoticeMethodDialog;
import com.renrobex.station.ui.dialog.TimeOutSelectDialog;

import java.util.List;

import app.ui.sign.view.TextListView;
import app.core.BasePresenter;
import app.countdown.toast.ToastUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.litepal.LitePal;

public class SendSettingPresenter extends BasePresenter<TextListView, LifecycleProvider> {
    /**
     * Working copies of the settings, changed by the pickers and persisted only by saveSettings;
     * sendMethod is an index into methodNames.
     */
    private int requiresStart, requiresEnd, sendMethod;
    private SettingLitepal setting;
    private UserInfoLitepal userInfo;
    private HttpTemplateResult.Templet templet;
    /**
     * Null until initialize fills it from the view, so setSendMethod and loadSettings depend on
     * initialize having run.
     */
    private List<String> methodNames = null;

    public SendSettingPresenter(TextListView textView, LifecycleProvider object) {
        super(textView, object);
    }

    /**
     * The value must be a valid index into methodNames, or get throws.
     */
    private void setSendMethod(int sendMethod) {
        this.sendMethod = sendMethod;
        getView().getTextView(2).setText(methodNames.get(this.sendMethod));
    }

    /**
     * Re-reads the first settings row on each call. The template is stored as a JSON string; a
     * parsed copy is marked type 1 and kept, while an empty string or a null parse result shows
     * the placeholder texts.
     */
    private void loadSettings() {
        setting = LitePal.findFirst(SettingLitepal.class);
        requiresStart = setting.getRequires_start();
        getView().getTextView(0).setText("入库" + requiresStart + "天");

        requiresEnd = setting.getRequires_end();
        getView().getTextView(1).setText("入库" + requiresEnd + "天");

        sendMethod = setting.getSend_method();
        getView().getTextView(2).setText(methodNames.get(sendMethod));

        String type = setting.getSendTemp();
        if (StringUtils.isEmpty(type)) {
            getView().getTextView(3).setText("选择发送模板");
            getView().getTextView(4).setText("请选择发送模板");
        } else {
            HttpTemplateResult.Templet templet = new GsonBuilder().setLenient().create().fromJson(type, HttpTemplateResult.Templet.class);
            if (templet != null) {
                templet.setType(1);
                this.templet = templet;
                getView().getTextView(3).setText(this.templet.getTitle());
                getView().getTextView(4).setText(this.templet.getContent());
            } else {
                getView().getTextView(3).setText("选择发送模板");
                getView().getTextView(4).setText("请选择发送模板");
            }
        }
    }

    /**
     * The fields are copied into a freshly read row before the template check, but without a
     * template the method only shows a toast and returns, so nothing is stored and the activity
     * stays open. saveOrUpdate updates rows matching all four values or inserts a new row if none
     * match.
     */
    public void saveSettings() {
        setting = LitePal.findFirst(SettingLitepal.class);
        setting.setRequires_start(requiresStart);
        setting.setRequires_end(requiresEnd);
        setting.setSend_method(sendMethod);
        if (templet == null) {
            ToastUtils.makeToast(getView().getBaseActivity(), "请选择发送模板！").show();
            return;
        }
        Gson gson = new GsonBuilder().setLenient().create();
        setting.setSendTemp(gson.toJson(templet));
        setting.saveOrUpdate("requires_start = ? and requires_end = ? and send_method = ? and sendTemp = ?", "" + setting.getRequires_start(), "" + setting.getRequires_end(), "" + setting.getSend_method(), setting.getSendTemp());

        Activity activity = getView().getBaseActivity();
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }

    /**
     * The dialog opens at the current end day in mode 1; the listener ignores selections from any
     * other mode.
     */
    public void pickRequiresEnd() {
        TimeOutSelectDialog timeDialog = new TimeOutSelectDialog(getView().getBaseActivity());
        if (!timeDialog.isShowing()) {
            timeDialog.showWithSelection(requiresEnd, 1);
        }
        timeDialog.setOnSettingTimeListener((days, mode) -> {
            if (mode == 1) {
                // the end day must stay after the start day, so shift the range when it does not
                if (days <= requiresStart) {
                    // Example: start 5, pick end 3 gives start 2, end 3; picking end 1 gives start
                    // 1, end 2, so start never drops to 0.
                    if (days == 1) {
                        requiresStart = 1;
                        requiresEnd = 2;
                    } else {
                        requiresStart = days - 1;
                        requiresEnd = days;
                    }
                    Toast toast = ToastUtils.makeToast(getView().getBaseActivity(), "开始时间不能大于结束时间！系统已自动调整");
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } else {
                    requiresEnd = days;
                }
                getView().getTextView(1).setText("入库" + requiresEnd + "天");
                getView().getTextView(0).setText("入库" + requiresStart + "天");
            }
        });
    }

    /**
     * The dialog opens with the current method selected; a choice goes through setSendMethod,
     * which also updates label 2.
     */
    public void pickSendMethod() {
        NoticeMethodDialog methodDialog = new NoticeMethodDialog(getView().getBaseActivity(), sendMethod);
        methodDialog.selectMode(sendMethod);
        methodDialog.setOnMethodClickListener(method -> setSendMethod(method));
    }

    public void pickRequiresStart() {
        TimeOutSelectDialog timeDialog = new TimeOutSelectDialog(getView().getBaseActivity());
        if (!timeDialog.isShowing()) {
            timeDialog.showWithSelection(requiresStart, 0);
        }
        timeDialog.setOnSettingTimeListener((days, mode) -> {
            if (mode == 0) {
                // the start day must stay before the end day, so shift the range when it does not
                if (days >= requiresEnd) {
                    Toast toast = ToastUtils.makeToast(getView().getBaseActivity(), "开始时间不能大于结束时间！系统已自动调整");
                    // Example: end 10, pick start 12 gives start 12, end 13; picking start 30
                    // gives start 29, end 30, so end never goes past 30.
                    if (days == 30) {
                        requiresStart = days - 1;
                        requiresEnd = days;
                    } else {
                        requiresStart = days;
                        requiresEnd = days + 1;
                    }
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } else {
                    requiresStart = days;
                }
                getView().getTextView(0).setText("入库" + requiresStart + "天");
                getView().getTextView(1).setText("入库" + requiresEnd + "天");
            }
        });
    }

    /**
     * Null restores the placeholder texts, and saveSettings then refuses to save.
     */
    public void setTemplet(HttpTemplateResult.Templet templet) {
        this.templet = templet;
        if (this.templet != null) {
            getView().getTextView(3).setText(this.templet.getTitle());
            getView().getTextView(4).setText(this.templet.getContent());
        } else {
            getView().getTextView(3).setText("选择发送模板");
            getView().getTextView(4).setText("请选择发送模板");
        }
    }

    /**
     * Runs only when the host is a BaseActivity; on success it reloads the settings when a user
     * row exists.
     */
    public void loadUserInfo() {
        if (getView().getBaseActivity() == null || !(getView().getBaseActivity() instanceof BaseActivity)) return;

        getView().getBaseActivity().fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(ResultStatus status, Object data, String message) {
                if (ResultStatus.SUCCESS == status) {
                    userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo != null) {
                        loadSettings();
                    }
                }
            }
        });
    }

    public void initialize() {
        // Must come before loadSettings, which looks up labels by send-method index.
        methodNames = (getView()).getItems();

        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        setting = LitePal.findFirst(SettingLitepal.class);
        // A missing row is created and saved asynchronously; values of -1 in all three fields are
        // treated as unset and replaced by the default range 1 to 3 with method 0.
        if (setting == null) {
            setting = new SettingLitepal();
            setting.saveAsync();
        }
        // unset values (-1) get the default range and send method
        if (setting.getRequires_start() == -1 && setting.getRequires_end() == -1 &&
                setting.getSend_method() == -1) {
            setting.setRequires_start(1);
            setting.setRequires_end(3);
            setting.setSend_method(0);

            setting.saveOrUpdate("requires_start = ? and requires_end = ? and send_method=?",
                    "" + setting.getRequires_start(), "" + setting.getRequires_end(),
                    "" + setting.getSend_method());
        }
        // loadSettings runs immediately and again if the user-info fetch succeeds.
        loadUserInfo();
        loadSettings();
    }

}
