/*
 * Builds and shows a dialog whose window uses the notification_dialog layout, with the text that
 * copies itself on tap and a close action. The type given to the constructor picks what the extra
 * button does. With DAY_CONTENT the button is hidden. With APP_UPDATE the button downloads a file
 * with FileDownloader into the app's files directory, shows progress on its own label and then
 * starts the install. makeLayout builds a similar view in code with a looping Lottie animation,
 * but show does not use it, and it reads the content that show stores.
 */
package com.obtevex.file.util

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.obtevex.file.R
import java.text.DecimalFormat

/**
 * Any type other than DAY_CONTENT or APP_UPDATE leaves the ok button with whatever text and
 * behaviour the layout gives it.
 */
class NotificationDialog(val context: Activity, private val type: Int) {

    companion object {
        const val DAY_CONTENT = 1
        const val APP_UPDATE = 2
    }

    /**
     * Replaced on every show call, so close and cancel only act on the most recent dialog.
     */
    private var dialog: AlertDialog? = null
    /**
     * Stays null until show runs, and makeLayout reads it from here.
     */
    private var content: String? = null

    // Shows the dialog; for APP_UPDATE the ok button downloads the apk and starts its installation.
    fun show(content: String, updateUrl:String = "", appVersion: Float): AlertDialog? {
        this.content = content

        // The dialog is shown before its window content is set, so the custom layout replaces what
        // AlertDialog builds during show.
        dialog = AlertDialog.Builder(context).create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

        val window = dialog?.window

        // Clearing this flag lets the dialog window take input method focus.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setContentView(R.layout.notification_dialog)

        val contentView = window?.findViewById<TextView>(R.id.dia_content)
        val closeView = window?.findViewById<TextView>(R.id.dia_close)
        val okView = window?.findViewById<TextView>(R.id.dia_ok)

        contentView?.text = content

        contentView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Copies the text currently displayed, which is the content passed to show.
                EggUtil.copyText(
                    context, (view as TextView).text.toString()
                )
                EggUtil.toast(context, "已复制")
            }

        })

        closeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog?.cancel()
            }

        })

        when (type) {
            DAY_CONTENT -> {
                // Turns back on the outside-touch cancel that was switched off above.
                dialog?.setCanceledOnTouchOutside(true)
                okView?.visibility = View.GONE
            }
            APP_UPDATE -> {
                okView?.text = "更新"
                okView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        okView.text = "准备中..."
                        // Runs on every click, so each press sets up the downloader again and
                        // starts a new task.
                        FileDownloader.setup(context)
                        // For example, appVersion 1.2f gives "updateApp1.2.apk", so the same
                        // version always writes to the same path.
                        val appName = "updateApp$appVersion"+".apk"
                        // Stored under the app's private files directory in an apk subfolder.
                        val appPath = "${context.filesDir}/apk/$appName"
                        FileDownloader.getImpl().create(updateUrl)
                            .setPath(appPath).setListener(object :
                            FileDownloadListener() {
                            override fun blockComplete(task: BaseDownloadTask) {

                            }

                            override fun warn(task: BaseDownloadTask) {

                            }



                            override fun pending(
                                task: BaseDownloadTask,
                                soFarBytes: Int,
                                totalBytes: Int
                            ) {
                                println("a")

                                okView.text = "等待中..."
                            }

                            override fun connected(
                                task: BaseDownloadTask,
                                etag: String?,
                                isContinue: Boolean,
                                soFarBytes: Int,
                                totalBytes: Int
                            ) {
                                okView.text = "启动中..."
                            }

                            override fun progress(
                                task: BaseDownloadTask,
                                soFarBytes: Int,
                                totalBytes: Int
                            ) {
                                // For example, 512 of 2048 bytes shows "25.00". The ".00" pattern
                                // drops the leading zero below 1%, so 0.5% shows ".50". A
                                // totalBytes of 0 gives a Float Infinity or NaN, not an exception.
                                okView.text =
                                    DecimalFormat(".00").format(soFarBytes.toFloat() / totalBytes * 100.0)
                                println("c" + soFarBytes)
                            }

                            override fun retry(
                                task: BaseDownloadTask,
                                ex: Throwable,
                                retryingTimes: Int,
                                soFarBytes: Int
                            ) {
                                println("d")
                            }

                            override fun completed(task: BaseDownloadTask) {
                                okView.text = "点击安装"
                                // From API 26 the app needs permission to install unknown
                                // packages. Without it, this branch sends the user to settings and
                                // returns without installing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if(!context.packageManager.canRequestPackageInstalls()) {
                                        EggUtil.toast(
                                            context,
                                            "请授权"
                                        )
                                        EggUtil.startInstallPermissionSettingActivity(context)
                                        return
                                    }
                                }

                                // Only the file name is passed, not the full appPath.
                                EggUtil.startInstall(context, appName)
                            }

                            override fun paused(
                                task: BaseDownloadTask,
                                soFarBytes: Int,
                                totalBytes: Int
                            ) {
                                println("e")
                            }

                            override fun error(task: BaseDownloadTask, e: Throwable) {
                                // Appends the throwable's toString to the message.
                                EggUtil.toast(context, "出现错误：" + e)
                            }


                        }).start()
                    }

                })
            }
        }

        // Returns the same instance kept in dialog.
        return dialog
    }

    /**
     * Builds a white vertical layout with the animation, the stored content and two equal-width
     * text buttons. The buttons have no click handlers.
     */
    fun makeLayout(): View {
        val layout = LinearLayout(context)
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // A raw pixel value, not converted from dp like the other sizes.
        params.height = 200
        layout.setBackgroundColor(Color.parseColor("#ffffff"))
        layout.layoutParams = params
        layout.orientation = LinearLayout.VERTICAL

        val animationView = LottieAnimationView(context)
        // Loads the asset asynchronously, and the animation starts playing only once the result
        // arrives.
        LottieCompositionFactory.fromAsset(context, "anim/update.json")
            .addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {
                    animationView.setComposition(composition!!)
                    // A repeat count of -1 makes Lottie loop without end.
                    animationView.setRepeatCount(-1)
                    animationView.playAnimation()
                }
            })
        layout.addView(animationView)

        val contentView = TextView(context).apply {
            text = content
            val contentParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Converts 15dp to pixels for equal margins on all four sides.
            val dp = EggUtil.dp2px(context, 15f)
            contentParams.setMargins(dp, dp, dp, dp)
            this.layoutParams = contentParams
        }
        layout.addView(contentView)

        val buttonLayout = LinearLayout(context)
        val buttonParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = EggUtil.dp2px(context, 40f)
        }
        buttonLayout.layoutParams = buttonParams
        buttonLayout.orientation = LinearLayout.HORIZONTAL

        val okView = TextView(context).apply { text = "确定" }
        val closeView = TextView(context).apply { text = "关闭" }

        // One params object is shared by both views, with zero width and weight 1, so they split
        // the row width equally.
        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F).apply {
            okView.layoutParams = this
            closeView.layoutParams = this
        }

        buttonLayout.addView(okView)
        buttonLayout.addView(closeView)

        layout.addView(buttonLayout)

        return layout
    }

}
