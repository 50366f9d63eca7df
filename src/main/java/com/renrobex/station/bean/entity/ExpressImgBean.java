/*
 * Record of photos taken for an express item: ids, phone numbers, a local picture path, uploaded
 * picture names, upload type and status, and failure details. transToLitepal copies it into an
 * ExpressImgLitePal for LitePal storage. isCheck holds list selection and is kept out of
 * serialization.
 */
package com.renrobex.station.bean.entity;

import com.renrobex.station.bean.litepal.ExpressImgLitePal;

public class ExpressImgBean {
    private String uid;//同步uid标示 验证的时候需要
    private String eid;
    private String create_time;
    private String update_time;
    private String picture_path; //本地文件路径
    private int upload_status;//0：未上传函柜1：上传凭证函柜2：未完成操作（当存在此状态时同步成功时更新为1 同步失败后更新为0）
    //3：上传凭证并放入函柜
    //4：禁用（同步换绑后产生禁用数据）
    //5：重新上传
    private String upload_type;

    /**
     * fail_times and fail_reason exist only in this bean, because transToLitepal does not copy
     * them into the ExpressImgLitePal.
     */
    private int fail_times;
    private String fail_reason;
    private String picture_names;//[示例] 123_43112.jpg(上传成功后使用，单次几张号为英文或数字如,43222)
    private String phone;
    private String ename;
    private String express_number;
    private String uphone;
    /**
     * upload_status is kept as a raw int; nothing in this class checks it against the listed
     * codes, so any value set is stored and copied as it is.
     */
    private String yid;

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
     * Builds a new ExpressImgLitePal and copies thirteen fields through the getters, leaving out
     * fail_times, fail_reason and isCheck. It makes no save call, so the returned object is not
     * persisted until the caller does so.
     */
    public ExpressImgLitePal transToLitepal(){
        ExpressImgLitePal expressImgLitePal = new ExpressImgLitePal();
        expressImgLitePal.setUid(this.getUid());
        expressImgLitePal.setEid(this.getEid());
        expressImgLitePal.setEname(this.getEname());
        expressImgLitePal.setExpress_number(this.getExpress_number());
        expressImgLitePal.setPhone(this.getPhone());
        expressImgLitePal.setUpload_type(this.getUpload_type());
        expressImgLitePal.setUpload_status(this.getUpload_status());
        expressImgLitePal.setPicture_names(this.getPicture_names());
        expressImgLitePal.setPicture_path(this.getPicture_path());
        expressImgLitePal.setUpdate_time(this.getUpdate_time());
        expressImgLitePal.setCreate_time(this.getCreate_time());
        expressImgLitePal.setUphone(this.getUphone());
        expressImgLitePal.setYid(this.getYid());
        return expressImgLitePal;
    }


    /**
     * transient keeps selection out of Java serialization and, under Gson's default exclusion, out
     * of Gson output, so it lives only in memory.
     */
    private transient boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
