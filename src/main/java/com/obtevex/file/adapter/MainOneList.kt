/*
 * Shows a list of package names as rows with each app's icon and label, looked up through the
 * PackageManager at bind time.
 */
package com.obtevex.file.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtevex.file.R

@Suppress("PreferredImmutableForm")
class MainOneList(private val list : ArrayList<String>, private val context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_one_list_adapter,parent,false)
            return MeViewHolder(view)

        }

        override fun getItemCount(): Int {

           return list.size
        }

    /**
     * The cast holds because onCreateViewHolder only ever returns MeViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MeViewHolder).bind(holder.itemView,position)
    }

    inner class MeViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        /**
         * position indexes list directly, so it must be a valid adapter position.
         */
        fun bind(itemView:View,position:Int){
            val packageName = list[position]
            val name = itemView.findViewById<TextView>(R.id.text)
            val img = itemView.findViewById<ImageView>(R.id.img)
            // The icon is set before the label is read. Any exception from either lookup, such as
            // a package that is not installed, lands in the catch, and the row is titled "app".
            try {
                img.setImageDrawable( context.packageManager.getApplicationIcon(packageName))
                // getApplicationInfo with flags 0 fetches just the basic info that
                // getApplicationLabel needs.
                val appName = context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(packageName,0))
                name.text = appName
            }catch (e: Exception){
                name.text = "app"
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

}
