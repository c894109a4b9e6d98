package org.zalrarex.solar.alc.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A plain progress dialog over the given activity.
 */
class ViewDialog(activity: Activity) {
    private val dialog = Dialog(activity)

    init {
        dialog.setCancelable(false)
        dialog.setContentView(ProgressBar(activity))
    }

    fun hideDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
