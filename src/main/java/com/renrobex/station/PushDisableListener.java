/*
 * Empty callback passed where an IUmengCallback is required; a failed disable is neither retried
 * nor reported.
 */
package com.renrobex.station;

import com.umeng.message.IUmengCallback;

/**
 * Push is turned off on logout; nothing more is done with the answer.
 */
public class PushDisableListener implements IUmengCallback {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String errCode, String errDesc) {
    }
}
