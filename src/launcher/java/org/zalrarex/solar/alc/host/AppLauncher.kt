/*
 * Starts the app under Robolectric as a phone's launcher would, against the SOLAR stand-in, and
 * goes through it as a new learner: splash (permissions granted, a push message), login,
 * topic list, a topic's sub-topics, a video downloaded and watched, and the progress shown.
 * Each screen is saved as target/screens/<n>-<screen>.png with its texts printed.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package org.zalrarex.solar.alc.host

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.RemoteMessage

import kotlinx.android.synthetic.main.activity_login.*

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.fcm.service.MyFirebaseMessagingService
import org.zalrarex.solar.alc.ui.activities.LanguageCourseActivity
import org.zalrarex.solar.alc.ui.activities.LoginActivity
import org.zalrarex.solar.alc.ui.activities.SplashScreenActivity
import org.zalrarex.solar.alc.ui.activities.SubTopicActivity
import org.zalrarex.solar.alc.ui.activities.VideoPlayerActivity

/**
 * NATIVE graphics mode makes draw() paint real pixels, so the saved screenshots show the screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun run() {
        // startSolar writes the settings file before any activity exists, so RetrofitClient picks
        // up the server's address on first use. The finally block stops the server even when a
        // step throws.
        val server = Host.startSolar()
        println("SOLAR stand-in at ${server.baseUrl()}")
        try {
            // setup() runs create, start and resume; the permission request that the splash made
            // is then answered as granted.
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            Host.grantRequestedPermissions(splash)
            // The message has no notification body, so the data "message" is broadcast; pass(100)
            // lets the main looper deliver it before the latest toast is read.
            Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage.Builder("app@fcm").addData("message", "नवीन व्हिडिओ उपलब्ध").build())
            Host.pass(100)
            println("toast: " + ShadowToast.getTextOfLatestToast())
            Host.screenshot(splash, "1-splash")
            // Advances the main looper by 9000 ms in 16 ms frames, so that delayed work posted by
            // the splash is due before follow reads its next started activity.
            Host.pass(9000)

            val login = Host.follow(splash, LoginActivity::class.java).get()
            Host.screenshot(login, "2-login")
            login.etUserId.setText("रवी")
            login.etPassword.setText("9876543210")
            login.findViewById<LinearLayout>(R.id.linRegister).performClick()
            // The click may wait for a network reply on another thread, so the looper keeps
            // running, up to 15 s, until an activity start is recorded.
            Host.runUntil("the topic list") { shadowOf(login).peekNextStartedActivity() != null }

            val topics = Host.follow(login, LanguageCourseActivity::class.java).get()
            val topicList = topics.findViewById<RecyclerView>(R.id.recyclerViewTOC)
            // Rows must be both in the adapter and laid out, since getChildAt(0) needs a laid-out
            // row.
            Host.runUntil("the topics") { topicList.adapter!!.itemCount > 0 && topicList.childCount > 0 }
            Host.screenshot(topics, "3-topics")
            topicList.getChildAt(0).performClick()

            val subTopicsController = Host.follow(topics, SubTopicActivity::class.java)
            val subTopics = subTopicsController.get()
            val subTopicList = subTopics.findViewById<RecyclerView>(R.id.recyclerViewTOC)
            Host.runUntil("the sub-topics") { subTopicList.childCount > 0 }
            Host.screenshot(subTopics, "4-subtopics")
            subTopicList.getChildAt(0).performClick()
            // The first sub-topic either plays at once or downloads on a background thread, so
            // this waits for the player's start.
            Host.runUntil("the download") { shadowOf(subTopics).peekNextStartedActivity() != null }

            // Pausing before the player is built and stopping after follows the order Android uses
            // when a new activity covers the old one, which lets restart() reach onRestart later.
            subTopicsController.pause()
            val player = Host.follow(subTopics, VideoPlayerActivity::class.java)
            subTopicsController.stop()
            val videoView = Host.play(player.get())
            // Example: 120000 * 3 / 4 seeks to 90000 ms.
            videoView.seekTo(Host.MEDIA_DURATION * 3 / 4)
            println("played ${videoView.currentPosition} ms of ${Host.MEDIA_DURATION} ms")
            Host.screenshot(player.get(), "5-player")
            // pause runs VideoPlayerActivity.onPause, which logs the position reached whenever
            // onPrepared has set a duration.
            player.pause().stop().destroy()
            // restart triggers onRestart's notifyDataSetChanged; pass(1000) lets the rows redraw
            // with the new progress before the screenshot.
            subTopicsController.restart()
            Host.pass(1000)
            Host.screenshot(subTopics, "6-progress")
        } finally {
            server.stop()
        }
    }
}
