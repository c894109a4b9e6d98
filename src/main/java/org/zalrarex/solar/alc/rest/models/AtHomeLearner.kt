/*
 * Holds a self-study learner that is both sent to and returned by saveSelfStudyLearner, with Gson
 * mapping each property to the JSON key of the same name.
 */
package org.zalrarex.solar.alc.rest.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a no-argument constructor exists; ids left at 0 and strings
 * left empty are serialized as 0 and "" rather than omitted.
 */
data class AtHomeLearner(@SerializedName("name")
                         var name: String = "",
                         @SerializedName("mobileNo")
                         var mobileNo: String = "",
                         @SerializedName("fcmKey")
                         var fcmKey: String = "",
                         @SerializedName("atHomeLearnerId")
                         var atHomeLearnerId: Int = 0,
                         @SerializedName("appId")
                         var appId: Int = 0,
                         @SerializedName("learnerCode")
                         var learnerCode: String = "",
                         @SerializedName("partnerCode")
                         var partnerCode: String = "",
                         @SerializedName("solarLearnerId")
                         var solarLearnerId: Int = 0,
                         @SerializedName("reactivationStatus")
                         var reactivationStatus: Int = 0)
