/*
 * Shows an editable form for one PostStage record and returns an edited copy to a listener.
 * bindStage calls show(), which runs onCreate to set the layout and bind the view fields. It then
 * fills the inputs and uses the stage's no_type to choose which number inputs are visible. Tapping
 * ok validates phone, waybill and number, builds a new PostStage from the original plus the edited
 * values, passes it to the listener and cancels. cancel unbinds the views, while dismiss drops the
 * listener and any open express picker.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.PostStage;

import app.dialog.ExpressPickerDialog;
import app.util.PhoneUtils;
import app.util.StringUtils;

public class ModifyPutPostDialog extends Dialog {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_date_day)
    public TextView tvDateDay;
    @BindView(R.id.et_storage_no)
    public EditText et_StorageNo;
    @BindView(R.id.et_send_no)
    public EditText et_SendNo;
    @BindView(R.id.tv_stageMode)
    public TextView tv_stageMode;
    @BindView(R.id.et_ticketNo)
    public EditText et_ticketNo;
    @BindView(R.id.tv_ExpressName)
    public TextView tv_ExpressName;
    @BindView(R.id.iv_pull_down)
    public ImageView iv_pull_down;

    @BindView(R.id.ll_Yzk_mode)
    public LinearLayout ll_Yzk_mode;
    @BindView(R.id.ll_noYzk_mode)
    public LinearLayout ll_noYzk_mode;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    private Unbinder unbinder;
    private ExpressPickerDialog expressDialog;

    /**
     * Express id for the result: it starts as the stage's own and is replaced by onExpressPicked.
     */
    private String expressId;

    private String expressName;
    private PostStage postStage;
    private StageSubmitListener submitListener;

    /**
     * 构造器
     */
    public ModifyPutPostDialog(@NonNull Context context, int dialogType) {
        // dialogType 0 selects the MyDialog style; any other value selects Loading_Dialog.
        super(context, dialogType == 0 ? R.style.MyDialog : R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Picker callback: stores the pick for the ok step, shows the name and closes the picker.
     */
    private void onExpressPicked(String expressId, String expressName) {
        this.expressId = expressId;
        this.expressName = expressName;
        tv_ExpressName.setText(expressName);
        expressDialog.dismiss();
    }

    public void bindStage(String title, PostStage postStage, StageSubmitListener submitListener) {
        // show() must come first because on the first showing it triggers onCreate, which sets the
        // layout and binds the view fields used below.
        show();
        if (StringUtils.isEmpty(title)) {
            ((View) tvTitle.getParent()).setVisibility(View.GONE);
        } else {
            ((View) tvTitle.getParent()).setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        this.postStage = postStage;
        if(postStage!=null) {
            this.expressId = postStage.getEid();
            this.expressName = postStage.getEname();
        }
        this.submitListener = submitListener;
        String strack = postStage.getStrack();
        et_StorageNo.setText(strack);
        // Puts the cursor after the existing storage text so typing appends to it.
        et_StorageNo.setSelection(et_StorageNo.getText().toString().length());
        et_StorageNo.requestFocus();

        // mtype 1 gets the landline digit set and a 12-character limit; any other value gets the
        // mobile digit set and an 11-character limit.
        if (postStage.getMtype() == 1) {
            et_phone.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_gh_phone_digits)));
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else {
            et_phone.setKeyListener(DigitsKeyListener.getInstance(getContext().getResources().getString(R.string.input_mobile_digits)));
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        et_phone.setText(postStage.getMobile());
        tvDateDay.setVisibility(View.GONE);
        ll_noYzk_mode.setVisibility(View.VISIBLE);

        // Default limit for the number field is 5 characters; the no_type 5 branch narrows it to
        // 3.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(5)};
        et_SendNo.setFilters(inputFilters);
        // no_type picks the number layout: 1 or 2 edit the full number, 5 splits off a day prefix,
        // 6 switches to the other layout row, and anything else hides the input and shows a label
        // naming the suffix used.
        if (postStage.getNo_type() == 1 || postStage.getNo_type() == 2) {
            et_SendNo.setText(postStage.getStrano());
            ((View) et_SendNo.getParent()).setVisibility(View.VISIBLE);
            ((View) tv_stageMode.getParent()).setVisibility(View.GONE);
        } else if (postStage.getNo_type() == 5) {
            tvDateDay.setVisibility(View.VISIBLE);
            // Example: strano "12345" shows "12" in the day label and "345" in the editable field;
            // on ok the two are joined back together.
            tvDateDay.setText(postStage.getStrano().substring(0, 2));
            et_SendNo.setText(postStage.getStrano().substring(2));
            inputFilters = new InputFilter[]{new InputFilter.LengthFilter(3)};
            et_SendNo.setFilters(inputFilters);
            ((View) et_SendNo.getParent()).setVisibility(View.VISIBLE);
            ((View) tv_stageMode.getParent()).setVisibility(View.GONE);
        } else if (postStage.getNo_type() == 6) {//压缩款
            et_SendNo.setText(postStage.getStrano());
            ll_noYzk_mode.setVisibility(View.GONE);
            ll_Yzk_mode.setVisibility(View.VISIBLE);
        } else {//后4位
            ((View) et_SendNo.getParent()).setVisibility(View.GONE);
            ((View) tv_stageMode.getParent()).setVisibility(View.VISIBLE);
            // no_type 3 labels the phone's last four digits as the number; other values label the
            // waybill's last four.
            if (postStage.getNo_type() == 3) {
                tv_stageMode.setText("手机号后四位");
            } else {
                tv_stageMode.setText("运单号后四位");
            }
        }
        et_ticketNo.setText(postStage.getTicket_no());
        try {
            if (!StringUtils.isEmpty(postStage.getIs_third()))
                postStage.getIs_third().equals("1");
            if (!StringUtils.isEmpty(postStage.getIs_pdd()))
                postStage.getIs_pdd().equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_ExpressName.setText(postStage.getEname());
        et_StorageNo.requestFocus();
        et_StorageNo.setSelection(et_StorageNo.getText().toString().length());
        // Keeps the soft keyboard open while the form is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 取消时先解除视图绑定
     */
    @Override
    public void cancel() {
        // After this the view fields are null. unbinder is nulled so a repeated cancel does not
        // call unbind again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.cancel();
    }

    @Override
    public void dismiss() {
        // The listener is dropped so no later tap can submit, and an open picker is closed so it
        // does not outlive this dialog.
        super.dismiss();
        if (submitListener != null) {
            submitListener = null;
        }

        if (expressDialog != null) {
            expressDialog.dismiss();
            expressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_putpost);
        unbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_pull_down, R.id.tv_cancel, R.id.tv_ok, R.id.tv_ExpressName})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                // With no listener set, ok skips all validation and only cancels.
                if (submitListener != null) {
                    String phone = et_phone.getText().toString();
                    // For any mtype other than 1, the phone must pass the landline or mobile check
                    // before anything else is checked.
                    if (postStage.getMtype() != 1 && !PhoneUtils.isLandline(phone) && !PhoneUtils.isMobile(phone)) {
                        Toast.makeText(getContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String ticketNo = et_ticketNo.getText().toString();
                    // Length is checked on the trimmed text but the untrimmed text is stored; e.g.
                    // " 1234567 " passes with 7 characters.
                    if (ticketNo.trim().length() < 7 || ticketNo.trim().length() > 24) {
                        Toast.makeText(getContext(), "请输入长度在7~24范围内的运单号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The result is a new PostStage filled from the original via copyPostStage,
                    // then overwritten with the edited fields.
                    PostStage stage = new PostStage();
                    stage.copyPostStage(this.postStage);
                    stage.setPitchOn(postStage.isPitchOn());
                    stage.setEid(expressId);
                    stage.setEname(expressName);
                    stage.setStrack(et_StorageNo.getText().toString());

                    stage.setTicket_no(ticketNo);
                    // Each no_type sets strano its own way; types not matched below keep the
                    // strano copied from the original.
                    if (stage.getNo_type() == 1 || stage.getNo_type() == 2) {
                        String num = et_SendNo.getText().toString();
                        if (StringUtils.isEmpty(num)) {
                            Toast.makeText(getContext(), "请输入编号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        stage.setStrano(num);
                    } else if (stage.getNo_type() == 3) {
                        if (stage.getMtype() == 1) {
                            //固话

                            if (phone.length() < 1 || phone.length() > 12) {
                                Toast.makeText(getContext(), "请先输入长度在1~12的固号联系方式", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            if (!PhoneUtils.isLandline(phone) && !PhoneUtils.isMobile(phone)) {
                                Toast.makeText(getContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // Example: phone "13800138000" gives strano "8000"; a phone shorter than 4
                        // characters is used whole.
                        if (phone.length() < 4) {
                            stage.setStrano(phone);
                        } else {
                            stage.setStrano(phone.substring(phone.length() - 4, phone.length()));
                        }
                    } else {
                        if (stage.getNo_type() == 5) {
                            //前2位时间加后3位
                            String num = et_SendNo.getText().toString();
                            // Joins the day label and the typed digits, e.g. "12" + "345" =
                            // "12345"; an empty field is accepted here.
                            stage.setStrano(tvDateDay.getText().toString() + num);
                        } else if (stage.getNo_type() == 6) {
                            String num = et_SendNo.getText().toString();
                            if (StringUtils.isEmpty(num)) {
                                Toast.makeText(getContext(), "请输入编号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            stage.setStrano(num);
                        }
                    }
                    stage.setMobile(phone);
                    // send_no is the storage number followed by strano, e.g. "A1" + "8000" gives
                    // "A18000".
                    stage.setSend_no(stage.getStrack() + stage.getStrano());
                    if (submitListener != null) {
                        submitListener.onSubmit(stage);
                    }
                }
                // Reached only after a successful submit or with no listener; every return above
                // leaves the dialog open for correction.
                cancel();
                break;

            case R.id.iv_pull_down:
            case R.id.tv_ExpressName:
                // A new picker is built on each tap and is given the stage's original eid, not an
                // earlier pick.
                expressDialog = new ExpressPickerDialog(getContext(), postStage.getEid());
                expressDialog.setOnExpressesListener((id, name) -> onExpressPicked(id, name));
                if (!expressDialog.isShowing()) {
                    expressDialog.show();
                }
                break;
        }
    }

    /**
     * 封装一个接口返回调用
     */
    public interface StageSubmitListener {
        /**
         * Receives the edited copy once validation has passed.
         */
        void onSubmit(PostStage stage);
    }
}
