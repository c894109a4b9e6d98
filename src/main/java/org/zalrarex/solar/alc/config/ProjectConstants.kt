/*
 * Compile-time keys and texts for the app: service parameter names, status words, preference and
 * intent keys, numeric role codes and user-facing messages, grouped under comment headers. The
 * object holds no state and no logic. Every member is a const String or Int except the two
 * language arrays, which are plain vals because Kotlin allows const only for primitives and
 * String.
 */
package org.zalrarex.solar.alc.config

/**
 * Constants for the Android project.
 */
object ProjectConstants {

    ///// Server and Communication Related Constants
    const val API_KEY_NAME = "Authorization"
    const val REQUEST_HEADEER = ""

    // Service Parameter keys
    const val USERNAME = "username"
    const val PASSWORD = "password"

    /**
     * SUCCESS and FAIL are lowercase while ENQUIRY is uppercase. Casing is part of each value in
     * any equality test.
     */
    const val SUCCESS = "success"
    const val FAIL = "fail"
    const val ENQUIRY = "ENQUIRY"
    const val ADVANCEPAYMENT = "advancepayment"



    ///// Session Related Constants
    const val IS_LOGIN = "ISLOGIN"

    /**
     * Names a properties file rather than a key. The explicit String type changes nothing, since
     * const would infer it.
     */
    const val FILE_NAME : String = "url.properties"
    const val PROFILE = "profile"
    /**
     * CENTERID and CENTER_ID hold the same string. Either name reaches one shared key, so changing
     * the value of only one of them splits the stored data.
     */
    const val CENTERID = "centerId"
    const val USER_UNIQUE_ID = "USER_UNIQUE_ID"
    const val ROLE_ID = "roleId"
    const val CENTER_ID = "centerId"
    const val MY_SHARED_PREFERENCE = "SharedPreference"
    /**
     * USER_ID and USERID likewise hold one string and so address the same key.
     */
    const val USER_ID = "userId"
    const val USERID = "userId"
    const val IMAGE_URL = "imageUrl"
    const val IS_FCM_SEND = "is_fcm_send"
    /**
     * GCM_ID and FCM_ID are separate keys with separate values, so data stored under one is not
     * visible under the other.
     */
    const val GCM_ID = "gcm_id"
    const val FCM_ID = "fcm_id"
    const val USER_FULL_NAME = "userFullName"
    /**
     * Dotted name, unlike the camelCase and upper-case keys around it.
     */
    const val LOG = "solar.alc.info.log"
    const val DEFAULT_EMAIL_ID = "defaultEmailId"
    const val DEFAULT_MOBILE = "defaultMobile"
    const val SYNC_DATE = "SYNC_DATE"
    const val AUTHORIZEDCOURSES = "authorizedCourses"
    const val PLEASE_SELECT_AT_LEAST_ONE_COURSE = "Please select at least one course!"



    ///// User Role Constants
    const val TP: Int = 1
    const val ALC: Int = 4

    const val RLC: Int = 7
    const val LLC: Int = 8


    const val ADMIN: Int = 15
    const val RM = 42
    const val SBU = 59
    const val LEARNER = 34
    const val SATEELITE_ALC: Int = 49

    const val MOBILE = "MOBILE"
    const val EMPLOYEE_CODE = "employeeCode"
    const val NOT_AVAILABLE = "-"
    const val ACTIVITIES = "activities"
    /**
     * This and SUCCESSFUL_MYBUSINESS_SYNC end in a separator ("-" and ": "), so they read as
     * prefixes for an appended value. SUCCESSFUL_SYNC on a later line ends in a space for the same
     * reason.
     */
    const val RESPONSE_FROM_SOLAR = "Response from SOLAR-"
    const val SUCCESSFUL_MYBUSINESS_SYNC = "MyBusiness data synchronized successfully as on : "
    const val WAIT_MESSAGE = "Please wait..."

    const val MY_BUSINESS = "MyBusiness"


    public const val CHECKUPDATE_COMPLETE = "checkUpdateComplete"
    const val BITMAP_ERROR_TITLE = "Image size is incorrect!"
    /**
     * The accepted pixel size is written into the text, so the message must be edited by hand if
     * that size changes.
     */
    const val BITMAP_ERROR_MSG = "Rejected learner's image should be of size 80 x 107 pixels! The image you are trying to upload is of incorrect width and height. Please redo the image capture to overwrite the existing image."
    const val PHOTO_NOT_UPLOADED_STATUS = "Photo is attached but not uploaded. Please click on upload icon."
    const val SUCCESS_UPLOAD_STATUS = "Photo has been uploaded. Please crop the image by logging into solar through web."
    const val LEARNER_NOT_FOUND = "Learner not found!"
    const val PHOTO_COULD_NOT_BE_UPLOADED_PLEASE_TRY_AGAIN = "Photo could not be uploaded! Please try again later!"
    const val NO_CAMERA = "Your phone does not have a camera! You can upload the photos using SOLAR web application or BizClient."
    const val IMAGE_NOT_FOUND = "Image not attached. Please capture the image first by clicking on the camera icon or choose from gallery."
    const val REJECTED_LEARNERS_NOT_FOUND_ON_SYNC = "No rejected learners found with SOLAR!"
    const val REJECTED_LEARNERS_NOT_FOUND = "No rejected learners found! Please use synchronise option to download rejected learners!"
    const val SUCCESSFUL_PHOTO_UPLOAD = "Photo uploaded successfully!"
    const val SUCCESSFUL_SYNC = "Notices synchronized successfully as on "
    const val SORRY_COULD_NOT_SYNC_YOUR_PROFILE_DETAILS_PLEASE_TRY_AFTER_SOME_TIME = "Sorry! Could not sync your profile details! Please try after some time!"
    const val SORRY_COULD_NOT_SYNC_BUSINESS_STATISTICS_PLEASE_TRY_AGAIN_LATER = "Sorry! Could not sync business statistics! Please try again later!"
    const val YOUR_SOLAR_CREDENTIALS_HAVE_CHANGED = "Your Solar credentials have changed!"
    const val IT_SEEMS_YOU_HAVE_CHANGED_YOUR_PASSWORD_ON_SOLAR_PLEASE_LOGIN_TO_THE_APP_AGAIN = "It seems you have changed your password on Solar. Please login to the app again!"

    const val WHICH_ACTIVITY = "WHITCH_ACTIVITY"
    const val TODAYS_ADMISSION = "TODAYS_ADMISSION"

    const val STUDENT_PROFILE = "STUDENT_PROFILE"

    const val RM_STATS = "RM_STATS"

    const val DASHBOARD_TOOLTIPS = "dashboard_tooltips"
    const val SUBMIT_BUTTON_TOOLTIPS = "submit_button_tooltips"
    const val TOOLTIPS = "tooltips"

    const val MY_MIRROR = "MY_MIRROR"
    const val MARKETING_MATERIAL = "MARKETING_MATERIAL"


    /**
     * Parallel one-entry arrays: the same index pairs a language name in its own script with its
     * Latin-script form. Adding a language means adding an entry to both at the same position.
     */
    public val Languages     = arrayOf("मराठी")
    public val Languages_pr     = arrayOf("Marathi")
    public const val DEVICE_CONFIG_ID = "DEVICE_CONFIG_ID"
    public const val LANGUAGE = "language"
    public const val LANGUAGE_SELECTION = "language_selection"

    const val PICNIC_DETAILS = "PicnicDetails"
    const val WIFI = "WIFI"

    public const val USER_ALERT_IDS = "userAlertIdList"
    const val NO_ALERTS = "No alerts to view! Please synchronise to view new alerts!"


    const val LAST_LOGIN_DATE_TIME = "LAST_LOGIN_DATE_TIME"
    const val NO_ACTION_TAKEN = "No action taken"



    /**
     * One last-update key per section, each with a distinct value, so the sections keep separate
     * timestamps.
     */
    const val LAST_UPDATED_TIME_MY_BUSINESS = "LAST_UPDATED_TIME_MY_BUSINESS"
    const val LAST_UPDATED_TIME_RM_STATS = "LAST_UPDATED_TIME_RM_STATS"
    const val LAST_UPDATED_TIME_MARKETING_MATERIAL = "LAST_UPDATED_TIME_MARKETING_MATERIAL"
    const val LAST_UPDATED_TIME_TARGET = "LAST_UPDATED_TIME_TARGET"
    const val LAST_UPDATED_TIME_MIRROR = "LAST_UPDATED_TIME_MIRROR"
    const val LAST_UPDATED_TIME_WHAT_NEXT = "LAST_UPDATED_TIME_WHAT_NEXT"




    const val SELECT_ITEM = "Please select at least one enquiry!"
    public const val NETWORK_CONN_FAIL = "Not connected to any network. Please check network connection."
    public const val INCORRECT_PASSWORD = "Password is incorrect. Please retype password."
    public const val INCORRECT_COMMON = "Please fill all the fields."
    public const val REMOTE_SERVER_DISCONNECTED = "Could not connect to remote server. Please contact your local administrator."
    public const val VERIFY_MESSAGE = "Verifying credentials..."

    /**
     * Ends in ": " so a login id appended to it follows the colon.
     */
    public const val SUCCESSFUL_LOGIN = "Login successful for loginId : "
    public const val FAILED_LOGIN = "Login failed. Inconst valid username or password."
    const val INCORRECT_URL = "Connection to SOLAR has failed! Please check again or contact your local administrator."

    const val LEARNER_UPLOADED_SUCCESSFULLY = "Learner uploaded successfully"


    const val LEARNER_ENQUIRY_SAVED_SUCCESSFULLY = "Learner enquiry saved successfully!"
    const val FAILED_TO_SAVE_LEARNER_ENQUIRY = "Failed to save learner enquiry!"
    const val NO_ENQUIRES_TO_UPLOAD = "No enquires to upload!"
    const val LEARNER_ENQUIRY_NOT_UPLOADED = "Failed to upload enquires! Please try again!"


    public const val OK = "OK"
    public const val FAIL_SYNC = "Notices could not be synchronized! Please try again later!"
    const val FAILED_TO_DELETE_NOTIFICATION = "Oops! There was a problem in removing the notification from tray! Please contact support and describe the problem!"
    /**
     * An Int, unlike the string messages around it.
     */
    public const val LOGIN_FAIL_NOTIFY_ID_IN_SYNC = 1000
    const val SORRY_FILE_PATH_IS_MISSING = "Sorry, file path is missing!"
    public const val FAIL_SYNC_USER = "It seems your credentials have changed! Please login again to use SOLAR!"
    public const val FAIL_SYNC_ACCOUNT = "Account could not be synchronized! (Sync Adapter)"
    const val FAIL_SYNC_CAL = "Your activities could not be synchronized! Please try again later!"

    public const val NO_INTERNET = "This feature requires internet connectivity! Please eneble internet!"



    public const val IS_FINGER_MASTER_SAVE = "fingerMaster"

}
