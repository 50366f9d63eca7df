// Plain stand-in for the Umeng push SDK's alias callback holder (no push service here: alias calls
// always answer isSuccess = false).
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
