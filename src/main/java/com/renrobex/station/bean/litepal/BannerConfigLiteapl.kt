/*
 * Single-row LitePal cache of banner configuration: copyBannerConifg turns each non-null list of a
 * BannerConfig into a JSON string column and replaces the stored row, and loadConfig parses those
 * columns back into BannerInfo lists. Both sides handle the same four fields, and a null column
 * stays null in the rebuilt config.
 */
package com.renrobex.station.bean.litepal

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.renrobex.station.bean.entity.HttpConfigResult
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport
import java.util.ArrayList

class BannerConfigLiteapl : LitePalSupport() {
    // 用于存储Json数据
    var index: String? = null
    var shop: String? = null
    var activity: String? = null
    var find: String? = null
    /**
     * Returns false and leaves the table untouched when config is null; a null list leaves its
     * column as it was, which is null on a new instance.
     */
    fun copyBannerConifg(config: HttpConfigResult.BannerConfig?): Boolean {
        if (config != null) {
            val gson = GsonBuilder().setLenient().create()
            if (config.index != null) {
                index = gson.toJson(config.index)
            }
            if (config.shop != null) {
                shop = gson.toJson(config.shop)
            }
            if (config.activity != null) {
                activity = gson.toJson(config.activity)
            }

            if (config.find != null) {
                find = gson.toJson(config.find)
            }

            LitePal.deleteAll(BannerConfigLiteapl::class.java)
            return save()
        }
        return false
    }

    companion object {
        fun loadConfig(): HttpConfigResult.BannerConfig? {
            val liteapl = LitePal.findFirst(BannerConfigLiteapl::class.java) ?: return null
            val config = HttpConfigResult.BannerConfig()
            val gson = GsonBuilder().setLenient().create()
            // All four columns share this one ArrayList<BannerInfo> type, so each must hold a JSON
            // array of BannerInfo.
            val type = object : TypeToken<ArrayList<HttpConfigResult.BannerInfo>>() {}.type
            if (liteapl.find != null) {
                config.find = gson.fromJson(liteapl.find, type)
            }
            if (liteapl.activity != null) {
                config.activity = gson.fromJson(liteapl.activity, type)
            }
            if (liteapl.index != null) {
                config.index = gson.fromJson(liteapl.index,type)
            }
            if (liteapl.shop != null){
                config.shop = gson.fromJson(liteapl.shop,type)
            }
            return config
        }
    }


}
