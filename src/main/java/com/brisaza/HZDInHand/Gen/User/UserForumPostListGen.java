/*
 * Shows the signed-in user's own forum replies on the shared UserListGen paging screen by filling
 * in the hooks that screen calls. request asks ForumPostData for one page of the user's posts, and
 * the reply comes back through the handler the base class passes in. createAdapter puts each
 * post's content, topic title and time into a user_list_item row. Tapping a row rebuilds the topic
 * and forum from the post's own fields, stores both on AppApplication and opens ForumPostListGen.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.Forum.ForumPostListGen;

import java.util.ArrayList;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumPost;
import sense.support.v1.DataProvider.Forum.ForumPostData;
import sense.support.v1.DataProvider.Forum.ForumPostDataOperateType;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.DateTimeHelper;

/**
 * 我的参与：点击一条回复，把它所在的话题设为当前话题并打开话题的回复列表。
 */
public class UserForumPostListGen extends UserListGen<ForumPost> {

    @Override
    protected String getTitleText() {
        return "我的参与";
    }

    @Override
    protected void clearCache() {
        // Called by the base class before a pull-down refresh, so the next request fetches the
        // server's first page rather than a cached one; the data object gets a null handler
        // because no reply is expected here.
        new ForumPostData(null).clearDirCache();
    }

    @Override
    protected void request(Handler handler, Site site) {
        // user, PageIndex and PageSize belong to the base class; onCreate sets them and the pull
        // listeners move them before each call.
        ForumPostData forumPostData = new ForumPostData(handler);
        forumPostData.setSite(site);
        forumPostData.setUser(user);
        forumPostData.setPageIndex(PageIndex);
        forumPostData.setPageSize(PageSize);
        forumPostData.GetDataFromHttp(ForumPostDataOperateType.GetListOfUser);
    }

    @Override
    protected ArrayAdapter<ForumPost> createAdapter(ArrayList<ForumPost> items) {
        return new UserListAdapter<ForumPost>(this, items) {
            @Override
            protected void bind(ForumPost forumPost, TextView title, TextView subtitle, TextView time) {
                title.setText(forumPost.getForumPostContent());
                subtitle.setText(forumPost.getForumTopicTitle());
                // The post time is shown to the minute, using a year-month-day hour:minute
                // pattern.
                time.setText(DateTimeHelper.FormatToString(forumPost.getPostTime(), "yyyy-MM-dd HH:mm"));
            }
        };
    }

    @Override
    protected void onItemClick(ForumPost forumPost) {
        // The topic is built from fields the post already carries rather than fetched, so only its
        // id, title, forum id and forum name are filled.
        ForumTopic forumTopic = new ForumTopic();
        forumTopic.setForumTopicId(forumPost.getForumTopicId());
        forumTopic.setForumTopicTitle(forumPost.getForumTopicTitle());
        forumTopic.setForumId(forumPost.getForumId());
        forumTopic.setForumName(forumPost.getForumName());
        AppApplication appApplication = (AppApplication) getApplicationContext();
        // Both the current topic and the current forum are set before starting the activity,
        // because the Intent carries no extras and this application state is all that is handed to
        // the next screen.
        appApplication.setCurrentForumTopic(forumTopic);
        appApplication.setCurrentForum(new Forum(forumPost.getForumId(), forumPost.getForumName()));
        startActivity(new Intent(this, ForumPostListGen.class));
    }
}
