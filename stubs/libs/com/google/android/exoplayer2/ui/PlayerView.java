// Stand-in for ExoPlayer's PlayerView (see SimpleExoPlayer).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * The view a player shows its video in, with the controller and resize settings.
 */
public class PlayerView extends FrameLayout {
    private Player mPlayer;
    private boolean mUseController = true;
    private int mResizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseController(boolean useController) {
        mUseController = useController;
    }

    public void setResizeMode(int resizeMode) {
        mResizeMode = resizeMode;
    }

    public void setPlayer(Player player) {
        mPlayer = player;
    }

    public Player getPlayer() {
        return mPlayer;
    }
}
