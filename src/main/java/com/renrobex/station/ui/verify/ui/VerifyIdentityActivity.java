/*
 * Lets the user supply three identity-card pictures (avatar side, emblem side and a holding photo)
 * and submit them as one multipart upload. initData reads an earlier verification record from the
 * launching Intent, shows any stored pictures and the review state, and sets noPicsUploaded when
 * no stored picture exists. Taps on the pictures start the camera or the album. onActivityResult
 * routes each returned file by request code through persistImage, whose callback lands in setIdPic
 * or setHoldingPic; these store the path and show the picture after a short delay.
 * validateAndSubmit checks the three path fields and submitAuth sends them; the verify working
 * directory is cleared in onDestroy.
 */
package com.renrobex.station.ui.verify.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpVerifyInfoResult;

import java.io.File;
import java.util.List;

import app.async.MainExecutor;
import app.core.main.feature.verify.callback.IdBackPermissionListener;
import app.core.main.feature.verify.callback.IdFrontPermissionListener;
import app.verify.util.ImageLoader2;
import app.verify.util.VerifyImageUtils;
import com.blankj.utilcode.util.FileUtils;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.LayoutOffsetUtils;
import app.permission.PermissionDeniedToast;
import app.permission.PermissionResultListener;
import app.util.CameraUtils2;
import app.util.StringUtils;

import com.blankj.utilcode.util.UriUtils;

import okhttp3.MultipartBody;

public class VerifyIdentityActivity extends BaseActivity {


    @BindView(R.id.iv_id_back)
    public ImageView ivIdBack;
    @BindView(R.id.iv_id_front)
    public ImageView ivIdFront;
    @BindView(R.id.iv_id_holding)
    public ImageView ivIdHolding;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    /**
     * Earlier verification record passed in by the caller. When it is null, or has no realName,
     * every picture counts as required.
     */
    private HttpVerifyInfoResult verifyInfo;
    //头像面
    private String avatarPicPath;
    //国徽面
    private String nationPicPath;
    //手持图
    private String holdingPicPath;
    private String userName;
    private String idNumber;
    //没有图片,不判断的情况
    private boolean noPicsUploaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_identity;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initView() {

    }

    /**
     * 显示身份证头像面图片
     */
    private void showIdBackPic(HttpVerifyInfoResult.Identity verify) {
        //头像面
        ImageLoader2.loadRoundedImage(this, ivIdBack, verify.getIdAvatarPic(), R.drawable.bg_id_back, 0);
    }

    /**
     * 显示身份证国徽面图片
     */
    private void showIdFrontPic(HttpVerifyInfoResult.Identity verify) {
        //国徽面
        ImageLoader2.loadRoundedImage(this, ivIdFront, verify.getIdNationPic(), R.drawable.bg_id_front, 0);
    }

    /**
     * 显示手持身份证照图片
     */
    private void showIdHoldingPic(HttpVerifyInfoResult.Identity verify) {
        //手持
        ImageLoader2.loadRoundedImage(this, ivIdHolding, verify.getHoldIdPic(), R.drawable.bg_id_holding, 0);
    }

    /**
     * noPicsUploaded ends true in two cases: there is no record or realName, or the realName has
     * all three picture URLs empty. A single stored picture leaves it false, and validateAndSubmit
     * then needs only one new picture.
     */
    @Override
    public void initData() {
        //通过Activity跳转传递的参数获取Value值
        verifyInfo = (HttpVerifyInfoResult) getIntent().getSerializableExtra("INTENT_KEY_VERIFY_INFO");
        if (verifyInfo != null) {
            refreshVerifyState();
        }
        //没有图片的情况
        if (verifyInfo == null || verifyInfo.getRealName() == null) {
            noPicsUploaded = true;
        } else {


            HttpVerifyInfoResult.Identity verify = verifyInfo.getRealName();
            if (TextUtils.isEmpty(verify.getIdAvatarPic())
                    && TextUtils.isEmpty(verify.getIdNationPic())
                    && TextUtils.isEmpty(verify.getHoldIdPic())) {
                noPicsUploaded = true;
            }
        }
        setupPlaceholders();
    }

    private void setupPlaceholders() {
    }

    @Override
    public void initListener() {

    }


    /**
     * Picture taps return early while tvSubmit is disabled, so the button's enabled state set in
     * refreshVerifyState also decides whether pictures can be changed. The two ID sides ask for
     * camera and storage permission through their own listeners. The holding photo first offers a
     * choice between camera and album.
     */
    @OnClick({R.id.ll_back, R.id.iv_id_back, R.id.iv_id_front, R.id.iv_id_holding, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_id_back:
                if (!tvSubmit.isEnabled()) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new IdBackPermissionListener(this));
                break;
            case R.id.iv_id_front:
                if (!tvSubmit.isEnabled()) {
                    return;
                }
                LayoutOffsetUtils.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new IdFrontPermissionListener(this));
                break;
            case R.id.iv_id_holding:
                if (!tvSubmit.isEnabled()) {
                    return;
                }
                showPhotoChooser();
                break;
            case R.id.tv_submit:
                validateAndSubmit();
                break;
        }
    }

    /**
     * 头像面图片选择
     */
    public void onPickBackClick() {
        // Public entry point for the avatar side. It takes a camera shot under request code 166,
        // which onActivityResult maps to isFrontSide false, so the result lands in avatarPicPath.
        pickIdBack();
    }

    private void pickIdBack() {
        final boolean front = false;
        launchPicker(front);
    }

    /**
     * 国徽面图片选择
     */
    public void onPickFrontClick() {
        // Public entry point for the emblem side. It uses request code 165, which maps to
        // isFrontSide true, so the result lands in nationPicPath.
        pickIdFront();
    }

    private void pickIdFront() {
        final boolean front = true;
        launchPicker(front);
    }

    private void launchPicker(boolean front) {
        // The ID side is photographed; the shot comes back under 165 (emblem) or 166 (avatar).
        CameraUtils2.openCamera(this, front ? 165 : 166, false);
    }


    /**
     * Item 0 needs only CAMERA and returns under 164; item 1 needs only READ_EXTERNAL_STORAGE and
     * returns under 409. Both end in setHoldingPic and never reach the ID-side fields. A denial
     * only shows a toast.
     */
    private void showPhotoChooser() {
        String[] items = new String[]{"拍照", "相册"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                LayoutOffsetUtils.requestPermissions(VerifyIdentityActivity.this, new String[]{Manifest.permission.CAMERA}, new PermissionResultListener() {
                                    @Override
                                    public void onGranted() {
                                        CameraUtils2.openCamera(VerifyIdentityActivity.this, 164, false);
                                    }

                                    @Override
                                    public void onDenied(List deniedPermissions, String noAskPermission, boolean isPermanentlyReject) {
                                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, noAskPermission, isPermanentlyReject);
                                    }
                                });
                                break;
                            case 1:
                                LayoutOffsetUtils.requestPermissions(VerifyIdentityActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResultListener() {
                                    @Override
                                    public void onGranted() {
                                        CameraUtils2.openAlbum(VerifyIdentityActivity.this, 409);
                                    }

                                    @Override
                                    public void onDenied(List deniedPermissions, String noAskPermission, boolean isPermanentlyReject) {
                                        PermissionDeniedToast.showDeniedToast(this, deniedPermissions, noAskPermission, isPermanentlyReject);
                                    }
                                });
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Stored pictures are drawn 100 ms later via postDelayed on each view, and only for non-empty
     * URLs, so empty slots keep their placeholder. Status 2 shows the rejection reason, 0 and 1
     * hide it, and any other value leaves tvReason as laid out. Without a realName the button gets
     * state -1.
     */
    private void refreshVerifyState() {
        if (verifyInfo != null) {
            HttpVerifyInfoResult.Identity verify = verifyInfo.getRealName();
            if (verify != null) {
                //头像面
                if (!TextUtils.isEmpty(verify.getIdAvatarPic())) {
                    ivIdBack.postDelayed(() -> showIdBackPic(verify), 100L);
                }
                //国徽面
                if (!TextUtils.isEmpty(verify.getIdNationPic())) {
                    ivIdFront.postDelayed(() -> showIdFrontPic(verify), 100L);
                }
                //手持
                if (!TextUtils.isEmpty(verify.getHoldIdPic())) {
                    ivIdHolding.postDelayed(() -> showIdHoldingPic(verify), 100L);
                }
            }
        }
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            HttpVerifyInfoResult.Identity verify = verifyInfo.getRealName();
            VerifyImageUtils.setVerifyButtonState(verify.getExamineStatus(), tvSubmit);

            if (verify.getExamineStatus() == 0) {
                // 未提交
                tvReason.setVisibility(View.GONE);
            } else if (verify.getExamineStatus() == 1) {
                // 审核中
                tvReason.setVisibility(View.GONE);
            } else if (verify.getExamineStatus() == 2) {
                // 失败..显示失败原因
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(verify.getExamineReason());
            }
        } else {
            VerifyImageUtils.setVerifyButtonState(-1, tvSubmit);
            tvReason.setVisibility(View.GONE);
        }
    }

    /**
     * 设置手持身份证照图片
     */
    private void setHoldingPic(String imagePath) {
        // The progress dialog opened in compressAndUpload is dismissed first, so an empty result
        // still closes it. The path is stored at once, but the picture is shown EVENT_DELAY ms
        // later on the main executor.
        dismissProgress();
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        holdingPicPath = imagePath;
        MainExecutor.getInstance().postDelayed(() -> showHoldingPic(imagePath), EVENT_DELAY);
    }

    private static final long EVENT_DELAY = 100;

    /**
     * An empty path returns before any dialog opens. Otherwise the copy and the processing are
     * posted to the UI thread.
     */
    private void handleIdPic(boolean isFrontSide, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        runOnUiThread(() -> copyIdPic(imagePath, isFrontSide));
    }

    /**
     * The shot is copied to a freshly named file in the verify directory, and it is that copy, not
     * the camera's file, that goes on to persistImage.
     */
    private void copyIdPic(String imagePath, boolean isFrontSide) {
        String targetPath = VerifyImageUtils.buildImagePath(this, "verify", VerifyImageUtils.generateImageName());
        FileUtils.copy(imagePath, targetPath);
        processIdPic(isFrontSide, targetPath);
    }

    /**
     * Opens the progress dialog that setIdPic later dismisses. persistImage runs with compress
     * false and passes its output path, together with the side, to setIdPic.
     */
    private void processIdPic(boolean isFrontSide, String imagePath) {
        showDialog2("图片处理...", false, false);
        VerifyImageUtils.persistImage(this, imagePath, false, outPath -> setIdPic(isFrontSide, outPath));
    }

    /**
     * 设置头像面/国徽面图片
     *
     * @param isFrontSide true 为国徽面，false为头像面
     */
    private void setIdPic(boolean isFrontSide, String imagePath) {
        // Example: a 165 result arrives with isFrontSide true, so the path goes to nationPicPath
        // and the emblem view; a 166 result fills avatarPicPath and the avatar view.
        dismissProgress();
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        //正面是国徽面，反面是头像面
        // Front side is national emblem, back side is avatar
        if (isFrontSide) {
            nationPicPath = imagePath;
        } else {
            avatarPicPath = imagePath;
        }
        MainExecutor.getInstance().postDelayed(() -> showIdPic(isFrontSide, imagePath), EVENT_DELAY);
    }


    /**
     * When an earlier record exists, a new picture turns the button into a resubmit button and
     * hides the old rejection reason. A first-time submission keeps its label.
     */
    private void showHoldingPic(String imagePath) {
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            resetSubmitButton();
        }
        ImageLoader2.loadRoundedImage(this, ivIdHolding, imagePath, R.drawable.bg_id_holding, 0);
    }


    private void showIdPic(boolean isFrontSide, String imagePath) {
        if (verifyInfo != null && verifyInfo.getRealName() != null) {
            resetSubmitButton();
        }
        if (isFrontSide) {
            ImageLoader2.loadRoundedImage(this, ivIdFront, imagePath, R.drawable.bg_id_front, 0);
        } else {
            ImageLoader2.loadRoundedImage(this, ivIdBack, imagePath, R.drawable.bg_id_back, 0);
        }
    }

    private void resetSubmitButton() {
        tvSubmit.setText("重新提交");
        tvSubmit.setSelected(false);
        tvReason.setVisibility(View.GONE);
    }

    /**
     * Only RESULT_OK results are handled. A cancelled camera or album screen leaves every path
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 164:
                    //拍照时，返回的Uri就是内部URi
                    Uri photoUri = CameraUtils2.photoUri;
                    if (photoUri == null) {
                        return;
                    } else {
                        // Example: a photoUri path ending in /a/b.jpg gives the name b.jpg, which
                        // is looked up in the app's external Pictures directory. The file is
                        // copied into the verify directory, the original is deleted, and the copy
                        // goes on with compress false.
                        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), photoUri.getPath().substring(photoUri.getPath().lastIndexOf("/") + 1, photoUri.getPath().length()));
                        if (photoFile.exists()) {
                            String imagePath = VerifyImageUtils.copyToVerifyDir(this, photoFile);
                            photoFile.delete();
                            MainExecutor.getInstance().post(() -> uploadAlbumPic(imagePath));
                        }
                    }
                    break;
                case 165:
                case 166:
                    // 身份证正反面拍照
                    if (CameraUtils2.photoUri != null) {
                        // Same name lookup as for 164, here through File.getName; 165 means the
                        // emblem side and 166 the avatar side.
                        File sideFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(CameraUtils2.photoUri.getPath()).getName());
                        if (sideFile.exists()) {
                            handleIdPic(requestCode == 165, sideFile.getPath());
                        }
                    }
                    break;
                case 409:
                    // The album result carries a URI string; uri2File resolves it to a File, and a
                    // null File drops the pick. Album pictures are persisted with compress true.
                    if (data != null) {
                        String sourcePhotoPath = data.getDataString();
                        if (!TextUtils.isEmpty(sourcePhotoPath)) {
                            Uri sourceUri = Uri.parse(sourcePhotoPath);
                            File sourceFile = UriUtils.uri2File(sourceUri);
                            if (sourceFile != null) {
                                MainExecutor.getInstance().post(() -> uploadCapturedFile(sourceFile));
                            }
                        }
                    }
                    // Set to null after every album result, whether or not a file was found.
                    CameraUtils2.albumUri = null;
                    break;
            }
        }
    }


    private void uploadCapturedFile(File sourceFile) {
        final boolean compress = true;
        compressAndUpload(sourceFile.getPath(), compress);
    }

    private void uploadAlbumPic(final String filePath) {
        final boolean compress = false;
        compressAndUpload(filePath, compress);
    }


    /**
     * 压缩选择的图片(拍照或者相册)
     *
     * @param sourcePhotoPath 选择的图片路径
     * @param compress        是否需要压缩
     */
    public void compressAndUpload(@Nullable String sourcePhotoPath, boolean compress) {
        // Only persists and displays the holding photo through setHoldingPic; no network request
        // is made until submitAuth. An empty path returns before the dialog opens.
        if (TextUtils.isEmpty(sourcePhotoPath)) {
            return;
        }
        //显示加载进度条
        showDialog2("图片处理...", false, false);
        //保存并处理图片
        VerifyImageUtils.persistImage(this, sourcePhotoPath, compress, outPath -> setHoldingPic(outPath));

    }

    /**
     * 校验并提交
     */
    private void validateAndSubmit() {
        // With noPicsUploaded, every picture is required, checked in the order avatar, emblem,
        // holding, so only the first missing one is reported. Otherwise one new picture is enough:
        // for example, only holdingPicPath set passes and submits with the other two paths empty.
        if (noPicsUploaded && TextUtils.isEmpty(avatarPicPath)) {
            showError("请选择上传身份证头像面");
        } else if (noPicsUploaded && TextUtils.isEmpty(nationPicPath)) {
            showError("请选择上传身份证国徽面");
        } else if (noPicsUploaded && TextUtils.isEmpty(holdingPicPath)) {
            showError("请选择上传手持身份证照片");
        } else if (TextUtils.isEmpty(avatarPicPath)
                && TextUtils.isEmpty(nationPicPath)
                && TextUtils.isEmpty(holdingPicPath)) {
            showError("请选择至少上传一张新照片");
        } else {
            submitAuth(1);
        }
    }

    /**
     * 提交身份
     *
     * @param accountType 认证类型
     */
    public void submitAuth(int accountType) {
        // The cached response for this path is removed first. Only accountType 1 builds parts; any
        // other value, or a null result from buildIdentityParams, returns without sending.
        HttpRequest.removeCache("userAuth/set");
        List<MultipartBody.Part> parts = null;
        if (accountType == 1) {
            parts = VerifyImageUtils.buildIdentityParams(idNumber, userName, avatarPicPath, nationPicPath, holdingPicPath);
        }
        if (parts == null) {
            return;
        }
        // Every outcome except success leaves the screen open with the paths kept, so the user can
        // retry. Success shows the server message or a default text, reports RESULT_OK to the
        // caller and finishes.
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public void onRequestCancelled() {
                // A cancellation can arrive while the activity is finishing; in that case the
                // dialog is left alone.
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("认证失败");
                } else {
                    showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "认证成功" : result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(result == null || StringUtils.isEmpty(result.getMessage()) ? "认证失败" : result.getMessage());
                }
            }

            @Override
            public String convertData(String s) {
                return s;
            }
        };
        // The request id and the cache key removed above are the same path string.
        // setLifecycleProvider(this) ties the request to this activity's lifecycle.
        new HttpRequest.Builder()
                .setUrl("https://service.example/api/mobile/")
                .setPath("userAuth/set")
                .setParts(parts)
                .setRequestId("userAuth/set")
                .setLifecycleProvider(this)
                .build()
                .uploadParts(callback);

    }


    @Override
    public void onDestroy() {
        // Clears the verify working directory before handing off to super.onDestroy.
        VerifyImageUtils.clearVerifyDir(this);
        super.onDestroy();
    }

}
