// Stand-in for the video player's view, inflated from the item layout: it keeps its player and
// resize mode and draws nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c5.t1_2;

public class PlayerView extends FrameLayout {

    private t1_2 player;
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public t1_2 getPlayer() {
        return player;
    }

    public void setPlayer(t1_2 player) {
        this.player = player;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
