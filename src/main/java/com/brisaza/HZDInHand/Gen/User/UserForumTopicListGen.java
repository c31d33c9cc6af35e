/*
 * Lists the topics the signed-in user started, using the UserListGen paging screen. request asks
 * ForumTopicData for one page of the user's topics, and the forum section's own
 * ForumTopicListAdapter draws the rows. Tapping a topic makes its forum the application's current
 * forum and opens ForumTopicListGen with no extras on the Intent.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Handler;
import android.widget.ArrayAdapter;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicListAdapter;
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicListGen;
import com.brisaza.HZDInHand.R;

import java.util.ArrayList;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Forum.ForumTopicCollections;
import sense.support.v1.DataProvider.Forum.ForumTopicData;
import sense.support.v1.DataProvider.Forum.ForumTopicDataOperateType;
import sense.support.v1.DataProvider.Site.Site;

/**
 * 我的话题：点击一个话题，把它所在的论坛设为当前论坛并打开论坛主题列表。
 */
public class UserForumTopicListGen extends UserListGen<ForumTopic> {

    @Override
    protected String getTitleText() {
        return "我的话题";
    }

    @Override
    protected void clearCache() {
        // Called before a pull-down refresh so the first page is fetched again instead of read
        // from cache; the null handler means nothing is reported back.
        new ForumTopicData(null).clearDirCache();
    }

    @Override
    protected void request(Handler handler, Site site) {
        ForumTopicData forumTopicData = new ForumTopicData(handler);
        forumTopicData.setSite(site);
        forumTopicData.setUser(user);
        forumTopicData.setPageIndex(PageIndex);
        forumTopicData.setPageSize(PageSize);
        // The reply reaches the handler built by the base class, which casts it to the page list.
        forumTopicData.GetDataFromHttp(ForumTopicDataOperateType.GetListOfUser);
    }

    @Override
    protected ArrayAdapter<ForumTopic> createAdapter(ArrayList<ForumTopic> items) {
        // The cast succeeds only if ForumTopicData delivers its page as a ForumTopicCollections,
        // since the base class passes the reply object through unchanged as items.
        return new ForumTopicListAdapter(this, R.layout.forum_topic_list_item, (ForumTopicCollections) items);
    }

    @Override
    protected void onItemClick(ForumTopic forumTopic) {
        ((AppApplication) getApplicationContext()).setCurrentForum(new Forum(forumTopic.getForumId(), forumTopic.getForumName()));
        startActivity(new Intent(this, ForumTopicListGen.class));
    }
}
