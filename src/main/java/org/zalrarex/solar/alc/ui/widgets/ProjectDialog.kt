/*
 * Builds and immediately shows modal alert dialogs on demand. Each function configures a builder,
 * attaches listener objects that carry the caller's callback, and then shows the dialog. Most of
 * them turn off cancelling so the user has to press a button. confirmationDialog and popUpDialog
 * use the framework android.app.AlertDialog, and the rest use the androidx one. searchDialog
 * inflates a layout and hands its EditText to the positive listener, so the text is read when the
 * button is tapped.
 */
package org.zalrarex.solar.alc.ui.widgets

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

import org.zalrarex.solar.alc.R
import org.zalrarex.solar.alc.config.ProjectConstants
import org.zalrarex.solar.alc.interfaces.IConfirmDialogListener
import org.zalrarex.solar.alc.interfaces.IDailgoueInterface
import org.zalrarex.solar.alc.interfaces.ILanguage
import org.zalrarex.solar.alc.interfaces.ISearchDialogListener

/**
 * For Showing AlertDialog
 */
object ProjectDialog {

    /**
     *  This method used for select language dialog show
     * @param context
     * @param iLanguage
     */
    fun showLanguageDialog(context: Context, iLanguage: ILanguage) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.select_language)

        // Each entry of ProjectConstants.Languages becomes a tappable row. LanguageDialogListener
        // holds the context and iLanguage and handles the row that was picked.
        builder.setItems(ProjectConstants.Languages, LanguageDialogListener(context, iLanguage))

        val dialog = builder.create()
        // Back presses and outside touches cannot dismiss the dialog, so the user has to pick a
        // language.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The list view is only reachable after create(), so the styling has to happen between
        // create() and show().
        val listView = dialog.listView
        // The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt() keeps
        // the same 32 bits as an ARGB colour.
        listView.setDivider(ColorDrawable(0x99BDBDBD.toInt())) // set color
        listView.setPadding(0, 0, 0, 0)
        listView.setDividerHeight(1) // set height
        dialog.show()
    }

    /**
     *  This method used for simple Confirmation dialog
     * @param activity
     * @param title
     * @param msg
     */
    fun confirmationDialog(activity: Activity, title: String, msg: String) {
        // Unlike the androidx builders used elsewhere here, this uses the framework builder, with
        // the same style resource.
        val builder = android.app.AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
        builder.setIcon(R.drawable.it_marathi_logo)
        builder.setTitle(title)
        builder.setMessage(msg)
        // Both listeners are shared objects built without any caller callback, so the caller gets
        // no result from this dialog.
        builder.setPositiveButton(R.string.yes, ConfirmationPositiveListener)
        builder.setNegativeButton(R.string.no, ConfirmationNegativeListener)
        builder.create().show()
    }

    /**
     * this method is used same as confirmation dialog just extra title and
     * message change for showing proper msg dialog
     */
    fun popUpDialog(activity: Activity, title: String, msg: String) {
        val builder = android.app.AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
        builder.setTitle(title)
        builder.setMessage(msg)
        builder.setPositiveButton(R.string.ok, PopUpOkListener)
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Custom dialog with a single positive button
     * iDailgoueInterface is for callBack
     */
    fun showCustomDialog(context: Context, title: String?, msg: String?, btnPositiveName: String?, btnNegativeName: String?, iDailgoueInterface: IDailgoueInterface) {
        val builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
        builder.setMessage(msg ?: "No Meesage")
        builder.setTitle(title)
        // When no label is given, the button falls back to the localized ok string.
        val positiveName = if (btnPositiveName == null) context.getString(R.string.ok) else btnPositiveName
        val negetiveName = if (btnNegativeName == null) context.getString(R.string.ok) else btnNegativeName

        // Only the positive button is attached. CustomDialogListener wraps iDailgoueInterface to
        // report the tap.
        builder.setPositiveButton(positiveName, CustomDialogListener(iDailgoueInterface))
        val dialog = builder.create()
        dialog.setCancelable(false)

        dialog.show()
    }

    /**
     * show Confirm Dialog
     */
    fun showConfirmDialog(context: Context, title: String, message: String, btPositive: String, btNegative: String, iConfirmDialogListener: IConfirmDialogListener) {
        val builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
        builder.setMessage(message)
        builder.setTitle(title)
        // Both listeners wrap the same iConfirmDialogListener, so the caller tells the two buttons
        // apart through the interface.
        builder.setNegativeButton(btNegative, ConfirmDialogNegativeListener(iConfirmDialogListener))
        builder.setPositiveButton(btPositive, ConfirmDialogPositiveListener(iConfirmDialogListener))
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Dialog with EditText for search and any Text input
     */
    fun searchDialog(context: Context, btPositive: String, btNegative: String, iSearchDialogListener: ISearchDialogListener) {
        val builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)

        val li = LayoutInflater.from(context)
        // The layout is inflated with a null parent, because setView gives it its container later.
        val editTextView =
            li.inflate(R.layout.dialog_center_search, null) // custome dialog
        val editText = editTextView.findViewById<AppCompatEditText>(R.id.edtCenter)
        // The listener keeps a reference to editText and reads its content only when the button is
        // tapped.
        builder.setPositiveButton(btPositive, SearchDialogPositiveListener(editText, iSearchDialogListener, context))
        builder.setNegativeButton(btNegative, SearchDialogNegativeListener)
        builder.setCancelable(false)
        builder.setView(editTextView)
        // builder.show() creates and shows the dialog in one step, and it uses the
        // setCancelable(false) set on the builder.
        builder.show()
    }

}
