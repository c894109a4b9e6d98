package org.zalrarex.solar.alc.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import org.zalrarex.solar.alc.interfaces.IConfirmDialogListener
import org.zalrarex.solar.alc.interfaces.OnActivityResultListener
import org.zalrarex.solar.alc.interfaces.OnPermissionGrantedListener
import org.zalrarex.solar.alc.interfaces.OnRequestPermissionsResultListener
import org.zalrarex.solar.alc.ui.widgets.ProjectDialog

class Permissions(private val activity: Activity, private val mContext: Context) {

    /**
     * Set once the settings dialog has been shown; after that requestAllPermissions neither asks
     * again nor calls its listener.
     */
    private var locked: Boolean = false
    private  var getAllPermission=false
    private val tag = Permissions::class.java.simpleName
    private lateinit var permissions: List<String>
    private var permissionMessages = HashMap<String, String>()

    init {
      permissionMessages = HashMap()
        try {
            val info = activity.packageManager
                    .getPackageInfo(activity.packageName,
                            PackageManager.GET_PERMISSIONS)
            if (info.requestedPermissions != null)
                for (p in info.requestedPermissions)
                    // SYSTEM_ALERT_WINDOW and WRITE_SETTINGS are granted from special settings
                    // screens, not the runtime dialog, so they are kept out of the map. Every kept
                    // permission gets the same dialog text.
                    if ((p.contains("android.permission"))&&(p!="android.permission.SYSTEM_ALERT_WINDOW")&&(p!="android.permission.WRITE_SETTINGS") ) {
                        println("Log==>"+p)
                        permissionMessages[p] = "Accessing Location"
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /*------ Request all permissions at once ---*/
    fun requestAllPermissions(onPermissionGrantedListener: OnPermissionGrantedListener) {
        Log.d(tag, "requestAllPermissions: Came in All Permissions")
        // keep only the permissions that are not granted yet and may still be asked for
        permissions= permissionMessages.keys.filter { hasPermission(it) == 0 }
        val allPermissions: Array<String> = permissions.toTypedArray()
            // The listener sits in the companion object, so the hosting activity must pass its
            // onRequestPermissionsResult here. Each new request replaces the previous listener.
            onRequestPermissionsResultListener = object : OnRequestPermissionsResultListener {
                override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                    Log.d(tag,"onRequestPermissionsResult: its called"+","+requestCode+","+permissions.size+","+grantResults.size+","+grantResults.filter { it == PackageManager.PERMISSION_GRANTED }.size)
                    when (requestCode) {
                        PERMISSION_CONSTANT -> {
                            grantResults.forEach {
                                println("Permission Result==>(${it},${it==PackageManager.PERMISSION_GRANTED})")
                            }
                            //check if all permissions are granted
                            if (grantResults.isNotEmpty()) {
                                // Success needs every returned result granted. Any denial or an
                                // empty result re-runs the whole flow, which re-filters and may
                                // end in the settings dialog.
                                if (grantResults.filter { it == PackageManager.PERMISSION_GRANTED }.size == permissions.size)
                                    onPermissionGrantedListener.onPermissionGranted() //Notify caller permission grant success
                                else requestAllPermissions(onPermissionGrantedListener)
                            } else requestAllPermissions(onPermissionGrantedListener)
                        }
                    }
                }
            }

            // When nothing is left to ask, the caller is told at once that permissions are
            // granted.
            if (!locked) {
                //Ask permissions
                if (allPermissions.isNotEmpty()) {
                    Log.d(tag, "requestAllPermissions: AllPermission Length==>"+allPermissions.size )
                    ActivityCompat.requestPermissions(activity, allPermissions, PERMISSION_CONSTANT)
                    /*mark these permissions as asked in our database or shared preference so that we know in the future that we have asked for these permissions*/
                    permissionMessages.keys.forEach { ProjectSharedPreference.getInstance(activity)!!.saveBooleanPreference(it, true) }
                } else onPermissionGrantedListener.onPermissionGranted()
            }
    }

    /** 1
     ** This function can be used to check if the permission is already granted or not.
     @Return 1 if permission granted, -1 if it was asked before and can no longer be asked for, else 0
     @param p is the permission for which you want to ask for
     */
    private fun hasPermission(p: String): Int {
        var result = 0

          val  result1 = ContextCompat.checkSelfPermission(mContext, p)
           if (result1 == PackageManager.PERMISSION_GRANTED)
               {
               result = 1
        } else {
              if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p))
                   {
                result = 0
            } else {
                // The flag is saved whenever a permission is requested. No rationale plus an
                // earlier request means the user chose not to be asked again. No rationale and no
                // earlier request means a first request, which stays 0.
                val required = ProjectSharedPreference.getInstance(activity)!!.fetchBooleanPreference(p, false)

                //            assuming permission is already denied one time and requesting again, so showing dialog
     /*----- means user has checked 'Never ask again' during a previous request */
                if (required) {
                    result = -1
                    if (!getAllPermission)
                     goToSettings(p)  //--- so ask user to go to settings and allow permission
                }
            }
        }
        Log.d(tag, "hasPermission: $p==>$result")
        return result

    }

    /** 2
     * Get a particular permission here
     * @permission is a string value of android Manifest constant. We will use this to ask for any required permission
     * @onPermissionGrantedListener is to notify the callee of success of asking permission
     * */
    fun requestPermission(permission: String, onPermissionGrantedListener: OnPermissionGrantedListener) {
        onRequestPermissionsResultListener = object : OnRequestPermissionsResultListener {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                Log.d(tag, "onRequestPermissionsResult: its called")
                when (requestCode) {
                    PERMISSION_CONSTANT -> {
                        // Only one permission is requested here, so index 0 is its result.
                        if (grantResults != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                            onPermissionGrantedListener.onPermissionGranted()

                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))  //----- this time user has denied, but not checked the 'Never ask again' check box. So ask again
                        {
                            /*----ASK AGAIN ----*/
                            ActivityCompat.requestPermissions(activity, arrayOf(permission), PERMISSION_CONSTANT)
                        } else goToSettings(permission) //--- user has denied permission request and also checked the 'never ask again' check box, so send to settings
                    }
                }
            }
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), PERMISSION_CONSTANT)
        // Saved after the request so a later hasPermission can tell a first request from a
        // permanent denial.
        ProjectSharedPreference.getInstance(activity)!!.saveBooleanPreference(permission, true)
    }


    fun goToSettings(permission: String) {
        locked = true
        val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        myAppSettings.data = Uri.fromParts("package", activity.packageName, null)

        // The permission must be a key kept by the init filter, or the !! lookup throws.
        ProjectDialog.showConfirmDialog(activity,"Permission Required!","This permission is required for "+permissionMessages[permission]!!.toLowerCase()+". Please give permission and restart app.","OK","EXIT",object : IConfirmDialogListener {
                override fun onClicked(isPositive: Boolean) {
                    if (isPositive)
                    { activity.startActivity(myAppSettings)
                      // finishAffinity closes every activity in this task, so the user has to
                      // restart the app after changing the setting.
                      activity.finishAffinity()}
                    else {activity.finishAffinity()}
                }

            })
    }

    companion object {
        /**
         * The activity must forward results with this request code, or both listeners ignore them.
         */
        const val PERMISSION_CONSTANT = 1020
        fun getInstance(activity: Activity): Permissions = Permissions(activity, activity)
        lateinit var onRequestPermissionsResultListener: OnRequestPermissionsResultListener
        lateinit var onActivityResultListener: OnActivityResultListener
    }

}
