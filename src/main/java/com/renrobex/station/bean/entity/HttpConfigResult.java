/*
 * Holds one configuration payload as a tree of plain getter and setter objects. The outer object
 * wraps a single ConfigResult, which groups the sections for banners, download info, app info,
 * wallet and pay lists, the wechat block, the relevant record and group-send limits. Apart from
 * BannerInfo.toString, no method computes anything: each getter returns the stored reference and
 * each setter replaces it. Callers therefore start at getConfig() and work down, and must expect
 * null at any level that was never set. All nested types are static, so each can be built on its
 * own without an enclosing instance.
 */
package com.renrobex.station.bean.entity;

import com.renrobex.station.bean.litepal.RelevantLitepal;

import java.util.List;

public class HttpConfigResult {
    /**
     * The only field of the outer object. It is null until setConfig is called, so getConfig() can
     * return null and callers should check it before reading any section.
     */
    private ConfigResult config;

    public ConfigResult getConfig() {
        return config;
    }

    /**
     * Replaces the whole configuration in one step; no section is merged with an earlier value.
     */
    public void setConfig(ConfigResult config) {
        this.config = config;
    }

    /**
     * Container for the config sections. Every field is a reference type, so a section left unset
     * reads back as null rather than as an empty object or an empty list. The list getters return
     * the same List instance that was set, so edits made through them change this object's state.
     */
    public static class ConfigResult{
        private BannerConfig banner;
        private DownInfoBean downInfo;
        private AppInfo appInfo;
        private List<WalletList> walletList;
        private List<PayList> payList;
        private WechatBean wechat;
        /**
         * Typed with RelevantLitepal from the litepal bean package. Every other section here uses
         * a class nested in this file.
         */
        private RelevantLitepal relevant;
        private TempGroupSend groupSend;

        public BannerConfig getBanner() {
            return banner;
        }

        public DownInfoBean getDownInfo() {
            return downInfo;
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public List<WalletList> getWalletList() {
            return walletList;
        }

        public List<PayList> getPayList() {
            return payList;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public RelevantLitepal getRelevant() {
            return relevant;
        }

        public TempGroupSend getGroupSend() {
            return groupSend;
        }

        public void setBanner(BannerConfig banner) {
            this.banner = banner;
        }

        public void setDownInfo(DownInfoBean downInfo) {
            this.downInfo = downInfo;
        }

        public void setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        public void setWalletList(List<WalletList> walletList) {
            this.walletList = walletList;
        }

        public void setPayList(List<PayList> payList) {
            this.payList = payList;
        }

        public void setWechat(WechatBean wechat) {
            this.wechat = wechat;
        }

        public void setRelevant(RelevantLitepal relevant) {
            this.relevant = relevant;
        }

        public void setGroupSend(TempGroupSend groupSend) {
            this.groupSend = groupSend;
        }

        /**
         * Three text values read as a group. wx_first_money also appears in DownInfoBean, and the
         * two are independent fields that nothing here keeps in sync.
         */
        public static class WechatBean{
            private String wechat_img;
            private String wx_first_money;
            private String wechat;

            public String getWechat_img() {
                return wechat_img;
            }

            public String getWx_first_money() {
                return wx_first_money;
            }

            public String getWechat() {
                return wechat;
            }

            public void setWechat_img(String wechat_img) {
                this.wechat_img = wechat_img;
            }

            public void setWx_first_money(String wx_first_money) {
                this.wx_first_money = wx_first_money;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }
        }

        /**
         * The type behind ConfigResult.downInfo. It has the same five version and URL fields as
         * the top-level DownInfo plus wx_first_money. Versions are Strings, so any comparison
         * between them has to be done by the caller, either as text or after parsing.
         */
        public static class DownInfoBean{
            private String wx_first_money;
            /**
             * An int flag that reads 0 when never set; this class attaches no meaning to its
             * values.
             */
            private int ios_is_update;
            private String app_share_url;
            private String android_version;
            private String app_download_url;
            private String ios_version;

            public String getWx_first_money() {
                return wx_first_money;
            }

            public int getIos_is_update() {
                return ios_is_update;
            }

            public String getApp_share_url() {
                return app_share_url;
            }

            public String getAndroid_version() {
                return android_version;
            }

            public String getApp_download_url() {
                return app_download_url;
            }

            public String getIos_version() {
                return ios_version;
            }

            public void setWx_first_money(String wx_first_money) {
                this.wx_first_money = wx_first_money;
            }

            public void setIos_is_update(int ios_is_update) {
                this.ios_is_update = ios_is_update;
            }

            public void setApp_share_url(String app_share_url) {
                this.app_share_url = app_share_url;
            }

            public void setAndroid_version(String android_version) {
                this.android_version = android_version;
            }

            public void setApp_download_url(String app_download_url) {
                this.app_download_url = app_download_url;
            }

            public void setIos_version(String ios_version) {
                this.ios_version = ios_version;
            }
        }
    }

    /**
     * Four independent banner lists, one per slot: find, shop, activity and index. Each is null
     * until set, so callers have to treat a missing list and an empty list as different states.
     */
    public static class BannerConfig {
        private List<BannerInfo> find;
        private List<BannerInfo> shop;
        private List<BannerInfo> activity;
        private List<BannerInfo> index;

        public List<BannerInfo> getFind() {
            return find;
        }

        public List<BannerInfo> getShop() {
            return shop;
        }

        public List<BannerInfo> getActivity() {
            return activity;
        }

        public List<BannerInfo> getIndex() {
            return index;
        }

        public void setFind(List<BannerInfo> find) {
            this.find = find;
        }

        public void setShop(List<BannerInfo> shop) {
            this.shop = shop;
        }

        public void setActivity(List<BannerInfo> activity) {
            this.activity = activity;
        }

        public void setIndex(List<BannerInfo> index) {
            this.index = index;
        }
    }

    /**
     * One banner entry made of five Strings. is_show is text rather than a boolean, so the caller
     * decides which values count as shown.
     */
    public static class BannerInfo{
        private String title;
        private String url;
        private String description;
        private String img;
        private String is_show;

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Builds a one-line debug form with each value in single quotes. String concatenation
         * turns a null field into the text null, so a banner with only title set to Sale prints as
         * BannerInfo{title='Sale', url='null', description='null', img='null', isShow='null'}. The
         * last label is isShow even though the field is is_show.
         */
        @Override
        public String toString() {
            return "BannerInfo{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", description='" + description + '\'' +
                    ", img='" + img + '\'' +
                    ", isShow='" + is_show + '\'' +
                    '}';
        }
    }



    /**
     * Has the same android_version, app_download_url, app_share_url, ios_is_update and ios_version
     * fields as DownInfoBean, but without wx_first_money, and sits in the outer class rather than
     * in ConfigResult. ConfigResult.downInfo is typed DownInfoBean, so a change to that section's
     * shape belongs there.
     */
    public static class DownInfo{
        private String android_version;
        private String app_download_url;
        private String app_share_url;
        private int ios_is_update;
        private String ios_version;

        public String getAndroid_version() {
            return android_version;
        }

        public String getApp_download_url() {
            return app_download_url;
        }

        public String getApp_share_url() {
            return app_share_url;
        }

        public int getIos_is_update() {
            return ios_is_update;
        }

        public String getIos_version() {
            return ios_version;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public void setApp_download_url(String app_download_url) {
            this.app_download_url = app_download_url;
        }

        public void setApp_share_url(String app_share_url) {
            this.app_share_url = app_share_url;
        }

        public void setIos_is_update(int ios_is_update) {
            this.ios_is_update = ios_is_update;
        }

        public void setIos_version(String ios_version) {
            this.ios_version = ios_version;
        }
    }

    /**
     * A flat record of settings. Most values are Strings, while ios_pay_show, novice_sms,
     * novice_call and sing_num are ints that read 0 when never set. webUrl is camelCase while the
     * other fields use underscores, and each getter and setter follows its own field's spelling.
     */
    public static class AppInfo{
        private String web_icp;
        private String web_email;
        private String web_contact;
        private String company_address;
        private String activity_id;
        private String ms_name;
        private String app_slogan;
        private String web_phone;
        /**
         * Held as a String, like every money value in this file, so it must be parsed before any
         * arithmetic.
         */
        private String third_money;
        private String webUrl;
        private String web_title;
        private int ios_pay_show;
        private String web_company;
        private String web_qq;
        private int novice_sms;
        private int novice_call;
        /**
         * Both address values are plain Strings; any split into numeric parts happens outside this
         * class.
         */
        private String address_coordinate;
        private String address_point;
        private int sing_num;

        public String getWeb_icp() {
            return web_icp;
        }

        public String getWeb_email() {
            return web_email;
        }

        public String getWeb_contact() {
            return web_contact;
        }

        public String getCompany_address() {
            return company_address;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getMs_name() {
            return ms_name;
        }

        public String getApp_slogan() {
            return app_slogan;
        }

        public String getWeb_phone() {
            return web_phone;
        }

        public String getThird_money() {
            return third_money;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getWeb_title() {
            return web_title;
        }

        public int getIos_pay_show() {
            return ios_pay_show;
        }

        public String getWeb_company() {
            return web_company;
        }

        public String getWeb_qq() {
            return web_qq;
        }

        public int getNovice_sms() {
            return novice_sms;
        }

        public int getNovice_call() {
            return novice_call;
        }

        public String getAddress_coordinate() {
            return address_coordinate;
        }

        public String getAddress_point() {
            return address_point;
        }

        public int getSing_num() {
            return sing_num;
        }

        public void setWeb_icp(String web_icp) {
            this.web_icp = web_icp;
        }

        public void setWeb_email(String web_email) {
            this.web_email = web_email;
        }

        public void setWeb_contact(String web_contact) {
            this.web_contact = web_contact;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setMs_name(String ms_name) {
            this.ms_name = ms_name;
        }

        public void setApp_slogan(String app_slogan) {
            this.app_slogan = app_slogan;
        }

        public void setWeb_phone(String web_phone) {
            this.web_phone = web_phone;
        }

        public void setThird_money(String third_money) {
            this.third_money = third_money;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public void setWeb_title(String web_title) {
            this.web_title = web_title;
        }

        public void setIos_pay_show(int ios_pay_show) {
            this.ios_pay_show = ios_pay_show;
        }

        public void setWeb_company(String web_company) {
            this.web_company = web_company;
        }

        public void setWeb_qq(String web_qq) {
            this.web_qq = web_qq;
        }

        public void setNovice_sms(int novice_sms) {
            this.novice_sms = novice_sms;
        }

        public void setNovice_call(int novice_call) {
            this.novice_call = novice_call;
        }

        public void setAddress_coordinate(String address_coordinate) {
            this.address_coordinate = address_coordinate;
        }

        public void setAddress_point(String address_point) {
            this.address_point = address_point;
        }

        public void setSing_num(int sing_num) {
            this.sing_num = sing_num;
        }
    }

    /**
     * A single entry pairing a name with a money String, despite the List in its name.
     * ConfigResult holds a List of these.
     */
    public static class WalletList{
        private String money;
        private String name;

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Likewise a single payment option, held in ConfigResult's payList. money, price, discount and
     * iap_money are all Strings, so comparing or summing them needs parsing first, and status and
     * type are free text with no values fixed here.
     */
    public static class PayList{
        private String type;
        private String status;
        private String discount;
        private String product_id;
        private String name;
        private String money;
        private String price;
        private String iap_money;
        private String rid;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getDiscount() {
            return discount;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getPrice() {
            return price;
        }

        public String getIap_money() {
            return iap_money;
        }

        public String getRid() {
            return rid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setIap_money(String iap_money) {
            this.iap_money = iap_money;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }
    }

    /**
     * Limits and tip texts: nine int fields that read 0 when never set and six String fields for
     * keywords and tips.
     */
    public static class TempGroupSend{
        /**
         * call_length and call_second_length, like sms_first_length and sms_second_length, are
         * separate ints that are each set on their own; setting one leaves its partner at 0.
         */
        private int call_length;
        private int call_second_length;
        private String call_temp_tip;
        private String express_keyword;
        private int express_number_length;
        private String number_keyword;
        private int number_length;
        private int sms_first_length;
        private int sms_second_length;
        private String sms_temp_tip;
        private String temp_add_tip;
        /**
         * The lower and upper timing limits are set independently and nothing in this class ties
         * them together, so an unset pair reads as 0 and 0.
         */
        private int timing_lower_limit;
        private int timing_upper_limit;
        private int tracking_number_length;
        private String waybill_keyword;

        public int getCall_length() {
            return call_length;
        }

        public int getCall_second_length() {
            return call_second_length;
        }

        public String getCall_temp_tip() {
            return call_temp_tip;
        }

        public String getExpress_keyword() {
            return express_keyword;
        }

        public int getExpress_number_length() {
            return express_number_length;
        }

        public String getNumber_keyword() {
            return number_keyword;
        }

        public int getNumber_length() {
            return number_length;
        }

        public int getSms_first_length() {
            return sms_first_length;
        }

        public int getSms_second_length() {
            return sms_second_length;
        }

        public String getSms_temp_tip() {
            return sms_temp_tip;
        }

        public String getTemp_add_tip() {
            return temp_add_tip;
        }

        public int getTiming_lower_limit() {
            return timing_lower_limit;
        }

        public int getTiming_upper_limit() {
            return timing_upper_limit;
        }

        public int getTracking_number_length() {
            return tracking_number_length;
        }

        public String getWaybill_keyword() {
            return waybill_keyword;
        }

        public void setCall_length(int call_length) {
            this.call_length = call_length;
        }

        public void setCall_second_length(int call_second_length) {
            this.call_second_length = call_second_length;
        }

        public void setCall_temp_tip(String call_temp_tip) {
            this.call_temp_tip = call_temp_tip;
        }

        public void setExpress_keyword(String express_keyword) {
            this.express_keyword = express_keyword;
        }

        public void setExpress_number_length(int express_number_length) {
            this.express_number_length = express_number_length;
        }

        public void setNumber_keyword(String number_keyword) {
            this.number_keyword = number_keyword;
        }

        public void setNumber_length(int number_length) {
            this.number_length = number_length;
        }

        public void setSms_first_length(int sms_first_length) {
            this.sms_first_length = sms_first_length;
        }

        public void setSms_second_length(int sms_second_length) {
            this.sms_second_length = sms_second_length;
        }

        public void setSms_temp_tip(String sms_temp_tip) {
            this.sms_temp_tip = sms_temp_tip;
        }

        public void setTemp_add_tip(String temp_add_tip) {
            this.temp_add_tip = temp_add_tip;
        }

        public void setTiming_lower_limit(int timing_lower_limit) {
            this.timing_lower_limit = timing_lower_limit;
        }

        public void setTiming_upper_limit(int timing_upper_limit) {
            this.timing_upper_limit = timing_upper_limit;
        }

        public void setTracking_number_length(int tracking_number_length) {
            this.tracking_number_length = tracking_number_length;
        }

        public void setWaybill_keyword(String waybill_keyword) {
            this.waybill_keyword = waybill_keyword;
        }
    }
}
