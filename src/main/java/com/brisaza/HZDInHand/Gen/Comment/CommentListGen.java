/*
 * Runs the screen that lists the comments for one item ten at a time, with pull-down to reload and
 * pull-up to fetch the next page. onCreate builds the views and listeners, reads table_id,
 * table_type and comment_type from the intent, and then loads page 1. Every load goes through
 * LoadData and returns in CommentListByChannelHandler, whichever gesture started it. The handler
 * reads refreshType to decide whether the reply becomes the list, replaces the list's contents, or
 * is appended to it. PageIndex and refreshType are shared between the two sides: the listeners set
 * them before a load, and the handler reads them and rolls PageIndex back when a page fails.
 */
package com.brisaza.HZDInHand.Gen.Comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Channel.Channel;
import sense.support.v1.DataProvider.Comment.Comment;
import sense.support.v1.DataProvider.Comment.CommentCollections;
import sense.support.v1.DataProvider.Comment.CommentData;
import sense.support.v1.DataProvider.Comment.CommentDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;

public class CommentListGen extends BaseGen {
    private ListView listViewOfCommentList;
    private TextView contentListEmptyMessage;
    private ImageView backBtn;
    private TextView titleTxt;

    CommentListAdapter commentListAdapter;
    CommentCollections commentCollections;
    /**
     * PageIndex counts from 1. Pull-down resets it to 1, and pull-up raises it before loading,
     * e.g. from 1 to 2 for comments 11 to 20.
     */
    int PageIndex;
    int PageSize;
    private int refreshType = 1; // 数据刷新操作类型：1：默认，获取新数据 2：下拉刷新数据 3：上拉刷新数据

    private Channel channel;

    private int tableId;
    private int tableType;
    private int commentType;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFrameMainContentView();

        initView();
        initListener();

        // One completion flag, cleared before the first load. The handler sets index 0 once a
        // reply has arrived.
        loadCompleteFlagArr = new Boolean[]{false};
        displayProgressLayout();

        // Must run before LoadData, because the request uses tableId, tableType, commentType,
        // PageIndex and PageSize.
        initParamData();
        LoadData();
    }

    private void initView() {
        NavTopBarSimple navTopBarSimple = new NavTopBarSimple(this, null);
        topBarLayout.addView(navTopBarSimple);

        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.comment_list, bodyLayout, false));

        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.comment_list_pull_refresh_view);
        listViewOfCommentList = (ListView) findViewById(R.id.comment_list_view);
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText("评论内容");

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
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                // Pull-down calls clearDirCache before reloading page 1; pull-up does not.
                CommentData commentData = new CommentData(null);
                commentData.clearDirCache();
                LoadData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number moves forward before the load, and ERROR_GET moves it back if
                // that page fails.
                refreshType = 3;
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                LoadData();
            }
        });
    }

    private void initParamData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.tableId = bundle.getInt("table_id");
            this.tableType = bundle.getInt("table_type");
            this.commentType = bundle.getInt("comment_type");
        }
        refreshType = 1;
        PageSize = 10;
        PageIndex = 1;
    }

    /**
     * Each call builds a new CommentData with its own handler. The Comment carries only
     * commentType, while tableId, tableType and the paging values are set on the CommentData
     * itself.
     */
    private void LoadData() {
        titleTxt.setText("评论内容");
        String apiUrl = getString(R.string.config_site_url);
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(apiUrl);
        Comment comment = new Comment();
        comment.setCommentType(this.commentType);
        CommentListByChannelHandler commentListByChannelHandler = new CommentListByChannelHandler();
        CommentData commentData = new CommentData(commentListByChannelHandler);
        commentData.setSite(site);
        commentData.setTableId(this.tableId);
        commentData.setTableType(this.tableType);
        commentData.setComment(comment);
        commentData.setPageIndex(PageIndex);
        commentData.setPageSize(PageSize);
        commentData.GetDataFromHttp(CommentDataOperateType.GetList);
    }

    private class CommentListByChannelHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is used as an ordinal of HttpClientStatus, so a value outside that enum's
            // range throws ArrayIndexOutOfBoundsException.
            HttpClientStatus httpClientStatus = HttpClientStatus.values()[msg.what];
            switch (httpClientStatus) {
                case START_GET:
                    // 开启

                    break;
                case FINISH_GET:
                    // 获取成功的时候
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // Only case 1 builds the collection and adapter. Cases 2 and 3 change that
                    // same collection in place.
                    // Before a first page has come back there is no list to refresh or extend, so
                    // the reply is shown as the first page and the pull view is let go.
                    if (commentCollections == null) {
                        refreshType = 1;
                        hiddenHeaderRefreshLayout();
                        hiddenFooterRefreshLayout();
                    }
                    switch (refreshType) {
                        case 1: // 默认获取新数据 直接显示
                            // The reply object itself becomes the list's backing collection. A
                            // null or empty reply shows the empty message and hides the pull view,
                            // and no adapter is built.
                            commentCollections = (CommentCollections) msg.obj;
                            if (commentCollections != null && commentCollections.size() > 0) {
                                showListViewOfCommentList(); // 显示列表
                            } else {
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                pullToRefreshView.setVisibility(View.GONE);
                            }
                            break;
                        case 2: // 下拉刷新数据
                            // clear and addAll keep the same collection object that the adapter
                            // reads, so notifyDataSetChanged is enough and no new adapter is
                            // needed.
                            commentCollections.clear();
                            commentCollections.addAll((CommentCollections) msg.obj);
                            commentListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                            break;
                        case 3: // 上拉刷新数据
                            commentCollections.addAll((CommentCollections) msg.obj);
                            commentListAdapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();
                            break;
                    }
                    break;
                case ERROR_GET:
                    // 获取失败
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

    private void showListViewOfCommentList() {
        // Looks the ListView up again if the field is still null.
        if (listViewOfCommentList == null) {
            listViewOfCommentList = (ListView) this.findViewById(R.id.comment_list_view);
        }
        // A new adapter over commentCollections is set each time case 1 runs. Cases 2 and 3 later
        // change that collection in place and only notify this adapter.
        commentListAdapter = new CommentListAdapter(this, R.layout.comment_list_item, commentCollections);
        listViewOfCommentList.setAdapter(commentListAdapter);
    }

}
