/*
 * Browses directories one level at a time, listing only the subdirectories of the folder held in
 * FileAdapterShare.currentFilePath. Each tap builds a new FilesList for the chosen folder,
 * installs it on the filesListV RecyclerView, and updates currentFilePath and the title_text view,
 * so the adapter, the shared path and the title change together. Every list starts with a ···
 * entry that goes to the parent folder, or closes the activity at the external storage root.
 */
package com.obtevex.file.adapter

import android.app.Activity
import android.os.Environment
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtevex.file.R
import com.test.showdir.data.FileAdapterShare
import java.io.File
import java.io.FileFilter

class FilesList(val context : Activity,private var filesL: Array<File>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A real directory is created for ··· because onBindViewHolder binds only entries that are
     * directories.
     */
    init {
        // the first entry, named ···, leads back to the parent directory
        val path = context.filesDir.absolutePath +"/···"
        val file = File(path)
        if(!file.exists()){
            file.mkdirs()
        }
       filesL = concat(arrayOf(File(path)), filesL)
    }


    inner class MeHolder(itemView :View) : RecyclerView.ViewHolder(itemView){
        fun bind(file: File?){
            itemView.findViewById<TextView>(R.id.fName).text = file?.name
            // The folder icon is decoded from assets again on every bind.
            itemView.findViewById<ImageView>(R.id.fIcon).setImageBitmap(
                BitmapFactory.decodeStream(
                context.assets.open("img/dir.png"))
            )
            itemView.setOnClickListener{

                //如果点击···那就是想要返回
                if(file?.name == "···"){
                    // Going up from the external storage root closes the activity instead of
                    // listing the root's parent.
                    if(FileAdapterShare.currentFilePath == Environment.getExternalStorageDirectory().absolutePath){
                        context.finish()
                    }else {
                        // The old path is read before currentFilePath is changed; for /a/b the new
                        // list shows the subfolders of /a, and the path becomes /a.
                        val path = FileAdapterShare.currentFilePath
                        val files =
                            File(path).parentFile?.listFiles(FileFilter { it.isDirectory })
                        files?.sort()
                        context.findViewById<RecyclerView>(R.id.filesListV).adapter = FilesList(
                            context,
                            files ?: arrayOf()
                        )

                       FileAdapterShare.currentFilePath = File(path).parentFile!!.absolutePath

                        context.findViewById<TextView>(R.id.title_text).text = FileAdapterShare.currentFilePath

                    }
                }else {

                    // The child path is built from the shared path and the row's name, so tapping
                    // docs while in /a gives /a/docs.
                    val path = FileAdapterShare.currentFilePath + "/" + file?.name

                    // Only subdirectories are listed, sorted by File's natural path-name order.
                    // listFiles returns null for a folder that can't be read: it shows only the way up.
                    val files = File(path).listFiles(FileFilter { it.isDirectory })
                    files?.sort()
                    context.findViewById<RecyclerView>(R.id.filesListV).adapter = FilesList(
                        context,
                        files ?: arrayOf()
                    )
                   FileAdapterShare.currentFilePath = path
                    context.findViewById<TextView>(R.id.title_text).text = FileAdapterShare.currentFilePath
                }
            }
        }
    }

    private fun concat(a: Array<File>, b: Array<File>): Array<File> {
        return a+b
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.files_list, parent, false)
        return MeHolder(view)
    }

    override fun getItemCount(): Int {
       return filesL.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val file = filesL[position]
        if(file.isDirectory)
        if(holder is MeHolder) {
            holder.bind(file)
        }

    }


}
