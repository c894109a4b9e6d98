package org.zalrarex.solar.alc.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.zalrarex.solar.alc.config.ProjectConstants;
import org.zalrarex.solar.alc.config.ProjectURLConfig;
import org.zalrarex.solar.alc.rest.IProjectRetrofitAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the SOLAR server. The base URL is ProjectURLConfig.BASE_URL unless the
 * settings file ProjectConstants.FILE_NAME in the app's files directory gives BASE_URL; it is read
 * when the client is first used.
 */
public class RetrofitClient {

    private final Context context;
    private IProjectRetrofitAPI interfaceObj;

    public RetrofitClient(Context context) {
        this.context = context;
    }

    public synchronized IProjectRetrofitAPI getInterfaceObj() {
        if (interfaceObj == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            interfaceObj = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks run on the main thread, where they touch the views
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(IProjectRetrofitAPI.class);
        }
        return interfaceObj;
    }

    private String getBaseUrl() {
        File settings = new File(context.getFilesDir(), ProjectConstants.FILE_NAME);
        Properties properties = new Properties();
        if (settings.exists()) {
            try (InputStream in = new FileInputStream(settings)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties.getProperty("BASE_URL", ProjectURLConfig.BASE_URL);
    }
}
