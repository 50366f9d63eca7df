/*
 * Holds a user record: ids, token, account type, a nested UserInfo profile and a NoticeSetting
 * block of notification flags. The classes have no logic, only mutable or nullable fields with
 * defaults, so every value comes from whatever fills the instance. UserInfo switches are strings
 * where "1" means on, while NoticeSetting flags are Ints.
 */
package com.renrobex.station.bean.entity

class HttpUserResult {
    /**
     * Nullable and null until assigned.
     */
    var uid: String? = null

    //token
    var token: String? = null
    /**
     * Null when no profile is present, so callers must null-check before reading nested fields.
     */
    var info: UserInfo? = null
    var accountType:Int=0   //账号类型 1子账号 2父账号

    //默认显示哪个蓝牙二维码设置(1:个人蓝牙模板 2:机构蓝牙模板)
    //默认1
    var last_no_type: Int = 1

    /**
     * Null unless notification settings are filled in.
     */
    var notice_setting: NoticeSetting? = null

    /**
     * Profile and per-user settings; switches are compared as strings against "1", and amounts and
     * balances are strings such as "0" or "0.00", not numbers.
     */
    class UserInfo {

        //是否领取了寄件二维码余额   1:是 0:否
        var is_receive = 0

        //寄件二维码条数
        var picture_num = 0

        var invite_code: String? = null

        //子账号手机号
        var mobile: String? = null

        //子账号名称
        var name: String? = null
        var avatar: String? = null


        //父账号简称
        var stage_name: String? = null

        //父账号联系电话
        var tell: String? = null
        var id_name: String? = null
        var id_num: String? = null
        var qrcode: String? = null
        /**
         * Like several other location fields, this is a val initialised to null, so Kotlin code
         * cannot assign it after construction.
         */
        val town_code: String? = null
        var city_address: String? = null
        var bdq_level: String? = null

        //省级
        var province: String? = null

        //市级
        val city: String? = null

        //县级
        val district: String? = null

        //乡级
        val town: String? = null

        val city_code: String? = null
        val district_code: String? = null
        val latitude: String? = null
        var address: String? = null
        val longitude: String? = null

        var invite_friend_url: String? = null

        //新消息提醒 "1"：开
        var newold_switch: String = "0"

        //语音呼叫 "1"：开
        var voice_switch: String = "0"

        //下拉时隐私信息  "1"：开
        var pull_switch: String = "0"

        //错号提醒 "1"：开
        var cuohao_switch: String = "0"

        //是否筛选重复照片 "1"：开
        var photoPull_switch: String = "0"

        //是否隐藏通知 "1"：开
        var hideNotify_switch: String = "0"

        //是否验证手机号 "1"：开
        var mobileTip_switch: String = "0"

        //是否记住时间选择一月内 "1"：开
        var dateRememberOneMonth_switch: String = "0"

        //是否在站内展示自动点击拍照按钮功能
        var inStageAutoPhoto_switch: String = "0"

        //是否出站筛选相似手机号 "1"：开
        var outStageSimilarMobile_switch: String = "0"

        //短信、语音余量
        var sms_amount: String = "0"
        /**
         * Type is inferred as String from the "0" initialiser, matching sms_amount.
         */
        var sms_consume = "0"
        var call_amount = "0"
        var call_consume = "0"

        // 智能积分
        var score: String = "0"

        // 站长钱包
        var account: String = "0.00"
    }

    /**
     * Each flag is an Int defaulting to 0, unlike the string switches in UserInfo.
     */
    class NoticeSetting {
        // 警告通知
        var account_switch = 0

        // 系统消息
        var system_switch = 0

        // 计费通知
        var activity_switch = 0

        // 快递审核通知
        var examine_switch = 0

        // 疑难件反馈回复通知
        var reply_switch = 0
    }
}
