/*
 * LitePal customer record built from a server Customer result, with helpers that read
 * blacklist_auth codes.
 */
package com.renrobex.station.bean.litepal

import com.renrobex.station.bean.entity.HttpCustomerLiteaplResult
import org.litepal.crud.LitePalSupport
import java.io.Serializable

class CustomerLiteapl : Serializable, LitePalSupport() {
    var id = 0
    var remark: String? = null
    var mobile: String? = null
    var nick_name: String? = null
    var cid: String? = null
    var gid: String? = null
    var group_name: String? = null
    var blacklist_auth = 0

    /**
     * Saves a new CustomerLiteapl, not this instance, so the receiver's fields stay unchanged; the
     * result is that copy's save().
     */
    fun copyInfo(info: HttpCustomerLiteaplResult.Customer): Boolean {
        val liteapl = CustomerLiteapl()
        liteapl.remark = info.remark
        liteapl.mobile = info.mobile
        liteapl.nick_name = info.nick_name
        liteapl.cid = info.cid
        liteapl.gid = info.gid
        liteapl.group_name = info.group_name
        liteapl.blacklist_auth = info.blacklist_auth
        return liteapl.save()
    }

    /**
     * Read-only view of LitePal's baseObjId for callers outside the class.
     */
    val baseId: Long
        get() = baseObjId

    fun needNotifyBlackList(): Boolean {
        // Code 102 satisfies both this check and inButNotDs, alongside 1 here and 2 there.
        return blacklist_auth == 1 || blacklist_auth == 102
    }

    fun inButNotDs(): Boolean {
        return blacklist_auth == 2 || blacklist_auth == 102
    }

    override fun toString(): String {
        return super.toString()
    }
}
