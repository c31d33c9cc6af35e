/*
 * Lists replies to the forum topic stored on the application object and lets the user add one.
 * Each fetch goes through LoadData with the current PageIndex and PageSize. The list handler uses
 * refreshType to decide whether the answer replaces the list, refreshes it in place or is
 * appended, and the pull-down and pull-up listeners set refreshType and PageIndex before calling
 * LoadData. A successful reply reloads from page one, so it shows without a manual refresh.
 * Replying needs non-empty text and a logged-in user; otherwise a prompt or the login screen
 * appears.
 */
package com.brisaza.HZDInHand.Gen.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.User.UserListAdapter;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.ForumPost;
import sense.support.v1.DataProvider.Forum.ForumPostCollections;
import sense.support.v1.DataProvider.Forum.ForumPostData;
import sense.support.v1.DataProvider.Forum.ForumPostDataOperateType;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.ToastObject;

/**
 * 当前话题的回复列表，每页10条；底部可以回复。
 */
public class ForumPostListGen extends BaseGen {
    int PageSize;
    int PageIndex;
    /**
     * Shared by all requests and read when an answer arrives, so if two are in flight, both
     * answers are handled with the value set last.
     */
    private int refreshType = 1;// 1.第一次加载,2.下拉刷新;3.下滚刷新
    private ListView listViewOfForumPostList;
    private TextView contentListEmptyMessage;
    private EditText txtForumPostReply;
    private ImageView backBtn;
    private ForumTopic forumTopic;
    /**
     * Null until a first page has come back; the list handler treats null as "handle this answer
     * as a first load".
     */
    ForumPostCollections forumPostCollections;
    UserListAdapter<ForumPost> forumPostListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        // Must have been set by the screen that opened this one; initView reads the forum name and
        // topic title from it right away.
        forumTopic = ((AppApplication) getApplicationContext()).getCurrentForumTopic();
        initView();
        initListener();
        loadCompleteFlagArr = new Boolean[]{false};
        displayProgressLayout();
        // 默认为第一次加载,每页10条,第一页
        refreshType = 1;
        PageSize = 10;
        PageIndex = 1;
        LoadData();
    }

    private void initView() {
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.forum_post_list, bodyLayout, false));
        // This screen has no bottom bar; the reply box sits in the body layout.
        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.forum_post_list_pull_refresh_view);
        listViewOfForumPostList = (ListView) findViewById(R.id.forum_post_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        txtForumPostReply = (EditText) findViewById(R.id.forum_post_reply_txt);
        ((TextView) findViewById(R.id.title_txt)).setText(forumTopic.getForumName());
        ((TextView) findViewById(R.id.forum_post_list_topic_title_txt)).setText(forumTopic.getForumTopicTitle());
        backBtn = (ImageView) findViewById(R.id.back_btn);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumPostListGen.this.finish();
            }
        });
        findViewById(R.id.forum_post_reply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateForumPost();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down restarts at page 1 and calls clearDirCache before reloading, as a
                // successful reply also does.
                refreshType = 2;
                PageIndex = 1;
                // A fresh one-slot array for the new request, so its answer marks a new slot.
                loadCompleteFlagArr = new Boolean[]{false};
                new ForumPostData(null).clearDirCache();
                LoadData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshType = 3;
                // PageIndex advances before the request, and the error branch moves it back. From
                // page 2, pull-up asks for page 3, and on error PageIndex returns to 2.
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                LoadData();
            }
        });
    }

    private Site GetSite() {
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        return site;
    }

    private void LoadData() {
        ForumPostData forumPostData = new ForumPostData(new ForumPostListHandler());
        forumPostData.setSite(GetSite());
        forumPostData.setForumTopic(forumTopic);
        forumPostData.setPageIndex(PageIndex);
        forumPostData.setPageSize(PageSize);
        forumPostData.GetDataFromHttp(ForumPostDataOperateType.GetListOfTopic);
    }

    private void CreateForumPost() {
        // Trimmed first, so whitespace-only input counts as empty and shows the prompt.
        String content = txtForumPostReply.getText().toString().trim();
        if (content.equals("")) {
            new ToastObject(this, "请输入回复内容");
            return;
        }
        // A missing user or an id of 0 or less counts as not logged in; the typed text stays in
        // the box.
        User user = new UserData(null).GetUserFromSharedPreferences(this);
        if (user == null || user.getUserId() <= 0) {
            startActivity(new Intent(this, UserLoginGen.class));
            return;
        }
        ForumPost forumPost = new ForumPost();
        forumPost.setForumPostContent(content);

        ForumPostData forumPostData = new ForumPostData(new ForumPostCreateHandler());
        forumPostData.setSite(GetSite());
        forumPostData.setUser(user);
        forumPostData.setForumTopic(forumTopic);
        forumPostData.setForumPost(forumPost);
        forumPostData.GetDataFromHttp(ForumPostDataOperateType.Create);
    }

    private class ForumPostCreateHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    // The create answer is an Integer where 1 means success; any other value shows
                    // the failure toast and keeps the text.
                    if ((Integer) msg.obj == 1) {
                        txtForumPostReply.setText("");
                        new ForumPostData(null).clearDirCache();
                        // 回复成功后从第一页重新加载
                        refreshType = 1;
                        PageIndex = 1;
                        loadCompleteFlagArr = new Boolean[]{false};
                        LoadData();
                    } else {
                        new ToastObject(ForumPostListGen.this, "回复失败");
                    }
                    break;
                case ERROR_GET:
                    new ToastObject(ForumPostListGen.this, "网络错误");
                    break;
                default:
                    break;
            }
        }
    }

    private class ForumPostListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    // Slot 0 is set directly instead of through finishLoad, so allFinishLoad is
                    // not involved and the progress layer is hidden here.
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // Before a first page has come back there is no list to refresh or extend, so
                    // the reply is shown as the first page and the pull view is let go.
                    if (forumPostCollections == null) {
                        refreshType = 1;
                        hiddenHeaderRefreshLayout();
                        hiddenFooterRefreshLayout();
                    }
                    switch (refreshType) {
                        case 1:
                            forumPostCollections = (ForumPostCollections) msg.obj;
                            // A null or empty first page shows the empty message instead of the
                            // pull view, and no adapter is made.
                            boolean isEmpty = forumPostCollections == null || forumPostCollections.size() == 0;
                            // 第一次回复后列表由空变为有内容
                            contentListEmptyMessage.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                            pullToRefreshView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                            if (!isEmpty) {
                                forumPostListAdapter = new UserListAdapter<ForumPost>(ForumPostListGen.this, forumPostCollections) {
                                    @Override
                                    protected void bind(ForumPost forumPost, TextView title, TextView subtitle, TextView time) {
                                        title.setText(forumPost.getForumPostContent());
                                        subtitle.setText(forumPost.getUserName());
                                        time.setText(DateTimeHelper.FormatToString(forumPost.getPostTime(), "yyyy-MM-dd HH:mm"));
                                    }
                                };
                                listViewOfForumPostList.setAdapter(forumPostListAdapter);
                            }
                            break;
                        case 2:
                            // Pull-down replaces the contents in place and keeps the adapter made
                            // in case 1.
                            forumPostCollections.clear();
                            forumPostCollections.addAll((ForumPostCollections) msg.obj);
                            forumPostListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3:
                            // Pull-up appends the next page, so page 3 of size 10 adds up to ten
                            // rows after the first twenty.
                            forumPostCollections.addAll((ForumPostCollections) msg.obj);
                            forumPostListAdapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();
                            break;
                        default:
                            break;
                    }
                    break;
                case ERROR_GET:
                    // Errors release the progress layer and both pull indicators, whatever the
                    // refresh type.
                    hiddenProgressLayout();
                    hiddenHeaderRefreshLayout();
                    hiddenFooterRefreshLayout();
                    // A failed pull-up gives its page back, so the next one asks for it again.
                    if (refreshType == 3) {
                        PageIndex--;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
