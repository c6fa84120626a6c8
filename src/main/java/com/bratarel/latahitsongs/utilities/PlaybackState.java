package com.bratarel.latahitsongs.utilities;

import com.bratarel.latahitsongs.datamodel.Song;

import java.util.ArrayList;

/**
 * What SongService plays: the queue, the index of the current song in it, and whether playback
 * is paused. The listener, when set, is run on the main thread after each change so a visible
 * screen can redraw.
 */
public class PlaybackState {

    public static boolean isPaused = true;
    public static ArrayList<Song> songs = new ArrayList<>();
    /**
     * Nothing keeps this within songs; currentSong() returns null whenever it falls outside the
     * list.
     */
    public static int currentPosition = 0;
    /**
     * May be null, and the tests reset it to null between runs, so a caller must check it before
     * running it.
     */
    public static Runnable listener;

    public static Song currentSong() {
        // Covers a null or empty queue and an index past either end, giving null instead of an
        // IndexOutOfBoundsException.
        if (songs == null || currentPosition < 0 || currentPosition >= songs.size()) {
            return null;
        }
        return songs.get(currentPosition);
    }
}
