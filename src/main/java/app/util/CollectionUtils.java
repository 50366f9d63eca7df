/*
 * Removes matching elements from any Collection in place, walking it through its iterator.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * 集合工具类
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public interface Predicate<T> {
        boolean test(T item);
    }

    /**
     * 删除所有满足条件的元素，返回是否删除了元素。集合为null时返回false
     */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<? super T> predicate) {
        if (collection == null || predicate == null) {
            return false;
        }
        boolean removed = false;
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                // Removing through the iterator avoids ConcurrentModificationException. A
                // collection whose iterator does not support remove throws
                // UnsupportedOperationException on the first match.
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }
}
