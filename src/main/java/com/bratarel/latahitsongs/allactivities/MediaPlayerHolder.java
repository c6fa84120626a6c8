package com.bratarel.latahitsongs.allactivities;

import android.media.MediaPlayer;

/**
 * Holds the MediaPlayer that SongService plays through, so screens can pause it; null while the
 * service is not running.
 */
public class MediaPlayerHolder {

    /**
     * The field is static, so one player is shared across the process. Callers must check for
     * null.
     */
    private static MediaPlayer player;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
    }
}
