/*
 * Bottom sheet that sends either a web link described by a ShareBean or a bitmap to social
 * platforms through the UMeng ShareAction API. The constructor chosen fixes the mode: ShareBean
 * constructors keep ShareType.ALL, and bitmap constructors take WECHAT or WECHATANDLOCAL. onCreate
 * pins the window to the bottom at full width, then initShareViews shows and wires the platforms
 * that mode supports. A tap maps the view id to a SHARE_MEDIA. shareWeb or shareImage then runs
 * the share and relays the outcome on the UI thread to the ShareCallback set with setCallback2.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ShareBean;

import app.config.event.share.ShareDownloadEvent;
import app.share.config.ShareSettings;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享页面
 */
public class ShareBottomDialog extends Dialog implements View.OnClickListener {

    /**
     * 分享类型：WebUrl，图片，WECHAT ：只有微信支持分享
     **/
    public enum ShareType {
        ALL,
        WECHAT,
        WECHATANDLOCAL
    }

    private Activity activity;
    private Bitmap bitmap;
    private ShareBean shareBean;

    /**
     * Default mode for the ShareBean constructors, which never change it.
     */
    private ShareType shareType = ShareType.ALL;

    public ShareBottomDialog(Activity context, ShareBean shareBean) {
        super(context, R.style.dialog_bottom);
        this.activity = context;
        this.shareBean = shareBean;
    }


    /**
     * Needs an attached fragment, since both the Dialog context and the activity used later come
     * from getActivity().
     */
    public ShareBottomDialog(Fragment fragment, ShareBean shareBean) {
        super(fragment.getActivity(), R.style.dialog_bottom);
        this.activity = fragment.getActivity();
        this.shareBean = shareBean;
    }

    public ShareBottomDialog(Activity context, Bitmap bitmap, ShareType shareType) {
        super(context, R.style.dialog_bottom);
        this.activity = context;
        this.bitmap = bitmap;
        this.shareType = shareType;
    }

    public ShareBottomDialog(Fragment fragment, Bitmap bitmap, ShareType shareType) {
        super(fragment.getActivity(), R.style.dialog_bottom);
        this.activity = fragment.getActivity();
        this.bitmap = bitmap;
        this.shareType = shareType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_bottom);
        setWindowLayout();
        initShareViews();
    }

    private void setWindowLayout() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full display width combined with BOTTOM gravity makes the dialog span the lower edge of
        // the screen.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
    }

    private void initShareViews() {
        View downloadLayout = findViewById(R.id.layout_share_download);
        View qqLayout = findViewById(R.id.layout_share_qq);
        View qzoneLayout = findViewById(R.id.layout_share_qzone);
        // Each mode returns early if its required data is missing. That also skips the WeChat,
        // moments and close listeners at the end of the method, so those buttons then get no
        // listener.
        switch (shareType) {
            case ALL:
                if (null == shareBean) return;
                downloadLayout.setVisibility(View.GONE);
                qqLayout.setVisibility(View.VISIBLE);
                qzoneLayout.setVisibility(View.VISIBLE);

                // Only URL mode calls ShareSettings.setWebShareMode(true) and offers QQ, Qzone and
                // Sina. The image modes hide QQ and Qzone and leave the Sina view without a
                // listener.
                ShareSettings.setWebShareMode(true);
                qqLayout.setOnClickListener(this);
                qzoneLayout.setOnClickListener(this);
                findViewById(R.id.layout_share_sina).setOnClickListener(this);
                break;
            case WECHAT:
                if (null == bitmap) return;
                downloadLayout.setVisibility(View.GONE);
                qqLayout.setVisibility(View.GONE);
                qzoneLayout.setVisibility(View.GONE);
                break;
            case WECHATANDLOCAL:
                if (null == bitmap) return;
                downloadLayout.setVisibility(View.VISIBLE);
                qqLayout.setVisibility(View.GONE);
                qzoneLayout.setVisibility(View.GONE);
                // Only WECHATANDLOCAL shows the save option. onClick handles that tap with an
                // event, not a platform share.
                downloadLayout.setOnClickListener(this);
                break;
        }
        // These three are wired in every mode that passed its data check.
        findViewById(R.id.layout_share_wechat).setOnClickListener(this);
        findViewById(R.id.layout_share_friend).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);
    }

    /**
     * Receives the share outcome. Every relay dereferences getCallback without a null check, so
     * the callback must be set before a share finishes.
     */
    private ShareCallback callback;

    public static ShareCallback getCallback(ShareBottomDialog dialog) {
        return dialog.callback;
    }

    public void setCallback2(ShareCallback callback) {
        this.callback = callback;
    }

    public interface ShareCallback {
        void onError(String msg);

        void onSuccess(String msg);

        void onCancel2(String msg);

        void onNotify(String msg);
    }


    public void shareImage(final Activity activity, SHARE_MEDIA shareMedia) {
        // Returns without sharing or calling back when the bitmap is null or has been recycled.
        if (null == bitmap || bitmap.isRecycled()) return;
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(shareMedia)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onResult(final SHARE_MEDIA shareMedia) {
                        // Results are posted to the UI thread before any toast is shown or the
                        // callback is called.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A WeChat favourite is confirmed with a toast and never reaches
                                // the callback. Every other platform reports success through
                                // onSuccess.
                                if (shareMedia.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, " 收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    getCallback(ShareBottomDialog.this).onSuccess(" 分享成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCallback(ShareBottomDialog.this).onError(" 分享失败");
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCallback(ShareBottomDialog.this).onCancel2(" 分享取消");
                            }
                        });
                    }
                })
                .withMedia(image).share();
    }

    /**
     * thumb is an image URL. When it is null or empty, the drawable resource res is used instead;
     * onClick passes the launcher icon. title and desc are set as given.
     */
    public void shareWeb(final Activity activity, String url, String title, String desc, String thumb, int res, SHARE_MEDIA shareMedia) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(desc);//描述
        if (TextUtils.isEmpty(thumb))
            web.setThumb(new UMImage(activity, res));  //缩略图
        else
            web.setThumb(new UMImage(activity, thumb));
        // Uses the same result relay as shareImage: a favourite shows a toast, and everything else
        // goes to the callback on the UI thread.
        new ShareAction(activity).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {

                    }

                    @Override
                    public void onResult(final SHARE_MEDIA shareMedia) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (shareMedia.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(activity, " 收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    getCallback(ShareBottomDialog.this).onSuccess(" 分享成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCallback(ShareBottomDialog.this).onError(" 分享失败");
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getCallback(ShareBottomDialog.this).onCancel2(" 分享取消");
                            }
                        });
                    }
                }).share();
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped view to a platform. Close and save end the method here, so no share
        // starts.
        SHARE_MEDIA share_media = null;
        switch (view.getId()) {
            case R.id.layout_share_wechat:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.layout_share_friend:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.layout_share_qq:
                share_media = SHARE_MEDIA.QQ;
                break;
            case R.id.layout_share_sina:
                share_media = SHARE_MEDIA.SINA;
                break;
            case R.id.layout_share_qzone:
                share_media = SHARE_MEDIA.QZONE;
                break;
            case R.id.layout_logout:
                // cancel also dismisses the dialog.
                cancel();
                return;
            case R.id.layout_share_download:
                // Posted sticky so a subscriber that registers later still receives it. The dialog
                // stays open.
                EventBus.getDefault().postSticky(new ShareDownloadEvent());
                return;
        }
        // The mode, not the tapped view, decides between a link share built from the ShareBean
        // fields and an image share of the bitmap.
        switch (shareType) {
            case ALL:
                shareWeb(activity, shareBean.getArticleUrl(), shareBean.getTitle(), shareBean.getContent(), shareBean.getImgUrl(), R.mipmap.ic_launcher, share_media);
                break;
            case WECHAT:
            case WECHATANDLOCAL:
                shareImage(activity, share_media);
                break;
        }

    }
}
