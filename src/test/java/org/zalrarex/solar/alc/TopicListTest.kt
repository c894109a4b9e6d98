/*
 * Tests LanguageCourseActivity for a learner already logged in. openTopics starts a server
 * offering a given version code, sets up the screen and waits until the automatic sync fills the
 * list. topicNames reads the visible row titles. Tests cover the greeting and once-a-day sync, the
 * back confirmation, a manual sync that replaces the cache, and a manual sync that returns nothing
 * and keeps it. Log out, WhatsApp sharing and the update check then decide the next screen or
 * dialog. In the update tests, version 6 draws no alert and version 7 draws the store-page offer.
 */
package org.zalrarex.solar.alc

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.net.URL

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
import org.zalrarex.solar.alc.services.CheckUpdateService
import org.zalrarex.solar.alc.ui.activities.LanguageCourseActivity
import org.zalrarex.solar.alc.ui.activities.LoginActivity
import org.zalrarex.solar.alc.utils.ProjectDateTimePicker

import solar.SolarServer

/** Jobs 3 to 6: the topic list, its sync, log out, share and the update check. */
@RunWith(RobolectricTestRunner::class)
class TopicListTest {
    /**
     * It is nullable and reassigned, because one test swaps in a new server. tearDown stops
     * whichever one is current.
     */
    private var server: SolarServer? = null

    @Before
    fun setUp() = loggedIn()

    @After
    fun tearDown() {
        server?.stop()
    }

    /** The topic list once the day's automatic sync with a stand-in offering [versionCode] is done. */
    private fun openTopics(versionCode: Int = 6): ActivityController<LanguageCourseActivity> {
        // The version code is what the server offers to the update check. 6 draws no update alert,
        // and 7 does.
        server = Host.startSolar(versionCode)
        val controller = Robolectric.buildActivity(LanguageCourseActivity::class.java).setup()
        Host.runUntil("the sync") { topicNames(controller.get()).isNotEmpty() }
        return controller
    }

    private fun topicNames(activity: LanguageCourseActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTOC)
        Host.pass(50)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtTOCName).text.toString() }
    }

    /** Waits for the update check that the screen started. */
    private fun runUpdateCheck() {
        // The check counts as done once some CheckUpdateService has stopped itself.
        Host.runUntil("the update check") { Host.services.any { it is CheckUpdateService && shadowOf(it).isStoppedBySelf } }
    }

    @Test
    fun topicListGreetsTheLearnerSyncsOncePerDayAndAsksBeforeClosing() {
        val activity = openTopics().get()
        // The title greets the learner by the username set in loggedIn.
        assertEquals("आपले स्वागत, रवी", activity.title)
        assertEquals(listOf("संगणकाची ओळख", "इंटरनेट"), topicNames(activity))
        // After a sync, SYNC_DATE holds today's date. A second opening on the same day relies on
        // this to skip the sync.
        assertEquals(ProjectDateTimePicker.getTodaysDate(), prefs().fetchStringPreference("SYNC_DATE", ""))

        // the same day, with the server gone: the cached topics show and no sync is tried
        server!!.stop()
        // This second screen opens with the server stopped. It shows the cached topics and no
        // error toast appears.
        val again = Robolectric.buildActivity(LanguageCourseActivity::class.java).setup().get()
        Host.pass(1000)
        assertEquals(listOf("संगणकाची ओळख", "इंटरनेट"), topicNames(again))
        assertNull(ShadowToast.getTextOfLatestToast())

        // Back asks for confirmation first. Only the positive button finishes the screen.
        again.onBackPressed()
        latestAlert()!!.click()
        assertTrue(again.isFinishing)
    }

    @Test
    fun syncReplacesTheCachedTopicsAndAnEmptyListKeepsThem() {
        val activity = openTopics().get()
        shadowOf(activity).clickMenuItem(R.id.action_sync)
        // The manual sync is over once the screen's progress alert is no longer showing.
        Host.runUntil("the second sync") { !activity.alertDialog!!.isShowing }
        assertEquals(2, ProjectDatabaseHelper.getInstance(activity).fetchTopic("Marathi").size)
        // Still 2 topics and 5 sub-topics (3 plus 2) after a second sync, so the cache is
        // replaced, not appended to.
        assertEquals(5, ProjectDatabaseHelper.getInstance(activity).fetchSubTopic("संगणकाची ओळख", "Marathi").size +
            ProjectDatabaseHelper.getInstance(activity).fetchSubTopic("इंटरनेट", "Marathi").size)

        // the same server, now with no topics
        val port = URL(server!!.baseUrl()).port
        server!!.stop()
        val empty = File(Host.app.cacheDir, "empty").apply { mkdirs() }
        File(empty, "topics.json").writeText("[]")
        server = SolarServer(port, 6, empty)
        shadowOf(activity).clickMenuItem(R.id.action_sync)
        Host.runUntil("the empty sync") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No topics available.", ShadowToast.getTextOfLatestToast())
        // An empty topic list gives a toast and leaves the cached topics in place.
        assertEquals(listOf("संगणकाची ओळख", "इंटरनेट"), topicNames(activity))
    }

    @Test
    fun logOutAsksThenEndsTheSessionOnTheLoginScreen() {
        val activity = openTopics().get()
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        latestAlert()!!.click()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // Log out opens login as a new task that clears the old one. The preferences and the topic
        // cache are emptied.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        assertFalse(prefs().fetchBooleanPreference("ISLOGIN", false))
        assertEquals(0, prefs().fetchIntegerPreference("USER_UNIQUE_ID", 0))
        assertTrue(ProjectDatabaseHelper.getInstance(activity).fetchTopic("Marathi").isEmpty())
    }

    @Test
    fun shareSendsTheMessageToWhatsAppOrSaysItIsMissing() {
        val activity = openTopics().get()
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // With no activity for WhatsApp, sharing only toasts and starts nothing.
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")
        // Registering an activity in that package with a SEND text/plain filter and the default
        // category lets the share intent resolve.
        shadowOf(activity.packageManager).addActivityIfNotPresent(whatsApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(whatsApp,
            IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        shadowOf(activity).clickMenuItem(R.id.action_share)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("com.whatsapp", intent.`package`)
        assertEquals(activity.getString(R.string.share_message), intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aNewerVersionOnTheServerOffersTheStorePage() {
        val activity = openTopics(versionCode = 7).get()
        runUpdateCheck()
        val dialog = latestAlert()!!
        assertEquals(activity.getString(R.string.update_msg), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Accepting the update alert opens the store page through ACTION_VIEW.
        dialog.click()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/details?id=org.zalrarex.solar.itmarathi&hl", intent.dataString)
    }

    @Test
    fun theSameVersionOnTheServerOffersNoUpdate() {
        openTopics(versionCode = 6)
        runUpdateCheck()
        // With the same version, no alert is shown at all.
        assertNull(latestAlert())
    }
}
