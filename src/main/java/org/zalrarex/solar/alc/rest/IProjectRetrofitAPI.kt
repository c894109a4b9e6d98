/*
 * Declares a Retrofit service whose methods each return a Call that does nothing until executed or
 * enqueued. Four methods hit fixed paths relative to the client's base URL and exchange
 * Gson-mapped models. The two streaming methods instead take their full target URL at call time.
 */
package org.zalrarex.solar.alc.rest

import java.util.ArrayList

import okhttp3.ResponseBody

import org.zalrarex.solar.alc.rest.models.AtHomeLearner
import org.zalrarex.solar.alc.rest.models.AtHomeTopic
import org.zalrarex.solar.alc.rest.models.ModelUpdateResponse
import org.zalrarex.solar.alc.rest.models.request.DeviceConfig

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface IProjectRetrofitAPI {

    /**
     * These two headers are attached only to registerDevice; no other method here sets headers
     * statically.
     */
    @Headers("Content-type:application/json", "Accept:application/json")
    @POST("common/registerDevice")
    fun sendDeviceConfig(@Body deviceConfig: DeviceConfig): Call<DeviceConfig>

    @GET("common/getSelfStudyTopicDetailsCommon")
    fun getSelfStudyTopicDetails(@Query("appId") appId: String): Call<ArrayList<AtHomeTopic>>

    @POST("common/saveSelfStudyLearnerCommon")
    fun saveSelfStudyLearner(@Body learner: AtHomeLearner): Call<AtHomeLearner>

    @GET("login/updateapp")
    fun checkUpdate(@Query("appName") appName: String): Call<ModelUpdateResponse>


    @Streaming
    @GET
    fun downloadFileUsingGet(@Url url: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadVideo(@Url url: String): Call<ResponseBody>

}
