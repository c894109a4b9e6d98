package org.zalrarex.solar.alc.utils

import android.content.DialogInterface

/**
 * OK buttons of Network's dialogs: they only close the dialog.
 */
object NoInternetOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

object NoWifiOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
