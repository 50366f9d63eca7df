/*
 * LitePal row holding one mobile number, filled from a MobileInfo result by copyInfo; the public
 * getBaseObjId override lets callers outside the class read the saved row id.
 */
package com.renrobex.station.bean.litepal

import com.renrobex.station.bean.entity.HttpMobileResult
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class AllMobileLitepal : LitePalSupport() {
    var mobile: String? = ""

    /**
     * Ignored by LitePal: held in memory only, never written to the table.
     */
    @Column(ignore = true)
    var userName: String? = ""

    @Column(ignore = true)
    var roleType: Int? = 0

    @Column(ignore = true)
    var cid: String? = ""

    fun copyInfo(info: HttpMobileResult.MobileInfo): Boolean {
        mobile = info.mobile
        return save()
    }

    // Exposes the stored row id publicly
    public override fun getBaseObjId(): Long {
        return super.getBaseObjId()
    }
}
