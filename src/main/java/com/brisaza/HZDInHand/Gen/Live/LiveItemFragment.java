/*
 * Shows a channel's live items as a paged list with pull-to-refresh, load-more, and a like action
 * on each row. onCreateView reads the channel id, builds the views, starts the first page request
 * and then attaches the swipe listeners. Each request passes a Handler to DocumentNewsData, and
 * that Handler merges the reply into one collection the adapter shares, driven by refreshType (1
 * first load, 2 pull refresh, 3 load more) and PageIndex. A like stores the tapped row in
 * clickPosition, and the agree-count reply writes the new count back into that row.
 */
package com.brisaza.HZDInHand.Gen.Live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.brisaza.HZDInHand.Control.DefaultTopBar;
import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.Plugins.Refresh.OnLoadMoreListener;
import com.brisaza.HZDInHand.Plugins.Refresh.OnRefreshListener;
import com.brisaza.HZDInHand.Plugins.Refresh.SwipeToLoadLayout;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Channel.Channel;
import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsCollections;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsData;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;

public class LiveItemFragment extends BaseFragment {
    /**
     * 直播列表
     */
    private RecyclerView live_list;
    /**
     * Built once on the first reply and reused after that, so later pages reach the screen through
     * notifyDataSetChanged rather than a new adapter.
     */
    private LiveAdapter liveAdapter;
    private LinearLayoutManager layoutManager;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The adapter holds this same object, so refresh and load-more change its contents in place
     * instead of assigning a new collection.
     */
    private DocumentNewsCollections documentNewsCollectionsOfChannelId;
    /**
     * One-based page number sent with each list request. Refresh resets it to 1, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int PageIndex;
    private int PageSize;
    private int channelId;
    /**
     * Stays -1 until a like is tapped. There is a single slot, so each agree-count reply updates
     * whichever row was tapped last.
     */
    private int clickPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** 设置基础框架 * */
        super.onCreateView(inflater, container, savedInstanceState);
        // initParamData has to run before LoadData, because LoadData reads channelId, PageIndex
        // and PageSize.
        this.setFrameMainContentView(inflater, container, savedInstanceState);
        /** 初始化参数 */
        this.initParamData();
        /** 初始化主体内容样式 * */
        this.initView();
        /** 加载数据 * */
        this.loadCompleteFlagArr = new Boolean[]{false};
        // The progress layout stays up until the list handler receives FINISH_GET or ERROR_GET.
        this.displayProgressLayout();
        // The swipe listeners are attached only after this first request has been sent.
        this.LoadData();
        /**   加载事件 */
        initListener();
        return rootView;
    }

    private void initView() {
        /* 顶部栏 */
        final DefaultTopBar defaultTopBar = new DefaultTopBar(base_context, null);
        topBarLayout.addView(defaultTopBar);
        // The top bar is added but starts hidden; onConfigurationChanged shows it in portrait and
        // hides it in landscape.
        topBarLayout.setVisibility(View.GONE);
        /* 内容层 */
        bodyLayout.addView(base_context.getLayoutInflater().inflate(R.layout.live_fragment, null));
        /* 底部按钮 */
        bottomBarLayout.setVisibility(View.GONE);

        // Both views come from live_fragment, which was just inflated into bodyLayout.
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        live_list = rootView.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(base_context);
        live_list.setLayoutManager(layoutManager);

    }

    private void initParamData() {
        /** 栏目ID */
        Bundle bundle = this.getArguments();
        // The fragment needs a "ChannelId" argument; Bundle.getInt gives 0 when the key is
        // missing.
        channelId = bundle.getInt("ChannelId");
        /** 类型：1 初始加载 */
        this.refreshType = 1;
        /** 页面大小 */
        PageSize = 30;
        /** 页面索引 */
        PageIndex = 1;
    }

    private void LoadData() {
        /** 得到空间路径 */
        String siteUrl = getString(R.string.config_site_url);
        /** 构造空间类 */
        final Site currentSite = new Site();
        // The site id is stored as a string resource, and parseInt throws NumberFormatException if
        // it is not a whole number.
        currentSite.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        currentSite.setSiteUrl(siteUrl);
        /** 构造栏目类 */
        final Channel currentChannel = new Channel();
        currentChannel.setChannelId(channelId);
        /* 得到模块数据 */
        DocumentNewsListByChannelHandler documentNewsListByChannelHandler = new DocumentNewsListByChannelHandler();
        DocumentNewsData documentNewsData = new DocumentNewsData(documentNewsListByChannelHandler);
        //设置空间
        documentNewsData.setSite(currentSite);
        //设置栏目
        documentNewsData.setChannel(currentChannel);
        //设置分页索引
        documentNewsData.setPageIndex(PageIndex);
        //设置分页大小
        documentNewsData.setPageSize(PageSize);
        // Every call builds a new DocumentNewsData with its own handler, and the reply to this
        // request goes to that handler.
        documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.GetListByChannel);
    }

    private void showListViewOfLiveList() {
        if (live_list == null) {
            live_list = rootView.findViewById(R.id.swipe_target);
        }
        if (liveAdapter == null) {
            // The adapter keeps the collection reference it gets here, which is why later merges
            // must reuse that same object.
            liveAdapter = new LiveAdapter(documentNewsCollectionsOfChannelId, getContext(), channelId, base_context);
        }

        // The click listener is set again each time this method runs and points to the current
        // collection field.
        liveAdapter.setLiveCollectionListener(new LiveAdapter.LiveCollectionClick() {
            @Override
            public void liveCollectionListener(View view, int position) {
                // The position is saved before the request goes out, so the reply handler can find
                // the row to update.
                clickPosition = position;
                /** 调用点赞的接口 */
                AddAndGetAgreeCount(documentNewsCollectionsOfChannelId.get(position).getDocumentNewsId());
            }
        });

        live_list.setAdapter(liveAdapter);
    }

    private void initListener() {
        // Pull-to-refresh goes back to page 1 and clears the file cache, so the new list is
        // fetched again rather than read from the cache.
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                /** 类型：2 下拉刷新 */
                refreshType = 2;
                /** 重置起始索引 */
                PageIndex = 1;
                /** 重置完成标志 **/
                loadCompleteFlagArr = new Boolean[]{false};
                // 清除文件缓存
                new DocumentNewsData(null).clearDirCache();
                /** 加载数据 * */
                LoadData();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                /** 类型：3 加载更多 */
                refreshType = 3;
                // For example, after page 1 has loaded, this asks for page 2; if page 2 fails,
                // ERROR_GET sets the index back to 1.
                PageIndex++;
                loadCompleteFlagArr = new Boolean[]{false};
                /** 加载数据 * */
                LoadData();
            }
        });
    }

    /**
     * 停止刷新或加载更多
     */
    public void stopRefreshOrLoadMore() {
        // Stopping both indicators lets one call end either gesture, whichever one is running.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 更新是否能加载更多标志
     *
     * @param enabledFlag 是否允许加载更多
     */
    public void setLoadMoreEnabled(boolean enabledFlag) {
        swipeToLoadLayout.setLoadMoreEnabled(enabledFlag);
    }

    /**
     * 得到文章资料
     */
    private class DocumentNewsListByChannelHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is read as an HttpClientStatus ordinal; a value outside the enum's range
            // throws ArrayIndexOutOfBoundsException.
            HttpClientStatus httpStatus = HttpClientStatus.values()[msg.what];
            // This runs before the switch, so it runs for every status that arrives, START_GET
            // included.
            stopRefreshOrLoadMore();
            switch (httpStatus) {
                case START_GET:
                    break;
                case FINISH_GET:
                    // loadCompleteFlagArr has a single entry, and slot 0 marks this list load as
                    // done.
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    // refreshType picks how the reply is merged. 1 sets up the list for the first
                    // time. 2 replaces the rows inside the same collection object. 3 appends the
                    // next page. Cases 2 and 3 rely on an adapter built by an earlier type 1
                    // reply. Until a first page has come back there is nothing to refresh or
                    // extend, so any reply is shown as the first page.
                    switch (documentNewsCollectionsOfChannelId == null ? 1 : refreshType) {
                        case 1:
                            // The reply object itself becomes the shared collection that the
                            // adapter is built with.
                            documentNewsCollectionsOfChannelId = (DocumentNewsCollections) msg.obj;
                            showListViewOfLiveList();
                            break;
                        case 2:
                            // Emptying the collection and refilling it keeps the adapter's
                            // reference valid; assigning a new object would leave the adapter
                            // showing the old rows.
                            documentNewsCollectionsOfChannelId.clear();
                            documentNewsCollectionsOfChannelId.addAll((DocumentNewsCollections) msg.obj);
                            liveAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            // Pages are appended in order; with a PageSize of 30, two pages give
                            // 60 rows.
                            documentNewsCollectionsOfChannelId.addAll((DocumentNewsCollections) msg.obj);
                            liveAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                case ERROR_GET:
                    hiddenProgressLayout();
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (refreshType == 3) {
                        // Only load-more moves the index back; a failed first load or refresh
                        // leaves it at 1.
                        PageIndex--;
                    }
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared player from the VideoViewManager singleton when the fragment pauses.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topBarLayout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为竖屏
            topBarLayout.setVisibility(View.VISIBLE);
        }

        // The top bar's visibility is set before the base class handles the change.
        super.onConfigurationChanged(newConfig);
    }

    private void AddAndGetAgreeCount(int documentNewsId) {

        // A document id of zero or less sends no request, so no like is sent or recorded.
        if (documentNewsId > 0) {
            /** 得到空间路径 */
            String siteUrl = getString(R.string.config_site_url);
            /** 构造空间类 */
            final Site currentSite = new Site();
            currentSite.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
            currentSite.setSiteUrl(siteUrl);
            /* 得到模块数据 */
            AddAndGetAgreeCountHandler addAndGetAgreeCountHandler = new AddAndGetAgreeCountHandler();
            DocumentNewsData documentNewsData = new DocumentNewsData(addAndGetAgreeCountHandler);
            //设置空间
            documentNewsData.setSite(currentSite);
            //设置文章ID
            documentNewsData.setDocumentNewsId(documentNewsId);
            // The reply goes to AddAndGetAgreeCountHandler, which updates the row stored in
            // clickPosition.
            documentNewsData.GetDataFromHttp(DocumentNewsDataOperateType.AddAndGetAgreeCount);
        }

    }

    private class AddAndGetAgreeCountHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            HttpClientStatus httpStatus = HttpClientStatus.values()[msg.what];
            switch (httpStatus) {
                case START_GET:
                    break;
                case FINISH_GET:
                    // The count comes from the message bundle rather than msg.obj; getInt gives 0
                    // if the key is missing.
                    int agree_count = msg.getData().getInt("agree_count");

                    // The row is looked up by clickPosition when the reply arrives, so if the list
                    // is reloaded first, whatever row now sits at that index gets the count.
                    documentNewsCollectionsOfChannelId.get(clickPosition).setAgreeCount(agree_count);
                    // Records the liked document's id through base_context after its count has
                    // been stored.
                    base_context.recordDocumentNewsAgreeHit(documentNewsCollectionsOfChannelId.get(clickPosition).getDocumentNewsId());
                    break;
                case ERROR_GET:
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }

        }
    }
}
