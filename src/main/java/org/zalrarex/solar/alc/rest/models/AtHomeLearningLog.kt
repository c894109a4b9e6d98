/*
 * Describes one learning session record for Gson; the property topicID travels under the JSON key
 * topicUUID even though it holds an Int.
 */
package org.zalrarex.solar.alc.rest.models

import com.google.gson.annotations.SerializedName

/**
 * Renaming topicID in Kotlin leaves the JSON unchanged, but editing its SerializedName value
 * changes the wire key.
 */
data class AtHomeLearningLog(@SerializedName("topicUUID")
                             var topicID: Int = 0,
                             @SerializedName("learningDatetime")
                             var learningDatetime: String = "",
                             @SerializedName("learningTime")
                             var learningTime: Long = 0,
                             @SerializedName("totalTime")
                             var totalTime: Long = 0,
                             @SerializedName("learnerId")
                             var learnerId: Int = 0,
                             @SerializedName("vsUUID")
                             var vsUUID: String = "",
                             @SerializedName("appId")
                             var appId: Int = 0)
