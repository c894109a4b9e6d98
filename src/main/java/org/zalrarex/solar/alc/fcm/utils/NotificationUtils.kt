/*
 * Gives any Context one static call that clears the app's posted notifications through the
 * NotificationManager system service, keeping no state.
 */
package org.zalrarex.solar.alc.fcm.utils

import android.app.NotificationManager
import android.content.Context

object NotificationUtils {
    /**
     * Cancels every notification the app has posted.
     */
    fun clearNotifications(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
