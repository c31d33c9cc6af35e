/*
 * Builds the news home screen: a tab strip over a ViewPager with one page per client column.
 * Column lists come from the AppApplication cache when present. Otherwise NewsTopNavFactory loads
 * the top-bar columns and a ClientColumnData request loads the second (amp) list. Once both exist,
 * dealWithLocation, fillTopBar, initFragments, loadPage and initListener run in that order. Each
 * column becomes a native list page or, for LoadDocumentNewsMode 4, a web-view page, and the page
 * listener swaps the top-bar buttons to match. The public refresh methods rerun the same chain
 * with isNeedFresh set so the pager adapter replaces pages it already created.
 */
package com.brisaza.HZDInHand.Gen.DefaultFragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.DefaultTopBar;
import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.Gen.DefaultPages.ReconstitutionTopNewsDailyIndexFragment;
import com.brisaza.HZDInHand.Gen.DefaultPages.TopNewsDailyIndexWebViewFragment;
import com.brisaza.HZDInHand.Gen.Search.SearchListGen;
import com.brisaza.HZDInHand.Gen.Subscrib.SubscribIndexGen;
import com.brisaza.HZDInHand.Gen.Subscrib.SubscribListGen;
import com.brisaza.HZDInHand.Plugins.StatusBar.StatusBarUtil;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.SkinConfig;
import com.brisaza.HZDInHand.event.WebViewReload;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import sense.support.v1.DataProvider.ClientColumn.ClientColumn;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnClassData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnCollections;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnDataOperateType;
import sense.support.v1.DataProvider.ClientColumn.ClientUserColumnData;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.StringUtils;

public class NewsFragment extends BaseFragment {

    private ViewPager contentViewPager;

    private TabLayout tl_news_fragment_index;

    private ImageView iv_top_bar_back,rightBtn_1,rightBtn_2, nav_right_btn;

    /**
     * The amp list only gates the page build, since dealWithLocation checks that it is non-empty;
     * pages, titles and buttons are all built from clientColumnCollections.
     */
    private ClientColumnCollections ampClientColumnCollections,clientColumnCollections;

    /**
     * Pages in tab order: index i holds the page for clientColumnCollections.get(i), and the
     * adapter reads this same list object.
     */
    public List<Fragment> fragments;//fragment集合

    /**
     * Cleared and refilled in place by dealWithLocation, so an adapter holding this list sees the
     * new titles.
     */
    private List<String> fragmentTitles = new ArrayList<String>();//标题集合类

    /**
     * Each entry is a two-element list holding the column id and the column name.
     */
    private List<List> clientColumnList;//二维数组队列

    private NewsFragmentPagerAdapter newsFragmentPagerAdapter;

    private boolean isActive = true;

    private int refreshIndex = -1;

    private BaseFragment areaFragment = null;

    /**
     * Page index used by refresh and by the area-change refresh; -1 means none, and refresh then
     * only rebuilds the titles.
     */
    private int areaAddressPosition = -1;

    private RelativeLayout scrollBar;

    private String nowSetAreaAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This runs before initView because initView adds to topBarLayout and bodyLayout and
        // searches rootView. Data loading comes last because it needs the pager and buttons that
        // initView finds.
        setFrameMainContentView(inflater, container, savedInstanceState);

//  Init Data
        initView();
        initParamData();
        LoadData();

        return rootView;
    }

    private void initView() {
        //透明状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        // The status bar is translucent with dark icons. When the dark-icon call returns true, the
        // bar is tinted 0x55000000, which is black at alpha 0x55 (85 of 255, about one third).
        StatusBarUtil.setTranslucentStatus(getActivity());
        if (StatusBarUtil.setStatusBarDarkTheme(getActivity(), true)) {
            StatusBarUtil.setStatusBarColor(getActivity(),0x55000000);
        }

        topBarLayout.addView(new DefaultTopBar(base_context, null));
        // The body layout has to be inflated into bodyLayout before the findViewById calls below,
        // which search rootView for the tab bar, the pager and the more button.
        bodyLayout.addView(base_context.getLayoutInflater().inflate(R.layout.news_fragment_index, null));
        bottomBarLayout.setVisibility(View.GONE);

        //重定义topbar
        scrollBar = (RelativeLayout)rootView.findViewById(R.id.scroll_bar);//获取顶部标签条
        contentViewPager = (ViewPager)rootView.findViewById(R.id.content_view_pager);//获取主题视窗区
        tl_news_fragment_index = (TabLayout)rootView.findViewById(R.id.tl_news_fragment_index);
        // Unselected tabs are dark grey #333333 and the selected tab is red #e52319.
        tl_news_fragment_index.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#e52319"));
        iv_top_bar_back = (ImageView)topBarLayout.findViewById(R.id.iv_top_bar_back);//获取返回按钮
        rightBtn_1 = (ImageView)topBarLayout.findViewById(R.id.right_btn_1);//获取右侧1按钮
        rightBtn_2 = (ImageView)topBarLayout.findViewById(R.id.right_btn_2);//获取右侧2按钮
        tl_news_fragment_index.setupWithViewPager(contentViewPager);
        nav_right_btn = (ImageView)rootView.findViewById(R.id.nav_right_btn);
        // 服务器选定的皮肤
        scrollBar.setBackgroundResource(SkinConfig.getSkinResId(base_context, "tab_layout_back", R.drawable.tab_bar_background));
        contentViewPager.setBackgroundResource(SkinConfig.getSkinResId(base_context, "view_paper_back", R.drawable.top_viewpaper_background));
        nav_right_btn.setImageResource(SkinConfig.getSkinResId(base_context, "more", R.drawable.nav_right_btn));
        // The more button opens the subscription index screen.
        nav_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(base_context, SubscribIndexGen.class);
                base_context.startActivity(intent);
            }
        });
    }

    private void initParamData() {

    }

    private void LoadData() {
        LoadClientColumnData();
    }

    /**
     * Uses the top-bar columns cached in AppApplication when that list is non-empty. Otherwise
     * NewsTopNavFactory clears the column cache, fetches the list, stores it in AppApplication and
     * calls back here to start the amp stage.
     */
    private void LoadClientColumnData() {
        ClientColumnCollections topBarClientColumnCollections =
                ((AppApplication)base_context.getApplicationContext()).getTopBarClientColumnCollections();
        if (topBarClientColumnCollections != null && topBarClientColumnCollections.size() > 0){
            // 有缓存数据
            clientColumnCollections = topBarClientColumnCollections;
            if(topBarClientColumnCollections !=null && topBarClientColumnCollections.size() != 0){
                //有缓存数据
                LoadClientAmpColumnData();
            }else{
                //这里要有清缓存的操作,缓存中无频道数据
                new ClientColumnClassData(null).clearDirCache();
                new ClientColumnData(null).clearDirCache();
                new ClientUserColumnData(null).clearDirCache();
            }
        }else {
            // The now area is sent as the current area and the default area as the force area.
            NewsTopNavFactory newsTopNavFactory = new NewsTopNavFactory(base_context,
                    base_context.GetNowAreaAddressPreferences(),
                    base_context.GetDefaultAreaAddressPreferences());
            newsTopNavFactory.LoadTopClientColumnData(true, new NewsTopNavFactory.OnCompleteLoadColumnListener() {
                @Override
                public void onCompleteLoadColumn() {
                    clientColumnCollections =
                            ((AppApplication)base_context.getApplicationContext()).getTopBarClientColumnCollections();
                    LoadClientAmpColumnData();
                }
            });
        }
    }

    /**
     * Second stage, reached only after clientColumnCollections is set. A non-empty cached amp list
     * builds the pages at once; otherwise the list is requested by site with type 1, and
     * AmpClientColumnByChannelsHandler builds the pages when the response arrives.
     */
    private void LoadClientAmpColumnData() {
        ampClientColumnCollections =
                ((AppApplication)base_context.getApplicationContext()).getAmpClientColumnCollections();
        if(ampClientColumnCollections != null && ampClientColumnCollections.size() > 0){
            dealWithLocation();
            fillTopBar();
            initFragments(false);
            loadPage();
            initListener();
        }else {
            String siteUrl = getString(R.string.config_site_url);
            Site curSite = new Site();
            // The site id and URL come from string resources; parseInt throws
            // NumberFormatException if config_site_id is not an integer.
            curSite.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
            curSite.setSiteUrl(siteUrl);

            AmpClientColumnByChannelsHandler clientColumnByChannelsHandler = new AmpClientColumnByChannelsHandler();
            ClientColumnData clientColumnData = new ClientColumnData(clientColumnByChannelsHandler);
            clientColumnData.setSite(curSite);
            clientColumnData.setType(1);
            clientColumnData.GetDataFromHttp(ClientColumnDataOperateType.GetListBySite,true);
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the status bar is made translucent once more, but only
        // if the dark-icon call returns true.
        if (!hidden && StatusBarUtil.setStatusBarDarkTheme(getActivity(), true)){
            StatusBarUtil.setTranslucentStatus(getActivity());
        }
    }

    //初始化频道栏
    private void dealWithLocation(){

        // Rebuilt from scratch on each call. The loop runs over clientColumnCollections while the
        // guard checks the amp list, so an empty amp list leaves the titles untouched and
        // clientColumnList empty.
        clientColumnList = new ArrayList<List>();
        if(ampClientColumnCollections != null && ampClientColumnCollections.size() > 0){

            fragmentTitles.clear();
            for (int i = 0; i < clientColumnCollections.size(); i++) {
                int clientColumnId = clientColumnCollections.get(i).getClientColumnId();

                String clientColumnName = clientColumnCollections.get(i)
                        .getClientColumnName();
                String nowArea = base_context.GetNowAreaAddressPreferences();
                String defaultArea = base_context
                        .GetDefaultAreaAddressPreferences();
                String areaAddress = "";
                // A non-empty default area wins over the now area: with the default area empty and
                // the now area "X", the in-use area becomes "X". The same value is stored on every
                // loop pass.
                if (defaultArea != null && defaultArea.length() > 0) {
                    areaAddress = defaultArea;
                } else {
                    areaAddress = nowArea;
                }
                base_context.SetInUseAreaAddressPreferences(areaAddress);
                List<Object> tempList = new ArrayList<Object>();
                tempList.add(0, clientColumnId);
                tempList.add(1, clientColumnName);
                clientColumnList.add(tempList);
                fragmentTitles.add(clientColumnName);
            }
        }

    }

    //填充旗下栏目
    private void fillTopBar() {
        // notifyAll must be called while holding the pager's monitor, hence the synchronized
        // block; without it Java throws IllegalMonitorStateException. The call wakes any threads
        // waiting on that monitor and changes nothing in the tabs.
        synchronized (contentViewPager) {
            try {
                contentViewPager.notifyAll();

            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private void initFragments(boolean isNeedFresh) {
        // Builds one page per column in list order, so modes [1, 4, 2] give native, web, native
        // pages. myPosition is the index the adapter uses to find the page again, and isNeedFresh
        // true makes the adapter drop the earlier fragment in that slot.
        fragments = new ArrayList<>();
        for (int i=0; i<clientColumnCollections.size(); i++){
            if (clientColumnCollections.get(i).getLoadDocumentNewsMode() != 4){//原生
                ReconstitutionTopNewsDailyIndexFragment topNewsDailyIndexFragment =
                        new ReconstitutionTopNewsDailyIndexFragment();
                topNewsDailyIndexFragment.myPosition = i;
                topNewsDailyIndexFragment.setArguments(getBundle(clientColumnCollections.get(i)));
                topNewsDailyIndexFragment.isNeedFresh = isNeedFresh;
                fragments.add(topNewsDailyIndexFragment);
            }else {//h5
                TopNewsDailyIndexWebViewFragment fragment = new TopNewsDailyIndexWebViewFragment();
                fragment.myPosition = i;
                fragment.setArguments(getBundle(clientColumnCollections.get(i)));
                fragment.isNeedFresh = isNeedFresh;
                fragments.add(fragment);
            }
        }

    }
    private Bundle getBundle(ClientColumn clientColumn){
        // Copies eleven column fields into the page's arguments, each under a key named after its
        // getter.
        Bundle bundle = new Bundle();
        bundle.putInt("ClientColumnId",clientColumn.getClientColumnId());
        bundle.putString("ClientColumnName",clientColumn.getClientColumnName());
        bundle.putInt("PicSliderChannelId",clientColumn.getPicSliderChannelId());
        bundle.putInt("LoadDocumentNewsMode",clientColumn.getLoadDocumentNewsMode());
        bundle.putInt("DocumentNewsChannelId",clientColumn.getDocumentNewsChannelId());
        bundle.putString("DocumentNewsChannelIds",clientColumn.getDocumentNewsChannelIds());
        bundle.putInt("CurrentIndex",clientColumn.getCurrentIndex());
        bundle.putInt("LoadSiteId",clientColumn.getLoadSiteId());
        bundle.putString("LoadWebUrl",clientColumn.getLoadWebUrl());
        bundle.putInt("SiteId",clientColumn.getSiteId());
        bundle.putInt("State", clientColumn.getState());

        return bundle;
    }

    /**
     * 载入页面
     */
    private void loadPage() {

        // A new adapter is created on each call and shares the fragments and fragmentTitles lists.
        // The child fragment manager still holds pages added earlier under the same tags, which is
        // why the refresh paths set isNeedFresh.
        newsFragmentPagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments, fragmentTitles,base_context);

        // 预加载
        contentViewPager.setOffscreenPageLimit(1);
        contentViewPager.setAdapter(newsFragmentPagerAdapter);
    }

    /**
     * 添加翻页监听
     */
    protected void initListener() {
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The top-bar buttons follow the selected page's mode. Native pages show search on
                // button 2, and web pages (mode 4) show reload on button 1 and hide button 2. This
                // runs on a page change and, from initListener, for the initially shown page.
                if (clientColumnCollections.get(position).getLoadDocumentNewsMode() != 4) {
                    // In native mode button 1 is hidden, but it still gets a listener that opens
                    // the subscription list.
                    rightBtn_1.setVisibility(View.GONE);
                    rightBtn_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(base_context, SubscribListGen.class);
                            base_context.startActivity(intent);
                        }

                    });
                    rightBtn_2.setVisibility(View.VISIBLE);
                    rightBtn_2.setImageResource(R.drawable.default_top_bar_right_btn_2);
                    // Button 2 opens search in native mode.
                    rightBtn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(base_context, SearchListGen.class);
                            base_context.startActivity(intent);
                        }
                    });
                } else {
                    rightBtn_1.setVisibility(View.VISIBLE);
                    rightBtn_1.setImageResource(R.drawable.h5_default_top_bar_right_btn_1);
                    rightBtn_2.setImageResource(R.drawable.h5_default_top_bar_right_btn_2);
                    rightBtn_2.setVisibility(View.GONE);
                    rightBtn_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 刷新
                            EventBus.getDefault().post(new WebViewReload());

                        }

                    });
                    rightBtn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This bundle only holds the values read back into OnekeyShare below;
                            // table_id and table_type are not read here.
                            Bundle bundle = new Bundle();
                            bundle.putInt("table_id", 0);
                            bundle.putInt("table_type", 0);
                            // device_id and device_id_md5 are passed to StringUtils.removeParams
                            // twice: once with the column name, used as title and text, and once
                            // with the column's LoadWebUrl, used as the link.
                            String removeNames[] = new String[]{"device_id", "device_id_md5"};
                            String removeResult = StringUtils.
                                    removeParams(clientColumnCollections.get(position).getClientColumnName(), removeNames);
                            bundle.putString("share_title", removeResult);
                            bundle.putString("share_content", removeResult);
                            bundle.putString("share_pic",
                                    base_context.getString(R.string.share_icon_url));
                            bundle.putString("share_url",
                                    StringUtils.removeParams(clientColumnCollections.get(position).getLoadWebUrl(), removeNames));

                            OnekeyShare oks = new OnekeyShare();
                            oks.disableSSOWhenAuthorize();
                            // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                            oks.setTitle(bundle.getString("share_title"));
                            // titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
                            oks.setTitleUrl(bundle.getString("share_url"));
                            // text是分享文本，所有平台都需要这个字段
                            oks.setText(bundle.getString("share_title"));
                            // url仅在微信（包括好友和朋友圈）中使用
                            oks.setUrl(bundle.getString("share_url"));
                            // comment是我对这条分享的评论，仅在人人网和QQ空间使用
                            oks.setComment(bundle.getString("share_content"));
                            // site是分享此内容的网站名称，仅在QQ空间使用
                            oks.setSite(base_context.getString(R.string.app_name));
                            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                            oks.setSiteUrl(base_context.getString(R.string.config_share_url));
                            // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
                            oks.setImageUrl(bundle.getString("share_pic"));
                            // 启动分享GUI
                            oks.show(base_context);
                        }

                    });
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // setOnPageChangeListener replaces any earlier listener, so rebuilding the pager on
        // refresh does not stack listeners.
        contentViewPager.setOnPageChangeListener(listener);
        listener.onPageSelected(contentViewPager.getCurrentItem());
    }


    public void refreshAllOnColumnChange(ClientColumnCollections collections) {
        // Ignored if the list is null or empty. Otherwise it clears the column data cache and
        // rebuilds titles, pages, adapter and listener with isNeedFresh true, so the adapter
        // replaces fragments left over from the previous list.
        if(collections != null && collections.size() > 0){
            //清空缓存
            ClientColumnData clientColumnDataLogic = new ClientColumnData(null);
            clientColumnDataLogic.clearDirCache();

            //重新赋值,初始化数据
            this.clientColumnCollections = collections;

            dealWithLocation();
            fillTopBar();
            initFragments(true);
            loadPage();
            initListener();

        }
    }

    /**
     * Same rebuild as refreshAllOnColumnChange, followed by a move to the page at
     * areaAddressPosition.
     */
    public void refreshAllOnColumnChangeByAreaChange(ClientColumnCollections collections) {
        if(collections != null && collections.size() > 0){
            //清空缓存
            ClientColumnData clientColumnDataLogic = new ClientColumnData(null);
            clientColumnDataLogic.clearDirCache();

            //重新赋值,初始化数据
            this.clientColumnCollections = collections;

            dealWithLocation();
            fillTopBar();
            initFragments(true);
            loadPage();
            initListener();

            contentViewPager.setCurrentItem(areaAddressPosition);
        }
    }

    public void refresh() {
        // Rebuilds the titles. When areaAddressPosition is set, only that page is replaced with a
        // fresh fragment of the matching kind, flagged isNeedFresh. notifyDataSetChanged then gets
        // POSITION_NONE from getItemPosition for it, and instantiateItem removes the old instance.
        dealWithLocation();
        if (areaAddressPosition != -1){
            if (clientColumnCollections.get(areaAddressPosition).getLoadDocumentNewsMode() != 4){//原生
                ReconstitutionTopNewsDailyIndexFragment fragment = new ReconstitutionTopNewsDailyIndexFragment();
                fragment.isNeedFresh = true;
                fragment.myPosition = areaAddressPosition;
                fragment.setArguments(getBundle(clientColumnCollections.get(areaAddressPosition)));
                // Removing and adding at the same index leaves every other page's index unchanged.
                fragments.remove(areaAddressPosition);
                fragments.add(areaAddressPosition,fragment);
            }else {
                TopNewsDailyIndexWebViewFragment fragment = new TopNewsDailyIndexWebViewFragment();
                fragment.isNeedFresh = true;
                fragment.myPosition = areaAddressPosition;
                fragment.setArguments(getBundle(clientColumnCollections.get(areaAddressPosition)));
                fragments.remove(areaAddressPosition);
                fragments.add(areaAddressPosition,fragment);
            }
            newsFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the amp list request. msg.what is used as an HttpClientStatus ordinal, so a value
     * outside its range throws ArrayIndexOutOfBoundsException. Because dispatchMessage is
     * overridden, this code runs for every message on the Looper of the creating thread, and any
     * Message callback is ignored.
     */
    private class AmpClientColumnByChannelsHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            HttpClientStatus httpClientStatus = HttpClientStatus.values()[msg.what];
            switch (httpClientStatus){
                case START_GET:
                    break;
                case ERROR_GET:
                    break;
                case FINISH_GET:
                    // On success the list is cached in AppApplication, so a later
                    // LoadClientAmpColumnData builds pages without a request; START_GET and
                    // ERROR_GET do nothing.
                    ampClientColumnCollections = (ClientColumnCollections)msg.obj;
                    AppApplication appApplication = (AppApplication)base_context.getApplicationContext();
                    appApplication.setAmpClientColumnCollections(ampClientColumnCollections);
                    dealWithLocation();
                    fillTopBar();
                    initFragments(false);
                    loadPage();
                    initListener();
                    break;
                default:
                    System.out.println("nothing to do");
                    break;
            }
        }
    }
}
