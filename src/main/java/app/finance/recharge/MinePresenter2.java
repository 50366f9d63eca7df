/*
 * Backs a profile screen. It reads the cached app, setting and user records from the LitePal
 * database and paints the user's avatar, name, account, counts and level badge into the view. It
 * also builds a four-column grid of feature tiles whose clicks open features, a web-address dialog
 * or an invite page. Two network calls share an in-flight counter that keeps a progress dialog
 * shown while it is above zero: one stores intercept configuration in MMKV, the other syncs
 * customer records into the local database. loadLocalData must run before refreshProfile or
 * setupFuncGrid, since both read settingInfo and only loadLocalData assigns it.
 */
package app.finance.recharge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.R;
import com.renrobex.station.adapter.MineFuncGridAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCustomerLiteaplResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.util.SwitchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle3.LifecycleProvider;
import app.ui.contract.ProfileView;
import app.util.MmkvStore;
import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.StringUtils;
import app.util.CommonHelper;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.model.PrinterSpec;
import app.express.ticket.ExpressTicketList;

import org.litepal.LitePal;

/**
 * 我的页面 Presenter
 *
 * 负责:
 * 1. 用户信息展示
 * 2. 功能入口管理
 * 3. 拦截配置获取
 * 4. 客户数据同步
 */
public class MinePresenter2 extends BasePresenter<ProfileView, LifecycleProvider> {

    /**
     * Cached app record, set by loadLocalData or loaded on demand by showWebVersionDialog while
     * still null.
     */
    private AppInfoLitepal appInfo;
    /**
     * Account settings record; an account type of 1 selects the main-account icon and the extra
     * grid tiles. Assigned only in loadLocalData.
     */
    private SettingLitepal settingInfo;
    /**
     * Current user record, re-read from the database on each profile refresh and after a
     * successful nickname fetch; the static accessors below can also read or replace it.
     */
    private UserInfoLitepal userInfo;
    /**
     * Built by setupFuncGrid; onItemClick reads tiles from its data list, so clicks rely on the
     * grid having been set up.
     */
    private MineFuncGridAdapter funcAdapter;
    /**
     * Number of requests in flight, volatile so a write made on one thread is visible on others.
     * Each fetch raises it by one before sending and its callback lowers it by one.
     */
    private volatile int loadingCount = 0;

    public MinePresenter2(ProfileView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Dispatches a tile click by its label text rather than by position, so reordering tiles in
     * setupFuncGrid does not change what each tile does; labels matching no case do nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Negative positions such as -1, which RecyclerView reports for a detached item, are
        // ignored before indexing the list.
        if (position < 0) {
            return;
        }

        PrinterSpec spec = funcAdapter.getData().get(position);
        String name = spec.getName();

        switch (name) {
            case "员工管理":
            case "实名认证":
                CommonHelper.openFeatureByName(getView().getActivity(), name);
                break;

            case "网页版":
                showWebVersionDialog();
                break;

            case "邀请好友":
                // The invite tile needs a stored user and a non-empty invite URL; otherwise the
                // click does nothing.
                if (userInfo == null) return;
                String url = userInfo.getInviteFriendUrl();
                if (StringUtils.isEmpty(url)) return;
                // Opens the invite URL in the in-app web activity, full screen and with the clear
                // back flag set.
                Intent urlIntent = new Intent(getView().getActivity(), FastUrlActivity.class);
                urlIntent.putExtra("url", url);
                urlIntent.putExtra("is_full_screen", true);
                urlIntent.putExtra("show_clear_back", true);
                getView().getActivity().startActivity(urlIntent);
                break;
        }
    }

    /**
     * Re-reads the user from the database and copies its fields into the view; it returns before
     * touching any widget when the view is gone or no user row exists.
     */
    private void refreshProfile() {
        if (getView() == null) {
            return;
        }

        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        if (userInfo == null) {
            return;
        }

        // 设置账号类型图标
        if (settingInfo.getAccountType() == 1) {
            getView().getCloseImage().setImageResource(R.drawable.ic_account_main);
        } else {
            getView().getCloseImage().setImageResource(R.drawable.ic_account_sub);
        }

        // 设置用户头像
        if (!StringUtils.isEmpty(userInfo.avatar)) {
            // Appending a timestamp query gives each load a distinct URL, so Glide fetches the
            // avatar again instead of reusing a cached copy; the same icon serves as placeholder
            // and error image, cropped to a circle.
            Glide.with(getView().getContext()).load(userInfo.avatar + "?" + CameraUtils2.getTimestamp()).apply(new RequestOptions().error(R.drawable.icon_mine_avatar).placeholder(R.drawable.icon_mine_avatar).circleCrop()).into(getView().getAvatarView());
        }

        // 设置用户信息
        getView().getAddressText().setText(AppSettings.getUserAccountCurrent());
        getView().getNameText().setText(userInfo.name);
        getView().getCountText().setText(userInfo.account);
        // Concatenating with an empty string turns the number into text; passing the int directly
        // would call setText(int), which treats it as a string resource id.
        getView().getStatusText().setText(userInfo.picture_num + "");
        getView().getRemarkText().setText("积分:" + userInfo.score);

        // 设置会员等级图标
        ImageView levelImage = getView().getAvatarImage();
        // Only the four known level labels show a matching badge; an unknown non-empty label
        // leaves the image as it was, while an empty label resets it and hides it.
        String level = userInfo.bdq_level;
        if (!StringUtils.isEmpty(level)) {
            if (level.equals("铜扁担")) {
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setImageResource(R.drawable.ic_tong);
            } else if (level.equals("银扁担")) {
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setImageResource(R.drawable.ic_yin);
            } else if (level.equals("金扁担")) {
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setImageResource(R.drawable.ic_jing);
            } else if (level.equals("普通会员")) {
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setImageResource(R.drawable.ic_normal);
            }
        } else {
            levelImage.setImageResource(R.drawable.ic_normal);
            levelImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors that let other code read or replace a presenter's user record; setUserInfo
     * returns the value it just stored.
     */
    public static UserInfoLitepal getUserInfo(MinePresenter2 presenter) {
        return presenter.userInfo;
    }

    public static UserInfoLitepal setUserInfo(MinePresenter2 presenter, UserInfoLitepal userInfo) {
        presenter.userInfo = userInfo;
        return presenter.userInfo;
    }

    /**
     * Static entry point the nickname callback uses to redraw the profile from the database.
     */
    public static void refreshAfterUpdate(MinePresenter2 presenter) {
        presenter.refreshProfile();
    }

    /**
     * Stores the count and toggles the sync dialog: any count above zero shows it, zero or below
     * dismisses it. Example: two fetches start, 0 to 1 to 2; the first callback brings it to 1 and
     * the dialog stays, the second brings it to 0 and it closes.
     */
    public void updateLoadingState(int count) {
        loadingCount = count;
        if (getView() != null) {
            if (count > 0) {
                getView().showDialog2("数据同步中...", false, false);
            } else {
                getView().dismissProgress();
            }
        }
    }

    /**
     * Shows the web login address with a copy button; returns without a dialog when no app record
     * can be loaded.
     */
    public void showWebVersionDialog() {
        if (appInfo == null) {
            appInfo = LitePal.findFirst(AppInfoLitepal.class);
        }
        if (appInfo == null) return;

        String webUrl = appInfo.getWebUrl();
        MessageDialog dialog = new MessageDialog(getView().getActivity());
        // The address is embedded in a font-colour tag inside the message text, and also passed as
        // the last argument.
        dialog.showMessage("",
                "驿站小扁担网页版登录网址<font color=\"#617ff4\">" + webUrl + "</font>",
                "取消", "复制网页",
                new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Object data) {
                        // An empty address still shows the dialog, but confirming reports an error
                        // instead of copying.
                        if (StringUtils.isEmpty(webUrl)) {
                            getView().showError("链接为空");
                            return;
                        }
                        // Puts the address on the system clipboard as plain text, then reports
                        // success through the view's showError message method.
                        ClipboardManager cmb = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("链接", webUrl);
                        cmb.setPrimaryClip(clipData);
                        getView().showError("网址复制成功");
                    }
                }, null, webUrl);
    }

    public int getLoadingCount() {
        return loadingCount;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新用户信息并更新保存的昵称
     */
    public void updateNickname() {
        // Only a BaseActivity host can fetch user info; with any other host the call does nothing.
        if (getView().getActivity() != null && getView().getActivity() instanceof BaseActivity) {
            ((BaseActivity) getView().getActivity()).fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultStatus status, Object data, String resultMsg) {
                    // On success the user is re-read from the database rather than taken from
                    // data; the new name is saved for the current account in UPDATE_NICKNAME mode,
                    // with the other fields passed as null or -1, and the profile is then redrawn.
                    if (ResultStatus.SUCCESS == status) {
                        userInfo = LitePal.findFirst(UserInfoLitepal.class);
                        if (userInfo != null) {
                            SwitchUtils.saveUser(AppSettings.getUserAccountCurrent(),
                                    null, null, userInfo.getName(), -1,
                                    SwitchUtils.EditMode.UPDATE_NICKNAME);
                            refreshAfterUpdate(MinePresenter2.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取拦截配置
     */
    public void fetchIntercept() {
        // The counter is raised before the request, so the sync dialog appears at once; each
        // callback path below lowers it again.
        updateLoadingState(getLoadingCount() + 1);

        ResultCallback2<ExpressTicketList> callback = new ResultCallback2<ExpressTicketList>(getView().getContext()) {
            @Override
            public void onFailed(int code, String msg) {
                // When the view, its activity or a finishing activity is detected, the callback
                // returns without touching the UI.
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadingState(getLoadingCount() - 1);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadingState(getLoadingCount() - 1);
            }

            @Override
            public void onSucceeded(HttpResult<ExpressTicketList> result) {
                // The config is stored only when the call succeeded and returned a ticket list;
                // the counter is lowered in every case.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null && result.getData().getTickets() != null) {
                        MmkvStore.getInstance().setInterceptConfig(result.getData());
                    }
                }
                updateLoadingState(getLoadingCount() - 1);
            }

            // Parses the raw body with a lenient Gson, which accepts loosely formed JSON; an empty
            // body yields null data.
            @Override
            public ExpressTicketList convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, ExpressTicketList.class);
                }

                return null;
            }
        };

        // The intercept request sends an empty parameter map; the lifecycle provider from
        // getTarget binds the request to the screen's lifecycle.
        HashMap<String, Object> params = new HashMap<>();
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("open/intercept")
                .addParams(params)
                .post()
                .setRequestId("open/intercept")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 同步客户数据
     */
    public void syncCustomers() {
        // Shares the same counter as fetchIntercept, so the dialog stays up until both requests
        // have finished.
        updateLoadingState(getLoadingCount() + 1);

        ResultCallback2<HttpCustomerLiteaplResult> callback = new ResultCallback2<HttpCustomerLiteaplResult>(getView().getContext()) {
            @Override
            public void onFailed(int code, String msg) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadingState(getLoadingCount() - 1);
            }

            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                updateLoadingState(getLoadingCount() - 1);
            }

            @Override
            public void onSucceeded(HttpResult<HttpCustomerLiteaplResult> result) {
                if (result != null && result.isSuccessfully()) {
                    // A missing or empty list changes nothing locally, not even the stored sync
                    // time.
                    if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                        List<HttpCustomerLiteaplResult.Customer> list = result.getData().getList();
                        // A stored time of 0 means no completed sync yet, so the whole customer
                        // table is cleared and rebuilt from this list.
                        if (AppSettings.getCustomerLiteAplTime() == 0) {
                            // 首次同步
                            LitePal.deleteAll(CustomerLiteapl.class);
                            List<CustomerLiteapl> customerList = new ArrayList<>();
                            for (HttpCustomerLiteaplResult.Customer item : list) {
                                CustomerLiteapl customerLiteapl = new CustomerLiteapl();
                                customerLiteapl.setCid(item.cid);
                                customerLiteapl.setRemark(item.remark);
                                customerLiteapl.setGid(item.gid);
                                customerLiteapl.setNick_name(item.nick_name);
                                customerLiteapl.setGroup_name(item.group_name);
                                customerLiteapl.setMobile(item.mobile);
                                customerLiteapl.setBlacklist_auth(item.blacklist_auth);
                                customerList.add(customerLiteapl);
                            }

                            // Saved asynchronously, and the server time is stored only when the
                            // save succeeds, so a failed save leaves 0 and the next sync rebuilds
                            // again. The counter below is lowered without waiting for this save.
                            LitePal.saveAllAsync(customerList).listen(success -> {
                                if (success) {
                                    AppSettings.setCustomerLiteAplTime(result.getData().getTime());
                                }
                            });
                        } else {
                            // 增量同步
                            for (HttpCustomerLiteaplResult.Customer item : list) {
                                // Status 0 deletes the row with the matching cid, status 1 updates
                                // it or inserts a new one, and any other status is skipped.
                                switch (item.status) {
                                    case 0:
                                        // 删除
                                        CustomerLiteapl del = LitePal.where("cid=?", item.cid)
                                                .findLast(CustomerLiteapl.class);
                                        if (del != null) {
                                            del.delete();
                                        }
                                        break;
                                    case 1:
                                        // 新增或修改
                                        CustomerLiteapl customerLiteapl = LitePal.where("cid=?", item.cid)
                                                .findFirst(CustomerLiteapl.class);
                                        if (customerLiteapl != null) {
                                            customerLiteapl.setCid(item.cid);
                                            customerLiteapl.setRemark(item.remark);
                                            customerLiteapl.setGid(item.gid);
                                            customerLiteapl.setNick_name(item.nick_name);
                                            customerLiteapl.setGroup_name(item.group_name);
                                            customerLiteapl.setMobile(item.mobile);
                                            customerLiteapl.setBlacklist_auth(item.blacklist_auth);
                                            // Updates by the row's base id, so only the matched
                                            // record changes.
                                            customerLiteapl.update(customerLiteapl.getBaseId());
                                        } else {
                                            CustomerLiteapl customerLite = new CustomerLiteapl();
                                            customerLite.setCid(item.cid);
                                            customerLite.setRemark(item.remark);
                                            customerLite.setGid(item.gid);
                                            customerLite.setNick_name(item.nick_name);
                                            customerLite.setGroup_name(item.group_name);
                                            customerLite.setMobile(item.mobile);
                                            customerLite.setBlacklist_auth(item.blacklist_auth);
                                            customerLite.save();
                                        }
                                        break;
                                }
                            }
                            // The incremental changes are applied synchronously above; storing the
                            // server time afterwards makes the next request send this newer time.
                            AppSettings.setCustomerLiteAplTime(result.getData().getTime());
                        }
                    }
                }
                updateLoadingState(getLoadingCount() - 1);
            }

            @Override
            public HttpCustomerLiteaplResult convertData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(result, HttpCustomerLiteaplResult.class);
                }

                return null;
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        // Sends the stored sync time, 0 before the first completed sync, which onSucceeded also
        // reads to choose between a full rebuild and incremental changes.
        params.put("time", AppSettings.getCustomerLiteAplTime());
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("customer/fbyCusList")
                .addParams(params)
                .post()
                .setRequestId("customer/fbyCusList")
                .setLifecycleProvider(getTarget())
                .build()
                .execute(callback);
    }

    /**
     * 设置功能网格
     */
    public void setupFuncGrid(RecyclerView recyclerView) {
        // Four tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getView().getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<PrinterSpec> items = new ArrayList<>();

        // 根据账户类型显示不同功能
        if (settingInfo.getAccountType() == 1) {
            // 主账号专属功能
            items.add(new PrinterSpec("员工管理", R.drawable.icon_employee_orange));
            items.add(new PrinterSpec("实名认证", R.drawable.icon_verify_green));
        }
        items.add(new PrinterSpec("网页版", R.drawable.icon_web_version));

        // 邀请好友
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getInviteFriendUrl())) {
            items.add(new PrinterSpec("邀请好友", R.drawable.icon_invite_orange));
        }

        funcAdapter = new MineFuncGridAdapter(items);
        recyclerView.setAdapter(funcAdapter);
        // Clicks go to onItemClick, which looks up the tile in this adapter's own list.
        funcAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * 加载本地数据
     */
    public void loadLocalData() {
        // Loads all three cached records, then refreshProfile reads the user again and paints the
        // profile.
        appInfo = LitePal.findFirst(AppInfoLitepal.class);
        settingInfo = LitePal.findFirst(SettingLitepal.class);
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
        refreshProfile();
    }
}
