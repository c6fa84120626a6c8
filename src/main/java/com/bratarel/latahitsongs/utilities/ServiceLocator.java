package com.bratarel.latahitsongs.utilities;

import android.content.Context;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.config.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the main service: main_url + MainService/, answers read with Gson.
 */
public class ServiceLocator {

    private static Retrofit client;

    public static synchronized Retrofit getClient(Context context) {

        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl(context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.mainServicePath)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }
}
