// Stand-in for com.google.android.exoplayer2.ui.PlayerView (ExoPlayer 2, not served): a FrameLayout that
// holds the player it shows; nothing is decoded, so it shows no frames.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }
}
