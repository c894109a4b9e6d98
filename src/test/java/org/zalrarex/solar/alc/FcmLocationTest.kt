/*
 * Drives the push-messaging service and the location service against a running splash screen.
 * setUp resets the Host, sets up the splash and grants its requested permissions, so each test
 * starts past the permission step. The first test hands a new token and then a data message to the
 * messaging service. It checks the stored preference, the splash's log line and the toast. The
 * second feeds fixes through the shadow LocationManager and toggles the GPS provider. It checks
 * what reaches the listener, the IsGPSEnabled flag, the settings request and the restart of the
 * service.
 */
package org.zalrarex.solar.alc

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import org.zalrarex.solar.alc.fcm.service.MyFirebaseMessagingService
import org.zalrarex.solar.alc.host.Host
import org.zalrarex.solar.alc.interfaces.ILocationReceivedListener
import org.zalrarex.solar.alc.services.LocationService
import org.zalrarex.solar.alc.ui.activities.SplashScreenActivity

/** Jobs 9 and 10: push messages on the splash, and the location service. */
@RunWith(RobolectricTestRunner::class)
class FcmLocationTest {
    private lateinit var splash: SplashScreenActivity

    @Before
    fun setUp() {
        Host.prepare()
        splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        Host.grantRequestedPermissions(splash)
    }

    @Test
    fun aNewTokenIsKeptAndAMessageShowsOnTheSplash() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-42")
        Host.pass(100)
        // The token is stored under the "fcm_id" key. The default "" makes a missing key fail this
        // comparison.
        assertEquals("token-42", prefs().fetchStringPreference("fcm_id", ""))
        // The splash logs under its class name as tag, and the whole message must match exactly.
        assertTrue(ShadowLog.getLogsForTag("SplashScreenActivity").any { it.msg == "FireBase reg id: token-42" })

        // The text travels as the "message" data entry. The splash shows it in a toast prefixed
        // "Push notification: ".
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("message", "नवीन धडा").build())
        Host.pass(100)
        assertEquals("Push notification: नवीन धडा", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFirstLocationReachesTheListenerAndGpsOffAsksForTheSettings() {
        val locationManager = splash.getSystemService(LocationManager::class.java)
        val received = mutableListOf<Location>()
        // The service takes its activity and listener from static fields, so both are set before
        // the service is started.
        LocationService.CurrentActivity = splash
        LocationService.locationReceivedListener = object : ILocationReceivedListener {
            override fun onLocationReceived(location: Location) {
                received.add(location)
            }
        }
        // GPS is enabled first so the service takes its enabled path on this start.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.52; longitude = 73.85 }
        shadowOf(locationManager).simulateLocation(location)
        Host.pass(100)
        // A second fix, at 0,0, is fed too. The assertion below expects only the first one to
        // reach the listener.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER))
        Host.pass(100)
        // For example, received maps to exactly one pair, 18.52 to 73.85; a second entry would
        // fail the test.
        assertEquals(listOf(18.52 to 73.85), received.map { it.latitude to it.longitude })
        assertTrue(LocationService.IsGPSEnabled)

        // With GPS now off, a newly started service clears IsGPSEnabled. It asks the splash to
        // open the location settings for a result under LocationService.REQUEST_CODE.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        assertFalse(LocationService.IsGPSEnabled)
        val request = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.action)
        assertEquals(LocationService.REQUEST_CODE, request.requestCode)

        // the learner switches GPS on: the splash restarts the service
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertTrue(LocationService.IsGPSEnabled)
        // The restart is recorded on the application's shadow, not on the splash's.
        assertEquals(LocationService::class.java.name, shadowOf(Host.app).nextStartedService.component!!.className)
    }
}
