// Stands in for dkplayer's VideoViewManager: knows the player view last started with addToPlayerManager.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager instance = new VideoViewManager();
    private IjkVideoView current;

    public static VideoViewManager instance() {
        return instance;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        current = player;
    }

    public void releaseVideoPlayer() {
        if (current != null) current.release();
        current = null;
    }
}
