/*
 * Live section screen: a tab strip over a ViewPager holding two LiveItemFragment pages, one per
 * title, each told which channel to list through a ChannelId argument. onCreateView registers the
 * fragment on the default EventBus, builds the top bar and body, then fills the titles and pages
 * and wires the adapter to the tabs. Whenever the selected page changes or a Pause event arrives,
 * the player held by VideoViewManager is released. The EventBus registration made in onCreateView
 * is removed in onDestroy.
 */
package com.brisaza.HZDInHand.Gen.Live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.brisaza.HZDInHand.Control.DefaultTopBar;
import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsFragmentPagerAdapter;
import com.brisaza.HZDInHand.Plugins.StatusBar.StatusBarUtil;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.SkinConfig;
import com.brisaza.HZDInHand.event.Pause;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import sense.support.v1.DataProvider.DocumentNews.DocumentNewsCollections;

public class LiveFragment extends BaseFragment {
    private TabLayout tl_live_fragment_index;
    private ViewPager liveViewPager;
    private NewsFragmentPagerAdapter newsFragmentPagerAdapter;
    private DocumentNewsCollections documentNewsCollections;
    private VideoViewManager mVideoViewManager;
    private ImageView iv_top_bar_back;
    private RelativeLayout scrollBar;
    private List<String> fragmentTitles = new ArrayList<>();
    /**
     * Built in loadData in the same order as fragmentTitles, so index i of each list belongs to
     * tab i.
     */
    public List<Fragment> fragments;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroy; onEventMainThread receives Pause events
        // only between the two calls.
        EventBus.getDefault().register(this);
        mVideoViewManager = VideoViewManager.instance();
        setFrameMainContentView(inflater, container, savedInstanceState);
        initView();

        //加载数据
        loadData();

        return rootView;
    }

    private void initView() {
        //沉浸式状态栏设置
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarUtil.setTranslucentStatus(getActivity());
        //加入标题栏
        DefaultTopBar defaultTopBar = new DefaultTopBar(base_context, null);
        topBarLayout.addView(defaultTopBar);
        //加入中间主视图
        bodyLayout.addView(base_context.getLayoutInflater().inflate(R.layout.live_fragment_index, null));
        // The base layout's bottom bar is hidden on this screen.
        bottomBarLayout.setVisibility(View.GONE);
        tl_live_fragment_index = (TabLayout) rootView.findViewById(R.id.tl_live_fragment_index);
        // Normal tab text is #333333 and the selected tab's text is #e52319.
        tl_live_fragment_index.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#e52319"));
        liveViewPager = (ViewPager) rootView.findViewById(R.id.live_view_pager);
        tl_live_fragment_index.setupWithViewPager(liveViewPager);
        iv_top_bar_back=(ImageView)topBarLayout.findViewById(R.id.iv_top_bar_back);
        scrollBar=(RelativeLayout)rootView.findViewById(R.id.scroll_bar);
        scrollBar.setBackgroundResource(SkinConfig.getSkinResId(base_context, "tab_layout_back", R.drawable.tab_bar_background));
    }

    private void loadData() {
        fragmentTitles.add("直播回放");
        fragmentTitles.add("影像校园");

        fragments = new ArrayList<>();

        // Tab 0 gets ChannelId 6 and tab 1 gets ChannelId 7; any further title would get an empty
        // argument bundle.
        for (int i=0;i<fragmentTitles.size();i++){
            Fragment fragment = new LiveItemFragment();
            Bundle bundle = new Bundle();
            if(i==0){
                bundle.putInt("ChannelId",6);
            }else if(i==1){
                bundle.putInt("ChannelId",7);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        loadPage();
    }

    private void loadPage() {
        newsFragmentPagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments, fragmentTitles, base_context);
        // Keeps one page on each side alive, so with two tabs both LiveItemFragments stay created
        // while either one is shown.
        liveViewPager.setOffscreenPageLimit(1);
        liveViewPager.setAdapter(newsFragmentPagerAdapter);
        tl_live_fragment_index.setTabsFromPagerAdapter(newsFragmentPagerAdapter);
        // Custom tab views are set after the adapter is in place so each tab index already exists;
        // getTabView(i) supplies the view for title i.
        for (int i = 0; i < tl_live_fragment_index.getTabCount(); i++) {
            TabLayout.Tab tab = tl_live_fragment_index.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(newsFragmentPagerAdapter.getTabView(i));
            }
        }
        // Selecting another page releases the player held by VideoViewManager, so a video started
        // in the page being left does not go on playing.
        liveViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                //释放播放器
                VideoViewManager.instance().releaseVideoPlayer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * A Pause event posted on the default EventBus triggers the same player release as a page
     * change.
     */
    @Subscribe
    public void onEventMainThread(Pause event) {

        //释放播放器

        VideoViewManager.instance().releaseVideoPlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
