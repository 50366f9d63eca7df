/*
 * Keeps one process-wide list of Activities through weak references, so registering never keeps a
 * page alive. register adds pages as a flow opens them, and post or exit finishes them all and
 * empties the list. All three methods synchronize on the single instance.
 */
package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 认领扫描流程的页面栈：流程中的页面在创建时登记，流程结束或退出时一起关闭
 */
public class EventBusHelper {

    private static final EventBusHelper instance = new EventBusHelper();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return instance;
    }

    /**
     * 登记流程中的页面；同一页面只登记一次，已销毁的页面自动清掉
     */
    public synchronized void register(Activity activity) {
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            // Entries whose page was collected or is finishing are pruned while searching for a
            // duplicate.
            if (item == null || item.isFinishing()) {
                iterator.remove();
            } else if (item == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 流程完成：关闭所有登记的页面
     */
    public synchronized void post() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after finishing so the next flow starts from an empty list.
        activities.clear();
    }

    /**
     * 退出流程：关闭当前页面和所有登记的页面
     */
    public synchronized void exit(Activity current) {
        if (current != null && !current.isFinishing()) {
            // current is finished even when it was never registered.
            current.finish();
        }
        post();
    }
}
