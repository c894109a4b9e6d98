/*
 * Binds a list of AtHomeTopic entries into item_toc rows, each showing vsTopic with a fixed image.
 * A tap starts SubTopicActivity with the topic's vsTopic as the TOPIC_NAME extra, which that
 * activity uses to look up the sub-topics. Rows read the list by position and hold no copy, so
 * changes to the list need a notify call.
 */
package org.zalrarex.solar.alc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.rest.models.AtHomeTopic
import org.zalrarex.solar.alc.ui.activities.SubTopicActivity

/**
 * Topic names; a tap opens the topic's sub-topics.
 */
class TopicListAdapter(private val list: ArrayList<AtHomeTopic>, private val context: Context) : RecyclerView.Adapter<TopicListAdapter.TopicListViewHolder>() {

    inner class TopicListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicListViewHolder {
        /**
         * Passing false leaves attaching the row to RecyclerView, while the parent still supplies
         * the layout params.
         */
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_toc, parent, false)
        return TopicListViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: TopicListViewHolder, position: Int) {
        val topic = list[position]
        holder.itemView.findViewById<TextView>(R.id.txtTOCName).text = topic.vsTopic
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgVideo).setImageResource(R.drawable.name)
        // The listener is set again on every bind, so a recycled row opens the topic it now shows
        // and not the one it showed before.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, SubTopicActivity::class.java)
            intent.putExtra(SubTopicActivity.TOPIC_NAME, topic.vsTopic)
            context.startActivity(intent)
        }
    }
}
