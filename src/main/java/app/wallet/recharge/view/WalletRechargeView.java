/*
 * Declares the display operations of a wallet recharge screen. They show or hide loading, list the
 * packages with a service price, mark the selected package, report an error with a permission
 * string and show a payment result by trade number.
 */
package app.wallet.recharge.view;

import com.renrobex.station.bean.entity.HttpWalletRechargeResult;

import java.util.List;

import app.core.ViewActions;

public interface WalletRechargeView extends ViewActions {
    void showLoading(boolean loading);

    void showPackages(List<HttpWalletRechargeResult.Package> packages, String servicePrice);

    void showSelectedPackage(HttpWalletRechargeResult.Package pkg);

    void showRechargeError(String message, String permission);

    void showPayResult(String outTradeNo, boolean success);
}
