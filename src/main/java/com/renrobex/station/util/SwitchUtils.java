/*
 * Keeps the list of saved accounts as a single JSON array string in the SpHelper store under
 * accountListKey. Every change loads the whole list, edits it in memory and writes the full list
 * back. Passwords are stored Base64-encoded with the URL-safe alphabet, no padding and no
 * wrapping, and are decoded only when loadUsers is called with true.
 */
package com.renrobex.station.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renrobex.station.bean.entity.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.SpHelper;

public class SwitchUtils {

    private static String accountListKey = "user_account_list";

    public static void removeUser(String username) {
        boolean flag = false;
        // Loaded with false so that the stored passwords stay encoded when the list is written
        // back.
        ArrayList<UserInfo> accounts = loadUsers(false);
        Iterator<UserInfo> iterator = accounts.iterator();
        UserInfo currentAccountInfo = null;
        while (iterator.hasNext()) {
            UserInfo u = iterator.next();
            if (u.userName.equals(username)) {
                flag = true;
                currentAccountInfo = u;
                break;
            }
        }

        if (flag && currentAccountInfo != null) {
            accounts.remove(currentAccountInfo);
        }
        // The list is written back even when no account matched.
        Gson gson = new Gson();
        String content = gson.toJson(accounts);
        getAccountStore().putString(accountListKey, content);
    }

    /**
     * 加载保存的账号列表
     * @param bCreateNewJsonParser 为 true 时解码账号密码
     * @return 账号列表
     */
    public static ArrayList<UserInfo> loadUsers(boolean bCreateNewJsonParser) {
        ArrayList<UserInfo> accounts = new ArrayList<>();
        SpHelper accountStore = getAccountStore();
        String svAccounts = "";
        // A missing key or a blank stored value yields an empty list.
        if (accountStore.contains(accountListKey)) {
            svAccounts = accountStore.getString(accountListKey);
        }
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(svAccounts)) {
            // A parse failure part way through keeps the accounts read before it and silently
            // drops the rest.
            try {
                JsonArray array = new JsonParser().parse(svAccounts).getAsJsonArray();
                for (final JsonElement elem : array) {
                    //使用GSON，直接转成Bean对象
                    UserInfo user = gson.fromJson(elem, UserInfo.class);
                    accounts.add(user);
                }
            } catch (Exception e) { }
        }
        // Decoding uses the same flags as saveUser; a list loaded with true holds plain passwords,
        // so it must not be written back, because saveUser and removeUser expect encoded values.
        if (bCreateNewJsonParser) {
            for (UserInfo user : accounts) {
                byte[] decode = Base64.decode(user.password, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                user.password = new String(decode);
            }
        }
        return accounts;
    }

    private static SpHelper getAccountStore() {
        return SpHelper.getInstance();
    }

    public enum EditMode{
        LOGIN
        ,
        UPDATE_PWD
        ,
        UPDATE_NICKNAME
    }
    public static void saveUser(String username, String password, String avatarPath, String nickname, int is_vip, EditMode mode) {
        // A blank username or a null mode stores nothing.
        if (TextUtils.isEmpty(username) || mode == null) {
            return;
        }
        ArrayList<UserInfo> accounts = loadUsers(false);
        boolean exist = false;
        String newP = "";
        // An empty password is stored as an empty string, so LOGIN or UPDATE_PWD without a
        // password clears the saved one.
        if (!TextUtils.isEmpty(password)) {
            newP = Base64.encodeToString(password.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        // Only the first entry with this userName is edited, because of the break.
        for (UserInfo u : accounts) {
            if (u.userName.equals(username)) {
                exist = true;

                switch (mode) {
                    case LOGIN:
                        u.password = newP;
                        u.accountType = is_vip;
                        u.avatar = avatarPath;
                        u.nickName = nickname;
                        break;
                    case UPDATE_PWD:
                        u.password = newP;
                        break;
                    case UPDATE_NICKNAME:
                        u.nickName = nickname;
                        break;
                }
                break;
            }
        }

        if (!exist) {
            // 不存在的账号只在登录时新增
            if(EditMode.LOGIN!=mode){
                return;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.userName = username;
            userInfo.password = newP;
            userInfo.accountType = is_vip;
            userInfo.avatar = avatarPath;
            userInfo.nickName = nickname;
            accounts.add(userInfo);
        }
        Gson gson = new Gson();
        String content = gson.toJson(accounts);
        getAccountStore().putString(accountListKey, content);
    }

    /**
     * 清除保存的账号列表
     */
    public static void clearUsers() {
        SpHelper accountStore = getAccountStore();
        if (accountStore.contains(accountListKey)) {
            accountStore.remove(accountListKey, true);
        }
    }

}
