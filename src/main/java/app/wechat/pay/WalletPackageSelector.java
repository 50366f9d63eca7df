/*
 * Narrows recharge packages to those a user can buy and settles which package id stays selected.
 * filterPurchasable drops null and non-purchasable entries. getValidPackageId keeps the current
 * selection only if it survives that filter.
 */
package app.wechat.pay;

import com.renrobex.station.bean.entity.HttpWalletRechargeResult;

import java.util.ArrayList;
import java.util.List;

public final class WalletPackageSelector {

    private WalletPackageSelector() {
    }

    public static String getValidPackageId(List<HttpWalletRechargeResult.Package> packages, String selectedId) {
        List<HttpWalletRechargeResult.Package> purchasablePackages = filterPurchasable(packages);
        for (HttpWalletRechargeResult.Package item : purchasablePackages) {
            if (item.getId().equals(selectedId)) {
                return selectedId;
            }
        }
        // Falls back to the first purchasable id: with packages [A not purchasable, B, C] and "A"
        // selected, the result is "B"; null when none qualify.
        return purchasablePackages.isEmpty() ? null : purchasablePackages.get(0).getId();
    }

    public static List<HttpWalletRechargeResult.Package> filterPurchasable(List<HttpWalletRechargeResult.Package> packages) {
        List<HttpWalletRechargeResult.Package> purchasablePackages = new ArrayList<>();
        // A null list gives an empty list, so callers never receive null.
        if (packages == null) {
            return purchasablePackages;
        }
        for (HttpWalletRechargeResult.Package item : packages) {
            if (item != null && item.isPurchasable()) {
                purchasablePackages.add(item);
            }
        }
        return purchasablePackages;
    }
}
