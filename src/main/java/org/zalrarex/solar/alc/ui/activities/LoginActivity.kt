/*
 * Runs a login screen that takes a user id and a number typed into the password field, rewriting
 * that field's digits into Devanagari as the user types. Tapping the register layout validates the
 * number and registers the learner with the server through Retrofit. A successful registration
 * stores the server-assigned id and the learner in the local database, then fetches the topics.
 * Once topics return, with or without entries, the login flags, time and credentials go to shared
 * preferences and the course activity replaces this one. Both network calls share one progress
 * dialog, shown after enqueueing and hidden in every callback and catch path.
 */
package org.zalrarex.solar.alc.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import dmax.dialog.SpotsDialog

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_login.*

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.application.ProjectApplication
import org.zalrarex.solar.alc.config.ProjectURLConfig
import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.rest.models.AtHomeLearner
import org.zalrarex.solar.alc.rest.models.AtHomeTopic
import org.zalrarex.solar.alc.ui.widgets.ViewDialog
import org.zalrarex.solar.alc.utils.ISnackBar
import org.zalrarex.solar.alc.utils.Network
import org.zalrarex.solar.alc.utils.ProjectSharedPreference

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener; initListener wires it only to the register layout.
 */
class LoginActivity : AppCompatActivity(), View.OnClickListener {

    private val handler = Handler()
    var viewDialog: ViewDialog? = null
    /**
     * Progress dialog shared by sendLearnerToServer and fetchTOC; it is created in initData, so it
     * must exist before either call runs.
     */
    var alertDialog: SpotsDialog? = null
    /**
     * Kept in a field so onTextChanged can detach and reattach this same instance.
     */
    private lateinit var textWatcher: TextWatcher
    private val TAG: String = LoginActivity::class.java.name
    private var SPLASH_SCREEN_TIMEOUT: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Both init calls must follow setContentView, because they look up views, including
        // etPassword through the synthetic references, that only exist once the layout is
        // inflated.
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.linRegister).setOnClickListener(this)
    }

    private fun initData() {
        alertDialog = SpotsDialog(
            this,
            " ",
            R.style.Custom
        )
        viewDialog = ViewDialog(this)

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Detaching first stops the setText below from firing this watcher again and
                // recursing.
                etPassword.removeTextChangedListener(textWatcher)
                // Example: typing 98 leaves 98 in the field, which is rewritten to ९८. Digits
                // already converted are left unchanged by later passes.
                etPassword.setText(textChange(etPassword.text.toString()))
                // Moves the cursor to the end of the rewritten text so typing continues after the
                // last character.
                etPassword.setSelection(etPassword.text.toString().length)
                etPassword.addTextChangedListener(textWatcher)
            }
        }
        etPassword.addTextChangedListener(textWatcher)
    }

    // Converts ASCII digits to Devanagari digits.
    private fun textChange(editable: String): String {
        // No target digit appears in any replacement, so the order of the ten calls does not
        // matter; characters that are not ASCII digits pass through untouched.
        var source = editable
        source = source.replace("0", "०")
        source = source.replace("1", "१")
        source = source.replace("2", "२")
        source = source.replace("3", "३")
        source = source.replace("4", "४")
        source = source.replace("5", "५")
        source = source.replace("6", "६")
        source = source.replace("7", "७")
        source = source.replace("8", "८")
        source = source.replace("9", "९")
        return source
    }

    override fun onClick(view: View?) {
        // Compares by identity against a fresh lookup of the register layout; clicks from any
        // other view are ignored.
        if (view == findViewById<LinearLayout>(R.id.linRegister)) {
            if (validateCredentials()) sendLearnerToServer()
        }
    }

    /**
     * Returns false, with a danger snackbar, only when the trimmed password text is non-empty and
     * shorter than 10 characters; an empty field passes. Example: ५५५ has length 3 and fails,
     * while ten Devanagari digits have length 10 and pass, since each digit is one char.
     */
    private fun validateCredentials(): Boolean {
        var isValidate = true
        if (etPassword.text.toString().trim().isNotEmpty()) {
            isValidate = if (etPassword.text.toString().trim().length < 10) {
                val msg = getString(R.string.txt_enter_valid_password)
                ISnackBar.make(this, ISnackBar.MODE_DANGER, msg, ISnackBar.LENGTH_SHORT).show()
                false
            } else {
                true
            }
        }
        return isValidate
    }

    private fun saveUserDataToSharedPreference() {
        // Writes ISLOGIN, the current time in epoch milliseconds, the username and the raw
        // password text. A fixed Devanagari fallback name is stored when the user id field is
        // empty.
        ProjectSharedPreference.getInstance(this)!!
            .saveBooleanPreference("ISLOGIN", true)
        ProjectSharedPreference.getInstance(this)!!.saveLongPrefernce(
            "LAST_LOGIN_DATE_TIME",
            Calendar.getInstance().timeInMillis
        )
        val userName = if (etUserId.text.toString().isEmpty()) {
            "वापरकर्ता"
        } else {
            etUserId.text.toString()
        }
        ProjectSharedPreference.getInstance(this)!!
            .saveStringPreference("username", userName)
        ProjectSharedPreference.getInstance(this)!!
            .saveStringPreference("password", etPassword.text.toString())
    }

    private fun goToNextActivity() {
        // Preferences are saved before the next screen starts, and finish removes this activity so
        // back navigation does not return to login.
        saveUserDataToSharedPreference()
        startActivity(Intent(this, LanguageCourseActivity::class.java))
        finish()
    }

    private fun sendLearnerToServer() {
        // Without a connection the method returns without any message.
        if (Network.checkNetworkConnection(this)) {
            try {
                val learner = AtHomeLearner()
                // The password field text is sent as the mobile number.
                learner.mobileNo = if (etPassword.text.toString().isEmpty()) {
                    " "
                } else {
                    etPassword.text.toString()
                }

                // Reads the stored fcm_id preference, with an empty default when none is saved.
                val fcmId = ProjectSharedPreference.getInstance(this)!!
                    .fetchStringPreference("fcm_id", "")!!
                learner.fcmKey = fcmId

                learner.name = if (etUserId.text.toString().isEmpty()) {
                    " "
                } else {
                    etUserId.text.toString()
                }
                learner.appId = ProjectURLConfig.APP_ID

                ProjectApplication.retrofitClient!!.interfaceObj!!.saveSelfStudyLearner(
                    learner
                ).enqueue(object : Callback<AtHomeLearner> {
                    public override fun onResponse(
                        call: Call<AtHomeLearner>,
                        response: Response<AtHomeLearner>
                    ) {
                        alertDialog!!.hide()
                        // Any other status only hides the dialog, so the user stays on this screen
                        // without a message.
                        if (response.isSuccessful && response.code() == 200) {
                            // Copies the server-assigned id onto the local learner before it is
                            // written to the database, and also saves it as USER_UNIQUE_ID.
                            learner.atHomeLearnerId = response.body()!!.atHomeLearnerId
                            ProjectSharedPreference.getInstance(this@LoginActivity)!!
                                .saveIntegerPrefernce(
                                    "USER_UNIQUE_ID",
                                    response.body()!!.atHomeLearnerId
                                )
                            ProjectDatabaseHelper.getInstance(this@LoginActivity)
                                .addLearner(learner)
                            ProjectSharedPreference.getInstance(this@LoginActivity)!!
                                .saveBooleanPreference("is_fcm_send", true)
                            // The topic fetch is chained here, so navigation happens only after a
                            // successful registration.
                            fetchTOC()
                        }
                    }

                    override fun onFailure(call: Call<AtHomeLearner>, t: Throwable) {
                        alertDialog!!.hide()
                        Log.d(TAG, "OnFailure: $t")
                        val msg = getString(R.string.server_error)
                        ISnackBar.make(
                            this@LoginActivity,
                            ISnackBar.MODE_DANGER,
                            msg,
                            ISnackBar.LENGTH_SHORT
                        ).show()
                    }
                })
                // Shown after enqueue; Retrofit on Android delivers callbacks on the main thread,
                // so they run after this line and their hide closes the dialog.
                alertDialog!!.show()
            } catch (e: Exception) {
                // Catches exceptions thrown synchronously while building or enqueueing the call,
                // for example a null client or interface reaching a !! operator.
                alertDialog!!.hide()
                val msg = getString(R.string.server_error)
                ISnackBar.make(this, ISnackBar.MODE_DANGER, msg, ISnackBar.LENGTH_SHORT).show()
                Log.d(TAG, "sendToServer: $e")
            }
        }
    }

    private fun fetchTOC() {
        if (Network.checkNetworkConnection(this)) {
            try {
                // The app id is passed in its string form.
                ProjectApplication.retrofitClient!!.interfaceObj!!.getSelfStudyTopicDetails(
                    ProjectURLConfig.APP_ID.toString()
                )
                    .enqueue(object :
                        Callback<ArrayList<AtHomeTopic>> {
                        public override fun onResponse(
                            call: Call<ArrayList<AtHomeTopic>>,
                            response: Response<ArrayList<AtHomeTopic>>
                        ) {
                            alertDialog!!.hide()
                            if (response.isSuccessful && response.code() == 200) {
                                // Both branches navigate; an empty list only adds a snackbar
                                // before moving on.
                                if (response.body()!!.size > 0) {
                                    // Topics are written to the local database before navigation,
                                    // so the next screen can read them.
                                    ProjectDatabaseHelper.getInstance(this@LoginActivity)
                                        .addTopics(response.body())
                                    goToNextActivity()
                                } else {
                                    ISnackBar.make(
                                        this@LoginActivity,
                                        ISnackBar.MODE_DANGER,
                                        "No topics available.",
                                        ISnackBar.LENGTH_SHORT
                                    ).show()
                                    goToNextActivity()
                                }
                            }
                        }

                        // On failure the learner stays registered and saved locally, but no
                        // navigation happens; tapping register again repeats the registration
                        // call.
                        override fun onFailure(call: Call<ArrayList<AtHomeTopic>>, t: Throwable) {
                            alertDialog!!.hide()
                            Log.d(TAG, "OnFailure: $t")
                            val msg = getString(R.string.server_error)
                            ISnackBar.make(
                                this@LoginActivity,
                                ISnackBar.MODE_DANGER,
                                msg,
                                ISnackBar.LENGTH_SHORT
                            ).show()
                        }
                    })
                alertDialog!!.show()
            } catch (e: Exception) {
                alertDialog!!.hide()
                val msg = getString(R.string.server_error)
                ISnackBar.make(this, ISnackBar.MODE_DANGER, msg, ISnackBar.LENGTH_SHORT).show()
                Log.d(TAG, "sendToServer: $e")
            }
        }
    }

}
