/*
 * Keeps a user's profile, message and call balances, feature switches, location and identity
 * details as a LitePal table row. Both copy methods read the same set of values from an
 * HttpUserResult.UserInfo. copyUserInfo then clears the table and inserts this object, while
 * copyValue only fills the fields and leaves storing to the caller. saveYzInfo writes the stage,
 * contact and address fields back with saveOrUpdate. Counts, balances and switch states are held
 * as strings; is_receive and picture_num are the only int fields.
 */
package com.renrobex.station.bean.litepal;

import com.renrobex.station.bean.entity.HttpUserResult;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class UserInfoLitepal extends LitePalSupport {
    public String account;
    public String qrcode;
    public String invite_code;
    public String mobile;
    public String score;
    public String avatar;
    public String sms_amount;
    public String sms_consume;
    public String call_amount;
    public String call_consume;
    public String stage_name;
    public String name;
    public int is_receive;//是否接收派件通知
    public String tell;
    public String address;
    public String city_address;

    /**
     * The switch fields hold whatever string the source object returns, and this class never
     * parses or checks them, so their on and off encoding is not decided here.
     */
    public String cuohao_switch;//错件提醒开关
    public String newold_switch;//新版旧版开关
    public String voice_switch;//电话总机开关
    public String pull_switch;//取件佣金单独推送开关
    public String photoPull_switch;//取件留图开关
    public String hideNotify_switch;//隐藏通知开关
    public String mobileTip_switch;
    public String dateRememberOneMonth_switch;
    /**
     * Starts at "0", and neither copyUserInfo nor copyValue assigns it, so a row saved by
     * copyUserInfo stores the value held before the copy, which is "0" for a new object.
     */
    public String auto_picture = "0";
    public String bdq_level;

    /**
     * Like auto_picture, this starts at "0" and is left alone by both copy methods, so it has to
     * be set separately if it should change.
     */
    public String privacy_statement = "0";// 是否签署隐私政策

    public String province;//省
    public String city;//市
    public String city_code;//市
    public String district;//区
    public String district_code;//区
    public String town;//镇
    public String town_code;//镇
    public String longitude;//经度
    public String latitude;//纬度

    public String id_num;//身份证号
    public String id_name;//身份证姓名

    /**
     * Is 0 on a new object and is overwritten through setPicture_num by both copy methods.
     */
    public int picture_num;// 已上传图片数量

    public String inStageAutoPhoto_switch;// 站点内自动留图

    public String outStageSimilarMobile_switch;

    public String invite_friend_url;//邀请好友链接

    /**
     * Copies every column from info except auto_picture and privacy_statement, then deletes all
     * rows of this table and saves this object, returning the result of save(). Because the first
     * getter call on info comes before the delete, a null info throws NullPointerException while
     * the stored rows are still intact.
     */
    public boolean copyUserInfo(HttpUserResult.UserInfo info) {
        this.account = info.getAccount();
        this.score = info.getScore();
        this.avatar = info.getAvatar();
        this.is_receive = info.is_receive();
        this.mobile = info.getMobile();

        this.sms_amount = info.getSms_amount();
        this.sms_consume = info.getSms_consume();
        this.call_amount = info.getCall_amount();
        this.call_consume = info.getCall_consume();
        // Some fields go through setters and others are assigned directly; the setters here only
        // assign, so both routes give the same result.
        setStage_name(info.getStage_name());
        setName(info.getName());
        setTell(info.getTell());
        setAddress(info.getAddress());
        setCity_address(info.getCity_address());

        this.cuohao_switch = info.getCuohao_switch();
        this.newold_switch = info.getNewold_switch();
        this.voice_switch = info.getVoice_switch();
        this.pull_switch = info.getPull_switch();
        this.photoPull_switch = info.getPhotoPull_switch();
        this.hideNotify_switch = info.getHideNotify_switch();
        this.mobileTip_switch = info.getMobileTip_switch();
        this.dateRememberOneMonth_switch = info.getDateRememberOneMonth_switch();
        this.bdq_level = info.getBdq_level();

        setProvince(info.getProvince());
        setCity(info.getCity());
        setCity_code(info.getCity_code());
        setDistrict(info.getDistrict());
        setDistrict_code(info.getDistrict_code());
        setTown(info.getTown());
        setTown_code(info.getTown_code());
        setLongitude(info.getLongitude());
        setLatitude(info.getLatitude());

        setQrcode(info.getQrcode());
        setInvite_code(info.getInvite_code());
        this.id_num = info.getId_num();
        this.id_name = info.getId_name();
        setPicture_num(info.getPicture_num());
        setInStageAutoPhoto_switch(info.getInStageAutoPhoto_switch());
        setOutStageSimilarMobile_switch(info.getOutStageSimilarMobile_switch());
        this.invite_friend_url = info.getInvite_friend_url();
        // keep a single stored user row
        LitePal.deleteAll(this.getTableName());
        // save() writes this object into the emptied table and its boolean result is returned
        // unchanged; a false result means the old rows were removed with nothing written in their
        // place.
        return this.save();
    }

    /**
     * Fills the same fields as copyUserInfo from info but touches no table, so the caller decides
     * whether to save; auto_picture and privacy_statement again keep their current values.
     */
    public void copyValue(HttpUserResult.UserInfo info) {
        this.account = info.getAccount();
        this.score = info.getScore();
        this.avatar = info.getAvatar();
        this.call_amount = info.getCall_amount();
        this.call_consume = info.getCall_consume();
        setStage_name(info.getStage_name());
        setName(info.getName());
        this.is_receive = info.is_receive();
        this.mobile = info.getMobile();

        setTell(info.getTell());
        setAddress(info.getAddress());
        setCity_address(info.getCity_address());

        this.sms_amount = info.getSms_amount();
        this.sms_consume = info.getSms_consume();
        this.cuohao_switch = info.getCuohao_switch();
        this.newold_switch = info.getNewold_switch();
        this.voice_switch = info.getVoice_switch();
        this.pull_switch = info.getPull_switch();
        this.photoPull_switch = info.getPhotoPull_switch();
        this.hideNotify_switch = info.getHideNotify_switch();
        this.mobileTip_switch = info.getMobileTip_switch();
        this.dateRememberOneMonth_switch = info.getDateRememberOneMonth_switch();

        this.bdq_level = info.getBdq_level();

        setProvince(info.getProvince());
        setCity(info.getCity());
        setCity_code(info.getCity_code());
        setDistrict(info.getDistrict());
        setDistrict_code(info.getDistrict_code());
        setTown(info.getTown());
        setTown_code(info.getTown_code());
        setLongitude(info.getLongitude());
        setLatitude(info.getLatitude());

        setQrcode(info.getQrcode());
        setInvite_code(info.getInvite_code());
        this.id_num = info.getId_num();
        this.id_name = info.getId_name();
        setPicture_num(info.getPicture_num());
        setInStageAutoPhoto_switch(info.getInStageAutoPhoto_switch());
        setOutStageSimilarMobile_switch(info.getOutStageSimilarMobile_switch());
        this.invite_friend_url = info.getInvite_friend_url();
    }

    public String getAddress() {
        return address;
    }

    /**
     * Exposes LitePal's row id, which getBaseObjId keeps protected; it is 0 for an object that was
     * never saved or loaded from the table.
     */
    public long getBaseId() {
        return getBaseObjId();
    }

    public String getCity() {
        return city;
    }

    public String getCity_address() {
        return city_address;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public String getIdName() {
        return id_name;
    }

    public String getIdNum() {
        return id_num;
    }

    public String getInStageAutoPhoto_switch() {
        return inStageAutoPhoto_switch;
    }

    public String getInviteFriendUrl() {
        return invite_friend_url;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOutStageSimilarMobile_switch() {
        return outStageSimilarMobile_switch;
    }

    public int getPicture_num() {
        return picture_num;
    }

    public String getProvince() {
        return province;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getStage_name() {
        return stage_name;
    }

    public String getTell() {
        return tell;
    }

    public String getTown() {
        return town;
    }

    public String getTown_code() {
        return town_code;
    }

    /**
     * Persists the stage, contact and address fields, and when all is true also the province,
     * city, district, town and coordinate fields. Each assignment reads a field through its getter
     * and stores it back into the same field, so the values written are the ones already set on
     * the object.
     */
    public void saveYzInfo(boolean all) {
        this.stage_name = getStage_name();
        this.name = getName();
        this.tell = getTell();
        this.address = getAddress();
        this.city_address = getCity_address();
        if (all) {
            this.province = getProvince();
            this.city = getCity();
            this.city_code = getCity_code();
            this.district = getDistrict();
            this.district_code = getDistrict_code();
            this.town = getTown();
            this.town_code = getTown_code();
            this.longitude = getLongitude();
            this.latitude = getLatitude();
        }
        // Without conditions, saveOrUpdate() inserts this object if it has not been saved yet and
        // otherwise updates its own row; its result is discarded, so a failure is not reported to
        // the caller.
        this.saveOrUpdate();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_address(String city_address) {
        this.city_address = city_address;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    /**
     * The copy methods assign id_name and id_num directly rather than calling setIdName and
     * setIdNum.
     */
    public void setIdName(String id_name) {
        this.id_name = id_name;
    }

    public void setIdNum(String id_num) {
        this.id_num = id_num;
    }

    public void setInStageAutoPhoto_switch(String inStageAutoPhoto_switch) {
        this.inStageAutoPhoto_switch = inStageAutoPhoto_switch;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutStageSimilarMobile_switch(String outStageSimilarMobile_switch) {
        this.outStageSimilarMobile_switch = outStageSimilarMobile_switch;
    }

    public void setPicture_num(int picture_num) {
        this.picture_num = picture_num;
    }

    /**
     * Like the other setters, the location setters store the argument unchecked, so a null from
     * the source replaces any earlier value.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTown_code(String town_code) {
        this.town_code = town_code;
    }
}
