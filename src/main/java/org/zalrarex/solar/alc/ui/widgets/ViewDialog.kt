package org.zalrarex.solar.alc.ui.widgets

import android.app.Activity

/**
 * The progress dialog field of LoginActivity and LanguageCourseActivity. Their own SpotsDialog is
 * what they show, so nothing is called on it.
 */
class ViewDialog(activity: Activity)
