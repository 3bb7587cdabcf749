/*
 * Shows details of one installed app, chosen by the package name passed in the intent, and offers
 * actions on it: save its icon as a PNG, copy its APK, extract the APK's contents with a wave
 * progress display, and share it. onCreate runs initVar first, which fills appInfo and apkOutPath.
 * The click handlers, the extraction thread and ShowAppShareTask all read those two fields. Long
 * work runs on plain threads and posts view changes back through runOnUiThread. Extension switches
 * are built from the JSON table at AppSetting.extTablePath, and each toggle writes its state back
 * to that file through onCheckedChanged.
 */
package com.obtevex.file.activity

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import com.alibaba.fastjson.JSON
import com.bluefire.widget.WaveProgressView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ramotion.foldingcell.FoldingCell
import com.obtevex.file.R
import com.obtevex.file.data.AppInfo
import com.obtevex.file.data.AppSetting
import com.obtevex.file.util.EggIO
import com.obtevex.file.util.EggUtil
import com.obtevex.file.util.GetZipFile
import com.obtevex.file.util.GlobalMethods
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipFile
import kotlin.math.roundToInt

/**
 * Implements OnCheckedChangeListener so every extension switch built in initBeanLayout reports to
 * the one onCheckedChanged below.
 */
class ShowApp: AppCompatActivity(),CompoundButton.OnCheckedChangeListener {

    /**
     * Set once in initVar and read by the handlers and by ShowAppShareTask.
     */
    var appInfo: AppInfo? = null
    /**
     * Per-app output folder, ending in '/', that every extracted file is written under.
     */
    var apkOutPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_show)
        GlobalMethods(this).also {
            it.initActivityUi()
        }
        // initVar must run before initEvent, because the handlers build paths from appInfo and
        // apkOutPath.
        initVar()
        initBeanLayout()
        initEvent()
        // The flag is captured by the listener. Setting layoutParams triggers another layout pass,
        // so without the flag the cell would resize itself on every pass.
        var isResized = false
        findViewById<FoldingCell>(R.id.folding_cell_2).also {
            it.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (!isResized) {
                    isResized = true
                    val metrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(metrics)
                    val params = it.layoutParams
                    // Leaves a fifth of the screen width free. For example, a 1080x2000 display
                    // gives 2000 - 216 = 1784 px.
                    params.height = metrics.heightPixels - (metrics.widthPixels / 5)
                    it.layoutParams = params
                }
            }
        }
    }

    private fun initVar() {
        val apkPackages: String = intent.extras?.getString("packageName").toString();

        val appInfo: ApplicationInfo = packageManager.getApplicationInfo(apkPackages,0)
        val packageInfo: PackageInfo = packageManager.getPackageInfo(apkPackages,0)

        // Gathers the label, version name, APK path (sourceDir), icon and package name into one
        // object for the rest of the activity.
        this.appInfo = AppInfo(
            appInfo.loadLabel(packageManager).toString(),
            packageInfo.versionName,
            appInfo.sourceDir,
            appInfo.loadIcon(packageManager),
            apkPackages
        )

        val iconView = findViewById<ImageView>(R.id.app_info_icon)
        iconView.setImageDrawable(this.appInfo?.icon)

        val nameView = findViewById<TextView>(R.id.app_info_name)
        nameView.text = this.appInfo?.name

        val versionView = findViewById<TextView>(R.id.app_info_version)
        versionView.text = this.appInfo?.version

        val packageView = findViewById<TextView>(R.id.app_info_package)
        packageView.text = this.appInfo?.packageName

        // Folder name is the app's label, so two apps with the same label share one folder.
        this.apkOutPath = AppSetting.fileStoragePath + this.appInfo?.name + '/'
    }

    private fun initEvent() {

        findViewById<FoldingCell>(R.id.folding_cell).setOnClickListener {
            findViewById<FoldingCell>(R.id.folding_cell).toggle(false)
        }

        findViewById<FoldingCell>(R.id.folding_cell_2).setOnClickListener {
            findViewById<FoldingCell>(R.id.folding_cell_2).toggle(false)
        }

        findViewById<LinearLayout>(R.id.show_get_src).setOnClickListener {
            val textView: TextView = findViewById<TextView>(R.id.show_get_src_text)
            // The label text doubles as the busy flag, so a second tap during extraction does
            // nothing.
            if (textView.text.toString().contains("提取中...")) {
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.show_get_src_text).text = "提取中..."
            getAppSrc()
        }

        findViewById<LinearLayout>(R.id.show_get_icon).setOnClickListener {
            // Any Drawable (adaptive icons too) is drawn into a bitmap.
            val bitmap = EggUtil.getBitmapFromDrawable(this.appInfo?.icon)!!
            val outPath = apkOutPath + this.appInfo?.name + ".png"

            EggUtil.saveBitmap(
                bitmap,
                File(outPath)
            )

            EggUtil.toast(this,"已保存到：$outPath")

        }

        findViewById<LinearLayout>(R.id.show_get_apk).setOnClickListener {

            // 源文件提取过程中不提取安装包
            val textView: TextView = findViewById<TextView>(R.id.show_get_src_text)
            if (textView.text.toString().contains("提取中...")) {
                return@setOnClickListener
            }

            // The APK label is only reset in the runOnUiThread block after the copy finishes.
            findViewById<TextView>(R.id.show_get_apk_text).text = "提取中..."

            // The file copy runs off the UI thread. Only the toast and the label reset are posted
            // back.
            Thread(Runnable {
                val outPath = apkOutPath + "${this.appInfo?.name}-${this.appInfo?.version}.apk"
                val outFile = File(outPath)
                // Creates the per-app folder on first use.
                if (!outFile.parentFile!!.exists()) {
                    outFile.parentFile!!.mkdirs()
                }
                EggIO().copyFileTo(FileInputStream(this.appInfo?.source!!),FileOutputStream(outFile))

                runOnUiThread {
                    EggUtil.toast(this,"提取路径：$outPath")
                    findViewById<TextView>(R.id.show_get_apk_text).text = "提取APK"
                }

            }).start()

        }

        findViewById<LinearLayout>(R.id.show_share_app).setOnClickListener {
            // The share runs on a worker thread, and the task itself posts its label reset to the
            // UI thread.
            Thread(ShowAppShareTask(this)).start()
        }

    }

    private fun initBeanLayout() {

        EggUtil.loadIcon(this,findViewById(R.id.icon_show_t1))
        EggUtil.loadIcon(this,findViewById(R.id.icon_show_t1_c))
        EggUtil.loadIcon(this,findViewById(R.id.icon_show_t2))
        EggUtil.loadIcon(this,findViewById(R.id.icon_show_t2_c))

        val backGradientDrawable = GradientDrawable()
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded, at 60 px.
        backGradientDrawable.cornerRadii = arrayOf(
            60f,60f,
            60f,60f,
            0f,0f,
            0f,0f
        ).toFloatArray()
        backGradientDrawable.setStroke(1, Color.parseColor("#ffffff"));
        backGradientDrawable.setColor(Color.parseColor("#ffffff"));
        findViewById<CardView>(R.id.card_root).also {
            it.background = backGradientDrawable
            it.cardElevation = 10F
        }

        val topMassParams = findViewById<LinearLayout>(R.id.mass_top).layoutParams as LinearLayout.LayoutParams
        // Pushes the top block below the status bar.
        topMassParams.topMargin = EggUtil.getStatusBarHeight(this)
        findViewById<LinearLayout>(R.id.mass_top).layoutParams = topMassParams

        // The table is a JSON object whose keys are extension names and whose values are objects
        // carrying a boolean "on".
        val extJson: String = EggIO().readFile(AppSetting.extTablePath)

        val extJsonObj = JSON.parseObject(extJson)
        extJsonObj.entries.forEach { entry ->
            val layoutItemRoot = LinearLayout(this)
            val rootViewAttr = WindowManager.LayoutParams().also {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            layoutItemRoot.layoutParams = rootViewAttr
            layoutItemRoot.gravity = Gravity.CENTER_VERTICAL

            var textViewItem = TextView(this).also {
                it.text = entry.key
                // Zero width with weight 1 makes the name take all the leftover row width, so the
                // switch sits at the end. The weight is set after assignment but on the same
                // params object, so it still applies.
                it.setWidth(0)
                var layoutAttr = LinearLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                layoutAttr.gravity = Gravity.START

                it.layoutParams = layoutAttr
                val p = EggUtil.dp2px(this,(15f))
                it.setPadding(p,p,p,p)
                layoutAttr.weight = 1f
            }
            layoutItemRoot.addView(textViewItem)

            val switch = SwitchCompat(this).also {
                // The switch starts in the entry's stored "on" state.
                it.isChecked = JSON.parseObject(entry.value.toString()).getBoolean("on")
                // The switch carries the key as its text, hidden by the zero text size, so that
                // onCheckedChanged can find the matching table entry.
                it.text = entry.key
                it.textSize = 0F
                it.setOnCheckedChangeListener(this)
                EggUtil.setSwitchColor(it)
            }

            layoutItemRoot.addView(switch)

            findViewById<LinearLayout>(R.id.ext_root).addView(layoutItemRoot)
        }

    }

    /**
     * 提取源包
     */
    private fun getAppSrc() {
        // Fades in the progress container, which is made visible as the animation starts.
        YoYo
            .with(Techniques.FadeIn)
            .duration(2000)
            .repeat(0)
            .onStart {
                findViewById<LinearLayout>(R.id.waveProgressView_parent).visibility = View.VISIBLE
            }
            .playOn(findViewById<LinearLayout>(R.id.waveProgressView_parent))

        Thread(Runnable {
            // 扩展表
            val extJson: String = EggIO().readFile(AppSetting.extTablePath)
            // 开始提取APK压缩内内容
            val extract = appInfo?.source?.let { GetZipFile(it,extJson) }
            // The number of zip entries is the denominator for the progress percentage.
            val count: Int = ZipFile(appInfo?.source).use { it.size() }
            extract?.outputDir = apkOutPath

            // Holds the last computed percentage so the ignore branch can resume from it.
            var progressAfterTwo = 0.0
            extract?.goExtractFile { output: Int, isIgnore: Boolean ->
                runOnUiThread {
                    // When the callback flags isIgnore, the rest of the bar is filled by slowShow
                    // from the last value. Otherwise the bar follows the entry count.
                    if (isIgnore) {
                        this@ShowApp.slowShow(progressAfterTwo.toInt())
                    } else {
                        // Rounds to two decimals. For example, 37 of 120 entries gives 30.833…%,
                        // which becomes 3083 / 100.0 = 30.83, shown as 30.
                        progressAfterTwo = ((output.toDouble() / count * 100) * 100).roundToInt() / 100.0
                        findViewById<WaveProgressView>(R.id.waveProgressView).progress = progressAfterTwo.toInt()
                    }
                }
            }
        }).start()
    }

    /**
     * Counts the bar from currentProgress up to 99 on a worker thread, then fades the container
     * out and restores the source button label.
     */
    fun slowShow(currentProgress: Int) {

        Thread(Runnable {
            // 缓慢地显示剩余进度
            for (i in currentProgress until 100) {
                Thread.sleep(10)
                runOnUiThread {
                    findViewById<WaveProgressView>(R.id.waveProgressView).progress = i;
                }
                // The last step starts the fade-out, and its onStart shows the finished toast and
                // clears the busy label checked by the source button.
                if (i==99) {
                    runOnUiThread {
                        if (findViewById<WaveProgressView>(R.id.waveProgressView) != null) {
                            YoYo.with(Techniques.FadeOut).duration(2000).repeat(0)
                                .onStart {
                                    EggUtil.toast(this, "源文件提取完毕：${apkOutPath}")
                                    findViewById<TextView>(R.id.show_get_src_text).text = "提取源文件"
                                }
                                .playOn(findViewById<LinearLayout>(R.id.waveProgressView_parent))
                        }
                    }
                }
            }
        }).start()
    }

    /**
     * Rereads the whole table from disk on every toggle, so it always edits the current file
     * contents.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val jsonFilePath = AppSetting.extTablePath

        val jsonObject = JSONObject(EggIO().readFile(jsonFilePath))
        // The switch text is the table key set in initBeanLayout. org.json's getJSONObject throws
        // if that key is absent.
        jsonObject.getJSONObject(buttonView?.text.toString()).put("on",isChecked)

        if(!EggIO().writeFile(jsonFilePath,jsonObject.toString())) {
            EggUtil.toast(this,"失败，请重试。")
        }
    }

}
