package app.callback;

/**
 * 隐私号查询结果回调: the lookups call onFallback when the courier or mode lookup finds no privacy
 * number, and onFailure when the platform or channel query fails. Each caller overrides the one it
 * waits for.
 */
public interface PickupCallback {

    default void onFallback() {
    }

    default void onFailure() {
    }
}
