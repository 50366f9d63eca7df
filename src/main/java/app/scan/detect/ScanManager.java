/*
 * Routes detector result batches to the trackers chosen by the scan type, and returns a result
 * once their hit thresholds are met. Each process method first clears all trackers if more than
 * DEBOUNCE_MS has passed since the previous call, so repeated sightings only count when batches
 * arrive close together. getResult consumes tracked state, since each successful buildResult
 * clears its tracker. Combined types report only when both trackers qualify, and they merge the
 * barcode text with the phone fields.
 */
package app.scan.detect;

import androidx.annotation.Nullable;

import com.renrobex.station.mlkit.scan.DetectorMobileMode;
import com.renrobex.station.mlkit.scan.ScanType;

import java.util.List;

/**
 * 扫描结果管理器 - 统一管理 detector 返回的检测结果
 *
 * <p>核心逻辑：</p>
 * <ol>
 *   <li>使用滑动窗口对结果进行去重跟踪，记录每个结果出现的次数</li>
 *   <li>移动端场景需要按 ScanType 分类跟踪，保证输出符合当前模式预期</li>
 * </ol>
 */

public class ScanManager {

    /**
     * 命中阈值
     */
    public static final int HIT_THRESHOLD_LOW = 2;
    public static final int HIT_THRESHOLD_MID = 4;
    public static final int HIT_THRESHOLD_HIGH = 5;

    /** 1.5 秒防抖时间 */
    private static final int DEBOUNCE_MS = 1500;

    private final ScanType scanType;
    private BarcodeTracker barcodeTracker;
    private MobileTracker mobileTracker;

    private long lastCallTime = 0;

    public ScanManager(ScanType scanType) {
        this.scanType = scanType;
        // Either tracker may stay null, and every later use checks for that. Types that get only a
        // barcode tracker but are not listed in getResult, such as BARCODE_OR_MOBILE and
        // BARCODE_MOBILE_MIXED, always get null from it.
        switch (scanType) {
            case MOBILE_OR_PRIVACY:
                mobileTracker = new MobileTracker(DetectorMobileMode.MOBILE_PRIVACY_OR);
                break;
            case MOBILE_OR_VIRTUAL:
                mobileTracker = new MobileTracker(DetectorMobileMode.MOBILE_VIRTUAL_OR);
                break;
            // These are the only types that create both trackers.
            case BARCODE_AND_MOBILE_OR_PRIVACY:
                barcodeTracker = new BarcodeTracker(true);
                mobileTracker = new MobileTracker(DetectorMobileMode.MOBILE_PRIVACY_OR);
                break;
            case BARCODE_MOBILE_BOTH:
                barcodeTracker = new BarcodeTracker(true);
                mobileTracker = new MobileTracker(DetectorMobileMode.MOBILE_ONLY);
                break;
            case MOBILE:
                mobileTracker = new MobileTracker(DetectorMobileMode.MOBILE_ONLY);
                break;
            case BARCODE_ALL:
                barcodeTracker = new BarcodeTracker(false);
                break;
            case BARCODE:
            case BARCODE_OR_MOBILE:
            case BARCODE_MOBILE_MIXED:
                barcodeTracker = new BarcodeTracker(true);
                break;
            default:
                break;
        }
    }

    /**
     * 防抖检查：距离上次调用超过 1.5 秒则清空所有跟踪器
     */
    private void resetIfStale() {
        // The first call always clears, because lastCallTime starts at 0. For example, batches at
        // 0 ms and 1400 ms share counts, but a third at 3000 ms (a 1600 ms gap) starts from empty
        // trackers. The timestamp updates on every call, so a steady stream never resets.
        long now = System.currentTimeMillis();
        if (now - lastCallTime > DEBOUNCE_MS) {
            clearAll();
        }
        lastCallTime = now;
    }

    /**
     * 处理条码结果列表
     */
    public boolean processBarcodes(List<DetectionItem> results) {
        if (results == null || results.isEmpty()) {
            return false;
        }
        // Empty batches return before the debounce check, so they neither reset trackers nor
        // refresh the timestamp.
        resetIfStale();

        boolean anyHit = false;
        if (barcodeTracker != null && barcodeTracker.process(results)) {
            anyHit = true;
        }
        return anyHit;
    }

    /**
     * 处理 barcode + mobile 双类型识别结果
     */
    public boolean processBoth(@Nullable List<DetectionItem> barcodeResults,
                               @Nullable List<DetectionItem> mobileResults) {
        if ((barcodeResults == null || barcodeResults.isEmpty())
                && (mobileResults == null || mobileResults.isEmpty())) {
            return false;
        }
        resetIfStale();

        boolean barcodeHit = false;
        boolean mobileHit = false;

        // Each list is processed only when it is non-null. An empty list still reaches process,
        // which returns false for it.
        if (barcodeResults != null && barcodeTracker != null && barcodeTracker.process(barcodeResults)) {
            barcodeHit = true;
        }
        if (mobileResults != null && mobileTracker != null && mobileTracker.process(mobileResults)) {
            mobileHit = true;
        }

        return barcodeHit || mobileHit;
    }

    /**
     * 处理移动端结果
     */
    public boolean processMobile(List<DetectionItem> results) {
        if (results == null || results.isEmpty()) {
            return false;
        }
        resetIfStale();

        boolean anyHit = false;
        if (mobileTracker != null && mobileTracker.process(results)) {
            anyHit = true;
        }
        return anyHit;
    }

    /**
     * 清空所有跟踪器
     */
    public void clearAll() {
        if (barcodeTracker != null) {
            barcodeTracker.reset();
        }

        if (mobileTracker != null) {
            mobileTracker.reset();
        }
    }

    /**
     * 获取最终结果
     */
    public DetectionInfo getResult() {
        switch (scanType) {
            case BARCODE_ALL:
            case BARCODE:
                // For single-type scans, null means not enough hits yet, and the tracker keeps
                // counting.
                return barcodeTracker != null ? barcodeTracker.buildResult() : null;
            case MOBILE:
            case MOBILE_OR_PRIVACY:
            case MOBILE_OR_VIRTUAL:
                return mobileTracker != null ? mobileTracker.buildResult() : null;
            case BARCODE_AND_MOBILE_OR_PRIVACY:
            case BARCODE_MOBILE_BOTH:
                // Both hasResult checks run before either buildResult, so neither tracker is
                // cleared unless both can report at once.
                if (barcodeTracker != null && barcodeTracker.hasResult()
                        && mobileTracker != null && mobileTracker.hasResult()) {
                    return mergeResults(barcodeTracker.buildResult(), mobileTracker.buildResult());
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * 合并条码 + 移动端结果。
     *
     * 顺序固定：先填 barcode，再填 mobile。
     */
    private DetectionInfo mergeResults(DetectionInfo barcode, DetectionInfo mobile) {
        // Either input may be null, which leaves its fields unset on the merged result.
        DetectionInfo merged = new DetectionInfo();
        if (barcode != null) {
            merged.setText(barcode.getText());
        }
        if (mobile != null) {
            merged.setLabel(mobile.getLabel());
            merged.setSummary(mobile.getSummary());
            merged.setFormat(mobile.getFormat());
        }
        return merged;
    }
}
