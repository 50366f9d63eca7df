/*
 * One eager, process-wide instance keeps the set of page names currently open and pairs Umeng page
 * start and end calls through it.
 */
package app.stats;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * Page statistics: a registered screen is reported to Umeng analytics as a page that started, and
 * as ended when it unregisters. A screen is reported once however often it registers.
 */
public class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    /**
     * Keyed by the activity's simple class name, so two live instances of one class share an entry
     * and the first unregister ends the page.
     */
    private final Set<String> pages = new HashSet<>();

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized because HashSet has no locking of its own.
     */
    public synchronized void register(Activity activity) {
        if (activity == null) {
            return;
        }
        String page = activity.getClass().getSimpleName();
        if (pages.add(page)) {
            MobclickAgent.onPageStart(page);
        }
    }

    public synchronized void unregister(Activity activity) {
        if (activity == null) {
            return;
        }
        String page = activity.getClass().getSimpleName();
        if (pages.remove(page)) {
            MobclickAgent.onPageEnd(page);
        }
    }
}
