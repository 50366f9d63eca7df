/*
 * Lists the locally saved accounts and marks the one currently logged in. The user can either log
 * in as another account with its saved password or, in edit mode, delete saved accounts. Each
 * onResume reloads the list from SwitchUtils and reapplies the selection, and the title-bar button
 * rebuilds the adapter in the other mode and reloads. A tap in normal mode calls login(), which
 * picks the request path and parameters from the account type and posts them. On a saved result it
 * stores the new current account in AppSettings, re-saves it through SwitchUtils and restarts
 * MainActivity.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.adapter.AccountListAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.entity.UserInfo;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.login.ui.LoginActivity;
import com.renrobex.station.util.SwitchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.event.ObjectSlot;
import app.event.TypedValue2;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.auth.presenter.LoginPresenter;
import app.util.AppSettings;
import app.util.StringUtils;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号切换
 */
public class AccountSwitchActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_title)
    public TextView tvRightTitle;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    /**
     * Replaced by setupAdapter on every mode change, so the new instance starts without data or
     * selection; loadAccounts fills both again.
     */
    private AccountListAdapter adapter;
    //是否可编辑状态
    private boolean editable = false;
    /**
     * Rebuilt by each loadAccounts; adapter positions index into this list, so it must be the same
     * list that was handed to the adapter.
     */
    private ArrayList<UserInfo> accounts;
    /**
     * Index into accounts of the highlighted account, -1 for none. selectCurrentAccount does not
     * reset it, so if the current name is not found the previous index stays.
     */
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_switch2;
    }

    @Override
    public void initListener() {
        // The starting mode comes from the "isEditable" extra and defaults to normal switch mode.
        editable = getIntent().getBooleanExtra( "isEditable", false );
    }

    @Override
    public void initView() {
        rvDataList.setLayoutManager( new LinearLayoutManager( this, RecyclerView.VERTICAL, false ) );
        // Only creates the adapter; its data is filled by loadAccounts in onResume.
        setupAdapter( editable );
    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, so the list reflects the saved accounts at that
        // moment.
        loadAccounts();
    }

    private void loadAccounts() {
        // Order matters: the list is loaded first, the selection is matched against it, and only
        // then is the list given to the adapter.
        accounts = SwitchUtils.loadUsers( true );
        selectCurrentAccount();
        adapter.setNewData( accounts );
    }

    //自动选中已登录的账号
    private void selectCurrentAccount() {
        String accountName = AppSettings.getUserAccountCurrent();
        if (!TextUtils.isEmpty( accountName ) && accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                // Matches the exact userName and stops at the first hit. No search is done when
                // the current name is empty or the list is null.
                if (accounts.get( i ).userName.equals( accountName )) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        adapter.setSelectedPosition( selectedPosition );
    }

    private void setupAdapter(boolean isEdit) {
        editable = isEdit;
        adapter = new AccountListAdapter( isEdit );
        rvDataList.setAdapter( adapter );
        adapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isEdit is the mode this listener was built for; a mode change replaces both the
                // adapter and this listener, so the captured value stays in step.
                if (!isEdit) {
                    selectedPosition = position;
                    AccountSwitchActivity.this.adapter.setSelectedPosition( selectedPosition );
                    EventBus.getDefault().post(new TypedValue2(500, null));
                    login();
                } else {
                    new MessageDialog( AccountSwitchActivity.this )
                            .showMessage( "温馨提示", "是否确定删除账号？删除后重新登录后会被加入列表", "取消", "确认删除", new MessageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Object obj) {
                                    // On confirm, removes the account by the userName at the
                                    // tapped position, then reloads so the list and the adapter
                                    // show the removal.
                                    SwitchUtils.removeUser( accounts.get( position ).userName );
                                    loadAccounts();
                                }
                            }, null, null );
                }
            }
        } );
        if (isEdit) {
            tvTitle.setText( "账号管理" );
            tvRightTitle.setText( "完成" );
        } else {
            tvTitle.setText( "切换账号" );
            tvRightTitle.setText( "编辑" );
        }
    }

    //登录账号
    private void login() {
        //当前对象
        final UserInfo user = accounts.get( selectedPosition );
        // Only type 1 counts as a main account; any other value takes the sub-account path.
        // Example: type 1 with userName "13812345678" gives account "13812345678". Type 0 with
        // "abc@13812345678" gives "13812345678", the second part of the split. A name with no '@'
        // leaves account empty.
        final int accountType = user.accountType == 1 ? 1 : 0;
        String account = "";
        if (accountType != 0) {
            account = user.userName;
        } else {
            String[] temp = user.userName.split( "@" );
            if (temp.length >= 2) {
                account = temp[1];
            }
        }
        // An empty account stops here, before any cache change, dialog or request.
        if (TextUtils.isEmpty( account )) {
            showError( "登录失败!" );
            return;
        }
        final String loginName = account;
        String token = PushAgent.getInstance( getApplicationContext() ).getRegistrationId();
        if (token == null || token.trim().isEmpty()) {
            token = PushAgent.getInstance( getApplicationContext() ).getRegistrationId();
        }
        // Removes the cache entry keyed by the path about to be posted; the same string is used
        // below as both the path and the request id.
        HttpRequest.removeCache( accountType != 0 ? "auth/login" : "auth/subLogin" );
        // Non-cancellable progress dialog; the cancel, failure and final save branches below close
        // it with dismissProgress.
        showDialog2( "登录中...", false, false );

        final String finalToken = token;
        ResultCallback2<HttpUserResult> callback = new ResultCallback2<HttpUserResult>( this ) {
            @Override
            public void onRequestCancelled() {
                // Skips the UI calls when the activity is already finishing.
                if (!isFinishing()) {
                    dismissProgress();
                    showError( "已取消登录" );
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty( message )) {
                    showError( "登录失败" );
                } else {
                    showError( message );
                }
            }

            @Override
            public void onSucceeded(final HttpResult<HttpUserResult> result) {
                // Any missing piece (result, success flag, data, user info or token) counts as a
                // failure, and the server message is shown when there is one.
                if (result == null || !result.isSuccessfully() || result.getData() == null || result.getData().getInfo() == null || StringUtils.isEmpty( result.getData().getToken() )) {
                    dismissProgress();
                    showError( (result != null && !StringUtils.isEmpty( result.getMessage() )) ? result.getMessage() : "登录失败" );
                    return;
                }

                // loginName is the derived account (the part after '@' for sub-accounts), not the
                // full userName.
                AppSettings.setMobile( loginName );
                // Completion is reported through the second callback. rowsAffected > 0 means the
                // login data was written and the switch goes ahead; zero rows shows a failure and
                // keeps this screen open.
                saveUserLoginResult( result.getData(), false, new BaseActivity.UserInfoCallback() {
                    @Override
                    public void onFailure() {
                        dismissProgress();
                        showError( "登录失败" );
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onSuccessEmptyStage() {

                    }
                }, new UpdateOrDeleteCallback() {
                    @Override
                    public void onFinish(int rowsAffected) {
                        dismissProgress();
                        if (rowsAffected > 0) {
                            AppSettings.setUserCurrentUid( result.getData().getUid() );//存uid
                            AppSettings.setUserAccountCurrent( user.userName );//存账号
                            // This branch uses the account type returned by the server, while the
                            // request path was chosen from the saved type. For a sub-account
                            // "abc@xyz" it stores "abc" as the share login name and "xyz" as the
                            // account; a name without '@' stores nothing here.
                            if (result.getData().getAccountType() == 1) {
                                AppSettings.setLoginUsername( user.userName );
                                AppSettings.setLoginPassword( user.password );
                            } else {
                                String[] kdy = user.userName.split( "@" );
                                if (kdy.length >= 2) {
                                    AppSettings.setShareLoginName( kdy[0] );
                                    AppSettings.setShareLoginAccount( kdy[1] );
                                    AppSettings.setShareLoginPassword( user.password );
                                }
                            }
                            //保存切换账号
                            SwitchUtils.saveUser( user.userName,
                                    user.password,
                                    result.getData().getInfo().getAvatar(),
                                    result.getData().getInfo().getName(),
                                    result.getData().getAccountType(),
                                    SwitchUtils.EditMode.LOGIN );

                            // The settings and the saved account list are updated before
                            // MainActivity is started with the "login" flag; this activity then
                            // reports RESULT_OK and finishes.
                            EventBus.getDefault().post( new ObjectSlot( -1, 1 ) );
                            showError( "登录成功" );
                            Intent intent = new Intent( AccountSwitchActivity.this, MainActivity.class );
                            intent.putExtra( "login", true );
                            startActivity( intent );
                            setResult( Activity.RESULT_OK );
                            finish();
                        } else {
                            showError( "登录失败" );
                        }
                    }
                } );
            }

            @Override
            public HttpUserResult convertData(String content) {
                if (!StringUtils.isEmpty( content )) {
                    // An empty body yields null instead of being parsed.
                    return new Gson().fromJson( content, HttpUserResult.class );
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> parm = new HashMap();
        // The full userName is sent, under "mobile" for main accounts and "account" for
        // sub-accounts; only umtoken uses the derived account.
        if (accountType != 0) {
            parm.put( "mobile", user.userName );
        } else {
            parm.put( "account", user.userName );
        }
        parm.put( "device", "android" );
        StringBuilder umtoken = new StringBuilder();
        // With an empty registration id, umtoken starts directly with '_'.
        if (!StringUtils.isEmpty( finalToken )) {
            umtoken.append( finalToken );
        }
        // Masks the login account, so "13812345678" becomes "138****5678", appended after the
        // registration id and '_'. An account shorter than 7 characters is appended unmasked.
        umtoken.append( "_" );
        if (account.length() >= 7) {
            umtoken.append( account.substring( 0, 3 ) ).append( "****" ).append( account.substring( 7, account.length() ) );
        } else {
            umtoken.append( account );
        }
        parm.put( "umtoken", umtoken.toString() );
        parm.put( "password", user.password );
        parm.put( "brand", Build.MANUFACTURER );
        parm.put( "ip", LoginPresenter.getLocalIp() );
        // Path and request id both follow the account type chosen above.
        new HttpRequest.Builder().setUrl( "https://api.example/api/mobile/" ).setPath( accountType != 0 ? "auth/login" : "auth/subLogin" ).addParams( parm ).post().setRequestId( accountType != 0 ? "auth/login" : "auth/subLogin" ).setLifecycleProvider( this ).build().execute( callback );
    }

    @OnClick({R.id.ll_back, R.id.rl_account_new, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right_title:
                // Flips between switch and edit mode by rebuilding the adapter, then reloads
                // because the new adapter starts empty.
                if (editable) {
                    setupAdapter( false );
                } else {
                    setupAdapter( true );
                }
                loadAccounts();
                break;
            case R.id.rl_account_new:
                EventBus.getDefault().post(new TypedValue2(500, null));
                EventBus.getDefault().post( new ObjectSlot( -1, 1 ) );
                Intent intent = new Intent( this, LoginActivity.class );
                intent.putExtra( "is_account_switch_new", true );
                // NEW_TASK together with CLEAR_TASK clears the current task, so this screen and
                // those below it are removed and the login screen starts alone, carrying the
                // is_account_switch_new extra.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                startActivity( intent );
                break;
        }
    }
}
