/*
 * Builds the profile tab. A MinePresenter2 fills the header views that the ProfileView getters
 * expose, a fixed ten-entry function list is shown in rvDataList, and a banner is fed by sticky
 * EventBus ValueHolder events. initListeners creates the presenter, loads local and refreshed
 * data, registers for events and builds the list; onDestroyView unregisters. Becoming visible or
 * resuming refreshes the nickname and the message count. Taps open other screens, run the
 * presenter's customer sync, or pass to CommonHelper for navigation by name or by link.
 */
package com.renrobex.station.ui.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.adapter.MineFuncAdapter;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.BannerInfoBean;
import com.renrobex.station.ui.dialog.ImageReminder2Dialog;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;
import com.renrobex.station.ui.recharge.ui.RechargeActivity2;
import com.renrobex.station.ui.verify.utils.DialogUtils;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.widget.ColorDividerItemDecoration;
import com.renrobex.station.widget.image.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.finance.recharge.MinePresenter2;
import app.ui.contract.ProfileView;
import app.util.DensityUtils;
import app.util.CommonHelper;
import app.event.ValueHolder;
import app.model.PrinterSpec;
import app.ui.message.MessageCounter;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements ProfileView {
    @BindView(R.id.banner)
    public Banner banner;//轮播图
    @BindView(R.id.iv_settings)
    public ImageView ivSettings;
    @BindView(R.id.iv_mine_avatar)
    public RoundedImageView ivMineAvatar;
    @BindView(R.id.iv_level_img)
    public ImageView ivLevelImg;
    @BindView(R.id.iv_account_type)
    public ImageView ivAccountType;
    @BindView(R.id.tv_mine_nickName)
    public TextView tvMineNickName;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.tv_point)
    public TextView tv_point;
    @BindView(R.id.iv_show_code)
    public ImageView iv_show_code;
    @BindView(R.id.tv_wallet_balance)
    public TextView tvWalletBalance;
    @BindView(R.id.tv_photo_Balance)
    public TextView tvPhotoBalance;
    @BindView(R.id.rv_mine_list)
    public RecyclerView rvMineList;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;

    /**
     * Image addresses in the same order as userCenterBottomList, so one banner position indexes
     * both lists.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Replaced on each banner event; banner clicks read it later to find the link and title for a
     * position.
     */
    private List<BannerInfoBean.UserCenterBottomDTO> userCenterBottomList;

    /**
     * Created in initListeners. onResume uses it without a guard, so it relies on initListeners
     * having run first, while onHiddenChanged checks for null.
     */
    private MinePresenter2 presenter;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View createView() {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // a container.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine1, null, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The presenter must exist before the load, refresh and grid calls below, and before
        // function-list clicks reach onFuncItemClick.
        presenter = new MinePresenter2(this, this);
        presenter.loadLocalData();
        presenter.onRefresh();
        presenter.setupFuncGrid(rvMineList);
        // Because the subscriber is sticky, registering here delivers the last posted ValueHolder
        // at once, so the banner fills even when the event was posted before this fragment
        // existed.
        EventBus.getDefault().register(this);
        // getRecyclerView hands the same rvDataList to the presenter.
        initFuncList(rvDataList);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public RoundedImageView getAvatarView() {
        return ivMineAvatar;
    }

    @Override
    public ImageView getAvatarImage() {
        // The level image, not the avatar, fills this slot.
        return ivLevelImg;
    }

    @Override
    public TextView getNameText() {
        return tvMineNickName;
    }

    @Override
    public TextView getRemarkText() {
        return tv_point;
    }

    @Override
    public TextView getCountText() {
        return tvWalletBalance;
    }

    @Override
    public TextView getTimeText() {
        // Returns null, as do the phone, container, toolbar, price and more-image slots.
        return null;
    }

    @Override
    public TextView getPhoneText() {
        return null;
    }

    @Override
    public TextView getAddressText() {
        // The account label fills the address slot.
        return tvAccount;
    }

    @Override
    public TextView getStatusText() {
        // The photo balance label fills the status slot.
        return tvPhotoBalance;
    }

    @Override
    public RelativeLayout getContainerLayout() {
        return null;
    }

    @Override
    public ImageView getCloseImage() {
        // The account-type image fills the close-image slot.
        return ivAccountType;
    }

    @Override
    public LinearLayoutCompat getToolbarLayout() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvDataList;
    }

    @Override
    public TextView getPriceText() {
        return null;
    }

    @Override
    public ImageView getMoreImage() {
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getFindBanner(ValueHolder valueHolder) {
        if (valueHolder != null) {
            BannerInfoBean bannerInfoBean = (BannerInfoBean) valueHolder.getValue();
            if (bannerInfoBean != null) {

                userCenterBottomList = bannerInfoBean.getUserCenterBottom();
                // The images are rebuilt on each event so they mirror the newest bottom entries;
                // for example, three entries give three images and valid positions 0 to 2 in both
                // lists.
                bannerImages.clear();
                for (int i = 0; i < userCenterBottomList.size(); i++) {
                    bannerImages.add(userCenterBottomList.get(i).getImg());
                }
                // An empty list hides the banner, and initBanner makes it visible again on a later
                // non-empty event.
                if (bannerImages.size() > 0) {
                    initBanner();
                } else {
                    banner.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in initListeners; EventBus throws if the same subscriber is
        // registered twice, so a recreated view needs this call.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding pauses the presenter. Showing again refreshes the nickname and the unread count,
        // because show and hide transactions do not trigger onResume.
        if (hidden) {
            if (presenter != null) {
                presenter.onPause();
            }
        } else {
            if (presenter != null) {
                presenter.updateNickname();
            }

            // requireActivity throws if the fragment is detached, and the cast requires the host
            // to be a BaseActivity.
            MessageCounter.loadMessageCount((BaseActivity) requireActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page-timing span that onPageStart opens in onResume; both are keyed by the
        // class's simple name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.updateNickname();
        MessageCounter.loadMessageCount((BaseActivity) requireActivity());
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * Sets up the banner from bannerImages each time it is called, then restarts playback; the
     * 3500 delay is the time in milliseconds between auto-advances.
     */
    private void initBanner() {
        banner.setVisibility(View.VISIBLE);
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerImages);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(6);
        //点击轮播图打开对应链接
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores positions outside the current list; for example, position 3 with three
                // entries does nothing.
                if (userCenterBottomList != null && !userCenterBottomList.isEmpty() && position >= 0 && userCenterBottomList.size() > position) {
                    String bannerLink = userCenterBottomList.get(position).getUrl();
                    // The link and title come from the same entry whose image was tapped, because
                    // both lists share one ordering.
                    CommonHelper.openPagePath(getHostActivity(), bannerLink, userCenterBottomList.get(position).getTitle());
                }
            }
        });
        banner.start();
    }

    /**
     * Tells the banner how to build and fill each slide: a rounded-corner image view that Glide
     * loads.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public ImageView createImageView(Context context) {
            RoundedImageView roundedImageView = new RoundedImageView(context);
            // A 5 dp corner radius is converted to pixels for the screen's density, and
            // setOval(false) keeps the shape a rounded rectangle.
            roundedImageView.setCornerRadius(DensityUtils.dpToPx(context, 5.0F));
            roundedImageView.setOval(false);
            return roundedImageView;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one element of bannerImages, passed straight to Glide.
            Glide.with(context).load(path).into(imageView);
        }
    }

    @OnClick({R.id.iv_settings, R.id.iv_level_img, R.id.iv_mine_avatar, R.id.rl_balance, R.id.rl_photo, R.id.tv_mine_nickName, R.id.iv_show_code, R.id.iv_balance, R.id.iv_auto_photo})
    public void onViewClicked(View view) {
        // intent stays null for the reminder dialog and for unknown ids, so nothing is started for
        // them.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_show_code:
                intent = new Intent(getContext(), ShowCodeActivity.class);
                break;
            case R.id.iv_settings:
                intent = new Intent(getContext(), SettingsActivity.class);
                break;
            case R.id.iv_level_img:
                intent = new Intent(getView().getContext(), MemberLevelActivity.class);
                break;
            case R.id.iv_mine_avatar:
            // The avatar and the nickname open the same screen.
            case R.id.tv_mine_nickName:
                intent = new Intent(getContext(), PersonalInfoActivity.class);
                break;
            case R.id.rl_balance:
                intent = new Intent(getContext(), RechargeActivity2.class);
                break;
            case R.id.rl_photo:
                intent = new Intent(getContext(), PhotoStorageActivity.class);
                break;
            case R.id.iv_auto_photo:
                showImageReminder();
                break;
            case R.id.iv_balance:
                intent = new Intent(getContext(), FastUrlActivity.class);
                // These extras are read by key name, so FastUrlActivity must use exactly these
                // strings.
                intent.putExtra("is_full_screen", true);
                intent.putExtra("show_clear_back", true);
                intent.putExtra("url", "https://portal.example/Public/h5_charge_desc.html");
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }
    //function 的适配器

    private MineFuncAdapter funcAdapter;

    /**
     * 初始化功能列表
     */
    public void initFuncList(RecyclerView recyclerView) {
        // Builds the ten entries in display order. The names matter beyond display, because
        // onFuncItemClick dispatches on them.
        List<PrinterSpec> funcList = new ArrayList<>();
        PrinterSpec consumeStat = new PrinterSpec("消费统计", R.drawable.icon_mine_consume_stat);
        PrinterSpec systemSetting = new PrinterSpec("系统设置", R.drawable.icon_mine_system_setting);
        PrinterSpec feedback = new PrinterSpec("意见反馈", R.drawable.icon_mine_feedback);
        PrinterSpec shareSoftware = new PrinterSpec("软件推荐", R.drawable.icon_mine_share_software);
        PrinterSpec praise = new PrinterSpec("给个好评", R.drawable.icon_mine_praise);
        PrinterSpec commonQuestion = new PrinterSpec("常见问题", R.drawable.icon_mine_com_question);
        PrinterSpec uploadImage = new PrinterSpec("上传图片", R.drawable.icon_mine_upload_image);
        // This name is matched literally in onFuncItemClick to run the sync instead of opening a
        // page.
        PrinterSpec syncData = new PrinterSpec("同步数据", R.drawable.icon_mine_sync_data);
        PrinterSpec netCheck = new PrinterSpec("网络检测", R.drawable.icon_mine_net_check);
        PrinterSpec expressQuery = new PrinterSpec("快递查询", R.drawable.icon_mine_express_query);
        funcList.add(consumeStat);
        funcList.add(systemSetting);
        funcList.add(feedback);
        funcList.add(shareSoftware);
        funcList.add(praise);
        funcList.add(commonQuestion);
        funcList.add(uploadImage);
        funcList.add(syncData);
        funcList.add(netCheck);
        funcList.add(expressQuery);

        funcAdapter = new MineFuncAdapter(funcList);
        // Vertical and not reversed. Each call to this method adds another divider decoration to
        // the same view.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(funcAdapter);
        // The divider is 1 dp high, converted to pixels.
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(Color.parseColor("#f5f5f5"), DensityUtils.dpToPx(recyclerView.getContext(), 1.0F)));
        funcAdapter.setOnItemClickListener((adapter, view, position) -> onFuncItemClick(adapter, view, position));
        // Only the question icon inside a row reacts, and it opens an informational dialog with no
        // callbacks.
        funcAdapter.setOnChildClickListener((position, view) -> {
            int viewId = view.getId();
            if (R.id.iv_question == viewId) {
                DialogUtils.showMessageDialog(recyclerView.getContext(), "    对于因网络等原因上传失败的照片，可以点击重新上传。", null,
                        "我知道了", DialogUtils.DialogStyle.WHITE_BLUE_LEFT, null, null);
            }
        });
    }

    /**
     * 点击事件的响应
     */
    private void onFuncItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Bounds-checks against the adapter's current data before reading the item.
        if (position >= 0 && position < funcAdapter.getData().size()) {
            // The sync entry runs fetchIntercept and then syncCustomers on the presenter; every
            // other name goes to CommonHelper.openFeatureByName.
            if ("同步数据".equals(funcAdapter.getData().get(position).getName())) {
                presenter.fetchIntercept();
                presenter.syncCustomers();
            } else {
                //按功能名称打开对应页面
                CommonHelper.openFeatureByName(getHostActivity(), funcAdapter.getData().get(position).getName());
            }
        }

    }


    private void showImageReminder() {
        Context context = getContext();
        // Returns early when the fragment has no context, because the dialog needs one.
        if (context == null) {
            return;
        }
        ImageReminder2Dialog dialog = new ImageReminder2Dialog(context);
        // The close callback is empty, so closing the dialog changes nothing on this screen.
        dialog.showDialog(new ImageReminder2Dialog.CloseListener() {
            @Override
            public void onClose() {

            }
        });
    }
}
