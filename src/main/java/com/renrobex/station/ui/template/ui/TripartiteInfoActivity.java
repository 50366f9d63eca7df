/*
 * Shows a form with a tell field, start and end time rows and an address field, and lets
 * ThirdTempPresenter drive it through the IdentityFormHost getters. The presenter is created in
 * initView and binds its own listeners. The delete icons clear their fields. The time rows open a
 * picker, and its result updates the row and reports the combined range to the presenter. Submit
 * is handed to the presenter. initView must run before any time pick or submit, because those
 * paths call the presenter.
 */
package com.renrobex.station.ui.template.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import app.sign.presenter.ThirdTempPresenter;
import app.verify.host.IdentityFormHost;

@Deprecated
public class TripartiteInfoActivity extends BaseActivity implements IdentityFormHost {

    @BindView(R.id.ll_back)
    public LinearLayout llBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_third_tell)
    public EditText etThirdTell;
    @BindView(R.id.iv_third_tell_delete)
    public ImageView ivThirdTellDelete;
    @BindView(R.id.et_third_start_time)
    public TextView tvThirdStartTime;
    @BindView(R.id.rl_start_time)
    public RelativeLayout rlStartTime;
    @BindView(R.id.et_third_end_time)
    public TextView tvThirdEndTime;
    @BindView(R.id.rl_end_time)
    public RelativeLayout rlEndTime;
    @BindView(R.id.et_third_address)
    public EditText etThirdAddress;
    @BindView(R.id.iv_third_address_delete)
    public ImageView ivThirdAddressDelete;
    @BindView(R.id.tv_submit_info)
    public TextView tvSubmitInfo;
    @BindView(R.id.tv_info_tips)
    public TextView tv_info_tips;
    /**
     * Replaced by a new picker on each time-row click, so only the latest one is referenced.
     */
    private cn.qqtheme.framework.picker.TimePicker timePicker;

    private ThirdTempPresenter presenter;

    @OnClick({R.id.ll_back, R.id.iv_third_tell_delete, R.id.rl_start_time, R.id.rl_end_time, R.id.iv_third_address_delete,
            R.id.tv_submit_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.iv_third_tell_delete: {
                // Clears the field and hides its delete icon only when there is text; on an empty
                // field the icon is left as it is.
                if (etThirdTell.getText().toString().length() > 0) {
                    etThirdTell.setText("");
                    ivThirdTellDelete.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.rl_start_time: {
                // The dialog spans the full screen width with wrap-content height, and its two
                // columns are labelled hour and minute.
                timePicker = new cn.qqtheme.framework.picker.TimePicker(this);
                timePicker.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                timePicker.setLabel("时", "分");
                timePicker.setOnTimePickListener(new cn.qqtheme.framework.picker.TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        // Joins the picker's strings unchanged, e.g. hour "09" and minute "30"
                        // give "09:30".
                        String time = hour + ":" + minute;
                        tvThirdStartTime.setText(time);
                        // Sends the new start together with the end row's current text as one
                        // range: with end "18:00" this is "09:30-18:00", and with no end chosen
                        // yet it is "09:30-".
                        presenter.markChanged(1, time + "-" + tvThirdEndTime.getText());
                    }
                });
                timePicker.show();
                break;
            }
            case R.id.rl_end_time: {
                timePicker = new cn.qqtheme.framework.picker.TimePicker(this);
                timePicker.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                timePicker.setLabel("时", "分");
                timePicker.setOnTimePickListener(new cn.qqtheme.framework.picker.TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        String time = hour + ":" + minute;
                        tvThirdEndTime.setText(time);
                        // Mirror of the start case, with the start row's current text first:
                        // picking "18:00" while start shows "09:30" sends "09:30-18:00".
                        presenter.markChanged(1, tvThirdStartTime.getText() + "-" + time);
                    }
                });
                timePicker.show();
                break;
            }
            case R.id.iv_third_address_delete: {
                if (etThirdAddress.getText().toString().length() > 0) {
                    etThirdAddress.setText("");
                    ivThirdAddressDelete.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.tv_submit_info: {
                // Validation and sending are left to the presenter.
                presenter.submit();
                break;
            }
        }
    }


    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tripartite_info;
    }

    @Override
    public void initView() {
        tvTitle.setText("三方件模板信息");
        // The activity is passed for both constructor parameters, and the presenter must exist
        // before bindListeners and before any click path that uses it.
        presenter = new ThirdTempPresenter(this, this);
        presenter.bindListeners();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * There is no loading state to hide.
     */
    @Override
    public void hideLoading() {

    }


    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The presenter reaches the form only through these getters. getIdNumberEditText returns the
     * tell field and getFrontImageView its delete icon. getTopTextView and getTipTextView return
     * the start and end time. getNameEditText and getPhotoImageView return the address field and
     * its delete icon. getStatusTextView returns the submit button and getSubmitTextView the tips
     * text.
     */
    @Override
    public EditText getIdNumberEditText() {
        return etThirdTell;
    }

    @Override
    public ImageView getFrontImageView() {
        return ivThirdTellDelete;
    }

    @Override
    public TextView getTopTextView() {
        return tvThirdStartTime;
    }

    @Override
    public TextView getTipTextView() {
        return tvThirdEndTime;
    }

    @Override
    public EditText getNameEditText() {
        return etThirdAddress;
    }

    @Override
    public ImageView getPhotoImageView() {
        return ivThirdAddressDelete;
    }

    @Override
    public TextView getStatusTextView() {
        return tvSubmitInfo;
    }

    @Override
    public TextView getSubmitTextView() {
        return tv_info_tips;
    }
}
