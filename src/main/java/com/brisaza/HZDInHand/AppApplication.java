/*
 * Holds process-wide state shared between screens: the skin choice, two column collections, a flag
 * for whether the top-bar columns changed, and the forum and topic the user is in. Screens reach
 * it by casting getApplicationContext() to this class, as ForumPostListGen does to read the
 * current topic, so what one screen sets is what the next one reads. onCreate also initialises two
 * singletons with the application context before any activity starts.
 */
package com.brisaza.HZDInHand;

import android.app.Application;

import com.brisaza.HZDInHand.manager.AppManager;

import sense.support.v1.DataProvider.ClientColumn.ClientColumnCollections;
import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.Tools.ACache;

/**
 * 全局状态：皮肤、顶部栏目、广告栏目、当前论坛与当前话题
 */
public class AppApplication extends Application {
    // 皮肤类型（0：彩色图片，其他：灰色图片）
    public static int appSkin = 0;

    private ClientColumnCollections TopBarClientColumnCollections;
    private ClientColumnCollections AmpClientColumnCollections;
    /**
     * Starts false and is written only through setIsTopBarColumnChanged.
     */
    private boolean IsTopBarColumnChanged = false;
    private Forum CurrentForum;
    /**
     * Must be set before ForumPostListGen opens, since that screen reads it in onCreate and uses
     * it at once.
     */
    private ForumTopic CurrentForumTopic;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both singletons get the application context rather than an activity, so they are not
        // bound to one screen's lifetime.
        AppManager.getInstance().init(this);
        ACache.getInstance().init(this);
    }

    public ClientColumnCollections getTopBarClientColumnCollections() {
        return TopBarClientColumnCollections;
    }

    public void setTopBarClientColumnCollections(ClientColumnCollections topBarClientColumnCollections) {
        TopBarClientColumnCollections = topBarClientColumnCollections;
    }

    public ClientColumnCollections getAmpClientColumnCollections() {
        return AmpClientColumnCollections;
    }

    public void setAmpClientColumnCollections(ClientColumnCollections ampClientColumnCollections) {
        AmpClientColumnCollections = ampClientColumnCollections;
    }

    public boolean getIsTopBarColumnChanged() {
        return IsTopBarColumnChanged;
    }

    public void setIsTopBarColumnChanged(boolean isTopBarColumnChanged) {
        IsTopBarColumnChanged = isTopBarColumnChanged;
    }

    public Forum getCurrentForum() {
        return CurrentForum;
    }

    public void setCurrentForum(Forum currentForum) {
        CurrentForum = currentForum;
    }

    public ForumTopic getCurrentForumTopic() {
        return CurrentForumTopic;
    }

    public void setCurrentForumTopic(ForumTopic currentForumTopic) {
        CurrentForumTopic = currentForumTopic;
    }
}
