/*
 * Holds the pickup-detail response: a total, a message, a flag for other stations with unsent
 * parcels, a list of PostStage rows, a SendInfo block of counts, a list of PostExpress entries and
 * a sub-account list. Every collection and the count start non-null, so a new instance is ready to
 * merge into. addResult folds a further page into this one by adding the total, appending express
 * entries not yet held by eid, and appending rows. copyResult makes this object mirror another
 * one, clearing and refilling the existing express, sub-account and row lists instead of taking
 * over the source's lists.
 */
package com.renrobex.station.bean.entity;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//返回的代收详情
public class HttpSendResult {
    private int total = 0;
    private String message;
    private int other_has_not_send;//  0 没有其他站点 未发出的待收包裹 1 有其他站点 未发出的待收
    private List<PostStage> list = new ArrayList<>();
    private SendInfo count = new SendInfo();
    private List<PostExpress> express = new ArrayList<>();
    private List<AccountList> subList = new ArrayList<>();

    public void addResult(HttpSendResult info) {
        // Totals are summed, so 20 followed by 15 gives 35; copyResult overwrites instead.
        total = total + info.getTotal();
        if (info.getExpress() == null)
            express = express;
        else {
            if (express == null)
                express = new ArrayList<>();
            // 按单号去重后追加
            Set<Object> mList = new HashSet<>();
            // The set is seeded with every eid already held, so a page entry is added only if its
            // eid is new to both this result and the earlier part of the same page. With held eids
            // 1 and 2 and a page of 2, 3, 3, only the first 3 is appended; a null eid also counts
            // as one key.
            for (PostExpress e : express) {
                mList.add(e.getEid());
            }
            for (int i = 0; i < info.getExpress().size(); i++) {
                if (mList.add(info.getExpress().get(i).getEid())) {
                    express.add(info.getExpress().get(i));
                }
            }

        }
        // When the page has no count, the four counts of this result's SendInfo (created if missing) are zeroed.
        // normal_total_unsend and third_total_unsend keep their values.
        if (info.count == null) {
            if (count == null)
                count = new SendInfo();
            count.setYunsend_num(0);
            count.setUnsend_num(0);
            count.setSend_num(0);
            count.setNosend_num(0);
        } else {
            // The page's SendInfo object is taken as it is, so this result and the page share one
            // instance afterwards.
            count = info.count;
        }

        // A page without a list empties the rows gathered so far; a page with a list has its rows
        // appended without any duplicate check.
        if (info.getList() == null) {
            if (list != null) {
                list.clear();
            }
        } else {
            if (list == null)
                list = new ArrayList<>();
            list.addAll(info.getList());
        }
        // message is replaced by the page's value even when that is null; addResult leaves subList
        // and other_has_not_send untouched.
        message = info.getMessage();
    }

    public void copyResult(HttpSendResult info) {
        // A null source leaves this object unchanged.
        if (info == null)
            return;
        // Each field is overwritten from the source rather than combined with the current value.
        total = info.getTotal();
        other_has_not_send = info.getOther_has_not_send();
        if (info.getExpress() == null) {
            if (express != null)
                express.clear();
        } else {
            if (express == null)
                express = new ArrayList<>();
            else {
                // Clearing and refilling keeps the same list object, so any code holding this list
                // sees the new contents.
                express.clear();
            }
            express.addAll(info.getExpress());

        }
        if (info.getSubList() == null) {
            if (subList != null)
                subList.clear();
        } else {
            if (subList == null) {
                subList = new ArrayList<>();
            } else {
                subList.clear();
            }
            subList.addAll(info.getSubList());

        }
        // Counts are handled as in addResult: a missing count zeroes the four counters, otherwise
        // the source's object is shared.
        if (info.count == null) {
            if (count == null)
                count = new SendInfo();
            count.setNosend_num(0);
            count.setSend_num(0);
            count.setUnsend_num(0);
            count.setYunsend_num(0);
        } else {
            count = info.count;
        }
        if (info.getList() == null) {
            if (list != null) {
                list.clear();
            }
        } else {
            if (list == null)
                list = new ArrayList<>();
            list.clear();
            list.addAll(info.getList());
        }
        message = info.getMessage();
    }

    public SendInfo getCount() {
        return count;
    }

    public List<PostExpress> getExpress() {
        return express;
    }

    public List<PostStage> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public int getOther_has_not_send() {
        return other_has_not_send;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    public int getTotal() {
        return total;
    }

    public void setCount(SendInfo count) {
        this.count = count;
    }

    public void setExpress(List<PostExpress> express) {
        this.express = express;
    }

    public void setList(List<PostStage> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOther_has_not_send(int other_has_not_send) {
        this.other_has_not_send = other_has_not_send;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Counters for the pickup view; normal_total_unsend and third_total_unsend change only through
     * their setters, never in addResult or copyResult.
     */
    public static class SendInfo {
        private int unsend_num;
        private int yunsend_num;
        private int send_num;
        private int nosend_num;
        private int normal_total_unsend;
        private int third_total_unsend;


        public int getNormal_total_unsend() {
            return normal_total_unsend;
        }

        public int getNosend_num() {
            return nosend_num;
        }

        public int getSend_num() {
            return send_num;
        }

        public int getThird_total_unsend() {
            return third_total_unsend;
        }

        public int getUnsend_num() {
            return unsend_num;
        }

        public int getYunsend_num() {
            return yunsend_num;
        }

        public void setNormal_total_unsend(int normal_total_unsend) {
            this.normal_total_unsend = normal_total_unsend;
        }

        public void setNosend_num(int nosend_num) {
            this.nosend_num = nosend_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public void setThird_total_unsend(int third_total_unsend) {
            this.third_total_unsend = third_total_unsend;
        }

        public void setUnsend_num(int unsend_num) {
            this.unsend_num = unsend_num;
        }

        public void setYunsend_num(int yunsend_num) {
            this.yunsend_num = yunsend_num;
        }
    }

}
