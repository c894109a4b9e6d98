/*
 * Creates the shared RetrofitClient when the application starts; services and activities reach it
 * through the companion field.
 */
package org.zalrarex.solar.alc.application

import android.app.Application

class ProjectApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        retrofitClient = RetrofitClient(this)
    }

    companion object {
        var retrofitClient: RetrofitClient? = null
    }
}
