/*
 * Runs as a bound Android service whose methods call the mobile API and copy the responses into
 * LitePal tables, MMKV or AppSettings, or announce them as EventBus events. Callers bind, get the
 * instance through LocalBinder.getService and call a method, usually passing a BaseActivity that
 * each request uses as its lifecycle provider. Most methods build an HttpRequest whose request id
 * equals its path and hand it a ResultCallback2. That callback's convertData turns the body into a
 * bean, onSucceeded stores or posts the bean, and the callback's params map can carry a value such
 * as a version through to onComplete. checkVersion and downloadConfig use OkHttpGetConfigUtil
 * instead and report progress and errors as TaggedValue events. stopService and onUnbind drop
 * HttpRequest cache entries keyed by several of these request ids.
 */
package com.renrobex.station.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.umeng.message.PushAgent
import com.renrobex.station.App
import com.renrobex.station.MainActivity
import com.renrobex.station.base.BaseActivity
import com.renrobex.station.bean.entity.BannerInfoBean
import com.renrobex.station.bean.entity.HttpConfigResult
import com.renrobex.station.bean.entity.HttpCustomerLiteaplResult
import com.renrobex.station.bean.entity.HttpExpressListResult
import com.renrobex.station.bean.entity.HttpMobileResult
import com.renrobex.station.bean.entity.HttpResult
import com.renrobex.station.bean.entity.HttpUserResult
import com.renrobex.station.bean.entity.SendNoBean
import com.renrobex.station.bean.litepal.AllMobileLitepal
import com.renrobex.station.bean.litepal.AppInfoLitepal
import com.renrobex.station.bean.litepal.BannerConfigLiteapl
import com.renrobex.station.bean.litepal.CustomerLiteapl
import com.renrobex.station.bean.litepal.DownInfoLitepal
import com.renrobex.station.bean.litepal.NoticeSettingLitepal
import com.renrobex.station.bean.litepal.PayListLitepal
import com.renrobex.station.bean.litepal.ReasonListLitPal
import com.renrobex.station.bean.litepal.RelevantLitepal
import com.renrobex.station.bean.litepal.SettingLitepal
import com.renrobex.station.bean.litepal.TempGroupSendLitepal
import com.renrobex.station.bean.litepal.UserInfoLitepal
import com.renrobex.station.bean.litepal.WalletListLitepal
import com.renrobex.station.http.util.JSONException
import com.renrobex.station.util.OkHttpGetConfigUtil

import app.express.ticket.RuleListResponse
import app.event.TaggedValue
import app.event.TypedValue2
import app.event.ValueHolder
import app.http.HttpRequest
import app.net.callback.ResultCallback2
import app.http.json.JsonFieldReader
import app.util.AppSettings
import app.util.MmkvStore
import app.util.OkHttpUtil
import app.util.PermissionChecker
import app.util.StringUtils

import org.litepal.LitePal
import org.litepal.crud.callback.SaveCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

import java.lang.reflect.Type

import okhttp3.Call

import org.greenrobot.eventbus.EventBus

/**
 * The only field is retryCount; every other value lives in request callbacks or in the persistent
 * stores they write.
 */
class PostService : Service() {

    /**
     * Retries left for fetchCustomers after a failure. It starts at 1 and is only ever
     * decremented, never reset, so one service instance retries that request at most once in its
     * lifetime.
     */
    private var retryCount = 1;

    /**
     * Each bind gets a new LocalBinder, which only hands back this service so that clients in the
     * same process can call its methods directly.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {
        fun getService(): PostService {
            return this@PostService
        }
    }

    /**
     * Removes cached entries for seven request ids, the same ids the fetch methods below pass to
     * setRequestId, before the framework call.
     */
    override fun stopService(name: Intent): Boolean {
        HttpRequest.removeCache("user/info")
        HttpRequest.removeCache("open/config")
        HttpRequest.removeCache("customer/fbyCusList")
        HttpRequest.removeCache("send/allMobileList")
        HttpRequest.removeCache("user/setToken")
        HttpRequest.removeCache("receive/package")
        HttpRequest.removeCache("message/count")
        return super.stopService(name)
    }

    /**
     * Unbinding removes only the user/info and open/config entries, a subset of what stopService
     * removes.
     */
    override fun onUnbind(intent: Intent): Boolean {
        HttpRequest.removeCache("user/info")
        HttpRequest.removeCache("open/config")
        return super.onUnbind(intent)
    }

    /**
     * Asks open/version for the server version and reports it from onComplete as TaggedValue 2
     * with the version text. That text is the data's version field, or "-1" when the field is
     * missing, the JSON fails to parse, the result is not successful, or the request fails.
     */
    fun fetchVersion(activity: BaseActivity) {
        // params is the map inherited from ResultCallback2; here it carries the version from
        // onSucceeded or onFailed to onComplete.
        val callback = object : ResultCallback2<String>(this@PostService) {

            override fun onSucceeded(result: HttpResult<String>?) {
                // convertData passes the body through untouched, so the data field is still a JSON
                // string and is parsed here.
                if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.data)) {
                    // A new map is created on this branch so that onComplete finds the version key
                    // whatever the parse outcome below.
                    this.params = HashMap()
                    try {
                        val parser = JsonFieldReader(result.data)
                        if (parser.has("version")) {
                            params?.let {
                                it["version"] = parser.getString("version")
                            }
                        } else {
                            params?.let {
                                it["version"] = "-1"
                            }
                        }
                    } catch (e: JSONException) {
                        params?.let {
                            it["version"] = "-1"
                        }
                    }
                } else {
                    // This branch writes only into a map that already exists; it creates none.
                    params?.let {
                        it["version"] = "-1"
                    }
                }
            }

            override fun onFailed(code: Int, desc: String) {
                // A failed request always creates the map, so onComplete posts "-1" after a
                // failure.
                this.params = HashMap()
                this.params?.let {
                    it["version"] = "-1"
                }
            }

            override fun onRequestCancelled() {

            }

            // After posting, the map is cleared and set to null, so a second onComplete on the
            // same callback posts nothing.
            override fun onComplete() {
                super.onComplete()
                params?.let {
                    if (it.containsKey("version")) {
                        EventBus.getDefault().post(
                            TaggedValue(
                                2,
                                params?.get("version").toString()
                            )
                        )
                        it.clear()
                        this.params = null
                    }
                }
            }

            override fun convertData(data: String): String {
                return data
            }

        }
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("open/version")
            .post()
            .setRequestId("open/version")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Fetches the remote system-config version and calls downloadConfig when that version is
     * positive and differs from the one in MmkvStore. Progress goes out as TaggedValue 515: 1
     * before the request, 2 after any response, and -1 on transport failure or when building the
     * request throws. Errors also post TaggedValue 514 with a map whose code is the request type.
     */
    fun checkVersion() {
        try {
            EventBus.getDefault().post(TaggedValue(515, 1))
            OkHttpGetConfigUtil.newInstance(OkHttpGetConfigUtil.RequestType.VERSION)
                .addParam("return_type", "1").buildFormRequest().requestAsync(object : OkHttpUtil.ResultCallback {
                    override fun onFailure(call: Call, error: String) {
                        val info: MutableMap<String, Any> = HashMap<String, Any>()
                        info["code"] = OkHttpGetConfigUtil.RequestType.VERSION
                        EventBus.getDefault().post(TaggedValue(514, info))
                        EventBus.getDefault().post(TaggedValue(515, -1))
                    }

                    override fun onSuccess(call: Call, data: String) {
                        try {
                            val jsonBody = JsonFieldReader(data)
                            // A missing code reads as 0 and a missing data field as "", so either
                            // case falls through without a download.
                            val code = jsonBody.getIntOrDefault("code", 0)
                            val res = jsonBody.getStringOrDefault("data", "")
                            if (code == 200 && !TextUtils.isEmpty(res)) {
                                // Example: stored version 3 and server version 4 call
                                // downloadConfig(4). Server version 3 does nothing, and a missing
                                // version reads as 0 and is ignored.
                                val version = JsonFieldReader(res).getIntOrDefault("version", 0)
                                val oldVersion = MmkvStore.getInstance().systemConfigVersion
                                if (version > 0 && oldVersion != version) {
                                    downloadConfig(version)
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            val info: MutableMap<String, Any> = HashMap<String, Any>()
                            info["code"] = OkHttpGetConfigUtil.RequestType.VERSION
                            EventBus.getDefault().post(TaggedValue(514, info))
                        }
                        EventBus.getDefault().post(TaggedValue(515, 2))
                    }
                })
        } catch (e: java.lang.Exception) {
            val info: MutableMap<String, Any> = HashMap<String, Any>()
            info["code"] = OkHttpGetConfigUtil.RequestType.VERSION
            EventBus.getDefault().post(TaggedValue(514, info))
            EventBus.getDefault().post(TaggedValue(515, -1))
        }
    }

    /**
     * Downloads the full rule config and stores it under the version passed in, so the next
     * checkVersion finds equal versions and skips the download. Progress and errors use the same
     * 515 and 514 events as checkVersion, and the error maps also carry the requested version.
     */
    fun downloadConfig(version: Int) {
        try {
            EventBus.getDefault().post(TaggedValue(515, 1))
            OkHttpGetConfigUtil.newInstance(OkHttpGetConfigUtil.RequestType.CONFIG)
                .addParam("return_type", "1").buildFormRequest().requestAsync(object : OkHttpUtil.ResultCallback {
                    override fun onFailure(call: Call, error: String) {
                        val info: MutableMap<String, Any> = HashMap<String, Any>()
                        info["code"] = OkHttpGetConfigUtil.RequestType.CONFIG
                        info["version"] = version
                        EventBus.getDefault().post(TaggedValue(514, info))
                        EventBus.getDefault().post(TaggedValue(515, -1))
                    }

                    override fun onSuccess(call: Call, data: String) {
                        try {
                            val jsonBody = JsonFieldReader(data)
                            val code = jsonBody.getIntOrDefault("code", 0)
                            val res = jsonBody.getStringOrDefault("data", "")
                            if (code == 200 && !TextUtils.isEmpty(res)) {
                                // The TypeToken gives Gson the target type, and lenient mode
                                // accepts loosely formed JSON. A body that parses to null makes
                                // the cast throw, and the catch below reports it.
                                val type: Type = object : TypeToken<RuleListResponse?>() {}.type
                                val config = GsonBuilder().setLenient().create()
                                    .fromJson<Any>(res, type) as RuleListResponse
                                // Both values are written only after parsing succeeded. A failed
                                // download therefore leaves the old version in place, and the next
                                // checkVersion tries again.
                                MmkvStore.getInstance().systemConfigVersion = version
                                MmkvStore.getInstance().systemConfig = config
                            }
                        } catch (e: java.lang.Exception) {
                            val info: MutableMap<String, Any> = HashMap<String, Any>()
                            info["code"] = OkHttpGetConfigUtil.RequestType.CONFIG
                            info["version"] = version
                            EventBus.getDefault().post(TaggedValue(514, info))
                        }
                        EventBus.getDefault().post(TaggedValue(515, 2))
                    }
                })
        } catch (e: java.lang.Exception) {
            val info: MutableMap<String, Any> = HashMap<String, Any>()
            info["code"] = OkHttpGetConfigUtil.RequestType.CONFIG
            info["version"] = version
            EventBus.getDefault().post(TaggedValue(514, info))
            EventBus.getDefault().post(TaggedValue(515, -1))
        }
    }

    /**
     * Syncs the open/config payload into LitePal tables. The config version and the app version
     * code are stored in SettingLitepal only after every tracked section was saved. The caller's
     * version travels through the callback's params map to onSucceeded, where it becomes the
     * stored version.
     */
    fun syncConfig(activity: BaseActivity, version: String) {
        // Makes sure a SettingLitepal row exists before it is compared. An empty stored version
        // becomes "-1" in memory, and "-1" never counts as a valid passed version, so such a row
        // never leads to a skip.
        var config = LitePal.findFirst(SettingLitepal::class.java)
        if (config == null) {
            config = SettingLitepal()
            config.save()
        }
        if (StringUtils.isEmpty(config.version)) {
            config.version = "-1"
        }
        val currentVersion = PermissionChecker.getAppVersionCode(activity)
        // The request is skipped only when banner config already exists, the passed version is
        // non-empty and not "-1", it equals the stored version, and the app version code equals
        // the stored app_version. Example: passed "5", stored "5", app code 120 against a stored
        // 120 returns early. After an update to app code 121 the request runs again.
        if (BannerConfigLiteapl.loadConfig() == null) {
            // 未加载过新的配置文件，应该请求
        } else if (!StringUtils.isEmpty(version) && !StringUtils.isEqual(version, "-1")
            && StringUtils.isEqual(version, config.version) && currentVersion == config.app_version) {
            // 不需要更新
            return
        }
        val callback: ResultCallback2<HttpConfigResult> = object : ResultCallback2<HttpConfigResult>(this@PostService) {

            override fun onSucceeded(result: HttpResult<HttpConfigResult>?) {
                // Each config section is copied by its own helper, and the result of that copy
                // becomes a flag. A missing section leaves its flag false.
                if (result != null && result.data != null && result.data.config != null) {

                    val bAppInfoResult = if (result.data.config.appInfo != null || result.data.config.wechat != null)
                        AppInfoLitepal().copyInfo(
                            result.data.config.appInfo,
                            result.data.config.wechat
                        )
                    else
                        false

                    val bTempGroup =
                        if (result.data.config.groupSend != null)
                            TempGroupSendLitepal().copyTempGroup(result.data.config.groupSend)
                        else
                            false

                    val bBannerInfo =
                        if (result.data.config.banner != null)
                            BannerConfigLiteapl().copyBannerConifg(result.data.config.banner)
                        else
                            false

                    // Relevant settings are replaced as a whole: the old rows are deleted before
                    // the new object is saved.
                    var bRelevant: Boolean =
                        if (result.data.config.relevant != null) {
                            LitePal.deleteAll(RelevantLitepal::class.java)
                            result.data.config.relevant.save()
                        } else
                            false
                    // The table is cleared, then one row is copied per entry. bPayList keeps only
                    // the result of the last copyPayList call and stays false for an empty list.
                    var bPayList = false
                    if (result.data.config.payList != null) {
                        LitePal.deleteAll(PayListLitepal::class.java)
                        for (payListBean in result.data.config.payList) {
                            val payListLitepal = PayListLitepal()
                            bPayList = payListLitepal.copyPayList(payListBean)
                        }
                    }
                    // Wallet entries also replace their table, but their save results do not count
                    // toward recording the version.
                    if (result.data.config.walletList != null) {
                        LitePal.deleteAll(WalletListLitepal::class.java)
                        for (payListBean in result.data.config.walletList) {
                            val payListLitepal = WalletListLitepal()
                            payListLitepal.copyPayList(payListBean)
                        }
                    }
                    // Download info replaces its table, and its copy result becomes the sixth
                    // flag.
                    var bDownInfo = false
                    if (result.data.config.downInfo != null) {
                        LitePal.deleteAll(DownInfoLitepal::class.java)
                        val downInfoLitepal = DownInfoLitepal()
                        bDownInfo =
                            downInfoLitepal.copyDownInfo(result.data.config.downInfo)
                    }
                    // The version is recorded only when all six flags are true. Otherwise the
                    // stored version stays the same, and the next call with the same version
                    // requests again.
                    if (bAppInfoResult && bTempGroup && bBannerInfo && bRelevant && bPayList && bDownInfo) {
                        // 更新成功了，更新版本号
                        params?.let {
                            if (it.containsKey("version")) {
                                // Re-reads the settings row and saves a new one when none is
                                // persisted, so that the update below has a baseId to target.
                                var config = LitePal.findFirst(SettingLitepal::class.java)
                                if (config == null || !config.isSaved) {
                                    if (config == null) {
                                        config = SettingLitepal()
                                    }
                                    config.save()
                                }
                                config.version = params?.get("version").toString()
                                // Storing the app version code makes syncConfig request again
                                // after an app update, even when the config version has not
                                // changed.
                                config.app_version = currentVersion;
                                config.updateAsync(config.baseId)
                                    .listen(UpdateOrDeleteCallback { row -> "$row" })
                            }
                        }
                    }
                    // These banner steps run after every non-null config result, whether or not
                    // the version was recorded.
                    checkPenultimateBanner()
                    collectBanners()
                    showLatestBanner()
                }

            }

            // Releases the version map once the request has finished.
            override fun onComplete() {
                super.onComplete()
                params?.let {
                    it.clear()
                    params = null
                }
            }

            override fun onFailed(code: Int, desc: String) {

            }

            override fun onRequestCancelled() {
            }

            // Returns null for an empty body; otherwise lenient Gson parses it into
            // HttpConfigResult.
            override fun convertData(s: String): HttpConfigResult? {
                var result: HttpConfigResult? = null
                if (!StringUtils.isEmpty(s)) {
                    val builder = GsonBuilder()
                    val gson = builder.setLenient().create()
                    val type = object : TypeToken<HttpConfigResult?>() {}.type
                    result = gson.fromJson(s, type)
                }
                return result
            }
        }
        // The map is given only to the callback, not added to the request. An empty version is
        // passed on as "-1", which onSucceeded then stores.
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["version"] = if (StringUtils.isEmpty(version)) "-1" else version
        callback.setParams(params)
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("open/config")
            .post()
            .setRequestId("open/config")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * 展示最新一条公告広告图
     */
    private fun showLatestBanner() {
        // Takes the last activity entry. It posts that entry's image as TaggedValue 257 only when
        // the image is non-empty, is_show is "1" and MainActivity reports itself in the
        // foreground.
        val config = BannerConfigLiteapl.loadConfig()
        if (config != null) {
            if (!config.activity.isNullOrEmpty() && config.activity.size > 0) {
                val index = config.activity.size
                val banner = config.activity[index - 1]
                if (banner != null && !StringUtils.isEmpty(banner.img) && banner.is_show == "1") {
                    if (MainActivity.isForeground()) {
                        EventBus.getDefault().post(
                            TaggedValue(
                                257,
                                banner.img
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 检测倒数第二条公告广告图
     */
    private fun checkPenultimateBanner() {
        // Needs at least two entries and reads the one at size - 2, for example index 3 of five
        // entries.
        val config = BannerConfigLiteapl.loadConfig()
        if (config != null) {
            if (!config.activity.isNullOrEmpty() && config.activity.size > 1) {
                val index = config.activity.size
                val banner = config.activity[index - 2]
                banner.toString()
                if (banner != null && !StringUtils.isEmpty(banner.img) && banner.is_show == "1") {
                }
            }
        }
    }

    /**
     * Collects entries that have an image and is_show "1", from the start of the list up to but
     * not including the last two entries. With five entries, indices 0 to 2 are checked. With two
     * entries the sublist is empty, and with fewer than two the list is never read.
     */
    private fun collectBanners(): MutableList<HttpConfigResult.BannerInfo> {
        val banners = mutableListOf<HttpConfigResult.BannerInfo>()
        val configData = BannerConfigLiteapl.loadConfig()
        if (configData != null) {
            if (!configData.activity.isNullOrEmpty() && configData.activity.size > 1) {
                val index = configData.activity.size
                val subList: List<HttpConfigResult.BannerInfo> = configData.activity.subList(0, index - 2)
                for (index in subList.indices) {
                    if (subList[index].is_show == "1" && !TextUtils.isEmpty(subList[index].img)) {
                        banners.add(subList[index])
                    }
                }
            }
        }
        return banners
    }

    fun fetchBanner(activity: BaseActivity) {
        // The cached banner entry is removed before each request.
        HttpRequest.removeCache("open/banner")
        val callback: ResultCallback2<BannerInfoBean> =
            object : ResultCallback2<BannerInfoBean>(this@PostService) {
                override fun onSucceeded(result: HttpResult<BannerInfoBean>?) {
                    if (result != null && result.data != null) {
                        // Posted as a sticky event, so a subscriber that registers later still
                        // receives the latest banner data.
                        EventBus.getDefault().postSticky(ValueHolder(result.data))
                    }
                }

                override fun onFailed(code: Int, desc: String) {}
                override fun onRequestCancelled() {}
                override fun convertData(s: String?): BannerInfoBean? {
                    var result: BannerInfoBean? = null
                    if (!StringUtils.isEmpty(s)) {
                        val builder = GsonBuilder()
                        val gson = builder.setLenient().create()
                        val type = object : TypeToken<BannerInfoBean?>() {}.type
                        result = gson.fromJson(s, type)
                    }
                    return result
                }
            }
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("open/banner")
            .post()
            .setRequestId("open/banner")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Downloads the list of known mobile numbers and stores each one as an AllMobileLitepal row.
     * It sends the time saved by the previous successful sync together with type "1".
     */
    fun fetchAllMobiles(activity: BaseActivity) {
        val callback: ResultCallback2<HttpMobileResult> =
            object : ResultCallback2<HttpMobileResult>(this@PostService) {
                override fun onSucceeded(result: HttpResult<HttpMobileResult>?) {
                    // An empty or unsuccessful result stores nothing and leaves the sync time
                    // unchanged.
                    if (result != null && result.isSuccessfully() && result.data != null && result.data.info != null && result.data.info.size > 0) {
                        val data = result.data.info
                        // Each entry contributes only its mobile field to a new row.
                        val iterator: MutableListIterator<HttpMobileResult.MobileInfo>? = data?.listIterator()
                        val allMobileLitepals: MutableList<AllMobileLitepal> = ArrayList<AllMobileLitepal>()
                        while (iterator != null) {
                            if (!iterator.hasNext()) break
                            val litepal = AllMobileLitepal()
                            litepal.mobile = iterator.next().mobile
                            allMobileLitepals.add(litepal)
                        }
                        // The sync time moves forward only after the whole batch saves
                        // successfully, so after a failed save the next call sends the old time
                        // again.
                        LitePal.saveAllAsync(allMobileLitepals)
                            .listen(SaveCallback { success ->
                                if (success) {
                                    AppSettings.setMobileAllListTime(result.data.time)
                                }
                            })
                    }
                }

                override fun onFailed(code: Int, desc: String) {}
                override fun onRequestCancelled() {}
                override fun convertData(s: String): HttpMobileResult? {
                    var result: HttpMobileResult? = null
                    if (!StringUtils.isEmpty(s)) {
                        val builder = GsonBuilder()
                        val gson = builder.setLenient().create()
                        result = gson.fromJson(s, HttpMobileResult::class.java)
                    }
                    return result
                }
            }
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["time"] = AppSettings.getMobileAllListTime()
        params["type"] = "1"
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("send/allMobileList")
            .addParams(params)
            .post()
            .setRequestId("send/allMobileList")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Parses a JSON array of SendNoBean and queues every mobile not yet found in AllMobileLitepal,
     * then saves the queue in one async batch. The lookup checks only the database, so a number
     * repeated within the same array is queued once per repeat. An empty string does nothing.
     */
    fun saveNewMobiles(json: String) {
        if (!StringUtils.isEmpty(json)) {
            val sendNoBeans = Gson().fromJson(json, Array<SendNoBean>::class.java)
            val beanList: MutableList<SendNoBean> = ArrayList<SendNoBean>()
            beanList.addAll(sendNoBeans)
            val mobileLitepalList: MutableList<AllMobileLitepal> = ArrayList<AllMobileLitepal>()
            val iterator: Iterator<*> = beanList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next() as SendNoBean
                val execute =
                    LitePal.where("mobile=?", "${bean.mobile}").find(AllMobileLitepal::class.java)
                if (execute == null || execute.size == 0) {
                    val allMobileLitepal = AllMobileLitepal()
                    allMobileLitepal.mobile = bean.mobile
                    mobileLitepalList.add(allMobileLitepal)
                }
            }
            LitePal.saveAllAsync(mobileLitepalList)
                .listen { success -> onSavedResult(success) }
        }
    }

    /**
     * Receives the result of the batch save in saveNewMobiles; the result is not used further.
     */
    private fun onSavedResult(success: Boolean) {}

    /**
     * Posts to receive/package while a progress dialog is shown, and tells the user the outcome in
     * a toast.
     */
    fun receivePackage(activity: BaseActivity) {
        HttpRequest.removeCache("receive/package")
        // The dialog is dismissed in both onSucceeded and onFailed.
        activity.showDialog2("领取中...", false, false)
        val callback: ResultCallback2<String> =
            object : ResultCallback2<String>(this@PostService) {
                override fun onSucceeded(result: HttpResult<String>?) {
                    activity.dismissProgress()
                    if (result != null && result.isSuccessfully()) {
                        // Shows the server message when there is one, otherwise a default success
                        // text. Success also posts TypedValue2 85 with 1.
                        val message = if (StringUtils.isEmpty(result.message)) "领取成功" else result.message
                        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(
                            TypedValue2(85, 1)
                        )
                    } else {
                        // A null or unsuccessful result shows the server message if present,
                        // otherwise a default failure text.
                        var errMsg = "领取失败"
                        if (result != null && !StringUtils.isEmpty(result.message)) {
                            errMsg = result.message
                        }
                        Toast.makeText(applicationContext, errMsg, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailed(code: Int, desc: String) {
                    activity.dismissProgress()
                    // A transport failure shows its description, or the default failure text when
                    // the description is empty.
                    if (StringUtils.isEmpty(desc)) {
                        Toast.makeText(applicationContext, "领取失败", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(applicationContext, desc, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onRequestCancelled() {}
                override fun onComplete() {
                    super.onComplete()
                    if (params != null) {
                        params!!.clear()
                        params = null
                    }
                }

                override fun convertData(data: String): String {
                    return data
                }
            }
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("receive/package")
            .post()
            .setRequestId("receive/package")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Syncs the customer list into CustomerLiteapl. It sends the stored sync time, and the same
     * value decides in onSucceeded whether the whole table is replaced or changes are applied one
     * by one.
     */
    fun fetchCustomers(activity: BaseActivity) {
        val callback: ResultCallback2<HttpCustomerLiteaplResult> =
            object : ResultCallback2<HttpCustomerLiteaplResult>(this@PostService) {
                override fun onSucceeded(result: HttpResult<HttpCustomerLiteaplResult>?) {
                    // Nothing is written, and the time is not moved forward, unless the list is
                    // non-empty.
                    if (result != null && result.isSuccessfully() && result.data != null && result.data.list != null && result.data.list.size > 0) {
                        val list: MutableList<HttpCustomerLiteaplResult.Customer>? =
                            result.data.list
                        // With a stored time of 0 the table is wiped and refilled from the list.
                        // The new time is saved only after the bulk save succeeds, so a failed
                        // save repeats the full load next time.
                        if (AppSettings.getCustomerLiteAplTime() == 0) {
                            LitePal.deleteAll(CustomerLiteapl::class.java)

                            val mutableListOf = mutableListOf<CustomerLiteapl>()
                            for (customer: HttpCustomerLiteaplResult.Customer in list!!) {
                                val customerBean = CustomerLiteapl()
                                customerBean.cid = customer.cid
                                customerBean.remark = customer.remark
                                customerBean.gid = customer.gid
                                customerBean.nick_name = customer.nick_name
                                customerBean.group_name = customer.group_name
                                customerBean.mobile = customer.mobile
                                customerBean.blacklist_auth = customer.blacklist_auth
                                mutableListOf.add(customerBean)
                            }
                            LitePal.saveAllAsync(mutableListOf)
                                .listen { success ->
                                    if (success) {
                                        AppSettings.setCustomerLiteAplTime((result.data)!!.time)
                                    }
                                }
                        }else{
                            // Otherwise each entry is applied according to its status. Status 0
                            // deletes the last stored row with that cid. Status 1 updates the
                            // first matching row by its baseId, or inserts a new row when none
                            // matches. Any other status is skipped.
                            for (customer:HttpCustomerLiteaplResult.Customer in list!!){
                                when(customer.status){
                                    0 ->{
                                        LitePal.where("cid=?",customer.cid).findLast(CustomerLiteapl::class.java)?.delete()
                                    }
                                    1 ->{
                                        val unique = LitePal.where("cid=?",customer.cid).findFirst(CustomerLiteapl::class.java)
                                        if (unique != null){
                                            val findId = unique.baseId
                                            unique.cid = customer.cid
                                            unique.gid = customer.gid
                                            unique.group_name = customer.group_name
                                            unique.mobile = customer.mobile
                                            unique.nick_name = customer.nick_name
                                            unique.remark = customer.remark
                                            unique.blacklist_auth = customer.blacklist_auth
                                            unique.update(findId)
                                        } else {
                                            val customerBean = CustomerLiteapl()
                                            customerBean.cid = customer.cid
                                            customerBean.gid = customer.gid
                                            customerBean.group_name = customer.group_name
                                            customerBean.mobile = customer.mobile
                                            customerBean.nick_name = customer.nick_name
                                            customerBean.remark = customer.remark
                                            customerBean.blacklist_auth = customer.blacklist_auth
                                            customerBean.save()
                                        }
                                    }
                                }
                            }
                            // The incremental writes run synchronously, so the time is saved right
                            // after they finish.
                            AppSettings.setCustomerLiteAplTime(result.data!!.time)
                        }
                    }
                }

                // A cancelled request posts TaggedValue 768 with 0.
                override fun onRequestCancelled() {
                    EventBus.getDefault().post(
                        TaggedValue(
                            768,
                            0
                        )
                    )
                }

                // Retries the same request only while retryCount is above 0 and App.getToken() is
                // non-empty. A failure after the single retry ends silently.
                override fun onFailed(code: Int, desc: String) {
                    if (retryCount > 0) {
                        --retryCount
                        if (!TextUtils.isEmpty(App.getToken())) {
                            fetchCustomers(activity)
                        }
                    }
                }

                override fun convertData(s: String): HttpCustomerLiteaplResult? {
                    var result: HttpCustomerLiteaplResult? = null
                    if (!StringUtils.isEmpty(s)) {
                        val builder = GsonBuilder()
                        val gson = builder.setLenient().create()
                        result = gson.fromJson(s, HttpCustomerLiteaplResult::class.java)
                    }
                    return result
                }
            }
        val info: MutableMap<String, Any> = HashMap<String, Any>()
        info["time"] = AppSettings.getCustomerLiteAplTime()
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("customer/fbyCusList")
            .addParams(info)
            .post()
            .setRequestId("customer/fbyCusList")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Removes the cached message/count entry, then posts TaggedValue 137 with the count when the
     * response's data JSON has a count field. A parse error is only printed, and no event is
     * posted.
     */
    fun fetchMessageCount(activity: BaseActivity) {
        HttpRequest.removeCache("message/count")
        val callback: ResultCallback2<String> =
            object : ResultCallback2<String>(this@PostService) {
                override fun onSucceeded(result: HttpResult<String>?) {
                    if (result != null && result.isSuccessfully() && !StringUtils.isEmpty(result.data)) {
                        try {
                            val jsonBody = JsonFieldReader(result.data)
                            if (jsonBody.has("count")) {
                                val count = jsonBody.getInt("count")
                                EventBus.getDefault().post(
                                    TaggedValue(
                                        137,
                                        count
                                    )
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailed(code: Int, desc: String) {}
                override fun onRequestCancelled() {}
                override fun convertData(data: String): String {
                    return data
                }
            }
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("message/count")
            .post()
            .setRequestId("message/count")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Deletes every stored reason before the request, so the table stays empty if the request
     * fails or returns no list. On success, each company's reason_list entries become rows tagged
     * with that company's eid and are saved in one async batch. For example, companies with 3 and
     * 2 reasons produce 5 rows.
     */
    @Deprecated(message = "旧版本返回所有快递公司数据，新版本只返回已开通数据，缓存数据会因为审核时差导致是错误旧数据")
    fun fetchExpressList(activity: BaseActivity) {
        LitePal.deleteAll(ReasonListLitPal::class.java)
        HttpRequest.removeCache("collection/expressNewList")
        val callback: ResultCallback2<HttpExpressListResult> =
            object : ResultCallback2<HttpExpressListResult>(this@PostService) {
                override fun onSucceeded(result: HttpResult<HttpExpressListResult>?) {
                    if (result != null && result.isSuccessfully() && result.data != null && result.data.list != null && result.data.list.size > 0) {
                        val list: MutableList<HttpExpressListResult.ListBean> = result.data?.list!!
                        val iterator: MutableListIterator<HttpExpressListResult.ListBean>? = list.listIterator()
                        val reasonListLitPals: MutableList<ReasonListLitPal> = ArrayList<ReasonListLitPal>()
                        // The outer loop stops when the company iterator runs out, and the inner
                        // loop copies every reason of the current company.
                        while (iterator != null) {
                            if (!iterator.hasNext()) break
                            val expressKDBean: HttpExpressListResult.ListBean = iterator.next()
                            val eid = expressKDBean.eid
                            val reasonIterator: MutableListIterator<HttpExpressListResult.ListBean.ReasonListBean> =
                                expressKDBean.reason_list.listIterator()
                            while (true) {
                                if (!reasonIterator.hasNext()) break
                                val nextReason: HttpExpressListResult.ListBean.ReasonListBean = reasonIterator.next()
                                val reasonLitPal = ReasonListLitPal()
                                reasonLitPal.eid = eid
                                reasonLitPal.title = nextReason.title
                                reasonLitPal.reason = nextReason.reason
                                reasonListLitPals.add(reasonLitPal)
                            }
                        }
                        LitePal.saveAllAsync(reasonListLitPals).listen(SaveCallback { })
                    }
                }

                override fun onFailed(code: Int, desc: String) {}
                override fun onRequestCancelled() {}
                override fun convertData(s: String): HttpExpressListResult? {
                    var result: HttpExpressListResult? = null
                    if (!StringUtils.isEmpty(s)) {
                        val builder = GsonBuilder()
                        val gson = builder.setLenient().create()
                        result = gson.fromJson(s, HttpExpressListResult::class.java)
                    }
                    return result
                }
            }
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("collection/expressList")
            .post()
            .setRequestId("collection/expressList")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Requests user/info with is_charge_picture set to 1. User info and notice settings are copied
     * into LitePal only when the response has a non-empty token, and each part is copied only when
     * present.
     */
    fun fetchUserInfo(activity: BaseActivity) {
        val callback: ResultCallback2<HttpUserResult> =
            object : ResultCallback2<HttpUserResult>(this@PostService) {
                override fun onSucceeded(result: HttpResult<HttpUserResult>?) {
                    if (result != null && result.data != null && !StringUtils.isEmpty(result.data.token)) {
                        if (result.data.info != null) {
                            val info = result.data.info
                            val userInfoLitepal = UserInfoLitepal()

                            userInfoLitepal.copyUserInfo(info)
                        }
                        if (result.data.notice_setting != null) {
                            val notice = result.data.notice_setting
                            val noticeSettingLitepal = NoticeSettingLitepal()
                            noticeSettingLitepal.copyNotice(notice)
                        }
                    }
                }

                override fun onFailed(code: Int, desc: String) {}
                override fun onRequestCancelled() {}
                // The event is posted from onComplete, so it does not depend on the token check in
                // onSucceeded.
                override fun onComplete() {
                    super.onComplete()
                    EventBus.getDefault().post(
                        TypedValue2(
                            51,
                            1
                        )
                    )
                }

                // Returns null for an empty body; otherwise lenient Gson parses it into
                // HttpUserResult.
                override fun convertData(s: String?): HttpUserResult? {
                    var result: HttpUserResult? = null
                    if (!StringUtils.isEmpty(s)) {
                        val builder = GsonBuilder()
                        val gson = builder.setLenient().create()
                        val type = object : TypeToken<HttpUserResult?>() {}.type
                        result = gson.fromJson(s, type)
                    }
                    return result
                }
            }
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["is_charge_picture"] = 1
        val builder = HttpRequest.Builder()
            .setUrl("https://api.parcel.example/api/mobile/")
            .setPath("user/info")
            .addParams(params)
            .post()
            .setRequestId("user/info")
            .setLifecycleProvider(activity)
        val request = builder.build()
        request.execute(callback)
    }

    /**
     * Runs only when a stored user has a mobile. It sends the push registration id joined to that
     * mobile; the response is ignored.
     */
    fun reportPushToken(activity: BaseActivity) {
        val info = LitePal.findFirst(UserInfoLitepal::class.java)
        if (info != null && !StringUtils.isEmpty(info.mobile)) {
            HttpRequest.removeCache("user/setToken")
            val callback: ResultCallback2<String> =
                object : ResultCallback2<String>(this@PostService) {
                    override fun onSucceeded(value: HttpResult<String>) {
                    }

                    override fun onRequestCancelled() {}
                    override fun onFailed(code: Int, desc: String) {}
                    override fun convertData(data: String): String {
                        return data
                    }
                }
            val params: MutableMap<String, Any> = HashMap<String, Any>()
            val token = PushAgent.getInstance(activity.applicationContext).registrationId
            // Example: registration id R1 and mobile M1 give umtoken R1_M1. A null registration id
            // becomes the text null in the joined string.
            params["umtoken"] = token + "_" + info.mobile
            val builder = HttpRequest.Builder()
                .setUrl("https://api.parcel.example/api/mobile/")
                .setPath("user/setToken")
                .setParams(params)
                .post()
                .setRequestId("user/setToken")
                .setLifecycleProvider(activity)
            val request = builder.build()
            request.execute(callback)
        }
    }
}
