/*
 * Screen for choosing the dial mode, stored through AppSettings as an int from 0 to 4. In
 * onViewClicked, 0 is manual, 1 is scan, 2 is scan with auto-dial after recognition, 3 is voice
 * and 4 is voice with auto-dial. initView reads the stored mode and sets the switches and
 * auto-dial cards from it. Row taps in onViewClicked change the switches, update currentDialMode
 * and write it back at once. Leaving through the back row or the back key goes through
 * finishWithResult, which hands the mode back to the caller when the launch intent carries the
 * from_call flag.
 */
package com.renrobex.station.ui.post.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.biandanquan.cardview.CCardView;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.util.AppSettings;

public class CallSettingsActivity extends BaseActivity {

    /**
     * View fields are public because ButterKnife cannot bind private fields.
     */
    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    @BindView(R.id.rl_Manual_dial)
    public RelativeLayout rlManualDial;
    @BindView(R.id.sb_manual_dial)
    public Switch sbManualDial;
    @BindView(R.id.rl_scan_dial)
    public RelativeLayout rlScanDial;
    @BindView(R.id.sb_scan_dial)
    public Switch sbScanDial;
    @BindView(R.id.sb_scan_auto_dial)
    public Switch sbScanAutoDial;
    /**
     * Card holding the scan auto-dial switch; it is visible only while scan mode is selected.
     */
    @BindView(R.id.cc_scan_auto_dial)
    public CCardView ccScanAutoDial;
    @BindView(R.id.rl_voice_dial)
    public RelativeLayout rlVoiceDial;
    @BindView(R.id.sb_voice_dial)
    public Switch sbVoiceDial;
    @BindView(R.id.sb_voice_auto_dial)
    public Switch sbVoiceAutoDial;
    @BindView(R.id.cc_voice_auto_dial)
    public CCardView ccVoiceAutoDial;

    /**
     * Voice row container; initView hides it whatever the stored mode is.
     */
    @BindView(R.id.rl_voice)
    public RelativeLayout rl_voice;

    /**
     * Mode code 0 to 4 as listed in onViewClicked; it mirrors the stored setting and is the value
     * returned to the caller.
     */
    private int currentDialMode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_call_settings2;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        // Only 0 to 4 have a case; any other stored value leaves the switches and cards as the
        // layout defines them.
        currentDialMode = AppSettings.getCallSettings();
        switch (currentDialMode) {
            // Mode 4: voice selected with its auto-dial switch on; mode 3 below differs only in
            // that switch.
            case 4:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.GONE);
                sbVoiceDial.setChecked(true);
                sbScanDial.setChecked(false);
                sbScanAutoDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.VISIBLE);
                sbVoiceAutoDial.setChecked(true);
                break;

            case 3:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.GONE);
                sbVoiceDial.setChecked(true);
                sbScanDial.setChecked(false);
                sbScanAutoDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.VISIBLE);
                sbVoiceAutoDial.setChecked(false);
                break;

            case 2:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.VISIBLE);
                sbVoiceDial.setChecked(false);
                sbScanDial.setChecked(true);
                sbScanAutoDial.setChecked(true);
                ccVoiceAutoDial.setVisibility(View.GONE);
                sbVoiceAutoDial.setChecked(false);
                break;

            case 1:
                sbManualDial.setChecked(false);
                ccScanAutoDial.setVisibility(View.VISIBLE);
                sbVoiceDial.setChecked(false);
                sbScanDial.setChecked(true);
                sbScanAutoDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.GONE);
                sbVoiceAutoDial.setChecked(false);
                break;

            // Manual mode hides both auto-dial cards, so neither auto-dial switch is visible.
            case 0:
                sbManualDial.setChecked(true);
                ccScanAutoDial.setVisibility(View.GONE);
                sbVoiceDial.setChecked(false);
                sbScanDial.setChecked(false);
                ccVoiceAutoDial.setVisibility(View.GONE);
                sbVoiceAutoDial.setChecked(false);
                break;
        }
        // Runs after the switch, so the voice row stays hidden even when mode 3 or 4 has just
        // checked the voice switches.
        rl_voice.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Clicks are bound on the rows, not on the switches; each branch sets the switch states itself
     * and then persists the new mode.
     */
    @OnClick({R.id.ll_back, R.id.rl_voice_auto_dial, R.id.rl_voice_dial, R.id.rl_scan_auto_dial, R.id.rl_scan_dial, R.id.rl_Manual_dial})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: //返回
                finishWithResult();
                break;

            case R.id.rl_Manual_dial: //手动拨号
                // Tapping the mode that is already selected does nothing, so the three mode
                // switches cannot all be turned off; one of them stays checked.
                if (!sbManualDial.isChecked()) {
                    sbManualDial.setChecked(true);
                    ccScanAutoDial.setVisibility(View.GONE);
                    sbVoiceDial.setChecked(false);
                    sbScanDial.setChecked(false);
                    sbScanAutoDial.setChecked(false);
                    sbVoiceAutoDial.setChecked(false);
                    ccVoiceAutoDial.setVisibility(View.GONE);
                    currentDialMode = 0;
                    AppSettings.setCallSettings(0);
                }
                break;

            case R.id.rl_scan_dial: //扫码拨号
                if (!sbScanDial.isChecked()) {
                    sbManualDial.setChecked(false);
                    ccScanAutoDial.setVisibility(View.VISIBLE);
                    sbVoiceDial.setChecked(false);
                    sbScanDial.setChecked(true);
                    ccVoiceAutoDial.setVisibility(View.GONE);
                    sbVoiceAutoDial.setChecked(false);
                    // The sub-mode comes from the auto-dial switch as it stands. Example: coming
                    // from mode 3, the voice branch or initView has already cleared
                    // sbScanAutoDial, so tapping this row stores 1, not 2.
                    if (sbScanAutoDial.isChecked()) {
                        currentDialMode = 2;
                    } else {
                        currentDialMode = 1;
                    }
                    AppSettings.setCallSettings(currentDialMode);
                }
                break;

            case R.id.rl_voice_dial: //语音拨号
                if (!sbVoiceDial.isChecked()) {
                    sbManualDial.setChecked(false);
                    ccScanAutoDial.setVisibility(View.GONE);
                    sbVoiceDial.setChecked(true);
                    sbScanDial.setChecked(false);
                    sbScanAutoDial.setChecked(false);
                    ccVoiceAutoDial.setVisibility(View.VISIBLE);
                    if (sbVoiceAutoDial.isChecked()) {
                        currentDialMode = 4;
                    } else {
                        currentDialMode = 3;
                    }
                    AppSettings.setCallSettings(currentDialMode);
                }
                break;

            case R.id.rl_scan_auto_dial: //扫码拨号_识别后自动拨打
                // Flips the auto-dial switch and stores 1 or 2 without checking whether scan mode
                // is selected. Example: in mode 1, a tap checks the switch and writes 2.
                if (sbScanAutoDial.isChecked()) {
                    sbScanAutoDial.setChecked(false);
                    currentDialMode = 1;
                } else {
                    sbScanAutoDial.setChecked(true);
                    currentDialMode = 2;
                }
                AppSettings.setCallSettings(currentDialMode);
                break;

            case R.id.rl_voice_auto_dial: //语音拨号_识别后自动拨打
                // Same toggle for voice: checked gives 3 after the tap, unchecked gives 4.
                if (sbVoiceAutoDial.isChecked()) {
                    sbVoiceAutoDial.setChecked(false);
                    currentDialMode = 3;
                } else {
                    sbVoiceAutoDial.setChecked(true);
                    currentDialMode = 4;
                }
                AppSettings.setCallSettings(currentDialMode);
                break;
        }
    }

    /**
     * The back key's release is consumed here, so leaving the screen goes through finishWithResult
     * and the mode can be returned; other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finishWithResult();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void finishWithResult() {
        // Both the back row and the back key lead here, so the guard keeps a second trigger from
        // setting a result or finishing again.
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        // The result is set only when the caller put from_call=true in the launch intent. In that
        // case the same intent comes back as the result data, with the mode under
        // AppSettings.CALL_SETTINGS. Otherwise no result is set before finish().
        if (intent.getBooleanExtra("from_call", false)) {
            intent.putExtra(AppSettings.CALL_SETTINGS, currentDialMode);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
