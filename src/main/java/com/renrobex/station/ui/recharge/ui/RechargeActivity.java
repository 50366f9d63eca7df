/*
 * Screen for buying a package: the user picks a quantity, a payment method and whether to use the
 * balance. Almost all of the logic lives in RechargePayPresenter, which reads and writes the
 * screen through the PaymentSelectView getters below. Clicks only forward to the presenter or open
 * wallet screens. When the activity comes back to the foreground, it reports the last payment
 * outcome from the shared AppConstants.appCode and then resets that code.
 */
package com.renrobex.station.ui.recharge.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.pay.presenter.RechargePayPresenter;
import app.wallet.recharge.view.PaymentSelectView;
import app.core.AppConstants;

public class RechargeActivity extends BaseActivity implements PaymentSelectView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.rv_pay_list)
    public RecyclerView rvPayList;
    @BindView(R.id.tv_pay_num)
    public TextView tvPayNum;
    @BindView(R.id.iv_pay_num_less)
    public ImageView ivPayNumLess;
    @BindView(R.id.iv_pay_num_add)
    public ImageView ivPayNumAdd;
    @BindView(R.id.tv_buy_now)
    public TextView tvBuyNow;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.rb_pay_wx)
    public
    RadioButton rbPayWx;
    @BindView(R.id.rb_pay_ali)
    public
    RadioButton rbPayAli;
    @BindView(R.id.rg_pay_way)
    public RadioGroup rgPayWay;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    @BindView(R.id.tv_price_number)
    public TextView tvPriceNumber;
    @BindView(R.id.tv_total_amount2)
    public TextView tvTotalAmount2;
    @BindView(R.id.cb_use_balance)
    public CheckBox cbUseBalance;
    @BindView(R.id.tv_mine_sms_call_number)
    public TextView tvMineSmsCallNumber;
    @BindView(R.id.tv_mine_wallet)
    public TextView tvMineWallet;
    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;
    @BindView(R.id.tv_Recharge_others)
    public TextView tvRechargeOthers;

    /**
     * Created in initView, and the quantity, buy and balance clicks dereference it, so those
     * clicks assume initView has already run.
     */
    private RechargePayPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        // This activity is passed for both constructor arguments.
        presenter = new RechargePayPresenter(this, this);
        presenter.initView();
        SpannableStringBuilder spanStr = new SpannableStringBuilder("1.隐私面单短信发送是从短信套餐内扣除，每条低至3.3分起。\n" +
                "2.充值金额、条数属于虚拟商品，不支持退款、转卖。");

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_FE6355));
        // Colours characters 24 up to but not including 29 of the literal above. The offsets are
        // fixed to that exact text, so editing the text moves the red range.
        spanStr.setSpan(span, 24, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTips.setText(spanStr);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }


    /**
     * Makes the two radio buttons exclusive by hand. Unchecking the other button fires this method
     * again with isChecked false, which changes nothing, so the calls do not loop.
     */
    @OnCheckedChanged({R.id.rb_pay_ali, R.id.rb_pay_wx})
    public void onRadioCheckedChange(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.rb_pay_wx:
                if (isChecked) {
                    rbPayAli.setChecked(false);
                }
                break;
            case R.id.rb_pay_ali:
                if (isChecked) {
                    rbPayWx.setChecked(false);
                }
                break;
            default:
                break;
        }
    }


    @OnClick({R.id.ll_back, R.id.tv_Recharge_others, R.id.ll_mine_wallet, R.id.tv_buy_now, R.id.iv_pay_num_less, R.id.iv_pay_num_add, R.id.cb_use_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_pay_num_add:
                // Quantity changes and the displayed price live in the presenter.
                presenter.increaseBuyCount();
                break;
            case R.id.iv_pay_num_less:
                presenter.decreaseBuyCount();
                break;
            case R.id.tv_buy_now:
                presenter.showBuyConfirmDialog();
                break;
            case R.id.cb_use_balance:
                // Clicking the checkbox only asks the presenter to recompute the price, and the
                // presenter reads the checkbox state itself.
                presenter.refreshPrice();
                break;
            case R.id.ll_mine_wallet:
                // Wallet entry opens WalletRechargeActivity2 with type 2, while the other-recharge
                // link opens WalletRechargeActivity with type 1.
                Intent intent = new Intent(this, WalletRechargeActivity2.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_Recharge_others:
                Intent i = new Intent(this, WalletRechargeActivity.class);
                i.putExtra("type", 1);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs when the user returns from another activity, and appCode holds a payment
        // outcome set outside this class.
        int payCode = AppConstants.appCode;
        if (payCode == 0) {
            // Code 0 shows success through showError, while -1 (failure) and -2 (cancelled) show a
            // short toast, and any other value shows nothing.
            showError("支付成功");
        } else if (payCode == -1) {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        } else if (payCode == -2) {
            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
        }
        // 9 matches no branch, so each outcome is reported once. For example, -2 shows the cancel
        // toast, and the next restart without a new payment is silent.
        AppConstants.appCode = 9;

    }

    @Override
    public void onPause() {
        super.onPause();
    }




    /**
     * The getters hand the presenter the views it fills, and each role maps to a view by id, not
     * by name: the title goes to tvTotalAmount, the price to tvMineWallet, the total to
     * tvMineSmsCallNumber and the discount to tvPayAmount.
     */
    @Override
    public TextView getTitleText() {
        return tvTotalAmount;
    }

    @Override
    public TextView getPriceText() {
        return tvMineWallet;
    }

    @Override
    public TextView getTotalText() {
        return tvMineSmsCallNumber;
    }

    @Override
    public TextView getDiscountText() {
        return tvPayAmount;
    }

    @Override
    public TextView getTipText() {
        // The tip role is the quantity text, the balance role is tvPriceNumber, and the submit
        // role is tvTotalAmount2.
        return tvPayNum;
    }

    @Override
    public RadioButton getAlipayRadio() {
        return rbPayAli;
    }

    @Override
    public RadioButton getWechatRadio() {
        return rbPayWx;
    }

    @Override
    public TextView getBalanceText() {
        return tvPriceNumber;
    }

    @Override
    public TextView getSubmitText() {
        return tvTotalAmount2;
    }

    @Override
    public CheckBox getAgreeCheckBox() {
        // The agree role is the use-balance checkbox, the same one whose click triggers
        // refreshPrice.
        return cbUseBalance;
    }

    @Override
    public RecyclerView getPackageList() {
        return rvPayList;
    }

    /**
     * Lets the presenter reach the hosting activity, for example to show dialogs or start screens.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
