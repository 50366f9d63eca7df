/*
 * Lets the user pick a wallet top-up amount and a payment channel, then hands the purchase to
 * RechargePresenter. initView sets up a three-column grid of amounts and starts fetchPayList. That
 * request posts to the pay-list endpoint, replaces the locally stored pay and wallet rows with the
 * response, and refills the grid through reloadWallets; on failure it falls back to whatever rows
 * are already stored. The presenter reads the input views through the RechargeInputView getters,
 * and onRestart reports the payment outcome left in AppConstants.appCode when the user returns to
 * this screen.
 */
package com.renrobex.station.ui.recharge.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.adapter.RechargePayPriceListAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.ConfigPayBean;
import com.renrobex.station.bean.entity.HttpConfigResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.PayListLitepal;
import com.renrobex.station.bean.litepal.WalletListLitepal;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.AppConstants;
import app.pay.presenter.RechargePresenter;
import app.wallet.recharge.view.RechargeInputView;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.DensityUtils;
import app.util.StringUtils;

import org.litepal.LitePal;

public class WalletRechargeActivity2 extends BaseActivity implements RechargeInputView {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_amount)
    public EditText etAmount;

    @BindView(R.id.rb_pay_wx)
    public RadioButton rbPayWx;
    @BindView(R.id.rb_pay_ali)
    public RadioButton rbPayAli;
    @BindView(R.id.rg_pay_way)
    public RadioGroup rgPayWay;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;
    @BindView(R.id.tv_buy_now)
    public TextView tvBuyNow;

    @BindView(R.id.tv_tip_1)
    public TextView tvTip1;
    @BindView(R.id.rv_price_list)
    public RecyclerView rvWalletList;

    /**
     * Rows shown in the grid; reloadWallets replaces it and appends the custom-amount entry, which
     * must stay last because onPriceItemClick treats the last position as that entry.
     */
    private List<WalletListLitepal> walletList;
    private RechargePayPriceListAdapter priceAdapter;
    /**
     * Created in initView, so the buy button and hideLoading only reach it after initView has run.
     */
    private RechargePresenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_recharge2;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }
    /**
     * Re-reads every stored wallet row from LitePal and adds the custom-amount entry at the end;
     * for example, three stored amounts give four cells, with the custom one at index 3.
     */
    private void reloadWallets() {
        walletList = LitePal.findAll(WalletListLitepal.class);
        if (walletList != null) {
            // last entry lets the user type a custom amount
            walletList.add(new WalletListLitepal("自定义金额", "自定义金额", true));
        }
    }
    @Override
    public void initView() {
        // The presenter is built and initialised before the grid, and fetchPayList is called last,
        // so the adapter exists before any network callback tries to fill it.
        presenter = new RechargePresenter(this, this);
        presenter.init();
        walletList = new ArrayList<>();
        // Three columns per row; the dp gaps below are converted to pixels so the spacing scales
        // with screen density.
        rvWalletList.setLayoutManager(new GridLayoutManager(this, 3));
        int spaceX = DensityUtils.dpToPx(this, 9.0F);
        int spaceY = DensityUtils.dpToPx(this, 14.0F);
        SpaceDecoration decoration = new SpaceDecoration(spaceX, spaceY, 0, 0);
        priceAdapter = new RechargePayPriceListAdapter();
        rvWalletList.addItemDecoration(decoration);
        rvWalletList.setAdapter(priceAdapter);
        priceAdapter.setOnItemClickListener((adapter, view, position) -> onPriceItemClick(adapter, view, position));
        fetchPayList();
    }

    /**
     * Keeps exactly one cell checked: every entry is unchecked, the tapped one is checked and the
     * whole grid is redrawn. Tapping the last cell shows an empty amount field for free input; any
     * other cell hides the field and puts that cell's money value into it, so the presenter can
     * read the amount from etAmount in both cases.
     */
    private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<WalletListLitepal> list = priceAdapter.getData();
        // Ignores positions outside the current data instead of failing on get.
        if (position < 0 || position >= list.size()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
        WalletListLitepal price = list.get(position);
        price.setChecked(true);
        priceAdapter.notifyDataSetChanged();
        if (position == list.size() - 1) {
            etAmount.setVisibility(View.VISIBLE);
            etAmount.setText(null);
        } else {
            etAmount.setVisibility(View.GONE);
            etAmount.setText(price.getMoney());
        }
    }

    /**
     * Clears the cache entry stored under the same key that is used as the request id, then shows
     * a loading dialog that the callbacks dismiss.
     */
    private void fetchPayList() {
        HttpRequest.removeCache("open/getPayList");
        showDialog2("加载中...", false, false);
        ResultCallback2<ConfigPayBean> callback = new ResultCallback2<ConfigPayBean>(this) {
            @Override
            public void onFailed(int errorNo, String strMsg) {
                // The isFinishing check skips view updates once the activity is closing. On
                // failure the grid is filled from rows kept by an earlier successful fetch.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                reloadWallets();
                priceAdapter.setNewData(walletList);
            }

            @Override
            public void onRequestCancelled() {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<ConfigPayBean> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully() && result.getData() != null) {
                    // Each table is emptied before its new entries are copied, so the stored list
                    // is replaced rather than merged; a null list in the response leaves that
                    // table as it was.
                    List<HttpConfigResult.PayList> pays = result.getData().getConfig().getPayList();
                    if (pays != null) {
                        LitePal.deleteAll(PayListLitepal.class);
                        for (HttpConfigResult.PayList payList : pays) {
                            PayListLitepal payListLitepal = new PayListLitepal();
                            payListLitepal.copyPayList(payList);
                        }
                    }
                    List<HttpConfigResult.WalletList> wallets = result.getData().getConfig().getWalletList();
                    if (wallets != null) {
                        LitePal.deleteAll(WalletListLitepal.class);
                        for (HttpConfigResult.WalletList wallet : wallets) {
                            WalletListLitepal walletListLitepal = new WalletListLitepal();
                            walletListLitepal.copyPayList(wallet);
                        }
                    }
                    // The grid is refreshed from the store after both tables are rewritten, not
                    // directly from the response.
                    reloadWallets();
                    priceAdapter.setNewData(walletList);
                }
            }

            @Override
            public ConfigPayBean convertData(String response) {
                if (!StringUtils.isEmpty(response)) {
                    Type type = new TypeToken<ConfigPayBean>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(response, type);
                }
                return null;
            }

        };
        // No parameters are sent; an empty map is posted to the pay-list path, and the request is
        // tied to this activity's lifecycle.
        HashMap<String, Object> params = new HashMap<>();
        HttpRequest request = new HttpRequest.Builder()
                .setUrl("https://backend.example/api/mobile/")
                .setPath("open/getPayList")
                .addParams(params)
                .post()
                .setRequestId("open/getPayList")
                .setLifecycleProvider(this)
                .build();
        request.execute(callback);
    }

    @Override
    public EditText getAmountEdit() {
        return etAmount;
    }

    @Override
    public EditText getRemarkEdit() {
        return etAccount;
    }

    /**
     * Returns the int extra "type" from the launching intent, or 1 when the extra is absent.
     */
    @Override
    public int getMaxLength() {
        return getIntent().getIntExtra("type", 1);
    }

    @Override
    public RadioButton getWechatRadio() {
        return rbPayWx;
    }

    @Override
    public RadioButton getAlipayRadio() {
        return rbPayAli;
    }

    @Override
    public TextView getTipText() {
        return tvTips;
    }

    @Override
    public TextView getSubmitText() {
        return tvPayAmount;
    }

    @Override
    public TextView getTitleText() {
        return tvTitle;
    }

    /**
     * Here ending a loading state triggers presenter.onRefresh; the null check covers calls made
     * before initView creates the presenter.
     */
    @Override
    public void hideLoading() {
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Each return to this screen maps the stored code to one message: 0 for success, -1 for
        // failure, -2 for cancelled; any other value shows nothing.
        if (0 == AppConstants.appCode) {
            showError("支付成功");
        } else if (-1 == AppConstants.appCode) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (-2 == AppConstants.appCode) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
        }
        // reset the stored pay result so it is reported only once
        AppConstants.appCode = 9;
    }


    /**
     * The two buttons are kept mutually exclusive by hand. Checking one unchecks the other, whose
     * own callback then arrives with checked false and does nothing, so the calls do not loop.
     */
    @OnCheckedChanged({R.id.rb_pay_ali, R.id.rb_pay_wx})
    public void onRadioCheckedChange(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.rb_pay_ali:
                if (checked) {
                    rbPayWx.setChecked(false);
                }
                break;
            case R.id.rb_pay_wx:
                if (checked) {
                    rbPayAli.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Validation and the payment itself are left to the presenter.
            case R.id.tv_buy_now:
                presenter.onConfirmClicked();
                break;
            default:
                break;
        }
    }
}
