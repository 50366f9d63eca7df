/*
 * Generic response wrapper: a payload of type T with code, status and message used to judge the
 * outcome.
 */
package com.renrobex.station.bean.entity

data class BaseModel<T> constructor(
    var code: Int = 200,
    var status: String,//busyness
    var message: String,//tips
    var data: T) {

    fun isOffLine(): Boolean {//true为用户掉线
        return code == 403
    }

     fun isSuccessfully(): Boolean {
        // Either condition is enough, so a non-200 code with status "ok" still counts as success.
        return code == 200 || status == "ok"
    }
}
