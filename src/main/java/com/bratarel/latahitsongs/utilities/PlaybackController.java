package com.bratarel.latahitsongs.utilities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.bratarel.latahitsongs.allactivities.MediaPlayerHolder;
import com.bratarel.latahitsongs.backgroundservices.SongService;

/**
 * Play, pause, next and previous for the song queue in PlaybackState. Play and pause act on the
 * service's player; next and previous move the position and have SongService play that song.
 */
public class PlaybackController {

    public static void playSong(Context context) {
        MediaPlayer player = MediaPlayerHolder.getPlayer();
        if (player != null) {
            player.start();
            // Cleared before stateChanged, so the notification and the screen draw the playing
            // state.
            PlaybackState.isPaused = false;
            stateChanged(context);
        } else if (PlaybackState.currentSong() != null) {
            // The service was closed: start it again on the current song.
            context.startService(new Intent(context, SongService.class));
        }
    }

    public static void pauseSong(Context context) {
        MediaPlayer player = MediaPlayerHolder.getPlayer();
        if (player != null && player.isPlaying()) {
            // Paused only while it is playing. notifyPaused runs either way, so the state becomes
            // paused even for a stopped player.
            player.pause();
        }
        notifyPaused(context);
    }

    public static void nextSong(Context context) {
        // An empty or missing queue leaves the position unchanged and starts nothing.
        if (PlaybackState.songs == null || PlaybackState.songs.isEmpty()) return;
        // Wraps to the first song: with 4 songs, position 3 goes to 0.
        PlaybackState.currentPosition = (PlaybackState.currentPosition + 1) % PlaybackState.songs.size();
        context.startService(new Intent(context, SongService.class));
    }

    public static void previousSong(Context context) {
        if (PlaybackState.songs == null || PlaybackState.songs.isEmpty()) return;
        int size = PlaybackState.songs.size();
        // Adding size keeps the value from going negative before the modulo: with 4 songs, 0 goes
        // to (0 - 1 + 4) % 4 = 3.
        PlaybackState.currentPosition = (PlaybackState.currentPosition - 1 + size) % size;
        context.startService(new Intent(context, SongService.class));
    }

    /**
     * Called once the player has been paused, by this class or by a screen that paused it itself.
     */
    public static void notifyPaused(Context context) {
        PlaybackState.isPaused = true;
        stateChanged(context);
    }

    /**
     * Redraws the media notification while the service runs and tells the visible screen.
     */
    public static void stateChanged(Context context) {
        // Redrawn only while a player exists and a song is current. Otherwise only the listener is
        // told.
        if (MediaPlayerHolder.getPlayer() != null && PlaybackState.currentSong() != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the service's notification id, so this replaces its notification instead of
            // adding a second one.
            manager.notify(SongService.NOTIFICATION_ID, SongService.buildNotification(context));
        }
        if (PlaybackState.listener != null) {
            // Runs on the caller's thread.
            PlaybackState.listener.run();
        }
    }
}
