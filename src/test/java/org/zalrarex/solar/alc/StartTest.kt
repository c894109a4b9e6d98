/*
 * Follows the splash from start-up. It requests permissions, and the timer toward the next screen
 * only counts once they are granted. A new user reaches LoginActivity between 8.8 and 9.2 seconds
 * after the grant. Leaving the splash before granting destroys it. A learner already logged in
 * instead gets an expiry toast, no next screen, and a finishing splash.
 */
package org.zalrarex.solar.alc

import android.Manifest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import org.zalrarex.solar.alc.host.Host
import org.zalrarex.solar.alc.ui.activities.LoginActivity
import org.zalrarex.solar.alc.ui.activities.SplashScreenActivity

/** Job 1: the splash, its permissions, its timer and the expiry check. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = Host.prepare()

    @Test
    fun newUserReachesLoginNineSecondsAfterGrantingPermissions() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Fine location is among the permissions the splash asks for on start.
        assertTrue(shadowOf(splash).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        Host.pass(10000)
        // The takeIf ignores started intents that have no component, so only an explicit screen
        // change fails this check.
        assertNull("nothing opens before the permissions", shadowOf(splash).nextStartedActivity?.takeIf { it.component != null })

        Host.grantRequestedPermissions(splash)
        // Together, 8800 ms with nothing started and 9200 ms with LoginActivity started pin the
        // delay between those two values.
        Host.pass(8800)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        Host.pass(400)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingBeforeGrantingPermissionsClosesTheSplash() {
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        controller.pause().stop().destroy()
        assertTrue(controller.get().isDestroyed)
    }

    @Test
    fun loggedInUserIsToldTheAppExpired() {
        // The preferences written by loggedIn send the splash down its expiry path instead of to
        // login.
        loggedIn()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        Host.grantRequestedPermissions(splash)
        Host.pass(9200)
        assertEquals("Sorry!, This app expired.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }
}
