package org.zalrarex.solar.alc.fcm.config

object Config {
    // broadcast receiver intent filters
    const val REGISTRATION_COMPLETE = "registrationComplete"
    const val PUSH_NOTIFICATION = "pushNotification"

    // topic of app wide notifications
    const val TOPIC_GLOBAL = "global"
}
