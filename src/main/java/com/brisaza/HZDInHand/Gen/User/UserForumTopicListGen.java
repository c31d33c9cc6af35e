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
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicListAdapter;
import com.brisaza.HZDInHand.Gen.Forum.ForumTopicListGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Forum.ForumTopicCollections;
import sense.support.v1.DataProvider.Forum.ForumTopicData;
import sense.support.v1.DataProvider.Forum.ForumTopicDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * 我的话题：点击一个话题，把它所在的论坛设为当前论坛并打开论坛主题列表。
 */
public class UserForumTopicListGen extends BaseGen {
    int PageSize;
    int PageIndex;
    private int refreshType = 1;// 1.第一次加载,2.下拉刷新;3.下滚刷新
    private ListView listViewOfUserForumTopicList;
    private TextView contentListEmptyMessage;
    ForumTopicCollections forumTopicCollections;
    ForumTopicListAdapter forumTopicListAdapter;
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
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_forum_topic_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.user_forum_topic_list_pull_refresh_view);
        listViewOfUserForumTopicList = (ListView) findViewById(R.id.user_forum_topic_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        ((TextView) findViewById(R.id.title_txt)).setText("我的话题");
        backBtn = (ImageView) findViewById(R.id.back_btn);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForumTopicListGen.this.finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                new ForumTopicData(null).clearDirCache();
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
        listViewOfUserForumTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumTopic forumTopic = forumTopicCollections.get(position);
                ((AppApplication) getApplicationContext()).setCurrentForum(new Forum(forumTopic.getForumId(), forumTopic.getForumName()));
                Intent intent = new Intent(UserForumTopicListGen.this, ForumTopicListGen.class);
                startActivity(intent);
            }
        });
    }

    private void LoadData() {
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        ForumTopicData forumTopicData = new ForumTopicData(new UserForumTopicListHandler());
        forumTopicData.setSite(site);
        forumTopicData.setUser(new UserData(null).GetUserFromSharedPreferences(this));
        forumTopicData.setPageIndex(PageIndex);
        forumTopicData.setPageSize(PageSize);
        forumTopicData.GetDataFromHttp(ForumTopicDataOperateType.GetListOfUser);
    }

    private class UserForumTopicListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    switch (refreshType) {
                        case 1:
                            forumTopicCollections = (ForumTopicCollections) msg.obj;
                            if (forumTopicCollections != null && forumTopicCollections.size() > 0) {
                                forumTopicListAdapter = new ForumTopicListAdapter(UserForumTopicListGen.this,
                                        R.layout.forum_topic_list_item, forumTopicCollections);
                                listViewOfUserForumTopicList.setAdapter(forumTopicListAdapter);
                            } else {
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            forumTopicCollections.clear();
                            forumTopicCollections.addAll((ForumTopicCollections) msg.obj);
                            forumTopicListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3:
                            forumTopicCollections.addAll((ForumTopicCollections) msg.obj);
                            forumTopicListAdapter.notifyDataSetChanged();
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
