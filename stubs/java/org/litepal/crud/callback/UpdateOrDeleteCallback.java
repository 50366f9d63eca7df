// Stand-in for the LitePal ORM (not served here): callback of its async updates and deletes.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
