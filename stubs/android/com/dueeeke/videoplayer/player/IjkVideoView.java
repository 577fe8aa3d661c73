// Stands in for dkplayer's IjkVideoView. A video player is a renderer and is not rebuilt: this view holds
// its controller and keeps the url and the play/pause state that the code sets.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

public class IjkVideoView extends FrameLayout {
    private PlayerConfig playerConfig;
    private String url;
    private int screenScale;
    private boolean started;
    private boolean playing;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setVideoController(StandardVideoController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void start() {
        if (url == null) return;
        started = true;
        playing = true;
        if (playerConfig != null && playerConfig.addToPlayerManager) VideoViewManager.instance().setCurrentVideoPlayer(this);
    }

    public void pause() {
        playing = false;
    }

    /** Plays again what was started and not released. */
    public void resume() {
        playing = started;
    }

    public void release() {
        started = false;
        playing = false;
    }
}
