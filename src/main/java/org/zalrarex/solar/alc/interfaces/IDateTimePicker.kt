/*
 * Callback that receives a picked date and time, already formatted as a string.
 */
package org.zalrarex.solar.alc.interfaces

interface IDateTimePicker {
    fun onDateTimeSelected(dateTime: String)
}
