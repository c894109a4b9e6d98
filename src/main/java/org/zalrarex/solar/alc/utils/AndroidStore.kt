package org.zalrarex.solar.alc.utils

import android.content.Context

import org.zalrarex.solar.alc.interfaces.OnFcmReceiverListener

class AndroidStore {
    /**
     * Process-wide holders, shared by all callers. Both stay null until something assigns them, so
     * readers must handle null.
     */
    companion object {
        var onFcmReceiverListener: OnFcmReceiverListener? = null
        var appContext: Context? = null
    }
    /**
     * Use to dump data or static data
     */
}
