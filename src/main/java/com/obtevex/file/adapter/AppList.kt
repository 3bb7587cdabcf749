/*
 * Shows a list of installed packages and opens ShowApp for the one tapped, passing its package
 * name as the "packageName" extra. The adapter inflates app_item rows into MyHolder and, on each
 * bind, hands the holder its package and sets the row's tap handler. MyHolder fills in the label
 * and icon from a background thread, using the row's tag to drop results meant for a row that has
 * since been reused.
 */
package com.obtevex.file.adapter

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtevex.file.R
import com.obtevex.file.activity.ShowApp

/**
 * context must be an Activity because MyHolder posts its view updates with runOnUiThread and each
 * row starts ShowApp from it.
 */
class AppList(private val context: Activity, private val packageInfoList: List<PackageInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.app_item,parent,false)
        return MyHolder(view,context)
    }

    override fun getItemCount(): Int {
        return packageInfoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MyHolder) {
            val packInfo = packageInfoList[position]
            holder.bind(packInfo)
            // The listener is set again on every bind, so a recycled row opens the package it now
            // shows, not its earlier one.
            holder.itemView.setOnClickListener {
                val intent = Intent(context, ShowApp::class.java)
                intent.putExtra("packageName" ,packInfo.packageName)
               context.startActivity(intent)
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    class MyHolder(itemView : View,private  val context: Activity) : RecyclerView.ViewHolder(itemView) {
      fun bind(packageInfo: PackageInfo){
          // The label and icon are loaded on a worker thread. The views are only touched inside
          // runOnUiThread, and only while the row still shows this package (a recycled row is
          // bound again before a late thread ends).
          itemView.tag = packageInfo
          Thread{
              val title = packageInfo.applicationInfo.loadLabel(context.packageManager)
              var icon : Drawable?=packageInfo.applicationInfo.loadIcon(context.packageManager)
              context.runOnUiThread {
                  // Identity, not equality, is compared, so only the same PackageInfo object that
                  // started this thread counts as a match.
                  if (itemView.tag === packageInfo) {
                      itemView.findViewById<TextView>(R.id.title).text = title
                      itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(icon)
                  }
                  icon = null

              }
          }.start()

      }
    }

    object Data {
        var  isLoad = true
        var scrollState = 0
    }
}
