/*
 * Searches news documents for a typed keyword and shows the results page by page in a
 * pull-to-refresh list. Every load goes through LoadData with the current searchKey, PageIndex and
 * PageSize; refreshType records which action asked, so SearchListHandler knows whether to replace
 * the list (new search), clear and refill it (pull down) or append to it (pull up).
 * documentNewsCollections is both the handler's state and the list behind the adapter. Tapping a
 * row opens the detail screen or a web view.
 */
package com.brisaza.HZDInHand.Gen.Search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsDetailGen;
import com.brisaza.HZDInHand.Gen.OutWebViewGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsCollections;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.StringUtils;
import sense.support.v1.Tools.ToastObject;

/**
 * 搜索: news documents whose title or intro holds the keyword, 10 per page, with pull down / pull up.
 */
public class SearchListGen extends BaseGen {
    private EditText searchKeyTxt;
    private ListView listViewOfSearchList;
    private TextView contentListEmptyMessage;

    /**
     * Created anew on each search that returns rows; pulls only notify it.
     */
    SearchListAdapter searchListAdapter;
    /**
     * Cases 2 and 3 change this object in place rather than replacing it, because the adapter
     * reads from this same list.
     */
    DocumentNewsCollections documentNewsCollections;
    /**
     * One-based: after a search, two pull-ups ask for page 3, which is results 21 to 30 with a
     * page size of 10.
     */
    int PageIndex;
    int PageSize = 10;
    private int refreshType = 1; // 1：第一次加载 2：下拉刷新 3：上拉加载
    /**
     * Kept apart from the text box, so pulls repeat the last submitted search even if the box was
     * edited since.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        initView();
        initListener();
    }

    private void initView() {
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.search_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_txt)).setText("搜索");

        searchKeyTxt = (EditText) findViewById(R.id.search_key_txt);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.search_list_pull_refresh_view);
        listViewOfSearchList = (ListView) findViewById(R.id.search_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
    }

    private void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchKeyTxt.getText().toString().trim();
                // The key is trimmed first, so spaces alone are rejected.
                if (key.length() == 0) {
                    new ToastObject(SearchListGen.this, "请输入关键字");
                    return;
                }
                searchKey = key;
                refreshType = 1;
                PageIndex = 1;
                // A fresh single flag for this one load; the handler sets it to true when the
                // reply arrives.
                loadCompleteFlagArr = new Boolean[]{false};
                // Only a new search shows the progress layout; pulls show their own header or
                // footer.
                displayProgressLayout();
                LoadData();
            }
        });
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                // Only the pull down clears the DocumentNewsData cache; a new search and a pull up
                // do not.
                new DocumentNewsData(null).clearDirCache();
                LoadData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                refreshType = 3;
                // The page is advanced before the request; ERROR_GET takes it back.
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                LoadData();
            }
        });
        listViewOfSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the collection, as the list has no header
                // rows.
                openDocumentNews(documentNewsCollections.get(position));
            }
        });
    }

    /**
     * As a column list opens a row: the detail screen by id, or the web view for a direct URL.
     */
    private void openDocumentNews(DocumentNews documentNews) {
        Intent intent;
        Bundle mBundle = new Bundle();
        // A document with no direct URL opens its detail screen by id; one with a URL opens the
        // web view, titled with the document's title.
        if (StringUtils.isNull(documentNews.getDirectUrl())) {
            intent = new Intent(this, DocumentNewsDetailGen.class);
            mBundle.putInt("tableId", documentNews.getDocumentNewsId());
        } else {
            intent = new Intent(this, OutWebViewGen.class);
            mBundle.putString("name", documentNews.getDocumentNewsTitle());
            mBundle.putString("url", documentNews.getDirectUrl());
        }
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    private void LoadData() {
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        // A new handler is made per request; every reply goes through the same refreshType, so the
        // type set by the last action decides how each reply is used.
        DocumentNewsData documentNewsData = new DocumentNewsData(new SearchListHandler());
        documentNewsData.setSite(site);
        documentNewsData.setSearchKey(searchKey);
        documentNewsData.setPageIndex(PageIndex);
        documentNewsData.setPageSize(PageSize);
        documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.GetListOfSearch);
    }

    private class SearchListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            HttpClientStatus httpClientStatus = HttpClientStatus.values()[msg.what];
            switch (httpClientStatus) {
                case START_GET:
                    break;
                case FINISH_GET:
                    // Every finished load marks its flag done and hides the progress layout,
                    // whatever its type.
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // Before a first page has come back there is no list to refresh or extend, so
                    // the reply is shown as the first page and the pull view is let go.
                    if (documentNewsCollections == null) {
                        refreshType = 1;
                        hiddenHeaderRefreshLayout();
                        hiddenFooterRefreshLayout();
                    }
                    switch (refreshType) {
                        case 1: // 新的搜索
                            // A new search replaces the whole collection with the reply, which may
                            // be null or empty.
                            documentNewsCollections = (DocumentNewsCollections) msg.obj;
                            boolean hasResult = documentNewsCollections != null && documentNewsCollections.size() > 0;
                            contentListEmptyMessage.setVisibility(hasResult ? View.GONE : View.VISIBLE);
                            // With no rows the pull view is hidden, so no pull is possible until a
                            // search returns results; the old adapter stays attached but unseen.
                            pullToRefreshView.setVisibility(hasResult ? View.VISIBLE : View.GONE);
                            if (hasResult) {
                                searchListAdapter = new SearchListAdapter(SearchListGen.this, R.layout.search_list_item, documentNewsCollections);
                                listViewOfSearchList.setAdapter(searchListAdapter);
                            }
                            break;
                        case 2: // 下拉刷新
                            // Clearing and refilling keeps the same list object the adapter reads
                            // from.
                            documentNewsCollections.clear();
                            documentNewsCollections.addAll((DocumentNewsCollections) msg.obj);
                            searchListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3: // 上拉加载
                            // The new page is appended after the rows already shown.
                            documentNewsCollections.addAll((DocumentNewsCollections) msg.obj);
                            searchListAdapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();
                            break;
                    }
                    break;
                case ERROR_GET:
                    // All three indicators are hidden, since the handler does not know which one
                    // the failed load showed.
                    hiddenProgressLayout();
                    hiddenHeaderRefreshLayout();
                    hiddenFooterRefreshLayout();
                    // A failed pull-up gives its page back, so the next one asks for it again.
                    if (refreshType == 3) {
                        PageIndex--;
                    }
                    break;
                default:
                    System.out.println("nothing to do");
            }
        }
    }
}
