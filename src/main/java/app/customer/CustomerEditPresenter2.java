/*
 * Runs a customer add-or-edit form. initData reads the launching Intent and does one of two
 * things: it fills the form from notification extras, or it fetches an existing customer by cid.
 * In both cases it then loads the group list, whose callback also picks the starting group. onSave
 * checks the form and posts either an add request or a change request. The nested callbacks handle
 * each reply and copy the saved customer into the local LitePal table. When the server reports a
 * clashing cid, they offer an overwrite dialog that resubmits the same parameter map through
 * submitCustomer.
 */
package app.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.bean.entity.HttpCustomerDetailResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.dialog.MessageDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.dialog.CustomerGroupDialog;
import app.http.HttpRequest;
import app.http.json.JsonFieldReader;
import app.net.callback.ResultCallback2;
import app.util.PhoneUtils;
import app.util.StringUtils;
import signfor.view.SignForFormView;

import org.litepal.LitePal;

/**
 * Presenter for a SignForFormView. The static nested callback classes below read and write its
 * private fields directly through the presenter reference they hold.
 */
public class CustomerEditPresenter2 extends BasePresenter<SignForFormView, LifecycleProvider> {
    /**
     * Created fresh in initData. An empty cid means add mode and a non-empty cid means edit mode.
     * Every failed detail load resets cid to null, which sends the form back to add mode.
     */
    private HttpCustomerDetailResult.CustomerDetail customerDetail;
    private List<HttpCusGroupResult.CusGroup> groupList;
    /**
     * Stays empty until one of four things sets it: a title match in the detail reply, the Intent
     * extra "gid", a title match on the extra "group_name", or the picker. If it is still empty at
     * save time, gid is sent as the integer 0.
     */
    private String groupId = "";
    /**
     * Returned to the caller under "pos" when the screen finishes. It stays -1 when the launching
     * Intent gave no position.
     */
    private int position = -1;
    /**
     * Holds the mobile shown by the last edit-mode refreshView. ModifyCustomerCallback searches
     * the local table by this number so it can still find the row after the user changes the
     * mobile.
     */
    private String originalMobile = "";


    public CustomerEditPresenter2(SignForFormView view, LifecycleProvider model) {
        super(view, model);
    }


    /**
     * groupList is only created here, so the methods that iterate it expect initData to have run
     * first.
     */
    public void initData() {
        customerDetail = new HttpCustomerDetailResult.CustomerDetail();
        Intent intent = getView().getActivity().getIntent();
        // The notify path fills customerDetail only from extras and never calls
        // loadCustomerDetail, even when a cid extra is present.
        if (intent != null && intent.hasExtra("notify")) { // 为通知数据
            position = intent.getIntExtra("pos", -1);
            if (intent.hasExtra("mobile")) {
                customerDetail.setMobile(intent.getStringExtra("mobile"));
                // When a mobile extra is supplied, the name input is locked, so the number cannot
                // be edited on this path.
                getView().getNameInput().setEnabled(false);
                getView().getNameInput().setText(customerDetail.getMobile());
            }
            if (intent.hasExtra("cid")) {
                customerDetail.setCid(intent.getStringExtra("cid"));
            }
            if (intent.hasExtra("group_name")) {
                customerDetail.setGroupName(intent.getStringExtra("group_name"));
            }
            if (intent.hasExtra("nickName")) {
                customerDetail.setNickName(intent.getStringExtra("nickName"));
                getView().getRemarkInput().setText(customerDetail.getNickName());
            }
            if (intent.hasExtra("remark")) {
                customerDetail.setRemark(intent.getStringExtra("remark"));
                getView().getAmountInput().setText(customerDetail.getRemark());
            }
            // Here refreshView picks the add or edit title by whether a cid extra arrived.
            refreshView();
        } else {
            // On the normal path only a cid triggers a detail fetch. Without a cid the form stays
            // in add mode, and refreshView is not called from here.
            if (intent != null && intent.hasExtra("cid")) {
                customerDetail.setCid(getView().getActivity().getIntent().getStringExtra("cid"));
                position = intent.getIntExtra("pos", -1);
            }
            if (!StringUtils.isEmpty(customerDetail.getCid())) {
                loadCustomerDetail();
            }
        }
        groupList = new ArrayList<>();
        // Runs on both paths. Its success callback can set groupId from the Intent's "gid" or
        // "group_name" extras.
        loadGroupList();
    }

    /**
     * 加载客户详情
     */
    private void loadCustomerDetail() {
        // Removes any cache entry held under the same request id that the request below is built
        // with.
        HttpRequest.removeCache("customer/customerInfo");

        getView().showDialog2("获取详情中...", false, true);
        ResultCallback2<HttpCustomerDetailResult> callback = new ResultCallback2<HttpCustomerDetailResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // If the view has gone or the activity is finishing, the callback returns before
                // touching any UI.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消");
                // Clearing cid turns the form into add mode. refreshView then shows the add title,
                // and a later save goes through addCustomer instead of the change request.
                customerDetail.setCid(null);
                refreshView();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("获取详情失败");
                } else {
                    getView().showError(msg);
                }
                customerDetail.setCid(null);
                refreshView();
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomerDetailResult> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getCustomer() != null) {

                        // Only these four fields are copied. The cid already set from the Intent
                        // stays as it was.
                        customerDetail.setGroupName(result.getData().getCustomer().getGroupName());
                        customerDetail.setMobile(result.getData().getCustomer().getMobile());
                        customerDetail.setNickName(result.getData().getCustomer().getNickName());
                        customerDetail.setRemark(result.getData().getCustomer().getRemark());
                        // Finds the gid by a linear title match over groupList, and the first
                        // match wins. This only matches if the group list has already been filled;
                        // otherwise groupId is left unchanged here.
                        if (!StringUtils.isEmpty(customerDetail.getGroupName())) {
                            int len = groupList.size();
                            for (int i = 0; i < len; i++) {
                                if (StringUtils.isEqual(customerDetail.getGroupName(), groupList.get(i).getTitle())) {
                                    groupId = groupList.get(i).getGid();
                                    break;
                                }
                            }
                            showGroupName();
                        }
                    } else {
                        // A successful reply without a customer payload still drops the form into
                        // add mode.
                        customerDetail.setCid(null);
                    }
                } else {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : "获取详情失败");
                    customerDetail.setCid(null);
                }
                // Runs on every success outcome, so the title and inputs always reflect the final
                // cid state.
                refreshView();
            }

            @Override
            public HttpCustomerDetailResult convertData(String data) {
                // An empty body yields null data. Lenient Gson accepts loosely formed JSON.
                if (!StringUtils.isEmpty(data)) {
                    return new GsonBuilder().setLenient().create().fromJson(data, HttpCustomerDetailResult.class);
                }
                return null;
            }
        };

        // The detail request carries only the cid.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", customerDetail.getCid());
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("customer/customerInfo")
                .addParams(params).post().setRequestId("customer/customerInfo").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 显示分组名称
     */
    private void showGroupName() {
        // With no group chosen, the label and the blacklist widgets keep whatever state they had
        // before.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        String name = "";
        // Looks up the title for groupId. If nothing matches, name stays empty and the label is
        // cleared.
        for (HttpCusGroupResult.CusGroup item : groupList) {
            if (item.getGid().equals(groupId)) {
                name = item.getTitle();
                break;
            }
        }
        getView().getHintText().setText(name);

        // Only the blacklist group title makes the card view and the label text visible. onSave
        // checks this same label text.
        if ("黑名单".equals(name)) {
            getView().getCardView().setVisibility(View.VISIBLE);
            getView().getLabelText().setVisibility(View.VISIBLE);
        } else {
            getView().getCardView().setVisibility(View.GONE);
            getView().getLabelText().setVisibility(View.GONE);
        }

    }

    /**
     * 加载分组
     */
    public void loadGroupList() {
        HttpRequest.removeCache("customer/fbyIndex");
        getView().showDialog2("获取中...", false, true);
        ResultCallback2<HttpCusGroupResult> callback = new ResultCallback2<HttpCusGroupResult>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cancel and failure leave groupList as it was, which is empty on the first load.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                getView().showError("已取消");
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                getView().dismissProgress();
                if (StringUtils.isEmpty(msg)) {
                    getView().showError("获取分组失败");
                } else {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpCusGroupResult> result) {
                getView().dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        if (result.getData().getList() != null) {
                            // The list is cleared and refilled in place, so the object created in
                            // initData stays the one every reader holds.
                            groupList.clear();
                            groupList.addAll(result.getData().getList());
                            // index stays 0 when no blacklist group exists.
                            int index = 0;
                            for (int i = 0; i < groupList.size(); i++) {
                                if (groupList.get(i).getTitle().equals("黑名单")) {
                                    index = i;
                                    break;
                                }
                            }
                            // "未分组客户" 插在黑名单之后
                            HttpCusGroupResult.CusGroup cusGroup = new HttpCusGroupResult.CusGroup();
                            cusGroup.setTitle("未分组客户");
                            cusGroup.setGid("0");
                            // For [A, blacklist, B], index is 1 and the extra entry goes in at 2,
                            // giving [A, blacklist, extra, B]. With no blacklist group it goes in
                            // at position 1; for an empty list, min(1, 0) puts it at 0. Its gid
                            // "0" matches the integer 0 sent when no group is chosen.
                            groupList.add(Math.min(index + 1, groupList.size()), cusGroup);
                            // Sets the priority: a groupId already set by the detail reply or the
                            // picker is kept; otherwise the "gid" extra is used, and otherwise a
                            // title match on the "group_name" extra.
                            if (TextUtils.isEmpty(groupId)) {
                                if (getView().getActivity().getIntent().hasExtra("gid")) {
                                    groupId = getView().getActivity().getIntent().getStringExtra("gid");
                                }
                            }
                            if (TextUtils.isEmpty(groupId)) {
                                if (getView().getActivity().getIntent().hasExtra("group_name")) {
                                    String currGroup = getView().getActivity().getIntent().getStringExtra("group_name");
                                    String currGid = "";
                                    for (HttpCusGroupResult.CusGroup item : groupList) {
                                        if (item.getTitle().equals(currGroup)) {
                                            currGid = item.getGid();
                                            break;
                                        }
                                    }
                                    // If no title matches, groupId stays empty and showGroupName
                                    // returns early.
                                    if (!TextUtils.isEmpty(currGid)) {
                                        groupId = currGid;
                                    }
                                }
                            }
                            showGroupName();
                        }
                    }
                }
            }

            @Override
            public HttpCusGroupResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCusGroupResult>() {
                    }.getType();
                    // The TypeToken names a plain class here, so this parses the same as passing
                    // the class directly.
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }
        };
        // The group list request sends no parameters.
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("customer/fbyIndex")
                .post().setRequestId("customer/fbyIndex").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 保存
     */
    public void onSave(boolean canRepeat, int blacklist_auth) {
        // The format check runs on this raw text; the trimmed copy taken below is what gets sent.
        String mobile = getView().getNameInput().getText().toString();
        // Checks run in this order: at least one checkbox, then mobile or landline format, then a
        // non-empty name. The checkbox check applies to the blacklist group, the only one that
        // shows the boxes.
        if ("黑名单".equals(getView().getHintText().getText().toString()) && !getView().getCheckBoxB().isChecked() && !getView().getCheckBoxA().isChecked()) {
            getView().showError("请选择至少一项加入黑名单的目的");
        } else {
            if (PhoneUtils.isMobile(mobile) || PhoneUtils.isLandline(mobile)) {

                if (getView().getRemarkInput().getText().length() == 0) {
                    getView().showError("请输入姓名");
                } else {
                    // The caller's blacklist_auth only counts in the blacklist group. For example,
                    // if the caller passes 2 while another group is shown, 0 is sent.
                    if (!"黑名单".equals(getView().getHintText().getText().toString())) {
                        blacklist_auth = 0;
                    }
                    // Rereads the name input; this trimmed value becomes the mobile parameter.
                    String mobileOld = getView().getNameInput().getText().toString();
                    String newNickName = getView().getRemarkInput().getText().toString();
                    if (mobileOld != null) {
                        mobileOld = mobileOld.trim();
                    }
                    if (newNickName != null) {
                        newNickName = newNickName.trim();
                    }
                    if (StringUtils.isEmpty(customerDetail.getCid())) {// 为新增
                        addCustomer(groupId, mobileOld, newNickName, getView().getAmountInput().getText().toString(), canRepeat, blacklist_auth);
                    } else {
                        // In edit mode the request carries the cid plus the trimmed mobile and
                        // nick name, the amount input as remark, blacklist_auth and gid.
                        Map<String, Object> params = new HashMap<>();
                        params.put("cid", customerDetail.getCid());
                        params.put("mobile", mobileOld);
                        params.put("nick_name", newNickName);
                        params.put("remark", getView().getAmountInput().getText().toString());
                        params.put("blacklist_auth", blacklist_auth);
                        // An empty groupId is sent as the integer 0, which matches the synthetic
                        // group's gid "0".
                        if (!StringUtils.isEmpty(groupId)) {
                            params.put("gid", groupId);
                        } else {
                            params.put("gid", 0);
                        }
                        submitCustomer(params, false, blacklist_auth);
                    }
                }
            } else {
                getView().showError("请输入手机号");
            }
        }
    }

    /**
     * 提交修改
     */
    @SuppressWarnings("all")
    public void submitCustomer(Map<String, Object> params, boolean repeat, int blacklistAuth) {
        // The params map object is handed to the callback. On a cid clash the callback adds keys
        // to this same map and passes it back here when the user confirms.
        HttpRequest.removeCache("customer/fbyChange");
        getView().showDialog2("修改中...", false, false);
        // The callback keeps blacklistAuth so the local row records the same value that was sent.
        ResultCallback2<String> callback = new ModifyCustomerCallback(this, getView().getActivity(), blacklistAuth);
        // The callbacks read this map back as params. They use it to rebuild the local record and
        // to choose between clearing the form and finishing.
        callback.setParams(params);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("customer/fbyChange")
                .addParams(params).post().setRequestId("customer/fbyChange").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 添加客户
     */
    @SuppressWarnings("all")
    public void addCustomer(String groupID, String mobile, String nickName, String remark, boolean canRepeat, int blacklistAuth) {
        HttpRequest.removeCache("customer/fbyAddCustomer");
        getView().showDialog2("添加中...", false, false);
        ResultCallback2<String> callback = new AddCustomerCallback(this, getView().getActivity(), blacklistAuth);
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(groupID)) {
            params.put("gid", groupID);
        } else {
            params.put("gid", 0);
        }
        params.put("mobile", mobile);
        params.put("nick_name", nickName);
        params.put("remark", remark);
        params.put("blacklist_auth", blacklistAuth);
        // useParam is a copy that gains isRepeatAdd only when canRepeat is true. The callback sees
        // that flag and clears the form instead of finishing. The request body is built from
        // params, which never carries the flag.
        Map<String, Object> useParam = new HashMap<>();
        useParam.putAll(params);
        if (canRepeat) {
            useParam.put("isRepeatAdd", canRepeat);
        }
        callback.setParams(useParam);
        new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath("customer/fbyAddCustomer")
                .addParams(params).post().setRequestId("customer/fbyAddCustomer").setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * 显示分组选择对话框
     */
    public void showGroupPicker() {
        // The dialog is built on the shared groupList. A selection replaces groupId and refreshes
        // the label and the blacklist widgets.
        CustomerGroupDialog mSelect = new CustomerGroupDialog(getView().getActivity(), groupList);
        mSelect.setOnSelectClickListener(new CustomerGroupDialog.GroupSelectListener() {
            @Override
            public void onSelect(String gId) {
                groupId = gId;
                showGroupName();
            }
        });
        mSelect.selectGroup(groupId);
    }

    /**
     * 刷新界面
     */
    public void refreshView() {
        // In add mode the name input is left alone, so a mobile filled from notification extras
        // stays. In edit mode the fetched mobile is shown and remembered as originalMobile.
        if (StringUtils.isEmpty(customerDetail.getCid())) {
            getView().getTitleText().setText("新增客户");
        } else {
            getView().getTitleText().setText("编辑客户");
            getView().getNameInput().setText(customerDetail.getMobile());
            originalMobile = customerDetail.getMobile();
        }
        // The nick name goes into the remark input and the remark goes into the amount input.
        // onSave reads them back the same way.
        getView().getRemarkInput().setText(customerDetail.getNickName());
        getView().getAmountInput().setText(customerDetail.getRemark());
        // This check uses customerDetail's group name, not groupId. The local row is found by the
        // mobile now in the name input; if there is none, a new object's default blacklist_auth is
        // used.
        if ("黑名单".equals(customerDetail.getGroupName())) {
            CustomerLiteapl customerLiteapl = LitePal.where("mobile=?", getView().getNameInput().getText().toString()).findFirst(CustomerLiteapl.class);
            if (customerLiteapl == null) {
                customerLiteapl = new CustomerLiteapl();
            }
            // 按本地记录的黑名单权限勾选对应选项
            int blacklist_auth = customerLiteapl.getBlacklist_auth();
            // A value of 102 checks both boxes, 1 checks only B and 2 checks only A. Any other
            // value leaves both boxes as they were.
            if (102 == blacklist_auth) {
                getView().getCheckBoxB().setChecked(true);
                getView().getCheckBoxA().setChecked(true);
            } else if (1 == blacklist_auth) {
                getView().getCheckBoxB().setChecked(true);
                getView().getCheckBoxA().setChecked(false);
            } else if (2 == blacklist_auth) {
                getView().getCheckBoxB().setChecked(false);
                getView().getCheckBoxA().setChecked(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clears the whole HTTP cache, not just the paths used in this class.
        HttpRequest.clearCache();
    }

    /**
     * 添加客户的访问回调
     */
    public static class AddCustomerCallback extends ResultCallback2<String> {
        /**
         * Reaches the presenter's private fields, such as groupId, groupList and position, through
         * this reference.
         */
        private final CustomerEditPresenter2 presenter;
        /**
         * Fixed when the request is made. It is written to the local row and carried into an
         * overwrite resubmission.
         */
        private final int blacklistAuth;


        public AddCustomerCallback(CustomerEditPresenter2 presenter, Context context, int blacklistAuth) {
            super(context);
            this.presenter = presenter;
            this.blacklistAuth = blacklistAuth;
        }

        @Override
        public void onRequestCancelled() {
            // If the view has gone or the activity is finishing, nothing is shown.
            if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
                return;
            }
            presenter.getView().dismissProgress();
            presenter.getView().showError("已取消");
        }

        @Override
        public void onFailed(int code, String msg) {
            if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
                return;
            }
            presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(msg)) {
                presenter.getView().showError("添加失败");
            } else {
                presenter.getView().showError(msg);
            }
        }

        @Override
        public void onSucceeded(HttpResult<String> result) {
            presenter.getView().dismissProgress();
            // params is the map passed to setParams. A null result or null params gives only the
            // generic add-failure message.
            if (result != null && params != null) {
                if (result.isSuccessfully()) {
                    try {
                        // A JSONException is printed and swallowed. The local row is then not
                        // written, but the success message and the finish or clear step still run.
                        JsonFieldReader jsonFieldReader = new JsonFieldReader(result.getData());
                        if (jsonFieldReader.has("cid")) {
                            // Reuses the local row that has the same mobile as the name input, or
                            // starts a new one.
                            CustomerLiteapl customerLiteapl = LitePal.where("mobile=?", presenter.getView().getNameInput().getText().toString()).findFirst(CustomerLiteapl.class);
                            if (customerLiteapl == null) {
                                customerLiteapl = new CustomerLiteapl();
                            }
                            customerLiteapl.setCid(jsonFieldReader.getString("cid"));
                            // addCustomer always puts gid, so the sent value is stored. For
                            // example, an empty groupId went out as the integer 0 and is stored as
                            // "0".
                            customerLiteapl.setGid(params.containsKey("gid") ? params.get("gid").toString() : presenter.groupId);
                            String group_name = "";
                            // The title is looked up by groupId as it is when the reply arrives.
                            // It stays empty if there is no match.
                            for (HttpCusGroupResult.CusGroup item : presenter.groupList) {
                                if (item.getGid().equals(presenter.groupId)) {
                                    group_name = item.getTitle();
                                    break;
                                }
                            }
                            customerLiteapl.setGroup_name(group_name);
                            customerLiteapl.setMobile(params.containsKey("mobile") ? params.get("mobile").toString() : presenter.getView().getNameInput().getText().toString());
                            customerLiteapl.setNick_name(params.containsKey("nick_name") ? params.get("nick_name").toString() : presenter.getView().getRemarkInput().getText().toString());
                            customerLiteapl.setRemark(params.containsKey("remark") ? params.get("remark").toString() : presenter.getView().getAmountInput().getText().toString());
                            customerLiteapl.setBlacklist_auth(blacklistAuth);
                            // An existing row is updated by its base id; otherwise a new row is
                            // inserted.
                            if (customerLiteapl.isSaved()) {
                                customerLiteapl.update(customerLiteapl.getBaseId());
                            } else {
                                customerLiteapl.save();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // showError is also used to show the success text.
                    presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
                    // With isRepeatAdd the inputs are cleared and the screen stays open for the
                    // next entry. Otherwise "pos" goes back with RESULT_OK and the activity
                    // finishes.
                    if (params != null && params.containsKey("isRepeatAdd")) {
                        presenter.getView().getNameInput().setText("");
                        presenter.getView().getRemarkInput().setText("");
                        presenter.getView().getAmountInput().setText("");
                    } else {
                        Intent intent = presenter.getView().getActivity().getIntent();
                        intent.putExtra("pos", presenter.position);
                        presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        presenter.getView().getActivity().finish();
                    }
                } else {
                    // The message comes from the server's text, or the default add-failure text
                    // when there is none.
                    StringBuilder message = new StringBuilder();
                    if (StringUtils.isEmpty(result.getMessage())) {
                        message.append("添加失败");
                    } else {
                        message.append(result.getMessage());
                    }
                    String cid = null;
                    try {
                        if (!StringUtils.isEmpty(result.getData())) {
                            JsonFieldReader jsonFieldReader = new JsonFieldReader(result.getData());
                            if (jsonFieldReader.has("cid")) {
                                cid = jsonFieldReader.getString("cid");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (cid != null) {
                        // 已存在同号码客户，询问是否覆盖
                        params.put("cid", cid);
                        // The dialog carries params, now holding the existing cid, as its payload.
                        // Confirming sends it to submitCustomer as a change request. If
                        // isRepeatAdd was in the map, that change's success also clears the form.
                        new MessageDialog(presenter.getView().getActivity()).showPlainMessage("提示", message.toString(), "取消", "覆盖", new OverwriteConfirmListener(this), null, params);
                    } else {
                        presenter.getView().showError(message.toString());
                    }
                }
            } else {
                presenter.getView().showError("添加失败");
            }
        }

        @Override
        public String convertData(String result) {
            // The raw body passes through unchanged. JsonFieldReader parses it later in
            // onSucceeded.
            return result;
        }

        /**
         * Turns an overwrite confirmation into a change request, using repeat false and the same
         * blacklistAuth.
         */
        public static class OverwriteConfirmListener implements MessageDialog.ConfirmListener {
            private final AddCustomerCallback callback;

            public OverwriteConfirmListener(AddCustomerCallback callback) {
                this.callback = callback;
            }

            @SuppressWarnings("all")
            @Override
            public void onConfirm(Object obj) {
                // A payload that is not a Map is ignored, and no request is sent.
                if (obj != null && obj instanceof Map) {
                    Map params = (Map) obj;
                    callback.presenter.submitCustomer(params, false, callback.blacklistAuth);
                }
            }
        }
    }

    /**
     * 修改客户的访问回调
     */
    public static class ModifyCustomerCallback extends ResultCallback2<String> {
        private final CustomerEditPresenter2 presenter;
        private final int blacklistAuth;

        public ModifyCustomerCallback(CustomerEditPresenter2 presenter, Context context, int blacklistAuth) {
            super(context);
            this.presenter = presenter;
            this.blacklistAuth = blacklistAuth;
        }

        @Override
        public void onRequestCancelled() {
            // If the view has gone or the activity is finishing, nothing is shown.
            if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
                return;
            }
            presenter.getView().dismissProgress();
            presenter.getView().showError("已取消");
        }

        @Override
        public void onFailed(int code, String msg) {
            if (presenter.getView() == null || presenter.getView().getActivity() == null || presenter.getView().getActivity().isFinishing()) {
                return;
            }
            presenter.getView().dismissProgress();
            if (StringUtils.isEmpty(msg)) {
                presenter.getView().showError("修改失败");
            } else {
                presenter.getView().showError(msg);
            }
        }

        @Override
        public void onSucceeded(HttpResult<String> result) {
            presenter.getView().dismissProgress();
            // A null result or null params gives only the generic change-failure message.
            if (result != null && params != null) {
                if (result.isSuccessfully()) {
                    presenter.getView().showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
                    // Without delCid this is a normal edit or the overwrite of an add. delCid is
                    // present only after a clash during an edit was confirmed.
                    if (!params.containsKey("delCid")) {
                        String mobile = params.containsKey("mobile") ? params.get("mobile").toString() : presenter.getView().getNameInput().getText().toString();
                        // originalMobile moves to the new number before the lookup, so the next
                        // save in the same session searches by it.
                        String oldMobile = presenter.originalMobile;
                        presenter.originalMobile = mobile;
                        // 优先按修改前的号码查找本地记录
                        CustomerLiteapl customerLiteapl = LitePal.where("mobile=?", !TextUtils.isEmpty(oldMobile) ? oldMobile : mobile).findFirst(CustomerLiteapl.class);
                        if (customerLiteapl == null) {
                            customerLiteapl = new CustomerLiteapl();
                        }
                        // The cid is taken from params, whether onSave put it there or the
                        // overwrite step did.
                        customerLiteapl.setCid(params.containsKey("cid") ? params.get("cid").toString() : "");
                        // The sent gid wins over the presenter's groupId.
                        customerLiteapl.setGid(params.containsKey("gid") ? params.get("gid").toString() : presenter.groupId);
                        String group_name = "";
                        for (HttpCusGroupResult.CusGroup item : presenter.groupList) {
                            if (item.getGid().equals(presenter.groupId)) {
                                group_name = item.getTitle();
                                break;
                            }
                        }
                        customerLiteapl.setGroup_name(group_name);
                        customerLiteapl.setMobile(params.containsKey("mobile") ? params.get("mobile").toString() : presenter.getView().getNameInput().getText().toString());
                        customerLiteapl.setNick_name(params.containsKey("nick_name") ? params.get("nick_name").toString() : presenter.getView().getRemarkInput().getText().toString());
                        customerLiteapl.setRemark(params.containsKey("remark") ? params.get("remark").toString() : presenter.getView().getAmountInput().getText().toString());
                        customerLiteapl.setBlacklist_auth(blacklistAuth);
                        // An existing row is updated by its base id; otherwise a new row is
                        // inserted.
                        if (customerLiteapl.isSaved()) {
                            customerLiteapl.update(customerLiteapl.getBaseId());
                        } else {
                            customerLiteapl.save();
                        }
                        // isRepeatAdd is only present when the map came from an add with canRepeat
                        // that was then overwritten.
                        if (params != null && params.containsKey("isRepeatAdd")) {
                            presenter.getView().getNameInput().setText("");
                            presenter.getView().getRemarkInput().setText("");
                            presenter.getView().getAmountInput().setText("");
                            return;
                        }
                        // The caller receives "pos" and the updated local row under "liteapl".
                        Intent intent = presenter.getView().getActivity().getIntent();
                        if (intent != null) {
                            intent.putExtra("pos", presenter.position);
                            intent.putExtra("liteapl", customerLiteapl);
                            presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                        presenter.getView().getActivity().finish();
                        return;
                    }
                    // 删除被覆盖的旧客户记录
                    CustomerLiteapl deletedLiteapl = LitePal.where("cid=?", params.get("delCid").toString()).findFirst(CustomerLiteapl.class);
                    if (deletedLiteapl == null) {
                        deletedLiteapl = new CustomerLiteapl();
                    }
                    deletedLiteapl.delete();
                    Intent intent = presenter.getView().getActivity().getIntent();
                    if (intent != null) {
                        intent.putExtra("pos", presenter.position);
                        // The row sent back here has only gid set, to "-1"; all other fields stay
                        // at their defaults.
                        CustomerLiteapl customerLiteapl = new CustomerLiteapl();
                        customerLiteapl.setGid("-1");
                        intent.putExtra("liteapl", customerLiteapl);
                        presenter.getView().getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    presenter.getView().getActivity().finish();
                } else {
                    // The message comes from the server's text, or the default change-failure text
                    // when there is none.
                    StringBuilder message = new StringBuilder();
                    if (StringUtils.isEmpty(result.getMessage())) {
                        message.append("修改失败");
                    } else {
                        message.append(result.getMessage());
                    }
                    String cid = null;
                    try {
                        if (!StringUtils.isEmpty(result.getData())) {
                            JsonFieldReader jsonFieldReader = new JsonFieldReader(result.getData());
                            if (jsonFieldReader.has("cid")) {
                                cid = jsonFieldReader.getString("cid");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (cid != null) {
                        // 已存在同号码客户，覆盖时删除原客户
                        params.put("delCid", params.get("cid"));
                        params.put("cid", cid);
                        // The dialog carries the mutated params as its payload for
                        // ModifyConfirmListener.
                        new MessageDialog(presenter.getView().getActivity()).showPlainMessage("提示", message.toString(), "取消", "覆盖", new ModifyConfirmListener(this), null, params);
                    } else {
                        presenter.getView().showError(message.toString());
                    }
                }
            } else {
                presenter.getView().showError("修改失败");
            }
        }

        @Override
        public String convertData(String result) {
            return result;
        }

        /**
         * Resubmits the same map, which now holds delCid and cid, together with the original
         * blacklistAuth.
         */
        public static class ModifyConfirmListener implements MessageDialog.ConfirmListener {
            private final ModifyCustomerCallback callback;

            public ModifyConfirmListener(ModifyCustomerCallback callback) {
                this.callback = callback;
            }

            @SuppressWarnings("all")
            @Override
            public void onConfirm(Object obj) {
                // A payload that is not a Map is ignored, and no request is sent.
                if (obj != null && obj instanceof Map) {
                    Map params = (Map) obj;
                    callback.presenter.submitCustomer(params, true, callback.blacklistAuth);
                }
            }
        }
    }

}
