package app.scan.detect;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * @Description: 结果跟踪器抽象基类
 *
 * 封装滑动窗口去重逻辑：
 * 1. 相同值出现 → 次数+1
 * 2. 新值进入 → 插入头部
 * 3. 容量上限 → 裁剪尾部
 *
 * 子类必须实现：
 * - process(List<DetectionItem>): 处理单类型结果
 * - reset(): 重置跟踪状态
 */
public abstract class ResultTracker {

    /**
     * 滑动窗口去重逻辑
     *
     * @param item 待添加的结果
     * @param list 结果列表
     * @return true 表示处理成功
     */
    public boolean addResult(DetectionItem item, List<DetectionItem> list) {
        if (item == null || list == null) {
            return false;
        }

        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            DetectionItem hit = list.get(i);
            // Matching uses equals on the new item's value, so that value must be non-null.
            if (item.getValue().equals(hit.getValue())) {
                index = i;
                break;
            }
        }

        // A repeat is swapped to the head rather than shifted there. E.g. [A,B,C] plus C gives
        // [C,B,A], with C's count raised. The stored instance is kept and the new item is dropped.
        if (index > 0) {
            list.get(index).incrementAttempts();
            Collections.swap(list, 0, index);
        } else if (index == 0) {
            list.get(index).incrementAttempts();
        } else {
            list.add(0, item);
        }

        // 滑动窗口容量：最多保留 5 个不同值
        if (list.size() > 5) {
            // Drops entries past the fifth. These may include an older head that a swap moved
            // back.
            list.subList(5, list.size()).clear();
        }
        return true;
    }

    /**
     * 处理检测结果列表
     */
    public abstract boolean process(List<DetectionItem> results);

    /**
     * 选择 ROI 最靠上的结果（用于一维码）
     */
    @Nullable
    public abstract DetectionItem selectBest(List<DetectionItem> results);

    /**
     * 构建最终结果，构建后自动清空
     */
    public abstract DetectionInfo buildResult();

    /**
     * 检查是否有达到命中阈值的结果
     */
    public abstract boolean hasResult();

    /**
     * 重置跟踪状态
     */
    public abstract void reset();
}
