/*
 * Shows a text that is exactly one ASCII digit as the matching Devanagari digit. Any other text is
 * displayed as empty.
 */
package org.zalrarex.solar.alc.utils

import android.graphics.Rect
import android.text.method.TransformationMethod
import android.view.View

class MyNumberTransformationMethod: TransformationMethod {
    /**
     * Focus changes are ignored, so the transformation depends only on the text.
     */
    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {

    }

    override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
        // A null source throws here. The whole string is compared, so "12" becomes "".
        return  if(source!! == "0") "०"
        else if(source == "1") "१"
        else if(source == "2") "२"
        else if(source == "3") "३"
        else if(source == "4") "४"
        else if(source == "5") "५"
        else if(source == "6") "६"
        else if(source == "7") "७"
        else if(source == "8") "८"
        else if(source == "9") "९"
        else ""
    }


}
