/*
 * A folder picker that lists only the subdirectories of the current folder, sorted, starting from
 * the stored fileStoragePath. The shared currentFilePath is set to that path in onCreate and moved
 * up one level by each back press, and the title always shows it. Pressing the select bar saves
 * whatever currentFilePath holds at that moment into both fileStoragePath and setting.json, then
 * closes. Back at the external storage root closes without saving.
 */
package com.obtevex.file.activity

import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.obtevex.file.R
import com.obtevex.file.adapter.FilesList
import com.obtevex.file.data.AppSetting.fileStoragePath
import com.obtevex.file.util.EggIO
import com.obtevex.file.util.GlobalMethods
import com.test.showdir.data.FileAdapterShare.currentFilePath
import java.io.File

class Select : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_file)
        GlobalMethods(this).initActivityUi()
        currentFilePath = fileStoragePath
        // listFiles returns null unless the path is a readable directory (on a new install the folder is
        // not made yet): the list then shows only the way up.
        val directories: Array<File>? = File(fileStoragePath).listFiles { pathname -> pathname.isDirectory }
        // Sorts in place by File's own path ordering; a null listing is skipped by the safe call.
        directories?.sort()
        val myAdapter = FilesList(this, directories ?: arrayOf())
        findViewById<RecyclerView>(R.id.filesListV).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.filesListV).adapter = myAdapter
        findViewById<TextView>(R.id.title_text).text = currentFilePath
        findViewById<LinearLayout>(R.id.select).setOnClickListener {
            val settingPath = "${filesDir.absolutePath}/setting.json"
            // The whole settings object is read and written back, so keys other than
            // fileStoragePath are kept.
            val jobj = JSON.parseObject(EggIO().readFile(settingPath))
            // saved with its trailing slash: readers append file names directly
            fileStoragePath = File(currentFilePath).path + "/"
            // File(...).path drops a trailing slash first, so "/sdcard/Docs/" and "/sdcard/Docs"
            // both end up stored as "/sdcard/Docs/".
            jobj["fileStoragePath"] = fileStoragePath
            EggIO().writeFile(settingPath, jobj.toJSONString())
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Exact string match against the storage root's absolutePath; a path spelled any
                // other way keeps climbing.
                if (currentFilePath == Environment.getExternalStorageDirectory().absolutePath)
                    finish()
                else {
                    val parent = File(currentFilePath).parentFile
                    val directories: Array<File>? = parent?.listFiles { pathname -> pathname.isDirectory }
                    directories?.sort()
                    // The parent is listed before currentFilePath changes, so the list and title
                    // switch together.
                    findViewById<RecyclerView>(R.id.filesListV).adapter = FilesList(this, directories ?: arrayOf())
                    currentFilePath = parent!!.absolutePath
                    findViewById<TextView>(R.id.title_text).text = currentFilePath
                    // Consuming the key stops the default back action from closing the picker
                    // mid-walk.
                    return true
                }
            }
            else -> return super.onKeyDown(keyCode, event)
        }
        // Reached only after finish() at the root, reporting the key as not consumed.
        return false
    }
}
