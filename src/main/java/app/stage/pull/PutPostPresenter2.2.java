package app.stage.pull;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.renrobex.station.bean.entity.PostBackBean;
import com.renrobex.station.bean.entity.PrivacyMobileBean;
import com.renrobex.station.bean.entity.ThirdPartyResult;
import com.renrobex.station.http.callback.PrivacyResultCallback;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.dialog.TipDialog;
import com.renrobex.station.util.PrivacyMobileUtil;
import java.util.List;
import app.callback.PickupCallback;
import app.mvp.BaseModel;
import app.dialog.ConfirmDialog;
import app.dialog.ExpressListDialog2;
import app.ui.view.contract.SettingsView;
import app.util.DialogUtil;
import app.util.bridge.BridgeHelper;
import app.util.VoiceInputManager;
import app.core.BasePresenter;

/**
 * Presenter over SettingsView that also receives Camera picture callbacks. The lookups below write
 * a privacy number into input 3 and record the matching ThirdPartyResult.
 */
public class PutPostPresenter2 extends BasePresenter<SettingsView, BaseModel> implements Camera.PictureCallback {
    private boolean formatting;
    private int retryCount = 0;
    private String trackingNo;
    private String code;
    private MediaPlayer mediaPlayer;
    private boolean busy = false;
    private int stageIndex;
    private ExpressListDialog2 dialog;
    private VoiceInputManager phoneManager;
    private String mobileNumber;
    private String expressName = "";
    private int selectedIndex = 0;
    private PostBackBean postBackBean;
    private BridgeHelper bridgeHelper;

    /**
     * Picks the privacy-number lookup by the express name. Each querying branch shows a progress
     * dialog, calls the matching PrivacyMobileUtil method, and applies the result on the UI
     * thread. On a non-success status it hands off to callback.onFallback().
     */
    private void fetchPrivacyNumberByCompany(String mobileNumber, String expressName, PickupCallback callback) {
        switch (expressName) {
            case "圆通快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getYtPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        // The result can arrive after the view has detached, so nothing is posted
                        // to a view that no longer exists.
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the view can detach between posting the
                                // Runnable and running it.
                                if (getView() == null) {
                                    return;
                                }
                                // Dismissed before branching so the dialog opened above closes on
                                // every outcome, including fallback and mismatch.
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    // A returned number that fails checkInputMatches is reported
                                    // as an error and never written into the field. This branch
                                    // does not fall back.
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    // The courier branches always pass "0" as the last argument.
                                    // The by-mode lookups pass the server's is_pdd value there
                                    // instead.
                                    setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeYT.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    // Input 3 gets resultmsg, not number. It is filled only after
                                    // the ThirdPartyResult and the tip are set.
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    // With a null callback a failed lookup just ends once the
                                    // progress dialog is gone.
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "韵达快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getYdPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeYD.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "中通快递":
                // True if any entry in postBackBean's list carries this exact eid. With no
                // postBackBean it stays false and the user is prompted instead of querying.
                boolean hasECode = false;
                if (postBackBean != null) {
                    List<PostBackBean.ListDTO> listDTOS = postBackBean.getList();
                    // No break, so every entry is scanned. The outcome is the same as stopping at
                    // the first match.
                    for (int i = 0; i < listDTOS.size(); i++) {
                        if ("MDAwMDAwMDAwMISIb58".equals(listDTOS.get(i).getEid())) {
                            hasECode = true;
                        }
                    }
                }
                // Without the entry no lookup runs and no progress dialog is shown. Neither dialog
                // button calls callback, so no fallback happens on this path.
                if (!hasECode) {
                    DialogUtil.showConfirmDialog(getView().getActivity(), "温馨提示", "选中/识别出的快递公司为中通快递，获取中通隐号面单的号码需提交代收信息，是否现在去提交。",
                            "去提交", "稍后再说", new ConfirmDialog.Listener() {
                                @Override
                                public void onCancel(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                    // Request code 15 is the same value as the 0x000f used for
                                    // PickupCodeActivity below. Results from both screens arrive
                                    // under one code.
                                    openActivityForResult(CollectionManageActivity.class, 15);
                                }
                            });
                } else {
                    // Same flow as the other courier branches, reached only when the eid check
                    // passed.
                    getView().showDialog2("获取中...", false, false);
                    PrivacyMobileUtil.getZtPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                        @Override
                        public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                            if (getView() == null) return;
                            getView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().dismissProgress();
                                    if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                        if (!checkInputMatches(number)) {
                                            getView().showError("获取隐私号码失败，请重试。");
                                            return;
                                        }
                                        setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeZT.getStringPrivacyType(),"1","0"));
                                        setMobileTipVisible(true);
                                        getView().getInputAt(3).setText(resultmsg);
                                    } else {
                                        if (callback != null) callback.onFallback();
                                    }
                                }
                            });
                        }
                    });
                }
                break;

            case "极兔快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getJtPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJT.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "京东快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getJdPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeJD.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "申通快递":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getStPrivacyMobile(mobileNumber, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS) {
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeST.getStringPrivacyType(),"1","0"));
                                    setMobileTipVisible(true);
                                    getView().getInputAt(3).setText(resultmsg);
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;

            case "丰网速运":
                break;

            // Both this label and any unknown name skip the lookup and go straight to the
            // fallback.
            case "其他快递":
            default:
                if (callback != null) {
                    callback.onFallback();
                }
                break;
        }
    }

    /**
     * Looks up the privacy number by how the mobile was captured, "scan" or "click", at
     * mobileNumberIndex. A null or empty mode returns without calling callback. Any other
     * non-empty mode falls back.
     */
    private void fetchPrivacyNumberByMode(String mobileNumber, String recognizeMode, int mobileNumberIndex, PickupCallback callback) {
        if (TextUtils.isEmpty(recognizeMode)) {
            return;
        }
        switch (recognizeMode) {
            case "scan":
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getPrivacyMobileByScan(mobileNumber, mobileNumberIndex, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                // Success alone is not enough: the payload must be a
                                // PrivacyMobileBean. Otherwise, including a null object, the
                                // fallback runs.
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS && object instanceof PrivacyMobileBean) {
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    // stype selects the privacy type. is_pdd is turned into a
                                    // String by concatenation for ThirdPartyResult.
                                    int stype = ((PrivacyMobileBean) object).getData().getStype();
                                    String is_pdd = ((PrivacyMobileBean) object).getData().getIs_pdd() + "";
                                    // The KS type is applied only when getPickupOpenState() is
                                    // non-zero. When it is 0, a tip dialog replaces the result:
                                    // input 3 stays untouched and callback is not called.
                                    if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                        if (getPickupOpenState() == 0)
                                            new TipDialog(getView().getActivity(), "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。", "取消", "去完善")
                                                    .showDialog(new TipDialog.TipDialogListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // 0x000f is 15, the same request code used for
                                                            // CollectionManageActivity.
                                                            openActivityForResult(PickupCodeActivity.class, 0x000f);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        else {
                                            setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(),"1", is_pdd));
                                            setMobileTipVisible(true);
                                            getView().getInputAt(3).setText(resultmsg);
                                        }
                                    } else {
                                        // Every non-KS stype goes through typeOf, so the string
                                        // type recorded comes from the server's stype rather than
                                        // from the express name.
                                        setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(),"1", is_pdd));
                                        setMobileTipVisible(true);
                                        getView().getInputAt(3).setText(resultmsg);
                                    }
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;
            case "click":
                // Same handling as the "scan" branch; only the PrivacyMobileUtil call differs.
                getView().showDialog2("获取中...", false, false);
                PrivacyMobileUtil.getPrivacyMobileByClick(mobileNumber, mobileNumberIndex, new PrivacyResultCallback() {
                    @Override
                    public void onResult(PrivacyResultCallback.ResultStatus code, Object object, String resultmsg, String number, String request) {
                        if (getView() == null) return;
                        getView().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().dismissProgress();
                                // As in "scan": a non-bean payload is treated like a failed
                                // status.
                                if (code == PrivacyResultCallback.ResultStatus.SUCCESS && object instanceof PrivacyMobileBean) {
                                    if (!checkInputMatches(number)) {
                                        getView().showError("获取隐私号码失败，请重试。");
                                        return;
                                    }
                                    int stype = ((PrivacyMobileBean) object).getData().getStype();
                                    String is_pdd = ((PrivacyMobileBean) object).getData().getIs_pdd() + "";
                                    if (PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getPrivacyType() == stype) {
                                        // Same KS gate as in "scan": open state 0 shows the tip
                                        // instead of filling input 3.
                                        if (getPickupOpenState() == 0)
                                            new TipDialog(getView().getActivity(), "温馨提示", "当前您暂未开通快手平台取件码回传功能，请完善资料，通过系统审核后使用。", "取消", "去完善")
                                                    .showDialog(new TipDialog.TipDialogListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            openActivityForResult(PickupCodeActivity.class, 0x000f);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                        else {
                                            setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.PrivacyTypeKS.getStringPrivacyType(),"1", is_pdd));
                                            setMobileTipVisible(true);
                                            getView().getInputAt(3).setText(resultmsg);
                                        }
                                    } else {
                                        setThirdPartyResult(new ThirdPartyResult(PrivacyMobileUtil.PrivacyType.typeOf(stype).getStringPrivacyType(),"1", is_pdd));
                                        setMobileTipVisible(true);
                                        getView().getInputAt(3).setText(resultmsg);
                                    }
                                } else {
                                    if (callback != null) callback.onFallback();
                                }
                            }
                        });
                    }
                });
                break;
            default:
                // An unrecognised non-empty mode falls back without showing any progress dialog.
                if (callback != null) callback.onFallback();
                break;
        }
    }

}
