/*
 * Callback given the chosen language; LanguageDialogListener passes a Languages_pr entry.
 */
package org.zalrarex.solar.alc.interfaces

interface ILanguage {
    fun afterLanguageSelect(language: String)
}
