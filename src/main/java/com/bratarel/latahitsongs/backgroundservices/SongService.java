/*
 * Plays songs through one MediaPlayer that lives as long as the service. onCreate builds the
 * player, connects its prepared, completion and error events to PlaybackController, publishes it
 * through MediaPlayerHolder, and registers the media button receiver. Each onStartCommand resets
 * the player and prepares the current song asynchronously; onPrepared starts it unless a pause
 * arrived first, and completion moves on through PlaybackController.nextSong. onDestroy clears the
 * holder before it releases the player, so screens never reach a released instance.
 */
package com.bratarel.latahitsongs.backgroundservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.allactivities.MediaPlayerHolder;
import com.bratarel.latahitsongs.broadcastsreceviers.NotificationBroadcast;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.utilities.PlaybackController;
import com.bratarel.latahitsongs.utilities.PlaybackState;

import java.io.IOException;

/**
 * Plays the current song of PlaybackState with a MediaPlayer, as a foreground service with a media
 * notification. Each start command plays the song at PlaybackState.currentPosition from its
 * beginning; the notification's buttons broadcast to NotificationBroadcast.
 */
public class SongService extends Service {

    public static final int NOTIFICATION_ID = 1201;
    /**
     * On Android O and later this channel is created in onCreate, and buildNotification posts to
     * it.
     */
    private static final String CHANNEL_ID = "song_playback";

    private MediaPlayer player;
    private ComponentName mediaButtonReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // Attributes are set once, before any data source, as MediaPlayer requires.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A pause pressed while the song was loading keeps it paused.
                if (!PlaybackState.isPaused) {
                    mp.start();
                }
                PlaybackController.stateChanged(SongService.this);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PlaybackController.nextSong(SongService.this);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlaybackController.notifyPaused(SongService.this);
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion and skip to the next song.
                return true;
            }
        });
        MediaPlayerHolder.setPlayer(player);

        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        // Headset and media keys reach NotificationBroadcast while the service runs.
        mediaButtonReceiver = new ComponentName(this, NotificationBroadcast.class);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Song song = PlaybackState.currentSong();
        if (song == null) {
            // With no current song the service stops before startForeground, so no notification
            // appears.
            stopSelf();
            return START_NOT_STICKY;
        }
        // This is cleared before the notification is built, so it shows Pause.
        PlaybackState.isPaused = false;
        startForeground(NOTIFICATION_ID, buildNotification(this));
        // reset returns the player to the idle state; setDataSource on a playing or prepared
        // player would throw IllegalStateException.
        player.reset();
        try {
            player.setDataSource(getSongUrl(this, song));
            // prepareAsync returns at once, and onPrepared starts playback later.
            player.prepareAsync();
        } catch (IOException e) {
            // When setDataSource fails, the player stays idle and the state is reported as paused.
            PlaybackController.notifyPaused(this);
            return START_NOT_STICKY;
        }
        // This first report covers the loading state; onPrepared reports again once the song is
        // ready.
        PlaybackController.stateChanged(this);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        // Passing true also removes the notification.
        stopForeground(true);
        // The holder is cleared before release so that screens cannot pause a released player.
        MediaPlayerHolder.setPlayer(null);
        player.release();
        player = null;
        PlaybackController.notifyPaused(this);
        super.onDestroy();
    }

    /**
     * A SoundCloud song carries its full URL; any other song is a file under the MP3 folder of
     * the server.
     */
    public static String getSongUrl(Context context, Song song) {
        String fileName = song.getFileName();
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            return fileName;
        }
        return context.getResources().getString(R.string.main_url) + AppConstants.mp3Path + Uri.encode(fileName, "/");
    }

    /**
     * The media notification for the current song: previous, play or pause, next and close
     * buttons, and a tap that opens the player screen.
     */
    public static Notification buildNotification(Context context) {
        Song song = PlaybackState.currentSong();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(song != null ? song.getTitle() : "")
                .setContentText(context.getResources().getString(R.string.app_name))
                .setChannelId(CHANNEL_ID)
                .setContentIntent(broadcast(context, "com.bratarel.latahitsongs.open"));
        builder.addAction(android.R.drawable.ic_media_previous, "Previous", broadcast(context, "com.bratarel.latahitsongs.previous"));
        // Only one of Play or Pause is shown, so the notification must be rebuilt after each state
        // change.
        if (PlaybackState.isPaused) {
            builder.addAction(android.R.drawable.ic_media_play, "Play", broadcast(context, "com.bratarel.latahitsongs.play"));
        } else {
            builder.addAction(android.R.drawable.ic_media_pause, "Pause", broadcast(context, "com.bratarel.latahitsongs.pause"));
        }
        builder.addAction(android.R.drawable.ic_media_next, "Next", broadcast(context, "com.bratarel.latahitsongs.next"));
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", broadcast(context, "com.bratarel.latahitsongs.delete"));
        return builder.build();
    }

    private static PendingIntent broadcast(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, NotificationBroadcast.class);
        // Each action gets its own request code from its hash. FLAG_UPDATE_CURRENT refreshes an
        // existing intent, and a mutability flag is required from Android 12.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
