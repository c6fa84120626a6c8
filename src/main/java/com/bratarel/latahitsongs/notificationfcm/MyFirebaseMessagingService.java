/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies the
 * payload's values into instance fields and posts an ImageLoadTask to the main thread. The task
 * loads the logo and main image in the background into the bitmap fields, then on the main thread
 * shows a big-picture notification when a main image URL was sent, or a plain one otherwise. Both
 * builders pick the tap target in the same order: a send link, then a category given by positive
 * CTID and CatID, then the main activity.
 */
package com.bratarel.latahitsongs.notificationfcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.ActivityMain;
import com.bratarel.latahitsongs.allactivities.FromNotificationActivity;
import com.bratarel.latahitsongs.allactivities.GeneralBrowserActivity;
import com.bratarel.latahitsongs.config.CategoryType;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.utilities.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private String logoUrl=null;
	private String mainImageUrl=null;
	private String description =null;
	private String mainTitle =null;
	private String sendLink=null;
	private String catId =null;
	private String ctId =null;
	private String playCode=null;
	private String searchKeyword=null;
	/**
	 * Nothing here changes it, so every notification is posted with id 0 on channel "<package>_0",
	 * and each new one replaces the one before.
	 */
	private int notificationId=0;
	/**
	 * Filled by ImageLoadTask in the background and read by showBigPictureNotification: a missing
	 * or empty URL gives the launcher icon, a failed download gives null.
	 */
	Bitmap logoBitmap = null;
	Bitmap mainImageBitmap = null;
	/**
	 * Results travel through the outer bitmap fields rather than the AsyncTask result, which
	 * doInBackground always returns as null.
	 */
	private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {



		@Override
		protected Bitmap doInBackground(String... strings) {
			if (MyFirebaseMessagingService.this.logoUrl != null && !MyFirebaseMessagingService.this.logoUrl.isEmpty()) {
				logoBitmap = MyFirebaseMessagingService.this.downloadBitmap(MyFirebaseMessagingService.this.logoUrl);
			}
			else
				logoBitmap = BitmapFactory.decodeResource(MyFirebaseMessagingService.this.getApplicationContext().getResources(), R.mipmap.ic_launcher);
			if (MyFirebaseMessagingService.this.mainImageUrl != null && !MyFirebaseMessagingService.this.mainImageUrl.isEmpty()) {
				mainImageBitmap = MyFirebaseMessagingService.this.downloadBitmap(MyFirebaseMessagingService.this.mainImageUrl);
			}
			else
				mainImageBitmap = BitmapFactory.decodeResource(MyFirebaseMessagingService.this.getApplicationContext().getResources(), R.mipmap.ic_launcher);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			super.onPostExecute(b);

			// Any exception while building, such as a non-numeric CatID or CTID throwing
			// NumberFormatException, is only printed and no notification appears.
			try {
				// Tested on the URL, not the bitmap, so a main image whose download failed still
				// takes the big-picture path.
				if (MyFirebaseMessagingService.this.mainImageUrl != null && !MyFirebaseMessagingService.this.mainImageUrl.isEmpty()) {
					showBigPictureNotification();
				}
				else
					showNotification();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Returns null on any IOException; once a bitmap is decoded the stream is closed and the
	 * connection disconnected.
	 */
	public Bitmap downloadBitmap(String mainImageUrl) {

		try {
			URL url = new URL(mainImageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image, and that null is
			// returned as is.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
	private void showNotification() {
		//create pending intents
		PendingIntent contentIntent = null;

		// A send link wins over category fields; any link containing "http" opens in the in-app
		// browser, anything else is taken as a package name.
		if ( sendLink!=null && !sendLink.isEmpty())
		{
			Intent intent=null;

			if(sendLink.contains("http"))
			{
				intent = new Intent(this, GeneralBrowserActivity.class);
				intent.putExtra("link",sendLink);
			}

			else {
				String link = "market://details?id=" + sendLink;
				// For a package that is not installed the tap opens its store page; an installed
				// one is launched directly.
				if(!AppUtils.isAppInstalled(sendLink,getApplicationContext()))
				{
					try {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sendLink));
					}
					catch (ActivityNotFoundException e){
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ sendLink));
					}
				}
				else
					intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(sendLink);
			}
			// Request code 0 means each new PendingIntent from this method stands in for the last
			// one; FLAG_UPDATE_CURRENT gives it this message's extras.
			contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else if ( ctId!=null && !ctId.isEmpty() && (Integer.valueOf(ctId) > 0) &&
				catId!=null && !catId.isEmpty() && (Integer.valueOf(catId) > 0) )
		{
					// Reached only when CTID and CatID are both positive integers; the category is
					// handed to FromNotificationActivity.
					Category cat = new Category();
					cat.setId(Integer.valueOf(catId));
					cat.setType(Integer.valueOf(ctId));
					Intent intent = null;

					// Every type opens FromNotificationActivity; only the player type adds extra
					// fields to the category.
					if (CategoryType.TYPE_DETAIL == Integer.valueOf(ctId))
						intent = new Intent(this, FromNotificationActivity.class);
					else if (CategoryType.TYPE_GRID == Integer.valueOf(ctId))
						intent = new Intent(this, FromNotificationActivity.class);
					else if (CategoryType.TYPE_LIST == Integer.valueOf(ctId))
						intent = new Intent(this, FromNotificationActivity.class);
					else if (CategoryType.TYPE_PLAYER == Integer.valueOf(ctId))
					{
						// A play code takes priority over a search keyword; with neither, the
						// category carries no playback data.
						if(playCode!=null && !playCode.isEmpty())
						{
							cat.setPlayCode(playCode);
							cat.setHasPlayCode(true);
							cat.setSearchKeyword(null);
						}
						else if(searchKeyword!=null && !searchKeyword.isEmpty())
						{
							cat.setHasPlayCode(false);
							cat.setSearchKeyword(searchKeyword);
							cat.setPlayCode(null);
						}
						intent = new Intent(this, FromNotificationActivity.class);
					}
					// A CTID that matches no known type still opens the category by its id.
					else
						intent = new Intent(this, FromNotificationActivity.class);

			// The category is serialized with Gson, so the extra is a JSON string rather than a
			// Parcelable.
			Gson gson = new Gson(); String json = gson.toJson(cat);
			intent.putExtra("CatgeroryObject",json);
			intent.putExtra("source",100);
			contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			// Fallback when neither a link nor valid category ids are sent; CLEAR_TOP brings an
			// existing ActivityMain forward by closing activities above it.
			Intent intent = new Intent(this, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		}

		String channelId = getPackageName() + "_" + notificationId;
		String channelName = getPackageName();
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);




		NotificationCompat.Builder m_Builder = new NotificationCompat.Builder(this, channelId);
		m_Builder
				.setSmallIcon(R.mipmap.ic_notification)
				.setContentTitle(mainTitle)
				.setContentText(description)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setChannelId(channelId)
				.setContentIntent(contentIntent);
		NotificationManager m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// On Android 8 and later a notification shows only if its channel exists, so the channel
		// is created before notify; creating it again on later messages keeps the importance it
		// was first given.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
		{
			NotificationChannel notificationChannel  = new NotificationChannel(channelId, channelName,  NotificationManager.IMPORTANCE_HIGH);
			m_NotificationManager.createNotificationChannel(notificationChannel );
		}
		// Posting under the same id replaces any notification still showing from an earlier
		// message.
		m_NotificationManager.notify(notificationId, m_Builder.build());
	}


	private void showBigPictureNotification() {
		NotificationCompat.BigPictureStyle m_Style = new NotificationCompat.BigPictureStyle();
		NotificationManager m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = null;
		// The low 28 bits of the clock give a non-negative, changing request code, e.g.
		// 0x18C12345678 & 0xFFFFFFF = 0x2345678; distinct codes keep each big-picture
		// PendingIntent separate instead of replacing the last one.
		int requestID = (int) (System.currentTimeMillis() & 0xfffffff);

		if ( sendLink!=null && !sendLink.isEmpty())
		{
			Intent intent=null;

			if(sendLink.contains("http"))
			{
				intent = new Intent(this, GeneralBrowserActivity.class);
				intent.putExtra("link",sendLink);
				intent.putExtra("source",100);
			}

			else {
				String link = "market://details?id=" + sendLink;
				if(!AppUtils.isAppInstalled(sendLink,getApplicationContext()))
				{
					try {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + sendLink));
					}
					catch (ActivityNotFoundException e){
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ sendLink));
					}
				}
				else
					intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(sendLink);
			}
			// Unlike showNotification, no FLAG_UPDATE_CURRENT is used; the fresh request code
			// already yields a new PendingIntent with this message's extras, and FLAG_ONE_SHOT
			// lets it fire once.
			contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
		}
		else if ( ctId!=null && !ctId.isEmpty() && (Integer.valueOf(ctId) > 0) &&
				catId!=null && !catId.isEmpty() && (Integer.valueOf(catId) > 0) )
		{
			// Same category routing as in showNotification.
			Category cat = new Category();
			cat.setId(Integer.valueOf(catId));
			cat.setType(Integer.valueOf(ctId));
			Intent intent = null;

			if (CategoryType.TYPE_DETAIL == Integer.valueOf(ctId))
				intent = new Intent(this, FromNotificationActivity.class);
			else if (CategoryType.TYPE_GRID == Integer.valueOf(ctId))
				intent = new Intent(this, FromNotificationActivity.class);
			else if (CategoryType.TYPE_LIST == Integer.valueOf(ctId))
				intent = new Intent(this, FromNotificationActivity.class);
			else if (CategoryType.TYPE_PLAYER == Integer.valueOf(ctId))
			{
				if(playCode!=null && !playCode.isEmpty())
				{
					cat.setPlayCode(playCode);
					cat.setHasPlayCode(true);
					cat.setSearchKeyword(null);
				}
				else if(searchKeyword!=null && !searchKeyword.isEmpty())
				{
					cat.setHasPlayCode(false);
					cat.setSearchKeyword(searchKeyword);
					cat.setPlayCode(null);
				}
				intent = new Intent(this, FromNotificationActivity.class);
			}
			else
				intent = new Intent(this, FromNotificationActivity.class);

			Gson gson = new Gson(); String json = gson.toJson(cat);
			intent.putExtra("CatgeroryObject",json);
			intent.putExtra("source",100);
			contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
		}
		else
		{
			Intent intent = new Intent(this, ActivityMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT);
		}

		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Every notification built here is inside this version check, so on older devices nothing
		// is posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			String channelId = getPackageName() + "_" + notificationId;
			String channelName = getPackageName();
			NotificationCompat.Builder notificationBuilder = new
					NotificationCompat.Builder(this,channelId)
					.setSmallIcon(R.mipmap.ic_notification)
					.setContentIntent(contentIntent)
					.setSound(defaultSoundUri)
					.setChannelId(channelId)
					.setAutoCancel(true);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				notificationBuilder.setStyle(new NotificationCompat.BigTextStyle());
			// An empty title falls back to the app name, and the title then stands in for an empty
			// description in both the collapsed text and the summary.
			if(mainTitle == null  || mainTitle.isEmpty())
				mainTitle = getApplicationContext().getResources().getString(R.string.app_name);
			if(description != null && !description.isEmpty()) {
				notificationBuilder.setContentText(description);
				m_Style.setSummaryText(description);
			}
			else
			{
				notificationBuilder.setContentText(mainTitle);
				m_Style.setSummaryText(mainTitle);
			}
			// mainImageBitmap is null here if its download failed.
			m_Style.bigPicture(mainImageBitmap);
			notificationBuilder.setContentTitle(mainTitle);
			notificationBuilder.setLargeIcon(logoBitmap);
			// This style replaces the BigTextStyle set above, so the expanded view shows the
			// picture with the summary text.
			notificationBuilder.setStyle(m_Style);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
			{
				NotificationChannel notificationChannel  = new NotificationChannel(channelId, channelName,  NotificationManager.IMPORTANCE_HIGH);
				m_NotificationManager.createNotificationChannel(notificationChannel );
			}
			m_NotificationManager.notify(notificationId, notificationBuilder.build());
		}
	}


	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
		// A message with an empty data map shows nothing.
		if (remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
			// Keys are case-sensitive; an absent key leaves its field null, and each message
			// overwrites every field from the last one.
			logoUrl = remoteMessage.getData().get("Logo");
			mainImageUrl = remoteMessage.getData().get("MainImage");
			description = remoteMessage.getData().get("Description");
			mainTitle = remoteMessage.getData().get("MainTitle");
			sendLink = remoteMessage.getData().get("SendLink");
			catId = remoteMessage.getData().get("CatID");
			ctId = remoteMessage.getData().get("CTID");
			playCode = remoteMessage.getData().get("PlayCode");
			searchKeyword = remoteMessage.getData().get("SearchKeyWord");

			// onMessageReceived runs on a background thread, and AsyncTask must be executed from
			// the main thread, so the task is started through the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					new ImageLoadTask().execute();
				}
			});
		}

	}

}
