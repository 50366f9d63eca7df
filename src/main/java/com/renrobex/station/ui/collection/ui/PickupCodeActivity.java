/*
 * Shows a station's pickup-code service status in four rows and lets an account open each
 * service's result screen or switch the service on. Every onResume starts the info requests. Each
 * callback stores the parsed InfoBean in a field, then rewrites that row's status text and colour
 * from the is_open and is_examine flags. onViewClicked reads those stored fields and the locally
 * persisted settings row: with no info it opens an agreement page, for an account type other than
 * 1 it shows an error, and otherwise it opens a result screen or, for three of the rows, posts a
 * status change whose success callback reloads that row's info. The fields are filled by callbacks
 * and start as null, so a tap before a response arrives acts on whatever the previous load left.
 */
package com.renrobex.station.ui.collection.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpCollectionInfoResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.widget.image.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DensityUtils;
import app.util.StringUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;

import org.litepal.LitePal;

/**
 * The status loads run from onResume, not once at creation, so each return to the foreground (for
 * example, back from a result screen or agreement page) starts them again.
 */
public class PickupCodeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Row whose tap branch in onViewClicked needs both cainiaoInfo and cainiaoCollectionInfo.
     */
    @BindView(R.id.rl_pickup_code)
    public RelativeLayout rlPickupCode;
    /**
     * Tap branch reads only jdInfo, which serves both as the null check and as the source of
     * is_open.
     */
    @BindView(R.id.rl_jd_pickup_code)
    public RelativeLayout rlJDPickupCode;
    /**
     * Hidden or shown by loadCainiaoCollectionInfo from the open_pdd flag, not by the pdd loads
     * themselves.
     */
    @BindView(R.id.rl_pdd_pickup_code)
    public RelativeLayout rlPddPickupCode;
    /**
     * Unlike the first row and the pdd row, this row has no separate collection request; its tap
     * reads only kuaishouInfo.
     */
    @BindView(R.id.rl_kuaishou_pickup_code)
    public RelativeLayout rlKuaishouPickupCode;
    /**
     * Every write to this view in the class sets it GONE, whichever load's callback runs.
     */
    @BindView(R.id.tv_station_info)
    public TextView tvStationInfo;
    @BindView(R.id.iv_express_logo)
    public ImageView ivExpressLogo;
    @BindView(R.id.tv_express_name)
    public TextView tvExpressName;
    /**
     * Status label for the first row, written by loadCainiaoCollectionInfo rather than by
     * loadCainiaoInfo.
     */
    @BindView(R.id.tv_express_status)
    public TextView tvExpressStatus;
    @BindView(R.id.tv_express_status2)
    public TextView tvExpressStatus2;
    @BindView(R.id.iv_express_logo2)
    public ImageView ivExpressLogo2;
    @BindView(R.id.iv_pdd_express_logo)
    public ImageView ivPddExpressLogo;
    @BindView(R.id.tv_pdd_express_name)
    public TextView tvPddExpressName;
    /**
     * Written by loadPddCollectionInfo, which onResume does not start directly; it runs after
     * loadPddInfo succeeds or after changePddStatus succeeds.
     */
    @BindView(R.id.tv_pdd_express_status)
    public TextView tvPddExpressStatus;
    @BindView(R.id.tv_kuaishou_express_status)
    public TextView tvKuaishouExpressStatus;
    /**
     * Like tvKuaishouExpressStatus, set from a single info response using the same is_open and
     * is_examine mapping.
     */
    @BindView(R.id.tv_jd_express_status)
    public TextView tvJDExpressStatus;
    /**
     * Hidden by loadCainiaoInfo; taps on the text inside still reach onViewClicked through
     * tv_look_protocol.
     */
    @BindView(R.id.ll_look_protocol)
    public LinearLayout ll_look_protocol;
    @BindView(R.id.tv_look_protocol)
    public TextView tvLockProtocol;
    /**
     * Hidden by loadPddInfo in every branch of its success callback.
     */
    @BindView(R.id.ll_lock_protocol_pdd)
    public LinearLayout llLockProtocolPdd;
    @BindView(R.id.tv_lock_protocol_pdd)
    public TextView tvLockProtocolPdd;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    //轮播图片
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_Collection_instructions)
    public ImageView ivCollectionInstructions;
    /**
     * Opens a help page through FastUrlActivity without any type extra, unlike the other
     * FastUrlActivity launches here.
     */
    @BindView(R.id.rl_Collection)
    public RelativeLayout rlCollection;

    /**
     * Set by loadCainiaoInfo and cleared only when that response has no data; while null, a tap on
     * the first row opens the agreement page instead of the status flow.
     */
    private HttpCollectionInfoResult.InfoBean cainiaoInfo;
    /**
     * Set by loadCainiaoCollectionInfo; its is_open chooses between CollectionResult2Activity and
     * changeCainiaoStatus, and while it is null a main account's tap on the first row does
     * nothing.
     */
    private HttpCollectionInfoResult.InfoBean cainiaoCollectionInfo;
    /**
     * Both checks of the kuaishou tap come from this one object: null opens the agreement page,
     * and is_open "1" opens the common result screen.
     */
    private HttpCollectionInfoResult.InfoBean kuaishouInfo;
    /**
     * Same role as kuaishouInfo for the jd row, except that an is_open other than "1" triggers
     * changeJdStatus.
     */
    private HttpCollectionInfoResult.InfoBean jdInfo;
    /**
     * Set by loadPddInfo; like cainiaoInfo, it only decides whether the pdd tap shows the
     * agreement page or continues to the status checks.
     */
    private HttpCollectionInfoResult.InfoBean pddInfo;
    /**
     * Filled by loadPddCollectionInfo; its is_open picks CollectionResultPddActivity or
     * changePddStatus.
     */
    private HttpCollectionInfoResult.InfoBean pddCollectionInfo;
    /**
     * Persisted settings row loaded in initListener; onViewClicked reads getAccountType from it,
     * and only type 1 may open or change a service.
     */
    private SettingLitepal settingLitepal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_code;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // LitePal.findFirst returns the first stored SettingLitepal row, or null when the table is
        // empty.
        settingLitepal = LitePal.findFirst(SettingLitepal.class);
        // Makes sure a persisted row exists: an empty table gets a new default row saved, and a
        // returned object that isSaved reports as not persisted is saved; a row already persisted
        // is left untouched.
        if (settingLitepal == null || !settingLitepal.isSaved()) {
            if (settingLitepal == null) {
                settingLitepal = new SettingLitepal();
            }
            settingLitepal.save();
        }
    }

    @Override
    public void initView() {
        // Banner pages are local drawable and mipmap resource ids; GlideImageLoader receives each
        // Integer as the path to load.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.ic_pickup_code_img);
        images.add(R.mipmap.icon_pdd);
        initBanner(images);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from the inflated layout and attaches
        // onViewClicked to the ids listed in its @OnClick annotation.
        ButterKnife.bind(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event (repeat count 0) is consumed; repeats from a held key fall
        // through to the default handling. The result is RESULT_OK, the same as tapping iv_back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Five requests start on each resume and nothing here orders their callbacks. Three of
        // them open a progress dialog, and loadPddCollectionInfo is chained from loadPddInfo's
        // success instead of being started here.
        loadCainiaoInfo();
        // 菜鸟
        loadCainiaoCollectionInfo();
        // 拼多多
        loadPddInfo();
        // 快手
        loadKuaishouInfo();
        // 京东
        loadJdInfo();
    }


    /**
     * One handler serves every tappable id. The four pickup rows check in the same order: first a
     * missing info object, then the account type, then is_open.
     */
    @OnClick({R.id.rl_pickup_code, R.id.rl_jd_pickup_code, R.id.iv_back,R.id.rl_pdd_pickup_code
    ,R.id.ll_lock_protocol_pdd,R.id.iv_video, R.id.tv_look_protocol, R.id.rl_Collection, R.id.rl_kuaishou_pickup_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            // Worked case: cainiaoInfo is set, account type is 1 and cainiaoCollectionInfo.is_open
            // is "0", so changeCainiaoStatus runs. Its success reloads both first-row fields, so
            // if the server now reports is_open "1", the next tap opens CollectionResult2Activity.
            case R.id.rl_pickup_code:
                // Null until loadCainiaoInfo succeeds with data, so a tap before that response
                // opens the agreement page with type 0.
                if (cainiaoInfo == null) {
                    Intent intent = new Intent(this, FastUrlActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("url", "https://parcel-hub.example/Public/help/cainiao_coll_agree.html");
                    startActivity(intent);
                } else {
                    if (settingLitepal.getAccountType() == 1) {
                        // When the collection response has not arrived or carried no info, the tap
                        // is ignored without any message.
                        if (cainiaoCollectionInfo != null) {
                            if (cainiaoCollectionInfo.getIs_open().equals("1")) {
                                Intent intentSingle1 = new Intent(PickupCodeActivity.this, CollectionResult2Activity.class);
                                startActivity(intentSingle1);
                            } else {
                                changeCainiaoStatus();
                            }
                        }
                    } else {
                        // Accounts of any type other than 1 get the sub-account permission error
                        // instead of the flow.
                        showError("子账号无权进行此操作！");
                    }
                }

                break;
            case R.id.iv_video:
                // Opens the operation guide video page in WebUrlActivity with a fixed title and
                // page address.
                Intent intentWeb = new Intent(this, WebUrlActivity.class);
                intentWeb.putExtra("title","取件码回传操作说明");
                intentWeb.putExtra("url",String.format("https://parcel-hub.example/Public/vues/video-guide/detial.html?id=11",3));
                startActivity(intentWeb);
                break;
            case R.id.tv_look_protocol:
                // Same agreement page as the first row's null case, but launched with type 1.
                Intent intent = new Intent(this, FastUrlActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", "https://parcel-hub.example/Public/help/cainiao_coll_agree.html");
                startActivity(intent);
                break;
            case R.id.rl_pdd_pickup_code:
                // Mirrors the first row: pddInfo decides only between the agreement page and the
                // status flow, and pddCollectionInfo supplies is_open.
                if (pddInfo == null) {
                    Intent intentSingle6 = new Intent(PickupCodeActivity.this, FastUrlActivity.class);
                    intentSingle6.putExtra("type", 5);
                    intentSingle6.putExtra("url", "https://parcel-hub.example/Public/help/pdd_coll_agree.html");
                    startActivity(intentSingle6);
                } else {
                    if (settingLitepal.getAccountType() == 1) {
                        if (pddCollectionInfo != null) {
                            // is_open "1" opens CollectionResultPddActivity; any other value posts
                            // changePddStatus, which reloads both pdd fields on success.
                            if (pddCollectionInfo.getIs_open().equals("1")) {
                                Intent intentSingle6 = new Intent(PickupCodeActivity.this, CollectionResultPddActivity.class);
                                startActivity(intentSingle6);
                            } else {
                                changePddStatus();
                            }

                        }
                    } else {
                        showError("子账号无权进行此操作！");
                    }
                }
                break;
            case R.id.ll_lock_protocol_pdd:
                // Agreement page for the pdd row, launched with type 2 rather than the 5 used when
                // pddInfo is null.
                Intent intentPddProtocol = new Intent(this, FastUrlActivity.class);
                intentPddProtocol.putExtra("type", 2);
                intentPddProtocol.putExtra("url", "https://parcel-hub.example/Public/help/pdd_coll_agree.html");
                startActivity(intentPddProtocol);
                break;
            case R.id.rl_Collection:
                Intent intent2 = new Intent(this, FastUrlActivity.class);
                intent2.putExtra("url", "https://parcel-hub.example/Public/help/cainiao_collection.html");
                startActivity(intent2);
                break;
            case R.id.rl_kuaishou_pickup_code:
                // Both checks read kuaishouInfo itself; when is_open is anything other than "1", a
                // main account's tap does nothing.
                if (kuaishouInfo == null) {
                    Intent intentSingle3 = new Intent(PickupCodeActivity.this, FastUrlActivity.class);
                    intentSingle3.putExtra("type", 6);
                    intentSingle3.putExtra("url", "https://parcel-hub.example/Public/help/kuaishou_coll_agree.html");
                    startActivity(intentSingle3);
                } else {
                    if (settingLitepal.getAccountType() == 1) {
                        if (kuaishouInfo.getIs_open().equals("1")) {
                            Intent intentSingle3 = new Intent(PickupCodeActivity.this, CollectionResultCommonActivity.class);
                            // The INTENT_KEY_EDIT_TYPE extra, 10 here and 11 for the jd row, lets
                            // the shared CollectionResultCommonActivity tell the two rows apart.
                            intentSingle3.putExtra("INTENT_KEY_EDIT_TYPE", 10);
                            startActivity(intentSingle3);
                        }
                    } else {
                        showError("子账号无权进行此操作！");
                    }
                }
                break;
            case R.id.rl_jd_pickup_code:

                // jdInfo drives every branch here; an is_open other than "1" posts changeJdStatus,
                // which on success reloads jdInfo only.
                if (jdInfo == null) {
                    Intent intentSingle4 = new Intent(PickupCodeActivity.this, FastUrlActivity.class);
                    intentSingle4.putExtra("type", 7);
                    intentSingle4.putExtra("url", "https://parcel-hub.example/Public/help/jd_coll_agree.html");
                    startActivity(intentSingle4);
                } else {
                    if (settingLitepal.getAccountType() == 1) {
                        if (jdInfo.getIs_open().equals("1")) {
                            Intent intentSingle4 = new Intent(PickupCodeActivity.this, CollectionResultCommonActivity.class);
                            intentSingle4.putExtra("INTENT_KEY_EDIT_TYPE", 11);
                            startActivity(intentSingle4);
                        } else {
                            changeJdStatus();
                        }
                    } else {
                        showError("子账号无权进行此操作！");
                    }
                }
                break;
        }
    }

    /**
     * Inner class with a private constructor, so only code in this activity creates it, and each
     * instance holds a reference to the enclosing activity.
     */
    public class GlideImageLoader extends ImageLoader {
        private GlideImageLoader() {
        }

        /**
         * Glide loads the Integer resource ids passed in initBanner, as well as other path types,
         * into the page view created below.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //加载图片
            com.bumptech.glide.Glide.with(context).load(path).into(imageView);
        }

        //圆角图片
        @Override
        public ImageView createImageView(Context context) {
            RoundedImageView imageView = new RoundedImageView(context);
            // Each banner page gets a rounded rectangle with a 5 dp radius, converted to pixels
            // for the current screen density; setOval(false) keeps it from becoming an ellipse.
            imageView.setCornerRadius(DensityUtils.dip2px(context, 5.0F));
            imageView.setOval(false);
            return imageView;
        }
    }

    //初始化轮播图
    private void initBanner(List<Integer> images) {
        // start() runs last, after the loader, the image list and every display setting are in
        // place.
        banner.setVisibility(View.VISIBLE);
        // Style 1 here and gravity 6 below are passed to the library as raw integers.
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(com.youth.banner.Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Auto-play moves to the next page every 3500 milliseconds.
        banner.setDelayTime(3500);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    //菜鸟的取件码
    private void loadCainiaoInfo() {
        // The cache key matches the request id set below; each loader pairs the two the same way,
        // so changing a path means changing both strings.
        HttpRequest.removeCache("collection/collectionInfo");
        // convertData turns the raw response string into the HttpCollectionInfoResult type this
        // callback is parameterised with.
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public HttpCollectionInfoResult convertData(String data) {
                // An empty body returns null without parsing. Lenient mode lets Gson accept
                // slightly malformed JSON, such as unquoted names.
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                // When data exists but info is null, cainiaoInfo keeps its previous value; only a
                // null result or null data clears it.
                if (result != null && result.getData() != null) {
                    if (result.getData().getInfo() != null) {
                        cainiaoInfo = result.getData().getInfo();

                        // Both branches hide the station text and the protocol link, so the screen
                        // ends up the same whether or not info is present.
                        if (cainiaoInfo == null) {
                            tvStationInfo.setVisibility(View.GONE);
                            ll_look_protocol.setVisibility(View.GONE);
                        } else {
                            tvStationInfo.setVisibility(View.GONE);
                            ll_look_protocol.setVisibility(View.GONE);
                        }
                    }
                } else {
                    cainiaoInfo = null;
                    tvStationInfo.setVisibility(View.GONE);
                    ll_look_protocol.setVisibility(View.GONE);
                }
            }

            // A failure leaves cainiaoInfo and the views as they were and shows nothing to the
            // user.
            @Override
            public void onFailed(int errorNo, String strMsg) {
            }

            @Override
            public void onRequestCancelled() {
            }
        };
        Map<String, Object> map = new HashMap<>();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // Posts an empty parameter map and passes this activity as the lifecycle provider.
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/cainiaoInfo")
                .addParams(map)
                .post()
                .setRequestId("collection/cainiaoInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    //拼多多的取件码
    private void loadPddInfo() {
        // Same parse and reset rules as loadCainiaoInfo, applied to pddInfo and the pdd protocol
        // link.
        HttpRequest.removeCache("collection/pddInfo");
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public HttpCollectionInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {
                // The collection request is chained before the result is checked, so it runs after
                // every successful pdd info response, even one without data, but not after a
                // failed or cancelled one.
                loadPddCollectionInfo();
                if (result != null && result.getData() != null) {
                    if (result.getData().getInfo() != null) {
                        pddInfo = result.getData().getInfo();
                        if (pddInfo == null) {
                            tvStationInfo.setVisibility(View.GONE);
                            llLockProtocolPdd.setVisibility(View.GONE);
                        } else {
                            tvStationInfo.setVisibility(View.GONE);
                            llLockProtocolPdd.setVisibility(View.GONE);
                        }
                    } else {
                        tvStationInfo.setVisibility(View.GONE);
                        llLockProtocolPdd.setVisibility(View.GONE);
                    }
                } else {
                    // Clearing pddInfo sends the next pdd tap to the agreement page.
                    pddInfo = null;
                    tvStationInfo.setVisibility(View.GONE);
                    llLockProtocolPdd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
            }

            @Override
            public void onRequestCancelled() {
            }
        };
        Map<String, Object> map = new HashMap<>();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/pddInfo")
                .addParams(map)
                .post()
                .setRequestId("collection/pddInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    //快手
    private void loadKuaishouInfo() {
        HttpRequest.removeCache("collection/kuaishouInfo");
        // Opens a progress dialog that each callback path below dismisses, including a success
        // with no data, a failure and a cancel.
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public HttpCollectionInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {

                if (result != null && result.getData() != null) {
                    dismissProgress();
                    if (result.getData().getInfo() != null) {
                        kuaishouInfo = result.getData().getInfo();
                        // Worked mapping: is_open "0" gives the activation prompt in
                        // colorPrimaryDark. Otherwise, is_examine "0" shows "not passed" in red,
                        // "1" shows "activated" in green and "2" shows "under review" in orange.
                        // Any other is_examine value leaves the previous label and colour in
                        // place.
                        if (kuaishouInfo.getIs_open().equals("0")) {
                            tvKuaishouExpressStatus.setText("去开通");
                            tvKuaishouExpressStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        } else {
                            String is_examine = kuaishouInfo.getIs_examine();
                            if (is_examine.equals("0")) {
                                tvKuaishouExpressStatus.setText("未通过");
                                tvKuaishouExpressStatus.setTextColor(getResources().getColor(R.color.red));
                            } else if (is_examine.equals("1")) {
                                tvKuaishouExpressStatus.setText("已开通");
                                tvKuaishouExpressStatus.setTextColor(getResources().getColor(R.color.theme_color_green));
                            } else if (is_examine.equals("2")) {
                                tvKuaishouExpressStatus.setText("审核中");
                                tvKuaishouExpressStatus.setTextColor(getResources().getColor(R.color.bg_orange));
                            }
                        }
                    }
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }
        };
        Map<String, Object> map = new HashMap<>();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/kuaishouInfo")
                .post()
                .setRequestId("collection/kuaishouInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    //京东取件码
    private void loadJdInfo() {
        // Same request, dialog and status mapping as loadKuaishouInfo, applied to jdInfo and
        // tvJDExpressStatus.
        HttpRequest.removeCache("collection/jdInfo");
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public HttpCollectionInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {

                if (result != null && result.getData() != null) {
                    dismissProgress();
                    if (result.getData().getInfo() != null) {
                        jdInfo = result.getData().getInfo();
                        if (jdInfo.getIs_open().equals("0")) {
                            tvJDExpressStatus.setText("去开通");
                            tvJDExpressStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        } else {
                            String is_examine = jdInfo.getIs_examine();
                            if (is_examine.equals("0")) {
                                tvJDExpressStatus.setText("未通过");
                                tvJDExpressStatus.setTextColor(getResources().getColor(R.color.red));
                            } else if (is_examine.equals("1")) {
                                tvJDExpressStatus.setText("已开通");
                                tvJDExpressStatus.setTextColor(getResources().getColor(R.color.theme_color_green));
                            } else if (is_examine.equals("2")) {
                                tvJDExpressStatus.setText("审核中");
                                tvJDExpressStatus.setTextColor(getResources().getColor(R.color.bg_orange));
                            }
                        }
                    }
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }
        };
        Map<String, Object> map = new HashMap<>();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/jdInfo")
                .post()
                .setRequestId("collection/jdInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    //拼多多
    private void loadPddCollectionInfo() {
        // Called from loadPddInfo's success and from changePddStatus. It opens no dialog of its
        // own, yet calls dismissProgress on every path except a response whose data has no info.
        HttpRequest.removeCache("collection/pddCollectionInfo");
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public HttpCollectionInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {

                if (result != null && result.getData() != null) {
                    if (result.getData().getInfo() != null) {
                        dismissProgress();
                        pddCollectionInfo = result.getData().getInfo();

                        tvStationInfo.setVisibility(View.GONE);
                        // Same label mapping as loadKuaishouInfo, written to tvPddExpressStatus.
                        if (pddCollectionInfo.getIs_open().equals("0")) {
                            tvPddExpressStatus.setText("去开通");
                            tvPddExpressStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        } else {
                            // In this branch, is_examine is read from pddCollectionInfo, the same
                            // object is_open comes from.
                            String is_examine = pddCollectionInfo.getIs_examine();
                            if (is_examine.equals("0")) {
                                tvPddExpressStatus.setText("未通过");
                                tvPddExpressStatus.setTextColor(getResources().getColor(R.color.red));
                            } else if (is_examine.equals("1")) {
                                tvPddExpressStatus.setText("已开通");
                                tvPddExpressStatus.setTextColor(getResources().getColor(R.color.theme_color_green));
                            } else if (is_examine.equals("2")) {
                                tvPddExpressStatus.setText("审核中");
                                tvPddExpressStatus.setTextColor(getResources().getColor(R.color.bg_orange));
                            }
                        }
                    }
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }
        };
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/pddCollectionInfo")
                .post()
                .setRequestId("collection/pddCollectionInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    //菜鸟
    private void loadCainiaoCollectionInfo() {
        HttpRequest.removeCache("collection/cainiaoCollectionInfo");
        // The dialog covers one response that sets both the pdd row's visibility and the first
        // row's status label.
        showDialog2("获取中...", false, true);
        ResultCallback2<HttpCollectionInfoResult> callback = new ResultCallback2<HttpCollectionInfoResult>(this) {
            @Override
            public HttpCollectionInfoResult convertData(String data) {
                if (!StringUtils.isEmpty(data)) {
                    Type type = new TypeToken<HttpCollectionInfoResult>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(data, type);
                }
                return null;
            }

            @Override
            public void onSucceeded(HttpResult<HttpCollectionInfoResult> result) {

                if (result != null && result.getData() != null) {
                    dismissProgress();
                    if (result.getData().getInfo() != null) {
                        cainiaoCollectionInfo = result.getData().getInfo();
                        // open_pdd "0" hides the whole pdd row and any other value shows it, so
                        // this response decides whether the pdd row can be tapped at all.
                        if (cainiaoCollectionInfo.getOpen_pdd().equals("0")) {
                            rlPddPickupCode.setVisibility(View.GONE);
                        } else {
                            rlPddPickupCode.setVisibility(View.VISIBLE);
                        }

                        // Same is_open and is_examine mapping as the other loads, written to
                        // tvExpressStatus.
                        if (cainiaoCollectionInfo.getIs_open().equals("0")) {
                            tvExpressStatus.setText("去开通");
                            tvExpressStatus.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        } else {
                            tvStationInfo.setVisibility(View.GONE);
                            String is_examine = cainiaoCollectionInfo.getIs_examine();
                            if (is_examine.equals("0")) {
                                tvExpressStatus.setText("未通过");
                                tvExpressStatus.setTextColor(getResources().getColor(R.color.red));
                            } else if (is_examine.equals("1")) {
                                tvExpressStatus.setText("已开通");
                                tvExpressStatus.setTextColor(getResources().getColor(R.color.theme_color_green));
                            } else if (is_examine.equals("2")) {
                                tvExpressStatus.setText("审核中");
                                tvExpressStatus.setTextColor(getResources().getColor(R.color.bg_orange));
                            }
                        }
                    }
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
            }
        };
        Map<String, Object> map = new HashMap<>();
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/cainiaoCollectionInfo")
                .post()
                .setRequestId("collection/cainiaoCollectionInfo")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Called from the first row's tap when is_open is not "1"; posts a status change with type 1
     * behind a "modifying" dialog.
     */
    public void changeCainiaoStatus() {
        HttpRequest.removeCache("collection/cainiaoChangeStatus");
        showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // A non-null result that reports success shows the server message, or a default
                // success text when that is empty. It then reloads both first-row fields so the
                // label and the next tap reflect the new state.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    loadCainiaoCollectionInfo();
                    loadCainiaoInfo();
                } else {
                    // Falls back to a generic failure text when the result is null or carries no
                    // message.
                    showError(result != null ? StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage() : "修改失败");
                }
            }

            // Failures show strMsg when present, otherwise the same generic failure text.
            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
                if (StringUtils.isEmpty(strMsg)) {
                    showError("修改失败");
                } else {
                    showError(strMsg);
                }
            }

            // Cancelling still closes the dialog and tells the user the change was cancelled.
            @Override
            public void onRequestCancelled() {
                dismissProgress();
                showError("已取消修改");
            }
        };

        Map<String, Object> map = new HashMap<>();
        // type is fixed at 1 in all three status-change requests.
        map.put("type", 1);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/cainiaoChangeStatus")
                .addParams(map)
                .post()
                .setRequestId("collection/cainiaoChangeStatus")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Same flow as changeCainiaoStatus for the jd row; success reloads only jdInfo, because that
     * one object feeds both the label and the tap checks.
     */
    private void changeJdStatus() {
        HttpRequest.removeCache("collection/jdChangeStatus");
        showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    loadJdInfo();
                } else {
                    showError(result != null ? StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage() : "修改失败");
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
                if (StringUtils.isEmpty(strMsg)) {
                    showError("修改失败");
                } else {
                    showError(strMsg);
                }
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
                showError("已取消修改");
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/jdChangeStatus")
                .addParams(map)
                .post()
                .setRequestId("collection/jdChangeStatus")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

    /**
     * Same flow for the pdd row; success reloads pddInfo and pddCollectionInfo, so the label and
     * both tap checks are refreshed.
     */
    private void changePddStatus() {
        HttpRequest.removeCache("collection/pddChangeStatus");
        showDialog2("修改中...", false, false);
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "状态修改成功" : result.getMessage());
                    loadPddInfo();
                    loadPddCollectionInfo();
                } else {
                    showError(result != null ? StringUtils.isEmpty(result.getMessage()) ? "修改失败" : result.getMessage() : "修改失败");
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissProgress();
                if (StringUtils.isEmpty(strMsg)) {
                    showError("修改失败");
                } else {
                    showError(strMsg);
                }
            }

            @Override
            public void onRequestCancelled() {
                dismissProgress();
                showError("已取消修改");
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl("https://parcel-hub.example/api/mobile/")
                .setPath("collection/pddChangeStatus")
                .addParams(map)
                .post()
                .setRequestId("collection/pddChangeStatus")
                .setLifecycleProvider(this)
                .build()
                .execute(callback);
    }

}
