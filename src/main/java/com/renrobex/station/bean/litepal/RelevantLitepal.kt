/*
 * LitePal-persisted model holding six string fields, each starting with a fixed default value
 * until reassigned.
 */
package com.renrobex.station.bean.litepal

import org.litepal.crud.LitePalSupport

class RelevantLitepal : LitePalSupport() {
    var Illegality = "MDAwMDAwMDAwMLOHc54"
    var Privacy = "MDAwMDAwMDAwMLOdc54"
    var Express = "MDAwMDAwMDAwMLOtc54"
    var web_introduce = "MDAwMDAwMDAwMLR3c54"
    var coll_agree = "MDAwMDAwMDAwMLSdc54"
    var collection = "MDAwMDAwMDAwMLSHc54"
}
