/*
 * The host's part of a run under Robolectric, which stands in for the phone: what Android itself
 * would do around the app (grant permissions as a user would, start the services that the app
 * asks for, run the main thread, give media durations), plus screenshots of what is on screen.
 */
package org.zalrarex.solar.alc.host

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView

import com.google.firebase.FirebaseApp

import java.io.File
import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.util.DataSource

import org.zalrarex.solar.alc.config.ProjectConstants
import org.zalrarex.solar.alc.ui.activities.VideoPlayerActivity

import solar.SolarServer

object Host {
    /** Every video and tune lasts two minutes. */
    const val MEDIA_DURATION = 120000

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the SOLAR stand-in on a free port and writes the app's base-URL setting for it, as a
     * device would, before the app's first call. Media durations and Firebase are set up as well.
     */
    fun startSolar(versionCode: Int = 6, dataDir: File = File("stubs/solar-server")): SolarServer {
        val server = SolarServer(0, versionCode, dataDir)
        File(app.filesDir, ProjectConstants.FILE_NAME).writeText("BASE_URL=" + server.baseUrl() + "\n")
        prepare()
        return server
    }

    /**
     * Media durations, Firebase as its init provider would start it, a Wi-Fi connection, and frames
     * drawn only as the clock moves on (the splash's button pulses for ever).
     */
    fun prepare() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0) }
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        ShadowChoreographer.setPaused(true)
        services.clear()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.clearAllNetworks()
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI")
        connectivity.addNetwork(ShadowNetwork.newInstance(1), wifi)
        connectivity.setActiveNetworkInfo(wifi)
    }

    /** Time passes on the phone: what is due runs and frames are drawn. */
    fun pass(millis: Long) {
        repeat((millis / FRAME).toInt().coerceAtLeast(1)) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME)) }
    }

    private const val FRAME = 16L

    /** Runs the main thread until the condition holds, while other threads do their work. */
    fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            pass(20)
            runStartedServices()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** The user taps "Allow" for every permission the activity asked for. */
    fun grantRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        // the system's permission dialog, answered here
        shadowOf(activity).nextStartedActivity
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The services started so far. */
    val services = mutableListOf<Service>()

    /** Android starts the services that the app asked for. */
    fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val serviceClass = Class.forName(intent.component!!.className) as Class<Service>
            services.add(Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get())
        }
    }

    /** Opens the activity that [from] started last, as Android would. */
    fun <T : Activity> follow(from: Activity, activityClass: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("${from.localClassName} started nothing")
        check(intent.component?.className == activityClass.name) { "started $intent, not ${activityClass.simpleName}" }
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /** The player's video is prepared by the media framework and starts playing. */
    fun play(player: Activity): VideoView {
        val videoView = player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(player.intent.getStringExtra(VideoPlayerActivity.VIDEO_PATH))
        shadowOf(videoView).onPreparedListener.onPrepared(mediaPlayer)
        return videoView
    }

    /** Saves the activity's window as target/screens/<name>.png and prints its texts. */
    fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        pass(700)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName} (${activity.title}) -> $file")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            println("   " + view.text.ifEmpty { "[${view.hint}]" })
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
