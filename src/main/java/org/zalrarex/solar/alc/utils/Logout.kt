package org.zalrarex.solar.alc.utils

import android.app.Activity

import org.zalrarex.solar.alc.config.ProjectConstants
import org.zalrarex.solar.alc.database.ProjectDatabaseHelper

object Logout {
    /**
     * Ends the session: the login and user keys go, and the cached topics are emptied so that the
     * next login does not store them twice. The device's fcm_id stays.
     */
    fun doLogout(activity: Activity) {
        ProjectSharedPreference.getInstance(activity)!!.removePreferences(
            ProjectConstants.IS_LOGIN, ProjectConstants.LAST_LOGIN_DATE_TIME, ProjectConstants.USERNAME,
            ProjectConstants.PASSWORD, ProjectConstants.USER_UNIQUE_ID, ProjectConstants.IS_FCM_SEND
        )
        ProjectDatabaseHelper.getInstance(activity).truncateTOCTable()
    }
}
