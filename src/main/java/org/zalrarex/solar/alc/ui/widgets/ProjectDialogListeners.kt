/*
 * Each listener dismisses its dialog first and then reports the click to the interface it was
 * built with: a language choice, a yes or no, a custom action, or the search text. The four
 * objects at the end hold no state and only dismiss, so a single instance of each serves every
 * dialog.
 */
package org.zalrarex.solar.alc.ui.widgets

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.widget.AppCompatEditText

import org.zalrarex.solar.alc.config.ProjectConstants
import org.zalrarex.solar.alc.interfaces.IConfirmDialogListener
import org.zalrarex.solar.alc.interfaces.IDailgoueInterface
import org.zalrarex.solar.alc.interfaces.ILanguage
import org.zalrarex.solar.alc.interfaces.ISearchDialogListener

/**
 * Button and item listeners of the dialogs built by ProjectDialog.
 */
class LanguageDialogListener(private val context: Context, private val iLanguage: ILanguage) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog shows Languages; the listener is handed the matching Languages_pr name.
        dialog.dismiss()
        // which is the clicked item's index, used directly as an index into Languages_pr; item 1
        // gives Languages_pr[1], so the shown list and Languages_pr must keep the same order and
        // length.
        iLanguage.afterLanguageSelect(ProjectConstants.Languages_pr[which])
    }
}

class ConfirmDialogPositiveListener(private val iConfirmDialogListener: IConfirmDialogListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is ignored: this class always reports true, and the negative one false, whatever
        // button index the dialog passes.
        dialog.dismiss()
        iConfirmDialogListener.onClicked(true)
    }
}

class ConfirmDialogNegativeListener(private val iConfirmDialogListener: IConfirmDialogListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        iConfirmDialogListener.onClicked(false)
    }
}

class CustomDialogListener(private val iDailgoueInterface: IDailgoueInterface) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        iDailgoueInterface.customDailgoue()
    }
}

class SearchDialogPositiveListener(private val editText: AppCompatEditText, private val iSearchDialogListener: ISearchDialogListener, private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The text is read after dismiss from the edit text held here; an empty field reports an
        // empty string.
        iSearchDialogListener.onSearch(editText.text.toString())
    }
}

/**
 * Buttons that only close their dialog.
 */
object ConfirmationPositiveListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

object ConfirmationNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

object PopUpOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}

object SearchDialogNegativeListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
