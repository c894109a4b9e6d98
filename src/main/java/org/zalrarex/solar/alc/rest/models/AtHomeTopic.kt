package org.zalrarex.solar.alc.rest.models

import com.google.gson.annotations.SerializedName

/**
 * One sub-topic row of the server's topic list. fromLocal is not part of the JSON: the sub-topic
 * list sets it when the video is played from external storage.
 */
data class AtHomeTopic(@SerializedName("topicId")
                       var topicId: Int = 0,
                       @SerializedName("vsTopic")
                       var vsTopic: String = "",
                       @SerializedName("vsSubTopic")
                       var vsSubTopic: String = "",
                       @SerializedName("vsCourseName")
                       var vsCourseName: String = "",
                       @SerializedName("urlPath")
                       var urlPath: String = "",
                       @SerializedName("vsMedium")
                       var vsMedium: String = "",
                       @SerializedName("enablingDate")
                       var enablingDate: String = "",
                       @SerializedName("vsIconPath")
                       var vsIconPath: String = "",
                       @SerializedName("vsCDNUrlPath")
                       var vsCDNUrlPath: String = "",
                       @SerializedName("vsUUID")
                       var vsUUID: String = "") {
    @Transient
    var fromLocal: Boolean = false
}
