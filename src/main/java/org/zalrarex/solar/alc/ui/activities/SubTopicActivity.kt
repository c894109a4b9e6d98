/*
 * Lists one topic's sub-topics from the local database and turns a row click into a
 * VideoPlayerActivity start, passing the path, topic id, UUID and resume time. The adapter calls
 * back through OnSubTopicClickListener on either the local or the download path. A download runs
 * on a plain thread while a SpotsDialog shows, and its result is handed back to the UI thread.
 * onRestart refreshes the rows so that progress logged by the player shows.
 */
package org.zalrarex.solar.alc.ui.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dmax.dialog.SpotsDialog

import java.io.File

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.adapter.SubTopicListAdapter
import org.zalrarex.solar.alc.application.ProjectApplication
import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.rest.models.AtHomeTopic
import org.zalrarex.solar.alc.utils.ISnackBar
import org.zalrarex.solar.alc.utils.Network
import org.zalrarex.solar.alc.utils.ProjectSharedPreference

/**
 * The sub-topics of one topic, in the stored language. A sub-topic plays from external storage
 * when its urlPath file is there, else its video is downloaded into filesDir first.
 */
class SubTopicActivity : AppCompatActivity(), SubTopicListAdapter.OnSubTopicClickListener {
    private val TAG: String = SubTopicActivity::class.java.name
    private lateinit var recyclerView: RecyclerView
    var alertDialog: SpotsDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_course)
        val topicName = intent.getStringExtra(TOPIC_NAME)
        title = topicName
        alertDialog = SpotsDialog(this, " ", R.style.Custom)
        // Falls back to "Marathi" when no language is stored; the value goes as it is to
        // fetchSubTopic with the topic name.
        val language = ProjectSharedPreference.getInstance(this)!!.fetchStringPreference("language", "Marathi")
        recyclerView = findViewById(R.id.recyclerViewTOC)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = SubTopicListAdapter(ProjectDatabaseHelper.getInstance(this).fetchSubTopic(topicName, language), this, this)
    }

    override fun onRestart() {
        super.onRestart()
        // back from the player: the rows show the progress just recorded
        recyclerView.adapter!!.notifyDataSetChanged()
    }

    override fun onSubTopiClickedForLocal(topic: AtHomeTopic, timing: Long) {
        play(File(getExternalFilesDir(null), topic.urlPath), topic, timing)
    }

    override fun onSubTopiClickedForDownload(topic: AtHomeTopic, timing: Long) {
        // With no connection the click is dropped and no dialog is shown.
        if (!Network.checkNetworkConnection(this)) return
        alertDialog!!.show()
        // Named by vsUUID, so a second download of the same sub-topic overwrites the earlier file.
        val video = File(filesDir, topic.vsUUID + ".mp4")
        Thread {
            // An unsuccessful response or empty body gives false and writes nothing; an exception
            // while fetching or copying deletes the partial file.
            val downloaded = try {
                // execute() blocks until the reply arrives, which is why this runs off the main
                // thread.
                val response = ProjectApplication.retrofitClient!!.interfaceObj!!.downloadVideo(topic.vsCDNUrlPath).execute()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    body.byteStream().use { input -> video.outputStream().use { input.copyTo(it) } }
                    true
                } else false
            } catch (e: Exception) {
                Log.d(TAG, "downloadVideo: $e")
                video.delete()
                false
            }
            // The dialog and views may be touched only on the UI thread.
            runOnUiThread {
                alertDialog!!.hide()
                if (downloaded) play(video, topic, timing)
                else ISnackBar.make(this, ISnackBar.MODE_DANGER, getString(R.string.server_error), ISnackBar.LENGTH_SHORT).show()
            }
        }.start()
    }

    private fun play(video: File, topic: AtHomeTopic, timing: Long) {
        val intent = Intent(this, VideoPlayerActivity::class.java)
        intent.putExtra(VideoPlayerActivity.VIDEO_PATH, video.absolutePath)
        intent.putExtra(VideoPlayerActivity.TOPIC_ID, topic.topicId)
        intent.putExtra(VideoPlayerActivity.VS_UUID, topic.vsUUID)
        // TIMING is the resume position in milliseconds, which the player passes to seekTo.
        intent.putExtra(VideoPlayerActivity.TIMING, timing)
        startActivity(intent)
    }

    companion object {
        const val TOPIC_NAME = "topicName"
    }
}
