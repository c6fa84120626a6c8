package com.bratarel.latahitsongs.notificationfcm;

import android.util.Log;

import b.b_2;
import b.d;
import b.l;
import b.m;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.api.ApiService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.utilities.AppUtils;

/**
 * Receives FCM token refreshes and reports each new token, with the device country, to the
 * notification endpoint under main_url plus "NotiService/".
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
ApiService notiApi;
	@Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
		// The API client is rebuilt on every refresh, so registerToken depends on this line
		// running first; calling it on its own would find notiApi null.
		notiApi = new m.a_2().a(getApplicationContext().getResources().getString(R.string.main_url)+"NotiService/").a(b.a.a.a_2.a()).a().a(ApiService.class);

        registerToken(refreshedToken);
    }
    private void registerToken(String token) {
	String countryName = getResources().getConfiguration().locale.getCountry();
	String pkName= getPackageName();
	b_2<String> call = notiApi.registerUserCc(getApplicationContext().getResources().getString(R.string.app_uname),
			getApplicationContext().getResources().getString(R.string.app_pass),
			getPackageName(),token,countryName);

		// The token and country are saved before the request is sent, so they are stored even when
		// registration fails.
		AppUtils.savePreference(this, pkName , AppConstants.registrationIdKey, token) ;
		AppUtils.savePreference(this, pkName , AppConstants.countryCodeKey, countryName) ;

        call.a(new d<String>() {
			@Override
			public void a(b_2<String> request, l<String> response) {
				Log.d("MyFirebaseIIDService", response.a());
			}

			// Failures are ignored and nothing retries, so the server misses this token until the
			// next refresh.
			@Override
			public void a(b_2<String> request, Throwable throwable) {

			}
		
		});
    }
}
