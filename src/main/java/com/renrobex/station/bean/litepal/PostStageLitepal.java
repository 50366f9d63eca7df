/*
 * Stores PostStage records in a local LitePal table and turns them back into PostStage beans.
 * copyStage writes one stage as a new row after deleting any row with the same yid, so yid works
 * as a replace key. deleteStage removes rows by yid or clears the table. getListPostStage reads
 * all rows newest first and maps them to PostStage through a Gson JSON round trip. saveTime links
 * writing and reading: copyStage stamps it and getListPostStage sorts on it, while the rest of the
 * members are plain accessors that LitePal and Gson match by field name.
 */
package com.renrobex.station.bean.litepal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.PostStage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 运单数据库表结构
 */
public class PostStageLitepal extends LitePalSupport {
    /**
     * The key copyStage and deleteStage match rows on; rows written only through copyStage stay
     * one per yid because it deletes before it inserts.
     */
    private String yid;
    private String strano;
    private String strack;
    private String send_no;
    private String dayNum;
    private String create_time;
    private String type;
    private String type_message;
    private String send_message;
    private String update_time;
    private String eid;
    private String ename;
    private String ticket_no;//取货凭证号码
    private String url;
    private String mobile;//电话号码
    private String is_send;//是否已发短信
    private int is_upload;//是否已上传
    private String role;//角色
    private int repeat;
    private boolean isPitchOn;//是否选中
    private String ytable;
    private int merge;
    private int mtype;
    private String stype;
    private String is_third;
    /**
     * Epoch milliseconds stamped by copyStage and used as the descending sort key, so a row saved
     * at 2000 comes before one saved at 1000.
     */
    private long saveTime;//本地写入的时间
    private int no_type;

    /**
     * Copies the listed fields of a PostStage into a fresh row, replacing any earlier row with the
     * same yid. A null stage, or a yid that StringUtils.isEmpty reports empty, makes the call do
     * nothing. url, is_upload, role, repeat, merge and isPitchOn are not copied and keep their
     * defaults in the new row.
     */
    public static void copyStage(PostStage stage) {
        if (stage != null && !StringUtils.isEmpty(stage.getYid())) {
            // Runs before the insert so the old row goes and the new one survives; calling
            // copyStage twice with the same stage still leaves a single row.
            LitePal.deleteAll(PostStageLitepal.class, "yid=?", stage.getYid());
            PostStageLitepal postStage = new PostStageLitepal();
            postStage.setCreate_time(stage.getCreate_time());
            postStage.setDayNum(stage.getDayNum());
            postStage.setEid(stage.getEid());
            postStage.setEname(stage.getEname());
            postStage.setIs_send(stage.getIs_send());
            postStage.setMobile(stage.getMobile());
            postStage.setMtype(stage.getMtype());
            postStage.setNo_type(stage.getNo_type());
            postStage.setSend_message(stage.getSend_message());
            postStage.setSend_no(stage.getSend_no());
            postStage.setStrack(stage.getStrack());
            postStage.setStrano(stage.getStrano());
            postStage.setTicket_no(stage.getTicket_no());
            postStage.setType(stage.getType());
            postStage.setType_message(stage.getType_message());
            postStage.setUpdate_time(stage.getUpdate_time());
            postStage.setYid(stage.getYid());
            postStage.setYtable(stage.getYtable());
            postStage.setStype(stage.getStype());
            postStage.setIs_third(stage.getIs_third());
            // Taken from the clock rather than from the stage, so the list order reflects when the
            // row was written locally, not create_time or update_time.
            postStage.setSaveTime(new Date().getTime());
            // save() reports failure by returning false rather than throwing; a false result gets
            // one more call, whose return value is ignored.
            if (!postStage.save()) {
                postStage.save();
            }
        }
    }

    /**
     * Deletes rows whose yid equals the argument. A yid that StringUtils.isEmpty reports empty
     * clears the whole table, so a caller must pass a real yid to remove just one record.
     */
    public static void deleteStage(String yid) {
        if (StringUtils.isEmpty(yid)) {
            LitePal.deleteAll(PostStageLitepal.class);
        } else {
            LitePal.deleteAll(PostStageLitepal.class, "yid=?", yid);
        }
    }

    /**
     * Returns every stored row as a PostStage, newest saveTime first. An empty table gives null
     * rather than an empty list, so callers need a null check before iterating.
     */
    public static List<PostStage> getListPostStage() {
        List<PostStageLitepal> list = LitePal.order("saveTime desc").find(PostStageLitepal.class);
        List<PostStage> listBean = null;
        if (list != null && list.size() > 0) {
            Gson gson = new GsonBuilder().setLenient().create();
            // Gson matches by field name: fields PostStage also declares are carried over, ones it
            // lacks are dropped, and PostStage fields with no counterpart keep their Java
            // defaults.
            String json = gson.toJson(list);
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds PostStage objects instead of generic maps.
            Type type = new TypeToken<ArrayList<PostStage>>() {
            }.getType();
            listBean = gson.fromJson(json, type);
        }
        return listBean;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDayNum() {
        return dayNum;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getIs_send() {
        return is_send;
    }

    public String getIs_third() {
        return is_third;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public int getMerge() {
        return merge;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMtype() {
        return mtype;
    }

    public int getNo_type() {
        return no_type;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getRole() {
        return role;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getSend_message() {
        return send_message;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getStrack() {
        return strack;
    }

    public String getStrano() {
        return strano;
    }

    public String getStype() {
        return stype;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public String getType() {
        return type;
    }

    public String getType_message() {
        return type_message;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getYid() {
        return yid;
    }

    public String getYtable() {
        return ytable;
    }

    public boolean isPitchOn() {
        return isPitchOn;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public void setIs_third(String is_third) {
        this.is_third = is_third;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public void setMerge(int merge) {
        this.merge = merge;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public void setNo_type(int no_type) {
        this.no_type = no_type;
    }

    public void setPitchOn(boolean pitchOn) {
        isPitchOn = pitchOn;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSend_message(String send_message) {
        this.send_message = send_message;
    }

    public void setSend_no(String send_no) {
        this.send_no = send_no;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public void setYtable(String ytable) {
        this.ytable = ytable;
    }
}
