package app.stage.pull;

import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressBean;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpYzDzBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.bean.entity.PrivacyMobileBeanPlatform;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.http.callback.PrivacyResultCallback;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.util.PrivacyMobileUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.t.a.b;
import app.dialog.ExpressPickerDialog;
import app.dialog.ExpressListDialog2;
import app.dialog.SelectExpressDialog;
import app.ui.view.contract.SettingsView;
import app.util.SpHelper;
import app.util.ExpressMatcher;
import app.util.StringUtils;
import app.util.MobileSearchUtils;
import app.util.ActivityStateWatcher;
import app.scanner.overlay.KeyAwarePopupWindow;
import app.adapter.MobileAdapter;
import app.core.BasePresenter;
import app.camera2.ScanCameraManager;
import app.callback.PickupCallback;
import app.net.callback.ResultCallback2;
import app.http.HttpRequest;
import app.http.HttpRequestBuilder;

public class PutPostPresenter2 extends BasePresenter<SettingsView, b> implements Camera.PictureCallback {
    private ScanCameraManager scanCameraManager;
    private String thirdCode;
    private String[] stageCodes;
    private HttpPostExpressResult expressResult;
    private ExpressListDialog2 dialog;
    private ExpressPickerDialog stageHelper;
    private MediaPlayer mediaPlayer;
    private KeyAwarePopupWindow mobilePopup;
    private MobileAdapter cameraHelper;
    private List<AllMobileLitepal> allMobiles;
    private String expressCompany;
    private String trackingNo;
    private String realNumber;
    private int stageIndex;
    private String stranoCode;
    private ActivityStateWatcher stateWatcher;
    public int count = 8;
    private boolean busy = false;

    /**
     * 隐私类型
     */
    private ThirdPartyResult thirdPartyResult = null;
    private int retryCount = 0;
    private int currentPage = 0;
    private String barcodeText = "";
    private boolean autoPhoto = false;

    /**
     * 获取渠道平台隐私号
     *
     * @param mobile   手机号
     * @param channel  渠道
     * @param callback 获取结果回调
     */
    @Deprecated
    private void fetchPrivacyNumberByChannel(String mobile, String channel, PickupCallback callback) {
        // A null or empty channel returns before any progress dialog is shown, and the callback is
        // never called.
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        switch (channel) {
            //京东隐私号
            case "jd":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryJdPrivacy(mobile, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            // The view can detach between the post and the run on the UI thread,
                            // so it is checked again here. Without this, a closed screen would
                            // throw.
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    // The result is applied only when checkInputMatches accepts
                                    // fullMobile. Otherwise an error is shown, and
                                    // thirdPartyResult and the input field stay as they were.
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        // Every channel stores "1" as the second ThirdPartyResult
                                        // argument. Only the "pdd" case passes "1" as the third.
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJD.getStringPrivacyType(), "1", "0"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    // On a failed query no message is shown here. Reporting is
                                    // left to the callback, and with a null callback the failure
                                    // is silent.
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //拼多多隐私号
            case "pdd":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryPddPrivacy(mobile, 1, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeCN_PDD.getStringPrivacyType(), "1", "1"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //抖音隐私号
            case "dy":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryDouyinPrivacy(mobile, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeDouYin.getStringPrivacyType(), "1", "0"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //菜鸟隐私号
            case "cn":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryCainiaoPrivacy(mobile, 1, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        // This case reuses the PrivacyTypeCN_PDD type like "pdd",
                                        // but passes "0" as the third argument.
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeCN_PDD.getStringPrivacyType(), "1", "0"));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            //快手隐私号
            case "ks":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.queryKuaishouPrivacy(mobile, new PrivacyResultCallback() {
                    @Override
                    public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                        if (getView() != null) {
                            getView().getActivity().runOnUiThread(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (status == ResultStatus.SUCCESS) {
                                    if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                        // When currentPage is 0, a successful "ks" result is not
                                        // applied. A tip dialog is shown instead, and
                                        // thirdPartyResult and field 3 stay unchanged. Confirming
                                        // opens PickupCodeActivity with request code 15;
                                        // cancelling does nothing.
                                        if (PutPostPresenter2.getCurrentPage(PutPostPresenter2.this) == 0) {
                                            new TipDialog(getView().getActivity(),
                                                    "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。",
                                                    "取消", "去完善").showDialog(new TipDialog.TipDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PutPostPresenter2.this.openActivityForResult(PickupCodeActivity.class, 15);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        } else {
                                            PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", "0"));
                                            setMobileTipVisible(true);
                                            //查询到信息, 设置隐私号码
                                            getView().getInputAt(3).setText(displayText);
                                        }


                                    } else {
                                        getView().showError("获取隐私号码失败，请重试。");
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            // Unknown channels show no progress and report failure straight to the callback, when
            // one is given.
            default:
                //其它厂商没有隐私功能
                if (callback != null) {
                    callback.onFailure();
                }
                break;
        }
    }

    public static void callRefresh(PutPostPresenter2 putPostPresenter2) {
        putPostPresenter2.refresh();
    }

    /**
     * 获取平台隐私号
     *
     * @param mobile   手机号
     * @param callback 获取结果回调
     */
    private void fetchPlatformPrivacyNumber(String mobile, PickupCallback callback) {
        // The progress dialog is closed only inside the callback, and only while the view is still
        // attached.
        getView().showDialog2("获取中...", false, false);
        PrivacyMobileUtil.queryPlatformPrivacy(mobile, new PrivacyResultCallback() {
            @Override
            public void onResult(ResultStatus status, Object data, String displayText, String fullMobile, String channel) {
                if (getView() != null) {
                    getView().getActivity().runOnUiThread(() -> {
                        if (getView() == null) {
                            return;
                        }
                        getView().dismissProgress();
                        // A SUCCESS status without a PrivacyMobileBeanPlatform payload takes the
                        // failure path.
                        if (status == ResultStatus.SUCCESS && data instanceof PrivacyMobileBeanPlatform) {
                            if (PutPostPresenter2.checkInputMatches(PutPostPresenter2.this, fullMobile)) {
                                PrivacyMobileBeanPlatform beanPlatform = (PrivacyMobileBeanPlatform) data;
                                int privacyTypeStatus = beanPlatform.getData().getStype();
                                // The numeric flag is turned into a string for ThirdPartyResult;
                                // for example 1 becomes "1".
                                String isPdd = "" + beanPlatform.getData().getIs_pdd();
                                // An stype equal to the "ks" type is gated on currentPage in the
                                // same way as the "ks" channel above. Every other stype is mapped
                                // through typeOf.
                                if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == privacyTypeStatus) {
                                    if (PutPostPresenter2.getCurrentPage(PutPostPresenter2.this) == 0) {
                                        new TipDialog(getView().getActivity(),
                                                "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。",
                                                "取消", "去完善").showDialog(new TipDialog.TipDialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                PutPostPresenter2.this.openActivityForResult(PickupCodeActivity.class, 15);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    } else {
                                        PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(), "1", isPdd));
                                        setMobileTipVisible(true);
                                        //查询到信息, 设置隐私号码
                                        getView().getInputAt(3).setText(displayText);
                                    }
                                } else {
                                    PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this, new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(privacyTypeStatus).getStringPrivacyType(), "1", isPdd));
                                    setMobileTipVisible(true);
                                    //查询到信息, 设置隐私号码
                                    getView().getInputAt(3).setText(displayText);
                                }
                            } else {
                                getView().showError("获取隐私号码失败，请重试。");
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    public static String getBarcodeText(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.barcodeText;
    }

    /**
     * 按输入查找匹配的手机号，有结果时弹出候选框，否则关闭候选框
     *
     * @param mobile 输入内容
     */
    private void loadMatchedMobiles(String mobile) {
        // The list is cleared in place rather than replaced, so the same instance given to
        // MobileAdapter in initMobilePopup is the one that gets refilled.
        if (allMobiles == null) {
            allMobiles = new ArrayList<>();
        } else {
            allMobiles.clear();
        }
        // The last-four search setting defaults to false when it was never saved.
        boolean lastFour = SpHelper.getInstance().getBoolean("USER_SET_MOBILE_LAST_FOUR", false);
        List<AllMobileLitepal> matched = MobileSearchUtils.searchMobiles(mobile, lastFour, true);
        if (matched != null && !matched.isEmpty()) {
            allMobiles.addAll(matched);
            // The popup is not shown while the activity is finishing, because showing a window
            // then can fail.
            if (!getView().getActivity().isFinishing()) {
                showMobilePopup();
            }
        } else {
            // With no matches, a popup that is already open is closed, so stale candidates don't
            // stay on screen.
            if (mobilePopup != null && mobilePopup.isShowing()) {
                mobilePopup.dismiss();
            }
        }
    }

    /**
     * This returns the value just stored.
     */
    public static boolean setAutoPhoto(PutPostPresenter2 putPostPresenter2, boolean autoPhoto) {
        putPostPresenter2.autoPhoto = autoPhoto;
        return putPostPresenter2.autoPhoto;
    }

    private boolean checkMobileChanged(String mobile) {

        if (!isValidWaybillNo(mobile)) {
            return true;
        }
        if (mobile.equalsIgnoreCase(expressCompany)) {
            return true;
        }

        return false;
    }

    public static MediaPlayer getMediaPlayer(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.mediaPlayer;
    }

    private void submitLastShelf(String trackingNo, String code) {
        // The cached response for this path is dropped first, so each call posts a fresh request.
        HttpRequest.removeCache("stage/lastshelf");
        getView().showDialog2("获取中...", false, false);

        ResultCallback2<HttpYzDzBean> callback = new ResultCallback2<HttpYzDzBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                // Both the cancel and failure paths close the progress dialog and send a refresh
                // only while the activity is alive and not finishing.
                if (PutPostPresenter2.this.getView() != null) {
                    if (PutPostPresenter2.this.getView().getActivity() != null && !PutPostPresenter2.this.getView().getActivity().isFinishing()) {
                        PutPostPresenter2.this.getView().dismissProgress();
                        sendRefreshMessage();
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (PutPostPresenter2.this.getView() != null && PutPostPresenter2.this.getView().getActivity() != null && !PutPostPresenter2.this.getView().getActivity().isFinishing()) {
                    PutPostPresenter2.this.getView().dismissProgress();
                    // An empty error message is replaced by a generic one; both are shown with
                    // code 17.
                    if (StringUtils.isEmpty(errMsg)) {
                        PutPostPresenter2.this.getView().updateCount("操作失败", 17);
                    } else {
                        PutPostPresenter2.this.getView().updateCount(errMsg, 17);
                    }
                    sendRefreshMessage();
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpYzDzBean> result) {
                PutPostPresenter2.this.getView().dismissProgress();
                // A null result or null data leaves the label and strano code unchanged.
                if (result != null && result.getData() != null) {
                    PutPostPresenter2.setStranoCode(PutPostPresenter2.this, result.getData().getStrano());
                    // The label has the form stage code followed by strano in brackets. For
                    // example, stage code "A" with strano "12" gives "编号：A(12)". The index must be
                    // within stageCodes.
                    PutPostPresenter2.this.getView().getFieldAt(1).setText(String.format("编号：%s(%s)",
                            PutPostPresenter2.getStageCodes(PutPostPresenter2.this)[PutPostPresenter2.getStranoIndex(PutPostPresenter2.this)],
                            PutPostPresenter2.getStranoCode(PutPostPresenter2.this)));
                    refreshTip();
                }
            }

            @Override
            public HttpYzDzBean convertData(String result) {
                // An empty body converts to null, which onSucceeded skips. Lenient Gson also
                // accepts slightly malformed JSON.
                if (!StringUtils.isEmpty(result)) {
                    Type type = new TypeToken<HttpYzDzBean>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(result, type);
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("strack1", trackingNo);
        params.put("strack2", code);

        // The request id matches the cached path cleared above. The request is bound to the
        // lifecycle of target.
        new HttpRequestBuilder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("stage/lastshelf")
                .addParams(params)
                .post()
                .setRequestId("stage/lastshelf")
                .withLifecycle(target)
                .build().execute(callback);
    }

    public static MediaPlayer setMediaPlayer(PutPostPresenter2 putPostPresenter2, MediaPlayer mediaPlayer) {
        return putPostPresenter2.mediaPlayer = mediaPlayer;
    }

    private void chooseExpressCompany(String mobile) {
        // These fixed entries are the choices offered in the selection dialog. A locally matched
        // company is kept only if its eid appears here.
        List<ExpressBean> expressBeans = new ArrayList<>();

        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISub58", "圆通快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISIb58", "中通快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMIV4b58", "韵达快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISeb58", "申通快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMIShe58", "极兔快递"));
        expressBeans.add(new ExpressBean("MDAwMDAwMDAwMISLc58", "京东快递"));
        expressBeans.add(new ExpressBean("", "其他快递"));

        // "0" or an empty eid means no company is chosen in the spinner. In that case the company
        // is matched from the input instead.
        String eid = "0";
        if (expressResult != null && expressResult.getList() != null && !expressResult.getList().isEmpty()) {
            // The spinner index is used directly as a list index, so it must stay within the
            // list's size.
            eid = expressResult.getList().get(getView().getSpinner().getSelectIndex()).getEid();
        }
        boolean result = true;
        if (TextUtils.isEmpty(eid) || eid.equals("0")) {
            List<PostExpress> localExpresses = ExpressMatcher.matchExpressList(mobile);
            List<ExpressBean> tmpExpressBeans = new ArrayList<>();
            for (PostExpress localExpress : localExpresses) {
                for (ExpressBean expressBean : expressBeans) {
                    if (expressBean.getEid().equals(localExpress.getEid())) {
                        tmpExpressBeans.add(new ExpressBean(localExpress.getEid(), localExpress.getName()));
                        break;
                    }
                }
            }
            // Only exactly one local match skips the dialog. Zero or several matches leave result
            // true, so the user picks.
            if (tmpExpressBeans.size() == 1) {
                result = false;
                checkPrivacyOrder(mobile, tmpExpressBeans.get(0).getEname());
            } else if (tmpExpressBeans.isEmpty()) {

            } else {

            }
        } else {
            boolean tmpResult = false;
            for (ExpressBean expressBean : expressBeans) {
                if (expressBean.getEid().equals(eid)) {
                    tmpResult = true;
                    break;
                }
            }
            // A spinner eid found in the fixed list is used directly, with the spinner's own
            // company name.
            if (tmpResult) {
                result = false;
                checkPrivacyOrder(mobile, expressResult.getList().get(getView().getSpinner().getSelectIndex()).getName());
            }
        }
        // This runs when neither path could settle on a single company.
        if (result) {
            // 无法确定快递公司时由用户选择
            SelectExpressDialog dialog = new SelectExpressDialog(getView().getActivity(), false);
            dialog.setOnSelectClickListener(privacyExpressType -> dismissAndApply(dialog, mobile, privacyExpressType));
            dialog.updateExpresses(expressBeans);
        }
    }

    public static int getCurrentPage(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.currentPage;
    }

    private void initMobilePopup() {
        mobilePopup = new KeyAwarePopupWindow(getView().getActivity());
        mobilePopup.setWidth(getView().getActivity().getResources().getDimensionPixelSize(R.dimen.dp_250));
        // -2 is WRAP_CONTENT.
        mobilePopup.setHeight(-2);
        // 1 is INPUT_METHOD_NEEDED, so the keyboard stays usable while the popup is open.
        mobilePopup.setInputMethodMode(1);
        // 16 is SOFT_INPUT_ADJUST_RESIZE.
        mobilePopup.setSoftInputMode(16);
        // Before API 23, a PopupWindow handles outside touches and the back key only when it has a
        // background. A transparent drawable is therefore set there, and null from 23 on.
        if (Build.VERSION.SDK_INT < 23) {
            Drawable drawable = getView().getActivity().getResources().getDrawable(R.color.transparent);
            mobilePopup.setBackgroundDrawable(drawable);
        } else {
            mobilePopup.setBackgroundDrawable(null);
        }
        // The adapter is built on allMobiles, so loadMatchedMobiles must have created that list
        // before this runs.
        cameraHelper = new MobileAdapter(getView().getActivity(), allMobiles);
        ListView listView = new ListView(getView().getActivity());
        // -1 is opaque white.
        listView.setBackgroundColor(-1);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                List mobiles = PutPostPresenter2.getAllMobiles(PutPostPresenter2.this);
                // The position is checked against the current list, because the list can be
                // cleared between drawing and the click.
                if (mobiles != null && mobiles.size() > position) {
                    String mobile = ((AllMobileLitepal) mobiles.get(position)).getMobile();
                    // With privacy on, the tip is hidden on every pick.
                    if (PutPostPresenter2.this.isPrivacyEnabled()) {
                        PutPostPresenter2.this.setMobileTipVisible(false);
                        // 选择了完整号码时恢复为普通号码
                        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                            PutPostPresenter2.setThirdPartyResult(PutPostPresenter2.this,
                                    new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeNormal.getStringPrivacyType(), "0", "0"));
                        }
                    }
                    if (PutPostPresenter2.this.getView() != null && PutPostPresenter2.this.getView().getInputAt(3) != null) {
                        PutPostPresenter2.this.getView().getInputAt(3).setText(mobile);
                    }
                }
                // The popup closes after any click, even when the position was out of range.
                KeyAwarePopupWindow popup = PutPostPresenter2.getDeviceHelper(PutPostPresenter2.this);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        listView.setAdapter(cameraHelper);
        mobilePopup.setContentView(listView);
    }

    public static boolean isBusy(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.busy;
    }

    private void initStateWatcher() {
        // Without an attached view and activity, no watcher is created and state changes are never
        // delivered.
        if (getView() != null && getView().getActivity() != null) {
            stateWatcher = new ActivityStateWatcher(getView().getActivity());
            stateWatcher.setOnStateChangedListener(state -> onStateChanged(state));
        }
    }

    /**
     * This returns the argument, which is the value just stored.
     */
    public static int setCurrentPage(PutPostPresenter2 putPostPresenter2, int currentPage) {
        putPostPresenter2.currentPage = currentPage;
        return currentPage;
    }

    public static String[] getStageCodes(PutPostPresenter2 putPostPresenter2) {
        return putPostPresenter2.stageCodes;
    }
}
