/*
 * Same shape as Activity.onActivityResult, so an activity's results can be handed on.
 */
package org.zalrarex.solar.alc.interfaces

import android.content.Intent

interface OnActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
