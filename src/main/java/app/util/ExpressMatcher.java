/*
 * Reads express_rule from the stored system config on every call and tests each pattern against
 * the whole waybill code. It collects one PostExpress per distinct company; match takes the first,
 * or an unknown placeholder.
 */
package app.util;

import android.text.TextUtils;

import com.renrobex.station.bean.entity.PostExpress;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.express.ticket.RuleListResponse;

/**
 * 按运单号识别快递公司。规则来自下载的系统配置（express_rule），每条规则是一个正则表达式；
 * 规则按下发顺序匹配，写错的正则跳过。
 */
public class ExpressMatcher {

    /**
     * 未识别时的快递公司编号，与"自动识别"相同
     */
    public static final String UNKNOWN_EID = "0";

    private ExpressMatcher() {
    }

    /**
     * 第一条匹配的规则对应的快递公司；没有匹配时返回 eid 为"0"、名称为空的对象，不返回null
     */
    public static PostExpress match(String code) {
        List<PostExpress> list = matchExpressList(code);
        return list.isEmpty() ? new PostExpress(UNKNOWN_EID, "") : list.get(0);
    }

    public static PostExpress matchExpress(String code) {
        return match(code);
    }

    /**
     * 所有匹配的快递公司，按规则顺序，同一公司只出现一次
     */
    public static List<PostExpress> matchExpressList(String code) {
        List<PostExpress> result = new ArrayList<>();
        // Null or empty codes match nothing, so match falls back to the placeholder.
        if (TextUtils.isEmpty(code)) {
            return result;
        }
        for (RuleListResponse.RuleData.ExpressRule rule : getRules()) {
            // Rules without a pattern or a company id are skipped rather than producing an entry
            // with no eid.
            if (rule == null || TextUtils.isEmpty(rule.getRule()) || TextUtils.isEmpty(rule.getEid())) {
                continue;
            }
            boolean matched;
            try {
                // matches() needs the whole code to fit the pattern, not just part of it. The
                // pattern is compiled anew on every call.
                matched = Pattern.compile(rule.getRule()).matcher(code).matches();
            } catch (PatternSyntaxException e) {
                matched = false;
            }
            // If two rules name the same eid, the first keeps its place and its name.
            if (matched && !containsEid(result, rule.getEid())) {
                result.add(new PostExpress(rule.getEid(), rule.getName()));
            }
        }
        return result;
    }

    private static boolean containsEid(List<PostExpress> list, String eid) {
        for (PostExpress express : list) {
            if (eid.equals(express.getEid())) {
                return true;
            }
        }
        return false;
    }

    private static List<RuleListResponse.RuleData.ExpressRule> getRules() {
        RuleListResponse config = null;
        try {
            config = MmkvStore.getInstance().getSystemConfig();
        } catch (RuntimeException e) {
            // Nothing stored yet, or the stored text does not parse.
        }
        // A missing config, missing data or no rule list all yield an empty list, so callers never
        // see null.
        if (config == null || config.getData() == null || config.getData().getExpressRule() == null) {
            return new ArrayList<>();
        }
        return config.getData().getExpressRule();
    }
}
