/*
 * Wraps one private SharedPreferences file with typed save and fetch calls per key. Each save
 * opens its own editor and applies it. removePreferences instead batches every given key into a
 * single editor and one apply.
 */
package org.zalrarex.solar.alc.utils

import android.content.Context
import android.content.SharedPreferences

import org.zalrarex.solar.alc.config.ProjectConstants

/**
 * The app's key-value settings, kept in the ProjectConstants.MY_SHARED_PREFERENCE file.
 */
class ProjectSharedPreference private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(ProjectConstants.MY_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun saveBooleanPreference(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun fetchBooleanPreference(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun saveStringPreference(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun fetchStringPreference(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)

    fun saveIntegerPrefernce(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun fetchIntegerPreference(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun saveLongPrefernce(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    /**
     * With no keys given, this still applies an empty edit, which changes nothing.
     */
    fun removePreferences(vararg keys: String) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        /**
         * Each call builds a new wrapper and never returns null, so the !! at call sites never
         * throws. No state is kept between calls beyond the preferences file itself.
         */
        fun getInstance(context: Context): ProjectSharedPreference? = ProjectSharedPreference(context)
    }
}
