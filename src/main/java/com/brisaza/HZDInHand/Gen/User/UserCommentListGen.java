/*
 * Lists the logged-in user's comments page by page, ten per page. onCreate sends a visitor with no
 * saved user to the login screen and closes. Otherwise it builds the views, wires pull-down and
 * pull-up, sets the paging state and calls LoadData. refreshType and PageIndex are shared state:
 * the listeners set them before each request, and CommentListByChannelHandler reads refreshType
 * when the reply arrives to decide how to merge it.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Comment.CommentCollections;
import sense.support.v1.DataProvider.Comment.CommentData;
import sense.support.v1.DataProvider.Comment.CommentDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;

public class UserCommentListGen extends BaseGen {
    /**
     * PageSize is fixed at 10 by initParamData. PageIndex starts at 1, goes back to 1 on
     * pull-down, and goes up by one on pull-up.
     */
    int PageSize;
    int PageIndex;
    /**
     * Read by the handler: 1 replaces the list and builds a new adapter, 2 clears and refills it,
     * 3 appends to it.
     */
    private int refreshType = 1;// 1.第一次加载,2.下拉刷新;3.下滚刷新
    private ListView listViewOfCommentList;
    CommentCollections commentCollections;
    UserCommentListAdapter userCommentListAdapter;
    private ImageView content_list_empty_icon;
    private TextView titleTxt;
    private ImageView backBtn;
    private User user;
    private int tableType;
    private int tableId;
    private int commentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建视图
        setFrameMainContentView();
        User user = new UserData(null).GetUserFromSharedPreferences(UserCommentListGen.this);
        // With no saved user, or an id of zero or less, the login screen is started and this
        // activity finishes, so none of the views or listeners below are set up.
        if (user == null || user.getUserId() <= 0) {
            Intent intent = new Intent(this, UserLoginGen.class);
            startActivityForResult(intent, 3);
            this.finish();
        } else {
            //初始化视图
            initView();
            //初始化监听器
            initListener();
            // 设置加载标志
            loadCompleteFlagArr = new Boolean[1];

            // A new Boolean array holds null entries, so slot 0 is set to false explicitly. The
            // handler marks it true through setCompleteFlag(0, true) once the reply arrives.
            loadCompleteFlagArr[0] = false;

            //显示进度条
            displayProgressLayout();

            //初始化参数数据
            initParamData();
            //初始化数据
            LoadData();
        }
    }

    /**
     * Both inflated layouts are added to topBarLayout and bodyLayout before their ids are looked
     * up. The pull view, list and title only exist in the activity once they are added.
     */
    private void initView() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        View topLayoutView = layoutInflater.inflate(R.layout.user_top_nav_bar, null);
        topBarLayout.addView(topLayoutView);

        View bodyView = layoutInflater.inflate(R.layout.user_comment_list, null);
        bodyLayout.addView(bodyView);

        bottomBarLayout.setVisibility(View.GONE);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.comment_list_pull_refresh_view);
        listViewOfCommentList = (ListView) findViewById(R.id.comment_list_view);
        content_list_empty_icon = (ImageView) findViewById(R.id.content_list_empty_icon);

        titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText("我的评论");
        backBtn = (ImageView) findViewById(R.id.back_btn);


    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCommentListGen.this.finish();
            }
        });
        // 设置监听器
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down starts again at page 1 and clears the CommentData directory cache
                // before reloading. Case 2 in the handler then swaps the list contents for the new
                // first page.
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[1];

                loadCompleteFlagArr[0] = false;

                CommentData commentData = new CommentData(null);
                commentData.clearDirCache();
                LoadData();
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number moves forward before the request. For example, after page 1,
                // PageIndex becomes 2 and the reply is appended. If the request fails, the handler
                // takes PageIndex back to 1.
                refreshType = 3;
                PageIndex = PageIndex + 1;
                loadCompleteFlagArr = new Boolean[1];

                loadCompleteFlagArr[0] = false;

                LoadData();
            }
        });
    }

    /**
     * Bundle.getInt returns 0 for keys the launching intent did not set. The paging defaults are
     * set whether or not a bundle was passed.
     */
    private void initParamData() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            tableId = bundle.getInt("table_id");
            tableType = bundle.getInt("table_type");
            commentType = bundle.getInt("comment_type");
        }
        // 默认为第一次加载
        this.refreshType = 1;
        // 默认页记录为10条
        this.PageSize = 10;
        // 默认为第一页
        this.PageIndex = 1;


    }

    /**
     * The user is read from shared preferences on every call, and a new handler is made for every
     * request. The list request uses the current PageIndex and PageSize, and its result arrives in
     * CommentListByChannelHandler.
     */
    private void LoadData() {
        titleTxt.setText("我的评论");
        String currentUrl = getString(R.string.config_site_url);
        sense.support.v1.DataProvider.Site.Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(currentUrl);

        user = new UserData(null).GetUserFromSharedPreferences(this);

        CommentListByChannelHandler commentListByChannelHandler = new CommentListByChannelHandler();
        CommentData commentData = new CommentData(commentListByChannelHandler);
        commentData.setSite(site);
        commentData.setUser(user);
        commentData.setPageIndex(PageIndex);
        commentData.setPageSize(PageSize);
        commentData.GetDataFromHttp(CommentDataOperateType.GetListOfUser);
    }

    /**
     * Each call builds a fresh adapter over the current commentCollections. Cases 2 and 3 in the
     * handler depend on this adapter already existing.
     */
    private void showListViewOfCommentList() {
        if (listViewOfCommentList == null) {
            listViewOfCommentList = (ListView) findViewById(R.id.comment_list_view);
        }

        userCommentListAdapter = new UserCommentListAdapter(this,
                R.layout.user_comment_list_item, commentCollections);
        listViewOfCommentList.setAdapter(userCommentListAdapter);
    }

    // 评论列表 Handler
    private class CommentListByChannelHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is treated as an ordinal of HttpClientStatus, so senders must post a value
            // inside that enum's range.
            HttpClientStatus statusFromHttp = HttpClientStatus.values()[msg.what];
            switch (statusFromHttp) {
                case START_GET:
                    break;
                case FINISH_GET:
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // Before a first page has come back there is no list to refresh or extend, so
                    // the reply is shown as the first page and the pull view is let go.
                    if (commentCollections == null) {
                        refreshType = 1;
                        hiddenHeaderRefreshLayout();
                        hiddenFooterRefreshLayout();
                    }
                    // For example, a first load of 10 rows fills the list. A pull-up then appends
                    // page 2, making 20 rows if that page is full. A pull-down then clears the
                    // list back to page 1's rows.
                    switch (refreshType) {
                        case 1: {// 一次加载
                            commentCollections = (CommentCollections) msg.obj;

                            showListViewOfCommentList();
                        }

                        break;
                        case 2: {// 刷新
                            commentCollections.clear();
                            commentCollections.addAll((CommentCollections) msg.obj);

                            userCommentListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout();
                        }
                        break;
                        case 3: {// 加载
                            commentCollections.addAll((CommentCollections) msg.obj);

                            userCommentListAdapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();
                        }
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
                    System.out.println("nothing to do");
                    break;
            }
        }
    }


}
