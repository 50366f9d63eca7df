/*
 * Tracks express pictures waiting to be uploaded, one LitePal row per picture. Rows carry an
 * upload_status and a fail_times counter. updateStartUploadStatus sets status 1 and starts the
 * upload thread. saveFailExpPicture sets status 2 and adds one to fail_times. getExpressImgLitePal
 * selects the next row to upload. Rows with two or more failures are reported through
 * getExpressImgBeans. Query results are turned into ExpressImgBean lists through a Gson JSON round
 * trip.
 */
package com.renrobex.station.bean.litepal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.util.ImgUploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import app.util.AccountUtils;
import app.log.Logger;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class ExpressImgLitePal extends LitePalSupport {

    private String uid;
    private String eid;
    private String ename;
    private String express_number;
    private String phone;
    private String upload_type;
    /**
     * Queries treat 0 and 1 as pending. updateStartUploadStatus writes 1, and saveFailExpPicture
     * writes 2.
     */
    private int upload_status;
    private String picture_names;
    private String picture_path;
    /**
     * Incremented once per failed attempt. Two failures is the point at which a row stops being
     * picked for upload and starts being listed by getExpressImgBeans.
     */
    private int fail_times;
    private String update_time;
    private String create_time;
    private String fail_reason;
    private String uphone;
    private String yid;

    public ExpressImgLitePal() {
    }

    /**
     * When afterDelete is false, only rows for this yid with the given type are removed. When it
     * is true, the type argument is ignored and rows of types 0 and 1 for the yid are removed.
     * Each row's picture file is also deleted if it exists.
     */
    public static void deleteExpressData(String yid, String type, boolean afterDelete) {
        List<ExpressImgLitePal> litePalList;
        if (!afterDelete) {
            litePalList = LitePal.where("yid = ? and upload_type = ?", yid, type).find(ExpressImgLitePal.class);
        } else {
            litePalList = LitePal.where("yid = ? and upload_type in (0,1)", yid).find(ExpressImgLitePal.class);
        }
        for (ExpressImgLitePal litePal : litePalList) {
            litePal.delete();
            // The path is read from the in-memory object after its row is deleted, and the field
            // still holds the value.
            String path = litePal.getPicture_path();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns null for an empty uid or when no row matches. Rows must be in status 1 or 2 with
     * fail_times of at least 2, sorted by newest create_time first.
     */
    public static List<ExpressImgBean> getExpressImgBeans(String uid, int upload_type) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<ExpressImgLitePal> litePalList = LitePal.where("uid=? and upload_status in (1,2) and fail_times > 1 and upload_type = ? ",
                uid, String.valueOf(upload_type)).order("create_time desc").find(ExpressImgLitePal.class);
        List<ExpressImgBean> expressBeans = null;
        if (litePalList != null && litePalList.size() > 0) {
            Gson gson = new GsonBuilder().setLenient().create();
            expressBeans = gson.fromJson(gson.toJson(litePalList),
                    new TypeToken<ArrayList<ExpressImgBean>>() {
                    }.getType());
        }
        return expressBeans;
    }

    /**
     * Returns the first row that still needs uploading: status 0 or 1, or status 2 with fewer than
     * two failures. Example: after one failure, fail_times is 1 and the row is still picked. After
     * a second failure, fail_times is 2 and it is skipped. May return null.
     */
    public static ExpressImgLitePal getExpressImgLitePal(String uid) {
        return LitePal.where("uid=? and (upload_status in (0,1) or (upload_status = 2 and fail_times < 2))",
                uid).findFirst(ExpressImgLitePal.class);
    }

    /**
     * Returns every picture for one user and express number, ordered by upload_type, or null when
     * there are none.
     */
    public static List<ExpressImgBean> getUserListExpPictures(String uid, String expNumber) {
        List<ExpressImgLitePal> pictures = LitePal.where("uid = ? and express_number = ?", uid, expNumber)
                .order("upload_type")
                .find(ExpressImgLitePal.class);
        List<ExpressImgBean> result = null;
        if (pictures != null && pictures.size() > 0) {
            Gson gson = new GsonBuilder().setLenient().create();
            result = gson.fromJson(gson.toJson(pictures),
                    new TypeToken<ArrayList<ExpressImgBean>>() {
                    }.getType());
        }
        return result;
    }

    /**
     * Ignores a null bean or an empty uid. The row is matched on express number, upload type and
     * uphone, not on uid, so saving again with the same three values updates that row instead of
     * adding a new one.
     */
    public static void saveExpPicture(ExpressImgBean bean) {
        if (bean == null || StringUtils.isEmpty(bean.getUid())) return;
        ExpressImgLitePal expressLitePal = new ExpressImgLitePal();
        expressLitePal.setUid(bean.getUid());
        expressLitePal.setEid(bean.getEid());
        expressLitePal.setEname(bean.getEname());
        expressLitePal.setExpress_number(bean.getExpress_number());
        expressLitePal.setPhone(bean.getPhone());
        expressLitePal.setUpload_type(bean.getUpload_type());
        expressLitePal.setUpload_status(bean.getUpload_status());
        expressLitePal.setPicture_names(bean.getPicture_names());
        expressLitePal.setPicture_path(bean.getPicture_path());
        expressLitePal.setFail_times(bean.getFail_times());
        expressLitePal.setUpdate_time(bean.getUpdate_time());
        expressLitePal.setCreate_time(bean.getCreate_time());
        expressLitePal.setFail_reason(bean.getFail_reason());
        expressLitePal.setUphone(bean.getUphone());
        expressLitePal.setYid(bean.getYid());
        boolean success = expressLitePal.saveOrUpdate("express_number = ? and " +
                "upload_type = ? and uphone = ?", bean.getExpress_number(),
                bean.getUpload_type(), bean.getUphone());
        // Retries saveOrUpdate once if it fails, then logs whether the final attempt succeeded.
        if (!success) {
            success = expressLitePal.saveOrUpdate("express_number = ? and " +
                    "upload_type = ? and uphone = ?", bean.getExpress_number(),
                    bean.getUpload_type(), bean.getUphone());
        }
        Logger.log(expressLitePal.getSimpleInfo() + (success ? "保存异步数据成功;" : "保存异步数据失败;"));
    }

    /**
     * Marks one attempt as failed. Example: with fail_times 1, it becomes 2 and status becomes 2,
     * so getExpressImgLitePal stops returning the row and getExpressImgBeans starts listing it.
     */
    public static void saveFailExpPicture(ExpressImgLitePal lite, String reason) {
        int fail = lite.getFail_times();
        lite.setFail_times(fail + 1);
        lite.setFail_reason(reason);
        lite.setUpload_status(2);
        // Stores the current epoch milliseconds as a decimal string.
        lite.setUpdate_time(String.format("%s", System.currentTimeMillis()));
        lite.update(lite.getBaseObjId());
    }

    /**
     * Does nothing if uid or yid is empty. Only the first matching row is set to status 1.
     */
    public static void updateStartUploadStatus(String uid, String yid, int upload_type) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(yid)) return;
        ExpressImgLitePal expressImgLitePal = LitePal.where("uid=? and yid = ? and upload_type = ? ",
                uid, yid, String.valueOf(upload_type))
                .findFirst(ExpressImgLitePal.class);
        if (expressImgLitePal != null) {
            expressImgLitePal.setUpload_status(1);
            expressImgLitePal.update(expressImgLitePal.getBaseObjId());
            // The upload thread is started only when a row was found and marked, so nothing starts
            // when no row matches.
            ImgUploadUtil.getInstance().startUploadThread();
        }
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEid() {
        return eid;
    }

    public String getEname() {
        return ename;
    }

    public String getExpress_number() {
        return express_number;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public int getFail_times() {
        return fail_times;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture_names() {
        return picture_names;
    }

    public String getPicture_path() {
        return picture_path;
    }

    /**
     * A short identifying summary used as the prefix of the log line in saveExpPicture.
     */
    public String getSimpleInfo() {
        return String.format("(UID:%s) YID:%s;单号:%s;type:%s;", this.getUid(),
                this.getYid(), this.getExpress_number(), this.getUpload_type()
        );
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUphone() {
        return uphone;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public String getYid() {
        return yid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public void setFail_times(int fail_times) {
        this.fail_times = fail_times;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture_names(String picture_names) {
        this.picture_names = picture_names;
    }

    public void setPicture_path(String picture_path) {
        this.picture_path = picture_path;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    /**
     * Same filter as the two-argument version, limited to rows with create_time greater than
     * date-1, so whole-millisecond values from date onward are included. When selectHistory is
     * true, rows must also be earlier than the start-of-day value for the current time. Returns
     * null for an empty uid or when no row matches.
     */
    public static List<ExpressImgBean> getExpressImgBeans(String uid, int upload_type, long date,
                                                          boolean selectHistory) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<ExpressImgLitePal> litePalList;
        if (selectHistory) {
            // All bounds are passed as strings, because create_time is stored as a String.
            String endTime = String.valueOf(AccountUtils.startOfDayGmt8(Long.valueOf(System.currentTimeMillis())));
            litePalList = LitePal.where("uid=? and upload_status in (1,2) and fail_times > 1 and upload_type = ? and " +
                            "create_time > ? and create_time < ?",
                    uid, String.valueOf(upload_type), String.valueOf(date - 1L), endTime)
                    .order("create_time desc").find(ExpressImgLitePal.class);
        } else {
            litePalList = LitePal.where("uid=? and upload_status in (1,2) and fail_times > 1 and upload_type = ? and " +
                            "create_time > ?",
                    uid, String.valueOf(upload_type), String.valueOf(date - 1L))
                    .order("create_time desc").find(ExpressImgLitePal.class);
        }
        List<ExpressImgBean> expressBeans = null;
        if (litePalList != null && litePalList.size() > 0) {
            Gson gson = new GsonBuilder().setLenient().create();
            expressBeans = gson.fromJson(gson.toJson(litePalList),
                    new TypeToken<ArrayList<ExpressImgBean>>() {
                    }.getType());
        }
        return expressBeans;
    }

}
