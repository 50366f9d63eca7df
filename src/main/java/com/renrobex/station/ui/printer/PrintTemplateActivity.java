/*
 * Lets the user choose a print template and a label paper size, then hands the choice back to the
 * screen that launched it. initListener reads the current paper style, template type, print model
 * and an all-templates flag from the launching intent. initView builds an ordered list of template
 * codes from a saved comma-separated sequence or a built-in default, fills up to ten preview slots
 * from it, marks the current choices and then fetches the user's QR code and invite code.
 * refreshPreviewStatus copies those codes into the shared PrintModel and updates availability
 * text. On submit, the chosen type moves to the front of the list, the order is saved, and paper
 * style, type and model are returned with RESULT_OK.
 */
package com.renrobex.station.ui.printer;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpUserResult;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.bean.model.PrintModel;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;
import com.renrobex.station.view.PrintingPreview;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util.PostStageUtils;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * ButterKnife binds the views. selectedTypes, previewType, paperStyle and printModel are the state
 * shared by setup, the network callback, the resume refresh and click handling.
 */
public class PrintTemplateActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.printPreview1)
    public PrintingPreview printPreview1;
    @BindView(R.id.printPreview10)
    public PrintingPreview printPreview10;
    @BindView(R.id.printPreview2)
    public PrintingPreview printPreview2;
    @BindView(R.id.printPreview3)
    public PrintingPreview printPreview3;
    @BindView(R.id.printPreview4)
    public PrintingPreview printPreview4;
    @BindView(R.id.printPreview5)
    public PrintingPreview printPreview5;
    @BindView(R.id.printPreview6)
    public PrintingPreview printPreview6;
    @BindView(R.id.printPreview7)
    public PrintingPreview printPreview7;
    @BindView(R.id.printPreview8)
    public PrintingPreview printPreview8;
    @BindView(R.id.printPreview9)
    public PrintingPreview printPreview9;
    @BindView(R.id.tv_invite_title)
    public TextView tv_invite_title;
    @BindView(R.id.rl_qrcode)
    public RelativeLayout rl_qrcode;
    /**
     * These are the ten per-slot status labels in slot order. refreshPreviewStatus indexes them by
     * position in selectedTypes, so the reason shown in slot i belongs to the template shown in
     * slot i.
     */
    @BindViews(value = {R.id.tv_reason1, R.id.tv_reason2, R.id.tv_reason3, R.id.tv_reason4, R.id.tv_reason5, R.id.tv_reason6,R.id.tv_reason7,R.id.tv_reason8,R.id.tv_reason9,R.id.tv_reason10,   })
    public List<TextView> tvReasons;

    @BindView(R.id.rl_print_preview1)
    public RelativeLayout rl_PrintPreview1;
    @BindView(R.id.rl_print_preview2)
    public RelativeLayout rl_PrintPreview2;
    @BindView(R.id.rl_print_preview3)
    public RelativeLayout rl_PrintPreview3;
    @BindView(R.id.rl_print_preview4)
    public RelativeLayout rl_PrintPreview4;
    @BindView(R.id.rl_print_preview5)
    public RelativeLayout rl_PrintPreview5;
    @BindView(R.id.rl_print_preview6)
    public RelativeLayout rl_PrintPreview6;
    @BindView(R.id.rl_print_preview7)
    public RelativeLayout rl_PrintPreview7;
    @BindView(R.id.rl_print_preview8)
    public RelativeLayout rl_PrintPreview8;

    @BindView(R.id.rl_paper_type1)
    public RelativeLayout rlPaperType1;
    @BindView(R.id.rl_paper_type2)
    public RelativeLayout rlPaperType2;
    /**
     * Starts from the "page_style" extra, changes on paper-type clicks and is returned on submit.
     */
    private PrintPaperStyle paperStyle;
    /**
     * Starts from the "print_preview_type" extra and is replaced only when a clicked template
     * passes its prerequisite checks.
     */
    private PrintPreviewType previewType;
    /**
     * Given to every shown preview in initView and updated by refreshPreviewStatus. When the
     * intent carries no "data" extra it is null, and then the refresh does nothing and slot clicks
     * are ignored.
     */
    private PrintModel printModel;
    private UserInfoLitepal userInfo;
    /**
     * These four arrays are parallel: index i names slot i's container, preview, title and reason
     * views, and position i of selectedTypes is shown in slot i. Each has ten entries, so at most
     * ten templates are displayed.
     */
    private int[] printPreviewLayoutIds = {
            R.id.rl_print_preview1,
            R.id.rl_print_preview2,
            R.id.rl_print_preview3,
            R.id.rl_print_preview4,
            R.id.rl_print_preview5,
            R.id.rl_print_preview6,
            R.id.rl_print_preview7,
            R.id.rl_print_preview8,
            R.id.rl_print_preview9,
            R.id.rl_print_preview10,
    };
    private int[] printPreviewIds = {
            R.id.printPreview1,
            R.id.printPreview2,
            R.id.printPreview3,
            R.id.printPreview4,
            R.id.printPreview5,
            R.id.printPreview6,
            R.id.printPreview7,
            R.id.printPreview8,
            R.id.printPreview9,
            R.id.printPreview10,
    };
    private int[] titleIds = {
            R.id.tv_title1,
            R.id.tv_title2,
            R.id.tv_title3,
            R.id.tv_title4,
            R.id.tv_title5,
            R.id.tv_title6,
            R.id.tv_title7,
            R.id.tv_title8,
            R.id.tv_title9,
            R.id.tv_title10,
    };
    private int[] reasonIds = {
            R.id.tv_reason1,
            R.id.tv_reason2,
            R.id.tv_reason3,
            R.id.tv_reason4,
            R.id.tv_reason5,
            R.id.tv_reason6,
            R.id.tv_reason7,
            R.id.tv_reason8,
            R.id.tv_reason9,
            R.id.tv_reason10,
    };

    /**
     * Each mark holds the ImageView tagged "1" inside the currently selected container, so the old
     * mark can be hidden before a new one is shown. It stays null when nothing is marked.
     */
    public ImageView previewTypeMark;
    public ImageView paperTypeMark;
    /**
     * Loaded from the stored "PrintTemplateSequence" parameters. The key "tempString" serves
     * all-templates mode and "tempString_PLDY" serves restricted mode, and each value is a
     * comma-separated list of type codes.
     */
    private Map<String, String> sequenceMap;
    /**
     * Ordered template codes for the slots, filled once in initView. A code repeated in the saved
     * string would appear in more than one slot.
     */
    private ArrayList<Integer> selectedTypes = new ArrayList<>();
    /**
     * Selects which sequence key is read and written, and whether some templates are removed from
     * the list.
     */
    private boolean showAllTemplates = false;

    @Override
    public void initListener() {
        // Missing int extras default to 0 before styleOf and typeOf map them.
        Intent intent = getIntent();
        int previewStyle = intent.getIntExtra("page_style", 0);
        paperStyle = PrintPaperStyle.styleOf(previewStyle);
        int previewType = intent.getIntExtra("print_preview_type", 0);
        this.previewType = PrintPreviewType.typeOf(previewType);
        printModel = (PrintModel) intent.getSerializableExtra("data");
        showAllTemplates = intent.getBooleanExtra("is_show_all", false);
        tvTitle.setText("选择模板");
    }


    @Override
    public void initData() {
        // Takes the first stored user row. This may be null when no row exists, and
        // refreshPreviewStatus then leaves the model's codes alone.
        userInfo = LitePal.findFirst(UserInfoLitepal.class);
    }

    @Override
    public void initView() {
        // The key gets the "_PLDY" suffix only in restricted mode, and the same suffix is used on
        // submit.
        String key = "tempString";
        Object[] defaultIds = null;
        // Both branches build the same nine default codes in the same order, so the two modes
        // differ only by key and by the removals below.
        if (!showAllTemplates) {
            key += "_PLDY";
            defaultIds = new Integer[]{
                    PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode.getPreviewType(),
                    PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2.getPreviewType(),
                    //公众号
                    PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3.getPreviewType(),

                    //通用打印模板1
                    PrintPreviewType.PrintPreviewTypeSimple.getPreviewType(),
                    //通用打印模板2
                    PrintPreviewType.PrintPreviewTypeSimple2.getPreviewType(),
                    //通用打印模板3
                    PrintPreviewType.PrintPreviewTypeSimpleOld.getPreviewType(),
                    //通用打印模板4
                    PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode.getPreviewType(),
                    //通用打印模板5
                    PrintPreviewType.PrintPreviewTypeSimpleOldSame.getPreviewType(),
                    //通用打印模板6
                    PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode.getPreviewType(),
            };
        } else {
            defaultIds = new Integer[]{
                    PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode.getPreviewType(),
                    PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2.getPreviewType(),
                    //公众号
                    PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3.getPreviewType(),

                    //通用打印模板1
                    PrintPreviewType.PrintPreviewTypeSimple.getPreviewType(),
                    //通用打印模板2
                    PrintPreviewType.PrintPreviewTypeSimple2.getPreviewType(),
                    //通用打印模板3
                    PrintPreviewType.PrintPreviewTypeSimpleOld.getPreviewType(),
                    //通用打印模板4
                    PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode.getPreviewType(),
                    //通用打印模板5
                    PrintPreviewType.PrintPreviewTypeSimpleOldSame.getPreviewType(),
                    //通用打印模板6
                    PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode.getPreviewType(),
            };
        }

        // A saved sequence always wins. The defaults are used only when no value is stored under
        // the key.
        sequenceMap = PostStageUtils.loadParamMap(this, "PrintTemplateSequence");
        String storedSequence = sequenceMap.get(key);
        Object[] sequence;
         if (storedSequence != null) {
            // split yields Strings while the defaults are Integers, hence the Object[] and the
            // instanceof loop below. A non-numeric saved entry makes Integer.valueOf throw
            // NumberFormatException.
            sequence = storedSequence.split(",");
        } else {
            sequence = defaultIds;
        }

        for (Object iid : sequence) {
            if (iid instanceof String) {
                selectedTypes.add(Integer.valueOf((String) iid));
            } else if (iid instanceof Integer) {
                selectedTypes.add((Integer) iid);
            }
        }

        // 默认通用模板包含所有
        Integer type5 = PrintPreviewType.PrintPreviewTypeSimpleOldSame.getPreviewType();
        // The template 5 and 6 codes are appended at the end when the saved or default list lacks
        // them, so both reach the slots in all-templates mode.
        if (!selectedTypes.contains(type5)) {
            selectedTypes.add(type5);
        }
        Integer type6 = PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode.getPreviewType();
        if (!selectedTypes.contains(type6)) {
            selectedTypes.add(type6);
        }
        // remove(Object) with an Integer removes the first matching value, not an index. Example:
        // the nine defaults already contain types 5 and 6, so nothing is appended; removing
        // templates 2, 4 and 6 leaves six codes, so slots 7 to 10 stay hidden.
        if (!showAllTemplates) {
            Integer type2 = PrintPreviewType.PrintPreviewTypeSimple2.getPreviewType();
            Integer type4 = PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode.getPreviewType();
            selectedTypes.remove(type2);
            selectedTypes.remove(type4);
            selectedTypes.remove(type6);
        }


        // Fills slot i from selectedTypes[i] through the parallel id arrays.
        for (int i = 0; i < printPreviewLayoutIds.length; i++) {
            RelativeLayout relativeLayout = findViewById(printPreviewLayoutIds[i]);
            PrintingPreview printingPreview = findViewById(printPreviewIds[i]);
            TextView tvTitle = findViewById(titleIds[i]);
            // INVISIBLE hides unused slots and keeps their layout space.
            if (i >= selectedTypes.size()) {
                relativeLayout.setVisibility(View.INVISIBLE);
            } else {
                Integer typeInt = selectedTypes.get(i);
                PrintPreviewType type = PrintPreviewType.typeOf(typeInt);
                // Marks the slot holding the incoming type. If that type is not in the list, no
                // template is marked.
                if (previewType == type) {
                    previewTypeMark = relativeLayout.findViewWithTag("1");
                }
                printingPreview.setPrintPreviewType(type);
                printingPreview.setPrintModel(printModel);
                tvTitle.setText(getTemplateName(type));
                /* 设置 简洁打印模板的 打印纸类型 */
                if (type == PrintPreviewType.PrintPreviewTypeSimple2) {
                    // Only the template 2 preview receives the paper style here, and it is absent
                    // from the list in restricted mode.
                    if (printingPreview != null) printingPreview.setPrintPaperStyle(paperStyle);
                }
            }
        }

        // Only the two known sizes get a mark: rlPaperType2 is 60x40mm and rlPaperType1 is
        // 40x30mm. Any other style leaves both unmarked.
        if (paperStyle == PrintPaperStyle.PrintPaperStyle60x40mm) {
            paperTypeMark = rlPaperType2.findViewWithTag("1");
        } else if (paperStyle == PrintPaperStyle.PrintPaperStyle40x30mm) {
            paperTypeMark = rlPaperType1.findViewWithTag("1");
        }

        if (paperTypeMark != null) {
            paperTypeMark.setVisibility(View.VISIBLE);
        }
        if (previewTypeMark != null) {
            previewTypeMark.setVisibility(View.VISIBLE);
        }

        // Runs after the slots are filled, because the refresh in the callback indexes the reason
        // labels by the order of selectedTypes.
        requestUserInfo();
    }

    /**
     * 请求个人信息
     */
    public void requestUserInfo() {
        // Clears the cached response for this request id so each call gets fresh server data. The
        // method runs from initView and after the invite-code or poster screens return OK.
        HttpRequest.removeCache("user/printTemp");
        // Each callback path (cancelled, failed, succeeded) dismisses this dialog.
        showDialog2("获取中...", false, false);
        ResultCallback2<HttpUserResult.UserInfo> resultCallBack = new ResultCallback2<HttpUserResult.UserInfo>(this) {
            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
            }

            @Override
            public void onSucceeded(HttpResult<HttpUserResult.UserInfo> result) {
                dismissProgress();
                // Only the QR code and invite code are copied into the stored row. Without a local
                // row the server values are dropped and no refresh happens.
                if (result != null && result.getData() != null) {
                    // Re-reads the row so changes saved by other screens are picked up before
                    // updating.
                    userInfo = LitePal.findFirst(UserInfoLitepal.class);
                    if (userInfo != null) {
                        userInfo.setQrcode(result.getData().getQrcode());
                        userInfo.setInvite_code(result.getData().getInvite_code());
                        userInfo.update(userInfo.getBaseId());
                        refreshPreviewStatus();
                    }
                }
            }

            @Override
            public HttpUserResult.UserInfo convertData(String json) {
                HttpUserResult.UserInfo userInfo = null;
                if (!StringUtils.isEmpty(json)) {
                    Type objectType = new TypeToken<HttpUserResult.UserInfo>() {
                    }.getType();
                    Gson gson = new GsonBuilder().setLenient().create();
                    userInfo = gson.fromJson(json, objectType);

                }
                return userInfo;
            }
        };
        // Posts to the user/printTemp path with a request id equal to the path, which removeCache
        // above also uses. The request is tied to this activity's lifecycle.
        new HttpRequest.Builder()
                .setUrl("https://station.example/api/mobile/")
                .setPath("user/printTemp")
                .post()
                .setRequestId("user/printTemp")
                .setLifecycleProvider(this)
                .build()
                .execute(resultCallBack);
    }

    /**
     * Gives slot titles for the nine listed types and an empty string for any other type.
     */
    private String getTemplateName(PrintPreviewType type) {
        switch (type) {
            case PrintPreviewTypeSimple:
                return "通用打印模板1";
            case PrintPreviewTypeSimple2:
                return "通用打印模板2";
            case PrintPreviewTypeSimpleOld:
                return "通用打印模板3";
            case PrintPreviewTypeSimpleOldWithBarcode:
                return "通用打印模板4";
            case PrintPreviewTypeSimpleOldSame:
                return "通用打印模板5";
            case PrintPreviewTypeSimpleOldSameWithBarcode:
                return "通用打印模板6";
            case PrintPreviewTypeDataWithQRANDBarCode:
                return "邻里惠打印模板";
            case PrintPreviewTypeDataWithQRANDBarCode2:
                return "邻里圈打印模板";
            case PrintPreviewTypeDataWithQRANDBarCode3:
                return "公众号打印模板";
            default:
                return "";
        }
    }

    /**
     * Runs on each onResume and after a successful fetch. It first puts the latest codes into
     * printModel, then rewrites the status only for the invite-code and QR templates. Other slots
     * keep their text.
     */
    private void refreshPreviewStatus() {
        if (printModel != null && userInfo != null) {
            printModel.inviteCode = userInfo.invite_code;
            printModel.QRCodeString3 = userInfo.qrcode;
        }
        if (printModel != null) {
            for (int i = 0; i < selectedTypes.size(); i++) {
                PrintPreviewType type = PrintPreviewType.typeOf(selectedTypes.get(i));
                if (type == PrintPreviewType.PrintPreviewTypeSimple) {
                    continue;
                }
                // Both invite-code types share one title label, so when several such slots exist,
                // the last slot in list order sets it.
                if (type == PrintPreviewType.PrintPreviewTypeDataWithQRCode || type == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode) {
                    if (TextUtils.isEmpty(printModel.inviteCode)) {
                        tv_invite_title.setText("设置邻里惠模板邀请码");
                        // The warning is built from HTML so it shows in red.
                        tvReasons.get(i).setText(Html.fromHtml("<font color=\"#FF0000\">注意：缺少邀请码</font>"));
                    } else {
                        printPreview1.setPrintModel(printModel);
                        tv_invite_title.setText("修改邻里惠模板邀请码");
                        tvReasons.get(i).setText("此模板可用");
                    }
                } else if (type == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3) {
                    // The QR apply entry is shown while the QR code is missing and hidden once it
                    // exists.
                    if (TextUtils.isEmpty(printModel.QRCodeString3)) {
                        rl_qrcode.setVisibility(View.VISIBLE);
                        tvReasons.get(i).setText(Html.fromHtml("<font color=\"#FF0000\">注意：未申请永久二维码</font>"));
                    } else {
                        printPreview3.setPrintModel(printModel);
                        rl_qrcode.setVisibility(View.GONE);
                        tvReasons.get(i).setText("此模板可用");
                    }
                }
            }

        }

    }

    /**
     * Re-fetches only after an OK result from the invite-binding or poster-application screen, so
     * a newly set code reaches the model and the status labels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == InviteCodeBindActivity.REQUEST_CODE || requestCode == ApplyPosterActivity.REQUEST_CODE) {
                requestUserInfo();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code_printtemp;
    }

    /**
     * Reapplies whatever userInfo holds each time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPreviewStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches every bound click by view id.
     */
    @OnClick({R.id.ll_back, R.id.rl_paper_type1, R.id.rl_paper_type2, R.id.rl_print_preview1, R.id.rl_print_preview2, R.id.rl_print_preview3, R.id.rl_print_preview4, R.id.rl_print_preview5, R.id.rl_print_preview6, R.id.rl_print_preview7, R.id.rl_print_preview8, R.id.rl_print_preview9, R.id.rl_print_preview10, R.id.rl_invite_code, R.id.rl_qrcode, R.id.tv_submit, R.id.ll_invite_code_help})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                //重新排序将选择的排第一个
                int indexOf = selectedTypes.indexOf(previewType.getPreviewType());
                if (indexOf >= 0) {
                    Collections.swap(selectedTypes, indexOf, 0);
                }
                String sequenceStr = TextUtils.join(",", selectedTypes.toArray());
                // Uses the same per-mode key that initView reads.
                if (showAllTemplates) {
                    sequenceMap.put("tempString", sequenceStr);
                } else {
                    sequenceMap.put("tempString_PLDY", sequenceStr);
                }
                PostStageUtils.saveParamMap(this, "PrintTemplateSequence", sequenceMap);
                intent = new Intent();
                // Returns under the same extra names the screen was launched with, so the caller
                // reads the result the way it built the request.
                intent.putExtra("page_style", paperStyle.getPaperStyle());
                intent.putExtra("print_preview_type", previewType.getPreviewType());
                intent.putExtra("data", printModel);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_invite_code_help:
                intent = new Intent(this, WebUrlActivity.class);
                intent.putExtra("title", "获取邀请码教程");
                intent.putExtra("url", "https://station.example/Public/vues/bdhyqmjc/");
                startActivity(intent);
                break;
            case R.id.rl_invite_code:
                intent = new Intent(this, InviteCodeBindActivity.class);
                if (printModel != null) {
                    intent.putExtra("invite_code", printModel.inviteCode);
                }
                startActivityForResult(intent, InviteCodeBindActivity.REQUEST_CODE);
                break;
            case R.id.rl_qrcode:
                intent = new Intent(this, ApplyPosterActivity.class);
                startActivityForResult(intent, ApplyPosterActivity.REQUEST_CODE);
                break;
            // Each paper click hides the old mark, sets the style, marks the clicked container's
            // tagged child and passes the new style only to printPreview5.
            case R.id.rl_paper_type1:
                if (paperTypeMark != null) {
                    paperTypeMark.setVisibility(View.INVISIBLE);
                }
                paperStyle = PrintPaperStyle.PrintPaperStyle40x30mm;
                paperTypeMark = view.findViewWithTag("1");
                if (paperTypeMark != null) {
                    paperTypeMark.setVisibility(View.VISIBLE);
                }
                if (printPreview5 != null) printPreview5.setPrintPaperStyle(paperStyle);
                break;
            case R.id.rl_paper_type2:
                if (paperTypeMark != null) {
                    paperTypeMark.setVisibility(View.INVISIBLE);
                }
                paperStyle = PrintPaperStyle.PrintPaperStyle60x40mm;
                paperTypeMark = view.findViewWithTag("1");
                if (paperTypeMark != null) {
                    paperTypeMark.setVisibility(View.VISIBLE);
                }
                if (printPreview5 != null) printPreview5.setPrintPaperStyle(paperStyle);
                break;
            case R.id.rl_print_preview1:
            case R.id.rl_print_preview2:
            case R.id.rl_print_preview3:
            case R.id.rl_print_preview4:
            case R.id.rl_print_preview5:
            case R.id.rl_print_preview6:
            case R.id.rl_print_preview7:
            case R.id.rl_print_preview8:
            case R.id.rl_print_preview9:
            case R.id.rl_print_preview10:
                // Finds the clicked slot's index by matching its id against printPreviewLayoutIds.
                int currentIndex = -1;
                for (int i = 0; i < printPreviewLayoutIds.length; i++) {
                    if (view.getId() == printPreviewLayoutIds[i])
                        currentIndex = i;
                }
                // Unknown ids and a missing print model make the click do nothing.
                if (currentIndex == -1) return;
                if (printModel == null) return;
                // 获取点击的模板的类型
                PrintPreviewType type = PrintPreviewType.typeOf(selectedTypes.get(currentIndex));
                PrintingPreview printingPreview = findViewById(printPreviewIds[currentIndex]);
                // Only these two types are blocked while a code is missing; any other type can be
                // selected at once. The choice is saved only on submit.
                if (type == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode && TextUtils.isEmpty(printModel.inviteCode)) {
                    showError("使用此模板需要先设置邀请码");
                } else if (type == PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3 && TextUtils.isEmpty(printModel.QRCodeString3)) {
                    showError("使用此模板需要先申请邻里圈生活公众号永久二维码");
                } else {
                    if (previewTypeMark != null) {
                        previewTypeMark.setVisibility(View.INVISIBLE);
                    }
                    previewType = type;
                    previewTypeMark = view.findViewWithTag("1");
                    if (previewTypeMark != null) previewTypeMark.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Overrides the base hook with no action.
     */
    @Override
    public void hideLoading() {

    }
}
