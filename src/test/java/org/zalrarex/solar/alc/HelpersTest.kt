/*
 * Checks the shared helpers that screens depend on, using a set-up LoginActivity as the host
 * activity. Confirm and language dialogs are driven through the AppCompat alert that ProjectDialog
 * shows, and each test asserts what reaches the listener. With Wi-Fi cut,
 * Network.checkNetworkConnection returns false and shows its own alert. The drawable test scans
 * the pixels of the produced bitmap to check that the text is centred horizontally.
 */
package org.zalrarex.solar.alc

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import org.zalrarex.solar.alc.host.Host
import org.zalrarex.solar.alc.interfaces.IConfirmDialogListener
import org.zalrarex.solar.alc.interfaces.ILanguage
import org.zalrarex.solar.alc.ui.activities.LoginActivity
import org.zalrarex.solar.alc.ui.widgets.ProjectDialog
import org.zalrarex.solar.alc.utils.DrawableUtil
import org.zalrarex.solar.alc.utils.Network

/** Job 11: the dialogs and the network check that the screens rest on, and the drawable helper. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        Host.prepare()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @Test
    fun confirmDialogHandsEachButtonToTheListener() {
        val answers = mutableListOf<Boolean>()
        val listener = object : IConfirmDialogListener {
            override fun onClicked(isPositive: Boolean) {
                answers.add(isPositive)
            }
        }
        // Each call shows a fresh dialog. The answers list records clicks in order, so true then
        // false means positive, then negative.
        ProjectDialog.showConfirmDialog(activity, "t", "m", "होय", "नाही", listener)
        latestAlert()!!.click(DialogInterface.BUTTON_POSITIVE)
        ProjectDialog.showConfirmDialog(activity, "t", "m", "होय", "नाही", listener)
        latestAlert()!!.click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun languageDialogHandsTheEnglishNameOfTheChosenLanguage() {
        var chosen: String? = null
        ProjectDialog.showLanguageDialog(activity, object : ILanguage {
            override fun afterLanguageSelect(language: String) {
                chosen = language
            }
        })
        val dialog = latestAlert()!!
        // The list shows one label while the listener gets the English name. Picking item 0 yields
        // "Marathi".
        assertEquals("मराठी", dialog.listView.adapter.getItem(0))
        shadowOf(dialog.listView).performItemClick(0)
        Host.pass(50)
        assertEquals("Marathi", chosen)
        // Choosing an item also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withNoNetworkTheNoInternetDialogShows() {
        noNetwork()
        // The check returns false and, as a side effect, shows the no-internet alert read below.
        assertFalse(Network.checkNetworkConnection(activity))
        val dialog = latestAlert()!!
        assertEquals(activity.getString(R.string.sorry_no_internet_connectivity), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textWrittenOnADrawableIsCentred() {
        val bitmap = DrawableUtil.writeTextOnDrawableInternal(activity, R.drawable.name, "IT", 20, 0, 0).bitmap
        // A column counts as written when any pixel in it differs from the top-left pixel, which
        // is taken as the background.
        val written = (0 until bitmap.width).filter { x ->
            (0 until bitmap.height).any { y -> bitmap.getPixel(x, y) != bitmap.getPixel(0, 0) }
        }
        // The midpoint of the written columns must lie within 2 px of the centre. For example,
        // width 100 with columns 40 to 59 gives (40 + 59 + 1) / 2 = 50 = 100 / 2.
        assertEquals(bitmap.width / 2f, (written.first() + written.last() + 1) / 2f, 2f)
    }
}
