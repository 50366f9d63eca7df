/*
 * Picks one barcode per detection batch and counts how often the same value recurs, reporting a
 * value once it has been seen enough times. process runs selectBest and then the shared addResult
 * window. hasResult and buildResult read only the head of that window, and buildResult clears it.
 */
package app.scan.detect;

import androidx.annotation.Nullable;

import com.renrobex.station.mlkit.scan.DetectorDataType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 条码结果跟踪器
 *
 * 专门处理条码/二维码结果的滑动窗口去重
 */
public class BarcodeTracker extends ResultTracker {

    private final List<DetectionItem> results;

    /** 是否只保留有效号码 */
    private final boolean validOnly;

    public BarcodeTracker(boolean validOnly) {
        this.results = new ArrayList<>();
        this.validOnly = validOnly;
    }

    @Override
    public boolean process(List<DetectionItem> items) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        DetectionItem best = selectBest(items);
        return best != null && addResult(best, results);
    }

    @Override
    public void reset() {
        results.clear();
    }

    @Nullable
    @Override
    public DetectionItem selectBest(List<DetectionItem> items) {
        if (validOnly) {
            Iterator<DetectionItem> it = items.iterator();
            while (it.hasNext()) {
                // Rejected items are removed from the caller's list in place, so the caller sees
                // the filtered list afterwards.
                if (!PhonePatterns.isValidId(it.next().getValue())) {
                    it.remove();
                }
            }
        }

        DetectionItem result = null;
        if (items.size() == 1) {
            result = items.get(0);
        } else if (items.size() > 1) {
            int minTop = Integer.MAX_VALUE;
            // Keeps the item with the smallest ROI top, and on a tie the earlier item wins. For
            // example, tops 120, 40, 40 pick the second item.
            for (DetectionItem item : items) {
                int top = item.getRoi().top;
                if (top < minTop) {
                    minTop = top;
                    result = item;
                }
            }
        }

        if (result != null) {
            result.setDataType(DetectorDataType.BARCODE);
        }
        return result;
    }

    @Override
    public DetectionInfo buildResult() {
        if (!hasResult()) {
            return null;
        }
        DetectionInfo result = new DetectionInfo();
        // Only the head is reported, which is the value added or hit most recently.
        result.setText(results.get(0).getValue());
        reset();
        return result;
    }

    @Override
    public boolean hasResult() {
        // The head qualifies once its attempt count reaches HIT_THRESHOLD_LOW (2), and the other
        // values in the window are ignored.
        return !results.isEmpty() && results.get(0).getAttempts() >= ScanManager.HIT_THRESHOLD_LOW;
    }
}
