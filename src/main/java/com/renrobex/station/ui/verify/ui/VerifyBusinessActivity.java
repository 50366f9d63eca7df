/*
 * Lets a station user pick, preview and upload business-verification images for five slots
 * (outside, inside, inside2, license, filing) and shows the server's review state for them.
 * initView reads an earlier verification record from the intent, loads any server images into the
 * slots and sets the submit button and reason text from its examine status. Tapping a slot opens a
 * camera/album chooser whose choice becomes a request code; onActivityResult maps that code back
 * to a slot index, the image goes through VerifyImageUtils.persistImage, and the returned path is
 * stored in that slot's field and displayed. Submitting checks the five path fields and uploads
 * them as multipart parts to userAuth/set.
 */
package com.renrobex.station.ui.verify.ui;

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
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.permission.PermissionHelper;
import app.dialog.ImagePreviewDialog;
import app.verify.callback.BusinessRetryCallback;
import app.verify.callback.BusinessSubmitCallback;
import app.verify.util.ImageLoader2;
import app.verify.util.VerifyImageUtils;
import app.util.CameraUtils2;
import app.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;

import okhttp3.MultipartBody;

/**
 * 经营认证页面
 */
public class VerifyBusinessActivity extends BaseActivity {
    /**
     * Camera request codes run 256..260 in slot order 0..4, so position + REQUEST_CAMERA_OUTSIDE
     * picks the code and requestCode - REQUEST_CAMERA_OUTSIDE recovers the slot; the constants
     * must stay consecutive and in the same order as the slot indices.
     */
    public static final int REQUEST_CAMERA_OUTSIDE = 256;
    public static final int REQUEST_CAMERA_INSIDE = 257;
    public static final int REQUEST_CAMERA_INSIDE2 = 258;
    public static final int REQUEST_CAMERA_LICENSE = 259;
    public static final int REQUEST_CAMERA_FILING = 260;
    /**
     * Album codes use the same layout from 512, e.g. slot 3 gives 515 (REQUEST_ALBUM_LICENSE) and
     * 515 - 512 gives back 3; the two ranges must not overlap or onActivityResult would treat an
     * album result as a camera one.
     */
    public static final int REQUEST_ALBUM_OUTSIDE = 512;
    public static final int REQUEST_ALBUM_INSIDE = 513;
    public static final int REQUEST_ALBUM_INSIDE2 = 514;
    public static final int REQUEST_ALBUM_LICENSE = 515;
    public static final int REQUEST_ALBUM_FILING = 516;

    @BindView(R.id.iv_business_outside)
    public ImageView ivBusinessOutside;
    @BindView(R.id.iv_business_inside)
    public ImageView ivBusinessInside;
    @BindView(R.id.iv_business_inside2)
    public ImageView ivBusinessInside2;
    @BindView(R.id.iv_business_license)
    public ImageView ivBusinessLicense;
    @BindView(R.id.iv_business_filing)
    public ImageView ivBusinessFiling;
    @BindView(R.id.tv_reason)
    public TextView tvReason;
    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    /**
     * Local paths of newly processed images, one per slot; null until the user picks an image, and
     * these, not the server URLs, are what validateAndSubmit checks and submitVerify uploads.
     */
    private String outsidePath;
    private String insidePath;
    private String inside2Path;
    private String licensePath;
    private String filingPath;
    /**
     * Earlier verification record passed in the intent; null when the screen opens without one.
     */
    private HttpVerifyInfoResult verifyInfo;
    /**
     * True when there is no earlier record or it holds no image URL at all, which makes
     * validateAndSubmit demand four new images instead of just one.
     */
    private boolean noImages;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_business;
    }

    @Override
    public void initListener() {}

    @Override
    public void initView() {
        // A missing extra leaves verifyInfo null and skips populateViews, so the button and reason
        // text keep their layout state.
        verifyInfo = (HttpVerifyInfoResult) getIntent().getSerializableExtra("INTENT_KEY_VERIFY_INFO");
        if (verifyInfo != null) {
            populateViews();
        }

        // noImages is only ever set to true here; a record with at least one non-empty URL leaves
        // it false.
        if (verifyInfo == null || verifyInfo.getBusiness() == null) {
            noImages = true;
        } else {
            HttpVerifyInfoResult.Business b = verifyInfo.getBusiness();
            if (TextUtils.isEmpty(b.getStationOutsidePic()) &&
                    TextUtils.isEmpty(b.getStationInsidePic()) &&
                    TextUtils.isEmpty(b.getStationInsidePic2()) &&
                    TextUtils.isEmpty(b.getStationBusinessLicensePic()) &&
                    TextUtils.isEmpty(b.getStationFilingCertificatePic())) {
                noImages = true;
            }
        }
    }

    @Override
    public void initData() {}

    /**
     * Only slots with a non-empty server URL are loaded; the others keep whatever image the layout
     * gives them.
     */
    private void populateViews() {
        if (verifyInfo != null && verifyInfo.getBusiness() != null) {
            HttpVerifyInfoResult.Business b = verifyInfo.getBusiness();
            if (!TextUtils.isEmpty(b.getStationOutsidePic())) {
                // Each load is posted to the view's own queue 100 ms later, so it runs after
                // initView has returned rather than inline.
                ivBusinessOutside.postDelayed(() -> loadOutsideImage(b), 100);
            }
            if (!TextUtils.isEmpty(b.getStationInsidePic())) {
                ivBusinessInside.postDelayed(() -> loadInsideImage(b), 100);
            }
            if (!TextUtils.isEmpty(b.getStationInsidePic2())) {
                ivBusinessInside2.postDelayed(() -> loadInside2Image(b), 100);
            }
            if (!TextUtils.isEmpty(b.getStationBusinessLicensePic())) {
                ivBusinessLicense.postDelayed(() -> loadLicenseImage(b), 100);
            }
            if (!TextUtils.isEmpty(b.getStationFilingCertificatePic())) {
                ivBusinessFiling.postDelayed(() -> loadFilingImage(b), 100);
            }
        }

        // 审核状态处理
        if (verifyInfo != null && verifyInfo.getBusiness() != null) {
            HttpVerifyInfoResult.Business b = verifyInfo.getBusiness();
            // The examine status drives the button state; status 2 is the only value that shows
            // the reason text, 0 and 1 hide it, and any other value leaves its visibility
            // unchanged.
            VerifyImageUtils.setVerifyButtonState(b.getExamineStatus(), tvSubmit);
            if (b.getExamineStatus() == 0) {
                tvReason.setVisibility(View.GONE);
            } else if (b.getExamineStatus() == 1) {
                tvReason.setVisibility(View.GONE);
            } else if (b.getExamineStatus() == 2) {
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(b.getExamineReason());
            }
        } else {
            // -1 stands in for the status when there is no business record, so a first-time screen
            // still gets a button state.
            VerifyImageUtils.setVerifyButtonState(-1, tvSubmit);
            tvReason.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the five load methods passes its slot's server URL and slot-specific placeholder
     * drawable, with a final argument of 0.
     */
    private void loadOutsideImage(HttpVerifyInfoResult.Business b) {
        ImageLoader2.loadRoundedImage(this, ivBusinessOutside, b.getStationOutsidePic(),
                R.drawable.bg_business_outside, 0);
    }

    private void loadInsideImage(HttpVerifyInfoResult.Business b) {
        ImageLoader2.loadRoundedImage(this, ivBusinessInside, b.getStationInsidePic(),
                R.drawable.bg_business_inside, 0);
    }

    private void loadInside2Image(HttpVerifyInfoResult.Business b) {
        ImageLoader2.loadRoundedImage(this, ivBusinessInside2, b.getStationInsidePic2(),
                R.drawable.bg_business_inside2, 0);
    }

    private void loadLicenseImage(HttpVerifyInfoResult.Business b) {
        ImageLoader2.loadRoundedImage(this, ivBusinessLicense, b.getStationBusinessLicensePic(),
                R.drawable.bg_business_license, 0);
    }

    private void loadFilingImage(HttpVerifyInfoResult.Business b) {
        ImageLoader2.loadRoundedImage(this, ivBusinessFiling, b.getStationFilingCertificatePic(),
                R.drawable.bg_business_filing, 0);
    }

    /**
     * Every slot has two click targets: the ll_ container opens the chooser and the iv_ image
     * opens a preview.
     */
    @OnClick({R.id.ll_back, R.id.tv_submit, R.id.ll_business_outside, R.id.ll_business_inside,
            R.id.ll_business_inside2, R.id.ll_business_license, R.id.iv_business_outside,
            R.id.iv_business_inside, R.id.iv_business_inside2, R.id.iv_business_license,
            R.id.ll_business_filing, R.id.iv_business_filing})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                validateAndSubmit();
                break;
            case R.id.ll_business_outside:
                // Picking is allowed only while tvSubmit is enabled, so the button state set from
                // the examine status also locks the slots.
                if (!tvSubmit.isEnabled())
                    return;
                // The integer is the slot index 0..4 shared by showPickDialog, onImageCompressed
                // and refreshImage.
                showPickDialog(0);
                break;
            case R.id.ll_business_inside:
                if (!tvSubmit.isEnabled())
                    return;
                showPickDialog(1);
                break;
            case R.id.ll_business_inside2:
                if (!tvSubmit.isEnabled())
                    return;
                showPickDialog(2);
                break;
            case R.id.ll_business_license:
                if (!tvSubmit.isEnabled())
                    return;
                showPickDialog(3);
                break;
            case R.id.ll_business_filing:
                if (!tvSubmit.isEnabled())
                    return;
                showPickDialog(4);
                break;
            case R.id.iv_business_outside:
                // A preview needs either a local path or a server URL; with neither, the tap does
                // nothing.
                if (TextUtils.isEmpty(outsidePath) && (verifyInfo == null || verifyInfo.getBusiness() == null ||
                        TextUtils.isEmpty(verifyInfo.getBusiness().getStationOutsidePic())))
                    return;
                ImagePreviewDialog dialog1 = new ImagePreviewDialog(this);
                dialog1.show();
                // A locally picked image takes precedence over the server URL, so after a pick the
                // preview shows the new image.
                if (!TextUtils.isEmpty(outsidePath)) {
                    dialog1.showLocalImage(new File(outsidePath));
                } else {
                    dialog1.showImageUrl(verifyInfo.getBusiness().getStationOutsidePic());
                }
                break;
            case R.id.iv_business_inside:
                if (TextUtils.isEmpty(insidePath) && (verifyInfo == null || verifyInfo.getBusiness() == null ||
                        TextUtils.isEmpty(verifyInfo.getBusiness().getStationInsidePic())))
                    return;
                ImagePreviewDialog dialog2 = new ImagePreviewDialog(this);
                dialog2.show();
                if (!TextUtils.isEmpty(insidePath)) {
                    dialog2.showLocalImage(new File(insidePath));
                } else {
                    dialog2.showImageUrl(verifyInfo.getBusiness().getStationInsidePic());
                }
                break;
            case R.id.iv_business_inside2:
                if (TextUtils.isEmpty(inside2Path) && (verifyInfo == null || verifyInfo.getBusiness() == null
                        || TextUtils.isEmpty(verifyInfo.getBusiness().getStationInsidePic2())))
                    return;
                ImagePreviewDialog dialog3 = new ImagePreviewDialog(this);
                dialog3.show();
                if (!TextUtils.isEmpty(inside2Path)) {
                    dialog3.showLocalImage(new File(inside2Path));
                } else {
                    dialog3.showImageUrl(verifyInfo.getBusiness().getStationInsidePic2());
                }
                break;
            case R.id.iv_business_license:
                if (TextUtils.isEmpty(licensePath) && (verifyInfo == null || verifyInfo.getBusiness() == null ||
                        TextUtils.isEmpty(verifyInfo.getBusiness().getStationBusinessLicensePic())))
                    return;
                ImagePreviewDialog dialog4 = new ImagePreviewDialog(this);
                dialog4.show();
                if (!TextUtils.isEmpty(licensePath)) {
                    dialog4.showLocalImage(new File(licensePath));
                } else {
                    dialog4.showImageUrl(verifyInfo.getBusiness().getStationBusinessLicensePic());
                }
                break;
            case R.id.iv_business_filing:
                if (TextUtils.isEmpty(filingPath) && (verifyInfo == null || verifyInfo.getBusiness() == null ||
                        TextUtils.isEmpty(verifyInfo.getBusiness().getStationFilingCertificatePic())))
                    return;
                ImagePreviewDialog dialog5 = new ImagePreviewDialog(this);
                dialog5.show();
                if (!TextUtils.isEmpty(filingPath)) {
                    dialog5.showLocalImage(new File(filingPath));
                } else {
                    dialog5.showImageUrl(verifyInfo.getBusiness().getStationFilingCertificatePic());
                }
                break;
        }
    }

    private void showPickDialog(int position) {
        // One-element array so the request code can be written inside the dialog callback and read
        // later by the permission callback, which is handed the same array.
        final int[] choice = new int[1];
        // Item index 0 is camera and 1 is album, matching the cases in onPickDialogChoice.
        String[] items = {"拍照", "相册"};
        new AlertDialog.Builder(this).setItems(items,
                (dialog, which) -> onPickDialogChoice(choice, position, dialog, which)).show();
    }

    private void onPickDialogChoice(int[] choice, int position, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // 拍照
                choice[0] = position + REQUEST_CAMERA_OUTSIDE;
                // choice[0] is set just before this, e.g. position 2 gives 258
                // (REQUEST_CAMERA_INSIDE2); the camera path asks only for the camera permission.
                PermissionHelper.requestPermissions(this, new String[] { "android.permission.CAMERA" },
                        new BusinessRetryCallback(this, choice));
                break;
            case 1:
                // 相册
                choice[0] = position + REQUEST_ALBUM_OUTSIDE;
                // Album path asks for storage read permission, with choice[0] already holding
                // position + 512.
                PermissionHelper.requestPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
                        new BusinessSubmitCallback(this, choice));
                break;
        }
    }

    /**
     * With noImages, outside, inside, inside2 and license must all have new paths while filing may
     * stay empty; otherwise any one new path among the five suffices. The first missing slot stops
     * the check with its own message.
     */
    private void validateAndSubmit() {
        if (noImages) {
            // 初次提交时需要校验所有图片
            if (TextUtils.isEmpty(outsidePath)) {
                showError("请选择上传门头照片");
                return;
            }
            if (TextUtils.isEmpty(insidePath)) {
                showError("请选择上传店内照片");
                return;
            }
            if (TextUtils.isEmpty(inside2Path)) {
                showError("请选择上传店内照片2");
                return;
            }
            if (TextUtils.isEmpty(licensePath)) {
                showError("请选择上传营业执照照片");
                return;
            }
        } else {
            // 非初次提交时至少选择一张图片
            if (TextUtils.isEmpty(outsidePath)
                    && TextUtils.isEmpty(insidePath)
                    && TextUtils.isEmpty(inside2Path)
                    && TextUtils.isEmpty(licensePath)
                    && TextUtils.isEmpty(filingPath)) {
                showError("请选择至少上传一张新照片");
                return;
            }
        }
        // Type 2 is the only type submitVerify builds parts for.
        submitVerify(2);
    }

    /**
     * 已有认证信息时切换为重新提交状态
     */
    private void showResubmitState() {
        // Nothing changes when there is no earlier record, so a first submission keeps its initial
        // button text.
        if (verifyInfo == null || verifyInfo.getBusiness() == null)
            return;
        // Relabels the button for resubmission, clears its selected state and hides the reject
        // reason once a new image replaces a reviewed one.
        tvSubmit.setText("重新提交");
        tvSubmit.setSelected(false);
        tvReason.setVisibility(View.GONE);
    }

    /**
     * 图片压缩处理
     *
     * @param path      图片路径
     * @param fromAlbum 是否来自相册
     * @param position  图片位置
     */
    public void compressImage(@Nullable String path, boolean fromAlbum, int position) {
        // A null or empty path is ignored before any progress dialog appears.
        if (TextUtils.isEmpty(path))
            return;
        // The progress dialog opened here is closed in onImageCompressed.
        showDialog2("图片处理...", false, false);
        // persistImage reports back through the lambda with the new path; the slot index travels
        // along in the closure.
        VerifyImageUtils.persistImage(this, path, fromAlbum, (compressedPath) -> onImageCompressed(position, compressedPath));
    }

    private void onImageCompressed(int position, String compressedPath) {
        // Progress is dismissed before the empty check so it closes even when processing returned
        // no path.
        dismissProgress();
        if (TextUtils.isEmpty(compressedPath))
            return;
        // Positions outside 0..4 store nothing but still reach refreshImage, which then only
        // updates the button state.
        switch (position) {
            case 0:
                outsidePath = compressedPath;
                break;
            case 1:
                insidePath = compressedPath;
                break;
            case 2:
                inside2Path = compressedPath;
                break;
            case 3:
                licensePath = compressedPath;
                break;
            case 4:
                filingPath = compressedPath;
                break;
        }

        // Display is deferred by 100 ms on the main executor, after the path field has already
        // been set.
        MainExecutor.getInstance().postDelayed(() -> refreshImage(position, compressedPath), 100);
    }

    private void refreshImage(int position, String compressedPath) {
        // Once an image is replaced on a screen that has an earlier record, the button switches to
        // resubmit state.
        if (verifyInfo != null && verifyInfo.getBusiness() != null) {
            showResubmitState();
        }

        switch (position) {
            case 0:
                ImageLoader2.loadRoundedImage(this, ivBusinessOutside, compressedPath,
                        R.drawable.bg_business_outside, 0);
                break;
            case 1:
                ImageLoader2.loadRoundedImage(this, ivBusinessInside, compressedPath,
                        R.drawable.bg_business_inside, 0);
                break;
            case 2:
                ImageLoader2.loadRoundedImage(this, ivBusinessInside2, compressedPath,
                        R.drawable.bg_business_inside2, 0);
                break;
            case 3:
                ImageLoader2.loadRoundedImage(this, ivBusinessLicense, compressedPath,
                        R.drawable.bg_business_license, 0);
                break;
            case 4:
                ImageLoader2.loadRoundedImage(this, ivBusinessFiling, compressedPath,
                        R.drawable.bg_business_filing, 0);
                break;
        }
    }

    /**
     * 提交认证
     *
     * @param type 认证类型，2 为经营认证
     */
    public void submitVerify(int type) {
        // Drops any cached response under the same key that is used as the request id below.
        HttpRequest.removeCache("userAuth/set"); // 清除缓存
        List<MultipartBody.Part> list = null;
        if (type == 2) {
            // buildBusinessParams receives all five paths, including null ones for untouched
            // slots; a null list ends the call without a request.
            list = VerifyImageUtils.buildBusinessParams(outsidePath, insidePath, inside2Path, licensePath, filingPath);
        }
        if (list == null)
            return;

        // Every outcome dismisses the progress, except that cancellation skips it once the
        // activity is finishing.
        ResultCallback2<String> callback = new ResultCallback2<String>(this) {
            @Override
            public String convertData(String data) {
                return data;
            }

            @Override
            public void onRequestCancelled() {
                if (!isFinishing()) {
                    dismissProgress();
                }
            }

            @Override
            public void onSucceeded(HttpResult<String> result) {
                dismissProgress();
                // Success shows the server message or a default text, returns RESULT_OK to the
                // caller and closes the screen; an unsuccessful or null result only shows a
                // message and stays open.
                if (result != null && result.isSuccessfully()) {
                    showError(StringUtils.isEmpty(result.getMessage()) ? "认证成功" : result.getMessage());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(result != null && !StringUtils.isEmpty(result.getMessage()) ?
                            result.getMessage() : "认证失败");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failure shows the given message, or a default text when it is empty.
                dismissProgress();
                if (StringUtils.isEmpty(message)) {
                    showError("认证失败");
                } else {
                    showError(message);
                }
            }
        };

        // Parts go to the base URL plus the userAuth/set path, with the same string used as the
        // request id.
        new HttpRequest.Builder()
                .setUrl("https://server.example/api/mobile/")
                .setPath("userAuth/set")
                .setParts(list)
                .setRequestId("userAuth/set")
                .setLifecycleProvider(this)
                .build()
                .uploadParts(callback);
    }

    /**
     * Public entry points taking the array filled in onPickDialogChoice; choice[0] is passed as
     * the request code to the camera or album so onActivityResult can route the result to its
     * slot.
     */
    public void onCameraPermissionGranted(int[] choice) {
        openCamera(choice);
    }

    public void onAlbumPermissionGranted(int[] choice) {
        openAlbum(choice);
    }

    private void openCamera(int[] choice) {
        CameraUtils2.takePhoto(this, choice[0], false);
    }

    private void openAlbum(int[] choice) {
        CameraUtils2.pickAlbum(this, choice[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers return here with no state change.
        if (RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case REQUEST_CAMERA_OUTSIDE:
            case REQUEST_CAMERA_INSIDE:
            case REQUEST_CAMERA_INSIDE2:
            case REQUEST_CAMERA_LICENSE:
            case REQUEST_CAMERA_FILING:

                // The camera result comes from the static CameraUtils2.photoUri rather than the
                // intent data; a null uri means there is nothing to handle.
                Uri uri = CameraUtils2.photoUri;
                if (null == uri)
                    return;
                // Only the last path segment of the uri is used, looked up in this app's external
                // Pictures directory; e.g. a uri path ending in /x.jpg gives Pictures/x.jpg.
                File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1,
                                uri.getPath().length()));
                // When that file does not exist nothing is processed; otherwise the copy made by
                // copyToVerifyDir is kept and the original is deleted.
                if (f.exists()) {
                    String path = VerifyImageUtils.copyToVerifyDir(this, f);
                    f.delete();
                    // Processing is posted to the main executor so it runs after onActivityResult
                    // returns.
                    MainExecutor.getInstance().post(() -> onCameraResult(path, requestCode));
                }
                break;

            case REQUEST_ALBUM_OUTSIDE:
            case REQUEST_ALBUM_INSIDE:
            case REQUEST_ALBUM_INSIDE2:
            case REQUEST_ALBUM_LICENSE:
            case REQUEST_ALBUM_FILING:

                // Album results use the intent's data string, converted to a File by UriUtils;
                // null data, an empty string or an unconvertible uri is dropped without a message.
                if (data != null) {
                    String str = data.getDataString();
                    if (!TextUtils.isEmpty(str)) {
                        File file = UriUtils.uri2File(Uri.parse(str));
                        if (file != null) {
                            MainExecutor.getInstance().post(() -> onAlbumResult(file, requestCode));
                        }
                    }
                }
                // albumUri is reset whether or not a file was found.
                CameraUtils2.albumUri = null;
                break;
        }
    }

    private void onCameraResult(String path, int requestCode) {
        // e.g. 258 - 256 = 2, which stores the result in inside2Path.
        int position = requestCode - REQUEST_CAMERA_OUTSIDE;
        compressImage(path, false, position);
    }

    private void onAlbumResult(File file, int requestCode) {
        // e.g. 516 - 512 = 4, the filing slot; fromAlbum true is passed on to persistImage.
        int position = requestCode - REQUEST_ALBUM_OUTSIDE;
        compressImage(file.getPath(), true, position);
    }

    /**
     * Empty override, so hideLoading does nothing on this screen.
     */
    @Override
    public void hideLoading() {}

    @Override
    public void onDestroy() {
        // clearVerifyDir runs on every destroy, before super.onDestroy.
        VerifyImageUtils.clearVerifyDir(this);
        super.onDestroy();
    }
}
