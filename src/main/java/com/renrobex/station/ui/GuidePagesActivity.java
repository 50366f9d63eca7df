/*
 * First-run guide that pages through three full-screen images in a non-looping banner and asks for
 * privacy consent before the app proceeds. initListener builds the page list from GUIDE_IMAGES,
 * and initView then hands it to the banner, so initListener has to run first. When the last page
 * is selected, the start button appears and the page dots are hidden. A stored "ysxy" preference
 * decides whether the consent dialog is shown or App.onPrivacyAgreed() is called at once. Tapping
 * the button records the first open and moves to SplashActivity.
 */
package com.renrobex.station.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.util.ArrayList;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import app.dialog.AgreementDialog;
import app.util.SpHelper;
import app.util.AppSettings;
import app.core.AppConstants;

/**
 * Guide pages; asks for privacy-policy consent before continuing.
 */
public class GuidePagesActivity extends BaseActivity {

    @BindView(R.id.cb_test)
    public ConvenientBanner cbTest;
    @BindView(R.id.btn_test)
    public TextView btnTest;
    /**
     * Drawable ids in page order; null until initListener fills it, and setPages in initView needs
     * it filled.
     */
    private ArrayList<Integer> pageList;
    /**
     * Three images, so page positions run 0 to 2 and position 2 is the last page.
     */
    private static final int[] GUIDE_IMAGES = new int[]{R.drawable.icon_guide_1, R.drawable.icon_guide_2, R.drawable.icon_guide_3};

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_pages;
    }

    @Override
    public void initListener() {
        pageList = new ArrayList<>();
        for (int i : GUIDE_IMAGES) {
            pageList.add(i);
        }
    }

    @Override
    public void initView() {
        cbTest.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_page;
            }
        }, pageList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused}) // 正常-选中
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)   // 指示器位置
                .setPointViewVisible(true)
                .setCanLoop(false)
                .startTurning(1800)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The literal 2 matches the last index of the three-entry GUIDE_IMAGES;
                        // for example, swiping from page 1 to page 2 shows the button and hides
                        // the dots, and swiping back reverses both.
                        if (position == 2) {
                            if (null != btnTest) btnTest.setVisibility(View.VISIBLE);
                            if (null != cbTest) cbTest.setPointViewVisible(false);
                        } else {
                            if (null != btnTest) btnTest.setVisibility(View.GONE);
                            if (null != cbTest) cbTest.setPointViewVisible(true);
                        }
                    }
                });
        // A stored "ysxy" of true means consent was given on an earlier run, so the dialog is
        // skipped and the agreed callback runs directly.
        if (!SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).getBoolean("ysxy")) {
            showPrivacyDialog(this);
        } else {
            App.instance().onPrivacyAgreed();
        }

    }

    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // The image view is looked up once here; updateUI() only sets the page's drawable id.
            imageView = itemView.findViewById(R.id.iv_guide_page);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void updateUI(Integer data) {
            // data is the drawable id taken from pageList for this page.
            imageView.setImageResource(data);
        }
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

    @OnClick(R.id.btn_test)
    public void onViewClicked() {
        // The first-open flag is set before leaving, so it is already stored when SplashActivity
        // starts.
        AppSettings.setFirstOpen(true);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        // The fade transition is applied right after finish() to replace the default animation for
        // this switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public void hideLoading() {

    }

    private void showPrivacyDialog(Activity mActivity) {
        // A one-element array lets the anonymous listener below clear the dialog reference, which
        // a plain local variable would not allow.
        AgreementDialog[] agreementDialog = new AgreementDialog[1];
        agreementDialog[0] = new AgreementDialog(mActivity, R.style.MyDimDialog);
        agreementDialog[0].setTitleText("用户隐私保护提示");
        agreementDialog[0].setCancelText("不同意并退出");
        agreementDialog[0].setSubmitText("同意");
        agreementDialog[0].setListener(new AgreementDialog.ConfirmListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirmed) {
                if (confirmed) {
                    agreementDialog[0].dismiss();
                    agreementDialog[0] = null;
                    // Saving "ysxy" makes later launches take the direct path in initView instead
                    // of showing this dialog.
                    SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
                    App.instance().onPrivacyAgreed();
                } else {
                    // Declining ends the whole process, so the guide cannot be used without
                    // consent.
                    System.exit(0);
                }
            }
        });
        agreementDialog[0].show();
    }
}
