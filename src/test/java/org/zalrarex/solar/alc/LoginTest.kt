/*
 * Exercises registration in LoginActivity against a SolarServer started fresh for each test and
 * stopped afterwards. The register helper puts the name and mobile number in the two text fields
 * and clicks the register layout. On success, the test follows the result through the preferences,
 * the registration and topic tables, and the move to the topic list. Three further tests cover a
 * number too short, no network and an unreachable server. In each of these, nothing is stored and
 * no next screen opens.
 */
package org.zalrarex.solar.alc

import android.widget.LinearLayout

import kotlinx.android.synthetic.main.activity_login.*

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
import org.robolectric.shadows.ShadowToast

import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.host.Host
import org.zalrarex.solar.alc.ui.activities.LanguageCourseActivity
import org.zalrarex.solar.alc.ui.activities.LoginActivity

import solar.SolarServer

/** Job 2: registering a learner with the SOLAR stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: SolarServer
    private lateinit var login: LoginActivity

    @Before
    fun setUp() {
        server = Host.startSolar()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The name goes into etUserId and the mobile number into etPassword. Registration starts from
     * a click on linRegister.
     */
    private fun register(name: String, mobile: String) {
        login.etUserId.setText(name)
        login.etPassword.setText(mobile)
        login.findViewById<LinearLayout>(R.id.linRegister).performClick()
    }

    @Test
    fun registeringStoresTheLearnerAndTopicsThenOpensTheTopicList() {
        // The token is stored before registering because it ends up in the vsFCMKey column.
        prefs().saveStringPreference("fcm_id", "token-7")
        register("रवी", "9876543210")
        // The field's digits are rewritten in Devanagari numerals straight after the click.
        assertEquals("९८७६५४३२१०", login.etPassword.text.toString())
        Host.runUntil("the topic list") { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(LanguageCourseActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The stored USER_UNIQUE_ID, 1, is the same id as the pklLearnerSelfStudyAppRegId column
        // below.
        assertEquals(1, prefs().fetchIntegerPreference("USER_UNIQUE_ID", 0))
        // is_fcm_send being true marks that the token went with the registration.
        assertTrue(prefs().fetchBooleanPreference("is_fcm_send", false))
        assertTrue(prefs().fetchBooleanPreference("ISLOGIN", false))
        assertEquals("रवी", prefs().fetchStringPreference("username", ""))
        ProjectDatabaseHelper.getInstance(login).readableDatabase.rawQuery(
            "SELECT pklLearnerSelfStudyAppRegId, vsName, vsMobileNo, vsFCMKey FROM eflearnerselfstudyappregiatration", null).use {
            assertTrue(it.moveToFirst())
            // the server's id, name, number and the stored token as the key
            assertEquals(listOf("1", "रवी", "९८७६५४३२१०", "token-7"), (0..3).map { i -> it.getString(i) })
            // Exactly one learner row is expected.
            assertFalse(it.moveToNext())
        }
        val db = ProjectDatabaseHelper.getInstance(login)
        // Topics are cached under the language "Marathi". The first topic carries three
        // sub-topics.
        assertEquals(listOf("संगणकाची ओळख", "इंटरनेट"), db.fetchTopic("Marathi").map { it.vsTopic })
        assertEquals(3, db.fetchSubTopic("संगणकाची ओळख", "Marathi").size)
        assertTrue(login.isFinishing)
    }

    @Test
    fun aNumberShorterThanTenDigitsIsRefused() {
        // Five digits is under ten, so the number is refused before any request. The toast shows
        // txt_enter_valid_password and USER_UNIQUE_ID stays at its default 0.
        register("रवी", "98765")
        Host.pass(500)
        assertEquals(login.getString(R.string.txt_enter_valid_password), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertEquals(0, prefs().fetchIntegerPreference("USER_UNIQUE_ID", 0))
    }

    @Test
    fun withNoNetworkTheDialogShowsAndNothingIsSent() {
        // Wi-Fi is cut before the click, so the no-internet alert appears instead of a request.
        noNetwork()
        register("रवी", "9876543210")
        Host.pass(500)
        assertEquals(login.getString(R.string.sorry_no_internet_connectivity),
            latestAlert()!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals(0, prefs().fetchIntegerPreference("USER_UNIQUE_ID", 0))
    }

    @Test
    fun aServerThatCannotBeReachedGivesServerError() {
        // The server is stopped before registering so that the request fails. A server_error toast
        // follows and ISLOGIN stays false.
        server.stop()
        register("रवी", "9876543210")
        Host.runUntil("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.server_error), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().fetchBooleanPreference("ISLOGIN", false))
    }
}
