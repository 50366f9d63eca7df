package com.renrobex.station.auth.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.base.X5WebView;

import java.io.File;
import java.util.List;

import com.blankj.utilcode.util.UriUtils;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.CameraUtils2;
import app.util.ImageUtil;
import app.verify.auth.VerifyAuth;

public class WebAuthActivity extends BaseActivity {

    /**
     * Request codes let onActivityResult tell which picker returned; image codes are in the 1000s
     * and video codes in the 2000s, and each launcher in this class passes exactly one of them.
     */
    private static final int REQUEST_IMAGE_GALLERY = 1001;
    private static final int REQUEST_IMAGE_CAMERA = 1002;
    private static final int REQUEST_VIDEO_GALLERY = 2001;
    private static final int REQUEST_VIDEO_CAMERA = 2002;
    /**
     * Set once in initView from the intent extra; when it is not an http or https address the
     * activity finishes before any web setup.
     */
    private String url;

    @BindView(R.id.x5_web)
    public X5WebView x5Web;

    /**
     * The page's pending callback for the current file input, set by showFileChooserDialog and
     * read by every delivery path. Only one chooser can be outstanding: a new chooser overwrites
     * the previous callback.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_web;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        // Rejecting other schemes means the web view is never configured or loaded for addresses
        // such as file: or javascript:; the return after finish() skips the rest of initView.
        if (!isWebUrl(url)) {
            finish();
            return;
        }
        WebSettings webSettings = x5Web.getSettings();
        // Lets page audio and video start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 启用JS
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); // 隐藏原生缩放控件

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        // File access is on for the view, but pages loaded from file URLs may not read other file
        // URLs or content from any other origin.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                if (permissionRequest != null) {
                    LayoutOffsetUtils.requestPermissions(WebAuthActivity.this, new String[]{"android.permission.CAMERA"},
                            new PermissionResultListener() {
                                @Override
                                public void onGranted() {
                                    permissionRequest.grant(permissionRequest.getResources());
                                }

                                @Override
                                public void onDenied(List<String> deniedList,
                                                     String permissionName,
                                                     boolean isForever) {
                                    PermissionDeniedToast.showDeniedToast(this, deniedList, permissionName, isForever);
                                    permissionRequest.deny();
                                }
                            });
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String message = "onShowFileChooser2>>>>" + fileChooserParams;
                // Only the first accept type picks the dialog, and later entries are ignored.
                // Returning true claims the request, so filePathCallback has to receive a value
                // later through one of the delivery paths.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    String acceptType = null;
                    if (acceptTypes != null && acceptTypes.length > 0) {
                        acceptType = acceptTypes[0];
                    }
                    showFileChooserDialog(acceptType, filePathCallback);
                }
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                String message = "openFileChooser>>>>" + acceptType;
                // The older single-Uri chooser path keeps the default behaviour; the dialog only
                // serves the Uri[] path above.
                super.openFileChooser(uploadFile, acceptType, capture);
            }
        };
        x5Web.setWebChromeClient(webChromeClient);
        x5Web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return handleUrl(url);
            }
        });
        x5Web.loadUrl(url);
    }

    /**
     * 显示文件选择对话框
     *
     * @param acceptType
     * @param filePathCallback
     */
    public void showFileChooserDialog(@Nullable String acceptType, ValueCallback<Uri[]> filePathCallback) {
        if (acceptType == null) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            return;
        }

        this.filePathCallback = filePathCallback;
        switch (acceptType) {
            case "image/*":
                new AlertDialog.Builder(this).setItems(new String[]{"拍照", "相册"},
                        (dialog, which) -> onImageChooserItemClick(acceptType, dialog, which)).setOnCancelListener(
                        dialog -> onImageChooserCancel(dialog)).show();
                break;
            case "video/*":
                new AlertDialog.Builder(this).setItems(new String[]{"拍摄", "相册"},
                        (dialog, which) -> onVideoChooserItemClick(acceptType, dialog, which)).setOnCancelListener(
                        dialog -> onVideoChooserCancel(dialog)).show();
                break;
            default:
                sendFilePathResult(null);
                break;
        }
    }

    /**
     * 打开照相机
     *
     * @param e
     */
    private void openCameraForType(String e) {
        // Image capture goes through CameraUtils2, whose static photoUri deliverCameraPhoto reads
        // later. Video capture's result arrives as intent data for deliverIntentData. Any other
        // type answers null.
        switch (e) {
            case "image/*":
                CameraUtils2.openCamera(this, REQUEST_IMAGE_CAMERA);
                break;
            case "video/*":
                VerifyAuth.startVideoCapture(this, false, REQUEST_VIDEO_CAMERA);
                break;
            default:
                sendFilePathResult(null);
                break;
        }
    }

    /**
     * 文件选择返回
     *
     * @param file
     */

    public void sendFilePathResult(@Nullable File file) {
        // Only a delivered file clears filePathCallback; the null branch leaves the field set and
        // swallows any Throwable the callback throws. With no pending callback the call does
        // nothing.
        if (filePathCallback != null) {
            if (file != null) {
                Uri[] uris = new Uri[]{Uri.fromFile(file)};
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
            } else {
                try {
                    filePathCallback.onReceiveValue(null);
                } catch (Throwable throwable) {
                    // 忽略回调异常
                }
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void goBackOrFinish() {
        // Back press and the back button share this: web history comes first, so a page two links
        // deep needs two presses before the activity finishes.
        if (x5Web.canGoBack()) {
            x5Web.goBack();
        } else {
            finish();
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    private boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("auth://goBack")) {
            finish();
        } else {
            x5Web.loadUrl(url);
        }

        return true;
    }

    /**
     * 打开相册
     *
     * @param e
     */
    public void openGalleryForType(String e) {
        // The literal is on the left of equals, so a null type reaches the else branch and answers
        // null instead of throwing.
        if ("image/*".equals(e)) {
            CameraUtils2.openAlbum(this, REQUEST_IMAGE_GALLERY);
        } else if ("video/*".equals(e)) {
            VerifyAuth.pickImageOrVideo(this, REQUEST_VIDEO_GALLERY);
        } else {
            sendFilePathResult(null);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Trace: a camera photo with RESULT_OK gives both flags false and continues even with null
        // data, because the photo is found through CameraUtils2. Gallery and video results need
        // RESULT_OK plus a data Uri. A cancelled gallery pick, for example, makes nothingChosen
        // true and the page gets null. An unknown request code with a data Uri passes here and
        // falls to default.
        boolean cameraCancelled = REQUEST_IMAGE_CAMERA == requestCode && resultCode != RESULT_OK;
        boolean nothingChosen = !(REQUEST_IMAGE_CAMERA == requestCode || (resultCode == RESULT_OK && data != null && data.getData() != null));

        if (cameraCancelled || nothingChosen) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_IMAGE_GALLERY:
            case REQUEST_VIDEO_GALLERY:
                runOnUiThread(() -> deliverFileChooserResult(resultCode, data));
                break;
            case REQUEST_IMAGE_CAMERA:
                runOnUiThread(() -> deliverCameraPhoto());
                break;
            case REQUEST_VIDEO_CAMERA:
                runOnUiThread(() -> deliverIntentData(data));
                break;
            default:
                break;
        }
    }

    private void deliverFileChooserResult(int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }

        // parseResult turns the result code and the returned intent into the Uri array the page
        // expects.
        Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        filePathCallback.onReceiveValue(result);
    }

    private void deliverCameraPhoto() {
        {//压缩
            // The capture is looked up in the app's external Pictures directory under the last
            // segment of photoUri's path; a path ending ".../IMG_1.jpg" becomes "IMG_1.jpg" there.
            // An existing file is compressed, the compressed path becomes a Uri, and photoUri is
            // reset so a later result does not reuse this capture. If the file does not exist,
            // nothing is sent and photoUri stays set.
            Uri data = CameraUtils2.photoUri;
            if (data == null) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                return;
            }
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), data.getPath().substring(
                    data.getPath().lastIndexOf("/") + 1, data.getPath().length()));
            if (file.exists()) {
                String compressedPath = ImageUtil.compressImage(file.getAbsolutePath());
                // 压缩后的文件转为Uri
                Uri uri = UriUtils.file2Uri(new File(compressedPath));

                final Uri[] result = (uri != null ? new Uri[]{uri} : null);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                }
                CameraUtils2.photoUri = null;
            }
        }

    }

    /**
     * 拍摄录制完成后返回
     *
     * @param data
     */
    private void deliverIntentData(Intent data) {
        // The single returned Uri is wrapped in a one-element array, and a null Uri sends null.
        // onActivityResult has already ruled out null data for this request code.
        final Uri result = data.getData();
        final Uri[] uris = (result != null ? new Uri[]{result} : null);
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
        }
    }

    /**
     * 选择图片
     *
     * @param e
     * @param which
     */
    private void onImageChooserItemClick(String e, DialogInterface dialog, int which) {
        // which 0 is the first dialog item, capture; any other index is the album. Capture needs
        // CAMERA and album needs READ_EXTERNAL_STORAGE. On denial a toast is shown and the page
        // gets null, so its input is not left waiting.
        if (which == 0) {
            LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"},
                    new PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            openCameraForType(e);
                        }

                        @Override
                        public void onDenied(List<String> deniedList,
                                             String permissionName,
                                             boolean isForever) {
                            PermissionDeniedToast.showDeniedToast(this, deniedList, permissionName, isForever);
                            WebAuthActivity.this.sendFilePathResult(null);
                        }
                    });
        } else {
            LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                    new PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            openGalleryForType(e);
                        }

                        @Override
                        public void onDenied(List<String> deniedList,
                                             String permissionName,
                                             boolean isForever) {
                            PermissionDeniedToast.showDeniedToast(this, deniedList, permissionName, isForever);
                            WebAuthActivity.this.sendFilePathResult(null);
                        }
                    });
        }
    }

    private void onImageChooserCancel(DialogInterface dialog) {
        // Dismissing the dialog without choosing answers the page with null.
        sendFilePathResult(null);
    }

    private void onVideoChooserItemClick(String e, DialogInterface dialog, int which) {
        if (which == 0) {
            LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.CAMERA"},
                    new PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            openCameraForType(e);
                        }

                        @Override
                        public void onDenied(List<String> deniedList,
                                             String permissionName,
                                             boolean isForever) {
                            PermissionDeniedToast.showDeniedToast(this, deniedList, permissionName, isForever);
                            WebAuthActivity.this.sendFilePathResult(null);
                        }
                    });
        } else {
            LayoutOffsetUtils.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                    new PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            openGalleryForType(e);
                        }

                        @Override
                        public void onDenied(List<String> deniedList,
                                             String permissionName,
                                             boolean isForever) {
                            PermissionDeniedToast.showDeniedToast(this, deniedList, permissionName, isForever);
                            WebAuthActivity.this.sendFilePathResult(null);
                        }
                    });
        }
    }

    private void onVideoChooserCancel(DialogInterface dialog) {
        sendFilePathResult(null);
    }


    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onDestroy() {
        // The clients are detached first so no callbacks reach this finishing activity during
        // teardown. The view leaves its parent before destroy(), and super.onDestroy() runs last.
        if (x5Web != null) {
            x5Web.setWebChromeClient(null);
            x5Web.setWebViewClient(null);
            x5Web.clearCache(true);
            x5Web.clearHistory();
            x5Web.clearFormData();
            ViewParent parent = x5Web.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(x5Web);
            }
            x5Web.stopLoading();
            x5Web.getSettings().setJavaScriptEnabled(false);
            x5Web.clearView();
            x5Web.removeAllViews();
            x5Web.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {
        // The only view bound to this handler is ll_back, through the @OnClick wiring in the
        // binding class.
        if (view.getId() == R.id.ll_back) {
            goBackOrFinish();
        }
    }
}
