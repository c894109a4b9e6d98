/*
 * Reads the GPS state on each start, then either registers itself for GPS updates or sends the
 * current activity to the location settings. Results leave only through companion fields that the
 * caller sets beforehand: CurrentActivity for the settings screen and locationReceivedListener for
 * the fix. IsGPSEnabled keeps the result of the last provider check.
 */
package org.zalrarex.solar.alc.services

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings

import org.zalrarex.solar.alc.interfaces.ILocationReceivedListener

/**
 * Listens to the GPS provider and hands the first location to locationReceivedListener. With GPS
 * off it asks CurrentActivity to open the location settings for REQUEST_CODE.
 */
class LocationService : Service(), LocationListener {
    private lateinit var locationManager: LocationManager

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        IsGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (IsGPSEnabled) {
            try {
                // A zero interval and zero distance ask for every update; a SecurityException is
                // only printed, and then no updates come.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        } else {
            // The answer arrives in that activity's onActivityResult under REQUEST_CODE; with
            // CurrentActivity null nothing happens.
            CurrentActivity?.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE)
        }
        return START_NOT_STICKY
    }

    override fun onLocationChanged(location: Location) {
        // Unregistering first makes this one-shot: only the first fix reaches the listener.
        locationManager.removeUpdates(this)
        locationReceivedListener?.onLocationReceived(location)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onDestroy() {
        // locationManager is set only in onStartCommand, so a service destroyed before any start
        // has nothing to unregister.
        if (::locationManager.isInitialized) locationManager.removeUpdates(this)
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE = 1021
        var CurrentActivity: Activity? = null
        var locationReceivedListener: ILocationReceivedListener? = null
        var IsGPSEnabled = false
    }
}
