/*
 * Posts a new topic to the forum the application holds as current. onCreate builds the frame,
 * reads that forum once and wires the back and submit buttons. CreateForumTopic checks the two
 * fields, sends the user to login if no user is stored, and otherwise hands site, user, forum and
 * topic to ForumTopicData for an HTTP create. The reply comes back through
 * ForumTopicCreateHandler: a result of 1 clears the cache, sets result 1 and closes the screen;
 * any other result or a network error only shows a toast.
 */
package com.brisaza.HZDInHand.Gen.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Forum.ForumTopicData;
import sense.support.v1.DataProvider.Forum.ForumTopicDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.ToastObject;

/**
 * 在当前论坛发表话题；成功后 setResult(1)，论坛主题列表随之刷新。
 */
public class ForumTopicCreateGen extends BaseGen {
    private EditText txtForumTopicTitle;
    private EditText txtForumTopicContent;
    /**
     * Read once in onCreate, so the topic goes to the forum that was current when the screen
     * opened.
     */
    private Forum forum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        topBarLayout.addView(new NavTopBarSimple(this, null));
        // The parent is passed only so the layout params of the inflated view apply; with
        // attachToRoot false it is added by addView.
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.forum_topic_create, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        forum = ((AppApplication) getApplicationContext()).getCurrentForum();
        ((TextView) findViewById(R.id.title_txt)).setText("发表话题");
        txtForumTopicTitle = (EditText) findViewById(R.id.forum_topic_create_title_txt);
        txtForumTopicContent = (EditText) findViewById(R.id.forum_topic_create_content_txt);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumTopicCreateGen.this.finish();
            }
        });
        findViewById(R.id.forum_topic_create_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateForumTopic();
            }
        });
    }

    /**
     * The fields are checked before the login, so empty input never leaves this screen; a user who
     * is not logged in loses the typed title and content because the screen finishes.
     */
    private void CreateForumTopic() {
        String title = txtForumTopicTitle.getText().toString().trim();
        String content = txtForumTopicContent.getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty.
        if (title.equals("") || content.equals("")) {
            new ToastObject(this, "请输入标题和内容");
            return;
        }
        User user = new UserData(null).GetUserFromSharedPreferences(this);
        // A stored user with an id of 0 or below is treated the same as no user.
        if (user == null || user.getUserId() <= 0) {
            startActivity(new Intent(this, UserLoginGen.class));
            finish();
            return;
        }
        Site site = new Site();
        // config_site_id must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        ForumTopic forumTopic = new ForumTopic();
        forumTopic.setForumTopicTitle(title);
        forumTopic.setForumTopicContent(content);

        // The handler is created here, in the click callback, so its messages are dispatched on
        // the same looper as the views it touches.
        ForumTopicData forumTopicData = new ForumTopicData(new ForumTopicCreateHandler());
        forumTopicData.setSite(site);
        forumTopicData.setUser(user);
        forumTopicData.setForum(forum);
        forumTopicData.setForumTopic(forumTopic);
        forumTopicData.GetDataFromHttp(ForumTopicDataOperateType.Create);
    }

    private class ForumTopicCreateHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what carries the ordinal of an HttpClientStatus value.
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    // Only a result of exactly 1 counts as success; any other number shows the
                    // failure toast and keeps the typed text for another try.
                    if ((Integer) msg.obj == 1) {
                        // The cache is cleared before setResult(1) and finish, so the caller that
                        // reloads on that result does not start from the old cached list.
                        new ForumTopicData(null).clearDirCache();
                        new ToastObject(ForumTopicCreateGen.this, "发表成功");
                        setResult(1);
                        finish();
                    } else {
                        new ToastObject(ForumTopicCreateGen.this, "发表失败");
                    }
                    break;
                case ERROR_GET:
                    new ToastObject(ForumTopicCreateGen.this, "网络错误");
                    break;
                default:
                    break;
            }
        }
    }
}
