/*
 * Declares the callbacks a view receives when a recharge starts, when it finishes with a success
 * flag, and when a package is chosen.
 */
package app.wallet.recharge.view;

import com.renrobex.station.bean.entity.HttpWalletRechargeResult;

import app.core.ViewActions;

public interface WalletRechargeCallback extends ViewActions {
    void onRechargeStart();

    void onRechargeFinish(boolean success);

    void onPackageSelected(HttpWalletRechargeResult.Package pkg);
}
