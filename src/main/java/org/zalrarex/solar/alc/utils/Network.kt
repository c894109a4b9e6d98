package org.zalrarex.solar.alc.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

import androidx.appcompat.app.AlertDialog

import org.zalrarex.solar.alc.R

/**
 * Class used for Checking details about network connection.
 */
object Network {
    /**
     * @param context
     * @return true if WIFI enable false if it is not enabled.
     */
    fun haveNetworkConnectionWifi(context: Context): Boolean {
        var haveConnectedWifi = false

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        // Matches the type name case-insensitively; true if any Wi-Fi entry is connected.
        for (ni in netInfo) {
            if (ni.typeName
                    .equals("WIFI", ignoreCase = true)
            )
                if (ni.isConnected)
                    haveConnectedWifi = true
        }

        return haveConnectedWifi
    }

    /**
     * Check if there is any connectivity to a Wifi network
     *
     * @param activity
     * @return
     */
    fun checkNetworkConncetionWifi(activity: Activity): Boolean {
        // check Internet connectivity
        try {

            // Returns false in two cases: no Wi-Fi, which also shows a dialog, or any exception,
            // such as SecurityException without network-state permission, which shows none.
            if (haveNetworkConnectionWifi(activity)) {
                return true
            } else {
                showDialogWhenNoWIFIConnectivity(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * @param context
     * @return true if Internet enable false if it is not enabled.
     */
    fun haveNetworkConnection(context: Context): Boolean {
        // Only WIFI and MOBILE types count; any other connected network type yields false.
        var haveConnectedWifi = false
        var haveConnectedMobile = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.allNetworkInfo
        for (ni in netInfo) {
            if (ni.typeName
                    .equals("WIFI", ignoreCase = true)
            )
                if (ni.isConnected)
                    haveConnectedWifi = true
            if (ni.typeName
                    .equals("MOBILE", ignoreCase = true)
            )
                if (ni.isConnected)
                    haveConnectedMobile = true
        }
        return haveConnectedWifi || haveConnectedMobile
    }

    /**
     * Check if there is any connectivity to a network
     *
     * @param activity
     * @return
     */
    fun checkNetworkConnection(activity: Activity): Boolean {
        // check Internet connectivity
        try {

            // As with the Wi-Fi check: the dialog appears only on a clean "no connection" result,
            // not when the check throws.
            if (haveNetworkConnection(activity)) {
                return true
            } else {
                showDialogWhenNoInternetConnectivity(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Same check with no dialog at all; an exception also yields false.
     */
    fun checkNetworkConncetionNoDailgoue(activity: Activity): Boolean {
        // check Internet connectivity
        try {

            if (haveNetworkConnection(activity))
                return true

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Show Dailogue for no internet connection.
     *
     * @param activity
     */
    private fun showDialogWhenNoInternetConnectivity(activity: Activity) {
        // Cancelable by default, so back press dismisses it without the OK listener running.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.no_internet_connection)
        builder.setMessage(R.string.sorry_no_internet_connectivity)
        builder.setPositiveButton(R.string.ok, NoInternetOkListener)
        builder.create().show()
    }


    /**
     * Show Dailogue for no WIFI connection.
     *
     * @param activity
     */
    private fun showDialogWhenNoWIFIConnectivity(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.no_wifi_connection)
        builder.setMessage(R.string.sorry_no_wifi_connectivity)
        builder.setPositiveButton(R.string.ok, NoWifiOkListener)
        builder.create().show()
    }
}
