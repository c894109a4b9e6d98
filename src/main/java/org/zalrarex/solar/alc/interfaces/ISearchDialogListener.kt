/*
 * Callback given the search text; SearchDialogPositiveListener passes the edit text's contents.
 */
package org.zalrarex.solar.alc.interfaces

interface ISearchDialogListener {
    fun onSearch(text: String)
}
