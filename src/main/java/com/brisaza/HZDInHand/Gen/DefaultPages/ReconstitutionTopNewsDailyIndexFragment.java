/*
 * Shows one client column's content as a paged, swipe-to-refresh list inside the frame
 * BaseFragment supplies. onCreateView reads the column id and paging values, shows a progress
 * layout and starts the first request; every request, whether initial, pull-to-refresh or
 * load-more, goes through initData with the current page, and its result comes back as a Message
 * to ClientColumnContentHandler. The inherited refreshType decides how that result merges into the
 * shared collection: replaced, cleared and refilled, or appended. Each item can also be saved to
 * the user's favourites after a confirmation dialog.
 */
package com.brisaza.HZDInHand.Gen.DefaultPages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.Gen.User.UserFavoriteClass;
import com.brisaza.HZDInHand.Plugins.Refresh.OnLoadMoreListener;
import com.brisaza.HZDInHand.Plugins.Refresh.OnRefreshListener;
import com.brisaza.HZDInHand.Plugins.Refresh.SwipeToLoadLayout;
import com.brisaza.HZDInHand.Plugins.StatusBar.StatusBarUtil;
import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.ClientColumn.ClientColumnContent;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnContentCollections;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnContentData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnContentOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.UserFavorite;
import sense.support.v1.Tools.HttpClientStatus;

public class ReconstitutionTopNewsDailyIndexFragment extends BaseFragment {

    private Context _context;
    private RecyclerView home_list;
    private LinearLayoutManager layoutManager;
    private SwipeToLoadLayout swipeToLoadLayout;

    private ClientColumnContentCollections clientColumnContentCollections = new ClientColumnContentCollections();
    /**
     * PageSize and PageIndex go with every request; PageIndex starts at 1, is reset to 1 on
     * refresh and rises by one per load-more.
     */
    private int PageSize, PageIndex, client_column_id;
    private ReconstitutionTopNewsDailyIndexAdapter reconstitutionTopNewsDailyIndexAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _context = getActivity();

        setFrameMainContentView(inflater, container, savedInstanceState);

        // The order matters: initListener uses swipeToLoadLayout, which initView assigns, and
        // initData needs the column id and page values set by initParamData.
        initView(inflater);
        initListener();
        initParamData();

        // A single-entry completion flag, false until a response arrives; the handler calls
        // setCompleteFlag(0, true) on every message.
        loadCompleteFlagArr = new Boolean[]{false};
        displayProgressLayout();

        initData();

        return rootView;
    }

    private void initData() {

        String siteUrl = _context.getString(R.string.config_site_url);

        Site aSite = new Site();
        // The site id resource must parse as an integer, or Integer.parseInt throws
        // NumberFormatException and no request is made.
        aSite.setSiteId(Integer.parseInt(_context.getString(R.string.config_site_id)));
        aSite.setSiteUrl(siteUrl);

        ClientColumnContentHandler cccHandler = new ClientColumnContentHandler();
        // The response is delivered to this handler; the request takes the page and column values
        // current at call time, so callers set PageIndex and refreshType first.
        ClientColumnContentData cccData = new ClientColumnContentData(cccHandler);

        cccData.setSite(aSite);
        cccData.setClientColumnId(client_column_id);
        cccData.setPageIndex(PageIndex);
        cccData.setPageSize(PageSize);

        cccData.GetDataFromHttp(ClientColumnContentOperateType.List);

    }

    /**
     * Builds the adapter over the collection just received, so a rebuilt view shows it and not the
     * one kept from before. The favourite listener and setAdapter run again on every call.
     */
    private void showList() {
        if (home_list == null) {
            home_list = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        }

        reconstitutionTopNewsDailyIndexAdapter = new ReconstitutionTopNewsDailyIndexAdapter(_context, clientColumnContentCollections);

        reconstitutionTopNewsDailyIndexAdapter.setOnWeiXinArticleCollectionListener(new ReconstitutionTopNewsDailyIndexAdapter.WeiXinArticleCollectionListener() {
            @Override
            public void collectionListener(View view, final int position) {
                // The item is taken at click time, so a refresh while the dialog is open does not
                // change which article the user confirms.
                final ClientColumnContent clientColumnContent = clientColumnContentCollections.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setMessage("确认加入收藏吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UserFavorite uf = new UserFavorite();

                        // The values pass through a Bundle and are read straight back into the
                        // UserFavorite; only the article id from the clicked item varies.
                        Bundle bundle = new Bundle();
                        bundle.putInt("table_id", clientColumnContent.getWeixinArticleWithSpider().getWeixinArticleId());
                        bundle.putInt("table_type", 2);
                        bundle.putString("favorite_title", "");
                        bundle.putString("favorite_url", "");
                        bundle.putString("favorite_tag", "");

                        uf.setTableId(bundle.getInt("table_id"));
                        uf.setTableType(bundle.getInt("table_type"));
                        uf.setUserFavoriteTitle(bundle.getString("favorite_title"));
                        uf.setUserFavoriteUrl(bundle.getString("favorite_url"));
                        uf.setUserFavoriteTag(bundle.getString("favorite_tag"));

                        UserFavoriteClass ufc = new UserFavoriteClass(_context, uf);
                        // The favourite is created only on confirmation; the negative button just
                        // dismisses the dialog.
                        ufc.Create();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                // Runs right after the dialog is shown, before the user picks either button, so
                // the list redraws whatever the choice.
                reconstitutionTopNewsDailyIndexAdapter.notifyDataSetChanged();
            }
        });

        home_list.setAdapter(reconstitutionTopNewsDailyIndexAdapter);

    }

    private void initParamData() {
        PageSize = 30;
        PageIndex = 1;
        refreshType = 1;
        // Requires an arguments bundle, since getArguments returns null without one and this line
        // throws; a missing key yields column id 0.
        client_column_id = getArguments().getInt("ClientColumnId");
    }

    private void initView(LayoutInflater inflater) {
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarUtil.setTranslucentStatus(getActivity());

        topBarLayout.setVisibility(View.GONE);

        // Inflated with no parent, so the layout root's layout parameters are not applied before
        // addView.
        bodyLayout.addView(inflater.inflate(R.layout.reconsitution_top_news_daily_index, null));

        bottomBarLayout.setVisibility(View.GONE);

        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        home_list = (RecyclerView) rootView.findViewById(R.id.swipe_target);

        layoutManager = new LinearLayoutManager(base_context);
        home_list.setLayoutManager(layoutManager);

        // An adapter over the still-empty collection is set now so the list has one before data
        // arrives; the first response replaces both collection and adapter in showList.
        reconstitutionTopNewsDailyIndexAdapter = new ReconstitutionTopNewsDailyIndexAdapter(_context, clientColumnContentCollections);
        home_list.setAdapter(reconstitutionTopNewsDailyIndexAdapter);
    }

    private void initListener() {
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and marks the result to replace the list
                // contents in place.
                refreshType = 2;
                PageIndex = 1;
                initData();
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshType = 3;
                // Load-more asks for the next page, so after the first page of 30 it requests page
                // 2; ERROR_GET undoes this increment.
                PageIndex++;
                initData();
            }
        });
    }

    /**
     * Ends whichever indicator is active; the handler calls it for every message, including
     * START_GET.
     */
    public void stopRefreshOrLoadMore() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    private class ClientColumnContentHandler extends Handler {

        public void dispatchMessage(Message aMessage) {
            // what must hold an HttpClientStatus ordinal, as a value outside the enum's range
            // throws ArrayIndexOutOfBoundsException. Overriding dispatchMessage means every
            // message is handled here rather than through handleMessage.
            HttpClientStatus mStatus = HttpClientStatus.values()[aMessage.what];
            stopRefreshOrLoadMore();
            setCompleteFlag(0, true);
            hiddenProgressLayout();
            switch (mStatus) {
                case START_GET:
                    break;
                case FINISH_GET:
                    switch (refreshType) {
                        //刷新
                        case 1:
                            // The initial load swaps in the received collection object and
                            // rebuilds the adapter, since the old adapter still points at the
                            // previous collection.
                            clientColumnContentCollections = (ClientColumnContentCollections) aMessage.obj;
                            showList();
                            break;
                        //下拉刷新
                        case 2:
                            if (clientColumnContentCollections != null) {
                                // Refresh keeps the same collection object, so the existing
                                // adapter sees the new contents after the notify.
                                clientColumnContentCollections.clear();
                            }
                            clientColumnContentCollections.addAll((ClientColumnContentCollections) aMessage.obj);
                            reconstitutionTopNewsDailyIndexAdapter.notifyDataSetChanged();
                            break;
                        //上拉刷新
                        case 3:
                            // Appends the new page after the existing rows, so 30 rows plus a
                            // second page of 30 gives 60.
                            clientColumnContentCollections.addAll((ClientColumnContentCollections) aMessage.obj);
                            reconstitutionTopNewsDailyIndexAdapter.notifyDataSetChanged();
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
