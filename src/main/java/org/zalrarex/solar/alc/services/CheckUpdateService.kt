/*
 * Runs one version check per start command. The installed version comes from the intent, and
 * Retrofit returns the server's answer through its callback. The service stops itself with that
 * start's id on success and on failure alike. Stopping by startId means an earlier check that
 * finishes does not stop the service while a later one is still pending.
 */
package org.zalrarex.solar.alc.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.zalrarex.solar.alc.application.ProjectApplication
import org.zalrarex.solar.alc.config.ProjectConstants
import org.zalrarex.solar.alc.config.ProjectURLConfig
import org.zalrarex.solar.alc.rest.models.ModelUpdateResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the server for the app's current version and broadcasts CHECKUPDATE_COMPLETE only when it
 * is newer than the installed one, given as the VERSION_CODE extra.
 */
class CheckUpdateService : Service() {
    private val TAG = CheckUpdateService::class.java.simpleName

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or extra gives 0, so any offered version above 0 triggers the
        // broadcast.
        val installedVersion = intent?.getIntExtra(VERSION_CODE, 0) ?: 0
        // Needs ProjectApplication.onCreate to have run first; the call is asynchronous, so
        // onStartCommand returns at once.
        ProjectApplication.retrofitClient!!.interfaceObj!!.checkUpdate(ProjectURLConfig.APP_NAME)
            .enqueue(object : Callback<ModelUpdateResponse> {
                override fun onResponse(call: Call<ModelUpdateResponse>, response: Response<ModelUpdateResponse>) {
                    val offered = response.body()
                    // Example: installed 5 with 6 offered broadcasts; 5 offered, an error status
                    // or an empty body does not.
                    if (response.isSuccessful && offered != null && offered.versionCode > installedVersion) {
                        LocalBroadcastManager.getInstance(this@CheckUpdateService)
                            .sendBroadcast(Intent(ProjectConstants.CHECKUPDATE_COMPLETE))
                    }
                    stopSelf(startId)
                }

                override fun onFailure(call: Call<ModelUpdateResponse>, t: Throwable) {
                    Log.d(TAG, "onFailure: $t")
                    stopSelf(startId)
                }
            })
        return START_NOT_STICKY
    }

    companion object {
        const val VERSION_CODE = "VERSION_CODE"
    }
}
