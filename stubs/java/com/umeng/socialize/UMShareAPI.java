// Plain stand-in for the Umeng share SDK's UMShareAPI: no share platform is installed or reachable
// here, so it holds no platform session; release() drops the instance kept for the context.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            instance = null;
        }
    }
}
