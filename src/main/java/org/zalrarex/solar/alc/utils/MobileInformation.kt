/*
 * Reads the version code of the running package from the package manager.
 */
package org.zalrarex.solar.alc.utils

import android.content.Context

object MobileInformation {
    /**
     * The installed version code.
     */
    fun getAppVersion(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
