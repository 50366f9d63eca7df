/*
 * Single-row LitePal cache of group-send template settings: copyTempGroup copies every field from
 * a TempGroupSend result, clears the table and saves this instance, so reads see only the latest
 * settings.
 */
package com.renrobex.station.bean.litepal

import com.renrobex.station.bean.entity.HttpConfigResult
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

class TempGroupSendLitepal : LitePalSupport() {
    var temp_add_tip: String? = null
    var call_temp_tip: String? = null
    var sms_temp_tip: String? = null
    /**
     * Numeric settings default to 0 until copyTempGroup assigns them.
     */
    var call_length = 0
    var call_second_length = 0
    var sms_first_length = 0
    var sms_second_length = 0
    var number_keyword: String? = null
    var number_length = 0
    var timing_lower_limit = 0
    var timing_upper_limit = 0
    var tracking_number_length = 0
    var waybill_keyword: String? = null
    var express_keyword:String? = null
    var express_number_length = 0


    /**
     * Returns the result of save(); because deleteAll runs first, a false return means the table
     * no longer holds the earlier settings either.
     */
    fun copyTempGroup(send: HttpConfigResult.TempGroupSend): Boolean {
        call_length = send.call_length
        call_second_length = send.call_second_length
        call_temp_tip = send.call_temp_tip
        number_keyword = send.number_keyword
        number_length = send.number_length
        sms_first_length = send.sms_first_length
        sms_second_length = send.sms_second_length
        sms_temp_tip = send.sms_temp_tip
        temp_add_tip = send.temp_add_tip
        timing_lower_limit = send.timing_lower_limit
        timing_upper_limit = send.timing_upper_limit
        tracking_number_length = send.tracking_number_length
        waybill_keyword = send.waybill_keyword
        express_keyword = send.express_keyword
        express_number_length = send.express_number_length

        // Only one row is kept
        LitePal.deleteAll(tableName)
        // tableName resolves to this class's table, so only these cached settings are cleared
        // before the insert.
        return save()
    }
}
