/*
 * Wraps the platform date and time picker dialogs and a set of conversions between date strings
 * and Date objects, all in one shared object. Each picker method opens a dialog and hands the
 * chosen value to IDateTimePicker.onDateTimeSelected. Its return value is the field date, which
 * holds an earlier selection because show() returns before the user picks. The conversion helpers
 * parse with one SimpleDateFormat and format with another. Some return an empty string on a
 * ParseException, while those marked @Throws pass the exception to the caller.
 */
package org.zalrarex.solar.alc.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateUtils
import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.zalrarex.solar.alc.interfaces.IDateTimePicker

object ProjectDateTimePicker {
    /**
     * Holds the last value picked in getDate, getDatePrevious or getTime. It stays null until a
     * listener has run once.
     */
    private var date: String? = null
    val dateFormatter_show= SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    val format_birthday = SimpleDateFormat("MMM d",Locale.ENGLISH)
    val dateFormatUpload = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH)
    private val currentDate = Calendar.getInstance()

    fun getCurruntTimeInMillis() : Long{
        return Calendar.getInstance().timeInMillis
    }

    /*
     * Display DatePicker Dialog to select Date.*/
    fun getDate(activity: Activity, iDateTimePicker: IDateTimePicker): String? {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(activity,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, monthOfYear, dayOfMonth)
                    val selected = dateFormatter_show.format(selectedDate.time)
                    date = selected
                    iDateTimePicker.onDateTimeSelected(selected)
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH))
        val picker = datePickerDialog.datePicker
        // Setting minDate to now allows only today and later dates. getDatePrevious does the
        // opposite with maxDate.
        picker.minDate = System.currentTimeMillis()
        datePickerDialog.show()
        // The dialog is still open at this point, so this returns the previous selection, or null
        // on the first call.
        return date
    }

    fun getDatePrevious(activity: Activity, iDateTimePicker: IDateTimePicker): String? {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(activity,
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val selectedDate = Calendar.getInstance()
                    selectedDate.set(year, monthOfYear, dayOfMonth)
                    val selected = dateFormatter_show.format(selectedDate.time)
                    date = selected
                    iDateTimePicker.onDateTimeSelected(selected)
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH))
        val picker = datePickerDialog.datePicker
        picker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
        return date
    }


    fun getTime(activity: Activity, iDateTimePicker: IDateTimePicker): String? {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("HH:mm a", Locale.US)
        val timePickerDialog = TimePickerDialog(activity,
                TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    val selected = updateTime(hourOfDay, minute)
                    date = selected
                    iDateTimePicker.onDateTimeSelected(selected)
                }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false)
        timePickerDialog.show()

        return date
    }

    /**
     * Turns a 24-hour time into 12-hour text. For example, (0, 5) gives "12:05 AM", (12, 30) gives
     * "12:30 PM" and (15, 7) gives "3:07 PM".
     */
    internal fun updateTime(hour: Int, mins: Int): String {

        var hours = hour

        var timeSet = ""
        if (hours > 12) {
            hours -= 12
            timeSet = "PM"
        } else if (hours == 0) {
            hours += 12
            timeSet = "AM"
        } else if (hours == 12)
            timeSet = "PM"
        else
            timeSet = "AM"

        // Only the minutes get a leading zero, so hours come out unpadded, as in "9:00 AM".
        val time = "$hours:${if (mins < 10) "0$mins" else "$mins"} $timeSet"
        return time
    }


    /**
     * Drops the time from "yyyy-MM-dd HH:mm:ss" text and keeps "yyyy-MM-dd". If the input cannot
     * be parsed, the caller gets an empty string.
     */
    fun getDateInFormat(srcDate: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var convertedDate: Date? = null
        val finalDate: String
        try {
            convertedDate = sdf.parse(srcDate)
            finalDate = dateFormatter_show.format(convertedDate)
            return finalDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }

    fun getConvertedDate(srcDate:String): String{
        var inputFormat = SimpleDateFormat("yyyy-MM-dd")
        // No Locale is given, so the MMM month abbreviation follows the device's default locale.
        var outputFormat = SimpleDateFormat("dd-MMM-yyyy")
        try {
            var inputDate = inputFormat.parse(srcDate)
            var newFormatDate = outputFormat.format(inputDate)
            return newFormatDate
        }catch (e: ParseException){
            e.printStackTrace()
        }

        return ""
    }

    fun getTodaysDate():String{

        val date= dateFormatter_show.format(Date())

        return date
    }

    fun getTodaysDateForEnquiry():String{

        val timeStamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        return timeStamp

    }

    fun getRelativeTimeSpan(timeInMillisec : Long) : String{
        // Measures the span from now with second resolution, which produces text such as "5
        // minutes ago".
        return DateUtils.getRelativeTimeSpanString(timeInMillisec,getCurruntTimeInMillis(),DateUtils.SECOND_IN_MILLIS).toString()
    }

    /** To fetch Todays date for comparing with birthday date **/
    fun getTodaysDateForBirthday():String{

        val date= format_birthday.format(Date())

        return date
    }


    @Throws(ParseException::class)
    fun getDateForBirthdayFromString(srcDate: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val finalDate: String = format_birthday.format(sdf.parse(srcDate))
        return finalDate

    }

    @Throws(ParseException::class)
    fun getDateForAttendanceFromString(srcDate: String): String {
        // Day and month names in the input are read with the default locale. The source text is
        // parsed twice, once for the log and once for the result.
        val sdf = SimpleDateFormat("E MMM dd yyyy")
        val sdf1= SimpleDateFormat("yyyy-MM-dd")
        Log.d("DATE PICKER", "DATE Format=${sdf1.format(sdf.parse(srcDate))}")
        val finalDate: String = sdf1.format(sdf.parse(srcDate))
        return finalDate

    }


    fun getDateTime(date: Date): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(date)
    }

    @Throws(ParseException::class)
    fun getDateTimeFromDB(sourceDate:String) : Date{
       val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
       return dateFormat.parse(sourceDate)
    }

    fun getStringFromDate(inputDate: Date) : String{
        return SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).format(inputDate)
    }


}
