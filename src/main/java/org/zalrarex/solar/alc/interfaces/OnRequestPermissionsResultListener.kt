/*
 * Same shape as Activity.onRequestPermissionsResult, so permission answers can be handed on.
 */
package org.zalrarex.solar.alc.interfaces

interface OnRequestPermissionsResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
