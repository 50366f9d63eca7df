// Stand-in for the app's backend (which cannot be had here): the home tab's counters.
package stubserver;

import java.util.Calendar;

import static stubserver.Defaults.map;
import static stubserver.Http.ok;

/** stage/count_v2. */
final class Post {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private Post() {
    }

    static void register(Http.Routes routes) {
        routes.user("stage/count_v2", Post::countV2);
    }

    /**
     * longtimestring, cuitimestring ("start-end" days in stock) -> {info:{saveTotal, pullTotal,
     * allTotal, nosendTotal, cuiTimeTotal, fail_num, longTimeTotal, sendTotal, reply_num}}, counted
     * over the station's parcels: today's in and out, in stock, and of those in stock: not notified,
     * notified, failed, and the ones whose days in stock fall in either range.
     */
    private static Http.Reply countV2(Http.Req r) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        int[] cui = range(r.str("cuitimestring"));
        int[] lng = range(r.str("longtimestring"));
        int save = 0, pull = 0, all = 0, nosend = 0, send = 0, fail = 0, cuiTime = 0, longTime = 0;
        for (Store.Parcel p : r.session.user.parcels) {
            if (p.inTime >= today) save++;
            if (p.outTime >= today) pull++;
            if (p.outTime != 0) continue;
            all++;
            if (p.notice == 0) nosend++;
            else if (p.notice == 1) send++;
            else fail++;
            long days = (now - p.inTime) / DAY_MS;
            if (cui != null && days >= cui[0] && days <= cui[1]) cuiTime++;
            if (lng != null && days >= lng[0] && days <= lng[1]) longTime++;
        }
        return ok("获取成功", map("info", map("saveTotal", save, "pullTotal", pull, "allTotal", all,
                "nosendTotal", nosend, "sendTotal", send, "fail_num", fail, "cuiTimeTotal", cuiTime,
                "longTimeTotal", longTime, "reply_num", 0)));
    }

    /** "1-3" -> {1, 3}; null when absent or malformed. */
    private static int[] range(String s) {
        if (s == null) return null;
        String[] parts = s.split("-");
        if (parts.length != 2) return null;
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
