/*
 * Drives the discovery tab: a points entry, an image carousel, and tiles that launch another app,
 * a WeChat mini program, a web page or the points sign-in screen. Carousel data arrives as a
 * sticky EventBus ValueHolder carrying a BannerInfoBean. Its find list is kept in bannerList and
 * its image addresses in imageUrls, which the Banner shows through a Glide-backed loader. On every
 * resume the host BaseActivity is asked to fetch user info, and on success the score from the
 * first stored UserInfoLitepal row is written into tvPoints.
 */
package com.renrobex.station.ui.found.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.BaseFragment;
import com.renrobex.station.bean.entity.BannerInfoBean;
import com.renrobex.station.bean.entity.BdqBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.http.callback.ResultCallback;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.event.ValueHolder;
import app.http.HttpRequest;
import app.util.PermissionChecker;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

public class FoundFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate into param1 and param2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.fragment_found_rl_points)
    public RelativeLayout rlPoints;//积分入口

    @BindView(R.id.fragment_found_tv_points)
    public TextView tvPoints;//积分

    @BindView(R.id.found_banner)
    public Banner found_banner;
    private String param1;
    private String param2;

    /**
     * Used both to test whether the app is installed and to fetch its launch intent.
     */
    private String bdqPackageName = "com.biandanquan.bdq";


    /**
     * Replaced by each banner event and null until the first one arrives; the click listener reads
     * it through getBannerList.
     */
    private List<BannerInfoBean.FindDTO> bannerList;

    /**
     * Returns a raw List, so the banner click listener casts each element back to FindDTO.
     */
    public static List getBannerList(FoundFragment foundFragment) {
        return foundFragment.bannerList;
    }



    /**
     * Holds the image addresses in bannerList order, so carousel position i corresponds to
     * bannerList.get(i).
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Adapts Glide to the Banner library: the banner gets a plain ImageView from createImageView
     * and asks displayImage to load each entry of imageUrls into it.
     */
    public class GlideImageLoader extends ImageLoader {



        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            com.bumptech.glide.Glide.with(context).load(path).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new ImageView(context);
        }


    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FoundFragment.
     */
    public static FoundFragment newInstance(String param1, String param2) {
        FoundFragment fragment = new FoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.fragment_yzxdp,
            R.id.fragment_found_rl_points,
            R.id.fragment_found_rl_shopCenter,
            R.id.fragment_found_rl_xbd,
            R.id.fragment_found_rl_cbx})
    public void onClick(View view) {
        // Each case below matches one of the view ids listed in @OnClick; unknown ids fall through
        // to default and do nothing.
        switch (view.getId()) {
            case R.id.fragment_found_rl_shopCenter:
                // When the package is installed, it is launched with a JSON BdqBean in the "bdq"
                // extra; otherwise a toast is shown and the download page opens in a browser
                // through ACTION_VIEW.
                if (PermissionChecker.isAppInstalled(getHostActivity(), bdqPackageName)) {
                    Intent intent = getHostActivity().getPackageManager().getLaunchIntentForPackage(bdqPackageName);
                    BdqBean bdqBean = new BdqBean(2, "");

                    Gson gson = new Gson();
                    // getLaunchIntentForPackage returns null for a package with no launchable
                    // activity; nothing is started then, but the JSON is still logged below.
                    if (null != intent) {
                        // 传值跳转到别的页面
                        intent.putExtra("bdq", gson.toJson(bdqBean));
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than
                        // on this app's back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    String json = gson.toJson(bdqBean);
                    com.orhanobut.logger.Logger.t("bdq").json(json);
                } else {
                    showToast("青禾圈未安装");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://app.example/biz/download");
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_yzxdp:
                // 通过WXAPIFactory工厂，获取IWXAPI实例
                IWXAPI miniapi = WXAPIFactory.createWXAPI(getContext(), "WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINI_PROGRAM_ID"; // 填应用原始ID
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版:0，测试版:1，体验版:2

                // Hands the request to WeChat, which opens the mini program's release build.
                miniapi.sendReq(req);

                break;
            case R.id.fragment_found_rl_xbd: // 打开网页
                // The page title and address travel as the "title" and "url" extras.
                Intent intent = new Intent(getContext(), WebUrlActivity.class);
                intent.putExtra("title", "青禾惠");
                intent.putExtra("url", "https://station.example/h5newhd/");
                startActivity(intent);
                break;
            case R.id.fragment_found_rl_points: // 积分入口
                Intent intent2 = new Intent(getHostActivity(), PointsSignInActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public FoundFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built through the public constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        // Registering makes EventBus deliver the most recent sticky ValueHolder to getFindBanner
        // straight away, so banner data posted before this fragment existed still reaches it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_found, null, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so each visible period is reported under the class's
        // simple name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新页面
        refreshUserInfo();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // fetchUserInfo lives on BaseActivity, so points are refreshed only when the host is one.
        if (getHostActivity() != null && getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).fetchUserInfo(new ResultCallback() {
                @Override
                public void onResult(ResultCallback.ResultStatus status, Object bean, String error) {
                    // Only SUCCESS updates the label; any other status leaves the old text in
                    // place.
                    if (ResultCallback.ResultStatus.SUCCESS == status) {
                        refreshPoints(FoundFragment.this);
                    }
                }
            });
        }
    }

    private void updatePoints() {
        // Reads the first stored UserInfoLitepal row; a score of 120 shows as "120 积分". With no
        // stored row, the label is left unchanged.
        UserInfoLitepal info = LitePal.findFirst(UserInfoLitepal.class);

        if (info != null) {
            tvPoints.setText(info.score + " 积分");
        }
    }


    /**
     * Runs on the main thread, so the banner views can be touched directly; being sticky, it also
     * receives the last event posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFindBanner(ValueHolder holder) {
        if (holder != null) {
            Object value = holder.getValue();
            if (value != null) {
                // Any non-null value reaching here must be a BannerInfoBean, or the cast throws
                // ClassCastException.
                BannerInfoBean bannerInfoBean = (BannerInfoBean) value;
                bannerList = bannerInfoBean.getFind();

                imageUrls.clear(); // 清空旧数据
                // With three find entries, three addresses are collected and the carousel is
                // rebuilt; with none, the carousel is hidden.
                for (int i = 0; i < bannerList.size(); i++) {
                    imageUrls.add(bannerList.get(i).getImg());
                }
                if (imageUrls.size() > 0) {
                    setupBanner();
                } else {
                    found_banner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called again for each non-empty event, reconfiguring and restarting the same Banner with the
     * refreshed imageUrls.
     */
    private void setupBanner() {
        found_banner.setVisibility(View.VISIBLE);
        found_banner.setBannerStyle(1);
        found_banner.setImageLoader(new GlideImageLoader());
        found_banner.setImages(imageUrls);
        // Selects the DepthPage page-change animation.
        found_banner.setBannerAnimation(Transformer.DepthPage);//设置指示器位置
        // Turns on automatic cycling between pages.
        found_banner.isAutoPlay(true);//设置是否允许手动滑动轮播图
        // Waits 3500 ms on each page before advancing.
        found_banner.setDelayTime(3500);//设置轮播间隔时间
        found_banner.setIndicatorGravity(6);
        found_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens FastUrlActivity only for the entry titled "发现2"; every other entry does
                // nothing. For a three-item list, positions 0 to 2 are checked, and any position
                // outside that range is ignored rather than indexed.
                if (getBannerList(FoundFragment.this) != null && !getBannerList(FoundFragment.this).isEmpty()
                        && position >= 0 && getBannerList(FoundFragment.this).size() > position
                        && "发现2".equals(((BannerInfoBean.FindDTO) getBannerList(FoundFragment.this).get(position)).getTitle())) {

                    Intent intent = new Intent(FoundFragment.this.getHostActivity(), FastUrlActivity.class);
                    intent.putExtra("url", "https://station.example/h5newhd/");
                    FoundFragment.this.getHostActivity().startActivity(intent);
                }
            }
        });
        // Called last so every setting above is in place before the carousel starts showing pages.
        found_banner.start();
    }

    /**
     * Static entry point used by the fetchUserInfo callback to reach updatePoints on this
     * instance.
     */
    public static void refreshPoints(FoundFragment foundFragment) {
        foundFragment.updatePoints();
    }

    @Override
    public void hideLoading() {
        // Asks HttpRequest to remove its cache entry for "score/sign".
        HttpRequest.removeCache("score/sign");
    }

    @Override
    public void initListeners() {
    }
}
