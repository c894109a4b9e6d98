/*
 * Covers a topic's sub-topic screen, reached from the topic list by learner 4. setUp starts the
 * server, waits for both topic rows, taps the first and follows the started intent into a
 * SubTopicActivity controller. Tests read rows through the live activity. One checks the listed
 * titles and a row with no content. One downloads a video, plays it to 45 s, then checks the saved
 * log, the progress bar and the delete. The last places a file in external storage and a log
 * beforehand, and checks that playback starts from them with no download.
 */
package org.zalrarex.solar.alc

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.moos.library.HorizontalProgressView

import java.io.File

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.host.Host
import org.zalrarex.solar.alc.ui.activities.LanguageCourseActivity
import org.zalrarex.solar.alc.ui.activities.SubTopicActivity
import org.zalrarex.solar.alc.ui.activities.VideoPlayerActivity

import solar.SolarServer

/** Jobs 7 and 8: a topic's sub-topics, a video downloaded and watched, its progress and delete. */
@RunWith(RobolectricTestRunner::class)
class SubTopicTest {
    private lateinit var server: SolarServer
    private lateinit var controller: ActivityController<SubTopicActivity>
    /**
     * A getter rather than a stored value, so it always returns the controller's current activity.
     */
    private val subTopics get() = controller.get()

    @Before
    fun setUp() {
        loggedIn(learnerId = 4)
        server = Host.startSolar()
        val topics = Robolectric.buildActivity(LanguageCourseActivity::class.java).setup().get()
        val topicList = topics.findViewById<RecyclerView>(R.id.recyclerViewTOC)
        // Both topic rows must be laid out before the first one can be clicked.
        Host.runUntil("the topics") { topicList.childCount == 2 }
        topicList.getChildAt(0).performClick()
        controller = Host.follow(topics, SubTopicActivity::class.java)
        Host.pass(100)
    }

    @After
    fun tearDown() = server.stop()

    private fun row(position: Int): View = subTopics.findViewById<RecyclerView>(R.id.recyclerViewTOC).getChildAt(position)

    @Test
    fun tappingATopicListsItsSubTopics() {
        assertEquals("संगणकाची ओळख", subTopics.title)
        assertEquals(listOf("संगणक म्हणजे काय?", "कीबोर्ड आणि माऊस", "लवकरच येत आहे"),
            (0..2).map { row(it).findViewById<TextView>(R.id.txtTOCName).text.toString() })
        // A sub-topic with no watch log shows no progress bar.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.progressBar).visibility)

        // The third row has no content, so tapping it only shows a toast and starts nothing.
        row(2).performClick()
        assertEquals("Content not available.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(subTopics).nextStartedActivity)
    }

    @Test
    fun aDownloadedVideoPlaysAndItsProgressShowsUntilItIsDeleted() {
        // The download is stored in internal filesDir under the item's UUID plus ".mp4".
        val video = File(subTopics.filesDir, "a1f0c6e2-0101-4c1e-9b01-000000000101.mp4")
        row(0).performClick()
        Host.runUntil("the download") { shadowOf(subTopics).peekNextStartedActivity() != null }
        assertTrue(video.exists())
        // The saved file must match, byte for byte, the video the server serves from
        // stubs/solar-server/videos.
        assertTrue(video.readBytes().contentEquals(File("stubs/solar-server/videos/sanganak_olakh.mp4").readBytes()))

        // The list is paused before following the player and stopped after, in the order of a real
        // move from one activity to another.
        controller.pause()
        val player = Host.follow(subTopics, VideoPlayerActivity::class.java)
        assertEquals(video.absolutePath, player.get().intent.getStringExtra(VideoPlayerActivity.VIDEO_PATH))
        controller.stop()
        // After seeking to 45000 ms, tearing the player down records how far the learner got.
        Host.play(player.get()).seekTo(45000)
        player.pause().stop().destroy()

        val log = ProjectDatabaseHelper.getInstance(subTopics).fetchLog("a1f0c6e2-0101-4c1e-9b01-000000000101")
        // The log holds learner 4, topic 101, 45000 ms watched and Host.MEDIA_DURATION as the
        // total.
        assertEquals("4 101 45000 ${Host.MEDIA_DURATION}", "${log.learnerId} ${log.topicID} ${log.learningTime} ${log.totalTime}")

        // Restarting rebuilds the list, so it reads the new log.
        controller.restart()
        Host.pass(1000)
        val progress = row(0).findViewById<HorizontalProgressView>(R.id.progressBar)
        assertEquals(View.VISIBLE, progress.visibility)
        // The bar's end value comes to 37 from 45000 ms watched of Host.MEDIA_DURATION.
        assertEquals(37L, progress.endProgress)
        row(0).findViewById<View>(R.id.imgDelete).performClick()
        // Delete removes the file, shows a toast and hides the bar.
        assertFalse(video.exists())
        assertEquals("Video deleted successfully!!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun aVideoAlreadyOnExternalStoragePlaysWithoutDownloadFromWhereItWasLeft() {
        // A file at itmarathi/keyboard_mouse.mp4 under external files counts as already present
        // for the second sub-topic. Only its path matters here.
        val local = File(subTopics.getExternalFilesDir(null), "itmarathi/keyboard_mouse.mp4")
        local.parentFile.mkdirs()
        local.writeText("video")
        // A log for topic 102 at 30000 ms sets where playback resumes.
        ProjectDatabaseHelper.getInstance(subTopics).updateLog(org.zalrarex.solar.alc.rest.models.AtHomeLearningLog(
            topicID = 102, learningTime = 30000, totalTime = 120000, learnerId = 4, vsUUID = "a1f0c6e2-0102-4c1e-9b01-000000000102", appId = 12))
        // Cycling the activity makes the list pick up the file and the log.
        controller.pause().stop().restart()
        Host.pass(1000)
        row(1).performClick()
        val intent = shadowOf(subTopics).nextStartedActivity
        assertEquals(local.absolutePath, intent.getStringExtra(VideoPlayerActivity.VIDEO_PATH))
        // The TIMING extra carries the saved 30000 ms, and no copy is downloaded into filesDir.
        assertEquals(30000L, intent.getLongExtra(VideoPlayerActivity.TIMING, 0))
        assertFalse(File(subTopics.filesDir, "a1f0c6e2-0102-4c1e-9b01-000000000102.mp4").exists())
    }
}
