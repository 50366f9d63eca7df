// Stand-in for the LitePal ORM (not served here): callback of its async saves.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
