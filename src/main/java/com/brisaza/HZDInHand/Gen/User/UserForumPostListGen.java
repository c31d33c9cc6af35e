package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.Forum.ForumPostListGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumPost;
import sense.support.v1.DataProvider.Forum.ForumPostCollections;
import sense.support.v1.DataProvider.Forum.ForumPostData;
import sense.support.v1.DataProvider.Forum.ForumPostDataOperateType;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * 我的参与：点击一条回复，把它所在的话题设为当前话题并打开回复列表。
 */
public class UserForumPostListGen extends BaseGen {
    int PageSize;
    int PageIndex;
    private int refreshType = 1;// 1.第一次加载,2.下拉刷新;3.下滚刷新
    private ListView listViewOfUserForumPostList;
    private TextView contentListEmptyMessage;
    ForumPostCollections forumPostCollections;
    UserForumPostListAdapter userForumPostListAdapter;
    private ImageView backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        User user = new UserData(null).GetUserFromSharedPreferences(this);
        if (user == null || user.getUserId() <= 0) {
            Intent intent = new Intent(this, UserLoginGen.class);
            startActivityForResult(intent, 3);
            this.finish();
        } else {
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
    }

    private void initView() {
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_forum_post_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.user_forum_post_list_pull_refresh_view);
        listViewOfUserForumPostList = (ListView) findViewById(R.id.user_forum_post_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        ((TextView) findViewById(R.id.title_txt)).setText("我的参与");
        backBtn = (ImageView) findViewById(R.id.back_btn);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForumPostListGen.this.finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                new ForumPostData(null).clearDirCache();
                LoadData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshType = 3;
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                LoadData();
            }
        });
        listViewOfUserForumPostList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumPost forumPost = forumPostCollections.get(position);
                ForumTopic forumTopic = new ForumTopic();
                forumTopic.setForumTopicId(forumPost.getForumTopicId());
                forumTopic.setForumTopicTitle(forumPost.getForumTopicTitle());
                forumTopic.setForumId(forumPost.getForumId());
                forumTopic.setForumName(forumPost.getForumName());
                AppApplication appApplication = (AppApplication) getApplicationContext();
                appApplication.setCurrentForumTopic(forumTopic);
                appApplication.setCurrentForum(new Forum(forumPost.getForumId(), forumPost.getForumName()));
                Intent intent = new Intent(UserForumPostListGen.this, ForumPostListGen.class);
                startActivity(intent);
            }
        });
    }

    private void LoadData() {
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        ForumPostData forumPostData = new ForumPostData(new UserForumPostListHandler());
        forumPostData.setSite(site);
        forumPostData.setUser(new UserData(null).GetUserFromSharedPreferences(this));
        forumPostData.setPageIndex(PageIndex);
        forumPostData.setPageSize(PageSize);
        forumPostData.GetDataFromHttp(ForumPostDataOperateType.GetListOfUser);
    }

    private class UserForumPostListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    switch (refreshType) {
                        case 1:
                            forumPostCollections = (ForumPostCollections) msg.obj;
                            if (forumPostCollections != null && forumPostCollections.size() > 0) {
                                userForumPostListAdapter = new UserForumPostListAdapter(UserForumPostListGen.this,
                                        R.layout.user_list_item, forumPostCollections);
                                listViewOfUserForumPostList.setAdapter(userForumPostListAdapter);
                            } else {
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            forumPostCollections.clear();
                            forumPostCollections.addAll((ForumPostCollections) msg.obj);
                            userForumPostListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3:
                            forumPostCollections.addAll((ForumPostCollections) msg.obj);
                            userForumPostListAdapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
