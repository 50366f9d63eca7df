/*
 * The app's main screen after login: it hosts four bottom tabs whose fragments share one container
 * and are hidden or shown inside a single transaction on each switch. At setup it binds to
 * PostService, whose fetches are then driven by EventBus events (TypedValue2 types and TaggedValue
 * tags from the companion) arriving on the main thread. Those calls use safe calls, so events that
 * arrive before onServiceConnected are ignored. A main-thread handler runs delayed upload and sync
 * jobs, and logout clears local LitePal tables, settings and the key-value store. The companion's
 * canShowDialog and foreground flags are process-wide and shared with other classes.
 */
package com.renrobex.station

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.google.gson.Gson
import com.king.app.dialog.AppDialog
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.renrobex.station.base.BaseActivity
import com.renrobex.station.bean.entity.UpdateInfo
import com.renrobex.station.bean.litepal.AllMobileLitepal
import com.renrobex.station.bean.litepal.BannerConfigLiteapl
import com.renrobex.station.bean.litepal.ClaimBean
import com.renrobex.station.bean.litepal.CustomerGroupName
import com.renrobex.station.bean.litepal.CustomerLiteapl
import com.renrobex.station.bean.litepal.DataSyncLitepal
import com.renrobex.station.bean.litepal.SettingLitepal
import com.renrobex.station.bean.litepal.UserInfoLitepal
import com.renrobex.station.service.PostService
import com.renrobex.station.ui.WebUrlFragment
import com.renrobex.station.ui.dialog.CommonImageReminderDialog
import com.renrobex.station.ui.dialog.ConfigLoadingDialog
import com.renrobex.station.ui.dialog.NewPeopleDialog
import com.renrobex.station.ui.dialog.NewUserGiftDialog
import com.renrobex.station.ui.found.ui.FoundFragment1
import com.renrobex.station.ui.login.ui.LoginActivity
import com.renrobex.station.ui.message.ui.MessageFragment
import com.renrobex.station.ui.mine.ui.MineFragment
import com.renrobex.station.ui.post.ui.PostFragment
import com.renrobex.station.ui.statistics.BusinessStatisticsFragment
import com.renrobex.station.ui.wechat.ui.WeChatFragment2
import com.renrobex.station.util.ImgUploadUtil
import com.renrobex.station.util.OkHttpGetConfigUtil
import com.renrobex.station.widget.tablayout.CommonTabLayout
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateParser

import java.util.ArrayList
import java.util.HashMap

import app.dialog.ImagePreviewDialog2
import app.util.AppSettings
import app.util.BackgroundSync
import app.util.HttpUtil
import app.util.MmkvStore
import app.util.PermissionChecker
import app.util.StringUtils
import app.countdown.tab.OnTabSelectListener
import app.countdown.tablayout.entity.CustomTabEntity
import app.countdown.tab.entity.SimpleTabEntity
import app.countdown.toast.ToastUtils
import app.event.ObjectSlot
import app.event.TaggedValue
import app.event.TypedValue2
import app.http.HttpRequest

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class MainActivity : BaseActivity() {
    private var serviceConnection: ServiceConnection? = null
    private var postService: PostService? = null
    private var newPeopleDialog: NewPeopleDialog? = null
    private var messageDialog //消息弹窗
            : ImagePreviewDialog2? = null
    private var currentTab = 0

    /**
     * Set on the first relogin-required event so that repeated events don't log out and open
     * LoginActivity again. Nothing in this class resets it.
     */
    private var isKicked = false
    /**
     * Set by MSG_FLAG_REFRESH and consumed by the next onResume, which refetches customers once
     * and clears it.
     */
    private var shouldRefresh: Boolean? = false
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * hint.
     */
    private var lastBackPressTime: Long = 0
    /**
     * What codes for the handler: A starts the image upload thread, B asks it to stop, and Sync
     * runs BackgroundSync. Getters expose them so other classes can post to this handler.
     */
    private val MSG_WHAT_Img_Upload_A = 200
    private val MSG_WHAT_Img_Upload_B = 400
    private val MSG_WHAT_Sync_Data = 500

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. Unknown what codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == MSG_WHAT_Img_Upload_A) {
                ImgUploadUtil.getInstance().startUploadThread()
            } else if (what == MSG_WHAT_Img_Upload_B) {
                ImgUploadUtil.getInstance().requestStop()
            } else if (what == MSG_WHAT_Sync_Data) {
                BackgroundSync.sync()
            }
        }
    }
    private val currentPositionKey = "current_postion"
    /**
     * Assigned in initView. The MSG_TAB_* and unread-count events touch it, so they throw if they
     * arrive before initView has run.
     */
    lateinit var mainCtlTabs: CommonTabLayout

    /**
     * Each fragment is created on its first show and then kept, so null means it was never added
     * to the transaction's container.
     */
    private var postFragment: Fragment? = null //新短信界面
    private var wechatFragment: Fragment? = null //微信界面
    private var foundFragment: Fragment? = null //发现界面
    private var mineFragment: Fragment? = null //我的界面
    private var messageFragment: Fragment? = null //消息界面
    private var statisticsFragment: Fragment? = null //统计界面
    private var tutorialFragment: Fragment? = null //使用教程界面

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Only the tab listener calls this. onBackPressed reads the value to decide whether the
     * statistics web view gets the back press first.
     */
    private fun setCurrentTab(currentTab: Int) {
        this.currentTab = currentTab
    }

    /**
     * Binding is asynchronous, so the service fetches start later in onServiceConnected. The
     * update check runs on its own thread, so neither blocks view setup.
     */
    private fun setupComponents() {
        App.initComponents()
        bindPostService()
        initPushAgent()
        checkUpdateAsync()
    }

    private fun bindPostService() {
        // Every connection runs the common fetches. The "login" extra marks arrival straight from
        // login: it skips the user-info fetch, fetches the message count instead, and is removed
        // so a later reconnection takes the user-info path.
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(
                componentName: ComponentName,
                iBinder: IBinder
            ) {
                postService = (iBinder as PostService.LocalBinder).getService()
                if (!intent.hasExtra("login")) {
                    postService?.fetchUserInfo(this@MainActivity)
                } else {
                    intent.removeExtra("login")
                    postService?.fetchMessageCount(this@MainActivity)
                }
                postService?.fetchVersion(this@MainActivity)
                postService?.fetchCustomers(this@MainActivity)
                postService?.fetchAllMobiles(this@MainActivity)
                postService?.reportPushToken(this@MainActivity)
                postService?.fetchBanner(this@MainActivity)
                postService?.checkVersion()
            }

            override fun onServiceDisconnected(componentName: ComponentName) {}
        }
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy unbinds it.
        val serviceIntent = Intent(this, PostService::class.java)
        bindService(serviceIntent, serviceConnection!!, BIND_AUTO_CREATE)
    }

    private fun checkUpdateAsync() {
        // Created on the calling (main) thread, so the dialog is posted back to the UI thread
        // while the HTTP call and parsing run on the worker thread.
        val mainThreadHandler = Handler()
        Thread(Runnable {
            try {
                // The query sends the installed version code and a fixed type parameter.
                val url = "https://station.example/api/mobile/open/checkupdate?version=" + PermissionChecker.getVersionCode(
                    context
                ) + "&type=" + 2
                val res = HttpUtil.get(url)
                val updateInfo = Gson().fromJson(res, UpdateInfo::class.java)
                mainThreadHandler.post(Runnable { showUpdateDialog(updateInfo) })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * Acts only when the server's versionCode is greater than the installed one. For example,
     * server 12 against local 11 shows the dialog, and 11 against 11 does nothing.
     */
    private fun showUpdateDialog(updateInfo: UpdateInfo?) {
        val localVersionCode = PermissionChecker.getVersionCode(context)
        if (updateInfo != null && updateInfo.versionCode > localVersionCode) {
            // The map is turned into JSON and read by DefaultUpdateParser, so the key names must
            // stay as the parser expects.
            val map: MutableMap<String, Any> = HashMap()
            map["Code"] = 0
            map["Msg"] = ""
            // mandatoryUpdate 0 gives UpdateStatus 1, and any other value, such as 1, gives 2.
            if (updateInfo.mandatoryUpdate != 0) {
                map["UpdateStatus"] = 2
            } else {
                map["UpdateStatus"] = 1
            }
            map["VersionCode"] = updateInfo.versionCode
            map["mIsShowNotification"] = true
            map["mIsAutoInstall"] = true
            map["VersionName"] = updateInfo.version
            map["UploadTime"] = ""
            // A null features value becomes an empty string, so ModifyContent is never null in the
            // JSON.
            map["ModifyContent"] = updateInfo.features ?: ""
            map["DownloadUrl"] = updateInfo.updateUrl

            // XUpdate 的网络服务未初始化时重新初始化
            val fields = XUpdate.get().javaClass.declaredFields
            // Reads the XUpdate singleton's private fields by reflection. If the field named
            // mIUpdateHttpService exists and is null, the App's uploader is reset before the
            // prompt is built. A field that can't be read is printed and skipped.
            for (field in fields) {
                try {
                    field.isAccessible = true
                    val name = field.name
                    if (name == "mIUpdateHttpService" && field[XUpdate.get()] == null) {
                        App.instance.resetUploader()
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
            XUpdate.newBuild(context)
                .promptThemeColor(context.resources.getColor(R.color.theme_color_default))
                .promptTopResId(R.mipmap.update_bg)
                .build()
                .update(parseUpdateEntity(map))
        }
    }

    /**
     * Round trip: map to JSON to UpdateEntity, using the library's own parser for the result.
     */
    private fun parseUpdateEntity(map: Map<String, Any>): UpdateEntity {
        val gson = Gson()
        return DefaultUpdateParser().parseJson(gson.toJson(map))
    }

    /**
     * Reads the stored banner config and uses only the last entry of its activity list. For
     * example, with 3 entries, index 2 is used. It posts only when that entry has a non-empty img
     * and is_show equals "1". Any exception while reading leaves isShow false.
     */
    private fun postBannerEvent() {
        var isShow = false
        var imgUrl = ""
        val config = BannerConfigLiteapl.loadConfig()
        if (config != null) {
            try {
                if (config.activity != null && config.activity.size > 0) {
                    val itemCount = config.activity.size
                    val bannerInfo =
                        config.activity[itemCount - 1]
                    if (bannerInfo != null && !StringUtils.isEmpty(bannerInfo.img)) {
                        imgUrl = bannerInfo.img
                        isShow = bannerInfo.is_show == "1"
                    }
                }
            } catch (e: Exception) {
            }
        }
        // canShowDialog is cleared when this activity handles MSG_MESSAGE_DIALOG, so the banner is
        // posted at most once per process unless other code sets the flag back to true.
        if (isShow && canShowDialog) {
            EventBus.getDefault().post(TaggedValue(MSG_MESSAGE_DIALOG, imgUrl))
        }
    }

    private fun initPushAgent() {
        val mPushAgent =
            PushAgent.getInstance(applicationContext)
        //开启推送服务
        mPushAgent.enable(PushEnableListener(mPushAgent))
    }

    override fun initData() {
        // The sync is due after 10 s and the upload thread after 30 s. onDestroy removes both if
        // they are still pending.
        handler.sendEmptyMessageDelayed(MSG_WHAT_Img_Upload_A, 30000)
        handler.sendEmptyMessageDelayed(MSG_WHAT_Sync_Data, 10000)
    }

    override fun onRestart() {
        // Refreshes user info on each return from the stopped state. It does nothing until the
        // service is connected.
        postService?.fetchUserInfo(this)
        super.onRestart()
    }

    override fun initView() {
        setupComponents()
        val mTitles = resources.getStringArray(R.array.tab_controls)
        // Titles and both icon arrays are read by the same index, so the title array must not have
        // more than the 4 icon entries. Tab order must match the indices 0–3 in switchTab.
        val mIconUnselectIds =
            intArrayOf(R.drawable.icon_post_, R.drawable.icon_biz_stat_, R.drawable.icon_msg_, R.drawable.icon_mine_)
        val mIconSelectIds = intArrayOf(R.drawable.icon_post, R.drawable.icon_biz_stat, R.drawable.icon_msg, R.drawable.icon_mine)
        val mTabEntities = ArrayList<CustomTabEntity>()
        for (i in mTitles.indices) {
            mTabEntities.add(
                SimpleTabEntity(
                    mTitles[i],
                    mIconUnselectIds[i],
                    mIconSelectIds[i]
                )
            )
        }
        mainCtlTabs = findViewById<CommonTabLayout>(R.id.main_ctl_tabs)!!
        mainCtlTabs.setTabData(mTabEntities)
        // Shows the layout's initial tab before the listener is attached, so that first switch is
        // not reported through onTabSelect.
        switchTab(mainCtlTabs.currentTab)
        mainCtlTabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                setCurrentTab(position)
                switchTab(position)
            }

            override fun onTabReselect(position: Int) {}
        })
        // The extra is set back to false so a later read of the same intent won't show it again.
        // Posting to the decor view defers the dialog until the view's message queue runs.
        if (intent.getBooleanExtra("show_new_gift", false)) {
            intent.putExtra("show_new_gift", false)
            // 延迟一帧后弹出
            window.decorView.post { showNewUserGift(this) }
        }
        if (intent.getBooleanExtra("show_anti_fraud", false)) {
            intent.putExtra("show_anti_fraud", false)
            window.decorView.post { showAntiFraudDialog(this) }
        }
    }

    private fun showAntiFraudReminder() {
        // The confirm callback is the companion's onReminderConfirmed, which does nothing.
        CommonImageReminderDialog(this).showDialog { onReminderConfirmed() }
    }

    private fun showStatisticsTab(ft: FragmentTransaction) {
        if (statisticsFragment == null) {
            // The token is read only when the fragment is first created. Because the fragment is
            // kept, later token changes do not reach this URL.
            val statisticsUrl =
                String.format("https://station.example/Public/vues/ywtj2/index.html?token=%s", App.getToken())
            statisticsFragment = BusinessStatisticsFragment.newInstance(statisticsUrl)
            ft.add(R.id.fl_content, statisticsFragment!!)
        }
        showFragment(ft, statisticsFragment!!)
    }

    private fun showWeChatTab(ft: FragmentTransaction) {
        if (wechatFragment == null) {
            wechatFragment = WeChatFragment2.newInstance()
            ft.add(R.id.fl_content, wechatFragment!!)
        }
        showFragment(ft, wechatFragment!!)
    }

    private fun showFoundTab(ft: FragmentTransaction) {
        if (foundFragment == null) {
            foundFragment = FoundFragment1.newInstance()
            ft.add(R.id.fl_content, foundFragment!!)
        }
        showFragment(ft, foundFragment!!)
    }

    private fun showTutorialTab(ft: FragmentTransaction) {
        if (tutorialFragment == null) {
            tutorialFragment = WebUrlFragment.newInstance(
                "https://station.example/Public/vues/video/index.html",
                "使用教程",
                false
            )
            ft.add(R.id.fl_content, tutorialFragment!!)
        }
        showFragment(ft, tutorialFragment!!)
    }

    private fun showMineTab(ft: FragmentTransaction) {
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance()
            ft.add(R.id.fl_content, mineFragment!!)
        }
        showFragment(ft, mineFragment!!)
    }

    private fun showMessageTab(ft: FragmentTransaction) {
        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance()
            ft.add(R.id.fl_content, messageFragment!!)
        }
        showFragment(ft, messageFragment!!)
    }

    private fun showPostTab(ft: FragmentTransaction) {
        if (postFragment == null) {
            postFragment = PostFragment.newInstance()
            ft.add(R.id.fl_content, postFragment!!)
        }
        showFragment(ft, postFragment!!)
    }

    /**
     * Each show helper ends with this commit, so it closes the transaction that switchTab opened.
     * commitAllowingStateLoss lets the switch happen even after the state is saved, at the cost of
     * not being restored.
     */
    private fun showFragment(ft: FragmentTransaction, fragment: Fragment) {
        ft.show(fragment)
        ft.commitAllowingStateLoss()
    }

    /**
     * Hides only the four tab fragments that switchTab can show.
     */
    private fun hideAllFragments(ft: FragmentTransaction) {
        hideFragment(ft, postFragment)
        hideFragment(ft, statisticsFragment)
        hideFragment(ft, messageFragment)
        hideFragment(ft, mineFragment)
    }

    private fun hideFragment(ft: FragmentTransaction, fragment: Fragment?) {
        if (fragment != null) {
            ft.hide(fragment)
        }
    }

    private fun clearPendingState() {
    }

    /**
     * Uses one transaction per switch: hide all, add the target if it is new, show it, commit. An
     * index outside 0–3 never reaches a commit, so the queued hides are dropped and nothing
     * changes.
     */
    private fun switchTab(index: Int) {
        val sdkInt: Int = Build.VERSION.SDK_INT
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        when (index) {
            0 -> { // 新短信
                showPostTab(ft)
            }

            1 -> { // 业务统计
                showStatisticsTab(ft)
            }

            2 -> { // 消息
                showMessageTab(ft)
            }

            3 -> { // 我的
                showMineTab(ft)
            }
        }
        // Tab 3 lays content out under a transparent status bar. Every other tab clears those
        // flags and uses colorPrimaryDark. For example, switching from 3 to 0 restores the solid
        // bar.
        if (index == 3) { // 我的
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.TRANSPARENT
            }
        } else {
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
            }
        }
    }

    override fun hideLoading() {
        // Drops the cached response stored under the "receive/package" key.
        HttpRequest.removeCache("receive/package")
    }

    /**
     * Forces one logout on an install where the reset tag is below 1: the tag becomes 1, data is
     * cleared and login opens. Later launches skip to the token check. For example, tag 0 forces
     * logout, and tag 1 with an empty stored token also goes to login.
     */
    override fun initListener() {
        var hasLoggedOut = false

        // 强制重新登录
        val resetTag = AppSettings.getUserResetTag()
        if (resetTag < 1) {
            AppSettings.setUserResetTag(1)
            logoutUser()
            hasLoggedOut = true
        }

        // 判断存在token则进入新短信首页，否则进入登录页
        if (!hasLoggedOut) {
            val settingLitepal = LitePal.findFirst(
                SettingLitepal::class.java
            )
            if (settingLitepal == null || StringUtils.isEmpty(settingLitepal.token)) {
                hasLoggedOut = true
            }
        }
        if (hasLoggedOut) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Shows the non-cancelable dialog only while the stored is_receive is 0. The same instance is
     * reused and is not shown twice.
     */
    fun showNewPeopleDialog() {
        val userInfo = LitePal.findFirst(
            UserInfoLitepal::class.java
        )
        if (userInfo != null && userInfo.is_receive == 0) {
            if (newPeopleDialog == null) {
                newPeopleDialog = NewPeopleDialog(this)
                newPeopleDialog!!.setCancelable(false)
                newPeopleDialog!!.setCanceledOnTouchOutside(false)
            }
            if (!newPeopleDialog!!.isShowing()) {
                newPeopleDialog!!.show()
            }
        }
    }

    fun getCurrentPositionKey(): String {
        return currentPositionKey
    }

    /**
     * The getters let other components post the upload and sync codes to this activity's handler.
     */
    fun getHandler(): Handler {
        return handler
    }

    fun getMsgWhatImgUploadA(): Int {
        return MSG_WHAT_Img_Upload_A
    }

    fun getMsgWhatImgUploadB(): Int {
        return MSG_WHAT_Img_Upload_B
    }

    fun getMsgWhatSyncData(): Int {
        return MSG_WHAT_Sync_Data
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results only to the WeChat fragment, and only when it exists and is visible.
        if (wechatFragment != null && !wechatFragment!!.isHidden) {
            wechatFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Two-step exit. With presses at t=0, t=1500 and t=2500, the first shows the hint, and the
     * second is within 2000 ms, so it clears the HTTP cache, finishes and ends the process. A
     * press at t=2500 after the first would only show the hint again.
     */
    override fun onBackPressed() {
        if (currentTab == 1) {
            // 统计页先交给网页处理返回
            val handled = if (statisticsFragment != null) {
                (statisticsFragment as BusinessStatisticsFragment).goBackInWebView()
            } else {
                false
            }
            if (handled) {
                return
            }
        }
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showToast("再按一次返回")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            HttpRequest.clearCache()
            super.onBackPressed()
            System.exit(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TypedValue2) {
        when (event.type) {
            MSG_NEW_PEOPLE_RECEIVED -> {
                // The reference is cleared only when the dialog was showing.
                if (newPeopleDialog != null) {
                    if (newPeopleDialog!!.isShowing()) {
                        newPeopleDialog!!.dismiss()
                        newPeopleDialog = null
                    }
                }
                // Marks the gift as received in the local row so showNewPeopleDialog won't reopen
                // it, then refetches user info. All of this is skipped while the service is
                // unbound.
                if (postService != null) {
                    val userInfoLitepal = LitePal.findFirst(
                        UserInfoLitepal::class.java
                    )
                    if (userInfoLitepal != null) {
                        userInfoLitepal.is_receive = 1
                        userInfoLitepal.updateAsync(userInfoLitepal.baseId)
                            .listen { rowsAffected -> }
                    }
                    postService?.fetchUserInfo(this)
                }
            }

            // Re-posted as MSG_SERVICE_LOGIN, which onPostMainThread handles by fetching the
            // message count.
            MSG_REPORT_CONNECT -> EventBus.getDefault()
                .post(TaggedValue(MSG_SERVICE_LOGIN, null))

            MSG_SERVICE_RESUME -> postService?.receivePackage(this)
            MPV_NEED_RELOGIN4_EVENT_TYPE -> {
                logoutUser()
            }

            MPV_NEED_RELOGIN_EVENT_TYPE -> {
                if (!isFinishing && !isKicked) {
                    isKicked = true
                    // Tells other subscribers first, then clears local data. The toast and the
                    // guide flag apply only when the event carries a value. LoginActivity is
                    // started without finishing this activity.
                    EventBus.getDefault().post(ObjectSlot(-1, 1))
                    logoutUser()
                    if (event.value != null) {
                        ToastUtils.showToast(
                            this,
                            "登录已过期或他人登录",
                            Toast.LENGTH_SHORT, false
                        )
                            .show()
                        AppSettings.setGuide(true)
                    }
                    startActivity(
                        Intent(
                            this,
                            LoginActivity::class.java
                        )
                    )
                }
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostMainThread(event: TaggedValue?) {
        // Null events are ignored. Each tag is matched against the companion codes in turn, and
        // unmatched tags do nothing.
        if (event != null) {
            val messageType = event.tag
            if (messageType == MSG_SERVICE_INIT) {
                postService?.fetchUserInfo(this)
            } else if (messageType == MSG_SERVICE_SYNC) {
                // A null value is sent as the string "-1".
                postService?.syncConfig(this, if (event.value == null) "-1" else event.value.toString())
            } else if (messageType == MSG_TAB_HIDE) {
                mainCtlTabs.visibility = View.GONE
            } else if (messageType == MSG_TAB_SHOW) {
                mainCtlTabs.visibility = View.VISIBLE
            } else if (messageType == MSG_TAB_REFRESH) {
                // Re-running switchTab for the current tab also reapplies the status bar style for
                // that tab.
                switchTab(mainCtlTabs.currentTab)
                mainCtlTabs.visibility = View.VISIBLE
            } else if (messageType == MSG_IMG_UPLOAD_CHECK) {
                if (postService != null && event.value != null) {
                    postService!!.saveNewMobiles(event.value.toString())
                }
            } else if (messageType == MSG_CUSTOMER_SYNC) {
                postService?.fetchCustomers(this)
            } else if (messageType == MSG_SERVICE_LOGIN) {
                postService?.fetchMessageCount(this)
            } else if (messageType == MSG_UNREAD_COUNT) {
                // Only Int values are accepted. The badge goes on tab index 2, and a count of 0 or
                // less hides it.
                if (event.value != null && event.value is Int) {
                    val unreadCount = Integer.valueOf(event.value.toString())
                    if (unreadCount > 0) {
                        mainCtlTabs.showMsgTip(2, unreadCount)
                        mainCtlTabs.setMsgMargin(1, resources.getDimensionPixelSize(R.dimen.dp_m_5)
                            .toFloat(), resources.getDimensionPixelSize(R.dimen.dp_2).toFloat())
                    } else {
                        mainCtlTabs.hideMsgTip(2)
                    }
                }
            } else if (messageType == CODE_LOGOUT) {
                dismissProgress()
            } else if (messageType == CODE_RELOGIN) {
                dismissProgress()
                startActivity(
                    Intent(
                        this,
                        LoginActivity::class.java
                    )
                )
                finish()
            } else if (messageType == MSG_MESSAGE_DIALOG) {
                if (event.value != null) {
                    // Clearing the process-wide flag stops postBannerEvent from posting again. The
                    // dialog is created with the first URL, and later events reuse that instance.
                    canShowDialog = false
                    val imgUrl = event.value.toString()
                    if (messageDialog == null) {
                        messageDialog = ImagePreviewDialog2(this, imgUrl)
                    }
                    if (!messageDialog!!.isShowing) {
                        messageDialog!!.show()
                    }
                }
            } else if (messageType == MSG_CONFIG_REQUEST) { // 配置项重新请求
                if (event.value != null && event.value is HashMap<*, *>) {
                    // While the config version is positive, config-request events are dropped
                    // entirely.
                    if (MmkvStore.getInstance().getSystemConfigVersion() > 0) {
                        return
                    }
                    // The map must carry a RequestType under "code". Any dialog already showing is
                    // dismissed and replaced, and its confirm action sends the request through
                    // dispatchConfigRequest.
                    val map = event.value as HashMap<String, Any>
                    val code =
                        map["code"] as OkHttpGetConfigUtil.RequestType
                    if (configLoadingDialog != null && configLoadingDialog!!.isShowing) {
                        configLoadingDialog!!.dismiss()
                    }
                    configLoadingDialog = ConfigLoadingDialog(this)
                    configLoadingDialog!!.setCanceledOnTouchOutside(false)
                    configLoadingDialog!!.setCancelable(false)
                    configLoadingDialog!!.showDialog { dispatchConfigRequest(code, this, map) }
                    configLoadingDialog!!.showSyncFailed()
                }
            } else if (messageType == MSG_CONFIG_RESULT) { // 配置项请求结果（同步成功/失败）
                if (event.value != null && event.value is Int) {
                    // Values other than -1, 1 and 2 do nothing. For example, code 2 with config
                    // version 3 and the app not yet kicked out sets the flag and then releases a
                    // showing dialog.
                    val code = Integer.valueOf(event.value.toString())
                    // Codes -1 and 2 mark the app kicked out when the config version is
                    // positive and it isn't already set. Code 1 calls acquire on a showing loading
                    // dialog; code 2 calls release.
                    when (code) {
                        -1 -> if (!App.isKickedOut() && MmkvStore.getInstance()
                                .getSystemConfigVersion() > 0
                        ) {
                            App.setKickedOut(true)
                        }

                        1 -> if (configLoadingDialog != null && configLoadingDialog!!.isShowing) {
                            configLoadingDialog!!.acquire()
                        }

                        2 -> {
                            if (!App.isKickedOut() && MmkvStore.getInstance()
                                    .getSystemConfigVersion() > 0
                            ) {
                                App.setKickedOut(true)
                            }
                            if (configLoadingDialog != null && configLoadingDialog!!.isShowing) {
                                configLoadingDialog!!.release()
                            }
                        }

                    }
                }
            } else if (messageType == MSG_FLAG_REFRESH) {
                shouldRefresh = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        foreground = true
        // Runs on every resume, so a banner can appear on the first resume where the stored config
        // allows it.
        postBannerEvent()
        MobclickAgent.onResume(this)
        if (shouldRefresh == true) {
            shouldRefresh = false
            postService?.fetchCustomers(this)
        }
    }

    override fun onPause() {
        super.onPause()
        foreground = false
        MobclickAgent.onPause(this)
    }

    /**
     * 退出登录，清除缓存
     */
    fun logoutUser() {
        // Clears the push alias, deletes five LitePal tables, clears several settings and the
        // whole key-value store, then empties token, accountType and uid in the settings row.
        // UserInfoLitepal rows are not deleted here.
        logoutPush()
        //先清除litePal缓存
        LitePal.deleteAll(CustomerLiteapl::class.java)
        LitePal.deleteAll(AllMobileLitepal::class.java)
        LitePal.deleteAll(CustomerGroupName::class.java)
        LitePal.deleteAll(DataSyncLitepal::class.java)
        LitePal.deleteAll(ClaimBean::class.java) //清空认领


        //然后清除本地缓存
         val settingLitepal = LitePal.findFirst(
            SettingLitepal::class.java
        )
        AppSettings.clearCustomerManage()
        AppSettings.clearMobileAllListTime()
        AppSettings.clearCustomerLiteAplTime()
        AppSettings.clearCallSettingsRelated()
        AppSettings.setClaimDesEnabled(false)

        MmkvStore.getInstance().clearAll()
        // LitePal's update skips fields set to default values unless setToDefault names them, so
        // each field is nulled or zeroed and also marked.
        if (settingLitepal != null) {
            settingLitepal.token = null
            settingLitepal.setToDefault("token")
            settingLitepal.accountType = 0
            settingLitepal.setToDefault("accountType")
            settingLitepal.uid = null
            settingLitepal.setToDefault("uid")
            settingLitepal.update(settingLitepal.baseId.toLong())
        }
        val settingLitepal1 = LitePal.findFirst(
            SettingLitepal::class.java
        )
    }

    override fun onDestroy() {
        // Pending start messages are removed, and the stop request is queued. The handler runs it
        // after the activity is gone.
        handler.removeMessages(MSG_WHAT_Img_Upload_A)
        handler.removeMessages(MSG_WHAT_Sync_Data)
        handler.sendEmptyMessage(MSG_WHAT_Img_Upload_B)
        // The app dialog is dismissed here only when the activity is destroyed without finishing.
        if (!isFinishing) {
            AppDialog.dismissDialog()
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection!!)
            serviceConnection = null
        }
        if (newPeopleDialog != null) {
            if (newPeopleDialog!!.isShowing()) {
                newPeopleDialog!!.dismiss()
            }
            newPeopleDialog = null
        }
        if (messageDialog != null) {
            if (messageDialog!!.isShowing()) {
                messageDialog!!.dismiss()
            }
            messageDialog = null
        }
        super.onDestroy()
    }

    /**
     * The alias is the registration id plus "_" plus the stored mobile, for example "r1_m1". With
     * no stored mobile it ends in "_". Push is then disabled.
     */
    private fun logoutPush() {
        val mPushAgent =
            PushAgent.getInstance(applicationContext)
        //先删除别名，然后关闭推送
        val userInfoLitepal = LitePal.findFirst(
            UserInfoLitepal::class.java
        )
        var mobile = ""
        if (userInfoLitepal != null && !StringUtils.isEmpty(userInfoLitepal.mobile)) {
            mobile = userInfoLitepal.mobile
        }
        mPushAgent.deleteAlias(mPushAgent.registrationId + "_" + mobile, "YZXBD") { isSuccess, message ->
            val aliasLog = "$isSuccess 删除别名 $message"
        }
        mPushAgent.disable(PushDisableListener())
    }

    /**
     * Event codes are compared with the types and tags posted over EventBus, so posters and this
     * activity must use the same values.
     */
    companion object {
        const val MSG_TAB_HIDE = 32
        const val MSG_TAB_SHOW = 33
        const val MSG_TAB_REFRESH = 34
        private const val MSG_SERVICE_INIT = 1
        private const val MSG_SERVICE_SYNC = 2
        const val MSG_REPORT_CONNECT = 51
        const val MSG_SERVICE_RESUME = 68
        const val MSG_UNREAD_COUNT = 137
        const val MSG_NEW_PEOPLE_RECEIVED = 85
        const val MSG_IMG_UPLOAD_CHECK = 102
        const val MSG_CUSTOMER_SYNC = 119
        const val MSG_SERVICE_LOGIN = 136
        private const val MPV_NEED_RELOGIN_EVENT_TYPE = 403
        private const val MPV_NEED_RELOGIN4_EVENT_TYPE = 500
        const val MSG_FLAG_RESET = 784
        const val MSG_FLAG_REFRESH = 768
        const val MSG_MESSAGE_DIALOG = 257 //消息弹窗
        val CODE_RELOGIN = 153 //登录登出
        val CODE_LOGOUT = 152

        /**
         * Being static, once cleared it stays false for every later instance in the same process.
         */
        var canShowDialog = true

        /**
         * Set true in onResume and false in onPause, and read by other code through isForeground.
         */
        private var foreground = false

        @JvmStatic
        fun isForeground(): Boolean = foreground

        const val MSG_CONFIG_RESET =  256
        const val MSG_CONFIG_REQUEST =  514   //配置项请求
        const val MSG_CONFIG_RESULT =  515    //配置项请求结果（同步成功/失败）

        private fun showNewUserGift(activity: MainActivity) {
            val dialog = NewUserGiftDialog(activity)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.showIfNotShowing()
        }

        private fun showAntiFraudDialog(activity: MainActivity) {
            activity.showAntiFraudReminder()
        }

        private fun onReminderConfirmed() {
            // 确认后无需额外处理
        }

        private fun dispatchConfigRequest(code: OkHttpGetConfigUtil.RequestType, activity: MainActivity, paramMap: HashMap<String, Any>) {
            // Enum constants are singletons, so identity comparison matches equality. Other
            // request types do nothing, as does a missing service.
            if (code === OkHttpGetConfigUtil.RequestType.VERSION) {
                activity.postService?.checkVersion()
            } else if (code === OkHttpGetConfigUtil.RequestType.CONFIG) {
                if (activity.postService != null) {
                    activity.postService!!.downloadConfig(paramMap["version"] as Int)
                }
            }
        }
    }
}
