// Plain stand-in for the XUpdate library's default JSON parser. It reads the JSON it is given:
// Code (non-zero: null, nothing to update), UpdateStatus (0 none, 1 optional, 2 forced),
// VersionCode, VersionName, ModifyContent, DownloadUrl, ApkMd5, ApkSize (KB), and the optional
// mIsShowNotification / mIsAutoInstall flags. Unreadable JSON gives null.
package com.xuexiang.xupdate.proxy.impl;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultUpdateParser {

    public UpdateEntity parseJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            if (o.optInt("Code", 0) != 0) {
                return null;
            }
            int status = o.optInt("UpdateStatus", 0);
            // VersionCode is never compared with the installed app's version here, unlike
            // XUpdate's parser, which reports no update when the served version is not newer.
            return new UpdateEntity()
                    .setHasUpdate(status != 0)
                    .setForce(status == 2)
                    .setIsIgnorable(status == 1)
                    .setVersionCode(o.optInt("VersionCode", 0))
                    .setVersionName(o.optString("VersionName", ""))
                    .setUpdateContent(o.optString("ModifyContent", ""))
                    .setDownloadUrl(o.optString("DownloadUrl", ""))
                    .setMd5(o.optString("ApkMd5", ""))
                    .setSize(o.optLong("ApkSize", 0))
                    .setShowNotification(o.optBoolean("mIsShowNotification", true))
                    .setIsAutoInstall(o.optBoolean("mIsAutoInstall", true));
        } catch (JSONException e) {
            return null;
        }
    }
}
