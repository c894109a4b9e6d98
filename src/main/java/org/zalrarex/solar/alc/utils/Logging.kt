/*
 * Writes info-level lines to Logcat under the ProjectConstants.LOG tag.
 */
package org.zalrarex.solar.alc.utils

import android.util.Log

import org.zalrarex.solar.alc.config.ProjectConstants

object Logging {
    fun log(text: String) {
        Log.i(ProjectConstants.LOG, text)
    }
}
