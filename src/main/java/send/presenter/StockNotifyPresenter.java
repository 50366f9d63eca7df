/*
 * Drives a parcel-notification screen: it loads the pending list from the server under a
 * SendSearch filter, keeps the chosen SMS, group-call and third-party templates, and submits the
 * send request. initData must run first, because it creates sendSearch, sendResult, the filter
 * lists and the list adapter, and its switchSendMode call starts the first loadSendList. Every
 * filter, tab or search change writes into sendSearch and calls loadSendList again. A successful
 * load copies into the shared sendResult and then refreshes the counts, the courier list and the
 * template rows. Template state lives in smsTemplet, callTemplet, thirdTemplet and doubleTemp, and
 * the view's current index (1, 2 or 3) decides which of them apply. Each request first removes the
 * cache entry for its request id, and onRefresh and onDestroy clear those entries again.
 */
package send.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biandanquan.cardview.CCardView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.ExpressTypeAdapter;
import com.renrobex.station.adapter.FilterSendRecordAdapter;
import com.renrobex.station.adapter.SendNotificationAdApter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.AccountList;
import com.renrobex.station.bean.entity.CustomerBean;
import com.renrobex.station.bean.entity.GridBean;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpSendResult;
import com.renrobex.station.bean.entity.HttpStockManageResult;
import com.renrobex.station.bean.entity.HttpTemplateDetailResult;
import com.renrobex.station.bean.entity.HttpTemplateResult;
import com.renrobex.station.bean.entity.HttpTemplateThirdInfoResult;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.SendSearch;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.dialog.ModifyPutPostDialog;
import com.renrobex.station.ui.dialog.ModifyTempDialog;
import com.renrobex.station.ui.dialog.SendBottomDialog;
import com.renrobex.station.ui.send.ui.NotNotifiedActivity;
import com.renrobex.station.ui.send.ui.StockSettingActivity;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;
import com.renrobex.station.view.FilterPopupWindow;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import app.event.PayloadSlot;
import app.core.BasePresenter;
import app.core.ViewActions;
import app.http.HttpRequest;
import app.net.dispose.RxDisposableManager;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.send.view.StageFullView;
import app.util.AppSettings;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.ParamFilter;
import app.util.PhoneUtils;
import app.util.StringUtils;
import app.util.TempletUtils;
import app.util.ThirdInfoUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.LifecycleProvider;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * The view type gives access to the screen's widgets and dialogs, and the LifecycleProvider model
 * is what getTarget() hands to each HttpRequest.Builder, so requests are tied to the screen's
 * lifecycle.
 */
public class StockNotifyPresenter extends BasePresenter<StageFullView, LifecycleProvider> {
    /**
     * The first SettingLitepal row. initData loads it, creating and saving it when absent, and
     * onResume reloads it. It holds the saved template JSON, the double-template flags, the
     * account type and the chosen search-field index.
     */
    private SettingLitepal settingLitepal;
    private SendNotificationAdApter sendAdapter;
    /**
     * Never changed in this class; sent as no_type with every send request and exposed through
     * getNoType.
     */
    private int noType = 2;
    /**
     * Created once in initData. initSendList hands its list to the adapter, and each successful
     * load goes through copyResult on this same object instead of replacing it.
     */
    private HttpSendResult sendResult;
    /**
     * Courier filter choices whose entry with eid "-1" stands for all couriers. The same list
     * object is given to the express adapter and to the full filter window, so it is always
     * cleared and refilled in place.
     */
    private List<PostExpress> expressList;
    /**
     * accountList is the account filter, with an all-accounts entry of zid "0" at its head;
     * subAccountList keeps the raw sub-account list returned by stage/subList.
     */
    private List<AccountList> accountList, subAccountList;
    /**
     * The five fixed date options built by initTimeList; date type 7 is the custom range that
     * needs startDate and endDate.
     */
    private List<TimeList> timeList;
    private SendBottomDialog sendBottomDialog;
    private HttpTemplateThirdInfoResult.ThirdInfo thirdInfo;
    /**
     * The two first-visit flags make refreshSendTypeUi read the saved double-template settings
     * only on the first visit to index 3 (SMS flag) or index 2 (call flag). Later changes made
     * through the same-or-different popup therefore survive.
     */
    private boolean firstSmsFlag = true;
    private boolean firstCallFlag = true;
    /**
     * Loaded from isSmsDoubleTemp3; it only changes the placeholder wording of the third-party
     * template rows.
     */
    private boolean thirdDoubleTemp;
    private ExpressTypeAdapter expressAdapter;
    private DataTypeAdapter timeAdapter;
    private AccountAdapter accountAdapter;
    private SendSearch sendSearch;          //搜索条件
    private SimpleDateFormat dateFormat;      //日期格式化

    private boolean doubleTemp = false;        //是否双模板发送
    private LinearLayout timeLayout, otherLayout;
    private RecyclerView otherRecycler;
    /**
     * The full filter window, built once by showFilterWindow. Its onDismiss2 callback copies the
     * chosen lists and dates back into this presenter.
     */
    private FilterPopupWindow filterPopupWindow;
    /**
     * Custom-range bounds as yyyy-MM-dd strings. initDates sets them to yesterday and today; after
     * that only the full filter window changes them.
     */
    private String startDate, endDate, today;

    /**
     * Pending template edits as request maps. pushTemplateStack adds one, submitTemplateChange
     * pops one per request, and any failure clears them all.
     */
    private Stack<Map<String, Object>> templetStack;
    private UserInfoLitepal userInfoLitepal;
    private PopupWindow filterPopup;
    /**
     * The status tab currently marked selected, kept so the next tab click can deselect it.
     */
    private LinearLayout statusLayout;
    private PopupWindow samePopup;
    private ModifyTempDialog modifyTempDialog;
    private FilterSendRecordAdapter recordAdapter;
    private PopupWindow recordPopup;

    /**
     * Written from request callbacks as well as from UI handlers; volatile makes a new reference
     * visible across threads. Null means nothing chosen, and the show methods then display
     * placeholder text.
     */
    private volatile HttpTemplateResult.Templet smsTemplet;
    private volatile HttpTemplateResult.Templet callTemplet;
    private volatile HttpTemplateResult.Templet thirdTemplet;
    private volatile HttpTemplateResult.Templet thirdCallTemplet;
    /**
     * The send-type code handed to SendBottomDialog and to the send callback. showSendDialog sets
     * it to 0, 1, 3, 4 or 5 from the current index and switch, and the dialog may overwrite it
     * through onSendTypeSelected.
     */
    private int sendType = 1;


    /**
     * Dispatches clicks on a row's child views by view id. The image goes to deleteStage, the
     * content area to showModifyExpress and the role label to openCustomerModify. The position
     * also indexes sendResult.getList(), because the adapter shows that list.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (R.id.ll_image == id) {
            deleteStage(position);
        } else if (R.id.ll_content == id) {
            showModifyExpress(position);
        } else if (id == R.id.tv_role) {
            openCustomerModify(position);
        }
    }

    /**
     * Stores the template even when it is null, so later refreshes keep showing the placeholder;
     * text views 7 and 8 hold the call template's title and content.
     */
    public void showGroupTemplet(HttpTemplateResult.Templet templet) {
        if (templet != null) {
            callTemplet = templet;
            getView().getTextView(7).setText(templet.getTitle());
            getView().getTextView(8).setText(templet.getContent());
        } else {
            callTemplet = templet;
            // In double-template mode the placeholder asks specifically for a group-call template;
            // otherwise it uses the generic send-template wording.
            if (doubleTemp) {
                getView().getTextView(7).setText("选择群呼模板");
                getView().getTextView(8).setText("请选择群呼模板");
            } else {
                getView().getTextView(7).setText("选择发送模板");
                getView().getTextView(8).setText("请选择发送模板");
            }
        }
    }


    /**
     * 修改模板详情弹框中的短信内容
     *
     * @param s
     * @param content
     */
    public void updateModifyDialogSms(String s, String content) {
        // Forwards only while the edit dialog is showing; a call made at any other time is
        // dropped.
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setSmsSign(s, content);
        }
    }

    /**
     * 刷新短信|呼叫 类型
     */
    public void refreshSendTypeUi() {
        // Index 2 shows the call rows (text views 7 and 8) together with the SMS-on-failure switch
        // row. Index 3 always shows the SMS rows (4 and 5) and adds the call rows only in double
        // mode. Index 1 shows the SMS rows alone.
        if (getView().getCurrentIndex() == 2) {
            getView().getTextView(7).setVisibility(View.VISIBLE);
            getView().getTextView(8).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.VISIBLE);
            // Only on the first visit: the switch takes the saved call-fail-SMS setting and
            // doubleTemp takes the saved call double-template flag.
            if (firstCallFlag && settingLitepal != null) {
                firstCallFlag = false;
                getView().getSwitchButton().setChecked(settingLitepal.isCallFailSms());
                doubleTemp = settingLitepal.isCallDoubleTemp();
            }
            // With the switch on, the footer panel shows, and the SMS rows also appear when
            // doubleTemp is set. With the switch off, both the footer and the SMS rows are hidden.
            if (getView().getSwitchButton().isChecked()) {
                getView().getFooterPanel().setVisibility(View.VISIBLE);
                if (doubleTemp == true) {
                    getView().getTextView(4).setVisibility(View.VISIBLE);
                    getView().getTextView(5).setVisibility(View.VISIBLE);
                } else {
                    getView().getTextView(4).setVisibility(View.GONE);
                    getView().getTextView(5).setVisibility(View.GONE);
                }
            } else {
                getView().getFooterPanel().setVisibility(View.GONE);
                getView().getTextView(4).setVisibility(View.GONE);
                getView().getTextView(5).setVisibility(View.GONE);
            }

        } else if (getView().getCurrentIndex() == 3) {
            getView().getTextView(4).setVisibility(View.VISIBLE);
            getView().getTextView(5).setVisibility(View.VISIBLE);
            // The saved SMS double-template flag is read only on the first visit to index 3, and
            // only when settings were loaded.
            if (firstSmsFlag) {
                firstSmsFlag = false;
                if (settingLitepal != null) {
                    doubleTemp = settingLitepal.isSmsDoubleTemp();
                }
            }
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getFooterPanel().setVisibility(View.VISIBLE);
            if (doubleTemp == true) {
                getView().getTextView(7).setVisibility(View.VISIBLE);
                getView().getTextView(8).setVisibility(View.VISIBLE);
            } else {
                getView().getTextView(7).setVisibility(View.GONE);
                getView().getTextView(8).setVisibility(View.GONE);
            }

        } else if (getView().getCurrentIndex() == 1) {
            getView().getTextView(4).setVisibility(View.VISIBLE);
            getView().getTextView(5).setVisibility(View.VISIBLE);
            ((View) getView().getSwitchButton().getParent()).setVisibility(View.GONE);
            getView().getFooterPanel().setVisibility(View.GONE);
            getView().getTextView(7).setVisibility(View.GONE);
            getView().getTextView(8).setVisibility(View.GONE);
        }
        // Runs after the visibility changes so the texts and placeholders match the doubleTemp
        // value that may have just changed.
        refreshTemplateUi();
    }

    /**
     * 修改模板详情弹框中的第二条内容
     *
     * @param s
     * @param content
     */
    public void updateModifyDialogThird(String s, String content) {
        // Same guard as the SMS variant: the text reaches the dialog only while it is showing.
        if (modifyTempDialog != null && modifyTempDialog.isShowing()) {
            modifyTempDialog.setCallSign(s, content);
        }
    }

    /**
     * 显示短信模板
     *
     * @param templet
     */
    public void showSmsTemplet(HttpTemplateResult.Templet templet) {
        // Fills text views 4 and 5. A null template also clears smsTemplet, which the send and
        // edit checks then treat as not chosen.
        if (templet != null) {
            smsTemplet = templet;
            getView().getTextView(4).setText(templet.getTitle());
            getView().getTextView(5).setText(templet.getContent());
        } else {
            smsTemplet = templet;
            // The specific SMS wording appears only in double mode on index 2 or 3. For example,
            // index 1 always shows the generic send-template text, even with doubleTemp set.
            if (doubleTemp && (getView().getCurrentIndex() == 3 || getView().getCurrentIndex() == 2)) {
                getView().getTextView(4).setText("选择短信模板");
                getView().getTextView(5).setText("请选择短信模板");
            } else {
                getView().getTextView(4).setText("选择发送模板");
                getView().getTextView(5).setText("请选择发送模板");
            }
        }
    }

    /**
     * 显示三方短信模板
     *
     * @param templet
     */
    public void showThirdSmsTemplet(HttpTemplateResult.Templet templet) {
        // Uses the same rows 4 and 5 as showSmsTemplet. refreshTemplateUi picks one of the two
        // from is_third, so only one of them is shown at a time.
        if (templet != null) {
            thirdTemplet = templet;
            getView().getTextView(4).setText(templet.getTitle());
            getView().getTextView(5).setText(templet.getContent());
        } else {
            thirdTemplet = templet;
            // Same wording rule as for SMS, keyed on thirdDoubleTemp instead of doubleTemp.
            if (thirdDoubleTemp && (getView().getCurrentIndex() == 3 || getView().getCurrentIndex() == 2)) {
                getView().getTextView(4).setText("选择三方短信模板");
                getView().getTextView(5).setText("请选择三方短信模板");
            } else {
                getView().getTextView(4).setText("选择三方发送模板");
                getView().getTextView(5).setText("请选择三方发送模板");
            }
        }
    }

    /**
     * 刷新模板显示
     */
    public void refreshTemplateUi() {
        // Pushes the stored templates into whichever rows the current index uses. On index 2 the
        // SMS rows are filled only when the switch is on and doubleTemp is set, which matches the
        // visibility set by refreshSendTypeUi.
        if (getView().getCurrentIndex() == 2) {
            showGroupTemplet(callTemplet);
            if (getView().getSwitchButton().isChecked() && doubleTemp) {
                showSmsTemplet(smsTemplet);
            }
        } else if (getView().getCurrentIndex() == 3) {
            showSmsTemplet(smsTemplet);
            if (doubleTemp) {
                showGroupTemplet(callTemplet);
            }
        } else if (getView().getCurrentIndex() == 1) {
            // An is_third of "0" means normal sending; any other value shows the third-party
            // template. sendSearch must already exist, which initData ensures.
            if (sendSearch.getIs_third().equals("0")) {
                showSmsTemplet(smsTemplet);
            } else {
                showThirdSmsTemplet(thirdTemplet);
            }
        }
    }

    /**
     * Returns early when the screen is gone. Both tab titles are reset to their bare text before
     * the counts are applied, so a suffix appears only for positive totals: a normal_total_unsend
     * of 12 gives "普通发送 12", while 0 leaves the bare text.
     */
    public void refreshCounts() {
        if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
        getView().getSubtitleView().setText("普通发送");
        getView().getTitleView().setText("三方代发");
        HttpSendResult.SendInfo sendInfo = sendResult.getCount();
        if (sendInfo != null) {
            getView().getTextView(0).setText(sendInfo.getUnsend_num() + "");
            getView().getTextView(1).setText(sendInfo.getSend_num() + "");
            getView().getTextView(2).setText(sendInfo.getNosend_num() + "");
            getView().getTextView(3).setText(sendInfo.getYunsend_num() + "");
            if (sendInfo.getNormal_total_unsend() > 0) {
                getView().getSubtitleView().setText("普通发送 " + sendInfo.getNormal_total_unsend());
            }
            if (sendInfo.getThird_total_unsend() > 0) {
                getView().getTitleView().setText("三方代发 " + sendInfo.getThird_total_unsend());
            }
        } else {
            getView().getTextView(0).setText("*");
            getView().getTextView(1).setText("*");
            getView().getTextView(2).setText("*");
            getView().getTextView(3).setText("*");
        }
    }

    /**
     * A null argument is ignored and the previous third-party info is kept.
     */
    public void setThirdInfo(HttpTemplateThirdInfoResult.ThirdInfo info) {
        if (info != null) {
            thirdInfo = info;
        }
    }

    /**
     * Rebuilds the courier choices from the last result's express list. The same list object is
     * reused, so the adapter and the filter window holding it see the new contents.
     */
    public void loadExpressList() {
        if (expressList == null) {
            expressList = new ArrayList<>();
        } else {
            expressList.clear();
        }

        if (sendResult != null && sendResult.getExpress() != null) {
            expressList.addAll(sendResult.getExpress());
        }

        int size = expressList.size();
        boolean hasDefaultExpress = false;
        // hasDefaultExpress becomes true when the list's first element already carries eid "-1";
        // an empty list leaves it false.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(expressList.get(0).getEid(), "-1")) {
                hasDefaultExpress = true;
                break;
            }
        }

        // Puts an all-couriers entry with eid "-1" at the head, so the filter always offers a way
        // back to no courier filter.
        if (!hasDefaultExpress) {
            PostExpress postExpress = new PostExpress();
            postExpress.setEid("-1");
            postExpress.setName("全部快递");
            postExpress.setSelected(true);
            expressList.add(0, postExpress);
        }
        int checkIndex = -1;
        size = expressList.size();
        // Clears every selection, including the entry just inserted, so that only the entry
        // matching the current search ends up selected.
        for (int i = 0; i < expressList.size(); i++) {
            expressList.get(i).setSelected(false);
        }
        // The first entry whose eid equals sendSearch's eid is selected and its index recorded.
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(sendSearch.getEid(), expressList.get(i).getEid())) {
                expressList.get(i).setSelected(true);
                checkIndex = i;
                break;
            }
        }

        // When the searched courier is not among the returned couriers, an entry built from
        // sendSearch's eid and ename is appended and selected, so the active filter stays visible.
        if (checkIndex < 0) {
            PostExpress postExpress = new PostExpress();
            postExpress.setEid(sendSearch.getEid());
            postExpress.setName(sendSearch.getEname());
            postExpress.setSelected(true);
            expressList.add(postExpress);
            expressList.size();
        }

    }


    /**
     * Sets the activity window's alpha, where 0.5 dims the screen behind a popup and 1.0 restores
     * it. Does nothing when the view is detached.
     */
    public void setWindowAlpha(float alpha) {
        if (getView() == null) return;
        Activity ctx = getView().getActivity();
        WindowManager.LayoutParams attributes = ctx.getWindow().getAttributes();
        attributes.alpha = alpha;
        ctx.getWindow().setAttributes(attributes);
    }

    /**
     * 选择 普通发送|三方代发
     *
     * @param compoundButton
     */
    public void onSendTypeChanged(CompoundButton compoundButton) {
        // The ordinary radio button switches to normal sending and the tripartite button to
        // third-party sending; any other id is ignored.
        int id = compoundButton.getId();
        if (id == R.id.rb_ordinary) {
            switchSendMode(false);
        } else if (id == R.id.rb_tripartite) {
            switchSendMode(true);
        }
    }

    /**
     * 选择 普通发送|三方代发
     * @param isThird
     */
    public void switchSendMode(boolean isThird){
        // Writes is_third as "1" or "0". loadSendList sends this value, and refreshTemplateUi,
        // showSendDialog and sendNotifications read it back. The method ends by reloading the
        // list.
        Resources resources = getView().getActivity().getResources();
        if (isThird) {
            sendSearch.setIs_third("1");
            getView().getTitleView().setText("三方代发");
            getView().getSubtitleView().setTextColor(resources.getColor(R.color.default_new));
            getView().getTitleView().setTextColor(resources.getColor(R.color.blue_new));
            // Third-party mode offers only the first radio button, which is hidden-proof and
            // checked here.
            getView().getRadioButton(1).setVisibility(View.GONE);
            getView().getRadioButton(2).setVisibility(View.GONE);
            getView().getRadioButton(0).setChecked(true);
            getView().getIconView().setImageResource(R.drawable.ic_tripartite_temp);
        } else {
            sendSearch.setIs_third("0");
            getView().getSubtitleView().setText("普通发送");
            getView().getSubtitleView().setTextColor(resources.getColor(R.color.blue_new));
            getView().getTitleView().setTextColor(resources.getColor(R.color.default_new));
            getView().getRadioButton(1).setVisibility(View.VISIBLE);
            getView().getRadioButton(2).setVisibility(View.VISIBLE);
            // This local variable shadows the sendType field. The saved type maps to buttons as
            // follows: 1 or any unknown value checks button 0, 2 checks button 2, 3 checks button
            // 1, and a non-positive value is treated as 1.
            int sendType = AppSettings.getSendType();
            if (sendType <= 0) {
                sendType = 1;
            }
            switch (sendType) {
                case 1:
                default:
                    getView().getRadioButton(0).setChecked(true);
                    break;
                case 2:
                    getView().getRadioButton(2).setChecked(true);
                    break;
                case 3:
                    getView().getRadioButton(1).setChecked(true);
                    break;
            }
            getView().getIconView().setImageResource(R.drawable.icon_modify_temp);
        }

        // Reloads because is_third is part of the list request.
        loadSendList();
    }

    /**
     * 切换状态
     */
    public void onStatusTabClick(View view) {
        // Only one status tab is selected at a time. The new status comes from the tab's tag
        // string, and Integer.valueOf throws NumberFormatException when that tag is not numeric.
        if (statusLayout != null) {
            statusLayout.setSelected(false);
        }
        statusLayout = (LinearLayout) view;
        statusLayout.setSelected(true);
        sendSearch.setStatus(Integer.valueOf(statusLayout.getTag().toString()));
        loadSendList();
    }

    /**
     * 搜索框输入完成事件
     *
     * @param text
     */
    public void onSearchComplete(String text) {
        // The shelf field (index 1) and the item-number field (index 2) search at any length. The
        // phone field (0) and the waybill field (3) search only when the text is blank, which
        // resets the search, or exactly four characters long. For example, "123" typed in the
        // phone field does nothing, while "1234" triggers a search.
        int index = getCheckedIndex();
        if (index != 0 && index != 3) {
            setSearchField(text, index);
            loadSendList();
        } else if (StringUtils.isBlank(text) || text.length() == 4) {
            // 手机号和运单号按后四位查询
            setSearchField(text, index);
            loadSendList();
        }
    }


    /**
     * 修改快递信息
     *
     * @param index
     */
    public void showModifyExpress(int index) {
        // Opens the edit dialog only for an index inside the current list. On submit, the edited
        // stage goes to editStageInfo with overRefuse set to false.
        if (sendResult != null && sendResult.getList() != null && sendResult.getList().size() > index) {
            ModifyPutPostDialog dialog = new ModifyPutPostDialog(getView().getActivity(), 1);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog.bindStage("快递修改提醒", sendResult.getList().get(index), new ModifyPutPostDialog.StageSubmitListener() {
                @Override
                public void onSubmit(PostStage postStage) {
                    editStageInfo(postStage, false);
                }
            });
        }

    }

    /**
     * 查询模板状态
     *
     * @param smsTemp
     * @param callTemp
     */
    public void queryTemplateStatus(String smsTemp, String callTemp) {
        // Skips the request when the SMS, call and third-party template ids are all empty.
        if (TextUtils.isEmpty(smsTemp) && TextUtils.isEmpty(callTemp) && TextUtils.isEmpty(TempletUtils.getTemplateId(thirdTemplet))) {
            return;
        }
        // Each request here first drops its cache entry by request id; onRefresh and onDestroy
        // drop the same ids.
        HttpRequest.removeCache("template/status");
        getView().showDialog2("加载中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                if (StringUtils.isBlank(failedMessage)) {
                    return;
                }
                getView().showError(failedMessage);
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                getView().dismissProgress();
                // Only a successful, non-blank body is parsed. Any other outcome leaves the
                // templates unchanged, apart from the progress dialog being closed.
                if (data != null && data.isSuccessfully() && !StringUtils.isBlank(data.getData())) {
                    try {
                        JsonFieldReader reader = new JsonFieldReader(data.getData());
                        boolean smsChange = false;
                        boolean callChange = false;

                        // Both state keys must be present. A state of 0 means the template no
                        // longer applies, so its field is cleared. For example, sms_state 0 with
                        // call_state 1 nulls smsTemplet, and the refresh then shows the SMS
                        // placeholder.
                        if (reader.has("sms_state") && reader.has("call_state")) {
                            smsChange = reader.getInt("sms_state") != 0;
                            callChange = reader.getInt("call_state") != 0;
                            if (!smsChange) smsTemplet = null;
                            if (!callChange) callTemplet = null;
                            if (!smsChange || !callChange) refreshSendTypeUi();
                        }
                        // A zero third_state, as judged by TempletUtils.isNonZero, clears
                        // thirdTemplet and saves an empty smsTemp3, so loadTemplateSettings will
                        // not restore that template next time.
                        if (reader.has("third_state") && !TempletUtils.isNonZero(reader.getInt("third_state"))) {
                            thirdTemplet = null;
                            if (settingLitepal != null) {
                                settingLitepal.setSmsTemp3("");
                                settingLitepal.update(settingLitepal.getBaseId());
                            }
                            refreshSendTypeUi();
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and the templates keep their current
                        // values.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> paramsMap = new HashMap<>();
        // Null ids are sent as empty strings so that every key is present in the request.
        paramsMap.put("sms_temp", smsTemp == null ? "" : smsTemp);
        paramsMap.put("call_temp", callTemp == null ? "" : callTemp);
        paramsMap.put("third_temp", TempletUtils.getTemplateId(thirdTemplet));
        resultCallback.setParams(paramsMap);

        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("template/status")
                .addParams(paramsMap)
                .post()
                .setRequestId("template/status")
                .setLifecycleProvider(getTarget())
                .build().execute(resultCallback);
    }

    /**
     * 修改模板发送
     */
    public void submitTemplateChange() {
        // An empty or null stack is normalised to null and nothing is sent.
        if (templetStack == null || templetStack.isEmpty()) {
            clearTemplateStack();
            return;
        }
        HttpRequest.removeCache("template/tempChange");
        // pop takes the most recently pushed map. That same map becomes both the callback's params
        // and the request's params, and its "title", "isSms" and "isCall" keys are read back
        // below.
        Map<String, Object> paramsMap = templetStack.pop();
        getView().showDialog2("提交中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                clearTemplateStack();
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                clearTemplateStack();
                if (StringUtils.isBlank(failedMessage)) {
                    getView().showError("修改失败");
                } else {
                    getView().showError(failedMessage);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                // Any failure path calls clearTemplateStack, so the pending edits that remain are
                // discarded rather than sent later.
                if (data == null || StringUtils.isBlank(data.getData())) {
                    clearTemplateStack();
                    getView().dismissProgress();
                    getView().showError(data == null || StringUtils.isBlank(data.getMessage()) ? "修改失败" : data.getMessage());
                } else {
                    try {
                        JSONObject json = new JSONObject(data.getData());
                        int type = getView().getCurrentIndex();
                        // The reply must contain tid and content; num is read with getInt, which
                        // throws a JSONException caught below when it is absent.
                        if (!json.has("tid") || !json.has("content")) {
                            clearTemplateStack();
                            getView().showError("修改失败");
                            getView().dismissProgress();
                            return;
                        }
                        // Only the presence of "isSms" or "isCall" in the popped map matters. It
                        // picks whether the edit replaces the SMS template or the call template.
                        if(paramsMap.containsKey("isSms")) {
                            // Condition for updating both rows: double mode on index 3, or on
                            // index 2 with the switch on, with a call template whose tid equals
                            // the SMS template's. When both share one tid, the edited content goes
                            // into the call row as well so the two stay in step.
                            if ((type == 3 || (type == 2 && getView().getSwitchButton().isChecked())) && doubleTemp && callTemplet != null
                                    && !StringUtils.isBlank(callTemplet.getTid())
                                    && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                // 群呼模板与短信模板相同时，群呼模板一并更新
                                HttpTemplateResult.Templet templet = new HttpTemplateResult.Templet();
                                templet.setTid(json.getString("tid"));
                                templet.setContent(json.getString("content"));
                                templet.setNum(json.getInt("num"));
                                templet.setTitle(paramsMap.get("title").toString());
                                templet.setType(2);
                                showGroupTemplet(templet);
                            }
                            // The edited template replaces the SMS template with type 1, carrying
                            // the tid returned by the server and the title from the submitted map.
                            HttpTemplateResult.Templet templet = new HttpTemplateResult.Templet();
                            templet.setTid(json.getString("tid"));
                            templet.setContent(json.getString("content"));
                            templet.setNum(json.getInt("num"));
                            templet.setTitle(paramsMap.get("title").toString());
                            templet.setType(1);
                            showSmsTemplet(templet);
                        } else if(paramsMap.containsKey("isCall")) {
                            if ((type == 3 || (type == 2 && getView().getSwitchButton().isChecked())) && doubleTemp && callTemplet != null
                                    && !StringUtils.isBlank(callTemplet.getTid())
                                    && StringUtils.isEqual(callTemplet.getTid(), smsTemplet.getTid())) {
                                // 群呼模板与短信模板相同时，短信模板一并更新
                                HttpTemplateResult.Templet templet = new HttpTemplateResult.Templet();
                                templet.setTid(json.getString("tid"));
                                templet.setContent(json.getString("content"));
                                templet.setNum(json.getInt("num"));
                                templet.setTitle(paramsMap.get("title").toString());
                                templet.setType(1);
                                showSmsTemplet(templet);
                            }
                            HttpTemplateResult.Templet templet = new HttpTemplateResult.Templet();
                            templet.setTid(json.getString("tid"));
                            templet.setContent(json.getString("content"));
                            templet.setNum(json.getInt("num"));
                            templet.setTitle(paramsMap.get("title").toString());
                            templet.setType(2);
                            showGroupTemplet(templet);
                        }
                        getView().dismissProgress();
                        // The success text goes through showError, the same message call used for
                        // errors.
                        getView().showError(StringUtils.isBlank(data.getMessage()) ? "修改成功" : data.getMessage());
                    } catch (org.json.JSONException e) {
                        clearTemplateStack();
                        getView().showError("修改失败");
                        getView().dismissProgress();
                    }
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (templetStack != null && !templetStack.isEmpty()) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PayloadSlot(2, Integer.valueOf(1)));
                }
            }
        };
        // The callback also receives the params, the same as in the other requests here.
        resultCallback.setParams(paramsMap);
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("template/tempChange")
                .addParams(paramsMap)
                .post()
                .setRequestId("template/tempChange")
                .setLifecycleProvider(getTarget())
                .build().execute(resultCallback);
    }

    /**
     * Clears the list in place so the adapter sees an empty list. The label then ends in (0), and
     * refreshCounts shows asterisks because the count was set to null.
     */
    public void clearSendResult() {
        if (sendResult != null && sendResult.getList() != null) {
            // 清除
            sendResult.setCount(null);
            sendResult.getList().clear();
            sendAdapter.notifyDataSetChanged();
            if (sendResult != null && sendResult.getList() != null) {
                getView().getTextView(6).setText("全选(" + sendResult.getList().size() + ")");
            } else {
                getView().getTextView(6).setText("立即发送(0)");
            }

        }
        refreshCounts();
    }

    /**
     * 清空待提交的模板修改
     */
    public void clearTemplateStack() {
        // Leaves the field null; pushTemplateStack creates a new stack on the next push.
        if (templetStack != null) {
            templetStack.clear();
        }
        templetStack = null;
    }

    /**
     * 刷新
     */
    public void refreshSendList() {
        // Only notifies when the list has rows; an empty or missing list is left untouched.
        if (sendResult == null || sendResult.getList() == null || sendResult.getList().size() <= 0) {
            return;
        }
        if (sendAdapter != null) {
            sendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询类型选中
     *
     * @param postion
     */
    public void selectNotifyIndex(int postion) {
        // Exactly one entry ends up checked. An out-of-range position leaves none checked, and
        // getCheckedIndex then falls back to 0.
        for(int i=0;i<gridBeans.size();i++){
            if(i==postion){
                gridBeans.get(i).setCheck(true);
            }else{
                gridBeans.get(i).setCheck(false);
            }
        }
    }

    /**
     * The search-field choices built in initData from the view's titles. A position here is the
     * index used by setSearchField and updateSearchHint, and the same list is shown by
     * recordAdapter.
     */
    private ArrayList<GridBean> gridBeans;

    /**
     *  检查时间是否合法
     * @param start  开始日期
     * @param end  截止日期
     * @return
     */
    public boolean checkDateRange(String start, String end) {
        // A parse failure leaves the dates null and produces the empty-time toast instead of an
        // exception. Both dates must fall in the same calendar month: a range from the 30th to the
        // 2nd of the next month is refused even though it spans only a few days, while the 1st to
        // the 31st of one month passes.
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = dateFormat.parse(start);
            endTime = dateFormat.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (startTime != null && endTime != null) {
            if (startTime.getTime() > endTime.getTime()) {
                getView().showToast("起始日期不能大于截止日期，请更改起始日期或截止日期");
                return false;
            } else {
                int startMonth = getYearMonth(startTime);
                if (startMonth != getYearMonth(endTime)) {
                    getView().showToast("查询跨度不能超过一个月，请更改起始日期或截止日期");
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            getView().showToast("时间不能为空");
            return false;
        }
    }

    /**
     * 打开客户的修改界面
     *
     * @param index
     */
    public void openCustomerModify(int index) {
        // Opens the customer editor for a row with a valid mobile number, with result code 23 and
        // the row position in "pos". Rows with invalid numbers are ignored silently.
        if (sendResult != null && sendResult.getList() != null && sendResult.getList().size() > index) {
            PostStage stage = sendResult.getList().get(index);
            if (!PhoneUtils.isMobile(stage.getMobile())) {
                return;
            }
            Intent intent = new Intent(getView().getActivity(), CustomerModifyActivity.class);
            intent.putExtra("notify", true);
            intent.putExtra("pos", index);
            intent.putExtra("mobile", stage.getMobile());
            if (stage.getRole() != null) {
                // The nickname is sent only alongside a cid and the group name only alongside a
                // gid, so the receiving screen never gets a name without its id.
                if (!StringUtils.isBlank(stage.getRole().getCid())) {
                    intent.putExtra("cid", stage.getRole().getCid());
                    if (!StringUtils.isBlank(stage.getRole().getNick_name())) {
                        intent.putExtra("nickName", stage.getRole().getNick_name());
                    }
                }

                if (!StringUtils.isBlank(stage.getRole().getGid())) {
                    intent.putExtra("gid", stage.getRole().getGid());
                    if (!StringUtils.isBlank(stage.getRole().getGroup_name())) {
                        intent.putExtra("group_name", stage.getRole().getGroup_name());
                    }
                }

                if (!StringUtils.isBlank(stage.getRole().getRemark())) {
                    intent.putExtra("remark", stage.getRole().getRemark());
                }

                // localId is added only for a role already stored by LitePal, that is, when
                // isSaved() is true.
                if (stage.getRole().isSaved()) {
                    intent.putExtra("localId", stage.getRole().getBaseId());
                }
            }
            getView().getActivity().startActivityForResult(intent, 23);

        }

    }


    /**
     * 修改快递
     *
     * @param stage
     * @param overRefuse
     */
    public void editStageInfo(PostStage stage, boolean overRefuse) {
        // Sends the edited stage to stage/editInfo. StageModifyCallback receives the presenter,
        // the activity and the edited stage and handles the reply.
        HttpRequest.removeCache("stage/editInfo");
        getView().showDialog2("修改中...", false, false);
        ResultCallback2<HttpStageResult<PostStage>> resultCallback = new StageModifyCallback(this, getView().getActivity(), stage);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("yid", stage.getYid());
        // type is always 2 here, and the overRefuse flag is sent as 1 or 0.
        paramsMap.put("type", 2);
        paramsMap.put("mobile", stage.getMobile());
        paramsMap.put("mtype", stage.getMtype());
        paramsMap.put("strack", stage.getStrack());
        paramsMap.put("strano", stage.getStrano());
        paramsMap.put("eid", stage.getEid());
        paramsMap.put("ticket_no", stage.getTicket_no());
        paramsMap.put("over_refuse", overRefuse ? 1 : 0);
        HttpRequest request = (new HttpRequest.Builder()).setUrl("https://station.example/api/mobile/").setPath("stage/editInfo")
                .addParams(paramsMap).post().setRequestId("stage/editInfo").setLifecycleProvider(this.getTarget()).build();
        request.execute(resultCallback);
    }

    /**
     * Only stores the view and the model; initData must be called before the other methods,
     * because it creates sendSearch, sendResult and the lists.
     */
    public StockNotifyPresenter(StageFullView view, LifecycleProvider model) {
        super(view, model);
    }

    public void initData(){
        // Makes sure a saved settings row exists, so the later update calls that use getBaseId
        // have a valid id.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }

        String[] array = getView().getTitles();
        gridBeans =new ArrayList<>();
        // Each view title becomes one search-field choice. The one whose position equals the saved
        // send-notification index starts checked.
        for(int i=0;i<array.length;i++){
            GridBean gridBean = new GridBean();
            gridBean.setTitle(array[i]);
            if(settingLitepal.getSendNotificationIndex2()==i){
                //默认
                gridBean.setCheck(true);
            }else{
                gridBean.setCheck(false);
            }
            gridBeans.add(gridBean);
        }
        // Must come after gridBeans is built, because it reads the checked entry's title.
        updateSearchHint(getCheckedIndex());

        subAccountList = new ArrayList<>();
        sendSearch = new SendSearch();
        sendResult = new HttpSendResult();
        accountList = new ArrayList<>();
        expressList = new ArrayList<>();
        // A placeholder courier entry with eid "-1" stands until the first result arrives;
        // loadExpressList then rebuilds the list.
        expressList.add(new PostExpress("-1", "快递公司"));

        // initDates creates dateFormat, which checkDateRange and formatDateRange depend on, so it
        // must run before any filtering.
        initDates();
        initTimeList();
        // The first time option, with date type 5, is the default filter.
        timeList.get(0).setCheck(true);
        sendSearch.setDate_type(timeList.get(0).getDate_type());
        //初始化账号列表
        loadSubAccounts();
        // The adapter must exist before switchSendMode, because its loadSendList callback calls
        // notifyDataSetChanged on it.
        initSendList();
        bindListeners();
        // Only account type 1 uses the account filter, so for every other type the footer layout
        // is hidden.
        if(settingLitepal.getAccountType()!=1){
            //隐藏账号
            getView().getFooterLayout().setVisibility(View.GONE);
        }
        //设置为普通发送模式
        switchSendMode(false);
        // 三方代签信息
        String info3 = AppSettings.getTempThirdInfo();
        // The saved third-party info is a JSON string parsed with a lenient Gson. The title label
        // shows its title, or its third address when the title is empty.
        if(!TextUtils.isEmpty(info3)){
            Gson gson1 = new GsonBuilder().setLenient().create();
            thirdInfo = gson1.fromJson(info3, HttpTemplateThirdInfoResult.ThirdInfo.class);
            String shownTitle = "";
            if(TextUtils.isEmpty(thirdInfo.getTitle())){
                shownTitle =  thirdInfo.getThird_address();
            }else{
                shownTitle =  thirdInfo.getTitle();
            }
            getView().getTitleView2().setText(shownTitle);
        }
    }

    /**
     * Returns the first checked position, or 0 when none is checked.
     */
    public int getCheckedIndex(){
        for(int i=0;i<gridBeans.size();i++){
            if(gridBeans.get(i).isCheck()){
                return i;
            }
        }
        return 0;
    }

    /**
     * Index 0 asks for the last four digits of a phone number, 1 for a full shelf number, 2 for a
     * full item number and 3 for the last four digits of a waybill; any higher index gets a
     * generic hint. The count view also shows the chosen title.
     */
    public void updateSearchHint(int index){
        //设置类型
        getView().getCountView().setText(gridBeans.get(index).getTitle());
        switch (index){
            case 0:
                getView().getInputView().setHint("请输入手机号后四位");
                break;
            case 1:
                getView().getInputView().setHint("请输入完整货架号");
                break;
            case 2:
                getView().getInputView().setHint("请输入完整货号");
                break;
            case 3:
                getView().getInputView().setHint("请输入运单号后四位");
                break;
            default:
                getView().getInputView().setHint("查询");
                break;
        }
    }

    /**
     * 写入搜索条件
     */
    public void setSearchField(String text, int index) {
        // Writes the text into the field that matches the search index. Any index outside 0 to 3
        // falls back to the phone field.
        if (index == 0) {
            sendSearch.setMobile_four(text);
        } else if (index == 1) {
            sendSearch.setStrack(text);
        } else if (index == 2) {
            sendSearch.setSend_no(text);
        } else if (index == 3) {
            sendSearch.setTicket_four(text);
        } else {
            sendSearch.setMobile_four(text);
        }
    }

    /**
     * 显示筛选的弹出框
     */
    public void showFilterPopup(View anchor, int tab) {
        // The grid spacing is 8dp, converted to pixels for the current density.
        int space = DensityUtils.dpToPx(getView().getActivity(), 8.0F);
        SpaceDecoration decoration = new SpaceDecoration(space);
        // The quick filter popup is built only once; later calls reuse it and only reselect the
        // tab.
        if (this.filterPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_stock_manage_fast, null);
            View maskView = contentView.findViewById(R.id.maskView);
            // The header card's top margin is set to 4dp.
            FrameLayout headCard = (CCardView) contentView.findViewById(R.id.cc_head);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headCard.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(getView().getActivity(), 4.0F);
            headCard.setLayoutParams(layoutParams);
            this.timeLayout = contentView.findViewById(R.id.ll_filter_content_time);
            this.otherLayout = contentView.findViewById(R.id.ll_other);
            //选择时间
            ((TextView) this.timeLayout.findViewById(R.id.tv_filter_time_title)).setText("选择时间");
            RecyclerView rv_data_time = this.timeLayout.findViewById(R.id.rv_data_time);
            //隐藏出库时间
            ((LinearLayout) this.timeLayout.findViewById(R.id.ll_out_time)).setVisibility(View.GONE);
            rv_data_time.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            rv_data_time.addItemDecoration(decoration);
            this.timeAdapter = new DataTypeAdapter(this.timeList);
            rv_data_time.setAdapter(this.timeAdapter);
            this.timeAdapter.setOnItemClickListener((adapter, view, position) -> {
                onTimeItemClick(adapter, view, position);
            });
            this.otherRecycler = this.otherLayout.findViewById(R.id.rv_data_other);
            this.otherRecycler.setLayoutManager(new GridLayoutManager(this.getView().getActivity(), 3));
            this.otherRecycler.addItemDecoration(decoration);
            // The adapters receive the presenter's own lists, so a click's selection change is
            // stored directly in expressList and accountList.
            this.expressAdapter = new ExpressTypeAdapter(this.expressList);
            this.accountAdapter = new AccountAdapter(this.accountList);
            this.expressAdapter.setOnItemClickListener((adapter, view, position) -> {
                onExpressItemClick(adapter, view, position);
            });
            this.accountAdapter.setOnItemClickListener((adapter, view, position) -> {
                onAccountItemClick(adapter, view, position);
            });
            maskView.setOnClickListener(view -> {
                dismissFilterPopup(view);
            });

            LinearLayout timeTab = contentView.findViewById(R.id.ll_filter_time);
            LinearLayout expressTab = contentView.findViewById(R.id.ll_filter_express);
            LinearLayout accountTab = contentView.findViewById(R.id.ll_filter_account);
            timeTab.setOnClickListener(view -> {
                selectOtherTab(expressTab, accountTab, view);
            });
            expressTab.setOnClickListener(view -> {
                onExpressTabClick(timeTab, accountTab, view);
            });
            accountTab.setOnClickListener(view -> {
                onAccountTabClick(timeTab, expressTab, view);
            });

            contentView.findViewById(R.id.btn_filter_send_record).setOnClickListener(view -> {
                onSendRecordClick(view);
            });
            // The popup is full width (-1 is MATCH_PARENT), wraps its content in height (-2) and
            // is focusable. Animation style 0 turns off the show animation, and the transparent
            // background lets a touch outside the popup dismiss it.
            this.filterPopup = new PopupWindow(contentView, -1, -2, true);
            this.filterPopup.setAnimationStyle(0);
            ColorDrawable drawable = new ColorDrawable(0);
            this.filterPopup.setBackgroundDrawable(drawable);
            // Hides the divider that is shown when the popup opens.
            this.filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (StockNotifyPresenter.this.getView() != null && StockNotifyPresenter.this.getView().getDividerView() != null) {
                        StockNotifyPresenter.this.getView().getDividerView().setVisibility(View.GONE);
                    }

                }
            });
        }

        // Passing syncLabels as true highlights the requested tab and copies the current summary
        // labels into the popup.
        selectFilterTab(tab, true);
        // Checked on every show, because the account type can change when settings are reloaded in
        // onResume.
        if (this.settingLitepal.getAccountType() != 1) {
            this.filterPopup.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }

        this.filterPopup.showAsDropDown(anchor);
        this.getView().getDividerView().setVisibility(View.VISIBLE);
    }

    /**
     * A tap on the mask area outside the card dismisses the popup without applying anything.
     */
    private void dismissFilterPopup(View view){
        filterPopup.dismiss();
    }
    /**
     * 打开完整筛选窗口
     * @param view
     */
    private void onSendRecordClick(View view) {
        // Marks the send-record button as selected and moves to the full filter window through tab
        // -1.
        view.setSelected(true);
        selectFilterTab(-1, false);
    }

    /**
     * 公司筛选
     * @param timeTab
     * @param accountTab
     * @param view
     */
    private void onExpressTabClick(LinearLayout timeTab, LinearLayout accountTab, View view) {
        // Only one tab stays highlighted: the other two are cleared before the express tab (2) is
        // shown.
        timeTab.setSelected(false);
        accountTab.setSelected(false);
        view.setSelected(true);
        selectFilterTab(2, false);
    }

    /**
     * 时间筛选
     * @param expressTab
     * @param accountTab
     * @param view
     */
    private void selectOtherTab(LinearLayout expressTab, LinearLayout accountTab, View view) {
        // Despite its name, this handles the time tab: it clears the express and account tabs and
        // shows tab 1.
        expressTab.setSelected(false);
        accountTab.setSelected(false);
        view.setSelected(true);
        selectFilterTab(1, false);
    }

    /**
     * 账号筛选
     * @param timeTab
     * @param expressTab
     * @param view
     */
    private void onAccountTabClick(LinearLayout timeTab, LinearLayout expressTab, View view) {
        // Clears the time and express tabs and shows the account list (tab 3).
        timeTab.setSelected(false);
        expressTab.setSelected(false);
        view.setSelected(true);
        selectFilterTab(3, false);
    }

    /**
     * Tab -1 swaps the quick popup for the full window. Tab 1 shows the time grid, and tabs 2 and
     * 3 load the courier or account list into the shared otherRecycler. Any other tab value
     * changes no panel.
     */
    private void selectFilterTab(int tab, boolean syncLabels) {
        TextView textView;
        if (tab == -1) {
            // The quick popup is dismissed first, and the full filter window then opens in AUTO
            // mode below the header.
            this.filterPopup.dismiss();
            this.showFilterWindow(this.getView().getHeaderLayout(), FilterPopupWindow.ShowFilterType.AUTO);
        } else if (tab == 1) {
            this.timeLayout.setVisibility(View.VISIBLE);
            this.otherLayout.setVisibility(View.GONE);
            if (this.timeAdapter != null) {
                // Resetting the adapter to the same list refreshes its check marks.
                this.timeAdapter.setNewData(this.timeList);
            }

            if (syncLabels) {
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }
        } else if (tab == 2) {
            this.timeLayout.setVisibility(View.GONE);
            this.otherLayout.setVisibility(View.VISIBLE);
            if (this.expressAdapter != null) {
                // Couriers and accounts share one RecyclerView, so the adapter is swapped whenever
                // the tab changes.
                this.otherRecycler.setAdapter(this.expressAdapter);
                this.expressAdapter.setNewData(this.expressList);
            }

            if (syncLabels) {
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
            }

            textView = this.filterPopup.getContentView().findViewById(R.id.tv_filter_other_title);
            textView.setText("快递公司");
        } else if (tab == 3) {
            this.timeLayout.setVisibility(View.GONE);
            this.otherLayout.setVisibility(View.VISIBLE);
            if (this.accountAdapter != null) {
                this.otherRecycler.setAdapter(this.accountAdapter);
                this.accountAdapter.setNewData(this.accountList);
            }

            if (syncLabels) {
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                this.filterPopup.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
            }

            textView = this.filterPopup.getContentView().findViewById(R.id.tv_filter_other_title);
            textView.setText("账号");
        }

        // Copies the summaries from the view's text views: 0 for the time, 1 for the courier and 2
        // for the account.
        if (syncLabels) {
            textView = this.filterPopup.getContentView().findViewById(R.id.tv_filter_time);
            textView.setText(this.getView().getTextViews().get(0).getText());
            textView = this.filterPopup.getContentView().findViewById(R.id.tv_filter_express);
            textView.setText(this.getView().getTextViews().get(1).getText());
            textView = this.filterPopup.getContentView().findViewById(R.id.tv_filter_account);
            textView.setText(this.getView().getTextViews().get(2).getText());
        }

    }

    /**
     * 时间列表的点击
     * @param adapter
     * @param view
     * @param position
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // For an ordinary option the check mark moves to the clicked item. For the custom range
        // (date type 7) the marks are left alone, and the full window opened by applyFilterSearch
        // handles the choice.
        List data = adapter.getData();
        TimeList clicked = (TimeList)data.get(position);
        if (7 != clicked.getDate_type()) {
            Iterator iterator = data.iterator();

            while(iterator.hasNext()) {
                TimeList item = (TimeList) iterator.next();
                item.setCheck(false);
            }

            clicked.setCheck(true);
            this.timeAdapter.notifyDataSetChanged();
        }

        // Only the date type is passed on; applyFilterSearch decides between applying the filter
        // and opening the full window.
        SendSearch search = new SendSearch();
        search.setDate_type(clicked.getDate_type());
        this.applyFilterSearch(1, search);
    }

    /**
     * 快递列表的点击
     * @param adapter
     * @param view
     * @param position
     */
    private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single selection: every courier is cleared and then the clicked one is marked.
        // refreshFilterLabels later reads the mark from expressList, because the adapter holds
        // that same list.
        List data = adapter.getData();
        Iterator iterator = data.iterator();

        while(iterator.hasNext()) {
            PostExpress item = (PostExpress)iterator.next();
            item.setSelected(false);
        }

        PostExpress clicked = (PostExpress)data.get(position);
        clicked.setSelected(true);
        this.expressAdapter.notifyDataSetChanged();
        SendSearch search = new SendSearch();
        search.setEid(clicked.getEid(), clicked.getName());
        // Tab 3 is not the custom-date case, so this dismisses the popup and applies the filter.
        this.applyFilterSearch(3, search);
    }

    /**
     * 账号列表的点击
     * @param adapter
     * @param view
     * @param position
     */
    private void onAccountItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Single selection over the account list; the chosen zid is applied through
        // refreshFilterLabels.
        List data = adapter.getData();
        Iterator iterator = data.iterator();

        while(iterator.hasNext()) {
            AccountList item = (AccountList)iterator.next();
            item.setCheck(false);
        }

        AccountList clicked = (AccountList)data.get(position);
        clicked.setCheck(true);
        this.accountAdapter.notifyDataSetChanged();
        SendSearch search = new SendSearch();
        search.setZid(clicked.getZid());
        this.applyFilterSearch(4, search);
    }

    /**
     * Only the time tab with the custom date type opens the full window, in INTIME mode. Every
     * other choice closes the popup and applies the selections stored in the lists; the search
     * object is used only for its date type.
     */
    private void applyFilterSearch(int tab, SendSearch search) {
        if (search != null) {
            FilterPopupWindow.ShowFilterType showType = null;
            if (tab == 1 && 7 == search.getDate_type()) {
                showType = FilterPopupWindow.ShowFilterType.INTIME;
            }

            this.filterPopup.dismiss();
            if (showType != null) {
                this.showFilterWindow(this.getView().getHeaderLayout(), showType);
            } else {
                this.refreshFilterLabels();
            }
        }

    }

    /**
     * Builds the filter from the three lists, writes it into sendSearch, updates the three summary
     * labels and reloads. When nothing is selected the defaults are date type 0 with the one-week
     * label, eid "" with the all-couriers label, and zid "0".
     */
    private void refreshFilterLabels() {
        String timeName = "一周内";
        int dateType = 0;

        for(int i = 0; i < this.timeList.size(); ++i) {
            TimeList item = this.timeList.get(i);
            if (item.isCheck()) {
                dateType = item.getDate_type();
                timeName = item.getName();
                break;
            }
        }

        if (dateType == 7) {
            // An invalid range returns with sendSearch unchanged and no reload. checkDateRange has
            // already shown the reason as a toast.
            if (!this.checkDateRange(this.startDate, this.endDate)) {
                return;
            }

            this.sendSearch.setTime(this.startDate, this.endDate);
            timeName = this.formatDateRange(this.startDate, this.endDate);
        }

        this.sendSearch.setDate_type(dateType);
        String eid = "";
        String expressName = "全部快递";

        for(int i = 0; i < this.expressList.size(); ++i) {
            PostExpress item = this.expressList.get(i);
            if (item.isSelected()) {
                eid = item.getEid();
                expressName = item.getName();
                break;
            }
        }

        this.sendSearch.setEid(eid, expressName);
        String zid = "0";
        String nickname = "全部账号";
        // Accounts count only for account type 1. Otherwise zid stays "0", which loadSendList
        // leaves out of the request.
        if (this.settingLitepal.getAccountType() == 1) {
            for(int i = 0; i < this.accountList.size(); ++i) {
                AccountList item = this.accountList.get(i);
                if (item.isCheck()) {
                    zid = item.getZid();
                    nickname = item.getShow_nickname();
                    break;
                }
            }
        }

        this.sendSearch.setZid(zid);
        if (this.getView() != null) {
            this.getView().getTextViews().get(0).setText(timeName);
            // The label also carries the date type as an Integer tag.
            this.getView().getTextViews().get(0).setTag(Integer.valueOf(dateType));
            this.getView().getTextViews().get(1).setText(expressName);
            this.getView().getTextViews().get(2).setText(nickname);
            this.loadSendList();
        }
    }

    /**
     * Joins the two dates, each formatted by DateUtils.formatDotDate, with a hyphen; returns null
     * when either date fails to parse.
     */
    private String formatDateRange(String start, String end) {
        Date startTime = null;
        Date endTime = null;

        try {
            startTime = this.dateFormat.parse(start);
            endTime = this.dateFormat.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return startTime != null && endTime != null ? String.format("%s-%s", DateUtils.formatDotDate(startTime.getTime()), DateUtils.formatDotDate(endTime.getTime())) : null;
    }

    /**
     * 显示完整筛选窗口
     * @param anchor
     */
    public void showFilterWindow(View anchor, FilterPopupWindow.ShowFilterType showType) {
        // Built once. The width is three quarters of the screen, with integer division done first:
        // a width of 1081 gives 1081/4 = 270, then 270*3 = 810.
        if (this.filterPopupWindow == null) {
            int width = DensityUtils.getScreenWidth(this.getView().getActivity()) / 4 * 3;
            // The window includes the account section only for account type 1.
            boolean showAccount = this.settingLitepal.getAccountType() == 1;
            FilterPopupWindow.FilterWindowType windowType = FilterPopupWindow.FilterWindowType.STOCK_NOTIFY;
            FilterPopupWindow.InitModel initModel = new FilterPopupWindow.InitModel(width, -1, true, showAccount, windowType);
            Activity activity = this.getView().getActivity();
            FilterPopupWindow.Callback callback = new FilterPopupWindow.Callback() {
                @Override
                public void onDismiss2() {
                    // When the full window closes, its choices are copied into this presenter's
                    // own lists in place, with clear and addAll, so adapters holding those lists
                    // stay valid. refreshFilterLabels then applies the result.
                    startDate = filterPopupWindow.getStartDate();
                    endDate = filterPopupWindow.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterPopupWindow.getInTimeList());
                    expressList.clear();
                    expressList.addAll(filterPopupWindow.getAllExpressList());
                    if (settingLitepal.getAccountType() == 1) {
                        accountList.clear();
                        accountList.addAll(filterPopupWindow.getAccountList());
                    }
                    refreshFilterLabels();
                }
            };
            this.filterPopupWindow = new FilterPopupWindow(activity, initModel, callback);
        }

        // The parameters are rebuilt on every show from the current lists and dates, so the window
        // opens with the latest state.
        FilterPopupWindow.PopupParams params = new FilterPopupWindow.PopupParams();
        params.outTimeMode = false;
        params.inTimeList = this.timeList;
        params.expressList = this.expressList;
        if (this.settingLitepal.getAccountType() == 1) {
            params.accountList = this.accountList;
        }

        params.startDate = this.startDate;
        params.endDate = this.endDate;
        params.showType = showType;
        this.filterPopupWindow.show(params, anchor, Gravity.RIGHT, 0, 0);
    }

    /**
     * 初始化日期
     */
    private void initDates() {
        // startDate becomes yesterday and endDate today. Calendar.add on DAY_OF_YEAR carries
        // across month and year boundaries.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        this.startDate = this.dateFormat.format(calendar.getTime());
        System.out.println("昨天：" + this.dateFormat.format(calendar.getTime()));
        calendar = Calendar.getInstance();
        this.today = this.dateFormat.format(calendar.getTime());
        System.out.println("今天：" + this.dateFormat.format(calendar.getTime()));
        this.endDate = this.today;
    }

    /**
     * 初始化时间筛选列表
     */
    private void initTimeList() {
        // The list object is kept across calls so that adapters holding it stay valid.
        if (timeList == null) {
            timeList = new ArrayList<>();
        } else {
            timeList.clear();
        }
        // The date types are 5, 1, 2, 6 and 7, in display order. Position 0 (type 5) is the
        // default chosen in initData, and 7 is the only one that needs startDate and endDate.
        timeList.add(new TimeList("一周内", 5, false));
        timeList.add(new TimeList("今天", 1, false));
        timeList.add(new TimeList("昨天", 2, false));
        timeList.add(new TimeList("一月内", 6, false));
        timeList.add(new TimeList("自定义时间", 7, false));
    }

    /**
     * 查询子账号列表
     */
    public void loadSubAccounts() {
        // Fetches the sub-accounts and then rebuilds the account filter. Failures show a message
        // only while the screen is alive.
        HttpRequest.removeCache("stage/subList");
        ResultCallback2<HttpStockManageResult> resultCallback = new ResultCallback2<HttpStockManageResult>(this.getView().getActivity()) {
            @Override
            public HttpStockManageResult convertData(String data) {
                // A blank body converts to null data; otherwise a lenient Gson parses the whole
                // result.
                if (!StringUtils.isBlank(data)) {
                    Gson gson = (new GsonBuilder()).setLenient().create();
                    return gson.fromJson(data, new TypeToken<HttpStockManageResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStockManageResult> data) {
                // A reply without a sub-list keeps the previous subAccountList, and the account
                // filter is rebuilt either way.
                if (data != null && data.isSuccessfully()) {
                    if (data.getData() != null && data.getData().getSubList() != null) {
                        subAccountList = data.getData().getSubList();
                    }

                    loadAccountList();
                } else if (data != null && !StringUtils.isBlank(data.getMessage())) {
                    StockNotifyPresenter.this.getView().showError(data.getMessage());
                } else {
                    StockNotifyPresenter.this.getView().showError("获取失败");
                }

            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                if (StockNotifyPresenter.this.getView() != null && StockNotifyPresenter.this.getView().getActivity() != null
                        && !StockNotifyPresenter.this.getView().getActivity().isFinishing()) {
                    StockNotifyPresenter.this.getView().showError(failedMessage);
                }
            }

            @Override
            public void onRequestCancelled() {
                if (StockNotifyPresenter.this.getView() != null && StockNotifyPresenter.this.getView().getActivity() != null) {
                    StockNotifyPresenter.this.getView().getActivity().isFinishing();
                }
            }
        };
        (new HttpRequest.Builder()).setUrl("https://station.example/api/mobile/").setPath("stage/subList").post()
                .setRequestId("stage/subList").setLifecycleProvider(this.getTarget()).build().execute(resultCallback);
    }

    /**
     * Rebuilds the list in place: a checked all-accounts entry with zid "0" and an empty username
     * first, followed by the sub-accounts.
     */
    private void loadAccountList() {
        if (this.accountList == null) {
            this.accountList = new ArrayList<>();
        } else {
            this.accountList.clear();
        }

        AccountList allAccount = new AccountList();
        allAccount.setCheck(true);
        allAccount.setNickname("全部账号");
        allAccount.setShow_nickname("全部账号");
        allAccount.setZid("0");
        allAccount.setUsername("");
        this.accountList.add(allAccount);
        if (this.subAccountList != null && this.subAccountList.size() > 0) {
            this.accountList.addAll(this.subAccountList);
        }

    }

    /**
     * When the filter is on all accounts (zid "0"), the list is replaced with the sub-accounts
     * from the last result. An all-accounts entry is then put at the head when the first element
     * does not already have zid "0".
     */
    private void rebuildAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
        if (sendSearch.getZid().equals("0")) {
            if (sendResult != null && sendResult.getSubList() != null) {
                accountList.clear();
                accountList.addAll(sendResult.getSubList());
            }
        }
        int size = accountList.size();
        boolean hasAllAccount = false;
        for (int i = 0; i < size; i++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "0")) {
                hasAllAccount = true;
                break;
            }
        }
        if (!hasAllAccount) {
            AccountList allAccount = new AccountList("全部账号", "全部账号", "", "0");
            accountList.add(0, allAccount);
        }
        int checkIndex = 0;
        int count = accountList.size();
        for (; checkIndex < count && !StringUtils.isEqual(sendSearch.getZid(), accountList.get(checkIndex).getZid()); checkIndex++) {
        }
    }

    /**
     * Parses a map from group key to customer list. Keys whose lists are null or empty are
     * dropped, and each kept list is written back to JSON with the caller's Gson. LinkedHashMap
     * keeps the keys in the order of the input. Returns null for empty JSON or an unparsable body.
     */
    private LinkedHashMap<String, String> parseCustomerMap(String json, Gson gson) {
        if (!TextUtils.isEmpty(json)) {
            LinkedHashMap<String, List<CustomerBean>> map = new GsonBuilder().serializeNulls().setLenient().create()
                    .fromJson(json, new TypeToken<LinkedHashMap<String, List<CustomerBean>>>() {}.getType());
            if (map != null) {
                LinkedHashMap<String, String> result = new LinkedHashMap<>();
                for (String key : map.keySet()) {
                    if (map.get(key) != null && map.get(key).size() > 0) {
                        result.put(key, gson.toJson(map.get(key)));
                    }
                }
                return result;
            }
        }
        return null;
    }

    /**
     * 删除快递
     * @param index
     */
    public void deleteStage(int index) {
        // Sends the row's yid to stage/setNosend. The index is captured when the user clicks and
        // reused inside the callback.
        if (sendResult != null && sendResult.getList() != null && sendResult.getList().size() > index) {
            PostStage stage = sendResult.getList().get(index);
            HttpRequest.removeCache("stage/setNosend");
            getView().showDialog2("删除中...",false, false);
            ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
                @Override
                public String convertData(String data) {
                    return !StringUtils.isBlank(data) ? data : null;
                }

                @Override
                public void onSucceeded(HttpResult<String> data) {
                    getView().dismissProgress();
                    if (data != null && data.isSuccessfully()) {
                        if (StringUtils.isBlank(data.getMessage())) {
                            getView().showError("删除成功");
                        } else {
                            getView().showError(data.getMessage());
                        }
                        // On success the row is removed locally at the captured index, and the
                        // list is then reloaded from the server anyway.
                        sendAdapter.remove(index);
                        loadSendList();
                    } else if (data == null || StringUtils.isBlank(data.getMessage())) {
                        getView().showError("删除失败");
                    } else {
                        getView().showError(data.getMessage());
                    }
                }

                @Override
                public void onFailed(int failedCode, String failedMessage) {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                        return;
                    getView().dismissProgress();
                    if (StringUtils.isBlank(failedMessage)) {
                        getView().showError("删除失败");
                    } else {
                        getView().showError(failedMessage);
                    }
                }

                @Override
                public void onRequestCancelled() {
                    if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                        return;
                    getView().dismissProgress();
                    getView().showError("已取消");
                }
            };
            Map<String,Object> paramsMap = new HashMap<>();
            paramsMap.put("yid", stage.getYid());
            (new HttpRequest.Builder()).setUrl("https://station.example/api/mobile/").setPath("stage/setNosend").
                    addParams(paramsMap).post().setRequestId("stage/setNosend").setLifecycleProvider(this.getTarget()).build().execute(resultCallback);
        }
    }


    /**
     * 开始加载模板信息
     */
    public void loadTemplateSettings() {
        // Restores the templates saved in settings. A missing partner is copied from the one that
        // exists, with its type changed. For example, with only an SMS template saved, the call
        // template becomes a copy of type 2 with the same tid.
        if (this.settingLitepal != null) {
            // The saved double-template flags replace the current values on every call.
            this.doubleTemp = this.settingLitepal.isSmsDoubleTemp();
            this.thirdDoubleTemp = settingLitepal.isSmsDoubleTemp3();
            //普通模板处理
            boolean hasTemplet = false;
            if (!StringUtils.isBlank(this.settingLitepal.getSmsTemp()) || !StringUtils.isBlank(this.settingLitepal.getCallTemp())) {
                hasTemplet = true;
                //保存过模板
                Gson gson = (new GsonBuilder()).setLenient().create();
                HttpTemplateResult.Templet sms = null;
                HttpTemplateResult.Templet call = null;
                if (!StringUtils.isBlank(this.settingLitepal.getSmsTemp())) {
                    sms = gson.fromJson(this.settingLitepal.getSmsTemp(), HttpTemplateResult.Templet.class);
                    if (sms != null) {
                        sms.setType(1);
                    }
                }

                if (!StringUtils.isBlank(this.settingLitepal.getCallTemp())) {
                    call = gson.fromJson(this.settingLitepal.getCallTemp(), HttpTemplateResult.Templet.class);
                    if (call != null) {
                        call.setType(2);
                    }
                }

                if (sms != null && call == null) {
                    call = HttpTemplateResult.Templet.copyTemplet(sms);
                    call.setType(2);
                } else if (call != null && sms == null) {
                    sms = HttpTemplateResult.Templet.copyTemplet(call);
                    sms.setType(1);
                }

                this.smsTemplet = sms;
                this.callTemplet = call;
            }
            //三方模板处理
            boolean hasThirdTemplet = false;
            // The third-party templates follow the same rule, with type 3 for SMS and type 4 for
            // the call template.
            if (!StringUtils.isBlank(this.settingLitepal.getSmsTemp3()) || !StringUtils.isBlank(this.settingLitepal.getCallTemp3())) {
                hasThirdTemplet = true;
                //保存过模板
                Gson gson = (new GsonBuilder()).setLenient().create();
                HttpTemplateResult.Templet thirdSms = null;
                HttpTemplateResult.Templet thirdCall = null;
                if (!StringUtils.isBlank(this.settingLitepal.getSmsTemp3())) {
                    thirdSms = gson.fromJson(this.settingLitepal.getSmsTemp3(), HttpTemplateResult.Templet.class);
                    if (thirdSms != null) {
                        thirdSms.setType(3);
                    }
                }

                if (!StringUtils.isBlank(this.settingLitepal.getCallTemp3())) {
                    thirdCall = gson.fromJson(this.settingLitepal.getCallTemp3(), HttpTemplateResult.Templet.class);
                    if (thirdCall != null) {
                        thirdCall.setType(4);
                    }
                }

                if (thirdSms != null && thirdCall == null) {
                    thirdCall = HttpTemplateResult.Templet.copyTemplet(thirdSms);
                    thirdCall.setType(4);
                } else if (thirdCall != null && thirdSms == null) {
                    thirdSms = HttpTemplateResult.Templet.copyTemplet(thirdCall);
                    thirdSms.setType(3);
                }

                this.thirdTemplet = thirdSms;
                this.thirdCallTemplet = thirdCall;
            }
            // The template rows are redrawn only when something was restored.
            if (hasTemplet || hasThirdTemplet) {
                this.refreshSendTypeUi();
            }
        }
        // The status check always runs afterwards. With no ids at all, queryTemplateStatus returns
        // at once.
        String smsTid = this.smsTemplet == null ? "" : this.smsTemplet.getTid();
        String callTid = this.callTemplet != null ? this.callTemplet.getTid() : "";
        this.queryTemplateStatus(smsTid, callTid);
    }



    /**
     * 显示修改模板弹出框
     */
    public void showEditTemplate() {
        // Third-party templates cannot be edited, so the dialog is refused in that mode.
        if (sendSearch.getIs_third().equals("1")) {
            getView().showError("三方模板不能修改");
            return;
        }
        if (modifyTempDialog == null) {
            modifyTempDialog = new ModifyTempDialog(getView().getActivity());
            modifyTempDialog.setCancelable(false);
            modifyTempDialog.setCanceledOnTouchOutside(false);
        }
        // Collects the template ids in order. Index 2 gives the SMS id, when the switch and
        // doubleTemp are both on, followed by the call id; index 3 gives the SMS id and then the
        // call id in double mode; index 1 gives only the SMS id.
        List<String> ids = new ArrayList<>(2);
        int type = getView().getCurrentIndex();
        if (type == 2) {
            if (getView().getSwitchButton().isChecked()) {
                // 需要短信
                if (doubleTemp) {
                    if (smsTemplet == null || StringUtils.isBlank(smsTemplet.getTid())) {
                        getView().showError("请先选择短信模板");
                        return;
                    }
                    ids.add(smsTemplet.getTid());
                }
            }
            if (callTemplet == null || StringUtils.isBlank(callTemplet.getTid())) {
                getView().showError("请输入群呼模板");
                return;
            }
            ids.add(callTemplet.getTid());
        } else if (type == 3) {
            if (smsTemplet == null || StringUtils.isBlank(smsTemplet.getTid())) {
                getView().showError("请先选择短信模板");
                return;
            }
            ids.add(smsTemplet.getTid());
            if (doubleTemp) {
                if (callTemplet == null || StringUtils.isBlank(callTemplet.getTid())) {
                    getView().showError("请输入群呼模板");
                    return;
                }
                ids.add(callTemplet.getTid());
            }
        } else if (type == 1) {
            if (smsTemplet == null || StringUtils.isBlank(smsTemplet.getTid())) {
                getView().showError("请先选择短信模板");
                return;
            }
            ids.add(smsTemplet.getTid());
        }
        // One id is sent as it is and two are joined with a comma, for example "12,34". An index
        // outside 1 to 3 yields no ids and no request.
        if (ids.size() == 1) {
            queryTemplateDetail(ids.get(0));
        } else if (ids.size() == 2) {
            queryTemplateDetail(ids.get(0) + "," + ids.get(1));
        }
    }


    /**
     * 取消本页面的网络请求
     */
    @Override
    public void onRefresh() {
        // Drops the cache entries for the request ids used by sending, deleting, listing, template
        // changes, stage edits and user info.
        HttpRequest.removeCache("stage/sendMessage");
        HttpRequest.removeCache("stage/setNosend");
        HttpRequest.removeCache("newsend/sendIndex");
        HttpRequest.removeCache("template/templateInfoChange");
        HttpRequest.removeCache("template/tempChange");
        HttpRequest.removeCache("stage/editInfo");
        HttpRequest.removeCache("user/info");
    }


    /**
     * 清空列表
     */
    public void clearSendList() {
        // Clears the rows at once and then reloads from the server.
        if (sendResult != null && sendResult.getList() != null) {
            sendResult.getList().clear();
        }
        if (sendAdapter != null) {
            sendAdapter.notifyDataSetChanged();
        }
        loadSendList();
    }

    /**
     * 进入未通知设置页面
     */
    public void openMore(){
        // Serializes the current rows and opens the not-notified screen with result code 19. With
        // no rows a message is shown instead.
        HttpSendResult result = this.sendResult;
        if (result != null && result.getList() != null && this.sendResult.getList().size() != 0) {
            // A field is left out when ParamFilter.isNotReservedField returns true for its name;
            // fields without a name are always left out.
            String notReserved = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes attributes) {
                    if (attributes != null && attributes.getName() != null) {
                        return ParamFilter.isNotReservedField(attributes.getName());
                    } else {
                        return true;
                    }
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create().toJson(this.sendResult.getList());
            Intent intent = new Intent(this.getView().getActivity(), NotNotifiedActivity.class);
            // The JSON is passed through the ParamFilter singleton instead of as an intent extra.
            ParamFilter.getInstance().setText(notReserved);
            this.getView().getActivity().startActivityForResult(intent, 19);
        } else {
            this.getView().showError("没有要设置的快递");
        }
    }

    /**
     * 打开库存设置页面
     */
    public void openStockSetting() {
        Intent intent = new Intent(getView().getActivity(), StockSettingActivity.class);
        getView().getActivity().startActivity(intent);
    }

    /**
     * 打开模板管理页面
     * @param templateType 1 短信模板，2 群呼模板
     */
    public void openTemplateManage(String templateType) {
        // The templateType argument and is_third together select the type extra: normal SMS "1",
        // normal call "2", third-party SMS "3", third-party call "4". Any other templateType adds
        // no type extra.
        Activity activity = getView().getActivity();
        Intent intent = new Intent(activity, TemplateManage2Activity.class);
        if (sendSearch.getIs_third().equals("0") && templateType.equals("1")) {
            intent.putExtra("type", "1");
        } else if (sendSearch.getIs_third().equals("0") && templateType.equals("2")) {
            intent.putExtra("type", "2");
        } else if (sendSearch.getIs_third().equals("1") && templateType.equals("1")) {
            intent.putExtra("type", "3");
        } else if (sendSearch.getIs_third().equals("1") && templateType.equals("2")) {
            intent.putExtra("type", "4");
        }
        // In third-party mode, is_zto is set to true when any row's eid equals a fixed eid
        // constant; the loop stops at the first match.
        if (sendSearch.getIs_third().equals("1")) {
            if (sendResult != null && sendResult.getList() != null) {
                for (PostStage stage : sendResult.getList()) {
                    if ("MDAwMDAwMDAwMISIb58".equals(stage.getEid())) {
                        intent.putExtra("is_zto", true);
                        break;
                    }
                }
            }
        }
        // Result code 17, opened with a bottom-to-top transition.
        activity.startActivityForResult(intent, 17);
        activity.overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_activity_static);
    }

    /**
     * 旋转箭头
     * @param isExpand 是否展开
     */
    public void rotateArrow(boolean isExpand) {
        // Turns the arrow 0 to 180 degrees when expanding and back when collapsing, over 300 ms.
        // setFillAfter keeps the final angle after the animation ends.
        ImageView arrow = getView().getArrowView();
        RotateAnimation anim;
        if (isExpand) {
            anim = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        anim.setFillAfter(true);
        anim.setDuration(300);
        arrow.startAnimation(anim);
    }

    /**
     * Checks that rows exist, that the templates the current index needs are set, and in
     * third-party mode that the pickup info is valid. Only then does it choose sendType and open
     * the confirmation dialog.
     */
    public void showSendDialog() {
        if (sendResult == null || sendResult.getList() == null || sendResult.getList().size() == 0) {
            getView().showError("没有要发送的快递");
            return;
        }
        // Index 2 always needs a call template, plus an SMS template when the switch and
        // doubleTemp are both on. Index 3 needs an SMS template, plus a call template in double
        // mode. Index 1 needs the SMS template or the third-party template, depending on is_third.
        int type = getView().getCurrentIndex();
        if (type == 2) {
            if (callTemplet == null || StringUtils.isBlank(callTemplet.getTid())) {
                getView().showError("请选择群呼模板");
                return;
            }
            if (getView().getSwitchButton().isChecked()) {
                // 需要短信
                if (doubleTemp && (smsTemplet == null || StringUtils.isBlank(smsTemplet.getTid()))) {
                    getView().showError("请选择短信模板");
                    return;
                }
            }
        } else if (type == 3) {
            if (smsTemplet == null || StringUtils.isBlank(smsTemplet.getTid())) {
                getView().showError("请选择短信模板");
                return;
            }
            if (doubleTemp && (callTemplet == null || StringUtils.isBlank(callTemplet.getTid()))) {
                getView().showError("请选择群呼模板");
                return;
            }
        } else if (type == 1) {
            if (sendSearch.getIs_third().equals("0")) {
                if (smsTemplet == null || StringUtils.isBlank(smsTemplet.getTid())) {
                    getView().showError("请选择短信模板");
                    return;
                }
            } else {
                if (thirdTemplet == null || StringUtils.isBlank(thirdTemplet.getTid())) {
                    getView().showError("请选择三方短信模板");
                    return;
                }
            }
        }
        // Invalid pickup info stops the send and turns the address label into a red prompt.
        if("1".equals(sendSearch.getIs_third())){
            //三方代发需要配置取件地址
            if (!ThirdInfoUtils.isValidThirdInfo(thirdInfo)) {
                getView().getTitleView2().setText("请选择取件地址");
                getView().getTitleView2().setTextColor(getView().getActivity().getResources().getColor(R.color.red));
                return;
            }
        }

        // Index 2 gives 4 with the switch on and 3 with it off, and index 3 gives 0.
        if (type == 2) {
            if (getView().getSwitchButton().isChecked()) {
                sendType = 4;
            } else {
                sendType = 3;
            }
        } else if (type == 3) {
            sendType = 0;
        } else if (type == 1) {
            // On index 1, codes 0, 3, 4 and 5 left over from another mode or an earlier
            // third-party send are reset to 1. Codes 1 and 2 chosen earlier in the dialog are
            // kept, and third-party mode always forces 5.
            if (sendType == 0 || sendType == 3
                    || sendType == 4 || sendType == 5) {
                sendType = 1;
            }
            if(sendSearch.getIs_third().equals("1")){
                sendType = 5;
            }
        }
        // A new dialog is created for every send. Type 5 receives the third-party template instead
        // of the SMS template.
        sendBottomDialog = new SendBottomDialog(getView().getActivity(), sendType);
        sendBottomDialog.showPostStageInfo(type, sendResult.getList(),
                sendType == 5 ? thirdTemplet : smsTemplet, doubleTemp, callTemplet);
        sendBottomDialog.setOnConfirmListener((dialogInterface, wxFirstStatus) -> {
            onSendConfirmed(dialogInterface, wxFirstStatus);
        });
        // The listener set through setOnCancelListener reports the type picked in the dialog, and
        // that type replaces sendType.
        sendBottomDialog.setOnCancelListener(new SendBottomDialog.SendTypeListener() {
            @Override
            public void onSendTypeSelected(int selectedType) {
                sendType = selectedType;
            }
        });

        sendBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getView() != null) {
                    WindowManager.LayoutParams attributes = getView().getActivity().getWindow().getAttributes();
                    attributes.alpha = 1.0F;
                    getView().getActivity().getWindow().setAttributes(attributes);
                }
            }
        });
        // The screen is dimmed to half alpha while the dialog is up, and the dismiss listener
        // above restores it to 1.0.
        WindowManager.LayoutParams attributes = getView().getActivity().getWindow().getAttributes();
        attributes.alpha = 0.5F;
        getView().getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * Sends with toSend set to false, passing the current sendType as the received type.
     */
    private void onSendConfirmed(Object dialog, boolean wxFirstStatus) {
        sendBottomDialog.dismiss();
        sendNotifications(wxFirstStatus, false, sendType);
    }

    /**
     * 查询模板详情
     *
     * @param tids
     */
    public void queryTemplateDetail(String tids) {
        // Fetches template details for one id or several comma-joined ids and fills the edit
        // dialog with the templates that match.
        HttpRequest.removeCache("template/templateInfoChange");
        getView().showDialog2("获取中...", false, false);
        ResultCallback2<String> resultCallback = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                getView().dismissProgress();
                getView().showError("模板获取失败");
            }

            @Override
            public void onSucceeded(HttpResult<String> data) {
                getView().dismissProgress();
                if (data == null || !data.isSuccessfully() || StringUtils.isBlank(data.getData())) {
                    getView().showError(data != null && !StringUtils.isBlank(data.getMessage()) ? data.getMessage() : "获取详情失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(data.getData());
                        if (json.has("template")) {
                            Type type = new TypeToken<ArrayList<HttpTemplateDetailResult.TemplateDetail>>() {
                            }.getType();
                            Gson gson = new GsonBuilder().setLenient().create();
                            List<HttpTemplateDetailResult.TemplateDetail> list = gson.fromJson(json.getString("template"), type);
                            if (list != null && list.size() > 0) {
                                HttpTemplateResult.Templet templet = null;
                                HttpTemplateResult.Templet callTempletCopy = null;
                                HttpTemplateDetailResult.TemplateDetail detail;
                                for (int i = 0; i < list.size(); i++) {
                                    detail = list.get(i);
                                    if (detail != null) {
                                        // The SMS match is tested first. When the SMS and call
                                        // templates share a tid, only the SMS copy is made and the
                                        // call copy stays null.
                                        if (smsTemplet != null && StringUtils.isEqual(detail.getTid(), smsTemplet.getTid())) {
                                            templet = HttpTemplateResult.Templet.copyTemplet(detail, 1);
                                        } else if (callTemplet != null && StringUtils.isEqual(detail.getTid(), callTemplet.getTid())) {
                                            callTempletCopy = HttpTemplateResult.Templet.copyTemplet(detail, 2);
                                        }
                                    }
                                }
                                if (templet != null || callTempletCopy != null) {
                                    // The dialog is updated only when at least one id matched. It
                                    // must already exist; showEditTemplate creates it before
                                    // calling here.
                                    modifyTempDialog.setTemplets(templet, callTempletCopy);
                                }
                            }
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String convertData(String data) {
                return data;
            }
        };
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tid", tids);
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("template/templateInfoChange")
                .addParams(paramsMap).post().setRequestId("template/templateInfoChange").setLifecycleProvider(getTarget()).build().execute(resultCallback);
    }

    /**
     * 选择相同模板或不同模板
     */
    public void showSameTemplatePopup() {
        // Built once. Later calls only resync which button is selected.
        if (samePopup == null) {
            samePopup = new PopupWindow(getView().getActivity());
            int width = getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_150);
            samePopup.setWidth(width);
            // Before API 23 the popup gets a transparent drawable as its background; from 23 on
            // the background is null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
                samePopup.setBackgroundDrawable(drawable);
            } else {
                samePopup.setBackgroundDrawable(null);
            }
            samePopup.setOutsideTouchable(true);
            samePopup.setFocusable(true);
            // 关联视图
            View popupWindowView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_same_template, null, false);
            // Measured without constraints so its height is known before it is shown; that height
            // places the popup above the footer.
            popupWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            samePopup.setHeight(popupWindowView.getMeasuredHeight());
            // 相同模板
            Button btn1 = popupWindowView.findViewById(R.id.popupwindow_same_template_btn_same);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the same template turns double mode off, and the rows are redrawn
                    // to match.
                    doubleTemp = false;
                    refreshSendTypeUi();
                    samePopup.dismiss();
                }
            });

            // 不同模板
            Button btn2 = popupWindowView.findViewById(R.id.popupwindow_same_template_btn_diff);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doubleTemp = true;
                    refreshSendTypeUi();
                    samePopup.dismiss();
                }
            });
            // The initial selection reflects the current doubleTemp value.
            btn1.setSelected(!doubleTemp);
            btn2.setSelected(doubleTemp);
            samePopup.setContentView(popupWindowView);
            samePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getView() != null) {
                        WindowManager.LayoutParams wlp = getView().getActivity().getWindow().getAttributes();
                        wlp.alpha = 1f;
                        getView().getActivity().getWindow().setAttributes(wlp);
                    }
                }
            });
        } else {
            // On reuse, the button selection is resynced because doubleTemp may have changed since
            // the popup was built.
            Button btn1 = samePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_same);
            Button btn2 = samePopup.getContentView().findViewById(R.id.popupwindow_same_template_btn_diff);
            if (doubleTemp) {
                btn1.setSelected(false);
                btn2.setSelected(true);
            } else {
                btn2.setSelected(false);
                btn1.setSelected(true);
            }
        }

        // The screen is dimmed while the popup shows and restored by its dismiss listener.
        WindowManager.LayoutParams wlp = getView().getActivity().getWindow().getAttributes();
        wlp.alpha = 0.5f;
        getView().getActivity().getWindow().setAttributes(wlp);

        // 显示在锚点视图上方
        int[] location = new int[2];
        // The popup's top edge is placed at the footer's top minus the popup height; for example,
        // a footer at y 1500 and a height of 240 put it at y 1260.
        getView().getFooterPanel().getLocationOnScreen(location);
        int height = samePopup.getHeight();

        samePopup.showAtLocation(getView().getFooterPanel(), Gravity.NO_GRAVITY, location[0], location[1] - height);
    }

    /**
     * 更多菜单
     */
    public void showMorePopup(View anchor) {
        // A new popup, 100dp wide and 120dp tall, is built on every call. Each menu item dismisses
        // it before acting.
        PopupWindow window = new PopupWindow(getView().getActivity());
        window.setWidth(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_100));
        window.setHeight(getView().getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_120));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.setBackgroundDrawable(getView().getActivity().getResources().getDrawable(R.color.transparent));
        } else {
            window.setBackgroundDrawable(null);
        }
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        View contentView = LayoutInflater.from(getView().getActivity()).inflate(R.layout.popupwindow_send_more, null, false);
        window.setContentView(contentView);
        TextView helpView = contentView.findViewById(R.id.tv_help);
        TextView notNoticeView = contentView.findViewById(R.id.tv_not_notice);
        TextView settingView = contentView.findViewById(R.id.tv_setting);
        helpView.setOnClickListener(view -> openHelp(window, view));
        notNoticeView.setOnClickListener(view -> onNotNoticeClick(window, view));
        settingView.setOnClickListener(view -> onSettingClick(window, view));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getView() != null) {
                    WindowManager.LayoutParams attributes = getView().getActivity().getWindow().getAttributes();
                    attributes.alpha = 1.0F;
                    getView().getActivity().getWindow().setAttributes(attributes);
                }
            }
        });
        WindowManager.LayoutParams attributes = getView().getActivity().getWindow().getAttributes();
        attributes.alpha = 0.5F;
        getView().getActivity().getWindow().setAttributes(attributes);
        window.showAsDropDown(anchor);
    }

    /**
     * The help page is chosen by the activity's notificationType extra, which defaults to 0. Type
     * 0 opens the stock-notice help and type 1 the not-notified help; any other value starts
     * WebUrlActivity without a title or url.
     */
    private void openHelp(PopupWindow window, View view) {
        window.dismiss();
        Intent intent = new Intent(getView().getActivity(), WebUrlActivity.class);
        int notificationType = getView().getActivity().getIntent().getIntExtra("notificationType", 0);
        Integer videoType = 3;
        if (notificationType == 0) {
            intent.putExtra("title", "库存件通知操作说明");
            intent.putExtra("url",
                    String.format("https://station.example/Public/vues/video-station/detial.html?id=5", videoType));
        } else if (notificationType == 1) {
            intent.putExtra("title", "未通知件操作说明");
            intent.putExtra("url",
                    String.format("https://station.example/Public/vues/videoPrint/index.html?type=5", videoType));
        }
        getView().getActivity().startActivity(intent);
    }

    /**
     * Closes the menu and opens the not-notified screen, or shows the nothing-to-set message when
     * the list is empty.
     */
    private void onNotNoticeClick(PopupWindow window, View view) {
        window.dismiss();
        openMore();
    }

    /**
     * Closes the menu and opens the stock settings screen.
     */
    private void onSettingClick(PopupWindow window, View view) {
        window.dismiss();
        openStockSetting();
    }

    public void bindListeners() {
        // The list is loaded in one request, so load-more is off and pull-to-refresh just calls
        // loadSendList.
        getView().getRefreshLayout().setEnableLoadMore(false);
        getView().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSendList();
            }
        });
        getView().getInputView().setOnFinishComposingListener(new CompleteEditText.FinishComposingListener() {
            @Override
            public void onFinishComposing(String text) {
                // Empty input from the search box is passed on, so clearing the text resets the
                // search and reloads the list.
                if (text == null) return;
                onSearchComplete(text);
            }
        });
    }

    /**
     * 初始化发送列表
     */
    public void initSendList() {
        // The adapter receives the list object sendResult holds at this moment. Rows get a 4dp top
        // gap.
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        getView().getRecyclerView().setLayoutManager(manager);
        sendAdapter = new SendNotificationAdApter(sendResult.getList());
        sendAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        getView().getRecyclerView().setAdapter(sendAdapter);
        SpaceDecoration decoration = new SpaceDecoration(0, DensityUtils.dpToPx(getView().getActivity(), 4.0F), 0, 0);
        getView().getRecyclerView().addItemDecoration(decoration);
    }


    /**
     * 刷新发送的数据
     */
    public void loadSendList() {
        // A list still loading is cancelled first, so its late answer (another tab, say) cannot
        // replace this one's list.
        RxDisposableManager.getInstance().dispose("stage/sendMessage");
        // Clears the cache entry for this request id before the new request is built.
        HttpRequest.removeCache("stage/sendMessage");
        // The blocking progress dialog is used only when the request did not come from a
        // pull-to-refresh; refreshList later ends whichever indicator is active.
        if(getView().getRefreshLayout().getState() == RefreshState.None){
            getView().showDialog2("获取中...",false, false);
        }
        ResultCallback2<HttpSendResult> resultCallback2 = new ResultCallback2<HttpSendResult>(getView().getActivity()) {

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // A cancelled load still ends the loading state and shows an empty list.
                refreshList();
                clearSendResult();
            }

            @Override
            public void onFailed(int failedCode, String failedMessage) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                refreshList();
                if (StringUtils.isBlank(failedMessage)) {
                    getView().showError("获取失败");
                } else {
                    getView().showError(failedMessage);
                }
                clearSendResult();
            }

            @Override
            public void onSucceeded(HttpResult<HttpSendResult> data) {
                if (data != null && data.isSuccessfully()) {
                    // A successful reply without data or without a list empties the screen instead
                    // of keeping stale rows.
                    if (data.getData() == null || data.getData().getList() == null) {
                        clearSendResult();
                    } else {
                        // A null express list is replaced with an empty one, so loadExpressList
                        // always has a list to copy.
                        if (data.getData().getExpress() == null) {
                            data.getData().setExpress(new ArrayList<>());
                        }
                        // Copies the result into the existing object, leaving the sendResult
                        // reference unchanged.
                        sendResult.copyResult(data.getData());
                        refreshCounts();
                        // Rows are marked before the adapter is notified, so the first redraw
                        // already shows the marks.
                        markResultSelected();
                        sendAdapter.notifyDataSetChanged();
                        // The adapter's display mode follows the status tab that was searched.
                        sendAdapter.setMode(sendSearch.getStatus());
                        //根据结果刷新快递公司列表
                        loadExpressList();
                        // The button shows the number of returned rows, for example "立即发送(35)" for
                        // 35 rows.
                        getView().getTextView(6).setText("立即发送(" + data.getData().getList().size() + ")");
                        getView().getRecyclerView().scrollToPosition(0);
                        // The empty view is toggled only in normal mode; in third-party mode it is
                        // always hidden.
                        if (sendSearch.getIs_third().equals("0")) {
                            if (sendAdapter.getData() == null || sendAdapter.getData().size() == 0) {
                                getView().getActivity().findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                            } else {
                                getView().getActivity().findViewById(R.id.tv_empty).setVisibility(View.GONE);
                            }
                        } else {
                            if (getView().getActivity().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE) {
                                getView().getActivity().findViewById(R.id.tv_empty).setVisibility(View.GONE);
                            }
                        }
                        // The template rows are redrawn last, once the new rows and counts are in
                        // place.
                        refreshTemplateUi();
                    }
                } else {
                    if (data != null && !StringUtils.isBlank(data.getMessage())) {
                        getView().showError(data.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                    clearSendResult();
                }
                // The loading indicator is ended on both the success and the error path of this
                // callback.
                refreshList();
            }

            @Override
            public HttpSendResult convertData(String data) {
                // A lenient Gson parses the body; a blank body gives null data.
                if (!StringUtils.isBlank(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<HttpSendResult>() {
                    }.getType());
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> paramsMap = new HashMap<>();
        // type carries the status tab value. is_third is sent only when it is not blank, and the
        // custom range (date type 7) adds time_star and time_end.
        paramsMap.put("date_type", sendSearch.getDate_type());
        paramsMap.put("type", sendSearch.getStatus());
        if (!StringUtils.isBlank(sendSearch.getIs_third())) {
            paramsMap.put("is_third", sendSearch.getIs_third());
        }
        if (sendSearch.date_type == 7) {
            paramsMap.put("time_star", sendSearch.getStartTime());
            paramsMap.put("time_end", sendSearch.getEndTime());
        }
        // An eid of "-1" or blank means all couriers and a zid of "0" means all accounts; both are
        // left out of the request.
        if (!StringUtils.isBlank(sendSearch.getEid()) && !StringUtils.isEqual("-1", sendSearch.getEid())) {
            paramsMap.put("eid", sendSearch.getEid());
        }
        if (!StringUtils.isEqual("0", sendSearch.getZid())) {
            paramsMap.put("zid", sendSearch.getZid());
        }
        // Only one text condition is sent, in priority order: strack, send_no, mobile_four,
        // ticket_four. Each SendSearch setter clears the other three fields, so only the newest
        // entry is present.
        if (!StringUtils.isBlank(sendSearch.strack)) {
            paramsMap.put("strack", sendSearch.strack);
        } else if (!StringUtils.isBlank(sendSearch.send_no)) {
            paramsMap.put("send_no", sendSearch.send_no);
        } else if (!StringUtils.isBlank(sendSearch.mobile_four)) {
            paramsMap.put("mobile_four", sendSearch.mobile_four);
        } else if (!StringUtils.isBlank(sendSearch.ticket_four)) {
            paramsMap.put("ticket_four", sendSearch.ticket_four);
        }
        new HttpRequest.Builder().setUrl("https://station.example/api/mobile/").setPath("stage/sendMessage")
                .addParams(paramsMap).post().setRequestId("stage/sendMessage").setLifecycleProvider(getTarget()).build().execute(resultCallback2);
    }

    /**
     * Preconditions: the list must be non-empty, and the templates needed by the current index
     * must be non-null, which showSendDialog checks before calling here. receivedType is passed
     * only to SendResultCallback.
     */
    public void sendNotifications(boolean wxFirstStatus, boolean toSend, int receivedType) {
        if (this.sendResult != null && this.sendResult.getList() != null && this.sendResult.getList().size() != 0) {
            int mode = this.getView().getCurrentIndex();
            // Sending proceeds only when HttpRequest.hasCache reports no "newsend/sendIndex"
            // request in flight; a repeat call while one runs gets the "sending" message.
            if (!HttpRequest.hasCache("newsend/sendIndex")) {
                // Reached when hasCache returns false for the send path. The method stops here
                // with the wait message and sends nothing.
                this.getView().showError("正在发送，请稍等...");
                return;
            }
            // The cache entry is dropped and a progress dialog shown before the parameters are
            // built.
            HttpRequest.removeCache("newsend/sendIndex");
            ViewActions view = this.getView();
            view.showDialog2("正在发送，请稍等...",false,false);
            Map<String, Object> paramsMap = new HashMap<>();
            // Index 2 always sends call_temp. With the switch on it also sends sms_temp, taken
            // from the SMS template in double mode and from the call template otherwise, together
            // with is_sms 1.
            if (mode == 2) {
                paramsMap.put("call_temp", this.callTemplet.getTid());
                if (this.getView().getSwitchButton().isChecked()) {
                    if (this.doubleTemp) {
                        paramsMap.put("sms_temp", this.smsTemplet.getTid());
                    } else {
                        paramsMap.put("sms_temp", this.callTemplet.getTid());
                    }
                    paramsMap.put("is_sms", 1);
                }
            } else if (mode == 3) {
                // Index 3 sends both ids. In single mode the call id repeats the SMS id, so the
                // server always receives both keys.
                paramsMap.put("sms_temp", this.smsTemplet.getTid());
                if (this.doubleTemp) {
                    paramsMap.put("call_temp", this.callTemplet.getTid());
                } else {
                    paramsMap.put("call_temp", this.smsTemplet.getTid());
                }
            } else {
                // Any other index sends one SMS id, taken from the third-party template when
                // is_third is "1", plus wx_first as 1 or 0.
                if (sendSearch.getIs_third().equals("1")) {
                    //三方模板处理
                    paramsMap.put("sms_temp", thirdTemplet.getTid());
                } else {
                    //普通模板处理
                    paramsMap.put("sms_temp", this.smsTemplet.getTid());
                }
                paramsMap.put("wx_first", wxFirstStatus ? 1 : 0);
            }
            // These parameters are common to every mode.
            paramsMap.put("is_third", sendSearch.getIs_third());
            paramsMap.put("no_type", this.noType);
            // no_start is the send_no of the first row in the current list.
            paramsMap.put("no_start", this.sendResult.getList().get(0).getSend_no());
            // send_type is the view's index, not the sendType field; the field reaches the
            // callback as receivedType instead.
            paramsMap.put("send_type", mode);
            paramsMap.put("is_draft", 0); //是否是草稿箱   0:否 1:是
            ResultCallback2 resultCallback = new SendResultCallback(this, this.getView().getActivity(), wxFirstStatus, receivedType);
            // A field is left out of send_all when ParamFilter.isAllowedField(name, true) returns
            // true, or when the name is null.
            Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes attributes) {
                    return attributes != null && attributes.getName() != null ? ParamFilter.isAllowedField(attributes.getName(), true) : true;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();
            // The fixed flags entry, is_new_third_bill, is_new_sms_gateway and is_check_auth are
            // all sent as 1.
            paramsMap.put("entry", 1);
            if (toSend) {
                paramsMap.put("to_send", 1);
            }
            // notice_state is the status tab value minus one; for example, status 2 sends 1.
            paramsMap.put("notice_state", sendSearch.getStatus() - 1);
            paramsMap.put("is_new_third_bill", 1);
            paramsMap.put("is_new_sms_gateway", 1);
            paramsMap.put("is_check_auth", 1);
            // 三方信息模板id
            if("1".equals(sendSearch.getIs_third()) && thirdInfo != null){
                paramsMap.put("third_template_id", thirdInfo.getId());
            }
            // At most 2000 rows go into send_all; for example, 2500 rows send only the first 2000
            // in this request.
            if (this.sendResult.getList().size() > 2000) {
                //超过两千条只发送前2000条
                String sendAllJson = gson.toJson(this.sendResult.getList().subList(0, 2000));
                paramsMap.put("send_all", sendAllJson);
                String logText = "send_all----" + sendAllJson;
            } else {
                String sendAllJson = gson.toJson(this.sendResult.getList());
                List<PostStage> list = this.sendResult.getList();
                paramsMap.put("send_all", sendAllJson);
                for(int i = 0; i < list.size(); ++i) {
                    String pddText = "---" + list.get(i).getIs_pdd();
                }
                String logText = "send_all----" + sendAllJson;
            }

            // The callback receives the same map that is sent.
            resultCallback.setParams(paramsMap);
            (new HttpRequest.Builder()).setUrl("https://station.example/api/mobile/").setPath("newsend/sendIndex").addParams(paramsMap).post()
                    .setRequestId("newsend/sendIndex").setLifecycleProvider(this.getTarget()).build().execute(resultCallback);
        }
    }

    /**
     * 标记列表结果
     */
    public void markResultSelected() {
        // Passes the whole non-empty list to PostStage.updateResultMark with true; an empty or
        // missing list is skipped.
        if (sendResult != null && sendResult.getList() != null && sendResult.getList().size() != 0) {
            PostStage.updateResultMark(sendResult.getList(), true);
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests lose their cache entries first, and open dialogs and popups are closed
        // before their references are dropped.
        onRefresh();
        if (modifyTempDialog != null) {
            if (modifyTempDialog.isShowing()) {
                modifyTempDialog.cancel();
            }
            modifyTempDialog = null;
        }
        if (samePopup != null) {
            if (samePopup.isShowing()) {
                samePopup.dismiss();
            }
            samePopup.setContentView(null);
            samePopup = null;
        }
        if (sendBottomDialog != null) {
            if (sendBottomDialog.isShowing()) {
                sendBottomDialog.dismiss();
            }
            sendBottomDialog = null;
        }
        // The queued template edits are discarded before the base class is torn down.
        clearTemplateStack();
        super.onDestroy();
        sendAdapter = null;
        // The result's parts are nulled before the reference itself, which also empties the list
        // object the adapter held.
        if (sendResult != null) {
            sendResult.setExpress(null);
            sendResult.setCount(null);
            sendResult.setList(null);
            sendResult.setMessage(null);
            sendResult = null;
        }
        if (expressList != null) {
            expressList.clear();
            expressList = null;
        }
        smsTemplet = null;
        callTemplet = null;
        sendSearch = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings and user info are re-read from the database on every resume, replacing the
        // instance loaded in initData.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        userInfoLitepal = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfoLitepal != null) {
            int currentSelectedIndex = getView().getIndicatorLayout().getCurrentSelectedIndex();
            // A hideNotify_switch of "1" reduces the indicator to three tabs, hides layout 1 and
            // gives layout 3 the right-edge background. If index 3 was selected, layout 0 is
            // clicked first and the indicator moves to 0. Any other value restores four tabs.
            if("1".equals(userInfoLitepal.hideNotify_switch)){
                //1 隐藏
                if(currentSelectedIndex==3){
                    //当前选中的标签被隐藏时改为选中第一个
                    getView().getLinearLayouts().get(0).performClick();
                    currentSelectedIndex = 0;
                }
                getView().getIndicatorLayout().setCount(3, currentSelectedIndex);
                getView().getLinearLayouts().get(1).setVisibility(View.GONE);
                getView().getLinearLayouts().get(3).setBackground(getView().getActivity().getResources().getDrawable(R.drawable.ll_stock_header_state_right_bg));
            }else{
                getView().getIndicatorLayout().setCount(4, currentSelectedIndex);
                getView().getLinearLayouts().get(1).setVisibility(View.VISIBLE);
                getView().getLinearLayouts().get(3).setBackground(getView().getActivity().getResources().getDrawable(R.drawable.ll_stock_header_state_middle_bg));
            }
        }
    }


    /**
     * Returns the part before "%_%" of the first key whose value contains the given text; for
     * example, the key "abc%_%1" yields "abc". A null or empty map, or a blank value, gives null.
     */
    public String findKeyByValue(LinkedHashMap<String, String> map, String value) {
        if (map == null || map.size() == 0 || StringUtils.isBlank(value)) {
            return null;
        }
        for (String key : map.keySet()) {
            if (map.get(key).contains(value)) {
                String[] split = key.split("%_%");
                return split[0];
            }
        }
        return null;
    }

    /**
     * The stack is created on the first push. Edits are submitted last-in first-out.
     */
    public void pushTemplateStack(Map<String, Object> paramsMap) {
        if (templetStack == null) {
            templetStack = new Stack<>();
        }
        templetStack.push(paramsMap);
    }

    /**
     * 日期对应的年月值（年*100+月）
     * @param date
     * @return
     */
    public int getYearMonth(Date date) {
        // Calendar.MONTH counts from 0, so for March the result is the year times 100 plus 2. Two
        // dates give the same value only when they fall in the same calendar month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH);
    }

    /**
     * 结束加载状态
     */
    private void refreshList(){
        // Ends whichever loading indicator loadSendList started. finishRefresh takes a delay in
        // milliseconds, here 1.
        if(getView().getRefreshLayout().getState() == RefreshState.None){
            getView().dismissProgress();
        }else{
            getView().getRefreshLayout().finishRefresh(1);
        }
    }

    /**
     * The grid of search-field choices uses 3 columns with 5dp spacing. It is built once and
     * refreshed on each show so the check marks match gridBeans. The arrow turns on show and turns
     * back in the dismiss listener.
     */
    public void showSendRecordPopup(View anchor) {
        int space = DensityUtils.dpToPx(getView().getActivity(), 5.0F);
        SpaceDecoration decoration = new SpaceDecoration(space);
        if (this.recordPopup == null) {
            View contentView = View.inflate(getView().getActivity(), R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.rv_send_record_list);
            View maskView = contentView.findViewById(R.id.maskView);
            recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
            this.recordAdapter = new FilterSendRecordAdapter(this.gridBeans);
            recyclerView.setAdapter(this.recordAdapter);
            recyclerView.addItemDecoration(decoration);
            this.recordAdapter.setOnItemClickListener((adapter, view, position) -> {
                onSendRecordItemClick(adapter, view, position);
            });
            maskView.setOnClickListener(view -> {
                dismissSendRecordPopup(view);
            });

            // Same setup as the quick filter popup: full width, content height, focusable, with a
            // transparent background.
            this.recordPopup =  new PopupWindow(contentView, -1, -2, true);
            ColorDrawable drawable = new ColorDrawable(0);
            this.recordPopup.setBackgroundDrawable(drawable);
            this.recordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(getView()!=null) {
                        rotateArrow(false);
                    }
                }
            });
        }
        if (this.recordAdapter != null) {
            this.recordAdapter.notifyDataSetChanged();
        }

        this.recordPopup.showAsDropDown(anchor);
        rotateArrow(true);
    }

    /**
     * Checks the chosen field, saves its index asynchronously (the completion callback does
     * nothing), clears any typed text and updates the hint. The list is not reloaded here.
     */
    private void onSendRecordItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectNotifyIndex(position);
        // The row must be saved before updateAsync, because the update is keyed by getBaseId.
        if(settingLitepal==null||!settingLitepal.isSaved()){
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }
        settingLitepal.setSendNotificationIndex2(position);
        settingLitepal.updateAsync(settingLitepal.getBaseId()).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
            }
        });
        if(!StringUtils.isBlank(getView().getInputView().getText().toString())){
            getView().getInputView().setText("");
        }
        updateSearchHint(position);
        this.recordPopup.dismiss();
    }

    private void dismissSendRecordPopup(View view) {
        this.recordPopup.dismiss();
    }

    /**
     * Applies only when the activity is a BaseActivity. After a successful user-info fetch, the
     * send dialog refreshes its wallet info, provided a dialog has been created and the view is
     * still attached.
     */
    public void registerResultCallback() {
        if(getView()!=null){
            if(getView().getActivity() instanceof BaseActivity){
                ((BaseActivity)getView().getActivity()).fetchUserInfo(new ResultCallback() {
                    @Override
                    public void onResult(ResultCallback.ResultStatus resultStatus, Object o, String s) {
                        if(ResultCallback.ResultStatus.SUCCESS==resultStatus){
                            //获取成功
                            if(hasView() && sendBottomDialog !=null){
                                sendBottomDialog.refreshWalletInfo();
                            }
                        }

                    }
                });
            }
        }
    }

    public SettingLitepal getSettingLitepal() {
        return settingLitepal;
    }

    public void setSettingLitepal(SettingLitepal settingLitepal) {
        this.settingLitepal = settingLitepal;
    }

    public int getNoType() {
        return noType;
    }

    public HttpSendResult getSendResult() {
        return sendResult;
    }

    public SendSearch getSendSearch() {
        return sendSearch;
    }

    public HttpTemplateThirdInfoResult.ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    public HttpTemplateResult.Templet getSmsTemplet() {
        return smsTemplet;
    }

    public HttpTemplateResult.Templet getCallTemplet() {
        return callTemplet;
    }

    public HttpTemplateResult.Templet getThirdTemplet() {
        return thirdTemplet;
    }

    public boolean isDoubleTemp() {
        return doubleTemp;
    }

    public SendNotificationAdApter getSendNotificationAdapter() {
        return sendAdapter;
    }
}
