/*
 * Runs the app's main screen: a three-page ViewPager holding an installed-app list with search, a
 * grid of tools and a settings page, plus the screen-capture flow. onCreate shows a consent text
 * on first run and requests storage permission. It copies setting.json and the extension table out
 * of assets when they are missing, then builds the pages and wires the nav bar. The capture button
 * checks accessibility state and asks for capture permission. onActivityResult stores the granted
 * intent in ScreenCaptureInfo and starts the ScreenCaptureUtil service, and a floating window
 * later reads that stored data to capture.
 */
package com.obtevex.file.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.obtevex.file.R
import com.obtevex.file.adapter.AppList
import com.obtevex.file.adapter.FunList
import com.obtevex.file.adapter.MainPager
import com.obtevex.file.data.AppSetting
import com.obtevex.file.data.CapturedImageConfig
import com.obtevex.file.data.ScreenCaptureInfo
import com.obtevex.file.util.EggIO
import com.obtevex.file.util.EggUtil
import com.obtevex.file.util.GlobalMethods
import com.obtevex.file.util.NotificationDialog
import com.obtevex.file.util.ScreenCaptureUtil
import com.yang.easyhttp.EasyHttpClient
import com.yang.easyhttp.callback.EasyJsonCallback

import java.io.File
import kotlin.system.exitProcess

class Main : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The marker file's existence records that the consent dialog was accepted once. Deleting
        // it brings the dialog back on the next launch.
        val protoMarker= File("${filesDir.path}/isProto.txt")
        if (!protoMarker.exists()) {
            // show() does not block, so the settings loading and UI setup below run while the
            // dialog is still open. On this first-run path only requestPermissions is called after
            // agreeing, so the update check in initHttp does not run until a later launch.
            AlertDialog.Builder(this)
                    .setMessage(EggIO().readFile(assets.open("proto.txt")))
                    .setNeutralButton("同意") { _, _ ->
                        protoMarker.createNewFile()
                        requestPermissions()
                    }
                    .setPositiveButton("不同意") { _, _ ->
                        exitProcess(0)
                    }
                    .show()

        }else{
            // Returning users skip the dialog and get both the permission request and the update
            // check straight away.
            requestPermissions()
            initHttp()
        }
        /*读取设置*/
        val io=EggIO()
        // setting.json is copied from assets only when absent, so edits saved in filesDir survive
        // later launches.
        val settingPath="${filesDir.path}/setting.json"
        if(!File(settingPath).exists()){
            io.assetsFileToSdPath(this,"setting.json",settingPath)
        }
        val setting=JSON.parseObject(io.readFile(settingPath))
        // The special value "山盒/" is turned into a path under AppSetting.localStoragePath, giving
        // localStoragePath + "山盒/". Any other value is used as it stands, prefixed with the empty
        // string.
        AppSetting.fileStoragePath=(if(setting["fileStoragePath"]=="山盒/")
            AppSetting.localStoragePath
        else "")+setting["fileStoragePath"]
        /*生成后缀表*/
        AppSetting.extTablePath="${filesDir.path}/ext1.3.json"
        // Like the settings file, the extension table is copied once and then read from filesDir.
        // Its path is stored in AppSetting before initUi runs.
        if(!File(AppSetting.extTablePath).exists()){
            io.assetsFileToSdPath(this,"ext1.3.json",AppSetting.extTablePath)
        }
        initUi()
        initUiEvent()
    }

    /*存储权限申请*/
    private fun requestPermissions() {
        // Only the denial callback acts: a quick denial, as reported by XXPermissions, opens the
        // app's permission settings, and any other denial shows a toast.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(object : OnPermission {
                    override fun hasPermission(granted: List<String>, isAll: Boolean) {}
                    override fun noPermission(denied: List<String>, quick: Boolean) {
                        if (quick) {
                            XXPermissions.gotoPermissionSettings(this@Main)
                        } else {
                            EggUtil.toast(this@Main, "权限申请失败")
                        }
                    }
                })
    }

    /*程序更新*/
    private fun initHttp() {
        // The response is read as JSON with the keys version, updateContent, updateUrl and
        // content. A missing key or a failed request ends in onFailure or an exception rather than
        // a dialog.
        EasyHttpClient.get("https://updates.example/data/data.txt", object : EasyJsonCallback() {
            override fun onSuccess(content: org.json.JSONObject) {
                // versionCode is the integer build number of the installed package, read fresh on
                // each response.
                val nowVersion = applicationContext.packageManager.getPackageInfo(packageName, 0).versionCode
                val newVersion = content["version"].toString()
                // The server's version string is parsed as a Float and compared with the integer
                // versionCode. For example, "14" against 13 shows the APP_UPDATE dialog with the update
                // URL, and anything else shows DAY_CONTENT with no URL. A non-numeric string throws
                // here.
                if (newVersion.toFloat() > nowVersion) {
                    NotificationDialog(this@Main,NotificationDialog.APP_UPDATE).show(content["updateContent"].toString(), content["updateUrl"].toString(), newVersion.toFloat())
                } else {
                    NotificationDialog(this@Main, NotificationDialog.DAY_CONTENT).show(content["content"].toString(), "", newVersion.toFloat())
                }
            }

            override fun onFailure(error: Throwable, content: String) {
                // The failure toast shows both the raw response text and the throwable, so server
                // errors appear to the user verbatim.
                EggUtil.toast(this@Main, "出现错误：$content\n$error")
            }
        })
    }

    /*主界面按钮处理程序*/
    private fun initUiEvent() {
        // Each nav tab sets the pager index directly. The indices 0, 1 and 2 match the order the
        // pages are added in initUi.
        findViewById<LinearLayout>(R.id.nav_one).setOnClickListener {
            findViewById<ViewPager>(R.id.main_pager).currentItem = 0
        }
        findViewById<LinearLayout>(R.id.nav_two).setOnClickListener {
            findViewById<ViewPager>(R.id.main_pager).currentItem = 1
        }
        findViewById<LinearLayout>(R.id.nav_three).setOnClickListener {
            findViewById<ViewPager>(R.id.main_pager).currentItem = 2
        }
        initUiListener()
    }

    /**
     * Handles only the screen-capture permission result. Other request codes just reach the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data, as when the capture prompt is refused, starts nothing and lets the capture
        // button ask again. The stored intentData and resultCode are what startCapture later reads.
        if (requestCode == ScreenCaptureInfo.CODE) {
            if (data != null) {
                ScreenCaptureInfo.intentData = data
                ScreenCaptureInfo.resultCode=resultCode
                val intent=Intent(this, ScreenCaptureUtil::class.java)
                // Android 8.0 (API 26) and above require startForegroundService for a service
                // started while the app may be in the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    startForegroundService(intent)
                }else {
                    //低于8.0使用
                    startService(intent)
                }
            } else {
                ScreenCaptureInfo.isStart = false
            }
        }
    }

    /*初始化无障碍检测器*/
    private fun initAccessibilityConfig(){
        // The classNames collection names the view classes whose elements the accessibility side
        // treats as images.
        CapturedImageConfig.classNames.add("android.widget.Image")
        CapturedImageConfig.classNames.add("android.widget.ImageView")
        CapturedImageConfig.classNames.add("android.widget.ImageButton")

    }

    /*实例化无障碍*/
    fun initAccessibilityPermissions(): Boolean {
        initAccessibilityConfig()
        if (!CapturedImageConfig.isServerStart) {
            EggUtil.toast(this, "请授予无障碍权限")
            startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            return false
        }
        return true
    }

    /*核心代码*/
    private fun initUi() {
        GlobalMethods(this)
                .initActivityUi()
                .initIcon(findViewById(R.id.icon_nav_one), findViewById(R.id.icon_nav_three), findViewById(R.id.main_sidle))
        // Pages are inflated without a parent and handed to MainPager in order, so their list
        // index is the pager position used by the nav tabs and alterNavStyle.
        val views = ArrayList<View>()
        val p1 = layoutInflater.inflate(R.layout.main_nav_one, null, false)
        val p2 = layoutInflater.inflate(R.layout.main_nav_two, null, false)
        val p3 = layoutInflater.inflate(R.layout.main_nav_three, null, false)
        views.add(p1)
        views.add(p2)
        views.add(p3)
        findViewById<ViewPager>(R.id.main_pager).adapter = MainPager(views)
        // Called directly because the page listener added later fires only on a change of page,
        // not for the initial page 0.
        alterNavStyle(0)
        initPagerUi(p1,p2,p3)
    }

    /*p1:点击截取按钮*/
    private fun initPagerUi(vararg pagerV:View) {
        val appsPage=pagerV[0]
        val toolsPage=pagerV[1]
        val settingsPage=pagerV[2]
        // Only acts while no capture session is marked as started. It sets isStart before the
        // permission result arrives, and onActivityResult clears it on refusal.
        appsPage.findViewById<Button>(R.id.nav_one_b1).setOnClickListener {
            if(!ScreenCaptureInfo.isStart){
                if(ScreenCaptureInfo.isStart || initAccessibilityPermissions()) {
                    ScreenCaptureUtil.readyCapture(this, ScreenCaptureInfo.CODE)
                    ScreenCaptureInfo.isStart = true
                    // The floating window's action receives a view, hides it and then starts
                    // capture with the stored resultCode and intentData. The !! throws if
                    // intentData was never stored, for example when the action runs before
                    // permission was granted.
                    FloatWin(this) {
                        val rootView = it
                        rootView.visibility = View.GONE
                        if(ScreenCaptureInfo.screenCaptureUtilInterface!=null) {
                            ScreenCaptureInfo.screenCaptureUtilInterface?.startCapture(this, ScreenCaptureInfo.resultCode, ScreenCaptureInfo.intentData!!) {
                                ScreenCaptureUtil.getScreenImage(this@Main,it,rootView)
                            }
                        }else{
                            EggUtil.toast(this, "出现了一点问题")
                        }
                    }.show()
                }
            }
        }
        val appListCard=appsPage.findViewById<CardView>(R.id.app_ist_root)
        val searchEdit=appsPage.findViewById<AppCompatEditText>(R.id.app_search_edit)
        //边距
        val cardBackground=GradientDrawable()
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Here the first four values of 160 round only the top corners and leave the
        // bottom corners square.
        cardBackground.setCornerRadii(floatArrayOf(160.0f,160.0f, 160.0f, 160.0f, 0.0f,
                0.0f, 0.0f, 0.0f))
        cardBackground.setStroke(1, Color.parseColor("#ffffff"))
        cardBackground.setColor(Color.parseColor("#ffffff"))
        appListCard.background=cardBackground
        appListCard.cardElevation=1.0f
        //填充
        val searchBackground=GradientDrawable()
        searchBackground.setCornerRadii(floatArrayOf(160.0f,160.0f, 160.0f, 160.0f, 0.0f,
                0.0f, 0.0f, 0.0f))
        searchBackground.setColor(Color.parseColor("#eeeeee"))
        searchEdit.background=searchBackground
        val captureButton=appsPage.findViewById<Button>(R.id.nav_one_b1)
        val appList=appsPage.findViewById<RecyclerView>(R.id.app_ist)
        val appListLottie=appsPage.findViewById<LottieAnimationView>(R.id.listLottie)
        EggUtil.setViewRadius(captureButton,AppSetting.STRESS_COLOR,1,AppSetting.STRESS_COLOR,20.0f)
        // The package list is fetched once. Every search filters this same snapshot, so apps
        // installed later do not appear until the activity is recreated.
        val packList=packageManager.getInstalledPackages(0)
        // Installed apps are shown two per row.
        appList.layoutManager =GridLayoutManager(this,2)
        appList.adapter= AppList(this, packList)
        appList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                println(newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // isLoad is true only while the user drags, and scrollState keeps the raw scroll
                        // state.
                        AppList.Data.isLoad = false
                    }//静止状态
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        AppList.Data.isLoad = true
                    }//拖动状态
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        AppList.Data.isLoad =false
                    }//惯性状态
                }
                AppList.Data.scrollState = newState
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // Reacts only to IME_NULL, which Android reports for an Enter key press, and consumes
        // every editor action by returning true. The filter is a case-insensitive substring match
        // on each app's label, run off the UI thread.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if(actionId==EditorInfo.IME_NULL){
                appListLottie.visibility=View.VISIBLE
                appList.visibility=View.GONE
                Thread(Runnable {
                    var sList:ArrayList<PackageInfo>?= ArrayList()
                    for (i in packList){
                        // An empty query matches every label, so searching with an empty box shows
                        // the full list again.
                        if(i.applicationInfo.loadLabel(packageManager).contains(v.text,true)){
                            sList?.add(i)
                        }
                    }
                    // Swapping the adapter and the visibility back must happen on the UI thread.
                    // The Lottie view covers the list until then.
                    runOnUiThread {
                        appList.adapter= AppList(this,sList!!)
                        appListLottie.visibility=View.GONE
                        appList.visibility=View.VISIBLE
                        sList=null
                        appListLottie.cancelAnimation()
                        EggUtil.hideKeyboard(this)
                        System.gc()
                    }
                }).start()
            }
            true
        }

        //p2的处理
        val funList=toolsPage.findViewById<RecyclerView>(R.id.funList)
        // funList.json from assets is parsed as a JSON array and handed unchanged to FunList.
        val funJson=EggIO().readFile(assets.open("funList.json"))
        val funItems=JSON.parseArray(funJson)
        val funAdapter=FunList(this,funItems)
        // Tools are laid out three per row.
        funList.layoutManager =GridLayoutManager(this,3)
        funList.adapter=funAdapter
        //p3的处理
        EggUtil.loadIcon(this,settingsPage.findViewById<TextView>(R.id.icon_three_img1),"#cccccc")
        EggUtil.loadIcon(this,settingsPage.findViewById<TextView>(R.id.icon_three_img2),"#cccccc")
        EggUtil.loadIcon(this,settingsPage.findViewById<TextView>(R.id.icon_three_img3),"#455a64")
        EggUtil.loadIcon(this,settingsPage.findViewById<TextView>(R.id.icon_three_img4),"#455a64")
        settingsPage.findViewById<LinearLayout>(R.id.go_coder).setOnClickListener {
            startActivity(Intent(this,About::class.java))
        }
        settingsPage.findViewById<LinearLayout>(R.id.select_file).setOnClickListener {
            startActivity(Intent(this,Select::class.java))
        }
    }

    /*控制导航栏颜色*/
    private fun alterNavStyle(point: Int) {
        // Only the first and third tabs have icons recolored. On page 1 both are dimmed, on page 2
        // only icon_nav_three takes the stress color, and any other value changes nothing.
        when (point) {
            0 -> {
                findViewById<TextView>(R.id.icon_nav_one).setTextColor(Color.parseColor(AppSetting.STRESS_COLOR))
                findViewById<TextView>(R.id.icon_nav_three).setTextColor(Color.parseColor(AppSetting.TAB_NO_FOCUS_COLOR))
            }
            1 -> {
                findViewById<TextView>(R.id.icon_nav_one).setTextColor(Color.parseColor(AppSetting.TAB_NO_FOCUS_COLOR))
                findViewById<TextView>(R.id.icon_nav_three).setTextColor(Color.parseColor(AppSetting.TAB_NO_FOCUS_COLOR))
            }
            2 -> {
                findViewById<TextView>(R.id.icon_nav_one).setTextColor(Color.parseColor(AppSetting.TAB_NO_FOCUS_COLOR))
                findViewById<TextView>(R.id.icon_nav_three).setTextColor(Color.parseColor(AppSetting.STRESS_COLOR))
            }
        }
    }

    /*滑动触发器*/
    private fun initUiListener() {
        // Only onPageSelected does work, keeping the nav icon colors in step when the user swipes
        // instead of tapping a tab.
        findViewById<ViewPager>(R.id.main_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                alterNavStyle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
