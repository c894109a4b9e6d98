/*
 * Builds a Toast whose view is replaced by a padded TextView with white text on a background
 * coloured by mode. Callers must show the returned toast themselves, as SocialShare does.
 */
package org.zalrarex.solar.alc.utils

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import android.widget.Toast

/**
 * A short message on a coloured toast: green for success, red for danger.
 */
object ISnackBar {
    const val MODE_SUCCESS = 1
    const val MODE_DANGER = 2
    const val LENGTH_SHORT = Toast.LENGTH_SHORT

    fun make(context: Context, mode: Int, text: String, length: Int): Toast {
        val toast = Toast.makeText(context, text, length)
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(Color.WHITE)
        textView.setPadding(32, 24, 32, 24)
        // Only MODE_SUCCESS gets green. MODE_DANGER, and any other mode value, gets red.
        textView.setBackgroundColor(if (mode == MODE_SUCCESS) Color.rgb(46, 125, 50) else Color.rgb(198, 40, 40))
        toast.view = textView
        return toast
    }
}
