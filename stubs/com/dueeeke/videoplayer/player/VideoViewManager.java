// Stand-in for DKPlayer's VideoViewManager (com.dueeeke.videoplayer), which no registry here serves:
// remembers the player registered last and releases it.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewManager instance;
    private IjkVideoView currentVideoPlayer;

    public static synchronized VideoViewManager instance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        currentVideoPlayer = player;
    }

    public void releaseVideoPlayer() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.release();
            currentVideoPlayer = null;
        }
    }
}
