/*
 * Shows one live or video news item: its player and title, a paged comment list under a
 * pull-to-refresh layout, and a bottom bar for commenting, sharing and favoriting. onCreate reads
 * the item id from the intent, then starts two HTTP requests: the item detail and page one of its
 * comments, each answered on its own Handler. The detail reply stores documentNews, starts the
 * video and thumbnail, and sends a hit, while the bottom bar is built in allFinishLoad. Refresh
 * and load-more reuse CommentLoadData, and refreshType plus PageIndex tell the comment handler
 * whether to show, replace or append to the shared commentCollections.
 */
package com.brisaza.HZDInHand.Gen.Live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.brisaza.HZDInHand.Control.BottomBarInteraction;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Plugins.Refresh.OnLoadMoreListener;
import com.brisaza.HZDInHand.Plugins.Refresh.OnRefreshListener;
import com.brisaza.HZDInHand.Plugins.Refresh.SwipeToLoadLayout;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Comment.Comment;
import sense.support.v1.DataProvider.Comment.CommentCollections;
import sense.support.v1.DataProvider.Comment.CommentData;
import sense.support.v1.DataProvider.Comment.CommentDataOperateType;
import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.ToastObject;

public class LiveDetailGen extends BaseGen {

    /**
     * Created in showBottomBar from four bundles built out of documentNews, so it stays null until
     * the detail has been shown.
     */
    private BottomBarInteraction bottomBarInteraction;
    private ImageView backBtn;
    /**
     * The player gets its URL and controller only in LoadMedia, after the detail arrives, while
     * its pause, resume and release follow the activity's lifecycle.
     */
    private IjkVideoView ijkVideoView;
    private LinearLayout ll_live_detail_view;
    /**
     * Built in initView and attached to the player at the end of LoadMedia; its thumb view
     * receives the cover image.
     */
    private StandardVideoController controller;

    //常规变量
    private int paramDocumentNewsId,refreshType = 1;
    private ToastObject toastObject;
    /**
     * Null until DocumentNewsListGetOneHandler receives FINISH_GET; LoadMedia and showBottomBar
     * read it and must run only after that.
     */
    private DocumentNews documentNews;
    /**
     * Unlike the other bundles, which are locals, this one is kept as a field; it is filled in
     * showBottomBar.
     */
    private Bundle shareBundle;
    /**
     * Null until the first comment page returns; after that, refresh and load-more change this
     * same object in place so the adapter built around it sees the change.
     */
    private CommentCollections commentCollections;
    private TextView small_detail_title;
    private LinearLayout ll_small_detail_comment;


    //comment
    private RecyclerView comment_list;
    private TextView contentListEmptyMessage;
    private LinearLayoutManager layoutManager;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * PageIndex is 1-based and PageSize is 10, both set in initParamData; load-more raises
     * PageIndex and refresh resets it to 1.
     */
    private int PageSize,PageIndex;
    /**
     * Created only when a first page has at least one comment; it stays null when that page is
     * empty.
     */
    private LiveCommentListAdapter smallCommentListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        initView();
        initParamData();
        initListener();
        // A single completion flag, slot 0, is set up before the requests start because both
        // handlers mark that slot when their replies come back.
        loadCompleteFlagArr = new Boolean[]{false};
        displayProgressLayout();
        // The comment request does not wait for the detail; it depends only on paramDocumentNewsId
        // and the paging fields.
        LoadDocumentNewsData();
        CommentLoadData();
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshType 2 makes the comment handler empty the list and refill it with the
                // returned page 1.
                refreshType = 2;
                PageIndex = 1;
                loadCompleteFlagArr = new Boolean[]{false};
                // This CommentData has no handler and is used only for clearDirCache; the request
                // itself is made by CommentLoadData with a fresh instance.
                CommentData commentData = new CommentData(null);
                commentData.clearDirCache();
                CommentLoadData();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshType = 3;
                // Advanced before the request, e.g. from 1 to 2 on the first pull, and stepped
                // back by the comment handler if that request fails.
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                CommentLoadData();
            }
        });
    }

    private void initView() {
        topBarLayout.setVisibility(View.GONE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The detail layout goes into the base class's body container and supplies its own back
        // button, looked up by id below, in place of the hidden top bar.
        bodyLayout.addView(layoutInflater.inflate(R.layout.live_detail_gen, null));
        backBtn = (ImageView) findViewById(R.id.back_btn);
        ll_live_detail_view =  (LinearLayout) findViewById(R.id.ll_live_detail_view);
        // Forces the detail container to fill its parent in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ll_live_detail_view.setLayoutParams(layoutParams);
        ijkVideoView  = (IjkVideoView) findViewById(R.id.player);
        controller = new StandardVideoController(this);


        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        comment_list = (RecyclerView) findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(this);
        comment_list.setLayoutManager(layoutManager);
        comment_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        contentListEmptyMessage = (TextView) findViewById(R.id.content_list_empty_message);

        small_detail_title = (TextView) findViewById(R.id.small_detail_title);
        ll_small_detail_comment = (LinearLayout) findViewById(R.id.ll_small_detail_comment);
    }

    /**
     * 初始化参数
     */
    private void initParamData(){
        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null) {
            // Bundle.getInt returns 0 when tableId is absent, and a missing extras bundle leaves
            // the field at 0 too; an id of 0 skips the detail and hit requests, but comments are
            // still requested with table id 0.
            paramDocumentNewsId = localBundle.getInt("tableId");
        }

        // refreshType 1 means the next comment reply is shown as a first page.
        refreshType =1;
        PageSize=10;
        PageIndex=1;
    }



    /**
     * 加载数据
     */
    private void LoadDocumentNewsData() {
        if (paramDocumentNewsId > 0) {
            String siteUrl = getString(R.string.config_site_url);
            Site site = new Site();
            // The site id string resource must parse as an integer, or parseInt throws
            // NumberFormatException.
            site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
            site.setSiteUrl(siteUrl);
            DocumentNewsListGetOneHandler documentNewsListGetOneHandler = new DocumentNewsListGetOneHandler();
            DocumentNewsData documentNewsData = new DocumentNewsData(documentNewsListGetOneHandler);
            documentNewsData.setSite(site);
            documentNewsData.setDocumentNewsId(paramDocumentNewsId);
            // The reply reaches DocumentNewsListGetOneHandler, which takes the item from msg.obj
            // on FINISH_GET.
            documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.GetOne);
        }
    }


    /**
     * 加载视频
     */

    private void LoadMedia(){
        // Called only from the detail handler after documentNews has been assigned.
        small_detail_title.setText(documentNews.getDocumentNewsTitle());
       ijkVideoView.setUrl(documentNews.getVideoUrl());
        ijkVideoView.addToVideoViewManager();
        //设置是否根据屏幕的方向自动进入/退出全屏
        ijkVideoView.setAutoRotate(true);


        String videoImage = documentNews.getTitlePic3UploadFilePath();

        // A null or empty cover path still goes to Glide with the same placeholder and error
        // options as a real one.
        if(videoImage==null||videoImage.equals("")){
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(android.R.color.white)
                    .error(R.drawable.loading_static_logo);

            Glide.with(this)
                    .load(videoImage)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(controller.getThumb());
        }else{
            // A relative path gets the configured site URL in front, e.g. "upload/a.jpg" becomes
            // the site URL followed by "upload/a.jpg"; any path containing "://" is used as given.
            if (!videoImage.contains("://")) {
                videoImage = getString(R.string.config_site_url)+videoImage;
            }
            DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(android.R.color.white)
                    .error(R.drawable.loading_static_logo);

            Glide.with(this)
                    .load(videoImage)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(controller.getThumb());
        }

        // The controller is attached last, after its thumb has been handed the image request.
        ijkVideoView.setVideoController(controller);
    }

    /**
     * Builds the four bundles BottomBarInteraction needs, all read from documentNews, so it may
     * run only after the detail has arrived; it is reached from allFinishLoad through ShowView.
     */
    private void showBottomBar(){
        //评论,直播
        Bundle commentBundle = new Bundle();
        commentBundle.putInt("channel_id", documentNews.getChannelId());
        commentBundle.putInt("table_id", documentNews.getDocumentNewsId());
        // Both comment bundles use table type 7 and comment type 1, matching the query in
        // CommentLoadData, while the share and favorite bundles use table type 2.
        commentBundle.putInt("table_type", 7);
        commentBundle.putInt("comment_type", 1);

        //评论,直播
        Bundle commentListBundle = new Bundle();
        commentListBundle.putInt("table_id", documentNews.getDocumentNewsId());
        commentListBundle.putInt("table_type", 7);
        commentListBundle.putInt("comment_type", 1);


        //分享
        shareBundle = new Bundle();
        shareBundle.putInt("table_id",documentNews.getDocumentNewsId());
        shareBundle.putInt("table_type", 2);
        shareBundle.putString("share_title", documentNews.getDocumentNewsTitle());
        shareBundle.putString("share_content", documentNews.getDocumentNewsIntro());
        shareBundle.putString("share_pic", getString(R.string.share_icon_url));
        shareBundle.putString("weibo_share_pic", getString(R.string.share_icon_url));
        // The publish date becomes eight digits, year then month then day, for the share link
        // below.
        String publishDateTxt = DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyyMMdd");
        // Share link form: site URL (ending in "/") + "h/" + channel + "/" + publish date as yyyyMMdd
        // + "/" + id + ".html", e.g. "h/6/<yyyyMMdd>/123.html".
        String url = getString(R.string.config_site_url)+"h/"+documentNews.getChannelId()+"/"+publishDateTxt+"/"+documentNews.getDocumentNewsId()+".html";
        shareBundle.putString("share_url", url);

        //收藏
        Bundle favoriteBundle = new Bundle();
        favoriteBundle.putInt("table_id", documentNews.getDocumentNewsId());
        favoriteBundle.putInt("table_type", 2);
        // Favorite title, URL and tag are sent empty; only the id, the type and the first title
        // picture's upload id carry data.
        favoriteBundle.putString("favorite_title","");
        favoriteBundle.putString("favorite_url", "");
        favoriteBundle.putInt("favorite_upload_file_id", documentNews.getTitlePic1UploadFileId());
        favoriteBundle.putString("favorite_tag", "");

        bottomBarInteraction = new BottomBarInteraction(this,bottomBarLayout,commentBundle,commentListBundle,shareBundle,favoriteBundle);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player follows the activity: it is paused when the activity leaves the foreground,
        // resumed when it returns, and released when it is destroyed.
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back key first; the activity handles it only when the player reports
        // it did not use it.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    public void allFinishLoad() {
        ShowView();
    }

    private void ShowView(){
        showBottomBar();
        hiddenProgressLayout();
    }

    /**
     * AddHit
     */
    private void AddHit() {
        // Sent once per detail load, right after the media is set up; DocumentNewsAddHitHandler
        // ignores every reply, so the outcome of the hit has no visible effect.
        if (paramDocumentNewsId > 0) {
            String siteUrl = getString(R.string.config_site_url);
            Site site = new Site();
            site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
            site.setSiteUrl(siteUrl);
            DocumentNewsAddHitHandler documentNewsAddHitHandler = new DocumentNewsAddHitHandler();
            DocumentNewsData documentNewsData = new DocumentNewsData(documentNewsAddHitHandler);
            documentNewsData.setSite(site);
            documentNewsData.setDocumentNewsId(paramDocumentNewsId);
            documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.AddHit);
        }
    }


    //评论
    private void CommentLoadData() {
        String siteUrl = getString(R.string.config_site_url);
        Site site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(siteUrl);
        Comment searchComment =new Comment();
        searchComment.setCommentType(1);
        CommentListByChannelHandler commentListByChannelHandler = new CommentListByChannelHandler();
        CommentData commentData = new CommentData(commentListByChannelHandler);
        commentData.setSite(site);
        commentData.setTableId(paramDocumentNewsId);
        commentData.setTableType(7);
        commentData.setComment(searchComment);
        commentData.setPageIndex(PageIndex);
        commentData.setPageSize(PageSize);
        commentData.GetDataFromHttp(CommentDataOperateType.GetList);
    }

    /**
     * 停止加载更多的旋转图标
     */
    public void stopRefreshOrLoadMore() {
        // Each spinner is stopped only if it is running, so calling this when neither is active
        // changes nothing.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 显示评论列表
     */
    private void showListViewOfCommentList() {
        // A null list reference is looked up again by id before use.
        if (comment_list == null) {
            comment_list = (RecyclerView) findViewById(R.id.swipe_target);
        }

        // A new adapter is built around commentCollections and replaces any adapter the list
        // already has.
        smallCommentListAdapter = new LiveCommentListAdapter(this,commentCollections);
        comment_list.setAdapter(smallCommentListAdapter);
    }



    //LoadDocumentNewsData
    /**
     * 资讯详情
     */
    private class DocumentNewsListGetOneHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is read as an ordinal of HttpClientStatus; a value outside its range throws
            // ArrayIndexOutOfBoundsException.
            HttpClientStatus messageType = HttpClientStatus.values()[msg.what];
            switch (messageType) {
                case START_GET:
                    break;
                case FINISH_GET:
                    // Assigned before anything else in this branch because LoadMedia, and later
                    // the bottom bar build, read the item from this field.
                    documentNews = (DocumentNews) msg.obj;
                    finishLoad(0);
                    LoadMedia();
                    AddHit();
                    break;
                case ERROR_GET:
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }
        }
    }

    /**
     * AddHit
     */
    private class DocumentNewsAddHitHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            HttpClientStatus messageType = HttpClientStatus.values()[msg.what];
            switch (messageType) {
                case START_GET:
                    break;
                case FINISH_GET:
                    break;
                case ERROR_GET:
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }
        }
    }

    //评论
    /**
     * CommentListByChannelHandler
     */
    private class CommentListByChannelHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            HttpClientStatus messageType = HttpClientStatus.values()[msg.what];
            // Runs before the switch for every status, START_GET included, so any message from the
            // comment request ends the spinner.
            stopRefreshOrLoadMore();
            switch (messageType) {
                case START_GET:
                    break;
                case FINISH_GET:
                    // Marks flag slot 0 done and hides the progress layout on every successful
                    // page, not only the first.
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // Until a first page has come back there is nothing to refresh or extend, so
                    // any reply is shown as the first page.
                    switch (commentCollections == null ? 1 : refreshType){
                        case 1:
                            // A null or empty first page shows the empty-message view and hides
                            // the whole swipe layout, and no adapter is created.
                            commentCollections = (CommentCollections) msg.obj;
                            if (commentCollections != null && commentCollections.size() > 0) {
                                showListViewOfCommentList();
                            }else{
                                contentListEmptyMessage.setVisibility(View.VISIBLE);
                                swipeToLoadLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            // Refresh keeps the same collection object, empties it and refills it
                            // with the new page 1, e.g. 20 shown rows become the 10 returned.
                            commentCollections.clear();
                            commentCollections.addAll((CommentCollections) msg.obj);
                            smallCommentListAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            // Load-more appends to the same list, e.g. 10 rows plus a second page
                            // of 10 gives 20.
                            commentCollections.addAll((CommentCollections) msg.obj);
                            smallCommentListAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                case ERROR_GET:
                    // A failed load-more gives its page back, so the next one asks for it again.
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
