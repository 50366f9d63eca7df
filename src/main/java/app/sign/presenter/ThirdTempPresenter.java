/*
 * Loads and edits a pickup station's contact phone, opening and closing times and pickup address,
 * reusing the IdentityFormHost's id-number, name, top and tip views for these fields.
 * bindListeners attaches text watchers and then calls loadThirdTempInfo, which fills the form,
 * keeps the server record in info and locks the form while review status is "2". The watchers pass
 * edits to markChanged, which compares them with info to relabel the status view. submit validates
 * the fields, refuses data identical to info, posts the new values and closes the screen on
 * success.
 */
package app.sign.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpThirdTempBean;

import java.util.HashMap;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.verify.host.IdentityFormHost;
import app.util.PhoneUtils;
import app.util.StringUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

public class ThirdTempPresenter extends BasePresenter<IdentityFormHost, LifecycleProvider> {

    /**
     * Last record loaded from the server, null until a load succeeds; submit and markChanged use
     * it as the baseline, and while it is null every value counts as changed.
     */
    private HttpThirdTempBean.InfoBean info;

    public ThirdTempPresenter(IdentityFormHost view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * Clearing both focus flags stops touch and keyboard focus, so the user cannot type while text
     * can still be set from code.
     */
    private void setNotEditable(EditText editText){
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
    }

    public void loadThirdTempInfo() {
        // 清除缓存
        HttpRequest.removeCache("user/getThirdTempInfo");
        // 显示加载框
        getView().showDialog2("获取中...", false, true);
        // 创建请求回调
        ResultCallback2<HttpThirdTempBean> callback = new ResultCallback2<HttpThirdTempBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing())
                    return;
                // 请求失败提示
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<HttpThirdTempBean> result) {
                getView().dismissProgress();
                // A null or unsuccessful result closes the screen instead of showing an empty
                // form.
                if (result == null || !result.isSuccessfully()){
                    getView().getActivity().finish();
                    return;
                }
                if (result.getData() == null)
                    return;
                HttpThirdTempBean.InfoBean infoBean = result.getData().getInfo();
                // Assigned before the null check, so a missing info clears the baseline; it is
                // also set before the setText calls below, so the watchers compare loaded values
                // with themselves and leave the status text alone.
                info = infoBean;
                if (infoBean == null)
                    return;
                String third_tell = infoBean.getThird_tell();
                getView().getIdNumberEditText().setText(third_tell);

                String third_address = infoBean.getThird_address();
                getView().getNameEditText().setText(third_address);

                String third_time = infoBean.getThird_time();
                if (!StringUtils.isEmpty(third_time)){
                    // The time is stored as "start-end": "08:00-20:00" fills the top view with
                    // 08:00 and the tip view with 20:00; without a dash the tip view is cleared,
                    // and parts after a second dash are dropped.
                    String[] split = third_time.split("-");
                    getView().getTopTextView().setText(split[0]);
                    getView().getTipTextView().setText(split.length > 1 ? split[1] : "");
                }

                // Status "2" means under review: the form is locked, the icons and status view are
                // hidden and the parents of both time views are disabled; "0" shows the reason,
                // "1" and "3" only relabel the status, and other values leave the form as it is.
                if ("2".equals(infoBean.getIs_examine())){
                    getView().getSubmitTextView().setText("正在审核中，24h内处理完毕，请耐心等待");

                    setNotEditable(getView().getNameEditText());
                    setNotEditable(getView().getIdNumberEditText());

                    getView().getFrontImageView().setVisibility(View.GONE);
                    getView().getPhotoImageView().setVisibility(View.GONE);
                    getView().getStatusTextView().setVisibility(View.GONE);

                    View parent = (View) getView().getTipTextView().getParent();
                    parent.setEnabled(false);
                    View parent2 = (View) getView().getTopTextView().getParent();
                    parent2.setEnabled(false);

                }else if ("0".equals(infoBean.getIs_examine())){
                    getView().getSubmitTextView().setText("审核未通过,原因:"+infoBean.getReason());
                    getView().getStatusTextView().setText("审核未通过");
                } else if ("1".equals(infoBean.getIs_examine())) {
                    getView().getStatusTextView().setText("审核已通过");
                } else if ("3".equals(infoBean.getIs_examine())) {
                    getView().getStatusTextView().setText("保存信息");
                }

            }

            @Override
            public HttpThirdTempBean convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Gson gson = new GsonBuilder().setLenient().create();
                    return gson.fromJson(data, new TypeToken<HttpThirdTempBean>() {
                    }.getType());
                }
                return null;
            }
        };

        // 请求参数
        Map<String, Object> map = new HashMap<>();
        // The only parameter sent for this lookup is is_new set to 1.
        map.put("is_new", 1);
        // 开始请求
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("user/getThirdTempInfo")
                .addParams(map).post().setRequestId("user/getThirdTempInfo")
                .setLifecycleProvider(getTarget()).build().execute(callback);
    }

    /**
     * Watchers are attached before loadThirdTempInfo runs, so the values it fills in also pass
     * through markChanged.
     */
    public void bindListeners(){
        getView().getIdNumberEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty phone shows the front icon and is checked as field 0; clearing it
                // hides the icon.
                String trim = s.toString().trim();
                if (trim.length() > 0){
                    getView().getFrontImageView().setVisibility(View.VISIBLE);
                    markChanged(0, trim);
                } else {
                    getView().getFrontImageView().setVisibility(View.GONE);
                }
            }
        });
        getView().getNameEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern for the address, checked as field 2 and toggling the photo icon.
                String trim = s.toString().trim();
                if (trim.length() > 0){
                    getView().getPhotoImageView().setVisibility(View.VISIBLE);
                    markChanged(2, trim);
                } else {
                    getView().getPhotoImageView().setVisibility(View.GONE);
                }
            }
        });

        loadThirdTempInfo();
    }
    /**
     * Checks run in order phone, opening time, closing time, address; the first failure shows its
     * message and stops the submit.
     */
    public void submit(){
        String phone = getView().getIdNumberEditText().getText().toString().trim();
        if (!PhoneUtils.isPhone(phone)){
            getView().showError("请输入驿站的联系方式");
            return;
        }
        String stringStart = getView().getTopTextView().getText().toString();
        if (StringUtils.isEmpty(stringStart)){
            getView().showError("请选择驿站的开放时间！");
            return;
        }

        String stringEnd = getView().getTipTextView().getText().toString();
        if (StringUtils.isEmpty(stringEnd)){
            getView().showError("请选择驿站的歇业时间！");
            return;
        }

        // Rebuilt in the same "start-end" form that loading splits, so it can be compared directly
        // with the stored third_time.
        String time = stringStart+"-"+stringEnd;

        String address = getView().getNameEditText().getText().toString().trim();

        if (StringUtils.isEmpty(address)){
            getView().showError("请设置驿站取件地址！");
            return;
        }

        // The submit is refused only when all three values equal the loaded ones; any single
        // change lets it through, and with info null the check is skipped.
        if (info != null){
            if (phone.equals(info.getThird_tell()) && time.equals(info.getThird_time()) && address.equals(info.getThird_address())){
                getView().showError("请先修改信息再提交");
                return;
            }
        }

        // 清除缓存
        HttpRequest.removeCache("user/setThirdTempInfo");
        // 显示加载框
        getView().showDialog2("获取中...", false, true);

        // 创建请求回调
        ResultCallback2<String> callBack = new ResultCallback2<String>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) return;
                // 请求失败提示
                getView().showError(message);
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                getView().dismissProgress();
                if (result == null || !result.isSuccessfully()) {
                    getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())? result.getMessage() : "获取失败");
                    return;
                }

                // On success the server message, or the fallback, is shown and the screen closes.
                getView().showError(result != null && !StringUtils.isEmpty(result.getMessage())? result.getMessage() : "获取失败");
                getView().getActivity().finish();

                result.getData();
            }

            @Override
            public String convertData(String data) {
                // The body is passed through unchanged; an empty body becomes null.
                if (!StringUtils.isEmpty(data)) {
                    return data;
                }
                return null;
            }
        };

        // 请求参数
        Map<String, Object> map = new HashMap<>();
        map.put("third_tell", phone);
        map.put("third_time", time);
        map.put("third_address", address);
        // 开始请求
        new HttpRequest.Builder().setUrl("https://api.example/api/mobile/")
                .setPath("user/setThirdTempInfo")
                .addParams(map).post().setRequestId("user/setThirdTempInfo")
                .setLifecycleProvider(getTarget()).build().execute(callBack);
    }

    /**
     * Index 0 is the phone, 1 the time and 2 the address; empty values are ignored. The status
     * text is only ever set to the save label, so reverting a field to its loaded value does not
     * restore the earlier status.
     */
    public void markChanged(int index, String value){
        if (TextUtils.isEmpty(value))
            return;

        boolean changed = true;
        if (info != null){
            changed = false;
            switch (index){
                case 0:
                    if (!value.equals(info.getThird_tell()))
                        changed = true;
                    break;
                case 1:
                    if (!value.equals(info.getThird_time()))
                        changed = true;
                    break;
                case 2:
                    if (!value.equals(info.getThird_address()))
                        changed = true;
                    break;
            }
        }

        if (changed)
            getView().getStatusTextView().setText("保存信息");
    }
}
