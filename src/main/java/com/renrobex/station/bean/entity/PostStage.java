/*
 * Holds one record that Gson maps from JSON, with getters and setters over each field, and that
 * can be passed between Android components as a Parcel or as a Serializable. updateResultMark
 * works on a whole list. It serializes only the mobile fields to JSON. It then gives each entry a
 * repeat number that groups entries sharing a valid mobile, and clears role on entries whose
 * mobile fails the check. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. getOverTime parses the create time as a number and passes it to DateUtils.
 */
package com.renrobex.station.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.renrobex.station.bean.litepal.CustomerLiteapl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.DateUtils;
import app.util.PhoneUtils;

/**
 * Three copy paths keep different sets of fields. clone keeps every field by sharing references.
 * copyPostStage copies 30 data fields only. A Parcel round trip drops role and label_name.
 */
public class PostStage implements Serializable, Parcelable, Cloneable {
    private String eid;
    private int mtype;
    private int station_type;
    private String ename;
    private String mobile;
    private String ticket_no;
    private int no_type;
    private String strack;
    private String strano;
    private String send_no;
    private String type;
    private String type_message;
    private String is_send;
    /**
     * Gson reads this value from either a ytime or a create_time key and writes it back as ytime;
     * getCreate_time and setCreate_time are its only accessors.
     */
    @SerializedName(value = "ytime", alternate = "create_time")
    private String ytime;
    private String update_time;
    public String push_message;
    private String send_message;
    private String yid;
    private String ytable;
    private String dayNum;
    private int is_upload;
    private String url;//图片地址
    private String content;//文字内容
    private String is_third;
    private String stype;
    private String zid_nickname;//收件员
    private String rzid_nickname;//补充收件员
    private String zzid_nickname;//最终收件员
    private String remark;
    public String is_pdd;
    private int send_type;

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    /**
     * Not written to the Parcel, not copied by copyPostStage and not printed by toString, so of
     * the copy paths only clone keeps it.
     */
    private String label_name;//可用于存放标签名

    /**
     * Travels through the Parcel as one byte but is not copied by copyPostStage.
     */
    private boolean isPitchOn;//是否选中
    //是否角色
    private CustomerLiteapl role;
    /**
     * 0 when the mobile occurs once or is not valid; otherwise it is the 1-based group number that
     * updateResultMark gives to every entry sharing that mobile.
     */
    private int repeat;//重复号码
    private int merge;//合并出库重复号码

    //通知系统，接口已经签收，但是官网未返回签收，不应轻易将交寄延迟
    private boolean isSignNoNotice = false;

    public String getIs_pdd() {
        return is_pdd;
    }

    public void setIs_pdd(String is_pdd) {
        this.is_pdd = is_pdd;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Rewrites repeat, and sometimes role, in place on each entry; a null or empty list is left
     * untouched. Example with valid mobiles A, B, A, C, B. A occurs twice, so the map gives it
     * group 1. B gets group 2. The second A reads 1 from the map. C occurs once and gets 0. The
     * last B reads 2. Group numbers start at 1 and follow the order in which each repeated mobile
     * first appears.
     */
    public static void updateResultMark(List<PostStage> list, boolean isNumberDeal) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Every field except the one named mobile is skipped, so the JSON is an array of objects
        // like {"mobile":"..."}. Gson drops null fields by default, so an entry with no mobile
        // becomes {}.
        Gson gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return !f.getName().equals("mobile");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        // Maps each repeated mobile to its group number; the map's size just before an insert
        // gives the next number.
        Map<String, Integer> results = new HashMap<>();
        // Built once from the whole list, including entries that fail the validity check. A valid
        // mobile whose only twin sits on an invalid entry therefore still counts as repeated.
        String repeatList = gson.toJson(list);
        PostStage stage;
        for (int i = 0; i < list.size(); i++) {
            stage = list.get(i);
            boolean isValid;
            if (isNumberDeal) {
                // && binds tighter than ||. A mobile that passes PhoneUtils.isNumeric is valid
                // whatever mtype is, while one that passes only isMobile also needs mtype other
                // than 1.
                isValid = stage.getMtype() != 1 && PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isNumeric(stage.getMobile());
            } else {
                isValid = stage.getMtype() != 1 && PhoneUtils.isMobile(stage.getMobile());
            }
            if (isValid) {
                // A mobile counts as repeated when its quoted JSON value is found at two different
                // positions in the JSON string, so a number inside a longer one does not count.
                int first = repeatList.indexOf(gson.toJson(stage.getMobile()));
                int last = repeatList.lastIndexOf(gson.toJson(stage.getMobile()));
                // first equal to last means the mobile occurs once in the JSON, which resets
                // repeat to 0.
                if (first >= 0 && first != last) {
                    if (results.containsKey(stage.getMobile())) {
                        int orDefault = results.get(stage.getMobile());
                        stage.setRepeat(orDefault);
                    } else {
                        // The size before the put becomes the new group, so the first repeated
                        // mobile gets 1, the next 2, and so on.
                        results.put(stage.getMobile(), results.size() + 1);
                        stage.setRepeat(results.get(stage.getMobile()));
                    }
                } else {
                    stage.setRepeat(0);
                }
            } else {
                // Invalid entries are never grouped, and they also lose any role they had.
                stage.setRepeat(0);
                stage.setRole(null);
            }
        }
    }

    public PostStage() {
    }

    /**
     * Object.clone makes a shallow copy in which every field is copied, with role and the strings
     * shared with the original. The class implements Cloneable, so the catch branch is not reached
     * and the result is not null.
     */
    @Override
    public Object clone() {
        PostStage stage = null;
        try {
            stage = (PostStage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stage;
    }

    /**
     * Overwrites this entry's 30 data fields with those of postStage. push_message, label_name,
     * isPitchOn, role, repeat, merge and isSignNoNotice keep their current values. A null argument
     * throws NullPointerException on the first getter.
     */
    public void copyPostStage(PostStage postStage) {
        setEid(postStage.getEid());
        setEname(postStage.getEname());
        setMtype(postStage.getMtype());
        setMobile(postStage.getMobile());
        setTicket_no(postStage.getTicket_no());
        setNo_type(postStage.getNo_type());
        setSend_no(postStage.getSend_no());
        setStrack(postStage.getStrack());
        setStrano(postStage.getStrano());
        setType(postStage.getType());
        setIs_send(postStage.getIs_send());
        setCreate_time(postStage.getCreate_time());
        setUpdate_time(postStage.getUpdate_time());
        setYid(postStage.getYid());
        setType_message(postStage.getType_message());
        setSend_message(postStage.getSend_message());
        setYtable(postStage.getYtable());
        setDayNum(postStage.getDayNum());
        setIs_upload(postStage.getIs_upload());
        setUrl(postStage.getUrl());
        setContent(postStage.getContent());
        setRemark(postStage.getRemark());
        setStation_type(postStage.getStation_type());
        setIs_third(postStage.getIs_third());
        setStype(postStage.getStype());
        setZid_nickname(postStage.getZid_nickname());
        setZzid_nickname(postStage.getZzid_nickname());
        setRzid_nickname(postStage.getRzid_nickname());
        setIs_pdd(postStage.getIs_pdd());
        setSend_type(postStage.getSend_type());
    }

    public String getYtable() {
        return ytable;
    }

    public void setYtable(String ytable) {
        this.ytable = ytable;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getMerge() {
        return merge;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }

    public boolean isPitchOn() {
        return isPitchOn;
    }

    public void setPitchOn(boolean pitchOn) {
        isPitchOn = pitchOn;
    }

    public String getStrack() {
        return strack;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public CustomerLiteapl getRole() {
        return role;
    }

    public void setRole(CustomerLiteapl role) {
        this.role = role;
    }

    public int getStation_type() {
        return station_type;
    }

    public void setStation_type(int station_type) {
        this.station_type = station_type;
    }

    public String getIs_third() {
        return is_third;
    }

    public void setIs_third(String is_third) {
        this.is_third = is_third;
    }

    public String getZid_nickname() {
        return zid_nickname;
    }

    public void setZid_nickname(String zid_nickname) {
        this.zid_nickname = zid_nickname;
    }

    public String getRzid_nickname() {
        return rzid_nickname;
    }

    public void setRzid_nickname(String rzid_nickname) {
        this.rzid_nickname = rzid_nickname;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getStrano() {
        return strano;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public boolean isSignNoNotice() {
        return isSignNoNotice;
    }

    public void setSignNoNotice(boolean signNoNotice) {
        isSignNoNotice = signNoNotice;
    }

    /**
     * Long.parseLong throws NumberFormatException when the create time is null or not a whole
     * number, so call this only on entries whose ytime holds digits.
     */
    public boolean getOverTime() {
        return DateUtils.isOlderThanTwoMonths(Long.parseLong(getCreate_time()));
    }

    public String getPush_message() {
        return push_message;
    }

    public void setPush_message(String push_message) {
        this.push_message = push_message;
    }

    public String getZzid_nickname() {
        return zzid_nickname;
    }

    public void setZzid_nickname(String zzid_nickname) {
        this.zzid_nickname = zzid_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public int getNo_type() {
        return no_type;
    }

    public void setNo_type(int no_type) {
        this.no_type = no_type;
    }

    public String getSend_no() {
        return send_no;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public String getCreate_time() {
        return ytime;
    }

    public void setCreate_time(String create_time) {
        this.ytime = create_time;
    }

    public String getType_message() {
        return type_message;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public String getSend_message() {
        return send_message;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    /**
     * Prints ytime under the label create_time and leaves out label_name.
     */
    @Override
    public String toString() {
        return "PostStage{" +
                "eid='" + eid + '\'' +
                ", mtype=" + mtype +
                ", station_type=" + station_type +
                ", ename='" + ename + '\'' +
                ", mobile='" + mobile + '\'' +
                ", ticket_no='" + ticket_no + '\'' +
                ", no_type=" + no_type +
                ", strack='" + strack + '\'' +
                ", strano='" + strano + '\'' +
                ", send_no='" + send_no + '\'' +
                ", type='" + type + '\'' +
                ", type_message='" + type_message + '\'' +
                ", is_send='" + is_send + '\'' +
                ", create_time='" + ytime + '\'' +
                ", update_time='" + update_time + '\'' +
                ", send_message='" + send_message + '\'' +
                ", yid='" + yid + '\'' +
                ", ytable='" + ytable + '\'' +
                ", dayNum='" + dayNum + '\'' +
                ", is_upload=" + is_upload +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                ", remark='" + remark + '\'' +
                ", is_third='" + is_third + '\'' +
                ", stype='" + stype + '\'' +
                ", push_message='" + push_message + '\'' +
                ", zid_nickname='" + zid_nickname + '\'' +
                ", rzid_nickname='" + rzid_nickname + '\'' +
                ", zzid_nickname='" + zzid_nickname + '\'' +
                ", isPitchOn=" + isPitchOn +
                ", role=" + role +
                ", repeat='" + repeat + '\'' +
                ", merge='" + merge + '\'' +
                ", isSignNoNotice=" + isSignNoNotice +
                ", is_pdd='" + is_pdd + '\'' +
                ", send_type='" + send_type + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild an entry through the Parcel constructor below, and
     * newArray to make arrays of the requested size.
     */
    public static final Creator<PostStage> CREATOR = new Creator<PostStage>() {
        @Override
        public PostStage createFromParcel(Parcel source) {
            return new PostStage(source);
        }

        @Override
        public PostStage[] newArray(int size) {
            return new PostStage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 35 of the 37 fields, leaving out label_name and role. This order is the layout the
     * Parcel constructor reads, so a field added or moved here must move to the same position
     * there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eid);
        dest.writeInt(this.mtype);
        dest.writeInt(this.station_type);
        dest.writeString(this.ename);
        dest.writeString(this.mobile);
        dest.writeString(this.ticket_no);
        dest.writeInt(this.no_type);
        dest.writeString(this.strack);
        dest.writeString(this.strano);
        dest.writeString(this.send_no);
        dest.writeString(this.type);
        dest.writeString(this.type_message);
        dest.writeString(this.is_send);
        dest.writeString(this.ytime);
        dest.writeString(this.update_time);
        dest.writeString(this.send_message);
        dest.writeString(this.yid);
        dest.writeString(this.ytable);
        dest.writeString(this.dayNum);
        dest.writeInt(this.is_upload);
        dest.writeString(this.url);
        dest.writeString(this.content);
        dest.writeString(this.remark);
        dest.writeString(this.push_message);
        dest.writeString(this.zid_nickname);
        dest.writeString(this.rzid_nickname);
        dest.writeString(this.zzid_nickname);
        dest.writeString(this.is_third);
        dest.writeString(this.stype);
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte is read
        // back as true.
        dest.writeByte(this.isPitchOn ? (byte) 1 : (byte) 0);
        dest.writeInt(this.repeat);
        dest.writeInt(this.merge);
        dest.writeByte(this.isSignNoNotice ? (byte) 1 : (byte) 0);
        dest.writeString(this.is_pdd);
        dest.writeInt(this.send_type);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one mismatch would shift every
     * later value into the wrong field. label_name and role stay null.
     */
    public PostStage(Parcel in) {
        this.eid = in.readString();
        this.mtype = in.readInt();
        this.station_type = in.readInt();
        this.ename = in.readString();
        this.mobile = in.readString();
        this.ticket_no = in.readString();
        this.no_type = in.readInt();
        this.strack = in.readString();
        this.strano = in.readString();
        this.send_no = in.readString();
        this.type = in.readString();
        this.type_message = in.readString();
        this.is_send = in.readString();
        this.ytime = in.readString();
        this.update_time = in.readString();
        this.send_message = in.readString();
        this.yid = in.readString();
        this.ytable = in.readString();
        this.dayNum = in.readString();
        this.is_upload = in.readInt();
        this.url = in.readString();
        this.content = in.readString();
        this.remark = in.readString();
        this.push_message = in.readString();
        this.zid_nickname = in.readString();
        this.rzid_nickname = in.readString();
        this.zzid_nickname = in.readString();
        this.is_third = in.readString();
        this.stype = in.readString();
        this.isPitchOn = in.readByte() != 0;
        this.repeat = in.readInt();
        this.merge = in.readInt();
        this.isSignNoNotice = in.readByte() != 0;
        this.is_pdd = in.readString();
        this.send_type = in.readInt();
    }
}
