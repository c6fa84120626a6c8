/*
 * Receives a refreshed Firebase instance token, builds a Retrofit client for the notification
 * service and registers the token with it. onTokenRefresh creates the ApiService before calling
 * registerToken, which stores the token and device country locally and then sends them
 * asynchronously, with the package name and two credential strings from resources.
 */
package com.bratarel.latahitsongs.notificationfcm;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.utilities.AppUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
/**
 * Built in onTokenRefresh; registerToken relies on it being set first.
 */
ApiService notiApi;
	@Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
		// Base URL is the main_url string resource with "NotiService/" appended; Gson converts the
		// String response.
		notiApi = new Retrofit.Builder().baseUrl(getApplicationContext().getResources().getString(R.string.main_url)+"NotiService/").addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(ApiService.class);

        registerToken(refreshedToken);
    }
    private void registerToken(String token) {
	// Region code of the device locale, for example "US".
	String countryName = getResources().getConfiguration().locale.getCountry();
	String pkName= getPackageName();
	Call<String> call = notiApi.registerUserCc(getApplicationContext().getResources().getString(R.string.app_uname),
			getApplicationContext().getResources().getString(R.string.app_pass),
			getPackageName(),token,countryName);

		// Token and country are saved before the request runs, so they are kept whatever the
		// server answers.
		AppUtils.saveString(this, pkName , AppConstants.registrationIdKey, token) ;
		AppUtils.saveString(this, pkName , AppConstants.countryCodeKey, countryName) ;

        call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> request, Response<String> response) {
				Log.d("MyFirebaseIIDService", response.body());
			}

			@Override
			public void onFailure(Call<String> request, Throwable throwable) {

			}
		
		});
    }
}
