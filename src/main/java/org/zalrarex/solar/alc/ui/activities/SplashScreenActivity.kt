/*
 * Splash screen that requests permissions and then routes the user onward. onCreate builds the
 * push-message receiver, which onResume registers and onPause unregisters, and then asks for
 * permissions. Only when permission is granted does initData start the tune and the pulsing
 * button, and a 9-second timer is posted on the shared handler. Either the timer or a tap on
 * fabNext calls goToNext, which reads the login flag from preferences and opens the login screen,
 * the course screen or an expiry message. The location path shares state with LocationService
 * through its static fields and restarts the service when the GPS settings result comes back.
 */
package org.zalrarex.solar.alc.ui.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessaging

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_splash_screen.*

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.fcm.config.Config
import org.zalrarex.solar.alc.fcm.utils.NotificationUtils
import org.zalrarex.solar.alc.interfaces.ILocationReceivedListener
import org.zalrarex.solar.alc.interfaces.OnPermissionGrantedListener
import org.zalrarex.solar.alc.services.LocationService
import org.zalrarex.solar.alc.utils.ISnackBar
import org.zalrarex.solar.alc.utils.Logging
import org.zalrarex.solar.alc.utils.Permissions
import org.zalrarex.solar.alc.utils.ProjectSharedPreference

class SplashScreenActivity : AppCompatActivity() {
    private var thisActivity: SplashScreenActivity? = null
    /**
     * Delay in milliseconds, used both after permission grant and after a location fix with GPS
     * enabled.
     */
    private val SPLASH_SCREEN_TIMEOUT = 9000L // 9 sec
    /**
     * The one handler holds every posted splashRunnable, so onDestroy can cancel them all with a
     * single removeCallbacks.
     */
    private val handler = Handler()
    /**
     * Assigned in setupFCM from onCreate, which runs before onResume registers it; registering
     * first would throw because the property is not yet initialized.
     */
    private lateinit var mRegistrationBroadcastReceiver: BroadcastReceiver
    /**
     * Created only after permissions are granted, which is why onDestroy checks isInitialized
     * before releasing it.
     */
    private lateinit var mediaPlayer: MediaPlayer
    private val TAG = SplashScreenActivity::class.java.simpleName
    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)

        setContentView(R.layout.activity_splash_screen)
        setupFCM()
        getPermissions()
    }

    private fun initData() {
        thisActivity = this
        mediaPlayer = MediaPlayer.create(this, R.raw.apptune_jai_jai)
        mediaPlayer.start()
        txtVersion.setText("\u0935\u094d\u0939\u0930\u094d\u091c\u0928 \u0967.\u0969")
        fabNext.setOnClickListener {
            goToNext()
        }
        animationFab()
    }

    /**
     * Runs four 100 ms steps: scale to 1.2, back to 1, down to 0.8, back to 1. The last end action
     * calls this method again, so the pulse repeats about every 400 ms for as long as the view
     * exists.
     */
    fun animationFab() {
        fabNext.animate().rotationBy(0F).setDuration(100).scaleX(1.2F).scaleY(1.2F).withEndAction {
            fabNext.animate().rotationBy(0F).setDuration(100).scaleX(1F).scaleY(1F)
                .withEndAction {
                    fabNext.animate().rotationBy(0F).setDuration(100).scaleX(0.8F).scaleY(0.8F)
                        .withEndAction {
                            fabNext.animate().rotationBy(0F).setDuration(100).scaleX(1.0F)
                                .scaleY(1.0F).withEndAction {
                                    animationFab()
                                }.start()
                        }.start()
                }.start()
        }.start()
    }

    private fun setupFCM() {
        // Reads the stored token with a readable fallback, used only for the log line.
        val token =
            ProjectSharedPreference.getInstance(this)!!.fetchStringPreference("fcm_id", "No key generated")
        Log.d(TAG, "initData: FCM Key: $token")
        // One receiver serves both actions. REGISTRATION_COMPLETE subscribes to the global topic
        // and logs the id, PUSH_NOTIFICATION shows the message extra in a toast, and any other
        // action is ignored.
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // checking for type intent filter
                when {
                    intent.action == Config.REGISTRATION_COMPLETE -> {
                        // registration successful
                        // now subscribe to the app wide topic to receive app wide notifications
                        FirebaseMessaging.getInstance().subscribeToTopic(Config.TOPIC_GLOBAL)
                        displayFireBaseRegId()
                    }
                    intent.action == Config.PUSH_NOTIFICATION -> // new push notification is received
                    {
                        // If the extra is absent, the template prints "null" in the toast.
                        val message = intent.getStringExtra("message")
                        Toast.makeText(
                            applicationContext, "Push notification: $message", Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    private fun displayFireBaseRegId() {
        val preferences = ProjectSharedPreference.getInstance(this)!!
        val regId = preferences.fetchStringPreference("fcm_id", "")
        Log.d(TAG, "FireBase reg id: $regId")
    }

    override fun onDestroy() {
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        // Cancels a pending navigation so goToNext cannot start an activity after this one is
        // destroyed.
        handler.removeCallbacks(splashRunnable)
        super.onDestroy()
    }

    private fun startAccessingLocation() {
        try {
            // LocationService reads the activity and listener from these static fields, so they
            // must be set before startService.
            LocationService.CurrentActivity = this
            LocationService.locationReceivedListener = object : ILocationReceivedListener {
                override fun onLocationReceived(location: Location) {
                    Logging.log("${location.latitude},${location.longitude}")
                    // Stops the service after the first fix. Navigation is scheduled only if the
                    // service has marked GPS as enabled.
                    stopService(Intent(this@SplashScreenActivity, LocationService::class.java))
                    if (LocationService.IsGPSEnabled) {
                        handler.postDelayed(splashRunnable, SPLASH_SCREEN_TIMEOUT)
                    }
                }
            }
            startService(Intent(this, LocationService::class.java))
        } catch (e: Exception) {
            // On failure the trace is printed and no timer is posted from this path.
            e.printStackTrace()
        }
    }

    private fun getPermissions() {
        Permissions.getInstance(this).requestAllPermissions(object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                initData()
                handler.postDelayed(splashRunnable, SPLASH_SCREEN_TIMEOUT)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands results to the listener held by Permissions so its requestAllPermissions callback
        // can fire.
        Permissions.onRequestPermissionsResultListener.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for PERMISSION_CONSTANT are forwarded only when an Intent came back.
        if (requestCode == Permissions.PERMISSION_CONSTANT && data != null) {
            Permissions.onActivityResultListener.onActivityResult(requestCode, resultCode, data)
        }
        // Handles the GPS settings request. On OK the flag is set and the service is restarted to
        // run with GPS on; otherwise the service stops and finishAffinity closes every activity in
        // this task.
        if (requestCode == LocationService.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                LocationService.IsGPSEnabled = true
                stopService(Intent(this, LocationService::class.java))
                startService(Intent(this, LocationService::class.java))
            } else {
                stopService(Intent(this, LocationService::class.java))
                finishAffinity()
            }
        }
    }

    override fun onResume() { // register registration complete receiver
        super.onResume()
        // The same receiver is registered under two filters; the single unregisterReceiver in
        // onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mRegistrationBroadcastReceiver, IntentFilter(Config.REGISTRATION_COMPLETE)
        )

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mRegistrationBroadcastReceiver, IntentFilter(Config.PUSH_NOTIFICATION)
        )

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(applicationContext)
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver)
        super.onPause()
    }

    private val splashRunnable = Runnable { goToNext() }

    /**
     * Reached from both the timer and the button, and every branch ends in finish(), including the
     * expiry branch where the snackbar is shown just before the activity closes.
     */
    private fun goToNext() {
        val preference = ProjectSharedPreference.getInstance(this@SplashScreenActivity)!!

        val isLogin = preference.fetchBooleanPreference("ISLOGIN", false)


        if (isLogin) {
            // Expiry compares the current time with a fixed cutoff parsed with a day/month/year
            // pattern; after it, logged-in users get only the message.
            val permitDate = SimpleDateFormat("dd/MM/yyyy").parse("31/12/2021")
            if (Date().after(permitDate)) {
                ISnackBar.make(
                    this@SplashScreenActivity, ISnackBar.MODE_SUCCESS,
                    "Sorry!, This app expired.",
                    ISnackBar.LENGTH_SHORT
                ).show()
            } else startActivityUsingRole()
        } else startActivity(Intent(this@SplashScreenActivity, LoginActivity::class.java))
        finish()
    }

    /**
     * Always opens LanguageCourseActivity; no role value is read here.
     */
    private fun startActivityUsingRole() {
        startActivity(Intent(this@SplashScreenActivity, LanguageCourseActivity::class.java))
    }



}
