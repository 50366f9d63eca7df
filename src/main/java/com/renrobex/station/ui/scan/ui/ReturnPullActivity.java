/*
 * Camera scanning screen for outbound parcels (marked deprecated). It fills the search field with
 * each recognized waybill number, and it exposes its settings, views, printer helper and message
 * handler to OutStockPresenter through the TabSettingView interface. Scanning is paused and
 * resumed by posting messages 6 and 7 to the handler. An ExpressCounter event of type 8 posts
 * message 7. Settings are loaded from LitePal in initView, before the presenter is created, and
 * reloaded on every onResume.
 */
package com.renrobex.station.ui.scan.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;
import app.camera2.ScanResultListener;
import app.dialog.ConfirmDialog;
import app.event.ExpressCounter;
import app.stage.pull.OutStockPresenter;
import app.ui.view.contract.TabSettingView;
import app.util.BluetoothPrinterHelper;
import app.util.PhoneUtils;
import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@Deprecated
public class ReturnPullActivity extends BaseActivity implements ScanResultListener, TabSettingView {

    @BindView(R.id.preview)
    public Preview preview;
    @BindView(R.id.tv_search)
    public LinearLayout tvSearch;
    @BindView(R.id.ns_searchMode)
    public NiceSpinner nsSearchMode;
    @BindView(R.id.et_searchMode)
    public CompleteEditText etSearchMode;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_scanTip)
    public TextView tvScanTip;
    @BindView(R.id.iv_light)
    public ImageView ivLight;
    @BindView(R.id.ll_light)
    public LinearLayout llLight;
    @BindView(R.id.ctl_tabs)
    public CommonTabLayout ctlTabs;
    @BindArray(R.array.pullMode)
    public String[] searchModes;
    @BindView(R.id.rv_dataList)
    public RecyclerView rvDataList;

    private OutStockPresenter presenter;
    private SettingLitepal setting;
    private boolean scanEnabled = true;
    /**
     * Defaults to 1 unless the "pullType" extra overrides it; reported to the presenter as
     * getCurrentIndex.
     */
    private int pullType = 1;
    /**
     * Created on first request from getCallback and reused afterwards.
     */
    private BluetoothPrinterHelper.DialogHolder printHelper;

    /**
     * Created on the thread that builds the activity, so messages are handled on the UI thread. It
     * understands three codes: 6 stops the preview, 7 resumes scanning, and 20171225 reports an
     * initialization failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The running check makes repeated stop messages harmless; the same applies to
                // resume below.
                case 6:                 //停止扫码
                    if (preview != null && preview.getCallbackHandler() != null) {
                        if (preview.getCallbackHandler().isRunning()) {
                            preview.getCallbackHandler().stopPreview();
                        }
                    }
                    break;
                case 7:                 //开始扫码
                    if (preview != null && preview.getCallbackHandler() != null) {
                        if (!preview.getCallbackHandler().isRunning()) {
                            preview.getCallbackHandler().resumeScan();
                        }
                    }
                    break;
                // When the activity is already finishing, it just finishes. Otherwise it shows a
                // dialog that cannot be dismissed by touch or back, so the only way out is
                // confirming, which also closes the screen.
                case 20171225:     //初始化失败
                    if (ReturnPullActivity.this == null || ReturnPullActivity.this.isFinishing()) {
                        ReturnPullActivity.this.finish();
                    } else {
                        ConfirmDialog alertDialog = new ConfirmDialog(ReturnPullActivity.this);
                        alertDialog.setTexts("初始化失败", "请关闭扫描界面重新进入", "确定", "");
                        alertDialog.setListener(new ConfirmDialog.Listener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                dialog.dismiss();
                                ReturnPullActivity.this.finish();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        });
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onScanResult(RecognizeResult result) {
        if (result != null) {
            if (result.bitmap != null && !result.bitmap.isRecycled()) {
                result.bitmap.recycle();
                result.bitmap = null;
            }
            if (PhoneUtils.isInvalidNo(result.expNumber)) {
                showError("请扫描运单号");
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }

            if (!StringUtils.isEmpty(result.expNumber)) {
                nsSearchMode.setSelectIndex(0);
                etSearchMode.setText(result.expNumber);
            }
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getLabelView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_pull;
    }

    @Override
    public void initListener() {
        pullType = getIntent().getIntExtra("pullType", pullType);
        // Limits typed or scanned input to 24 characters.
        etSearchMode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
    }

    @Override
    public SettingLitepal getSetting() {
        return setting;
    }

    @Override
    public int getCurrentIndex() {
        return pullType;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    /**
     * Lazy creation means the printer helper is built only if the presenter actually asks for it.
     */
    @Override
    public BluetoothPrinterHelper.DialogHolder getCallback() {
        if (printHelper == null) {
            printHelper = BluetoothPrinterHelper.create(this);
        }
        return printHelper;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void initView() {
        // LitePal returns null when no settings row is stored, so getSetting may return null.
        setting = LitePal.findFirst(SettingLitepal.class);
        // Created after the settings load, so the presenter can read them through getSetting.
        presenter = new OutStockPresenter(this, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * No tab titles are supplied; the array is empty rather than null.
     */
    @Override
    public String[] getTabTitles() {
        return new String[0];
    }

    @Override
    public CommonTabLayout getTabLayout() {
        return ctlTabs;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public CompleteEditText getInput() {
        return etSearchMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEventMainThread(ExpressCounter event) {
        if (event != null) {
            if (event.getType() == 8) {
                handler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded so that setting changes made on other screens apply when this one returns.
        setting = LitePal.findFirst(SettingLitepal.class);
    }

    @OnClick({R.id.tv_search, R.id.ll_light})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_light:
                // The icon shows what the next tap will do: turning the torch off shows the "on"
                // icon, and turning it on shows the "off" icon.
                if (ScanCameraManager.getCurrentInstance().isTorchOn()) {
                    ScanCameraManager.getCurrentInstance().setTorch(false);
                    ivLight.setImageResource(R.drawable.icon_flash_light_on);
                } else {
                    ScanCameraManager.getCurrentInstance().setTorch(true);
                    ivLight.setImageResource(R.drawable.icon_flash_light_off);
                }
                break;
            case R.id.tv_search:
                // Empty input ends the click without further work.
                if (StringUtils.isEmpty(etSearchMode.getText().toString())) return;
                String s = etSearchMode.getText().toString();
                if (nsSearchMode.getSelectIndex() == 1) {
                    s.length();
                }
                break;
        }
    }
}
