/*
 * Process start-up fills the global CONTEXT and App.app, initialises Bmob, registers the WeChat
 * API and creates the QQ Tencent instance with ids from App. It then creates the AppPath folders
 * and copies the built-in templates on first launch only. Finally it switches the crash screen to
 * suit whichever activity was last created or resumed. Other code reads the companion's statics,
 * and the lateinit CONTEXT throws if it is read before onCreate sets it.
 */
package com.velmelix.article

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import cat.ereza.customactivityoncrash.config.CaocConfig
import cn.bmob.v3.Bmob
import com.obtevex.file.activity.ErrorCrash
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.velmelix.article.common.App
import com.velmelix.article.common.AppPath
import com.velmelix.article.utils.EggIO
import com.velmelix.article.utils.SharedPref
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp() {
    companion object {
        // The application, then the running MainActivity (callers build dialogs on it)
        @SuppressLint("StaticFieldLeak")
        lateinit var CONTEXT: Context

        // 微信 API
        var MSGAPI: IWXAPI? = null

        // QQ 登录
        var mTen: Tencent? = null

        // false once the built-in templates have been copied
        private var firstStart by SharedPref("first_start", true)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        App.app = this
        Bmob.initialize(this, App.bmobKey)
        MSGAPI = WXAPIFactory.createWXAPI(this, App.appid, true).apply { registerApp(App.appid) }
        mTen = Tencent.createInstance(App.qqAppId, this)
        // mkdirs on an existing folder changes nothing, so this is harmless on every start.
        listOf(AppPath.ROOT, AppPath.TEMPLATE, AppPath.MAKE, AppPath.OUT).forEach { it.mkdirs() }
        // 首次启动复制内置模板
        if (firstStart) {
            // The flag is cleared only after copyTemplates returns, so if copying throws, the next
            // launch tries again.
            EggIO.copyTemplates(this)
            firstStart = false
        }
        // One crash screen per process (CaocConfig): that of the program whose activity is in front
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Runs on resume as well as create, so going back to an older activity from the other
            // package switches the crash screen back.
            fun crashScreen(activity: Activity) = CaocConfig.Builder.create().errorActivity(
                if (activity.javaClass.name.startsWith("com.obtevex.file.activity")) ErrorCrash::class.java else ErrorActivity::class.java).apply()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = crashScreen(activity)
            override fun onActivityResumed(activity: Activity) = crashScreen(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
