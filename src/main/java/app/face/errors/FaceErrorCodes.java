/*
 * Turns numeric face-verification result codes into user-facing Chinese messages. Each known code
 * is a static Pair of code and message text. getCodeMap fills a map keyed by each pair's first
 * value on its first call. getFaceMessage picks a message by code range: codes below
 * successThreshold go through that map, and higher codes get one of two fixed texts.
 * resolveFromResponse reads a status code from a JSON response and passes it to getFaceMessage,
 * while isUserCancelled and isErrorCode test raw codes without using the map.
 */
package app.face.errors;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceErrorCodes {

    /**
     * Boundary used by getFaceMessage and isErrorCode: codes below it are looked up in the map,
     * and codes at or above it never are.
     */
    public static final int successThreshold = 10000;

    /**
     * The fields are not final, and the range checks read .first at call time, so reassigning a
     * field changes those checks. The map keeps whichever pairs were assigned when getCodeMap
     * first ran.
     */
    public static Pair<Integer, String> networkError           = new Pair<>(-1000, "网络异常，请稍后再试");
    public static Pair<Integer, String> unknownError           = new Pair<>(-1001, "未知错误");
    public static Pair<Integer, String> liveInterrupted        = new Pair<>(-1002, "活体中断");
    public static Pair<Integer, String> liveRecognizeFailed    = new Pair<>(-1003, "活体识别失败，请再试一次");
    public static Pair<Integer, String> algorithmInitFailed    = new Pair<>(-1004, "算法初始化失败");
    public static Pair<Integer, String> liveParamSetFailed     = new Pair<>(-1005, "活体参数设置失败");
    public static Pair<Integer, String> userCancelled          = new Pair<>(-1006, "用户取消操作");
    public static Pair<Integer, String> userCancelCertRecognize= new Pair<>(-1007, "用户取消证件识别");

    public static Pair<Integer, String> exceedLiveMaxCount = new Pair<>(-1101, "超过活体最大次数");

    public static Pair<Integer, String> netPacketParseFailed    = new Pair<>(-3001, "网络数据包解析失败");
    public static Pair<Integer, String> cameraUnavailable       = new Pair<>(-3003, "无法使用相机，请检查是否打开相机权限");
    public static Pair<Integer, String> albumPhotoFailed        = new Pair<>(-3006, "相册图片获取失败");
    public static Pair<Integer, String> takePhotoFailed         = new Pair<>(-3007, "拍照失败");

    public static Pair<Integer, String> compareFailed = new Pair<>(-5021, "比对失败，请确认是本人");

    /**
     * Positive codes from here down all sit above successThreshold, so getFaceMessage never
     * returns their own texts; only getMessageForCode called directly does.
     */
    public static Pair<Integer, String> missingInputParam    = new Pair<>(201201, "缺少输入参数或输入参数为空");
    public static Pair<Integer, String> invalidInputParam    = new Pair<>(201202, "输入参数不合法");
    public static Pair<Integer, String> inputImageEmpty      = new Pair<>(201301, "输入图片为空");
    public static Pair<Integer, String> inputImageDecodeFailed = new Pair<>(201302, "输入图片解码失败");
    public static Pair<Integer, String> inputImageUnprocessable= new Pair<>(201304, "输入图片无法处理");
    public static Pair<Integer, String> inputVideoEmpty      = new Pair<>(201401, "输入视频为空");
    public static Pair<Integer, String> inputVideoDecodeFailed = new Pair<>(201402, "输入视频解码失败");
    public static Pair<Integer, String> idDailyLimitExceeded = new Pair<>(201403, "此身份证号请求次数超出每日限制");
    public static Pair<Integer, String> idRiskyNumber        = new Pair<>(201404, "此身份证号存在风险");

    public static Pair<Integer, String> imageNoFace = new Pair<>(203101, "输入图片未检测到人脸");

    public static Pair<Integer, String> authFieldInvalid     = new Pair<>(210101, "输入认证字段不合格（空、不合法等）");
    public static Pair<Integer, String> authFieldNoResult    = new Pair<>(210102, "输入认证字段查询不到结果");
    public static Pair<Integer, String> authFieldRateLimited = new Pair<>(210103, "输入认证字段触发源头限流");
    public static Pair<Integer, String> authFieldMismatch    = new Pair<>(210104, "输入认证字段不匹配");

    public static Pair<Integer, String> idNumberEmpty   = new Pair<>(210201, "身份证号为空");
    public static Pair<Integer, String> idNumberInvalid = new Pair<>(210202, "身份证号无效或不符合规范");
    public static Pair<Integer, String> nameEmpty       = new Pair<>(210203, "姓名为空");
    public static Pair<Integer, String> nameInvalid     = new Pair<>(210204, "姓名不符合规则");
    public static Pair<Integer, String> queryNoResult   = new Pair<>(210205, "查询无结果");
    public static Pair<Integer, String> nameMismatch    = new Pair<>(210206, "姓名不匹配");
    public static Pair<Integer, String> nameIdMismatch  = new Pair<>(210207, "认证不一致,姓名与身份证号不匹配");

    public static Pair<Integer, String> faceFormatUnsupported  = new Pair<>(210301, "人脸图格式不支持");
    public static Pair<Integer, String> faceQualityFailed      = new Pair<>(210302, "人脸图质量不合格/已损坏");
    public static Pair<Integer, String> faceTooSmall           = new Pair<>(210303, "人脸图大小过小");
    public static Pair<Integer, String> faceImageEmpty         = new Pair<>(210304, "人脸图为空");
    public static Pair<Integer, String> noFaceDetected         = new Pair<>(210305, "人脸图中未检测到人脸");
    public static Pair<Integer, String> multipleFaces          = new Pair<>(210306, "人脸图中存在多个人脸");
    public static Pair<Integer, String> featureExtractFailed   = new Pair<>(210307, "人脸图特征提取失败");
    public static Pair<Integer, String> dbBaseImageQualityInvalid = new Pair<>(210308, "数据源库中的底图质量不合格");
    public static Pair<Integer, String> dbBaseImageMissing     = new Pair<>(210309, "数据源库中无该身份信息对应的底图");
    public static Pair<Integer, String> faceImageTooLarge      = new Pair<>(210310, "人脸图尺寸过大");
    public static Pair<Integer, String> faceImageMismatch      = new Pair<>(210311, "人脸图不匹配");
    public static Pair<Integer, String> serverActionMismatch   = new Pair<>(210312, "服务端动作活体匹配不通过");
    public static Pair<Integer, String> authMismatchSuspectedSelf = new Pair<>(210313, "认证不一致，疑似本人");
    public static Pair<Integer, String> authMismatchModelingFailed = new Pair<>(210314, "认证不一致，待对比图像建模失败");

    public static Pair<Integer, String> faceQualityScoreLow   = new Pair<>(210701, "人脸图质量分数过低");
    /**
     * This and the next entry share one message under two different codes.
     */
    public static Pair<Integer, String> liveCheckNotPassed    = new Pair<>(210702, "未通过活体检测，请确保本人且正脸核验");
    public static Pair<Integer, String> liveDetectFailed      = new Pair<>(210703, "未通过活体检测，请确保本人且正脸核验");
    public static Pair<Integer, String> tokenInvalidOrExpired = new Pair<>(210704, "传入的token参数有误或已过期");
    public static Pair<Integer, String> liveRetryExceeded     = new Pair<>(210705, "动作活体重试次数超过上限");
    public static Pair<Integer, String> baseImageQualityLow   = new Pair<>(210706, "基准图质量过低");
    public static Pair<Integer, String> baseImageInvalid      = new Pair<>(210707, "基准图不合格");
    public static Pair<Integer, String> baseImageNoFace       = new Pair<>(210708, "基准图没有人脸");
    public static Pair<Integer, String> getBaseImageFailed    = new Pair<>(210709, "获取基准图失败");
    public static Pair<Integer, String> getFaceImageFailed    = new Pair<>(210710, "获取人脸图失败");
    public static Pair<Integer, String> deviceRiskTooHigh     = new Pair<>(210713, "设备风险过高");
    public static Pair<Integer, String> dataTokenMismatch     = new Pair<>(210805, "检测数据与token不匹配");


    /**
     * Stays null until the first getCodeMap call; register depends on it being created first.
     */
    private static HashMap<Integer, Pair<Integer, String>> codeMap = null;

    @NonNull
    public static Pair<Integer, String> resolveFromResponse(int toolErrorCode, String toolErrorMessage, JSONObject response) {
        if (response != null && response.has("algorithm_base_resp")) {
            try {
                JSONObject baseResp = response.getJSONObject("algorithm_base_resp");
                // A missing or non-numeric status_code throws JSONException, which falls back to
                // the caller's own pair.
                int statusCode = baseResp.getInt("status_code");
                // The value is discarded, but a missing status_message still throws and takes the
                // fallback path.
                baseResp.getString("status_message");
                String faceMessage = getFaceMessage(statusCode);
                // For example, a status_code of 210205 yields the name/ID mismatch text paired
                // with toolErrorCode.
                return new Pair<>(toolErrorCode, faceMessage);
            } catch (JSONException e) {
                return new Pair<>(toolErrorCode, toolErrorMessage);
            }
        }
        return new Pair<>(toolErrorCode, toolErrorMessage);
    }

    /**
     * Returns the shared mutable map itself, so changes made through it affect every later lookup.
     */
    public static Map<Integer, Pair<Integer, String>> getCodeMap() {
        // Built once; every later call returns the same instance with the pairs captured at that
        // moment.
        if (null == codeMap) {
            codeMap = new HashMap<>();
            register(networkError);
            register(unknownError);
            register(liveInterrupted);
            register(liveRecognizeFailed);
            register(algorithmInitFailed);
            register(liveParamSetFailed);
            register(userCancelled);
            register(userCancelCertRecognize);
            register(exceedLiveMaxCount);
            register(netPacketParseFailed);
            register(cameraUnavailable);
            register(albumPhotoFailed);
            register(takePhotoFailed);
            register(compareFailed);

            register(missingInputParam);
            register(invalidInputParam);
            register(inputImageEmpty);
            register(inputImageDecodeFailed);
            register(inputImageUnprocessable);
            register(inputVideoEmpty);
            register(inputVideoDecodeFailed);
            register(idDailyLimitExceeded);
            // A repeated register for the same code replaces the entry with the same pair, so the
            // map still holds one entry per code.
            register(inputVideoDecodeFailed);
            register(idRiskyNumber);

            register(imageNoFace);
            register(authFieldInvalid);
            register(authFieldNoResult);
            register(authFieldRateLimited);
            register(authFieldMismatch);

            register(idNumberEmpty);
            register(idNumberInvalid);
            register(nameEmpty);
            register(nameInvalid);
            register(queryNoResult);
            register(nameMismatch);
            register(nameIdMismatch);

            register(faceFormatUnsupported);
            register(faceQualityFailed);
            register(faceTooSmall);
            register(faceImageEmpty);
            register(noFaceDetected);
            register(multipleFaces);
            register(featureExtractFailed);
            register(dbBaseImageQualityInvalid);
            register(dbBaseImageMissing);
            register(faceImageTooLarge);
            register(faceImageMismatch);
            register(serverActionMismatch);
            register(authMismatchSuspectedSelf);
            register(authMismatchModelingFailed);
            register(faceQualityScoreLow);
            register(liveCheckNotPassed);
            register(liveDetectFailed);
            register(tokenInvalidOrExpired);
            register(liveRetryExceeded);
            register(baseImageQualityLow);
            register(baseImageInvalid);
            register(baseImageNoFace);
            register(getBaseImageFailed);
            register(getFaceImageFailed);
            register(deviceRiskTooHigh);
            register(dataTokenMismatch);
        }
        return codeMap;
    }

    @NonNull
    public static String getMessageForCode(int code) {
        if (getCodeMap().containsKey(code)) {
            Pair<Integer, String> errorMsg = getCodeMap().get(code);
            if (null == errorMsg) {
                return "认证失败";
            }
            return errorMsg.second;
        }
        return "认证失败";
    }

    @NonNull
    public static String getFaceMessage(int code) {
        if (successThreshold > code) {
            // Inclusive band from -1005 to -1001, covering five entries, plus the single code
            // -3001. All of them share one retry message. -1000 falls outside the band and gets
            // the network text from the map.
            if ((liveParamSetFailed.first <= code && unknownError.first >= code) || netPacketParseFailed.first == code) {
                return "人脸检测识别失败，请再试一次";
            } else {
                // Any other code below the threshold uses its registered text or the generic
                // fallback, so -1006 returns the user-cancelled text.
                return getMessageForCode(code);
            }
        } else if (idNumberEmpty.first < code && faceFormatUnsupported.first > code) {
            return "认证不一致,姓名与身份证号不匹配";
        } else {
            // Every remaining code of 10000 or more, including 210301 and everything above it,
            // ends here.
            return "您未通过活体人脸检测";
        }
    }

    /**
     * True only for -1006 and -1007; the codes are compared directly and the map is not consulted.
     */
    public static boolean isUserCancelled(int code) {
        return (userCancelled.first == code || userCancelCertRecognize.first == code);
    }

    /**
     * Keyed by the pair's code, so a later pair with the same code overwrites an earlier one.
     */
    private static void register(Pair<Integer, String> errorMsg) {
        codeMap.put(errorMsg.first, errorMsg);
    }

    /**
     * Negative codes and 1 to 9999 count as errors. 0 does not, and neither does any code of 10000
     * or more, including every 2xxxxx code declared above.
     */
    public static boolean isErrorCode(int code) {
        return code < successThreshold && code != 0;
    }
}
