package app.stage.pull;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStageResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.util.PrivacyMobileUtil;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import o.t.a.b;
import app.dialog.ConfirmDialog;
import app.dialog.ExpressPickerDialog;
import app.dialog.ExpressListDialog2;
import app.ui.view.contract.SettingsView;
import app.util.PhoneUtils;
import app.util.AppSettings;
import app.util.ExpressValidator;
import app.util.SmsTemplateUtils;
import app.util.StringUtils;
import app.util.VoiceInputManager;
import app.util.CameraHelper;
import app.adapter.MobileAdapter;
import app.core.BasePresenter;
import app.recharge.PhotoLimitHelper;
import app.recharge.BalanceHelper;
import app.net.request.RequestBuilder;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * 快件入库
 */
public class PutPostPresenter2 extends BasePresenter<SettingsView, b> implements Camera.PictureCallback{
	public int defaultVisibility = View.GONE;

    private HttpPostExpressResult expressResult;
	private ThirdPartyResult thirdPartyResult = null;//用于提交入库时绑定的字段值
	private PrintModel printModel = PrintModel.instance();
	public boolean blocked = false;//用于判断是否正在进行网络交互
	private String expressName = "";
	private ExpressPickerDialog stageHelper;
	private int stageIndex;//号码类型减一

	private int selectedIndex = 0;
	private String eid = "-1";

	private VoiceInputManager phoneManager; //手机语音识别

	private String mobileNumber;
	private String code;
	private String expressCode;
	private String shelfSecondPart;
	private String bluetoothName;

	private ExpressListDialog2 dialog;
	private MobileAdapter cameraHelper;
	private String barcodeText = "";

	private SettingLitepal settings;//系统设置
	private boolean formatting;
	private boolean expressSaved = false;
	private String[] stageCodes;
	private int retryCount = 0;
	private MediaPlayer mediaPlayer;
	private CameraHelper cameraHelper2;
	private ExpressSettingDialog expressSettingDialog;



    public void submitStockIn()//处理入库
    {
        // The flag is raised only after every check below passes and is cleared in each callback,
        // so a second tap while a request is in flight just refreshes instead of sending a
        // duplicate.
        if (blocked)//네트워크 요청이 진행 중이면 요청 재시도를 금지한다.
		{
			sendRefreshMessage();
            return;
        }

        // Speech input is stopped first so a late recognition result cannot change the contact
        // field while this submission is being built.
        if (phoneManager!=null) {
			phoneManager.stopSpeech();
		}
		//判断是否选取快递公司
		if (expressResult==null || expressResult.getList()==null || expressResult.getList().isEmpty()) {
			getView().updateCount("请先选择快递公司", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}
		String mobile = getView().getInputAt(3).getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			getView().updateCount("请先输入联系方式", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}

        //单号合法性校验
		String input_stage = getView().getInputAt(2).getText().toString();
		// The waybill length is checked on the trimmed text, but the untrimmed text is what gets
		// uppercased and sent.
		if(input_stage.trim().length()<7 || input_stage.trim().length()>24)
		{
			getView().updateCount("请输入在长度在7~24范围内的运单号", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}

        String no_stage = input_stage.toUpperCase();
		// stageIndex is zero-based, while no_type and the stageCodes lookups further down use
		// no_type - 1 as the index.
		int no_type = stageIndex + 1;//获取提交入库的类型。
		String strack = mobileNumber;
		String strano = code;
		String strack1 = expressCode;
		String strack2 = shelfSecondPart;
		PostStage postStage = new PostStage();

        // Types 3 and 4 take the last four characters as the code, for example mobile
        // "13800001234" gives "1234". Input shorter than four characters is used whole.
        if (no_type==3) {//已选择手机尾号
			if (mobile.length() < 4)
				strano = mobile;
			else
				strano = mobile.substring(mobile.length() - 4, mobile.length());//取手机尾号后四位作为编码标识
		}
        else if (no_type==4) //已选择单号尾号
		{
			if(no_stage.length() < 4)
				strano = no_stage;
			else
				strano = no_stage.substring(no_stage.length() - 4, no_stage.length());//取运单号后四位作为编码标识
		}
        else if (no_type==6)
		{
			// Type 6 uses the stored code and sends the shelf parts as empty strings instead of
			// the current ones.
			strano = AppSettings.getOtherStrano();
			strack = "";
			strack1 = "";
			strack2 = "";
		}
		else if(StringUtils.isEmpty(strano)){
			getView().updateCount("请先输入编号", Gravity.CENTER);
			sendRefreshMessage();
			return;
		}

		getView().getHandler().sendEmptyMessage(6);

		Map<String, Object> params = new HashMap<>();
		params.put("is_charge_picture",1);
		if (ExpressValidator.isValidExpress(expressResult.getList().get(getView().getSpinner().getSelectIndex()))) {//传is_fix_eid字段
			params.put("is_fix_eid",1);
		}

        // An eid of "-1" or empty means none is selected, and the field is then left out of the
        // request.
        if(!StringUtils.isSame("-1",eid)&& !StringUtils.isEmpty(eid))
			params.put("eid",eid);
        int mtype;//联系方式类型
		if (getView().getSwitchButton().isChecked()) {
			mtype = 0;//手机号
		} else {
			mtype = 1;
		}
        // Only mtype 0 is validated. With the privacy statement setting at 1, an invalid number is
        // let through.
        if(mtype==0 && !PhoneUtils.isValidMobile(mobile)&&!PhoneUtils.isValidPhone(mobile))//判断输入的联系方式是否有效，无效则直接返回
		{
			if(settings.getPrivacy_statement_pdd()==1)//判断是不是拼多多的小号
			{
				//doNothing
			}
			else
			{
				getView().updateCount("请输入有效的手机号",Gravity.CENTER);
				sendRefreshMessage();
				return;
			}
		}
		// Set only after validation, so an early return never leaves submission locked.
		blocked = true;
		ThirdPartyResult clonedThirdPartyResult = thirdPartyResult!=null?thirdPartyResult.clone():new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(),"0","0");//用于快递第三方处理
		params.put("is_third",clonedThirdPartyResult.getIs_third());
		params.put("stype",clonedThirdPartyResult.getStype());
		params.put("is_pdd",clonedThirdPartyResult.getIs_pdd());

		// A masked number containing "*" with all three flags at "0" is sent as a third-party
		// record of the Other type.
		if (params.get("is_third").equals("0") && params.get("stype").equals("0") && params.get("is_pdd").equals("0") && mobile.contains("*")) {
			params.put("is_third","1");
			params.put("stype", PrivacyMobileUtil.PrivacyType.Other.getStringPrivacyType());//默认为其他第三方
		}
		params.put("mobile", mobile);
        params.put("ticket_no",no_stage);
        params.put("no_type",no_type);
        params.put("strack",strack);
        params.put("strano",strano);
        params.put("strack1", strack1);
        params.put("strack2", strack2);
        params.put("over_refuse",retryCount);
		if (isSkipBlackCheck()) {
			params.put("is_bds",1);
		}
        postStage.setEid(eid);
        postStage.setEname(barcodeText);
        postStage.setMobile(mobile);
        postStage.setTicket_no(no_stage);
        postStage.setStrack(strack);
        postStage.setStrano(strano);
        postStage.setMtype(mtype);
		postStage.setIs_third(clonedThirdPartyResult.getIs_third());
		postStage.setStype(clonedThirdPartyResult.getStype());
		postStage.setIs_pdd(clonedThirdPartyResult.getIs_pdd());
		getView().showDialog2("入库中", false, false);
		ResultCallback2<HttpStageResult<PostStage>> callback2 = new ResultCallback2<HttpStageResult<PostStage>>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Cleared before the page check, so a closed page does not leave the lock set.
                PutPostPresenter2.this.blocked = false;
				// 页面已关闭时不再处理
				if (getView()==null || getView().getActivity()==null || getView().getActivity().isFinishing()) {
					return;
				}
                getView().dismissProgress();
                getView().getCallback().setStatus(0);
                sendRefreshMessage();
            }

            @Override
            public void onSucceeded(HttpResult<HttpStageResult<PostStage>> result) {
                getView().dismissProgress();
                setExpressVisible(false);
                setRefuseState(PutPostPresenter2.this, 0);
                String message = "入库失败";
                //处理入库结果返回信息
                if (result!=null && result.isSuccessfully()) {
					setRefuseState(PutPostPresenter2.this, result.getData().getIs_refuse());
					// Refuse state 3 asks whether to continue. Confirm submits again with the same
					// inputs. Cancel resets the state to 0 and clears the contact field.
					if(result.getData()!=null && getRefuseState(PutPostPresenter2.this)==3) {//黑名单客户
						getView().getHandler().sendEmptyMessage(6);
						getView().getCallback().setStatus(10);
						ConfirmDialog confirmDialog = new ConfirmDialog(getView().getActivity());
						confirmDialog.setCancelable(false);
						confirmDialog.setCanceledOnTouchOutside(false);
						String refuse_reason = result.getData().getRefuse_reason();
						if(TextUtils.isEmpty(refuse_reason) || "无".equals(refuse_reason)) {
							confirmDialog.setTexts("该客户为黑名单","是否继续入库？","确定","取消");
						}else {
							// The marker is five characters long, so +5 starts right after it. For
							// example, "x备注原因：late" shows "late".
							int refuse_reason_end = refuse_reason.indexOf("备注原因：");
							if(refuse_reason_end>=0) {
								confirmDialog.setTexts("该客户为黑名单","备注原因:"+refuse_reason.substring(refuse_reason_end+5)+"\n"+"是否继续入库？","确定","取消");
							}else {
								confirmDialog.setTexts("该客户为黑名单","是否继续入库？","确定","取消");
							}
						}
						confirmDialog.setListener(new ConfirmDialog.Listener() {
							@Override
							public void onCancel(ConfirmDialog dialog) {
								dialog.dismiss();
								sendRefreshMessage();
								setRefuseState(PutPostPresenter2.this, 0);
								getView().getInputAt(3).setText("");//清空联系方式
							}
							@Override
							public void onConfirm(ConfirmDialog dialog) {
								dialog.dismiss();
								submitStockIn();
							}
						});
						confirmDialog.show();
					}else if(result.getData()!=null && (!StringUtils.isEmpty(result.getData().getYid()) ||
							result.getData().getInfo()!=null && !StringUtils.isEmpty(result.getData().getInfo().getYid()))) {
						forwardMessage(PutPostPresenter2.this, no_stage);
						// Type 1 is a duplicate stock-in. The existing record replaces the current
						// stage and the code counter is not advanced.
						if(result.getData().getType()==1){
							setStage(PutPostPresenter2.this, result.getData().getInfo());//重复入库
							getView().getLabelAt(2).setTextColor(Color.parseColor("#f96a36"));
							getView().getLabelAt(2).setText("重复入库");
							getView().getLabelAt(2).setVisibility(View.VISIBLE);
							updateStageUi(1);
						}else{
							//入库成功
							getView().getLabelAt(2).setTextColor(Color.parseColor("#617ff4"));
							getView().getLabelAt(2).setText("入库成功");
							getView().getLabelAt(2).setVisibility(View.VISIBLE);
							if (getStage(PutPostPresenter2.this) == null) setStage(PutPostPresenter2.this, new PostStage());
							// The server's express name takes priority. It also names the sound
							// asset played below.
							String text = TextUtils.isEmpty(result.getData().getEname())?getBarcodeText(PutPostPresenter2.this):result.getData().getEname();
							postStage.setEname(text);
							postStage.setEid(result.getData().getEid());
							getStage(PutPostPresenter2.this).copyPostStage(postStage);
							getStage(PutPostPresenter2.this).setNo_type(no_type);
							getStage(PutPostPresenter2.this).setYid(result.getData().getYid());
							//更新is_pdd字段
							getStage(PutPostPresenter2.this).setIs_pdd(clonedThirdPartyResult.getIs_pdd());
							setExpressSaved(PutPostPresenter2.this, true);
							updateStageUi(1);
							// When no_coll_sign is 1, the server message is shown as a toast
							// instead of playing a sound.
							if(result.getData().getNo_coll_sign()==1){
								if (!StringUtils.isEmpty(result.getMessage())) {
									notifyToast(PutPostPresenter2.this, result.getMessage());
								}
							}else{
								//处理不同的音频
								try {
									setMediaPlayer(PutPostPresenter2.this, new MediaPlayer());
									AssetFileDescriptor afd;
									// A missing asset throws IOException, which is reported as a
									// playback failure. The stock-in itself still counts as saved.
									if (isPrivacyEnabled(PutPostPresenter2.this)) {
										afd = getView().getActivity().getAssets().openFd("sound/新用户.mp3");
									}else {
										afd = getView().getActivity().getAssets().openFd("sound/"+postStage.getEname()+".mp3");
									}
									getMediaPlayer(PutPostPresenter2.this).setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
									getMediaPlayer(PutPostPresenter2.this).setAudioStreamType(AudioManager.STREAM_MUSIC);
									// Preparation is asynchronous, and playback starts from the
									// prepared listener set further down. The completion listener
									// releases the player and sets it to null.
									getMediaPlayer(PutPostPresenter2.this).prepareAsync();
								} catch (IOException e) {
									e.printStackTrace();
									getView().updateCount("音频播放失败", Gravity.CENTER);
								}
							}
							// Types 3 and 4 derive the code from the tail each time, so there is
							// no counter to advance.
							if (no_type != 3 && no_type != 4) {
								if (no_type == 5) {
									// Type 5 keeps the first two characters as a prefix and
									// advances the rest with width 3. This requires a code of at
									// least two characters.
									String sub_strack5 = getStage(PutPostPresenter2.this).getStrano().substring(0, 2);
									String sub_strano5 = SmsTemplateUtils.buildNextNumber(no_type, 3, getStage(PutPostPresenter2.this).getStrano().substring(2));
									String strano_value5 = sub_strack5 + sub_strano5;
									setStranoCode(PutPostPresenter2.this, strano_value5);
									//更新码缓存
									setSettings(PutPostPresenter2.this, LitePal.findFirst(SettingLitepal.class));
									// Empty shelf parts become "无", and any value containing "无"
									// is saved as null.
									String strack1 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack1())?"无":getSettings(PutPostPresenter2.this).getStrack1();
									String strack3 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack2())?"无":getSettings(PutPostPresenter2.this).getStrack2();
									AppSettings.saveShelfCode(AppSettings.getUserKey(), strack1.contains("无")? null:strack1,
											strack3.contains("无")? null:strack3, strano_value5);
									getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[no_type - 1] + "(" + strano_value5 + ")");//更新显示编号
								} else if (no_type == 6) {
									getView().getFieldAt(1).setText(String.format("编号:(%s)",AppSettings.getOtherStrano()));
								} else {
									String strano_value = SmsTemplateUtils.buildNextNumber(no_type, defaultVisibility - 3, getStage(PutPostPresenter2.this).getStrano());
									setStranoCode(PutPostPresenter2.this, strano_value);
									getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[no_type - 1] + "(" + strano_value + ")");//更新显示编号
								}
							} else {
								getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[no_type - 1]);//更新显示编号
							}
							refreshTip();
							saveStrackStrano(no_type);
						}
						// For a duplicate, an existing photo URL switches the button to viewing
						// it. Otherwise the button offers to take a photo.
						if(result.getData().getType()==1) {
							getView().getHandler().sendEmptyMessage(6);
							setStageYid(PutPostPresenter2.this, result.getData().getInfo().getYid());
							String url = result.getData().getInfo().getUrl();
							getView().getImageView().setTag(null);
							if (StringUtils.isEmpty(url)) {
								getView().getImageView().setVisibility(View.GONE);
								getView().getLabelAt(6).setText("立即拍照");
								getView().getImageView().setTag(null);
							} else {
								getView().getImageView().setTag(url);
								getView().getLabelAt(6).setText("立即查看");
							}
							showAlertDialog(result.getMessage());
							getView().getCallback().setStatus(4);
						}else{
							getView().updateCount(result.getMessage(), Gravity.CENTER);
							if (getMediaPlayer(PutPostPresenter2.this) == null) {
								setMediaPlayer(PutPostPresenter2.this, new MediaPlayer());
							}
							getMediaPlayer(PutPostPresenter2.this).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									if (getMediaPlayer(PutPostPresenter2.this) != null) {
										getMediaPlayer(PutPostPresenter2.this).start();
									}
								}
							});
							getMediaPlayer(PutPostPresenter2.this).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									if (getMediaPlayer(PutPostPresenter2.this) != null) {
										getMediaPlayer(PutPostPresenter2.this).stop();
										getMediaPlayer(PutPostPresenter2.this).release();
										setMediaPlayer(PutPostPresenter2.this, null);
									}
								}
							});

							//是否开启自动打印,是则打印
							if (getSettings(PutPostPresenter2.this).getOpenPrint()==1 && getStranoIndex(PutPostPresenter2.this)!=5) {
								printStage(getStage(PutPostPresenter2.this));
							}
							// With auto photo on, capture starts for the saved stage. Otherwise
							// the image is cleared so the next photo is taken manually.
							if("1".equals(getView().getUserInfo().getInStageAutoPhoto_switch())){
								//入库拍照开关
								startStageCapture(PutPostPresenter2.this, getStage(PutPostPresenter2.this));
							}else {
								setStageYid(PutPostPresenter2.this, getStage(PutPostPresenter2.this).getYid());
								getView().getImageView().setTag(null);
								getView().getImageView().setVisibility(View.GONE);
								sendRefreshMessage();
								getView().getLabelAt(6).setText("立即拍照");
								getView().getImageView().setTag(null);
							}
							//针对入库结果需要处理的业务
							PhotoLimitHelper.showStageLimitDialog(getView().getActivity(), result, "1".equals(getView().getUserInfo().getInStageAutoPhoto_switch()));
						}
					}else {
						message = !StringUtils.isEmpty(result.getMessage())?result.getMessage():message;
						getView().updateCount(message, Gravity.CENTER);
						sendRefreshMessage();
					}
                } else {
					//入库失败
                    getView().getCallback().setStatus(2);
					// Failure handlers run in order: balance first, then the photo limit, then the
					// plain message. Each runs only if the previous one did not handle the result.
					boolean handled = BalanceHelper.handleInsufficientBalance(getView().getActivity(), result, getView().getHandler());
					if (!handled) {
						sendRefreshMessage();
						handled = PhotoLimitHelper.showStageLimitDialog(getView().getActivity(), result, "1".equals(getView().getUserInfo().getInStageAutoPhoto_switch()));
					}
					if (!handled) {
						getView().updateCount(result != null && !StringUtils.isEmpty(result.getMessage()) ? result.getMessage() : message, Gravity.CENTER);
					}
                }
				//至此结束
				blocked = false;
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Cleared before the page check so a closed page does not keep the lock.
                blocked = false;
				// 页面已关闭时不再处理
				if (getView()==null || getView().getActivity()==null || getView().getActivity().isFinishing()) {
					return;
				}
                getView().dismissProgress();
				setExpressVisible(false);
				//处理错误提示
                if (StringUtils.isEmpty(message)) {
					getView().updateCount("入库失败", Gravity.CENTER);
                } else {
					getView().updateCount(message, Gravity.CENTER);
                }
                getView().getCallback().setStatus(2);
				// The code still advances after a failed request, the same way as on success. The
				// type comes from the stored strano index, and the value comes from the submitted
				// stage.
				int index = getStranoIndex(PutPostPresenter2.this) + 1;
				if (index != 3 && index != 4) {
					if (index == 5) {
						// Same type 5 rule as on success: a two-character prefix plus the rest
						// advanced with width 3.
						String strano_value5 = postStage.getStrano().substring(0, 2) + SmsTemplateUtils.buildNextNumber(index, 3, postStage.getStrano().substring(2));
						setStranoCode(PutPostPresenter2.this, strano_value5);
						//更新码缓存
						setSettings(PutPostPresenter2.this, LitePal.findFirst(SettingLitepal.class));
						String strack1 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack1())?"无":getSettings(PutPostPresenter2.this).getStrack1();
						String strack3 = StringUtils.isEmpty(getSettings(PutPostPresenter2.this).getStrack2())?"无":getSettings(PutPostPresenter2.this).getStrack2();
						AppSettings.saveShelfCode(AppSettings.getUserKey(), strack1.contains("无")? null:strack1,
								strack3.contains("无")? null:strack3, strano_value5);
						getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[index - 1] + "(" + strano_value5 + ")");//更新显示编号
					} else if (index == 6) {
						getView().getFieldAt(1).setText(String.format("编号:(%s)",AppSettings.getOtherStrano()));
					} else {
						String strano_value = SmsTemplateUtils.buildNextNumber(index, defaultVisibility - 3, postStage.getStrano());
						setStranoCode(PutPostPresenter2.this, strano_value);
						getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[index - 1] + "(" + strano_value + ")");//更新显示编号
					}
				} else {
					getView().getFieldAt(1).setText("编号：" + getStageCodes(PutPostPresenter2.this)[index - 1]);//更新显示编号
				}
				refreshTip();
				saveStrackStrano(index);
                sendRefreshMessage();
            }

			@Override
			public HttpStageResult<PostStage> convertData(String response) {

				if (!StringUtils.isEmpty(response)) {
					// Lenient parsing accepts loosely formed JSON. An empty response produces null
					// data.
					return new GsonBuilder().setLenient().create().fromJson(response, new TypeToken<HttpStageResult<PostStage>>() {}.getType());
				}
				return null;
			}
		};

		new RequestBuilder()
				.setUrl("https://service.example/api/mobile/")
				.setPath("newstage/index")
				.addParams(params)
				.post()
				.setRequestId("newstage/index")
				.setLifecycleProvider(getTarget())
				.build()
				.execute(callback2);
    }

	/**
	 * 语音识别入库
	 */
	public void startVoiceInput() {
		// Created on first use and reused for later voice sessions.
		if (phoneManager==null) {
			phoneManager = VoiceInputManager.create(getView().getActivity());
		}
		getView().getHandler().sendEmptyMessage(6);
		getView().setSwitchState(true);
		// 음성입고 시작
		phoneManager.startSpeech(new VoiceInputManager.RecognitionCallback() {
			@Override
			public void onResult3(String number) {
				// Only a result that passes the phone check stops recognition and fills the
				// contact. Other results are ignored.
				if (PhoneUtils.isValidPhone(number)) {
					getPhoneManager(PutPostPresenter2.this).stopSpeech();
					onScanResult(number, 0);
					getView().setSwitchState(false);
					sendRefreshMessage();
				}
			}
			@Override
			public void onCancel() {
				saveScanModeAndRefresh();
				getView().setSwitchState(false);
				sendRefreshMessage();
			}
		});
	}

	/**
	 * 释放资源
	 */
	public void releaseCameraHelper() {
		// Set to null after release so repeated calls do nothing.
		if (cameraHelper2!=null) {
			cameraHelper2.release();
			cameraHelper2 = null;
		}
	}

	private void doNothing() {}
}
