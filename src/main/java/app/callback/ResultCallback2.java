package app.callback;

import android.util.Pair;

/**
 * code is passed apart from msg, which pairs an integer with text.
 */
public interface ResultCallback2 {
    /**
     * @param success 成功失败标志
     * @param msg     返回描述
     */
    void onResult(boolean success, String code, Pair<Integer, String> msg);
}
