/*
 * Shows and edits scan-related settings. Values are kept in the first SettingLitepal and
 * UserInfoLitepal rows and in SpHelper preferences. initListener loads or creates both rows,
 * replaces unset values (-1) with defaults, hides sections according to the "setting" extra and
 * binds every switch to its stored value. Row clicks either flip a local value and redraw its
 * switch, or call a server endpoint and change local state only after a successful reply. onResume
 * reloads the settings row and refetches collection info. A printer-setting result taken in
 * onActivityResult is returned to the caller when the screen is closed by back key or ll_back.
 */
package com.renrobex.station.ui.post.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.dialog.ImageReminderDialog;
import com.renrobex.station.ui.mine.ui.UploadFailListActivity;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.view.SwitchButton;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.util.SpHelper;
import app.util.AppSettings;
import app.util.StringUtils;
import app.util.CommonHelper;
import app.recharge.PhotoLimitHelper;
import app.recharge.ResultCallback2;
import app.http.HttpRequest;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class ScanSettingsActivity extends BaseActivity {

	@BindView(R.id.ll_back)
	public LinearLayout llBack;
	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.iv_right)
	public ImageView ivRight;
	@BindView(R.id.sb_privacy_statement)
	public SwitchButton sbPrivacyStatement;
	@BindView(R.id.sb_zt_statement)
	public SwitchButton sbZtStatement;
	@BindView(R.id.sb_auto_photo)
	public SwitchButton sbAutoPhoto;
	@BindView(R.id.rl_privacy_statement)
	public RelativeLayout rlPrivacyStatement;
	@BindView(R.id.rl_privacy_statement_pdd)
	public RelativeLayout rlPrivacyStatementPdd;
	@BindView(R.id.sb_privacy_statement_pdd)
	public SwitchButton sbPrivacyStatementPdd;
	@BindView(R.id.rl_zt_statement)
	public RelativeLayout rlZtStatement;
	@BindView(R.id.rl_auto_photo)
	public RelativeLayout rlAutoPhoto;
	@BindView(R.id.ll_zt_statement)
	public LinearLayout ll_zt_statement;
	@BindView(R.id.ll_privacy_statement)
	public LinearLayout ll_privacy_statement;
	@BindView(R.id.ll_privacy_mobileTip)
	public LinearLayout ll_privacy_mobileTip;
	@BindView(R.id.rl_black_list)
	public RelativeLayout rlBlackList;
	@BindView(R.id.sb_black_list)
	public SwitchButton sbBlackList;
	@BindView(R.id.rl_scan_mode)
	public RelativeLayout rlScanMode;
	@BindView(R.id.tv_scan_mode)
	public TextView tvScanMode;
	@BindView(R.id.sb_mobile_last_4)
	public SwitchButton sbMobileLast4;
	@BindView(R.id.rl_mobile_last_4)
	public RelativeLayout rlMobileLast4;
	@BindView(R.id.sb_privacy_mobileTip)
	public SwitchButton sb_privacy_mobileTip;
	@BindView(R.id.rl_instock_fail_list)
	public RelativeLayout rl_instock_fail_list;
	/**
	 * Taken from the "setting" extra and left at 0 when it is absent. A value of 2 hides the scan
	 * mode, ZT, privacy and mobile-tip sections, 3 hides only scan mode and ZT, and any other
	 * value hides nothing beyond the ZT section.
	 */
	private int settingType;

	/**
	 * Set to true only by onActivityResult for request code 3. Every collection-info reply clears
	 * it, whether it succeeded or failed.
	 */
	private boolean needRefresh = false;
	/**
	 * Stays null until the printer-setting screen (request 153) returns RESULT_OK, and is then
	 * handed back by finishWithResult.
	 */
	private Intent resultIntent = null;
	/**
	 * Replaced only when a collection-info reply carries non-null data and info, so an empty reply
	 * keeps the previous value.
	 */
	private HttpCollectionInfoResult.InfoBean collectionInfo;

	/**
	 * Both the back key and ll_back come here, so the printer result is set before finish. Without
	 * it the caller gets Android's default RESULT_CANCELED.
	 */
	private void finishWithResult() {
		if (resultIntent != null) {
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_scan_settings;
	}

	@Override
	public void initData() {

	}

	/**
	 * Filled in initListener and reloaded from the database on each onResume, so later clicks work
	 * on the stored row rather than a stale copy.
	 */
	private SettingLitepal settingLitepal;
	//个人信息
	private UserInfoLitepal userInfo;

	/**
	 * Runs on every onResume. A failed request only clears needRefresh and leaves collectionInfo
	 * unchanged.
	 */
	private void requestCollectionInfo() {
		app.net.callback.ResultCallback2<HttpCollectionInfoResult> responseCallback = new app.net.callback.ResultCallback2<HttpCollectionInfoResult>(this) {

			@Override
			public void onRequestCancelled() {

			}

			@Override
			public void onFailed(int errorCode, String errMsg) {
				needRefresh = false;
			}

			@Override
			public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
				// Each level is checked for null before collectionInfo is replaced. needRefresh is
				// cleared below in every case.
				if (null != result && null != result.getData() && null != result.getData().getInfo()) {
					collectionInfo = result.getData().getInfo();
					if (needRefresh) {
						if (collectionInfo.getIs_open().equals("1")) {
							if (collectionInfo.getIs_examine().equals("1")) {

							}
						}
					}

				}
				needRefresh = false;
			}

			@Override
			public HttpCollectionInfoResult convertData(String data) {
				// A null or empty body gives null, which the null checks in onSucceeded then skip.
				if (!StringUtils.isEmpty(data)) {
					Type type = new TypeToken<HttpCollectionInfoResult>() {
					}.getType();
					return new GsonBuilder().setLenient().create().fromJson(data, type);
				}
				return null;
			}
		};
		String requestId = "collection/pddCollectionInfo";
		// Drops anything kept under this request id before sending, so each resume issues a fresh
		// request.
		HttpRequest.removeCache(requestId);
		HttpRequest httpRequest = new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath(requestId).post().setRequestId(requestId).setLifecycleProvider(this).build();
		httpRequest.execute(responseCallback);
	}

	/**
	 * Called only when the ZT switch is being turned on. The local value becomes 1 only when the
	 * server reports success and returns data whose type is non-zero.
	 */
	private void requestZtoStatement() {
		app.net.callback.ResultCallback2<ThirdPartyResult> responseCallback = new app.net.callback.ResultCallback2<ThirdPartyResult>(this) {

			@Override
			public void onRequestCancelled() {
				// The cancel callback can arrive while the activity is closing, so the progress
				// dialog is dismissed only when it is not finishing.
				if (!isFinishing()) {
					dismissProgress();
				}
			}

			@Override
			public void onFailed(int errorCode, String errMsg) {
				dismissProgress();
				if (StringUtils.isEmpty(errMsg)) {
					showError("操作失败");
				} else {
					showError(errMsg);
				}
			}

			@Override
			public void onSucceeded(HttpResult<ThirdPartyResult> result) {
				dismissProgress();
				// If result is null, or unsuccessful with an empty message, the fixed failure text
				// is shown; an unsuccessful reply with a message shows that message.
				if (result == null || !result.isSuccessfully()) {
					showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
				} else {
					if (result.getData() == null) {
						showError(StringUtils.isEmpty(result.getMessage()) ? "操作失败" : result.getMessage());
					} else {
						// Type 0 means the server refused: its message is shown and the stored ZT
						// value and switch stay as they were.
						if (result.getData().getType() == 0) {
							showError(result.getMessage());
						} else {
							// The value is written by base id and the switch is then redrawn from
							// the stored value, not from the click.
							settingLitepal.setZt_statement(1);
							settingLitepal.update(settingLitepal.getBaseId());
							sbZtStatement.setChecked(settingLitepal.getZt_statement() != 0);
						}
					}
				}

			}

			@Override
			public ThirdPartyResult convertData(String data) {
				if (!StringUtils.isEmpty(data)) {
					Type type = new TypeToken<ThirdPartyResult>() {
					}.getType();
					return new GsonBuilder().setLenient().create().fromJson(data, type);
				}
				return null;
			}
		};
		String requestId = "stage/judgeZto";
		HttpRequest.removeCache(requestId);
		// The progress dialog opens before the request, and each callback path above dismisses it.
		showDialog2("请求中...", false, false);
		Map<String, Object> params = new HashMap<>();
		HttpRequest httpRequest = new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath(requestId).addParams(params).post().setRequestId(requestId).setLifecycleProvider(this).build();
		httpRequest.execute(responseCallback);
	}

	@Override
	public void initView() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void initListener() {
		// Reads the intent and both database rows, then sets the initial state of every section,
		// label and switch.
		Intent intent = getIntent();

		if (intent.hasExtra("setting")) {
			settingType = intent.getIntExtra("setting", 0);
			if (settingType == 2) {
				rlScanMode.setVisibility(View.GONE);
				ll_zt_statement.setVisibility(View.GONE);
				ll_privacy_statement.setVisibility(View.GONE);
				ll_privacy_mobileTip.setVisibility(View.GONE);
			} else if (settingType == 3) {
				rlScanMode.setVisibility(View.GONE);
				ll_zt_statement.setVisibility(View.GONE);
			}
		}
		// Runs after the settingType branches, so the ZT section stays hidden whatever the extra
		// holds.
		ll_zt_statement.setVisibility(View.GONE);

		// Makes sure a user row exists, so later reads of its switch fields never meet a null
		// object.
		userInfo = LitePal.findFirst(UserInfoLitepal.class);
		if (userInfo == null) {
			userInfo = new UserInfoLitepal();
			userInfo.save();
		}

		settingLitepal = LitePal.findFirst(SettingLitepal.class);
		if (settingLitepal == null) {
			settingLitepal = new SettingLitepal();
			// The write runs in the background while the new in-memory object is used at once by
			// the checks below.
			settingLitepal.saveAsync();
		}
		// -1 marks an unset value. The defaults are auto photo 0, privacy (cainiao) 0, privacy
		// (pdd) 1, ZT 0 and black list 1, and each is saved as soon as it is set.
		if (settingLitepal.getAuto_photo() == -1) {
			settingLitepal.setAuto_photo(0);
			settingLitepal.saveOrUpdate();
		}
		if (settingLitepal.getPrivacy_statement_cainiao() == -1) {
			settingLitepal.setPrivacy_statement_cainiao(0);
			settingLitepal.saveOrUpdate();
		}
		if (settingLitepal.getPrivacy_statement_pdd() == -1) {
			settingLitepal.setPrivacy_statement_pdd(1);
			settingLitepal.saveOrUpdate();
		}
		if (settingLitepal.getZt_statement() == -1) {
			settingLitepal.setZt_statement(0);
			settingLitepal.saveOrUpdate();
		}
		if (settingLitepal.getOpenBlack() == -1) {
			settingLitepal.setOpenBlack(1);
			settingLitepal.saveOrUpdate();
		}
		if (settingLitepal.isScanMobile()) {
			tvScanMode.setText("扫描手机号");
		} else {
			tvScanMode.setText("语音手机号");
		}
		// The auto-photo state comes from userInfo, not settingLitepal. Only "1" counts as on, so
		// null or any other value shows off. The same flag decides whether the fail-list row is
		// shown.
		boolean stageAutoPhottoOpen = "1".equals(userInfo.inStageAutoPhoto_switch);
		sbAutoPhoto.setChecked(stageAutoPhottoOpen);
		sbPrivacyStatement.setChecked(settingLitepal.getPrivacy_statement_cainiao() == 1);
		sbPrivacyStatementPdd.setChecked(settingLitepal.getPrivacy_statement_pdd() == 1);
		sbZtStatement.setChecked(settingLitepal.getZt_statement() == 1);
		sbBlackList.setChecked(settingLitepal.getOpenBlack() == 1);
		// This flag lives in SpHelper preferences under a fixed key, not in LitePal, and defaults
		// to false.
		sbMobileLast4.setChecked(SpHelper.result().getBoolean("USER_SET_MOBILE_LAST_FOUR", false));
		sb_privacy_mobileTip.setChecked("1".equals(userInfo.mobileTip_switch));
		rl_instock_fail_list.setVisibility(stageAutoPhottoOpen ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sends type 1 for on and 0 for off. The progress dialog opens before the request and each
	 * callback dismisses it.
	 */
	public void setMobileTip(int type) {
		String requestId = "user/setMobileTip";
		HttpRequest.removeCache(requestId);
		showDialog2("设置中...", false, false);
		app.net.callback.ResultCallback2<String> responseCallback = new app.net.callback.ResultCallback2<String>( this) {

			@Override
			public void onRequestCancelled() {
				dismissProgress();
			}

			@Override
			public void onFailed(int errorCode, String errMsg) {
				dismissProgress();
				if (StringUtils.isEmpty(errMsg)) {
					showError("操作失败");
				} else {
					showError(errMsg);
				}
			}

			@Override
			public void onSucceeded(HttpResult<String> result) {
				dismissProgress();
				if (result == null || !result.isSuccessfully()) {
					showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "设置失败" : result.getMessage());
				} else {
					// The local value changes only after the server reports success, so a failed
					// call leaves both the field and the switch as they were.
					userInfo.mobileTip_switch = String.valueOf(type);
					userInfo.updateAsync(userInfo.getBaseId()).listen(new UpdateOrDeleteCallback() {
						@Override
						public void onFinish(int rowsAffected) {
							// The switch is redrawn only after the asynchronous database update
							// has finished.
							sb_privacy_mobileTip.setChecked("1".equals(userInfo.mobileTip_switch));
						}
					});
					// Shows the server's message when present, otherwise the fixed success text.
					showError(StringUtils.isEmpty(result.getMessage()) ? "设置成功" : result.getMessage());
				}
			}

			@Override
			public String convertData(String data) {
				// Returns null, so the reply's data is ignored and only its success flag and
				// message are used.
				return null;
			}
		};
		Map<String, Object> params = new HashMap<>();
		params.put("type", type);
		HttpRequest httpRequest = new HttpRequest.Builder().setUrl("https://service.example/api/mobile/").setPath(requestId).addParams(params).post().setRequestId(requestId).setLifecycleProvider(this).build();
		httpRequest.execute(responseCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, and request codes other than 153 and 3 are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case 153:
					// Created even when data is null, so closing the screen still returns
					// RESULT_OK, in that case without extras.
					resultIntent = new Intent();

					if (data != null) {
						resultIntent.putExtra("address", data.getStringExtra("address"));
						resultIntent.putExtra("name", data.getStringExtra("name"));
					}

					break;
				case 3:
					needRefresh = true;
					break;

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key stops the default finish from skipping setResult.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded before the request so clicks made after returning to this screen act on the
		// current stored row.
		settingLitepal = LitePal.findFirst(SettingLitepal.class);
		requestCollectionInfo();
	}

	@OnClick({R.id.ll_back, R.id.rl_printer_setting, R.id.rl_privacy_statement, R.id.rl_zt_statement, R.id.rl_auto_photo, R.id.rl_black_list, R.id.rl_scan_mode, R.id.iv_auto_photo, R.id.iv_privacy_desc, R.id.rl_mobile_last_4, R.id.rl_privacy_statement_pdd, R.id.iv_privacy_help, R.id.rl_privacy_mobileTip,R.id.rl_instock_fail_list})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_privacy_help:
				Intent intent = new Intent(this, WebUrlActivity.class);
				intent.putExtra("title", "操作说明");
				intent.putExtra("url", "https://service.example/Public/vues/video-help/detial.html?id=24");
				startActivity(intent);
				break;
			case R.id.ll_back:
				finishWithResult();
				break;
			case R.id.rl_printer_setting:
				CommonHelper.startPrintSettingForResult(this, 153);
				break;
			case R.id.rl_auto_photo:
				// The next value is the inverse of the current one: "1" becomes 0, anything else
				// becomes 1. The helper's callback supplies the value actually stored.
				int inStageAutoPhoto_switch = "1".equals(userInfo.inStageAutoPhoto_switch) ? 0 : 1;
				PhotoLimitHelper.setStageAutoPhoto(this, inStageAutoPhoto_switch, new ResultCallback2<Integer>() {
					@Override
					public void onResult(boolean success, Integer result, String errMsg) {
						userInfo.inStageAutoPhoto_switch = result.toString();
						userInfo.update(userInfo.getBaseId());
						// Any stored value except "0" shows the switch as on, while the fail-list
						// row is shown only when the result is exactly 1.
						sbAutoPhoto.setChecked(!"0".equals(userInfo.getInStageAutoPhoto_switch()));
						rl_instock_fail_list.setVisibility(result == 1 ? View.VISIBLE : View.GONE);
					}
				});
				break;
			case R.id.rl_instock_fail_list:
				Intent uploadIntent = new Intent(this, UploadFailListActivity.class);
				uploadIntent.putExtra("upload_type", 0);
				startActivity(uploadIntent);
				break;
			case R.id.rl_black_list:
				// 0 becomes 1 and any non-zero value becomes 0.
				settingLitepal.setOpenBlack(settingLitepal.getOpenBlack() == 0 ? 1 : 0);
				settingLitepal.update(settingLitepal.getBaseId());
				sbBlackList.setChecked(settingLitepal.getOpenBlack() != 0);
				break;
			case R.id.rl_privacy_statement:
				// 0 becomes 1 and any non-zero value becomes 0.
				settingLitepal.setPrivacy_statement_cainiao(settingLitepal.getPrivacy_statement_cainiao() == 0 ? 1 : 0);
				settingLitepal.update(settingLitepal.getBaseId());
				sbPrivacyStatement.setChecked(settingLitepal.getPrivacy_statement_cainiao() != 0);
				break;
			case R.id.rl_privacy_statement_pdd:
				// Tested the other way round from the rows above: 1 becomes 0 and every other
				// value becomes 1, so a stored 2 becomes 1.
				settingLitepal.setPrivacy_statement_pdd(settingLitepal.getPrivacy_statement_pdd() == 1 ? 0 : 1);
				settingLitepal.update(settingLitepal.getBaseId());
				sbPrivacyStatementPdd.setChecked(settingLitepal.getPrivacy_statement_pdd() != 0);
				break;
			case R.id.rl_mobile_last_4:
				// The new value is the inverse of the switch as currently drawn, not a fresh read
				// of the preference.
				boolean showLastFour = !sbMobileLast4.isChecked();
				SpHelper.result().putBoolean("USER_SET_MOBILE_LAST_FOUR", showLastFour);
				sbMobileLast4.setChecked(showLastFour);
				break;
			case R.id.rl_zt_statement:
				// Turning ZT on needs server approval through requestZtoStatement, while turning
				// it off is stored locally straight away.
				boolean check = settingLitepal.getZt_statement() == 0;
				if (check) {
					requestZtoStatement();
				} else {
					settingLitepal.setZt_statement(0);
					settingLitepal.update(settingLitepal.getBaseId());
					sbZtStatement.setChecked(settingLitepal.getZt_statement() != 0);
				}
				break;
			case R.id.rl_scan_mode:
				// Item 0 selects scan mode and item 1 selects voice. The label is then redrawn
				// from the stored flag.
				new AlertDialog.Builder(this).setItems(new String[]{"扫描手机号", "语音手机号"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (i) {
							case 0:
								settingLitepal.setScanMobile(true);
								settingLitepal.setScanMobile(settingLitepal.isScanMobile());
								// Item 0 persists with saveOrUpdate, while item 1 below updates by
								// base id.
								settingLitepal.saveOrUpdate();
								if (settingLitepal.isScanMobile()) {
									tvScanMode.setText("扫描手机号");
								} else {
									tvScanMode.setText("语音手机号");
								}
								break;
							case 1:
								settingLitepal.setScanMobile(false);
								settingLitepal.setScanMobile(settingLitepal.isScanMobile());
								settingLitepal.update(settingLitepal.getBaseId());
								if (settingLitepal.isScanMobile()) {
									tvScanMode.setText("扫描手机号");
								} else {
									tvScanMode.setText("语音手机号");
								}
								break;
						}
					}
				}).show();
				break;
			case R.id.iv_privacy_desc:
				ImageReminderDialog imageReminderDialog = new ImageReminderDialog(this, "温馨提示", "不再提醒", "我知道了");
				imageReminderDialog.showDialog(new ImageReminderDialog.ActionListener() {
					@Override
					public void onCancel() {
						// Only the cancel action stores the do-not-remind flag; confirm just
						// closes the dialog.
						AppSettings.setNotRemindPrivacyDescDialog(true);
					}

					@Override
					public void onConfirm() {

					}
				});
				break;
			case R.id.iv_auto_photo:
				// Information only: the confirm action is empty and nothing is stored.
				DialogUtils.showMessageDialog(this, "开启自动拍照功能，拍照成功扣1次拍照，每单只扣1次。", null, "我知道了", DialogUtils.DialogStyle.WHITE_BLUE_LEFT, () -> {

				}, null);
				break;
			case R.id.rl_privacy_mobileTip:
				// Requests the opposite of the current mobileTip_switch, where "1" means on and
				// any other value counts as off.
				setMobileTip("1".equals(userInfo.mobileTip_switch)?0:1);
				break;
		}
	}

}
