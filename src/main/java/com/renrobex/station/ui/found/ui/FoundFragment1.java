/*
 * Shows the points sign-in and task page, handing its views to a ScorePresenter through the
 * RecordListView getters so the presenter can fill the streak, score, seven-slot strip and task
 * list. Sign-in and exchange clicks go to the presenter. The other buttons open customer service,
 * recharge and photo storage screens, and the back row finishes the host activity. The back row is
 * made visible when the SHOW_BACK_ARG argument is true or a host calls showBackButton, as
 * FoundActivity does.
 */
package com.renrobex.station.ui.found.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.ui.post.ui.CustomerServiceActivity;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;
import com.renrobex.station.ui.recharge.ui.RechargeActivity2;
import com.renrobex.station.view.MyFontTextView;

import java.util.List;

import app.score.welfare.ScorePresenter;
import app.ui.list.RecordListView;

/**
 * Fragment for the Found page with sign-in and tasks
 */
public class FoundFragment1 extends BaseFragment implements RecordListView {

    /**
     * Bundle key for the boolean written by newInstanceWithBack and read in initListeners.
     */
    public static final String SHOW_BACK_ARG = "ARGS_SHOW_BACK";

    private ScorePresenter signPresenter;
    /**
     * False unless the arguments set it to true in initListeners.
     */
    private boolean showBack;

    @BindView(R.id.ll_back)
    public LinearLayout llBack;

    @BindView(R.id.tv_sign_continue_day)
    public TextView tvSignContinueDay;

    @BindView(R.id.srl_refresh)
    public com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    @BindView(R.id.btn_sign)
    public TextView btnSign;

    @BindView(R.id.rv_common_task)
    public RecyclerView rvCommonTask;

    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;

    @BindView(R.id.tv_sms_num)
    public MyFontTextView tvSmsNum;

    @BindView(R.id.tv_times)
    public MyFontTextView tvTimes;

    @BindView(R.id.tv_score)
    public TextView tvScore;

    /**
     * Each of these four lists holds seven views in id order 1 to 7, so index i in one list refers
     * to the same slot in the others.
     */
    @BindViews({R.id.tv_top1, R.id.tv_top2, R.id.tv_top3, R.id.tv_top4, R.id.tv_top5, R.id.tv_top6, R.id.tv_top7})
    public List<TextView> tvSignTopList;

    @BindViews({R.id.tv_bottom1, R.id.tv_bottom2, R.id.tv_bottom3, R.id.tv_bottom4, R.id.tv_bottom5, R.id.tv_bottom6, R.id.tv_bottom7})
    public List<TextView> tvSignBottomList;

    @BindViews({R.id.iv_pb1, R.id.iv_pb2, R.id.iv_pb3, R.id.iv_pb4, R.id.iv_pb5, R.id.iv_pb6, R.id.iv_pb7})
    public List<ImageView> ivPbList;

    @BindViews({R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7})
    public List<LinearLayout> llBackground;

    /**
     * Use this factory method to create a new instance of this fragment.
     */
    public static FoundFragment1 newInstance() {
        // Same as newInstanceWithBack(false).
        return newInstanceWithBack(false);
    }

    /**
     * Use this factory method to create a new instance with back button option.
     */
    public static FoundFragment1 newInstanceWithBack(boolean showBack) {
        FoundFragment1 fragment = new FoundFragment1();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BACK_ARG, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    public FoundFragment1() {
        // Required empty public constructor
    }

    /**
     * Show back button (for use in Activity context)
     */
    public void showBackButton() {
        // llBack is set by the view binding, so calling this before binding has run throws
        // NullPointerException.
        llBack.setVisibility(View.VISIBLE);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_found1, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The presenter is created here, so the sign and exchange clicks rely on initListeners
        // having run first.
        signPresenter = new ScorePresenter(this, this);
        signPresenter.initTaskList();

        // Check if back button should be shown
        Bundle args = getArguments();
        // Without arguments, showBack keeps its default of false and the back row is left
        // untouched.
        if (args != null) {
            showBack = args.getBoolean(SHOW_BACK_ARG, false);
        }
        if (showBack) {
            llBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These getters give each bound view the role RecordListView names for it; for example,
     * btnSign serves as the header text and tvSignContinueDay as the count text.
     */
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public TextView getHeaderText() {
        return btnSign;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvCommonTask;
    }

    @Override
    public TextView getCountText() {
        return tvSignContinueDay;
    }

    @Override
    public TextView getSummaryText() {
        return tvScore;
    }

    @Override
    public TextView getNameText() {
        return tvSmsNum;
    }

    @Override
    public TextView getTimeText() {
        return tvTimes;
    }

    /**
     * The bottom row is returned as the tag texts, while the top row is returned as the detail
     * texts below.
     */
    @Override
    public List<TextView> getTagTexts() {
        return tvSignBottomList;
    }

    @Override
    public List<TextView> getDetailTexts() {
        return tvSignTopList;
    }

    @Override
    public List<ImageView> getImageViews() {
        return ivPbList;
    }

    @Override
    public List<LinearLayout> getItemLayouts() {
        return llBackground;
    }

    @Override
    public Activity getHostActivity() {
        // getActivity returns null once the fragment is detached, which is why the back case
        // checks for null before calling finish.
        return getActivity();
    }

    @OnClick({R.id.btn_sign, R.id.btn_contact_us, R.id.rl_recharge, R.id.rl_photo, R.id.ll_exchange, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign:
                // 积分签到
                signPresenter.signToday();
                break;

            case R.id.btn_contact_us:
                // 联系客服
                startActivity(new Intent(getContext(), CustomerServiceActivity.class));
                break;

            case R.id.rl_recharge:
                // 账号充值
                startActivity(new Intent(getContext(), RechargeActivity2.class));
                break;

            case R.id.rl_photo:
                // 照片存储
                startActivity(new Intent(getContext(), PhotoStorageActivity.class));
                break;

            case R.id.ll_exchange:
                // 积分兑换
                signPresenter.showExchangeDialog();
                break;

            case R.id.ll_back:
                // 返回上一页
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
                break;
        }
    }
}
