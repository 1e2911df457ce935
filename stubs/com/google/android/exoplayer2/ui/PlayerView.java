// Stand-in for ExoPlayer 2's PlayerView (com.google.android.exoplayer2.ui), which no registry serves here:
// shows the player's video on a surface, centred in an AspectRatioFrameLayout. It has no controller of its
// own, so setUseController only records the wish.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private Player player;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setPlayer(Player player) {
        if (this.player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) this.player).setVideoSurfaceHolder(null);
            ((SimpleExoPlayer) this.player).setVideoSizeListener(null);
        }
        this.player = player;
        if (player instanceof SimpleExoPlayer) {
            SimpleExoPlayer simplePlayer = (SimpleExoPlayer) player;
            SurfaceHolder holder = surfaceView.getHolder();
            simplePlayer.setVideoSurfaceHolder(holder.getSurface() != null && holder.getSurface().isValid() ? holder : null);
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder h) {
                    if (PlayerView.this.player == simplePlayer) {
                        simplePlayer.setVideoSurfaceHolder(h);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder h) {
                    if (PlayerView.this.player == simplePlayer) {
                        simplePlayer.setVideoSurfaceHolder(null);
                    }
                    h.removeCallback(this);
                }
            });
            simplePlayer.setVideoSizeListener((mp, width, height) ->
                    contentFrame.setAspectRatio(height == 0 ? 0 : (float) width / height));
        }
    }
}
