// Stand-in for the app's backend (which cannot be had here): the mine tab's articles and comments,
// the log server and the probe addresses of the network check.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/**
 * art/list, art/info, comment/getComment, comment/userComment; the log server's yz_upload_log
 * (a zipped log file) and station_upload_log (a network-check report); the probes station_request,
 * courier_request, open/request and dyndns/getip (the caller's address as plain text).
 */
public final class Guides {
    private Guides() {
    }

    /** An article of the station circle. */
    public static final class Article {
        public final String artid, title, description, content, auth;
        public final long createTime;
        public final List<Comment> comments = new ArrayList<>();

        Article(String artid, String title, String description, String content, String auth, long createTime) {
            this.artid = artid;
            this.title = title;
            this.description = description;
            this.content = content;
            this.auth = auth;
            this.createTime = createTime;
        }
    }

    public static final class Comment {
        public final String comid, uid, nickname, avatar, content;
        public final long createTime;

        Comment(String comid, String uid, String nickname, String avatar, String content, long createTime) {
            this.comid = comid;
            this.uid = uid;
            this.nickname = nickname;
            this.avatar = avatar;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** A file or report that reached the log server: type 2 a log file, type 1 a network-check report. */
    public static final class LogUpload {
        public final int type;
        public final String uid, filename, body;
        public final byte[] bytes;

        LogUpload(int type, String uid, String filename, String body, byte[] bytes) {
            this.type = type;
            this.uid = uid;
            this.filename = filename;
            this.body = body;
            this.bytes = bytes;
        }
    }

    /** This area's data of one server. */
    public static final class Data {
        /** Articles by artid, newest last. */
        public final Map<String, Article> articles = new LinkedHashMap<>();
        public final List<LogUpload> logs = new ArrayList<>();
        int nextComment = 1;
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    /** The server's data in this area (callers hold the Store's lock); the circle starts with three articles. */
    public static Data data(Store store) {
        return DATA.computeIfAbsent(store, s -> {
            Data d = new Data();
            long t = System.currentTimeMillis() / 1000 - 3 * 86400;
            add(d, new Article("101", "驿站如何做好包裹入库", "入库扫描、货架编号与取件码",
                    "<p>入库时先选快递公司，再扫描运单号和手机号，货号由货架号和编号组成。</p>", "驿站运营", t));
            add(d, new Article("102", "取件高峰期的出库技巧", "合并出库与出库拍照",
                    "<p>打开合并出库后，单件出库会列出同一联系人的全部在库件。</p>", "驿站运营", t + 86400));
            add(d, new Article("103", "客户分组与黑名单", "用好客户管理",
                    "<p>把常来的客户分组并备注，通知时可看到客户的分组。</p>", "驿站运营", t + 2 * 86400));
            return d;
        });
    }

    private static void add(Data d, Article a) {
        d.articles.put(a.artid, a);
    }

    static void register(Http.Routes routes) {
        routes.user("art/list", Guides::artList);
        routes.user("art/info", Guides::artInfo);
        routes.user("comment/getComment", Guides::getComment);
        routes.user("comment/userComment", Guides::userComment);
        routes.open("yz_upload_log", Guides::uploadLogFile);
        routes.open("station_upload_log", Guides::uploadReport);
        routes.open("station_request", Guides::probe);
        routes.open("courier_request", Guides::probe);
        routes.open("open/request", Guides::probe);
        routes.open("dyndns/getip", Guides::getIp);
    }

    /** num, page, order (1 newest first) -> {total, list[{artid,title,description,cover_id,cover_type,comment}]}. */
    private static Http.Reply artList(Http.Req r) {
        List<Article> all = new ArrayList<>(data(r.store).articles.values());
        if (r.integer("order", 1) == 1) java.util.Collections.reverse(all);
        int num = Math.max(1, r.integer("num", 10)), page = Math.max(1, r.integer("page", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < all.size() && i < page * num; i++) {
            Article a = all.get(i);
            // No cover image is kept here: cover_type 1 is the layout with one image.
            list.add(map("artid", a.artid, "title", a.title, "description", a.description, "cover_id", "",
                    "cover_type", "1", "comment", String.valueOf(a.comments.size())));
        }
        return ok("获取成功", map("total", String.valueOf(all.size()), "list", list));
    }

    /** artid -> {info{artid,title,create_time,content,cover_id,auth}} (the bean's info2). */
    private static Http.Reply artInfo(Http.Req r) {
        Article a = data(r.store).articles.get(r.str("artid"));
        if (a == null) return fail(201, "文章不存在");
        return ok("获取成功", map("info", map("artid", a.artid, "title", a.title, "create_time",
                String.valueOf(a.createTime), "content", a.content, "cover_id", "", "auth", a.auth)));
    }

    /** relation_id, type=1, page, num -> {total, list[{comid,uid,nickname,avatar,content,create_time}]}, newest first. */
    private static Http.Reply getComment(Http.Req r) {
        Article a = data(r.store).articles.get(r.str("relation_id"));
        if (a == null) return fail(201, "文章不存在");
        int num = Math.max(1, r.integer("num", 10)), page = Math.max(1, r.integer("page", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < a.comments.size() && i < page * num; i++) {
            Comment c = a.comments.get(a.comments.size() - 1 - i);
            list.add(map("comid", c.comid, "uid", c.uid, "nickname", c.nickname, "avatar", c.avatar,
                    "content", c.content, "create_time",
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(c.createTime * 1000))));
        }
        return ok("获取成功", map("total", String.valueOf(a.comments.size()), "list", list));
    }

    /** relation_id, content, type=1: the station's comment under the article. */
    private static Http.Reply userComment(Http.Req r) {
        Data d = data(r.store);
        Article a = d.articles.get(r.str("relation_id"));
        if (a == null) return fail(201, "文章不存在");
        if (r.str("content").isEmpty()) return fail(201, "评论不能为空");
        Store.User u = r.session.user;
        String nickname = r.session.sub != null ? r.session.sub.nickname
                : u.profile.getOrDefault("name", u.profile.getOrDefault("stage_name", u.mobile));
        a.comments.add(new Comment(String.valueOf(d.nextComment++), u.uid, nickname, u.avatar, r.str("content"),
                System.currentTimeMillis() / 1000));
        return ok("评论成功", null);
    }

    /** file, type=2: a zipped log file of the app, kept as it came. */
    private static Http.Reply uploadLogFile(Http.Req r) {
        Http.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) return fail(201, "文件为空");
        Store.Session s = r.session;
        data(r.store).logs.add(new LogUpload(r.integer("type", 0), s == null ? "" : s.user.uid, file.filename, "", file.bytes));
        return ok("上传成功", null);
    }

    /** type=1, body (the report as JSON), token header: the network check's report. */
    private static Http.Reply uploadReport(Http.Req r) {
        if (r.str("body").isEmpty()) return fail(201, "内容为空");
        Store.Session s = r.session;
        data(r.store).logs.add(new LogUpload(r.integer("type", 0), s == null ? "" : s.user.uid, "", r.str("body"), new byte[0]));
        return ok("上传成功", null);
    }

    /** A probe of the network check: answers with the server's time. */
    private static Http.Reply probe(Http.Req r) {
        return ok("请求成功", map("time", System.currentTimeMillis() / 1000));
    }

    /** The caller's address, as plain text. */
    private static Http.Reply getIp(Http.Req r) {
        return Http.raw(r.remote);
    }
}
