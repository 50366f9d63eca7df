/*
 * Edits a recipient's name, mobile number, region and street address in a dialog whose views
 * ButterKnife binds in onCreate. A tap on the region view loads provinces from the city.json asset
 * and opens an address picker preset from the current text. The choice is written back as
 * province, city and county joined by hyphens. A tap on confirm checks the inputs and hands them
 * to the listener set through setOnConfirmListener. A tap on cancel dismisses. dismiss unbinds the
 * views and drops the listener.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.countdown.toast.ToastUtils;
import app.util.PhoneUtils;
import app.util.StringUtils;

/**
 * 修改收货人信息
 */
public class WriteAddressDialog extends Dialog {
    /**
     * Kept as an Activity because adjustWidth reads the display through its window manager and the
     * address picker is built with it.
     */
    private Activity activity;
    @BindView(R.id.dialog_write_tv_title)
    public TextView dialogWriteTvTitle;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.rl_Contact)
    public LinearLayout rlContact;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.rl_contact_number)
    public LinearLayout rlContactNumber;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.ll_area)
    public LinearLayout llArea;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    @BindView(R.id.rl_address_detailed)
    public LinearLayout rlAddressDetailed;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    /**
     * Set in onCreate and nulled on the first dismiss, so later dismiss calls do not unbind twice.
     */
    public Unbinder unbinder;
    private OnConfirmListener confirmListener;

    public WriteAddressDialog(@NonNull Activity context) {
        super(context, R.style.MyDialog);
        this.activity = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window calls run before onCreate sets content, because the no-title feature must be
        // requested before any content is added. Colour 0 makes the background transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    //为了读取assets里的json文件
    public static String readAssetFile(String preName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取
        try {
            // Lines are appended without separators, which joins text across line breaks. If
            // opening or reading fails, the stack trace is printed and whatever was read so far is
            // returned, possibly nothing.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(preName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private ArrayList<Province> loadProvinces(){
        ArrayList<Province> result = null;
        String json = readAssetFile("city.json", getContext());
        // The anonymous TypeToken subclass keeps the generic type List<Province> at runtime, so
        // Gson builds Province objects.
        Type collectionType = new TypeToken<List<Province>>() {
        }.getType();
        Gson gson = new Gson();
        result = gson.fromJson(json, collectionType);
        return result;
    }

    private void adjustWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Dividing first truncates. A 1080 px display gives 270 * 3 = 810 px, and a 1079 px
        // display gives 269 * 3 = 807 px.
        lp.width = display.getWidth() / 4 * 3; // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (confirmListener != null) {
            // After this, a confirm reports nothing until setOnConfirmListener is called again.
            confirmListener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_address);
        unbinder = ButterKnife.bind(this);
        adjustWidth();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm, R.id.tv_choice_area})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_confirm) {
            String strName = etContact.getText().toString().trim();
            String strPhone = etContactNumber.getText().toString().trim();
            String strAddress = etAddressDetailed.getText().toString().trim();
            String strArea = tvChoiceArea.getText().toString();
            // Checks run in this order and stop at the first failure with a toast: a name of at
            // least 2 characters, a number PhoneUtils accepts as mobile, an address of at least 4
            // characters, and a region other than the placeholder. For example, a one-character
            // name stops here even if the other fields are valid.
            if (StringUtils.isEmpty(strName) || strName.length() < 2) {
                ToastUtils.makeText(getContext(), "请填写收货人姓名！").show();
                return;
            }
            if (StringUtils.isEmpty(strPhone) || !PhoneUtils.isMobile(strPhone)) {
                ToastUtils.makeText(getContext(), "请填写收货人手机号码！").show();
                return;
            }
            if (StringUtils.isEmpty(strAddress) || strAddress.length() < 4) {
                ToastUtils.makeText(getContext(), "请填写收货人详细地址！").show();
                return;
            }
            if (StringUtils.isEmpty(strArea) || StringUtils.isEqual("请选择省市区县等", strArea)) {
                ToastUtils.makeText(getContext(), "请选择收货人省市区县").show();
                return;
            }
            // Confirm does not dismiss the dialog here; closing after a confirm is left to the
            // listener.
            if (confirmListener != null) {
                confirmListener.onConfirm(strName, strPhone, strArea, strAddress);
            }
        } else if (i == R.id.tv_cancel) {
            dismiss();
        } else if(i == R.id.tv_choice_area){
            ArrayList<Province> provinces = loadProvinces();
            cn.qqtheme.framework.picker.AddressPicker picker = new cn.qqtheme.framework.picker.AddressPicker(activity, provinces);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the picker spans the full width and
            // wraps its height.
            picker.getWindow().setLayout(-1, -2);
            String strArea = tvChoiceArea.getText().toString();
            if(StringUtils.isEqual("请选择省市区县等", strArea)){
                picker.setSelectedItem("北京市", "北京市", "东城区");
            } else {
                // Text written by the pick listener below has three hyphen-separated names, so
                // A-B-C gives A, B and C. With fewer than three parts the county is left empty.
                String[] arrs = strArea.split("-");
                if (arrs.length < 3) {
                    picker.setSelectedItem(arrs[0], arrs[1], "");
                } else {
                    picker.setSelectedItem(arrs[0], arrs[1], arrs[2]);
                }
            }
            picker.setOnAddressPickListener(new cn.qqtheme.framework.picker.AddressPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    String city1  = province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName();
                    tvChoiceArea.setText(city1);
                }
            });
            picker.show();

        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(String userName, String mobile, String area, String address);
    }
}
