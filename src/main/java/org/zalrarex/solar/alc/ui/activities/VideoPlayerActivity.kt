/*
 * Builds a VideoView in code with a MediaController and starts playback only once the media is
 * prepared, seeking to the TIMING extra first. The prepared duration is kept for later. onPause
 * turns the current position and that duration into an AtHomeLearningLog written through
 * ProjectDatabaseHelper.updateLog. A pause before preparation writes nothing.
 */
package org.zalrarex.solar.alc.ui.activities

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import org.zalrarex.solar.alc.config.ProjectConstants
import org.zalrarex.solar.alc.config.ProjectURLConfig
import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.rest.models.AtHomeLearningLog
import org.zalrarex.solar.alc.utils.ProjectDateTimePicker
import org.zalrarex.solar.alc.utils.ProjectSharedPreference

/**
 * Plays one sub-topic's video from TIMING; on leaving, the position reached and the duration are
 * logged for the sub-topic list's progress.
 */
class VideoPlayerActivity : AppCompatActivity() {
    private lateinit var videoView: VideoView
    /**
     * Stays zero until onPrepared; onPause reads zero as nothing played.
     */
    private var duration = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setOnPreparedListener { mediaPlayer ->
            duration = mediaPlayer.duration.toLong()
            // A Long extra narrowed to Int milliseconds; for example, 90000 resumes at 1:30.
            videoView.seekTo(intent.getLongExtra(TIMING, 0L).toInt())
            videoView.start()
        }
        videoView.setVideoPath(intent.getStringExtra(VIDEO_PATH))
    }

    override fun onPause() {
        if (duration > 0) {
            videoView.pause()
            // Example: stopped at 90000 of 120000 ms logs learningTime 90000 and totalTime 120000,
            // which becomes the row's progress.
            val log = AtHomeLearningLog(
                topicID = intent.getIntExtra(TOPIC_ID, 0),
                learningDatetime = ProjectDateTimePicker.getTodaysDateForEnquiry(),
                learningTime = videoView.currentPosition.toLong(),
                totalTime = duration,
                learnerId = ProjectSharedPreference.getInstance(this)!!.fetchIntegerPreference(ProjectConstants.USER_UNIQUE_ID, 0),
                vsUUID = intent.getStringExtra(VS_UUID)!!,
                appId = ProjectURLConfig.APP_ID
            )
            ProjectDatabaseHelper.getInstance(this).updateLog(log)
        }
        super.onPause()
    }

    companion object {
        const val VIDEO_PATH = "videoPath"
        const val TOPIC_ID = "topicId"
        const val VS_UUID = "vsUUID"
        const val TIMING = "timing"
    }
}
