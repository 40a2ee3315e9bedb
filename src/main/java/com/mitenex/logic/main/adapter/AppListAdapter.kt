/*
 * Shows a fixed list of launchable apps in a RecyclerView grid. Each AppItem loads its label and
 * icon once from the PackageManager and builds an explicit launcher intent for its activity.
 * Holder keeps a cell's icon and name views, and onBindViewHolder fills them and starts the stored
 * intent on a tap. The adapter shows items in the order it is given, and sortKey gives the key to
 * sort them by.
 */
package com.mitenex.logic.main.adapter

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenex.logic.R
import java.util.Locale

/**
 * The home grid: one cell per launchable app; a tap launches it.
 */
class AppListAdapter(private val items: List<AppItem>) : RecyclerView.Adapter<AppListAdapter.Holder>() {

    class AppItem(info: ResolveInfo, pm: PackageManager) {
        val label = info.loadLabel(pm).toString()
        val icon = info.loadIcon(pm)
        /**
         * FLAG_ACTIVITY_NEW_TASK is needed because the tap starts the intent from the view's
         * context, which need not be an activity.
         */
        val launchIntent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(info.activityInfo.packageName, info.activityInfo.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /**
         * Locale.ROOT keeps the lowercased key, and so the order, the same whatever the device
         * language.
         */
        fun sortKey() = label.lowercase(Locale.ROOT)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iconApp)
        val name: TextView = view.findViewById(R.id.textAppName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageDrawable(item.icon)
        holder.name.text = item.label
        holder.itemView.setOnClickListener { it.context.startActivity(item.launchIntent) }
    }
}
