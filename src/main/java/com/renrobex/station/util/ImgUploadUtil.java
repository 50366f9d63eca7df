/*
 * Uploads stored image records to Alibaba OSS with STS temporary credentials cached in MmkvStore,
 * and manages the local picture files behind them. ensureToken checks the cached expiration and,
 * when needed, fetchToken refreshes the config from tokenUrl; buildOssClient then turns it into an
 * OSSClient that doUpload uses to put the file with a server-side callback. Results go to
 * UploadCallback and as ExpressImageInfo events on EventBus. saveAndUpload either stores a record
 * and wakes the singleton's background thread, which drains records one by one through
 * uploadBlocking, or posts the record for direct upload. Preview loading resolves the _201/_101
 * file variants before handing them to Glide.
 */
package com.renrobex.station.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import app.core.AppPaths;
import app.log.Logger;
import app.event.ExpressImageInfo;
import app.server.response.ApiResponse;
import app.util.AppSettings;
import app.util.HttpClientUtil;
import app.util.ImageUtil;
import app.util.JsonUtils;
import app.util.MmkvStore;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public class ImgUploadUtil {
    /**
     * Queried with return_type=1; on a 200 code the whole raw response string is cached as the OSS
     * config.
     */
    public final static String tokenUrl = "https://station.example/api/mobile/oss/getAliOSS";

    /**
     * 固定后缀
     */
    public final static String SUFFIX_101 = "_101.png";
    /**
     * Large upload types prefer the _201 file, but doUpload renames _201 to _101 in the object
     * key, so both variants upload to the same key, e.g. "abc_201.png" becomes "abc_101.png".
     */
    public final static String SUFFIX_201 = "_201.png";

    /**
     * 上传间隔
     */
    public static final long UPLOAD_INTERVAL_MS = 500;

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    private static volatile ImgUploadUtil instance = null;

    /**
     * The singleton exists only to hold the upload-thread state; all other members are static.
     */
    public static ImgUploadUtil getInstance() {
        if (instance == null) {
            synchronized (ImgUploadUtil.class) {
                if (instance == null) {
                    instance = new ImgUploadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cached config without checking it, so it must only be called after ensureToken
     * reports success, as deleteImage and uploadBlocking do.
     */
    public static OSSClient createOssClient() {
        return buildOssClient();
    }

    /**
     * Credentials are not checked here; the client must come from a config that ensureToken has
     * validated.
     */
    public static void uploadPicture(OSSClient client, String uid, ExpressImgLitePal ev, UploadCallback callback, boolean deleteExpPicture) {
        doUpload(client, uid, ev, callback, deleteExpPicture);
    }

    public static void deleteUploadedImage(OSSClient client, String imgUrl) {
        deleteOssObject(client, imgUrl);
    }

    /**
     * 在图片目录下准备上传图片文件，已存在的同名文件会先被删除
     *
     * @param fileName 文件名称
     */
    public static File getPictureFile(Context context, String fileName) {
        String imagePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + AppPaths.PICTURE_SUBDIR;
        File path = new File(imagePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        File imageFile = new File(imagePath + fileName);
        // Deletes any stale file so the caller writes a fresh one; the result of delete is
        // ignored.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        return imageFile;
    }

    private static void deleteOssObject(OSSClient ossClient, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        String bucketName = MmkvStore.get().getOssConfig().getData().getOssConfig().getBucketName();
        // The object key is everything from "yzuploads" on, e.g.
        // ".../yzuploads/miandan/a_101.png?x=1" gives "yzuploads/miandan/a_101.png" once the query
        // is cut; URLs without that marker are left alone.
        int startIndex = imgUrl.indexOf("yzuploads");
        if (startIndex < 0) {
            return;
        }
        String objectName = imgUrl.substring(startIndex);
        if (objectName.contains("?")) {
            objectName = objectName.split("\\?")[0];
        }
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest(bucketName, objectName);
        // Both outcomes are ignored, so the caller never learns whether the object was removed.
        ossClient.asyncDeleteObject(deleteObjectRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {

            }
        });
    }

    /**
     * 根据路径删除已上传的图片
     */
    public static void deleteImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Passing true makes a needed refresh use the asynchronous request; if the token cannot be
        // obtained the deletion is silently dropped.
        ensureToken(true, new TokenCallback() {
            @Override
            public void onSuccess() {
                deleteUploadedImage(createOssClient(), path);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static String timestampNow() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Prefers the _201 variant, then _101, and returns null when neither exists.
     */
    private static String findPictureFile(Context context, String fileName) {
        String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + AppPaths.PICTURE_SUBDIR;
        String filePath = dirPath + fileName + SUFFIX_201;
        File imgFile = new File(filePath);
        if (imgFile.exists()) return filePath;
        filePath = dirPath + fileName + SUFFIX_101;
        imgFile = new File(filePath);
        if (imgFile.exists()) return filePath;
        return null;
    }

    /**
     * 确保Token有效后再继续操作，否则即刻刷新Token并用回调回传结果
     *
     * @param isForceCallback true异步请求Token，false同步请求Token
     * @param callback        获取结果后的回调
     */
    private static void ensureToken(boolean isForceCallback, TokenCallback callback) {
        // Expiration is compared with the current time in seconds and must be strictly greater,
        // e.g. expiration 1000 is reused at second 999 but refreshed at second 1000. When the
        // cached token is still valid the callback runs at once on the caller's thread.
        ApiResponse ossConfig = MmkvStore.get().getOssConfig();
        boolean needRefresh = true;
        if (ossConfig != null) {
            long timestamp = System.currentTimeMillis() / 1000;
            if (ossConfig.getData().getOssConfig().getExpiration() > timestamp) {
                needRefresh = false;
            }
        }
        if (needRefresh) {
            // The wrapper only forwards the outcome, guarding against a null callback.
            fetchToken(isForceCallback, new TokenCallback() {
                @Override
                public void onFailure() {
                    if (callback != null) callback.onFailure();
                }

                @Override
                public void onSuccess() {
                    if (callback != null) callback.onSuccess();
                }
            });
        } else {
            if (callback != null) callback.onSuccess();
        }
    }

    /**
     * Large types ("2"/"3") try _201 then _101; other types try only _101. If the chosen local
     * file is missing, the given filePath (possibly a remote URL) is returned, or null when it is
     * empty. Example: type "2", name "abc", only abc_101.png present yields that _101 path.
     */
    public static String resolvePicturePath(Context context, String filePath, String fileName, String uploadType) {
        boolean isLarge = isLargeImageType(uploadType);
        String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + AppPaths.PICTURE_SUBDIR;
        String fileBaseName = dirPath + fileName;
        String resolvedPath;
        if (isLarge) {
            resolvedPath = fileBaseName + SUFFIX_201;
            if (!new File(resolvedPath).exists()) {
                resolvedPath = fileBaseName + SUFFIX_101;
            }
        } else {
            resolvedPath = fileBaseName + SUFFIX_101;
        }
        if (new File(resolvedPath).exists()) {
            return resolvedPath;
        }
        return TextUtils.isEmpty(filePath) ? null : filePath;
    }

    public static String withSuffix101(String fileBaseName) {
        return String.format("%s%s", fileBaseName, SUFFIX_101);
    }

    public static String withSuffix201(String fileBaseName) {
        return String.format("%s%s", fileBaseName, SUFFIX_201);
    }



    /**
     * 用缓存的STS临时凭证创建OSSClient
     */
    private static OSSClient buildOssClient() {
        // No null checks: a missing cached config throws here, so callers must have run
        // ensureToken first.
        ApiResponse ossConfig = MmkvStore.get().getOssConfig();
        ApiResponse.ResponseData.OssConfig config = ossConfig.getData().getOssConfig();
        String accessKey = config.getAccessKeyId();
        String accessKeySecret = config.getAccessKeySecret();
        String securityToken = config.getSecurityToken();
        String endPoint = config.getEndpoint();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey,
                accessKeySecret, securityToken);
        return new OSSClient(App.getContext(), endPoint, credentialProvider);
    }

    /**
     * 判断是不是本地路径
     */
    public static boolean isLocalPath(String path) {
        // Anything not beginning with the lowercase "http:" or "https:" counts as local, including
        // relative names; empty input is not local.
        if (TextUtils.isEmpty(path)) return false;
        if (!path.startsWith("http:") && !path.startsWith("https:")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the main Looper's thread with the current one; uploadBlocking uses this to choose
     * between asynchronous and blocking token fetches.
     */
    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        Thread cur = Thread.currentThread();
        return mainThread == cur;
    }

    /**
     * 上传类型为2或3时使用大图
     */
    public static boolean isLargeImageType(String type) {
        // Only the exact strings "2" and "3" qualify; null or empty is treated as a normal image.
        if (TextUtils.isEmpty(type)) return false;
        return type.equals("2")
                || type.equals("3");
    }

    /**
     * Returns true only when a local file decodes; a remote URL starts a Glide load but still
     * returns false, as does an undecodable file.
     */
    public static boolean loadImageInto(Context context, String filePath, String fileName, String uploadType, ImageView target) {
        filePath = resolvePicturePath(context, filePath, fileName, uploadType);
        if (!TextUtils.isEmpty(filePath)) {
            if (isLocalPath(filePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    // A mutable copy is needed because drawLocalLabel draws on the bitmap; the
                    // decoded original is recycled right after copying.
                    Bitmap wm = bitmap.copy(bitmap.getConfig(), true);
                    bitmap.recycle();
                    ImageUtil.drawLocalLabel(wm);
                    // Glide is skipped for a null context or a finishing Activity, yet true is
                    // still returned because the decode succeeded.
                    if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                        Glide.with(context)
                                .load(wm).skipMemoryCache(true)//跳过内存缓存
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存图片
                                .apply(new RequestOptions()
                                        .placeholder(R.mipmap.ic_launcher)
                                        .error(R.mipmap.ic_launcher))
                                .into(target);
                    }
                    return true;
                }
            } else {
                if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    Glide.with(context).load(filePath)
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher))
                            .into(target);
                }
            }
        }
        return false;
    }

    /**
     * 从服务端获取OSS临时凭证并缓存
     */
    private static void fetchToken(boolean isForceCallback, TokenCallback callback) {
        try {
            // true enqueues the request so the callback fires later from HttpClientUtil's
            // callback; false blocks in execute and calls back before returning.
            if (isForceCallback) {
                HttpClientUtil.client().url(tokenUrl)
                        .addParam("return_type", "1")
                        .build().enqueue(new HttpClientUtil.StringCallback() {
                            @Override
                            public void onFailure(Call call, String error) {
                                if (callback != null) callback.onFailure();
                            }

                            @Override
                            public void onResponse(Call call, String response) {
                                ApiResponse apiResponse =
                                        JsonUtils.fromJson(response, ApiResponse.class);
                                // Only code 200 counts as success, and only then is the raw
                                // response stored, so getOssConfig later parses that same string.
                                if (!(apiResponse.getCode() == 200)) {
                                    if (callback != null) callback.onFailure();
                                } else {
                                    MmkvStore.get().setOssConfig(response);
                                    if (callback != null) callback.onSuccess();
                                }
                            }
                        });
            } else {
                String respBody = HttpClientUtil.client().url(tokenUrl)
                        .addParam("return_type", "1")
                        .build().execute();
                ApiResponse apiResponse = JsonUtils.fromJson(respBody, ApiResponse.class);
                if (!(apiResponse.getCode() == 200)) {
                    if (callback != null) callback.onFailure();
                } else {
                    MmkvStore.get().setOssConfig(respBody);
                    if (callback != null) callback.onSuccess();
                }
            }
        } catch (Exception e) {
            // Covers the blocking branch and the enqueue call; code inside onResponse runs later,
            // outside this try.
            if (callback != null) callback.onFailure();
        }
    }

    public static void saveAndUpload(PostStage fetch, String fileName, File imgFile,
                                     String uploadType, boolean isAsync) {
        // A null stage stops everything; a missing or null image file leaves the path empty, which
        // doUpload treats as a failure.
        if (fetch == null) return;
        String filePath = imgFile != null && imgFile.exists() ? imgFile.getAbsolutePath() : "";
        String timestamp = ImgUploadUtil.timestampNow();
        String groupId = fetch.getEid();
        String userName = fetch.getEname();
        String yid = fetch.getYid();
        String ticketNo = fetch.getTicket_no();
        String uPhone = AppSettings.getMobile();
        String phone = fetch.getMobile();
        String uid = AppSettings.getUserCurrentUid();
        ExpressImgBean imgBean = new ExpressImgBean();
        imgBean.setYid(yid);
        imgBean.setEid(groupId);
        imgBean.setEname(userName);
        imgBean.setUphone(uPhone);
        imgBean.setUid(uid);
        imgBean.setExpress_number(ticketNo);
        imgBean.setPhone(phone);
        imgBean.setUpload_type(uploadType);
        // New records start with status 0 and identical create and update times.
        imgBean.setUpload_status(0);
        imgBean.setPicture_names(fileName);
        imgBean.setPicture_path(filePath);
        imgBean.setCreate_time(timestamp);
        imgBean.setUpdate_time(timestamp);
        // Async mode persists the record, posts event 3 and wakes the queue thread; sync mode
        // stores nothing and only posts event 4 with the bean.
        if (isAsync) {
            ExpressImgLitePal.saveExpPicture(imgBean);
            EventBus.getDefault().post(new ExpressImageInfo(3, imgBean));
            ImgUploadUtil.getInstance().startUploadThread();
        } else {
            Logger.log("直接同步上传；yid:" + imgBean.getYid());
            EventBus.getDefault().post(new ExpressImageInfo(4, imgBean));
        }
    }

    private static void doUpload(OSSClient ossClient, String uid, ExpressImgLitePal ev, UploadCallback callback, boolean deleteExpPicture) {
        ApiResponse ossConfig = MmkvStore.get().getOssConfig();
        // Invalid input reports postCode -1 and starts no request.
        if (ossClient == null || TextUtils.isEmpty(uid) || ev == null || ossConfig == null) {
            if (callback != null) callback.onFailure(-1);
            Logger.log("参数异常");
            return;
        }
        ApiResponse.ResponseData.OssConfig config = ossConfig.getData().getOssConfig();
        String expressNum = ev.getExpress_number();
        String yid = ev.getYid();
        String uploadType = ev.getUpload_type();
        String srcFileName = ev.getPicture_names();
        String srcFilePath = ev.getPicture_path();
        File srcFile = new File(srcFilePath);
        // With deleteExpPicture set, a record whose file is gone is deleted so the queue thread
        // does not fetch it again.
        if (TextUtils.isEmpty(srcFilePath) || !srcFile.exists()) {
            if (deleteExpPicture)
                ev.delete();
            if (callback != null) callback.onFailure(-1);
            return;
        }

        String bucketName = config.getBucketName();
        // 生成上传OSS图片文件名
        String uploadImgName = srcFileName.replace(SUFFIX_201, SUFFIX_101);
        String folderDate = "miandan";
        // File.separator is '/' on Android, so the key reads "yzuploads/miandan/<name>", matching
        // the marker deleteOssObject searches for.
        String uploadImgPath = "yzuploads" + File.separator+ folderDate + File.separator + uploadImgName;

        // The public URL is computed before uploading and only sent out in the events below.
        String imgUrl = ossClient.presignPublicObjectURL(bucketName, uploadImgPath);

        PutObjectRequest putObjectRequest =
                new PutObjectRequest(bucketName, uploadImgPath, srcFilePath);
        // OSS calls callbackUrl after storing the object; the ${...} placeholders are filled from
        // object metadata and the x:var entries set below.
        putObjectRequest.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", "https://station.example/api/oss/upload");
                put("callbackBody", "fileName=${object}&fileSize=${size}&mimeType=${mimeType}&height=${imageInfo.height}&width=${imageInfo.width}&uid=${x:var1}&ticketNo=${x:var2}&yid=${x:var3}&uploadType=${x:var4}&isCharge=1");
            }
        });
        putObjectRequest.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:var1", uid);
                put("x:var2", expressNum);
                put("x:var3", yid);
                put("x:var4", uploadType);
            }
        });

        // Outcomes arrive on the OSS SDK's callback, not the caller's thread.
        ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Event 2 carries the yid and public URL; then the record and the local file are
                // removed.
                EventBus.getDefault().post(new ExpressImageInfo(2, yid, imgUrl));
                if (deleteExpPicture)
                    ev.delete();
                File srcFile = new File(srcFilePath);
                if (srcFile.isFile() && srcFile.exists()) { // 上传完毕，删除本地临时文件
                    srcFile.delete();
                }
                String feedback = result.getServerCallbackReturnBody();
                if (callback != null) callback.onSuccess();
                Logger.log(String.format("%s;上传成功;", ev.getSimpleInfo()));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Event 5 is posted only for records already marked with status 1.
                if (ev.getUpload_status() == 1) {
                    EventBus.getDefault().post(new ExpressImageInfo(5, yid, imgUrl));
                }
                String error = "";
                // Only with deleteExpPicture is the error message extracted and the failure saved
                // on the record; a service exception's message overrides a client one.
                if (deleteExpPicture) {
                    if (clientException != null) {
                        clientException.printStackTrace();
                        error = clientException.getMessage();
                    }
                    if (serviceException != null) {
                        serviceException.getMessage();
                        error = serviceException.getMessage();
                    }
                    ExpressImgLitePal.saveFailExpPicture(ev, error);
                }
                // postCode 1 marks an OSS failure, distinct from -1 for bad input.
                if (callback != null) callback.onFailure(1);
                Logger.log(String.format("%s;yid:%s,上传失败(%s);", ev.getUid(), ev.getYid(), error));
            }
        });
    }

    /**
     * 上传OSS并阻塞等待结果，Token失效时先获取Token
     *
     * @param ev           上传文件信息
     * @param isSync       true时上传成功后删除本地记录，失败时保存失败记录
     */
    public static boolean uploadBlocking(String uid, ExpressImgLitePal ev, boolean isSync) {
        // Null or empty uid, or a null record, returns false without contacting OSS.
        if (TextUtils.isEmpty(uid) || ev == null) {
            return false;
        }

        // The latch turns the asynchronous token and upload callbacks into a blocking call; every
        // path counts it down exactly once. The one-element array lets the anonymous callbacks set
        // the result.
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] isUploaded = new boolean[]{false};
        // On the main thread the token is fetched asynchronously; elsewhere fetchToken blocks, so
        // everything may complete before await is reached.
        ensureToken(isMainThread(), new TokenCallback() {
            @Override
            public void onSuccess() {
                uploadPicture(createOssClient(), uid, ev, new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        isUploaded[0] = true;
                        if (latch != null) latch.countDown();
                    }

                    @Override
                    public void onFailure(int postCode) {
                        if (latch != null) latch.countDown();
                    }
                }, isSync);
            }

            @Override
            public void onFailure() {
                if (latch != null) latch.countDown();
            }
        });
        try {
            // If interrupted, the method returns whatever result was recorded so far, usually
            // false.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isUploaded[0];
    }

    /**
     * uploading stops startUploadThread from launching a second thread; stopRequested ends the
     * loop.
     */
    private volatile boolean uploading;
    private volatile boolean stopRequested;
    private Thread uploadThread = null;

    /**
     * 开启上传线程
     */
    public synchronized void startUploadThread() {
        // Together with synchronized, this check keeps at most one worker running; calls while it
        // runs are ignored.
        if (uploading) return;
        uploading = true;
        stopRequested = false;
        uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass takes the next stored record for the current uid; when none remain,
                // requestStop plus continue ends the loop.
                while (!stopRequested) {
                    uploading = true;
                    String uid = AppSettings.getUserCurrentUid();
                    ExpressImgLitePal ev = ExpressImgLitePal.getExpressImgLitePal(uid);
                    try {
                        if (ev == null) {
                            requestStop();
                            continue;
                        }
                        // true means a successful upload deletes the record and a failed one saves
                        // its error; the 500 ms sleep spaces out uploads.
                        uploadBlocking(uid, ev, true);
                        Thread.sleep(UPLOAD_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Resetting the flag only after the loop lets a later startUploadThread launch a
                // new worker.
                uploading = false;
                Logger.log("上传线程停止");
            }
        });
        uploadThread.start();
        Logger.log("开始上传");
    }

    /**
     * Only sets the flag; an upload in progress finishes before the loop checks it.
     */
    public void requestStop() {
        stopRequested = true;
    }

    public interface TokenCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * postCode is -1 for bad input or a missing file and 1 for a failed OSS put.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure(int postCode);
    }
}
