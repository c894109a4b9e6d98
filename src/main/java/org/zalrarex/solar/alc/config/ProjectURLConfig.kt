/*
 * Fixed app identity values, expiry settings and server endpoints, held as constants. Some
 * endpoints are composed at compile time from two private prefixes.
 */
package org.zalrarex.solar.alc.config

object ProjectURLConfig {

    const val APP_NAME = "IT Marathi"
    const val DB_VERSION = 1

    const val COUNTRY_ID = 97
    const val APP_ID = 12
    const val OS_TYPE = "ANDROID"

    /**
     * A day/month/year string, not a parsed date. Any comparison needs that format.
     */
    const val AUTO_EXPIRE_DATE = "31/12/2021"
    const val AUTO_LOGOUT_DAYS = 7


    const val DASHBOARD_WEB_URL = "https://dashboard.example/#/dashboard/"
    const val DASHBOARD_BASE_URL = "https://dashboard.example/server/solar-rest/auth"
    const val KAPOT_URL = "https://portal.example/kapot/file/"
    const val CDN_URL = "https://portal.example/SolarAlc_v1/cdnServer/upload/org/g10/PicnicImages"


    const val BASE_URL = "https://portal.example/SolarAlc_v1/"




    /**
     * Ends in the targetPage query parameter. The path appended in PAYMENT_URL, RECHARGE_URL and
     * the re-exam URLs becomes that parameter's value, unencoded.
     */
    private const val SOLAR_EF_LANDING_URL = "https://portal.example/EF/login/jwtHandler.jsp?targetPage="
    const val CS_URL = "https://query.example/YOUR_APP_KEY/o/mql"
    const val PAYMENT_URL = SOLAR_EF_LANDING_URL + "/EF/finance/payment/paymentUtilization.jsp"
    const val RECHARGE_URL = SOLAR_EF_LANDING_URL + "/EF/payment/prepaidPaymentStart.jsp"

    /**
     * Ends in "#/", so the paths appended to it land in the URL fragment rather than the request
     * path.
     */
    private const val CS_BASE_URL = "https://helpdesk.example/#/"
    const val SEEK_GIVE_HELF_URL = CS_BASE_URL + "SeekGiveHelp/HelpHome/"
    const val STATE_URL = "https://portal.example/SolarAlc_v1/common/"

    const val AUTH_URL = "https://portal.example/EF/nxg/wsm/jwtToken/CS"

    const val CERTIFICATE_URL = "https://portal.example:8000/DownloadCertificateWebAPI/api/values"

    const val REPORTS_URL = CS_BASE_URL + "Report/Report/"

    const val RE_EXAM_LEARNER_URL = SOLAR_EF_LANDING_URL + "/EF/Reexam/InReExamAppSchedule.jsp"
    const val RE_REGISTRATION_LEARNER_URL =  SOLAR_EF_LANDING_URL + "/EF/learner/viewLearnerProfile.jsp"


    const val AUTH_URL_EF = "https://portal.example/EF/nxg/wsm/jwtToken/EF"

}
