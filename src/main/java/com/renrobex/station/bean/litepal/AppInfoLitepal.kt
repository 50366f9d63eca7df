/*
 * Single-row LitePal cache of app configuration: copyInfo takes most fields from an AppInfo result
 * and the WeChat ones from a separate WechatBean, then replaces whatever row the table held with
 * this one.
 */
package com.renrobex.station.bean.litepal

import com.renrobex.station.bean.entity.HttpConfigResult
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class AppInfoLitepal : LitePalSupport() {
    /**
     * Field names match the AppInfo and WechatBean properties they are copied from.
     */
    var activity_id: String? = null
    var app_slogan: String? = null
    var company_address: String? = null
    var ms_name: String? = null
    var webUrl: String? = null
    var ios_pay_show = 0
    var novice_call = 0
    var novice_sms = 0
    var sing_num = 0
    var web_company: String? = null
    var web_contact: String? = null
    var web_email: String? = null
    var web_icp: String? = null
    var web_phone: String? = null
    var web_qq: String? = null
    var web_title: String? = null
    var wx_first_money: String? = null
    var wechat: String? = null
    var address_point: String? = null
    var address_coordinate: String? = null
    var wechat_img: String? = null
    var third_money: String? = null



    /**
     * Returns the result of save(); the delete runs first either way, so a failed save leaves the
     * table empty rather than holding the previous row.
     */
    fun copyInfo(info: HttpConfigResult.AppInfo, wechatBean: HttpConfigResult.ConfigResult.WechatBean): Boolean {


        activity_id = info.activity_id
        address_coordinate = info.address_coordinate
        address_point = info.address_point
        app_slogan = info.app_slogan
        company_address = info.company_address
        ios_pay_show = info.ios_pay_show
        novice_call = info.novice_call
        novice_sms = info.novice_sms
        sing_num = info.sing_num
        web_company = info.web_company
        web_contact = info.web_contact
        web_email = info.web_email
        web_icp = info.web_icp
        web_phone = info.web_phone
        web_qq = info.web_qq
        web_title = info.web_title

        // These three come from the WechatBean argument rather than info.
        wechat_img = wechatBean.wechat_img
        wechat = wechatBean.wechat
        wx_first_money = wechatBean.wx_first_money
        ms_name = info.ms_name
        third_money = info.third_money

        webUrl = info.webUrl

        // Only one row is kept
        LitePal.deleteAll(tableName)
        return save()
    }

}
