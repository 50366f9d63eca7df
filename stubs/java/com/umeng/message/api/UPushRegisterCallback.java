// Plain stand-in for the Umeng push SDK's registration callback (no push service here: the
// PushAgent stand-in always calls onFailure).
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
