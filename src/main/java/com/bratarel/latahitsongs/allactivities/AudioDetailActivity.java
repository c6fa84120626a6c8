/*
 * Shows and drives the playback state held in the static PlaybackState, using PlaybackController
 * for play, pause, next and previous. onCreate seeds PlaybackState with the intent's song list and
 * start position and starts SongService, but only on a fresh start (no saved state) that did not
 * come from the notification, so a rotation or a reopen does not restart the queue. While resumed,
 * the activity installs stateListener as PlaybackState.listener so that running it redraws this
 * screen. onPause removes the listener only if it is still this one.
 */
package com.bratarel.latahitsongs.allactivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratarel.latahitsongs.R;
import com.bratarel.latahitsongs.backgroundservices.SongService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.datamodel.ThemeConfig;
import com.bratarel.latahitsongs.utilities.AppUtils;
import com.bratarel.latahitsongs.utilities.PlaybackController;
import com.bratarel.latahitsongs.utilities.PlaybackState;

import java.util.ArrayList;

/**
 * The player screen: the current song's title with previous, play/pause and next buttons. Opened
 * from a song list ("tag" 1) it plays "songsList" from "position"; opened from the notification
 * ("tag" 2) it shows what is already playing.
 */
public class AudioDetailActivity extends AppCompatActivity {

    /**
     * True from onResume until onPause. Being static, other classes can read it without holding a
     * reference to the activity.
     */
    public static boolean isInForeground;

    private TextView titleText;
    private Button playPauseButton;
    private Button nextButton;
    private Button previousButton;

    /**
     * A single fixed instance, so onPause can check by identity whether it is still the registered
     * listener.
     */
    private final Runnable stateListener = new Runnable() {
        @Override
        public void run() {
            showState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_detail);
        AppUtils.setupActivity(this);
        ThemeConfig theme = AppUtils.getStoredObject(getApplicationContext(), AppConstants.blankText, "theme", ThemeConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getColorCode())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleText = (TextView) findViewById(R.id.audio_detail_title);
        playPauseButton = (Button) findViewById(R.id.audio_detail_play_pause);
        nextButton = (Button) findViewById(R.id.audio_detail_next);
        previousButton = (Button) findViewById(R.id.audio_detail_previous);

        ArrayList<Song> songs = getIntent().getParcelableArrayListExtra("songsList");
        int position = getIntent().getIntExtra("position", 0);
        // An intent without "tag" counts as coming from a song list, because the default is 1.
        int tag = getIntent().getIntExtra("tag", 1);
        // The savedInstanceState check stops a recreated activity (for example after rotation)
        // from resetting the queue to the intent's start position. A null list leaves the current
        // playback alone.
        if (tag != 2 && songs != null && savedInstanceState == null) {
            PlaybackState.songs = songs;
            PlaybackState.currentPosition = position;
            AppConstants.selectedPosition = position;
            startService(new Intent(this, SongService.class));
        }

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current flag: when paused it plays, and in any other state it
                // pauses.
                if (PlaybackState.isPaused) {
                    PlaybackController.playSong(AudioDetailActivity.this);
                } else {
                    PlaybackController.pauseSong(AudioDetailActivity.this);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackController.nextSong(AudioDetailActivity.this);
                // Redraws straight from PlaybackState after the controller call, so the new title
                // shows without waiting for the listener.
                showState();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackController.previousSong(AudioDetailActivity.this);
                showState();
            }
        });
    }

    void showState() {
        // currentSong() can be null, for example when no queue is set, and that leaves the title
        // blank.
        Song song = PlaybackState.currentSong();
        titleText.setText(song != null ? song.getTitle() : "");
        playPauseButton.setText(PlaybackState.isPaused ? "Play" : "Pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
        // Installed on every resume, and showState() runs right away to pick up changes made while
        // the screen was hidden.
        PlaybackState.listener = stateListener;
        showState();
    }

    @Override
    protected void onPause() {
        isInForeground = false;
        // Clears the listener only when it is still ours, so a listener that another screen
        // installed in the meantime is not wiped.
        if (PlaybackState.listener == stateListener) {
            PlaybackState.listener = null;
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
