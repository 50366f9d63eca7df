/*
 * Presents wallet recharge packages and the user's balance. loadPackages requests the list through
 * a wallet recharge helper, keeps only purchasable packages and a valid selection, and tells the
 * view what to render at each step. A sequence number and a destroyed flag, shared by all
 * callbacks, turn stale or post-destroy responses into no-ops. onResume redraws the stored account
 * info, re-fetches user info and reloads packages, while onDestroy cancels the helper's requests.
 */
package app.pay.presenter;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpWalletRechargeResult;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.recharge.logic.WalletPaymentFlow;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.core.BasePresenter;
import app.wechat.pay.WalletPackageSelector;
import app.wallet.recharge.view.WalletRechargeView;

import org.litepal.LitePal;

public class WalletRechargePresenter extends BasePresenter<WalletRechargeView, BaseActivity> {
    /**
     * Helper that performs the recharge-list request; cancelAll in onDestroy stops its pending
     * calls.
     */
    private final app.wallet.recharge.WalletRechargePresenter adapter;
    private String selectedPackageId;
    /**
     * Guards against overlapping loads; while it is true, selection and purchase calls are
     * ignored.
     */
    private boolean loading;
    // Incremented on every load and on destroy so that stale callbacks are ignored
    private long requestSeq;
    private boolean destroyed;
    private List<HttpWalletRechargeResult.Package> packages = new ArrayList<>();

    public WalletRechargePresenter(WalletRechargeView view, BaseActivity target) {
        super(view, target);
        adapter = new app.wallet.recharge.WalletRechargePresenter(target);
    }

    /**
     * Formats money with at least two decimals: 12 gives 12.00, 12.5 gives 12.50 and 12.345 stays
     * 12.345. Raising the scale never rounds, so UNNECESSARY does not throw here. Blank or
     * unparsable input gives --.
     */
    private String formatAmount(String amount) {
        if (amount == null || amount.trim().isEmpty()) return "--";
        try {
            BigDecimal bd = new BigDecimal(amount.trim()).stripTrailingZeros();
            return bd.setScale(Math.max(2, bd.scale()), RoundingMode.UNNECESSARY).toPlainString();
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    /**
     * Accepts whole, non-negative counts only, grouped for the China locale, so 12000 gives
     * 12,000. Negative input gives --. A fractional value like 3.5 makes toBigIntegerExact throw
     * ArithmeticException, which also gives --.
     */
    private String formatSmsCount(String smsAmount) {
        if (smsAmount == null || smsAmount.trim().isEmpty()) return "--";
        try {
            BigDecimal bd = new BigDecimal(smsAmount.trim());
            if (bd.signum() < 0) return "--";
            return NumberFormat.getIntegerInstance(Locale.CHINA).format(bd.toBigIntegerExact());
        } catch (NumberFormatException | ArithmeticException e) {
            return "--";
        }
    }

    private boolean isViewAlive() {
        BaseActivity target = getTarget();
        return !destroyed && getView() != null && target != null
                && !target.isFinishing() && !target.isDestroyed();
    }

    /**
     * A callback counts only if no newer load or destroy has bumped requestSeq since its request
     * was issued.
     */
    private boolean isCurrentRequest(long seq) {
        return isViewAlive() && requestSeq == seq;
    }

    /**
     * Re-fetches user info through the activity, then redraws the balance from local storage. The
     * alive check is repeated because the reply may arrive after the screen has closed.
     */
    private void refreshOnCallback() {
        BaseActivity target = getTarget();
        if (!isViewAlive() || target == null) return;
        target.fetchUserInfo(new ResultCallback() {
            @Override
            public void onResult(ResultStatus status, Object obj, String msg) {
                if (!isViewAlive()) return;
                updateAccountInfo();
            }
        });
    }

    /**
     * Returns null when nothing is selected, when the id is not in the list, or when the matching
     * package is not purchasable.
     */
    private HttpWalletRechargeResult.Package findSelectedPackage() {
        for (HttpWalletRechargeResult.Package item : packages) {
            if (item.getId().equals(selectedPackageId) && item.isPurchasable()) return item;
        }
        return null;
    }

    private void updateAccountInfo() {
        if (!isViewAlive()) return;
        // Reads the first stored user row; with no row, both fields show --.
        UserInfoLitepal u = LitePal.findFirst(UserInfoLitepal.class);
        getView().showRechargeError(
                formatAmount(u == null ? null : u.account),
                formatSmsCount(u == null ? null : u.sms_amount)
        );
    }

    /**
     * Only reports the selected package to the view; nothing happens while loading or when no
     * purchasable package is selected.
     */
    public void submitPurchase() {
        if (!isViewAlive()) return;
        if (loading) return;
        HttpWalletRechargeResult.Package selected = findSelectedPackage();
        if (selected != null) getView().showSelectedPackage(selected);
    }

    public String getSelectedId()            { return selectedPackageId; }

    public void setSelectedId(String id)    {
        this.selectedPackageId = id;
        if (isViewAlive()) {
            updateAccountInfo();
            getView().showLoading(false);
        }
    }

    public void loadPackages() {
        if (!isViewAlive()) return;
        if (loading) return;
        loading = true;
        requestSeq++;
        final long seq = requestSeq;
        getView().showLoading(false);
        // Clears the list and shows a loading message before the request, so old packages cannot
        // be picked in the meantime.
        getView().showPackages(Collections.emptyList(), selectedPackageId);
        getView().showPayResult(getTarget().getString(R.string.wallet_package_loading), false);
        adapter.listRecharge(new WalletPaymentFlow.ResultCallback<HttpWalletRechargeResult>() {
            @Override public void onFailure(String msg) {
                if (!isCurrentRequest(seq)) return;
                loading = false;
                packages = new ArrayList<>();
                getView().showPackages(packages, selectedPackageId);
                getView().showPayResult(msg == null || msg.trim().isEmpty() ? "套餐加载失败，请重试" : msg, true);
                getView().showLoading(false);
            }

            @Override public void onSuccess(HttpWalletRechargeResult result) {
                if (!isCurrentRequest(seq)) return;
                loading = false;
                packages = WalletPackageSelector.filterPurchasable(result == null ? null : result.getList());
                // The prior selection survives only if WalletPackageSelector accepts it against
                // the new list.
                selectedPackageId = WalletPackageSelector.getValidPackageId(packages, selectedPackageId);
                getView().showPackages(packages, selectedPackageId);
                getView().showPayResult(
                        packages.isEmpty() ? getTarget().getString(R.string.wallet_package_empty) : null,
                        packages.isEmpty());

                // showLoading receives whether a purchasable package is now selected.
                getView().showLoading(findSelectedPackage() != null);
            }
        });
    }

    /**
     * Unknown ids leave the selection unchanged, and the first matching package wins.
     */
    public void selectPackageById(String pkgId) {
        if (!isViewAlive()) return;
        if (loading) return;
        for (HttpWalletRechargeResult.Package p : packages) {
            if (p.getId().equals(pkgId)) {
                selectedPackageId = p.getId();
                getView().showPackages(packages, selectedPackageId);
                getView().showLoading(true);
                break;
            }
        }
    }

    /**
     * Sets destroyed and bumps requestSeq before cancelling, so any callback already queued fails
     * isCurrentRequest and does nothing.
     */
    @Override public void onDestroy() {
        destroyed = true;
        requestSeq++;
        adapter.cancelAll();
        packages.clear();
        super.onDestroy();
    }

    @Override public void onResume() {
        super.onResume();
        if (!isViewAlive()) return;
        updateAccountInfo();
        refreshOnCallback();
        loadPackages();
    }
}
