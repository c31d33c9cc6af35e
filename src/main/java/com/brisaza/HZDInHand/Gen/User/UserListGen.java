/*
 * Shared screen behind the user's own lists. It checks for a saved user, builds the frame around a
 * pull-to-refresh list, and asks the subclass to fetch one page at a time. Each load runs
 * LoadData, then the subclass's request, then UserListHandler, which uses refreshType to decide
 * whether the reply replaces the list (first load or pull-down) or is appended to it (pull-up).
 * Subclasses read PageIndex, PageSize and user inside request, so these must be set before
 * LoadData runs.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import java.util.ArrayList;

import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * 我的收藏、我的活动、我的话题、我的参与的共同列表: 未登录时打开登录页并关闭自己(同 UserCommentListGen);
 * 登录后每页10条, refreshType 1.第一次加载, 2.下拉刷新, 3.上拉加载.
 */
public abstract class UserListGen<T> extends BaseGen {
    /**
     * Package-private so subclasses in this package can read them in request; onCreate sets them
     * to 10 and 1.
     */
    int PageSize;
    int PageIndex;
    /**
     * 1 means first load, 2 pull-down refresh and 3 pull-up load more; the handler reads it when a
     * reply arrives.
     */
    private int refreshType = 1;
    private ListView listView;
    private TextView contentListEmptyMessage;
    private ImageView backBtn;
    /**
     * Set from the first page's reply and handed to the adapter, so later pages change this same
     * list rather than replacing it.
     */
    private ArrayList<T> collections;
    private ArrayAdapter<T> adapter;
    /**
     * Saved login user read in onCreate, which subclasses pass to their data request.
     */
    protected User user;

    /** 标题 */
    protected abstract String getTitleText();

    /** 清除本列表数据类的缓存 */
    protected abstract void clearCache();

    /** 请求当前用户第 PageIndex 页(每页 PageSize 条), 结果交给 handler */
    protected abstract void request(Handler handler, Site site);

    protected abstract ArrayAdapter<T> createAdapter(ArrayList<T> items);

    protected abstract void onItemClick(T item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        user = new UserData(null).GetUserFromSharedPreferences(this);
        // A missing user or a non-positive id counts as not logged in: the login page is started
        // and this screen finishes at once, so no list is ever built.
        if (user == null || user.getUserId() <= 0) {
            Intent intent = new Intent(this, UserLoginGen.class);
            // This class has no onActivityResult, so the login result is not read here.
            startActivityForResult(intent, 3);
            this.finish();
        } else {
            initView();
            initListener();
            // One completion slot for the single request, reset before each load; the handler sets
            // slot 0 when a reply arrives.
            loadCompleteFlagArr = new Boolean[]{false};
            displayProgressLayout();
            // These must be set before LoadData, because request reads PageIndex and PageSize.
            refreshType = 1;
            PageSize = 10;
            PageIndex = 1;
            LoadData();
        }
    }

    private void initView() {
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.user_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);

        // pullToRefreshView is inherited rather than declared here, and it must be found before
        // initListener attaches its listeners.
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.user_list_pull_refresh_view);
        listView = (ListView) findViewById(R.id.user_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        ((TextView) findViewById(R.id.title_txt)).setText(getTitleText());
        backBtn = (ImageView) findViewById(R.id.back_btn);
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Goes back to page 1 and clears the cache, so the reply is the server's current
                // first page; the handler then replaces the list's contents.
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                clearCache();
                LoadData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshType = 3;
                // Moves to the next page before requesting, and the handler steps back if the
                // request fails. For example, with pages 1 and 2 shown, this asks for page 3.
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                LoadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes collections directly, which works because the adapter shows
                // that same list.
                UserListGen.this.onItemClick(collections.get(position));
            }
        });
    }

    private void LoadData() {
        Site site = new Site();
        // Site id and URL come from string resources; parseInt throws if config_site_id is not a
        // number.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        // A new handler is made for each load; its no-argument constructor binds it to the calling
        // thread's looper, which is the UI thread here.
        request(new UserListHandler(), site);
    }

    private class UserListHandler extends Handler {
        @Override
        @SuppressWarnings("unchecked")
        public void dispatchMessage(Message msg) {
            // msg.what is read as an ordinal of HttpClientStatus, and on success msg.obj as the
            // page list.
            switch (HttpClientStatus.values()[msg.what]) {
                case FINISH_GET:
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // Before a first page has come back there is no list to refresh or extend, so
                    // the reply is shown as the first page and the pull view is let go.
                    if (collections == null) {
                        refreshType = 1;
                        hiddenHeaderRefreshLayout();
                        hiddenFooterRefreshLayout();
                    }
                    switch (refreshType) {
                        case 1:
                            collections = (ArrayList<T>) msg.obj;
                            // A null or empty first page shows the empty message and hides the
                            // whole pull view, so no pull gesture is available on this screen
                            // afterwards.
                            if (collections != null && collections.size() > 0) {
                                adapter = createAdapter(collections);
                                listView.setAdapter(adapter);
                            } else {
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            collections.clear();
                            // Clearing and refilling the same list object the adapter holds means
                            // notifyDataSetChanged is enough to redraw.
                            collections.addAll((ArrayList<T>) msg.obj);
                            adapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3:
                            // An empty page appends nothing and leaves PageIndex advanced.
                            collections.addAll((ArrayList<T>) msg.obj);
                            adapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();
                            break;
                        default:
                            break;
                    }
                    break;
                case ERROR_GET:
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
