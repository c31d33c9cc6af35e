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
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsCollections;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.StringUtils;

/**
 * 我的活动
 */
public class UserActivityListGen extends BaseGen {
    int PageSize;
    int PageIndex;
    private int refreshType = 1;// 1.第一次加载,2.下拉刷新;3.下滚刷新
    private ListView listViewOfUserActivityList;
    private TextView contentListEmptyMessage;
    DocumentNewsCollections documentNewsCollections;
    UserActivityListAdapter userActivityListAdapter;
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
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_activity_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.user_activity_list_pull_refresh_view);
        listViewOfUserActivityList = (ListView) findViewById(R.id.user_activity_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        ((TextView) findViewById(R.id.title_txt)).setText("我的活动");
        backBtn = (ImageView) findViewById(R.id.back_btn);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivityListGen.this.finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                new DocumentNewsData(null).clearDirCache();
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
        listViewOfUserActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DocumentNews documentNews = documentNewsCollections.get(position);
                String url = documentNews.getDirectUrl();
                if (StringUtils.isNull(url)) {
                    String date = DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyyMMdd");
                    url = getString(R.string.config_share_url) + "/h/" + documentNews.getChannelId() + "/" + date + "/" + documentNews.getDocumentNewsId() + ".html";
                }
                Intent intent = new Intent(UserActivityListGen.this, OutWebViewGen.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", documentNews.getDocumentNewsTitle());
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void LoadData() {
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));

        DocumentNewsData documentNewsData = new DocumentNewsData(new UserActivityListHandler());
        documentNewsData.setSite(site);
        documentNewsData.setUser(new UserData(null).GetUserFromSharedPreferences(this));
        documentNewsData.setPageIndex(PageIndex);
        documentNewsData.setPageSize(PageSize);
        documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.GetListOfUserActivity);
    }

    private class UserActivityListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    switch (refreshType) {
                        case 1:
                            documentNewsCollections = (DocumentNewsCollections) msg.obj;
                            if (documentNewsCollections != null && documentNewsCollections.size() > 0) {
                                userActivityListAdapter = new UserActivityListAdapter(UserActivityListGen.this,
                                        R.layout.user_list_item, documentNewsCollections);
                                listViewOfUserActivityList.setAdapter(userActivityListAdapter);
                            } else {
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            documentNewsCollections.clear();
                            documentNewsCollections.addAll((DocumentNewsCollections) msg.obj);
                            userActivityListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3:
                            documentNewsCollections.addAll((DocumentNewsCollections) msg.obj);
                            userActivityListAdapter.notifyDataSetChanged();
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
