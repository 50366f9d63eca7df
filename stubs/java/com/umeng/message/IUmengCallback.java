// Plain stand-in for the Umeng push SDK's enable/disable callback (no push service here: the
// PushAgent stand-in always calls onFailure).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
