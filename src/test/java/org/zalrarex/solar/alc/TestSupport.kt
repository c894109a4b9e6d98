/*
 * Holds helpers that every test class shares through Host.app. These are the preferences wrapper,
 * the latest AlertDialog, a button click with a short pass of time after it, cutting Wi-Fi, and
 * presetting a logged-in learner.
 */
package org.zalrarex.solar.alc

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.appcompat.app.AlertDialog

import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import org.zalrarex.solar.alc.host.Host
import org.zalrarex.solar.alc.utils.ProjectSharedPreference

/**
 * Each call returns a new wrapper over the same preferences file of the application.
 */
fun prefs(): ProjectSharedPreference = ProjectSharedPreference.getInstance(Host.app)!!

/** The AppCompat alert dialog shown last, or null. */
fun latestAlert(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

/**
 * The click defaults to the positive button. Host.pass(50) follows so that work started by the
 * click runs before the caller's checks.
 */
fun AlertDialog.click(which: Int = DialogInterface.BUTTON_POSITIVE) {
    getButton(which).performClick()
    Host.pass(50)
}

/** The phone's Wi-Fi drops. */
fun noNetwork() {
    val connectivity = Host.app.getSystemService(ConnectivityManager::class.java)
    // Only the Wi-Fi network info is marked disconnected.
    shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.DISCONNECTED)
}

/** A learner who registered earlier, as LoginActivity leaves the preferences. */
fun loggedIn(name: String = "रवी", learnerId: Int = 1) {
    // Only ISLOGIN, username and USER_UNIQUE_ID are written. No token and no SYNC_DATE are set.
    prefs().saveBooleanPreference("ISLOGIN", true)
    prefs().saveStringPreference("username", name)
    prefs().saveIntegerPrefernce("USER_UNIQUE_ID", learnerId)
}
