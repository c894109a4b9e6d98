/*
 * Binds a list of AtHomeTopic items to rows built from item_toc, showing each row's title, icon,
 * watch progress and a delete button. Each bind reads the topic's learning log through
 * ProjectDatabaseHelper and checks two storage places for a downloaded copy: the app's external
 * files directory under urlPath, and an internal mp4 named by vsUUID. Progress is shown only when
 * a log with a nonzero total exists and a copy is found in either place. A row tap sets fromLocal
 * on the topic, then calls the local or download callback of OnSubTopicClickListener with the
 * watched time from that bind.
 */
package org.zalrarex.solar.alc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.moos.library.HorizontalProgressView

import java.io.File
import java.util.ArrayList

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.rest.models.AtHomeTopic
import org.zalrarex.solar.alc.utils.ISnackBar

/**
 * Keeps the caller's list by reference, so the caller must notify the adapter after changing it.
 */
class SubTopicListAdapter(private val list : ArrayList<AtHomeTopic>, private val context: Context, private val onSubTopicClickListener: OnSubTopicClickListener ) : RecyclerView.Adapter<SubTopicListAdapter.CourseListViewHolder>() {
    private val TAG = SubTopicListAdapter::class.java.name

    /**
     * Holds no view fields; every bind looks its views up again with findViewById on itemView.
     */
    inner class CourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseListViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.item_toc,parent,false)
        return CourseListViewHolder(
            listItem
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CourseListViewHolder, position: Int) {
        val subtopic = list.get(position)

        holder.itemView.findViewById<TextView>(R.id.txtTOCName).text = subtopic.vsSubTopic
        //Get Progress for Current item
        val learningLog = ProjectDatabaseHelper.getInstance(context).fetchLog(subtopic.vsUUID)
        // Stays 0 unless the log has a nonzero total and a copy exists. The row click listener
        // captures it and passes it on as the timing argument.
        var time = 0L
        if (learningLog != null) {
            if (learningLog.totalTime != 0L) {
                // A copy counts as present if either this external path or the internal mp4 on the
                // next line exists.
                val path = File(context.getExternalFilesDir(null), "/" + subtopic.urlPath)
                val file = File(context.filesDir,"/"+subtopic.vsUUID+".mp4")
                if (file.exists() || path.exists()) {
                    holder.itemView.findViewById<HorizontalProgressView>(R.id.progressBar).visibility =
                        View.VISIBLE
                    time = learningLog.learningTime
                    // Integer percent, truncated toward zero: learningTime 45 and totalTime 120
                    // give 4500 / 120 = 37. The check on totalTime above keeps this division from
                    // being by zero.
                    val progress = learningLog.learningTime * 100 / learningLog.totalTime
                    holder.itemView.findViewById<HorizontalProgressView>(R.id.progressBar)
                        .endProgress = progress
                    holder.itemView.findViewById<HorizontalProgressView>(R.id.progressBar)
                        .startProgressAnimation()
                }
            }
        } else {
            holder.itemView.findViewById<HorizontalProgressView>(R.id.progressBar).visibility = View.GONE

        }
        //Courses Icon
        if (subtopic.vsIconPath != "") {
            Glide.with(context).load(subtopic.vsIconPath).placeholder(R.drawable.name)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgVideo))
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgVideo)
                .setImageResource(R.drawable.name)
        }
        // Only the internal mp4 gets a delete button; a copy stored externally under urlPath is
        // never offered for deletion here.
        val videoPath = File(context.filesDir,"/"+subtopic.vsUUID+".mp4")
        if (videoPath.exists()) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgDelete).visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgDelete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The row is changed only when the delete succeeds. The learning log is not
                    // touched.
                    if (videoPath.delete()) {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.imgDelete).visibility = View.GONE
                        holder.itemView.findViewById<HorizontalProgressView>(R.id.progressBar).visibility = View.GONE
                        ISnackBar.make(
                            context,
                            ISnackBar.MODE_SUCCESS,
                            "Video deleted successfully!!",
                            ISnackBar.LENGTH_SHORT
                        ).show()
                    }else{
                        ISnackBar.make(
                            context,
                            ISnackBar.MODE_DANGER,
                            "Oops! Unable to delete video.",
                            ISnackBar.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }

        // Routing order: a non-blank urlPath is checked first, and goes local if that external
        // file exists, otherwise to download. A blank urlPath with a non-blank vsCDNUrlPath goes
        // to download. If both are blank, a snackbar is shown. The internal mp4 is not consulted
        // in this choice.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(subtopic.urlPath.trim().isNotEmpty()) {
                    val path = File(context.getExternalFilesDir(null), "/" + subtopic.urlPath)
                    if (path.exists()) {
                        // fromLocal is set on the shared list item before the callback, so the
                        // listener can read it from the topic it receives.
                        subtopic.fromLocal = true
                        onSubTopicClickListener.onSubTopiClickedForLocal(subtopic,time)
                    } else {
                        subtopic.fromLocal = false
                        onSubTopicClickListener.onSubTopiClickedForDownload(subtopic,time)
                    }
                }else if(subtopic.vsCDNUrlPath.trim().isNotEmpty()){
                    subtopic.fromLocal = false
                    onSubTopicClickListener.onSubTopiClickedForDownload(subtopic,time)
                } else{
                    ISnackBar.make(
                        context,
                        ISnackBar.MODE_DANGER, "Content not available.",
                        ISnackBar.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * timing is the log's learningTime when progress was shown for the row, otherwise 0.
     */
    interface OnSubTopicClickListener{
        fun onSubTopiClickedForDownload(topic: AtHomeTopic,timing : Long)
        fun onSubTopiClickedForLocal(topic: AtHomeTopic,timing : Long)
    }
    /**
     * Each position gets its own view type. RecyclerView pools holders per view type, so a row is
     * never reused for a different topic.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
