// Stands in for dkplayer's PlayerConfig: the options a player view is given.
package com.dueeeke.videoplayer.player;

/**
 * In these stubs only addToPlayerManager is read, and the other flags change nothing, unlike in
 * dkplayer.
 */
public class PlayerConfig {
    boolean usingSurfaceView;
    boolean savingProgress;
    boolean disableAudioFocus;
    boolean looping;
    /** The view registers with VideoViewManager when it starts. */
    boolean addToPlayerManager;

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder usingSurfaceView() {
            config.usingSurfaceView = true;
            return this;
        }

        public Builder savingProgress() {
            config.savingProgress = true;
            return this;
        }

        public Builder disableAudioFocus() {
            config.disableAudioFocus = true;
            return this;
        }

        public Builder setLooping() {
            config.looping = true;
            return this;
        }

        public Builder addToPlayerManager() {
            config.addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
