/*
 * Form screen for entering or changing pickup-code return details, with the logic delegated to
 * PickupEditPresenter. initView reads the is_open mode, creates the presenter with this activity
 * as its PickupEditView, and calls w. Time-row and submit clicks go to the presenter. An area
 * click first requests location permission and then opens a map picker or a settings prompt. The
 * PickupEditView accessors hand the presenter the bound views, the mode, and the address most
 * recently delivered to getAddress.
 */
package com.renrobex.station.ui.collection.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.map.DragMapGetAddressActivity;
import com.renrobex.station.ui.dialog.MessageDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;
import g.u.a.o.LocationInfo;
import g.u.a.t.e.a.PickupEditPresenter;
import g.u.a.t.e.c.PickupEditView;
import g.u.a.u.LocationUtils;
import app.countdown.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PickupCodeKuaishouEditInfoActivity extends BaseActivity implements PickupEditView {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_station_name)
    public LinearLayout llStationName;
    @BindView(R.id.ll_Contact)
    public LinearLayout llContact;
    @BindView(R.id.ll_contact_number)
    public LinearLayout llContactNumber;
    @BindView(R.id.ll_address_detailed)
    public LinearLayout llAddressDetailed;
    @BindView(R.id.rl_choice_area)
    public RelativeLayout rlChoiceArea;
    @BindView(R.id.ll_area)
    public LinearLayout llArea;
    @BindView(R.id.rl_start_time)
    public RelativeLayout rlStartTime;
    @BindView(R.id.rl_end_time)
    public RelativeLayout rlEndTime;
    @BindView(R.id.tv_collection_info_submit)
    public TextView tvCollectionInfoSubmit;
    @BindView(R.id.et_Station_name)
    public EditText etStationName;
    @BindView(R.id.et_contact)
    public EditText etContact;
    @BindView(R.id.et_contact_number)
    public EditText etContactNumber;
    @BindView(R.id.tv_choice_area)
    public TextView tvChoiceArea;
    @BindView(R.id.et_address_detailed)
    public EditText etAddressDetailed;
    /**
     * Ordered list of the start-time, area and end-time rows, passed to the presenter through t1.
     */
    @BindViews({R.id.rl_start_time, R.id.rl_choice_area, R.id.rl_end_time})
    public List<RelativeLayout> relative;
    @BindView(R.id.et_third_start_time)
    public TextView etThirdStartTime;
    @BindView(R.id.et_third_end_time)
    public TextView etThirdEndTime;
    @BindView(R.id.rl_tips)
    public RelativeLayout rlTips;
    @BindView(R.id.iv_tips_closed)
    public ImageView ivTipsClosed;
    @BindView(R.id.tv_tips_reason)
    public TextView tvTipsReason;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.iv_problem)
    public ImageView ivProblem;
    /**
     * Null until a LocationInfo event reaches getAddress, and exposed through A2.
     */
    private LocationInfo selectedAddress;

    @Override
    public int d5() {
        return R.layout.activity_pickup_code_edit_info;
    }

    @Override
    public void A3() {

    }

    @Override
    public void h5() {

    }

    @Override
    public void initView() {
        // is_open defaults to 0 when the extra is absent. CollectionResultKuaishouActivity passes
        // 1, which relabels the submit button. openMode is assigned before the presenter is
        // created and w is called, so X3 already returns the mode by then.
        openMode = getIntent().getIntExtra("is_open", 0);
        tvTitle.setText("快手取件码回传信息");
        if (openMode == 1) {
            tvCollectionInfoSubmit.setText("修改快手取件码回传信息");
        }
        // The activity is passed for both constructor parameters. It implements PickupEditView,
        // whose accessors below expose this screen's views and state.
        presenter = new PickupEditPresenter(this, this);
        presenter.w();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.iv_back, R.id.rl_start_time, R.id.rl_end_time, R.id.rl_choice_area, R.id.tv_collection_info_submit, 2131297848})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_choice_area:
                // RxPermissions requests fine and coarse location together and emits one Boolean,
                // which is true only when both are granted.
                new RxPermissions(this)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(b -> onLocationPermission(b));
                break;
            case R.id.rl_end_time:
                // End-time, start-time and submit clicks go straight to the presenter with no
                // local checks.
                presenter.A();

                break;
            case R.id.rl_start_time:
                presenter.B();
                break;
            case R.id.tv_collection_info_submit:
                presenter.y();
                break;
        }
    }

    private void onLocationPermission(Boolean b) throws Exception {
        // When permission is granted but LocationUtils.a returns false, a dialog offers the system
        // location-source settings, started for result with code 887. Otherwise the map picker
        // opens directly. A refusal only shows a short toast.
        if (b) {
            if (!LocationUtils.a(this)) {
                new MessageDialog(this).c("温馨提示", "经检测发现未开启GPS定位服务,请开启?",
                        "", "确定", new MessageDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm(Object data) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 887);
                            }
                        }, null, null);
            } else {
                Intent intent = new Intent(this, DragMapGetAddressActivity.class);
                startActivity(intent);
            }
        } else {
            ToastUtils.y(this, "权限被拒绝", Toast.LENGTH_SHORT)
                    .show();
        }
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
     * Created in initView. The click cases dereference it, so they depend on initView having run.
     */
    private PickupEditPresenter presenter;
    private int openMode;

    /**
     * This and the accessors below return fields and bound views unchanged, and the presenter
     * reads and writes the form through them.
     */
    @Override
    public int X3() {
        return openMode;
    }

    @Override
    public Activity b() {
        return this;
    }

    @Override
    public LocationInfo A2() {
        return selectedAddress;
    }

    @Override
    public EditText X() {
        return etAddressDetailed;
    }

    @Override
    public TextView U() {
        return tvChoiceArea;
    }

    @Override
    public EditText o0() {
        return etContact;
    }

    @Override
    public EditText V() {
        return etContactNumber;
    }

    @Override
    public EditText i0() {
        return etStationName;
    }

    @Override
    public TextView y3() {
        return etThirdStartTime;
    }

    @Override
    public TextView W4() {
        return etThirdEndTime;
    }

    @Override
    public ImageView q3() {
        return ivProblem;
    }

    @Override
    public List<RelativeLayout> t1() {
        return relative;
    }

    @Override
    public TextView a1() {
        return tvTipsReason;
    }


    @Override
    public RelativeLayout k0() {
        return rlTips;
    }

    @Override
    public TextView X0() {
        return tvCollectionInfoSubmit;
    }

    /*
     * 接收选中的地址
     * */
    @Subscribe
    public void getAddress(LocationInfo location) {
        // Joins four LocationInfo values with hyphens, so P, C, D and S give "P-C-D-S", then keeps
        // the object for A2. @Subscribe makes this an EventBus handler, which is called only while
        // the activity is registered with a bus.
        tvChoiceArea.setText(location.h() + "-" + location.b() + "-" + location.d() + "-" + location.l());
        this.selectedAddress = location;
    }
}
