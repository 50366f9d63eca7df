/*
 * Holds a template list response together with a list of sub-accounts. Templet is the list entry.
 * Gson fills it from JSON, Android passes it between components as a Parcelable, and the
 * copyTemplet overloads build it either as a full copy of another Templet or from template data in
 * other responses. The Parcel constructor and writeToParcel must keep a single field order. The
 * partial copies leave every field they do not set at null or 0.
 */
package com.renrobex.station.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HttpTemplateResult {

    private List<AccountList> subList;
    /**
     * Gson reads this field from either the key template or the key list, so both response shapes
     * land here.
     */
    @SerializedName(value = "template", alternate = {"list"})
    private List<Templet> template;

    public List<AccountList> getSubList() {
        return subList;
    }

    public List<Templet> getTemplate() {
        return template;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTemplate(List<Templet> template) {
        this.template = template;
    }

    public static class Templet implements Parcelable {

        private String tid;
        private String sid;
        private String signtag;
        private String title;
        private String content;
        private int type;
        private int is_deft;
        private long create_time;
        private int is_examine;
        private String reason;
        private int is_sys;
        private int len;
        private int num;
        private String last_time;
        private int reorder;

        /**
         * No-argument constructor used by every copyTemplet overload; all fields start at null or
         * 0.
         */
        public Templet() {
        }


        /**
         * Reads fields in exactly the order writeToParcel writes them: tid, sid, signtag, title,
         * content, type, is_deft, create_time, is_examine, reason, is_sys, last_time, len, num,
         * reorder. This order differs from the field declarations, since last_time comes before
         * len and num. A field added in only one of the two methods, or at different positions,
         * shifts every later value into the wrong slot.
         */
        public Templet(Parcel in) {
            this.tid = in.readString();
            this.sid = in.readString();
            this.signtag = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.type = in.readInt();
            this.is_deft = in.readInt();
            this.create_time = in.readLong();
            this.is_examine = in.readInt();
            this.reason = in.readString();
            this.is_sys = in.readInt();
            this.last_time = in.readString();
            this.len = in.readInt();
            this.num = in.readInt();
            this.reorder = in.readInt();
        }

        /**
         * Android's Parcelable contract needs this static CREATOR to rebuild a Templet, and arrays
         * of them, from a Parcel.
         */
        public static final Parcelable.Creator<Templet> CREATOR = new Parcelable.Creator<Templet>() {
            @Override
            public Templet createFromParcel(Parcel in) {
                return new Templet(in);
            }

            @Override
            public Templet[] newArray(int size) {
                return new Templet[size];
            }
        };

        /**
         * Copies all fifteen fields into a new Templet; a null argument gives null. Strings are
         * immutable and the other fields are primitives, so changing a field on the copy leaves
         * the original as it was.
         */
        public static Templet copyTemplet(Templet templet) {
            if (templet == null) {
                return null;
            }
            Templet copyTemplet = new Templet();
            copyTemplet.setType(templet.getType());
            copyTemplet.setTid(templet.getTid());
            copyTemplet.setIs_deft(templet.getIs_deft());
            copyTemplet.setTitle(templet.getTitle());
            copyTemplet.setContent(templet.getContent());
            copyTemplet.setSigntag(templet.getSigntag());
            copyTemplet.setSid(templet.getSid());
            copyTemplet.setCreate_time(templet.getCreate_time());
            copyTemplet.setIs_examine(templet.getIs_examine());
            copyTemplet.setIs_sys(templet.getIs_sys());
            copyTemplet.setLast_time(templet.getLast_time());
            copyTemplet.setLen(templet.getLen());
            copyTemplet.setNum(templet.getNum());
            copyTemplet.setReason(templet.getReason());
            copyTemplet.setReorder(templet.getReorder());
            return copyTemplet;
        }

        /**
         * Builds a Templet from a template detail. It copies tid, content, num, sid, signtag and
         * title, takes type from i, and leaves every other field at its default, so create_time is
         * 0 and reason is null.
         */
        public static Templet copyTemplet(HttpTemplateDetailResult.TemplateDetail e, int i) {
            if (e == null) {
                return null;
            }
            Templet t = new Templet();
            t.setTid(e.getTid());
            t.setContent(e.getContent());
            t.setNum(e.getNum());
            t.setSid(e.getSid());
            t.setSigntag(e.getSigntag());
            t.setTitle(e.getTitle());
            t.setType(i);
            return t;
        }

        /**
         * Builds a Templet from an HttpRepeatSendResult.SmsTempBean, with tid passed separately.
         * content, num and title come from the bean and type from i, while sid and signtag stay
         * null.
         */
        public static Templet copyTemplet(String tid, HttpRepeatSendResult.SmsTempBean e, int i) {
            if (e == null) {
                return null;
            }
            Templet t = new Templet();
            t.setTid(tid);
            t.setContent(e.getContent());
            t.setNum(e.getNum());
            t.setTitle(e.getTitle());
            t.setType(i);
            return t;
        }

        /**
         * Same mapping as the SmsTempBean overload, for a CallTempBean.
         */
        public static Templet copyTemplet(String tid, HttpRepeatSendResult.CallTempBean e, int i) {
            if (e == null) {
                return null;
            }
            Templet t = new Templet();
            t.setTid(tid);
            t.setContent(e.getContent());
            t.setNum(e.getNum());
            t.setTitle(e.getTitle());
            t.setType(i);
            return t;
        }

        /**
         * Same mapping again, for an HttpSendNotifyResult.SendTemp; a null bean gives null even
         * when tid is given.
         */
        public static Templet copyTemplet(String tid, HttpSendNotifyResult.SendTemp e, int i) {
            if (e == null) {
                return null;
            }
            Templet t = new Templet();
            t.setTid(tid);
            t.setContent(e.getContent());
            t.setNum(e.getNum());
            t.setTitle(e.getTitle());
            t.setType(i);
            return t;
        }

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getIs_deft() {
            return is_deft;
        }

        public int getIs_examine() {
            return is_examine;
        }

        public int getIs_sys() {
            return is_sys;
        }

        public String getLast_time() {
            return last_time;
        }

        public int getLen() {
            return len;
        }

        public int getNum() {
            return num;
        }

        public String getReason() {
            return reason;
        }

        public int getReorder() {
            return reorder;
        }

        public String getSid() {
            return sid;
        }

        public String getSigntag() {
            return signtag;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setIs_deft(int is_deft) {
            this.is_deft = is_deft;
        }

        public void setIs_examine(int is_examine) {
            this.is_examine = is_examine;
        }

        public void setIs_sys(int is_sys) {
            this.is_sys = is_sys;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public void setLen(int len) {
            this.len = len;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReorder(int reorder) {
            this.reorder = reorder;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSigntag(String signtag) {
            this.signtag = signtag;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Must mirror the Parcel constructor. create_time is the only long, written with writeLong
         * and read back with readLong.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tid);
            dest.writeString(this.sid);
            dest.writeString(this.signtag);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeInt(this.type);
            dest.writeInt(this.is_deft);
            dest.writeLong(this.create_time);
            dest.writeInt(this.is_examine);
            dest.writeString(this.reason);
            dest.writeInt(this.is_sys);
            dest.writeString(this.last_time);
            dest.writeInt(this.len);
            dest.writeInt(this.num);
            dest.writeInt(this.reorder);
        }
    }
}
