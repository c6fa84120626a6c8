// Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer 2, not served): a FrameLayout that
// holds the player it shows; nothing is decoded, so it shows no frames.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.v;

public class PlayerView extends FrameLayout {

    private v player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(v player) {
        this.player = player;
    }
}
