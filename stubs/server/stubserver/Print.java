// Stand-in for the app's backend (which cannot be had here): the label printer's template codes and the station's switches.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.Defaults.map;
import static stubserver.Http.fail;
import static stubserver.Http.ok;

/** user/printTemp, user/invite and user/switchinfo. */
final class Print {
    private Print() {
    }

    static void register(Http.Routes routes) {
        routes.user("user/printTemp", Print::printTemp);
        routes.user("user/invite", Print::invite);
        routes.user("user/switchinfo", Print::switchInfo);
    }

    /** The QR code printed on labels: the station's poster QR once a poster was generated (Start's bill), else "". */
    static String qrcode(Store.User u) {
        return Start.poster(u).type == 0 ? "" : "https://station.example/Public/qrcode/poster_" + u.uid + ".png";
    }

    /** -> {invite_code, qrcode}: what the label templates print. */
    private static Http.Reply printTemp(Http.Req r) {
        Store.User u = r.session.user;
        return ok("获取成功", map("invite_code", u.inviteCode == null ? "" : u.inviteCode, "qrcode", qrcode(u)));
    }

    /** code -> binds (or changes) the invite code the label templates print. */
    private static Http.Reply invite(Http.Req r) {
        String code = r.str("code");
        if (code.isEmpty()) return fail(400, "请输入要绑定的邀请码");
        r.session.user.inviteCode = code;
        return ok("绑定成功", null);
    }

    /** -> the station's switches, with open_basket (驿站笼/箱号 numbering) "0" unless set. */
    private static Http.Reply switchInfo(Http.Req r) {
        Map<String, Object> data = new LinkedHashMap<>(r.session.user.switches);
        data.putIfAbsent("open_basket", "0");
        return ok("获取成功", data);
    }
}
