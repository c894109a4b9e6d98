/*
 * Sends plain text to WhatsApp through an ACTION_SEND intent pinned to its package. When no
 * installed activity can take that intent, it shows a red ISnackBar instead.
 */
package org.zalrarex.solar.alc.utils

import android.app.Activity
import android.content.Intent

object SocialShare {
    private const val WHATSAPP_PACKAGE = "com.whatsapp"

    fun shareTextOnWhatsapp(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage(WHATSAPP_PACKAGE)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Resolving first means startActivity is only called when some activity can receive the
        // intent.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            ISnackBar.make(activity, ISnackBar.MODE_DANGER, "WhatsApp is not installed.", ISnackBar.LENGTH_SHORT).show()
        }
    }
}
