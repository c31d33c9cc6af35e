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

import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.DataProvider.User.UserFavorite;
import sense.support.v1.DataProvider.User.UserFavoriteCollections;
import sense.support.v1.DataProvider.User.UserFavoriteData;
import sense.support.v1.DataProvider.User.UserFavoriteDataOperateType;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.StringUtils;

/**
 * 我的收藏
 */
public class UserFavoriteListGen extends BaseGen {
    int PageSize;
    int PageIndex;
    private int refreshType = 1;// 1.第一次加载,2.下拉刷新;3.下滚刷新
    private ListView listViewOfUserFavoriteList;
    private TextView contentListEmptyMessage;
    UserFavoriteCollections userFavoriteCollections;
    UserFavoriteListAdapter userFavoriteListAdapter;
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
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_favorite_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.user_favorite_list_pull_refresh_view);
        listViewOfUserFavoriteList = (ListView) findViewById(R.id.user_favorite_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        ((TextView) findViewById(R.id.title_txt)).setText("我的收藏");
        backBtn = (ImageView) findViewById(R.id.back_btn);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserFavoriteListGen.this.finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                new UserFavoriteData(null).clearDirCache();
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
        listViewOfUserFavoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserFavorite userFavorite = userFavoriteCollections.get(position);
                Bundle bundle = new Bundle();
                Intent intent;
                // 有链接的收藏在网页中打开,否则按文档编号打开详细页
                if (StringUtils.isNull(userFavorite.getUserFavoriteUrl())) {
                    intent = new Intent(UserFavoriteListGen.this, DocumentNewsDetailGen.class);
                    bundle.putInt("tableId", userFavorite.getTableId());
                } else {
                    intent = new Intent(UserFavoriteListGen.this, OutWebViewGen.class);
                    bundle.putString("name", userFavorite.getUserFavoriteTitle());
                    bundle.putString("url", userFavorite.getUserFavoriteUrl());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void LoadData() {
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        UserFavoriteData userFavoriteData = new UserFavoriteData(new UserFavoriteListHandler());
        userFavoriteData.setSite(site);
        userFavoriteData.setUser(new UserData(null).GetUserFromSharedPreferences(this));
        userFavoriteData.setPageIndex(PageIndex);
        userFavoriteData.setPageSize(PageSize);
        userFavoriteData.GetDataFromHttp(UserFavoriteDataOperateType.GetListOfUser);
    }

    private class UserFavoriteListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    switch (refreshType) {
                        case 1:
                            userFavoriteCollections = (UserFavoriteCollections) msg.obj;
                            if (userFavoriteCollections != null && userFavoriteCollections.size() > 0) {
                                userFavoriteListAdapter = new UserFavoriteListAdapter(UserFavoriteListGen.this,
                                        R.layout.user_list_item, userFavoriteCollections);
                                listViewOfUserFavoriteList.setAdapter(userFavoriteListAdapter);
                            } else {
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            userFavoriteCollections.clear();
                            userFavoriteCollections.addAll((UserFavoriteCollections) msg.obj);
                            userFavoriteListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3:
                            userFavoriteCollections.addAll((UserFavoriteCollections) msg.obj);
                            userFavoriteListAdapter.notifyDataSetChanged();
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
