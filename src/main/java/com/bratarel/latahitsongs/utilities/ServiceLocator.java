package com.bratarel.latahitsongs.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the main service: main_url + MainService/, answers read with Gson.
 * Callbacks run on the main thread, as the screens update their views from them.
 */
public class ServiceLocator {

    private static Retrofit client;

    /**
     * Synchronized so that two threads calling at once cannot each build a client.
     */
    public static synchronized Retrofit getClient(Context context) {

        // Built once: every later call returns this client, whatever context it passes, and the
        // base URL stays as it was first read.
        if (client == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit rejects a base URL that does not end in "/", so main_url followed by
            // mainServicePath must end with one.
            client = new Retrofit.Builder()
                    .baseUrl(context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.mainServicePath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper makes every Retrofit callback run on the
                            // main thread, where views may be touched.
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return client;
    }
}
