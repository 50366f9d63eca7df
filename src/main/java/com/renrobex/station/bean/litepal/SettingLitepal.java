/*
 * Holds a user id, token and account type alongside many preference values as a LitePal-persisted
 * object. Most fields start from in-code defaults, with -1 or empty strings marking values not yet
 * chosen, and plain accessors read and write them. Several index getters validate on read: an
 * out-of-range value, including the -1 default, is replaced in memory by a fallback before it is
 * returned, while their setters store whatever they are given. setExitIndex and setTakeIndex
 * validate on write instead. Setters change only the in-memory object; getAuto_photo is the only
 * accessor that calls save() itself.
 */
package com.renrobex.station.bean.litepal;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 登录信息数据库
 */
public class SettingLitepal extends LitePalSupport {

    private String uid;  //用户id
    private String token;  //用户token
    private int accountType;//登录的账户类型
    /**
     * Kept within 0..2 by setTakeIndex, which stores 0 for anything else.
     */
    private int takeIndex = 0;
    private boolean isTakeCamera = true;
    /**
     * setExitIndex stores 0 for anything outside 0..2, so 3 or -1 become 0.
     */
    private int exitIndex = 0;//退出方式
    private int stranoMode = 1;// 输入运单编号方式
    private boolean isScanMobile = true;//是否识别手机号，默认识别
    private String strack = "";//填写条形码
    private String strack1 = "";//填写条形码
    private String strack2 = "";//填写条形码
    private String strano = "";//填写运单编号
    /**
     * Starts as the string "-1", and version as "-2", so reads on a fresh object return text
     * rather than null.
     */
    private String eid = "-1";//记录eid
    private String version = "-2";//代表版本号
    private int app_version = -1;//代表版本更新状态
    /**
     * The int index fields from here to monthSearchIndex2 default to -1, which their getters treat
     * as out of range and replace with a fallback value.
     */
    private int stockManageIndex = -1;//记录出入库管理查询时间
    private int stockManageIndex2 = -1;//记录出入库管理查询物流类型
    private int sendRecordIndex = -1;//记录发件记录管理查询时间
    private int sendRecordIndex2 = -1;//记录发件记录管理查询发件类型
    private int sendNotificationIndex = -1;
    private int sendNotificationIndex2 = -1;
    private boolean isSmsAndCall = false;//是否短信通知启用语音通知
    private boolean isSmsDoubleTemp = false;//是否自动切换短信模板
    private boolean isCallFailSms = false;//语音通知失败，自动发送短信
    private boolean isCallDoubleTemp = false;//语音通知是否自动切换语音模板
    private int longSearchIndex = -1;//快件长时间未取查询
    private int monthSearchIndex = -1;//发件查询
    private int monthSearchIndex2 = -1;//发件查询
    /**
     * The database column default matches the field initializer, both 2.
     */
    @Column(defaultValue = "2")
    private int noType = 2;//编号方式
    private String sendNo = "0";
    private String smsTemp = "";//短信通知模板
    private String callTemp = "";//语音通知模板
    private boolean isSmsDoubleTemp3 = false;//是否自动切换短信模板3
    private boolean isCallDoubleTemp3 = false;//语音通知是否自动切换语音模板3
    private String smsTemp3 = "";//短信通知模板3
    private String callTemp3 = "";//语音通知模板3
    /**
     * As with noType, the column default -1 matches the initializer.
     */
    @Column(defaultValue = "-1")
    private int priority_wx = -1;//优先打开微信图片
    /**
     * -1 means not yet resolved; the first getAuto_photo call turns it into 0 and saves the
     * record.
     */
    @Deprecated
    private int auto_photo = -1;//打开扫码自动开启拍照
    private int privacy_statement_pdd = -1;//是否提示过拼多多地址模块隐私
    private int privacy_statement = -1;//是否提示过菜鸟地址模块隐私
    /**
     * Public, unlike every other field here, so it can be changed directly as well as through
     * setZt_statement.
     */
    public int zt_statement = -1;//是否提示中通隐私模块
    private int timeout_start = -1;//上传日志时间范围
    private int timeout_end = -1;//上传日志时间范围
    private int requires_start = -1;
    private int requires_end = -1;
    private int send_method = -1;//发件自动打印
    private String sendTemp = "";//发件自动打印模板
    private int openPrint = -1;//签收自动打印
    private int paperStyle = 0;//打印纸样式
    private String deviceName = "";//上次连接的蓝牙名字
    private String macAddress = "";//上次连接的蓝牙MAC地址
    private int showPrintTime = -1;//OCR打印页面，展示时间
    private int openBlack = -1;//是否打开OCR黑白图片
    private int printPreviewType = -1;//是否预览自动打印标签

    public int getAccountType() {
        return accountType;
    }

    public int getApp_version() {
        return app_version;
    }

    /**
     * Replaces the unset marker -1 with 0 and calls save() at once, which persists this object's
     * current state, so other unsaved changes on the same instance are stored too. Any other
     * value, such as 1, is returned unchanged without saving.
     */
    public int getAuto_photo() {
        if (auto_photo == -1) {
            auto_photo = 0;
            save();
        }
        return auto_photo;
    }

    /**
     * Exposes the row id LitePal keeps for this object through getBaseObjId.
     */
    public long getBaseId() {
        return getBaseObjId();
    }

    public String getCallTemp() {
        return callTemp;
    }

    public String getCallTemp3() {
        return callTemp3;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEid() {
        return eid;
    }

    public int getExitIndex() {
        return exitIndex;
    }

    /**
     * Accepts 0..3; anything else, such as the default -1, is replaced by 1 in memory and
     * returned. The correction is stored only if save() is called later.
     */
    public int getLongSearchIndex() {
        if(longSearchIndex < 0 || longSearchIndex > 3){
            longSearchIndex = 1;
        }
        return longSearchIndex;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Valid range 0..5 with fallback 2: the default -1 reads back as 2, while a stored 5 is
     * returned as it is.
     */
    public int getMonthSearchIndex() {
        if(monthSearchIndex < 0 || monthSearchIndex > 5){
            monthSearchIndex = 2;
        }
        return monthSearchIndex;
    }

    /**
     * Accepts a wider range than monthSearchIndex, 0..7, and falls back to 0, so -1 or 8 read back
     * as 0.
     */
    public int getMonthSearchIndex2() {
        if(monthSearchIndex2 < 0 || monthSearchIndex2 > 7){
            monthSearchIndex2 = 0;
        }
        return monthSearchIndex2;
    }

    public int getNoType() {
        return noType;
    }

    public int getOpenBlack() {
        return openBlack;
    }

    public int getOpenPrint() {
        return openPrint;
    }

    public int getPaperStyle() {
        return paperStyle;
    }

    public int getPrintPreviewType() {
        return printPreviewType;
    }

    public int getPriority_wx() {
        return priority_wx;
    }

    /**
     * Reads privacy_statement; the accessor name does not match the field, which matters when
     * searching for uses of that field.
     */
    public int getPrivacy_statement_cainiao() {
        return privacy_statement;
    }

    public int getPrivacy_statement_pdd() {
        return privacy_statement_pdd;
    }

    public int getRequires_end() {
        return requires_end;
    }

    public int getRequires_start() {
        return requires_start;
    }

    public String getSendNo() {
        return sendNo;
    }

    /**
     * Keeps 0..5 and turns anything else into 2, the same rule as getSendRecordIndex.
     */
    public int getSendNotificationIndex() {
        if(sendNotificationIndex < 0 || sendNotificationIndex > 5){
            sendNotificationIndex = 2;
        }
        return sendNotificationIndex;
    }

    /**
     * Keeps 0..5 and turns anything else into 0; because the setter does no check, a stored 6 is
     * only corrected on the next read.
     */
    public int getSendNotificationIndex2() {
        if(sendNotificationIndex2 < 0 || sendNotificationIndex2 > 5){
            sendNotificationIndex2 = 0;
        }
        return sendNotificationIndex2;
    }

    /**
     * Keeps 0..5, otherwise 2 in memory; the default -1 therefore returns 2.
     */
    public int getSendRecordIndex() {
        if(sendRecordIndex < 0 || sendRecordIndex > 5){
            sendRecordIndex = 2;
        }
        return sendRecordIndex;
    }

    /**
     * Keeps 0..5, otherwise 0.
     */
    public int getSendRecordIndex2() {
        if(sendRecordIndex2 < 0 || sendRecordIndex2 > 5){
            sendRecordIndex2 = 0;
        }
        return sendRecordIndex2;
    }

    public String getSendTemp() {
        return sendTemp;
    }

    public int getSend_method() {
        return send_method;
    }

    public int getShowPrintTime() {
        return showPrintTime;
    }

    public String getSmsTemp() {
        return smsTemp;
    }

    public String getSmsTemp3() {
        return smsTemp3;
    }

    /**
     * Keeps 0..5, otherwise 2; the fix changes the field but does not persist it.
     */
    public int getStockManageIndex() {
        if(stockManageIndex < 0 || stockManageIndex > 5){
            stockManageIndex = 2;
        }
        return stockManageIndex;
    }

    /**
     * Accepts a wider range than its partner, 0..7, and falls back to 0.
     */
    public int getStockManageIndex2() {
        if(stockManageIndex2 < 0 || stockManageIndex2 > 7){
            stockManageIndex2 = 0;
        }
        return stockManageIndex2;
    }

    public String getStrack() {
        return strack;
    }

    public String getStrack1() {
        return strack1;
    }

    public String getStrack2() {
        return strack2;
    }

    public String getStrano() {
        return strano;
    }

    public int getStranoMode() {
        return stranoMode;
    }

    public int getTakeIndex() {
        return takeIndex;
    }

    public int getTimeout_end() {
        return timeout_end;
    }

    public int getTimeout_start() {
        return timeout_start;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public int getZt_statement() {
        return zt_statement;
    }

    public boolean isCallDoubleTemp() {
        return isCallDoubleTemp;
    }

    public boolean isCallDoubleTemp3() {
        return isCallDoubleTemp3;
    }

    public boolean isCallFailSms() {
        return isCallFailSms;
    }

    public boolean isScanMobile() {
        return isScanMobile;
    }

    public boolean isSmsAndCall() {
        return isSmsAndCall;
    }

    public boolean isSmsDoubleTemp() {
        return isSmsDoubleTemp;
    }

    public boolean isSmsDoubleTemp3() {
        return isSmsDoubleTemp3;
    }

    public boolean isTakeCamera() {
        return isTakeCamera;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    /**
     * Stores the value as given; setting -1 makes the next getAuto_photo call reset it to 0 and
     * save.
     */
    public void setAuto_photo(int auto_photo) {
        this.auto_photo = auto_photo;
    }

    public void setCallDoubleTemp(boolean callDoubleTemp) {
        isCallDoubleTemp = callDoubleTemp;
    }

    public void setCallDoubleTemp3(boolean callDoubleTemp3) {
        isCallDoubleTemp3 = callDoubleTemp3;
    }

    public void setCallFailSms(boolean callFailSms) {
        isCallFailSms = callFailSms;
    }

    public void setCallTemp(String callTemp) {
        this.callTemp = callTemp;
    }

    public void setCallTemp3(String callTemp3) {
        this.callTemp3 = callTemp3;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    /**
     * Validates on write: 0, 1 and 2 are stored as given, anything else is stored as 0, so 5
     * becomes 0.
     */
    public void setExitIndex(int exitIndex) {
        if(exitIndex < 0 || exitIndex > 2){
            exitIndex = 0;
        }
        this.exitIndex = exitIndex;
    }

    /**
     * No range check here; getLongSearchIndex corrects out-of-range values when they are read.
     */
    public void setLongSearchIndex(int longSearchIndex) {
        this.longSearchIndex = longSearchIndex;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMonthSearchIndex(int monthSearchIndex) {
        this.monthSearchIndex = monthSearchIndex;
    }

    public void setMonthSearchIndex2(int monthSearchIndex2) {
        this.monthSearchIndex2 = monthSearchIndex2;
    }

    public void setNoType(int noType) {
        this.noType = noType;
    }

    public void setOpenBlack(int openBlack) {
        this.openBlack = openBlack;
    }

    public void setOpenPrint(int openPrint) {
        this.openPrint = openPrint;
    }

    public void setPaperStyle(int paperStyle) {
        this.paperStyle = paperStyle;
    }

    public void setPrintPreviewType(int printPreviewType) {
        this.printPreviewType = printPreviewType;
    }

    public void setPriority_wx(int priority_wx) {
        this.priority_wx = priority_wx;
    }

    /**
     * Writes privacy_statement even though the accessor name differs from the field.
     */
    public void setPrivacy_statement_cainiao(int privacy_statement_cainiao) {
        this.privacy_statement = privacy_statement_cainiao;
    }

    public void setPrivacy_statement_pdd(int privacy_statement_pdd) {
        this.privacy_statement_pdd = privacy_statement_pdd;
    }

    public void setRequires_end(int requires_end) {
        this.requires_end = requires_end;
    }

    public void setRequires_start(int requires_start) {
        this.requires_start = requires_start;
    }

    public void setScanMobile(boolean scanMobile) {
        isScanMobile = scanMobile;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }

    public void setSendNotificationIndex(int sendNotificationIndex) {
        this.sendNotificationIndex = sendNotificationIndex;
    }

    public void setSendNotificationIndex2(int sendNotificationIndex2) {
        this.sendNotificationIndex2 = sendNotificationIndex2;
    }

    public void setSendRecordIndex(int sendRecordIndex) {
        this.sendRecordIndex = sendRecordIndex;
    }

    public void setSendRecordIndex2(int sendRecordIndex2) {
        this.sendRecordIndex2 = sendRecordIndex2;
    }

    public void setSendTemp(String sendTemp) {
        this.sendTemp = sendTemp;
    }

    public void setSend_method(int send_method) {
        this.send_method = send_method;
    }

    public void setShowPrintTime(int showPrintTime) {
        this.showPrintTime = showPrintTime;
    }

    public void setSmsAndCall(boolean smsAndCall) {
        isSmsAndCall = smsAndCall;
    }

    public void setSmsDoubleTemp(boolean smsDoubleTemp) {
        isSmsDoubleTemp = smsDoubleTemp;
    }

    public void setSmsDoubleTemp3(boolean smsDoubleTemp3) {
        isSmsDoubleTemp3 = smsDoubleTemp3;
    }

    public void setSmsTemp(String smsTemp) {
        this.smsTemp = smsTemp;
    }

    public void setSmsTemp3(String smsTemp3) {
        this.smsTemp3 = smsTemp3;
    }

    /**
     * Stores the raw value; range handling for this and the other index setters happens only in
     * their getters.
     */
    public void setStockManageIndex(int stockManageIndex) {
        this.stockManageIndex = stockManageIndex;
    }

    public void setStockManageIndex2(int stockManageIndex2) {
        this.stockManageIndex2 = stockManageIndex2;
    }

    public void setStrack(String strack) {
        this.strack = strack;
    }

    public void setStrack1(String strack1) {
        this.strack1 = strack1;
    }

    public void setStrack2(String strack2) {
        this.strack2 = strack2;
    }

    public void setStrano(String strano) {
        this.strano = strano;
    }

    public void setStranoMode(int stranoMode) {
        this.stranoMode = stranoMode;
    }

    public void setTakeCamera(boolean takeCamera) {
        isTakeCamera = takeCamera;
    }

    /**
     * Same write-time rule as setExitIndex: anything outside 0..2 is stored as 0.
     */
    public void setTakeIndex(int takeIndex) {
        if(takeIndex < 0 || takeIndex > 2){
            takeIndex = 0;
        }
        this.takeIndex = takeIndex;
    }

    public void setTimeout_end(int timeout_end) {
        this.timeout_end = timeout_end;
    }

    public void setTimeout_start(int timeout_start) {
        this.timeout_start = timeout_start;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Has the same effect as assigning the public field directly.
     */
    public void setZt_statement(int zt_statement) {
        this.zt_statement = zt_statement;
    }
}
