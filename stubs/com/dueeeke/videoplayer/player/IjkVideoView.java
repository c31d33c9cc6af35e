// Stand-in for DKPlayer's IjkVideoView (com.dueeeke.videoplayer), which no registry here serves:
// a plain view that keeps the URL, the controller (shown as its child) and the play/pause/release state.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

public class IjkVideoView extends FrameLayout {
    private String url;
    private StandardVideoController controller;
    private boolean autoRotate;
    private boolean playing;
    private boolean released;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
        released = false;
    }

    public String getUrl() {
        return url;
    }

    public void addToVideoViewManager() {
        VideoViewManager.instance().setCurrentVideoPlayer(this);
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setVideoController(StandardVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void pause() {
        playing = false;
    }

    /**
     * 有地址且未释放时继续播放
     */
    public void resume() {
        // No media player backs this stub, unlike DKPlayer: playing is only a flag, set here when
        // a URL is held and no release() followed the last setUrl().
        playing = url != null && !released;
    }

    public void release() {
        playing = false;
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 没有全屏, 不处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }
}
