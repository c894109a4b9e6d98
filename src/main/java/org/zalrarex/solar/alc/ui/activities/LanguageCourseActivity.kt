/*
 * Shows a list of study topics for the chosen language, read from the local database, and
 * refreshes that list from the server. onCreate starts an update-check service, sets the title,
 * wires the RecyclerView to topicList through TopicListAdapter, and applies a default language;
 * that loads the topics and may start the once-a-day sync in fetchTOC. A local broadcast receiver
 * is registered in onResume and unregistered in onPause; when the check finishes it opens the
 * update prompt, whose positive button arrives in customDailgoue. The activity is itself the
 * listener for the exit dialog, while logout uses a separate listener.
 */
package org.zalrarex.solar.alc.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dmax.dialog.SpotsDialog

import java.util.ArrayList
import java.util.Date

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.adapter.TopicListAdapter
import org.zalrarex.solar.alc.application.ProjectApplication
import org.zalrarex.solar.alc.config.ProjectURLConfig
import org.zalrarex.solar.alc.database.ProjectDatabaseHelper
import org.zalrarex.solar.alc.interfaces.IConfirmDialogListener
import org.zalrarex.solar.alc.interfaces.IDailgoueInterface
import org.zalrarex.solar.alc.interfaces.ILanguage
import org.zalrarex.solar.alc.rest.models.AtHomeTopic
import org.zalrarex.solar.alc.services.CheckUpdateService
import org.zalrarex.solar.alc.ui.widgets.ProjectDialog
import org.zalrarex.solar.alc.ui.widgets.ViewDialog
import org.zalrarex.solar.alc.utils.ISnackBar
import org.zalrarex.solar.alc.utils.Logout
import org.zalrarex.solar.alc.utils.MobileInformation
import org.zalrarex.solar.alc.utils.Network
import org.zalrarex.solar.alc.utils.ProjectDateTimePicker
import org.zalrarex.solar.alc.utils.ProjectSharedPreference
import org.zalrarex.solar.alc.utils.SocialShare

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LanguageCourseActivity : AppCompatActivity(), ILanguage, IDailgoueInterface, IConfirmDialogListener {
    private val TAG: String = LanguageCourseActivity::class.java.name
    /**
     * This is the same list instance handed to the adapter, so it is always cleared and refilled
     * in place and then followed by notifyDataSetChanged; assigning a new list here would leave
     * the adapter showing the old one.
     */
    private var topicList: ArrayList<AtHomeTopic>? = null
    private lateinit var topicListAdapter: TopicListAdapter
    var alertDialog: SpotsDialog? = null
    var viewDialog: ViewDialog? = null

    private var mRegistrationBroadcastReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_course)
        checkUpdateAPP()
        initListener()
        // initData creates the broadcast receiver, so it must run here: onResume follows onCreate
        // and registers that receiver with a non-null assertion.
        initData()
    }

    private fun initListener() {
        val actionbar = supportActionBar
        actionbar!!.setBackgroundDrawable(resources.getDrawable(R.drawable.toolbar_background))
        // The username comes from preferences; if none is saved, the greeting ends with an empty
        // name.
        title = "आपले स्वागत, " + ProjectSharedPreference.getInstance(this)!!.fetchStringPreference("username", "")
    }

    private fun initData() {
        alertDialog = SpotsDialog(this, " ", R.style.Custom)
        topicList = ArrayList()
        findViewById<RecyclerView>(R.id.recyclerViewTOC).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewTOC).itemAnimator = DefaultItemAnimator()
        topicListAdapter = TopicListAdapter(topicList!!, this)
        findViewById<RecyclerView>(R.id.recyclerViewTOC).adapter = topicListAdapter

        // Runs on every creation of the activity, so each time the topics are loaded, the language
        // is stored and a sync may start.
        afterLanguageSelect("Marathi")

        // Shows the update prompt once the update check broadcasts its result
        mRegistrationBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                openCustomDialgoue()
            }
        }
    }

    override fun onResume() {
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in the foreground; a broadcast sent while paused is missed.
        registerReceiver()
        super.onResume()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver!!)
        super.onPause()
    }

    private fun registerReceiver() {
        // Only intents with the action checkUpdateComplete reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver!!, IntentFilter("checkUpdateComplete"))
    }

    private fun checkUpdateAPP() {
        try {
            // Without a connection no check starts, so no broadcast and no update prompt follow;
            // any exception is only printed.
            if (Network.checkNetworkConnection(this)) {
                Log.d(TAG, "checkUpdateAPP: Version==" + MobileInformation.getAppVersion(this))
                val intc = Intent(this, CheckUpdateService::class.java)
                intc.putExtra(CheckUpdateService.VERSION_CODE, MobileInformation.getAppVersion(this))
                startService(intc)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openCustomDialgoue() {
        Log.d(TAG, "openCustomDialgoue: ")
        // Passing the activity as the listener sends the positive button to customDailgoue.
        ProjectDialog.showCustomDialog(this, null, resources.getString(R.string.update_msg), resources.getString(R.string.update_btnName), resources.getString(R.string.later_btnName), this)
    }

    override fun customDailgoue() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.zalrarex.solar.itmarathi&hl")))
            // Closes this screen after the store page opens; if startActivity throws, finish is
            // skipped and only the stack trace is printed.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun afterLanguageSelect(language: String) {
        topicList!!.clear()
        // The topics are read using the language already stored in preferences, falling back to
        // Marathi; the language argument is only saved on the lines after this.
        topicList!!.addAll(ProjectDatabaseHelper.getInstance(this).fetchTopic(ProjectSharedPreference.getInstance(this)!!.fetchStringPreference("language", "Marathi")))
        topicListAdapter.notifyDataSetChanged()
        ProjectSharedPreference.getInstance(this)!!.saveStringPreference("language", language)
        ProjectSharedPreference.getInstance(this)!!.saveBooleanPreference("language_selection", true)
        // Runs after the preferences are written, so the sync check sees the newly saved language.
        syncAutomaticallyOnceAppOpened()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.payment_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Each branch only starts an action; every item, handled or not, still goes to super
            // for the return value.
            R.id.action_sync -> fetchTOC()
            R.id.action_logout -> logout()
            R.id.action_share -> SocialShare.shareTextOnWhatsapp(this, getString(R.string.share_message))
        }
        return super.onOptionsItemSelected(item)
    }

    private fun logout() {
        // A separate anonymous listener keeps this answer away from the activity's own onClicked,
        // which would close the screen.
        ProjectDialog.showConfirmDialog(this, "लॉगऑऊट!", "आपण खरंच लॉगऑऊट होऊ इच्छिता का?", "होय", "नाही", object : IConfirmDialogListener {
            override fun onClicked(isPositive: Boolean) {
                if (isPositive) {
                    Logout.doLogout(this@LanguageCourseActivity)
                    val intent = Intent(this@LanguageCourseActivity, LoginActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK empties the task, so pressing back on the
                    // login screen cannot return here.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        })
    }

    override fun onBackPressed() {
        // super is not called, so the activity closes only through onClicked after a positive
        // answer.
        showConfirmDialog()
    }

    private fun showConfirmDialog() {
        ProjectDialog.showConfirmDialog(this, "बाहेर!", "आपण खरंच बाहेर पडू इच्छिता का?", "होय", "नाही", this)
    }

    /**
     * Gets only the exit dialog's answer; a negative answer leaves the activity open.
     */
    override fun onClicked(isPositive: Boolean) {
        if (isPositive) {
            finish()
        }
    }

    private fun fetchTOC() {
        // With no connection nothing happens: no progress dialog and no message.
        if (Network.checkNetworkConnection(this)) {
            alertDialog!!.show()
            try {
                ProjectApplication.retrofitClient!!.getInterfaceObj()!!.getSelfStudyTopicDetails(ProjectURLConfig.APP_ID.toString()).enqueue(object : Callback<ArrayList<AtHomeTopic>> {

                    override fun onResponse(call: Call<ArrayList<AtHomeTopic>>, response: Response<ArrayList<AtHomeTopic>>) {
                        alertDialog!!.hide()
                        // Any other response only hides the dialog and leaves the list unchanged.
                        if (response.isSuccessful && response.code() == 200) {
                            val toc = response.body()
                            // A null body throws here. A non-empty list replaces the whole table
                            // and is then reloaded, filtered by the stored language. An empty list
                            // keeps the existing rows and shows a message.
                            if (toc!!.size > 0) {

                                ProjectDatabaseHelper.getInstance(this@LanguageCourseActivity).truncateTOCTable()
                                ProjectDatabaseHelper.getInstance(this@LanguageCourseActivity).addTopics(response.body())

                                topicList!!.clear()
                                topicList!!.addAll(ProjectDatabaseHelper.getInstance(this@LanguageCourseActivity).fetchTopic(ProjectSharedPreference.getInstance(this@LanguageCourseActivity)!!.fetchStringPreference("language", "Marathi")))
                                topicListAdapter.notifyDataSetChanged()

                            } else {
                                ISnackBar.make(this@LanguageCourseActivity, ISnackBar.MODE_DANGER, "No topics available.", ISnackBar.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<AtHomeTopic>>, t: Throwable) {
                        alertDialog!!.hide()
                        Log.d(TAG, "OnFailure: $t")
                        ISnackBar.make(this@LanguageCourseActivity, ISnackBar.MODE_DANGER, getString(R.string.server_error), ISnackBar.LENGTH_SHORT).show()
                    }
                })
            } catch (exce: Exception) {
                alertDialog!!.hide()
                ISnackBar.make(this, ISnackBar.MODE_DANGER, getString(R.string.server_error), ISnackBar.LENGTH_SHORT).show()
                Log.d(TAG, "sendToServer: $exce")
            }
        }
    }

    private fun syncAutomaticallyOnceAppOpened() {
        // Formatting the current date and parsing it back with the same formatter gives it the
        // same precision as the stored sync date.
        val system_date = ProjectDateTimePicker.dateFormatter_show.parse(ProjectDateTimePicker.dateFormatter_show.format(Date()))
        // The default is used when no sync has been recorded yet.
        val server_date = ProjectDateTimePicker.dateFormatter_show.parse(ProjectSharedPreference.getInstance(this)!!.fetchStringPreference("SYNC_DATE", "2020-04-15"))

        Log.d(TAG, " system_date : $system_date")
        Log.d(TAG, "server_date : $server_date")

        // Example: if the stored date is one day and today is the next, after is true, so a fetch
        // starts and today is saved; a second opening on the same day compares equal dates and
        // skips the sync. The date is saved as soon as the fetch starts, whatever its outcome.
        if (system_date.after(server_date)) {
            fetchTOC()
            Log.d(TAG, "Date for auto sync system_date : $system_date")
            Log.d(TAG, "Date for auto sync server_date : $server_date")
            ProjectSharedPreference.getInstance(baseContext)!!.saveStringPreference("SYNC_DATE", ProjectDateTimePicker.dateFormatter_show.format(Date()))
        }
    }
}
