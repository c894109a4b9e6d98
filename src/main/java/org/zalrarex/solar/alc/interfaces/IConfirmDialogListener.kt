/*
 * Callback for a confirm dialog's answer: true for positive, false for negative.
 */
package org.zalrarex.solar.alc.interfaces

interface IConfirmDialogListener {
    fun onClicked(isPositive: Boolean)
}
