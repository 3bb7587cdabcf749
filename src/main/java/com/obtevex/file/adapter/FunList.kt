/*
 * Turns a JSON array of entries into a list of named rows with icons, and every row opens the
 * WallPaper screen. Each entry is itself an array read by position: element 0 is the shown name,
 * and element 1 is the icon name handed to EggUtil.setViewIcon.
 */
package com.obtevex.file.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.obtevex.file.R
import com.obtevex.file.activity.utilActivity.WallPaper
import com.obtevex.file.util.EggUtil

class FunList(private val context: Context, private val appFunJson: JSONArray) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.fun_list,parent,false)
        return MeHolder(view)
    }

    override fun getItemCount(): Int {
        return appFunJson.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MeHolder) {
            // Each element must be a JSON array with at least two items; for ["Photos","pic"] the
            // row reads Photos and asks for the icon pic.
            val json = appFunJson.getJSONArray(position)
            val name = json[0].toString()
            val iconName = json[1].toString()

            holder.bind(name, iconName)
        }
    }
    inner class MeHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        fun bind(name:String,icon:String){
            itemView.findViewById<TextView>(R.id.fun_name).text = name
            EggUtil.setViewIcon(context,itemView.findViewById(R.id.fun_icon),icon)
            itemView.setOnClickListener{
                context.startActivity(Intent(context,WallPaper::class.java))
            }
        }
    }
}
