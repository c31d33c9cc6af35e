/*
 * Shows the topic list of the forum currently held in AppApplication, loaded ten topics per page
 * through ForumTopicData, with results coming back as messages to a handler on the UI thread.
 * refreshType, set by whoever starts a load, tells the handler how to merge the reply: 1 sets the
 * collection and builds a new adapter, 2 (pull-down) empties and refills that collection, and 3
 * (pull-up) appends the next page. PageIndex moves forward on pull-up, goes back on a failed
 * pull-up, and returns to 1 on pull-down or after a topic is created. Each load replaces
 * loadCompleteFlagArr first, so the handler marks a fresh flag.
 */
package com.brisaza.HZDInHand.Gen.Forum;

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

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DocumentNews.DocumentNewsTopBar;
import com.brisaza.HZDInHand.Plugins.PullToRefresh.PullToRefreshView;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.Forum;
import sense.support.v1.DataProvider.Forum.ForumTopicCollections;
import sense.support.v1.DataProvider.Forum.ForumTopicData;
import sense.support.v1.DataProvider.Forum.ForumTopicDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;

public class ForumTopicListGen extends BaseGen {
    private ListView listViewOfForumTopicList;
    /**
     * Null until the first FINISH_GET reply; types 2 and 3 mutate this same object so the adapter
     * built over it sees the change, and item clicks index into it by position.
     */
    ForumTopicCollections forumTopicCollectionsOfForumId;
    private ImageView content_list_empty_icon;
    private TextView txtForumTopicCreate;
    private Forum forum;
    /**
     * 1 = replace list and adapter, 2 = pull-down refresh, 3 = pull-up next page; read only by the
     * handler when a reply arrives.
     */
    private int refreshType=1;
    int PageSize;
    /**
     * 1-based page number sent with each request; raised by one on every pull-up.
     */
    int PageIndex;
    ForumTopicListAdapter forumTopicListAdapter;
    private TextView titleTxt;
    private ImageView backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout and listeners are set up before the first load because LoadData writes titleTxt
        // and the handler hides the pull-to-refresh layouts.
        super.onCreate(savedInstanceState);

        setFrameMainContentView();
        initView();
        initListener();

        // One slot, matching the index 0 that the handler passes to setCompleteFlag on FINISH_GET.
        loadCompleteFlagArr =new Boolean[]{false};
        this.displayProgressLayout();
        initParamData();
        LoadData();
    }

    private void initView(){
        //初始化【top_bar_content】区域页面并显示
        DocumentNewsTopBar topBar = new DocumentNewsTopBar(this, null);
        topBarLayout.addView(topBar);

        //初始化【body_content】区域页面并显示
        View bodyLayoutView =  LayoutInflater.from(this).inflate(R.layout.forum_topic_list, null);
        bodyLayout.addView(bodyLayoutView);
        //初始化【bottom_bar_content】区域页面并显示
        bottomBarLayout.setVisibility(View.GONE);

        // These lookups come after both addView calls, so views from the inflated top bar and body
        // layouts are already in the activity's hierarchy.
        pullToRefreshView=(PullToRefreshView) findViewById(R.id.forum_topic_list_pull_refresh_view);
        listViewOfForumTopicList = (ListView) findViewById(R.id.forum_topic_list_view);
        content_list_empty_icon=(ImageView) findViewById(R.id.content_list_empty_icon);
        txtForumTopicCreate =  findViewById(R.id.txtForumTopicCreate);
        titleTxt = findViewById(R.id.title_txt);
        backBtn = findViewById(R.id.back_btn);
    }

    private void initListener(){
        txtForumTopicCreate.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumTopicListGen.this,ForumTopicCreateGen.class);
                // Request code 1 is the value onActivityResult checks before reloading the list.
                startActivityForResult(intent,1);
            }

        });

        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ForumTopicListGen.this.finish();
            }
        });

        //当页面 数据刷新时触发的事件
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down starts over at page 1: the directory cache is cleared through a
                // ForumTopicData with no handler, then page 1 is requested and, as type 2,
                // replaces the list contents in place.
                refreshType=2;
                PageIndex=1;
                loadCompleteFlagArr=new Boolean[] { false };
                new ForumTopicData(null).clearDirCache();
                LoadData();
            }
        });
        //当页面 加载更多数据时触发的事件
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up asks for the next page: with PageIndex 2 this sends 3, and the reply is
                // appended as type 3; on ERROR_GET it drops back to 2.
                refreshType=3;
                PageIndex++;
                loadCompleteFlagArr=new Boolean[] { false };
                LoadData();
            }
        });
    }
    /**
     * 初始化程序参数
     *
     */
    private void initParamData(){
        // PageSize 10 with PageIndex 1 asks for the first ten topics.
        refreshType=1;
        PageSize=10;
        PageIndex=1;
    }

    /**
     * 加载数据
     */
    private void LoadData(){
        //1、从全局上下文中，取出当前论坛
        forum= ((AppApplication)getApplicationContext()).getCurrentForum();
        titleTxt.setText(forum.getForumName());
        //站点信息
        String siteUrl=getString(R.string.config_site_url);
        Site site=new Site();
        // Integer.parseInt throws NumberFormatException if config_site_id is not a decimal
        // integer.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(siteUrl);

        //2、使用ForumTopicListByForumHandler处理器类，处理HttpClient交互使用的Handler事件
        ForumTopicListByForumHandler forumTopicListByForumHandler=new ForumTopicListByForumHandler();

        //3、新建ForumTopicData类，将ForumTopicListByForumHandler对象通过构造函数传给ForumTopicData类
        ForumTopicData forumTopicData=new ForumTopicData(forumTopicListByForumHandler);
        forumTopicData.setSite(site);
        forumTopicData.setForum(forum);
        forumTopicData.setPageIndex(this.PageIndex);
        forumTopicData.setPageSize(this.PageSize);
        //4、调用GetDataFromHttp函数，获取当前论坛的主题列表
        forumTopicData.GetDataFromHttp(ForumTopicDataOperateType.GetListOfForum);
    }

    /**
     * 显示论坛主题列表数据
     *
     */
    private void showListViewOfForumTopicList(){
        // Normally already set by initView; the lookup is repeated only if the field is null.
        if(listViewOfForumTopicList==null){
            listViewOfForumTopicList=(ListView)findViewById(R.id.forum_topic_list_view);
        }
        // A fresh adapter is bound over the current collection; later refreshes reuse it through
        // notifyDataSetChanged rather than coming back here.
        this.forumTopicListAdapter=new ForumTopicListAdapter(this, R.layout.forum_topic_list_item, this.forumTopicCollectionsOfForumId);
        listViewOfForumTopicList.setAdapter(this.forumTopicListAdapter);
        listViewOfForumTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((AppApplication)getApplicationContext()).setCurrentForumTopic(forumTopicCollectionsOfForumId.get(position));

                Intent intent = new Intent(ForumTopicListGen.this, ForumPostListGen.class);
                ForumTopicListGen.this.startActivity(intent);
            }
        });
    }

    /**
     * 覆写父类的dispatchMessage方法，用于捕获并处理，子线程通过handler对象传出的消息
     * 例如：子线程执行从WebService取数据，完成后，获取到了数据，需要在主(UI)显示，这时我们一般使用Handler机制通知主线程，去修改UI
     *
     */
    private class ForumTopicListByForumHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what is taken as an ordinal of HttpClientStatus; a value outside its range
            // throws ArrayIndexOutOfBoundsException. Because dispatchMessage itself is overridden,
            // every message sent to this handler goes through this switch.
            HttpClientStatus hcs=HttpClientStatus.values()[msg.what];
            switch (hcs) {
                case START_GET:
                    break;
                case FINISH_GET:
                    //将list的访问完成标志（loadCompleteFlag）第0项设置为完成
                    setCompleteFlag(0, true);
                    //将ProgressBar隐藏
                    hiddenProgressLayout();
                    // Before a first page has come back there is no list to refresh or extend, so
                    // the reply is shown as the first page and the pull view is let go.
                    if (forumTopicCollectionsOfForumId == null) {
                        refreshType = 1;
                        hiddenHeaderRefreshLayout();
                        hiddenFooterRefreshLayout();
                    }
                    switch (refreshType){
                        case 1:
                            // msg.obj is cast to ForumTopicCollections, so the reply must carry
                            // that type.
                            forumTopicCollectionsOfForumId=(ForumTopicCollections) msg.obj;
                            showListViewOfForumTopicList();
                            break;
                        case 2:
                            // Types 2 and 3 use the collection and adapter that type 1 set.
                            forumTopicCollectionsOfForumId.clear();
                            forumTopicCollectionsOfForumId.addAll((ForumTopicCollections) msg.obj);
                            forumTopicListAdapter.notifyDataSetChanged();
                            hiddenHeaderRefreshLayout(); //隐藏头部刷新提示
                            break;
                        case 3:
                            forumTopicCollectionsOfForumId.addAll((ForumTopicCollections) msg.obj);
                            forumTopicListAdapter.notifyDataSetChanged();
                            hiddenFooterRefreshLayout();  //隐藏底部刷新提示
                            break;
                    }
                    break;
                case ERROR_GET:
                    // On failure every loading indicator is hidden so the user can pull again; the
                    // list keeps its current contents.
                    hiddenProgressLayout();
                    hiddenHeaderRefreshLayout();
                    hiddenFooterRefreshLayout();
                    // A failed pull-up gives its page back, so the next one asks for it again.
                    if (refreshType == 3) {
                        PageIndex--;
                    }
                    break;
                default:
                    // START_GET is handled above; any other status only prints a line.
                    System.out.println("nothing to do");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used to open ForumTopicCreateGen. With result code 1,
        // refreshType 1 makes page 1 of the new response replace the whole list.
        if (resultCode == 1 && requestCode == 1) {
            // PageIndex is reset as well so a later pull-up continues from page 2.
            refreshType = 1;
            PageIndex = 1;
            LoadData();
            //刷新列表
        }
    }

}
