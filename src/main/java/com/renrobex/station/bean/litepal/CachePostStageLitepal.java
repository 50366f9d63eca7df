/*
 * Keeps a local LitePal table of PostStage records, one row per yid, so they can be listed again
 * later. copyStage copies a PostStage into a new row and stamps it with saveTime. getListPostStage
 * reads every row, newest save first, and turns them back into PostStage objects through a Gson
 * JSON round trip. deleteStage removes one yid or clears the whole table. The Gson conversion
 * works only when this class's field names match the names Gson reads into PostStage.
 */
package com.renrobex.station.bean.litepal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.PostStage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class CachePostStageLitepal extends LitePalSupport {

    private String create_time;

    private String dayNum;

    private String eid;

    private String ename;

    private String is_send;

    private String mobile;

    private int mtype;

    private int no_type;

    private String send_message;

    private String send_no;

    private String strack;

    private String strano;

    private String ticket_no;

    private String ytable;

    private String type;

    private String type_message;

    private String update_time;

    private String yid;

    private String url;

    /**
     * Not set by copyStage, so cached rows keep the default false. The same holds for url, role,
     * merge, repeat and is_upload.
     */
    private boolean isPitchOn;

    private String role;

    private int merge;

    private int repeat;

    private int is_upload;

    private String stype;

    private String is_third;

    /**
     * Epoch milliseconds taken when copyStage builds the row. getListPostStage sorts on it, newest
     * first.
     */
    private long saveTime;

    /**
     * Does nothing for a null item or an item with an empty yid. Otherwise it replaces any cached
     * row for that yid with a fresh copy.
     */
    public static void copyStage(PostStage item) {
        if (item == null || StringUtils.isEmpty(item.getYid())) {
            return;
        }
        // Deleting first keeps only one row per yid. Without it, caching the same stage twice
        // would list it twice.
        LitePal.deleteAll(CachePostStageLitepal.class, "yid=?", item.getYid());

        CachePostStageLitepal postStage = new CachePostStageLitepal();
        postStage.setCreate_time(item.getCreate_time());
        postStage.setDayNum(item.getDayNum());
        postStage.setEid(item.getEid());
        postStage.setEname(item.getEname());
        postStage.setIs_send(item.getIs_send());
        postStage.setMobile(item.getMobile());
        postStage.setMtype(item.getMtype());
        postStage.setNo_type(item.getNo_type());
        postStage.setSend_message(item.getSend_message());
        postStage.setSend_no(item.getSend_no());
        postStage.setStrack(item.getStrack());
        postStage.setStrano(item.getStrano());
        postStage.setTicket_no(item.getTicket_no());
        postStage.setType(item.getType());
        postStage.setType_message(item.getType_message());
        postStage.setUpdate_time(item.getUpdate_time());
        postStage.setYid(item.getYid());
        postStage.setYtable(item.getYtable());
        // Stamps the current time so the most recently cached stage comes first in
        // getListPostStage.
        postStage.setSaveTime(new Date().getTime());
        postStage.setStype(item.getStype());
        postStage.setIs_third(item.getIs_third());
        // If the first save returns false it tries once more; the result of the second attempt is
        // not checked.
        boolean success = postStage.save();
        if (!success) {
            postStage.save();
        }
    }

    /**
     * A null or empty yid deletes every cached row, not none. Pass a real yid to remove a single
     * stage.
     */
    public static void deleteStage(String yid) {
        if (StringUtils.isEmpty(yid)) {
            LitePal.deleteAll(CachePostStageLitepal.class);
        } else {
            LitePal.deleteAll(CachePostStageLitepal.class, "yid=?", yid);
        }
    }

    /**
     * Returns null, not an empty list, when the table has no rows. Callers must handle null.
     */
    public static List<PostStage> getListPostStage() {
        List<CachePostStageLitepal> all = LitePal.order("saveTime desc").find(CachePostStageLitepal.class);
        if (all == null || all.size() <= 0) return null;
        Gson gson = new GsonBuilder().setLenient().create();
        // Writes the LitePal rows to JSON and reads them back as PostStage. Fields are matched by
        // name, and lenient parsing accepts loosely formed JSON.
        List<PostStage> list = gson.fromJson(gson.toJson(all), new TypeToken<ArrayList<PostStage>>() {
        }.getType());
        return list;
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
