package org.zalrarex.solar.alc.rest.models

import com.google.gson.annotations.SerializedName

/**
 * The app version that the server offers.
 */
data class ModelUpdateResponse(@SerializedName("versionCode")
                               var versionCode: Int = 0)
