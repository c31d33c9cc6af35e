/*
 * Shows the subscribable columns of one class, marks which ones the user has subscribed, and flips
 * a column's subscription on tap. Only a logged-in user gets past onCreate; anyone else is sent to
 * UserLoginGen. Two requests run side by side: the columns of the class, and the user's own
 * columns. Each handler stores its result and marks its load slot, and allFinishLoad then builds
 * the adapter from both. A tap sends Create or Delete depending on subscribedIds. On a reply of 1
 * the id is flipped in the set, the row is redrawn and the caches are cleared. The top-bar columns
 * are then reloaded, and the application is flagged as having changed columns.
 */
package com.brisaza.HZDInHand.Gen.Subscrib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppApplication;
import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.Gen.DefaultFragments.NewsTopNavFactory;
import com.brisaza.HZDInHand.Gen.User.UserLoginGen;
import com.brisaza.HZDInHand.R;

import java.util.HashSet;

import sense.support.v1.DataProvider.ClientColumn.ClientColumn;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnCollections;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnDataOperateType;
import sense.support.v1.DataProvider.ClientColumn.ClientUserColumnData;
import sense.support.v1.DataProvider.ClientColumn.ClientUserColumnDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * The subscribable columns of one class (extra "client_column_class_id", 0 = all) with the user's
 * state; a tap subscribes or unsubscribes the column.
 */
public class SubscribListGen extends BaseGen {
    private ListView listViewOfColumn;
    private User user;
    /**
     * Built once in onCreate and shared by the list requests and by every subscribe or unsubscribe
     * request.
     */
    private Site site;
    private ClientColumnCollections clientColumnCollections;
    // ids of the columns the user has subscribed
    private HashSet<Integer> subscribedIds = new HashSet<Integer>();
    private SubscribListAdapter subscribListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        user = new UserData(null).GetUserFromSharedPreferences(this);
        // A missing user or an id of 0 or less counts as logged out; the early return skips all
        // layout and loading below.
        if (user == null || user.getUserId() <= 0) {
            startActivity(new Intent(this, UserLoginGen.class));
            finish();
            return;
        }
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.subscrib_list, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);
        String className = getIntent().getStringExtra("client_column_class_name");
        ((TextView) findViewById(R.id.title_txt)).setText(className != null ? className : "订阅");
        listViewOfColumn = (ListView) findViewById(R.id.subscrib_list_view);
        initListener();

        site = new Site();
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        // 0: the columns, 1: the user's subscriptions
        loadCompleteFlagArr = new Boolean[]{false, false};
        displayProgressLayout();
        LoadData();
    }

    private void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listViewOfColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes clientColumnCollections directly, since the adapter was built
                // on that same collection.
                int clientColumnId = clientColumnCollections.get(position).getClientColumnId();
                // Each tap gets its own handler holding the column id, so every reply flips the
                // row it belongs to even if taps overlap.
                ClientUserColumnData clientUserColumnData = new ClientUserColumnData(new SubscribChangeHandler(clientColumnId));
                clientUserColumnData.setSite(site);
                clientUserColumnData.setUser(user);
                clientUserColumnData.setClientColumnId(clientColumnId);
                // Choice by current state: if id 7 is in subscribedIds the tap sends Delete,
                // otherwise Create.
                clientUserColumnData.GetDataFromHttp(subscribedIds.contains(clientColumnId)
                        ? ClientUserColumnDataOperateType.Delete : ClientUserColumnDataOperateType.Create);
            }
        });
    }

    private void LoadData() {
        ClientColumnData clientColumnData = new ClientColumnData(new ClientColumnListHandler());
        clientColumnData.setSite(site);
        // A missing class id extra gives 0, which the class comment takes to mean all columns.
        clientColumnData.setClientColumnClassId(getIntent().getIntExtra("client_column_class_id", 0));
        clientColumnData.GetDataFromHttp(ClientColumnDataOperateType.GetListOfClass);

        // The two requests are sent back to back, and nothing here fixes which reply arrives
        // first.
        ClientUserColumnData clientUserColumnData = new ClientUserColumnData(new UserColumnListHandler());
        clientUserColumnData.setSite(site);
        clientUserColumnData.setUser(user);
        clientUserColumnData.GetDataFromHttp(ClientUserColumnDataOperateType.GetListOfUser);
    }

    @Override
    public void allFinishLoad() {
        hiddenProgressLayout();
        subscribListAdapter = new SubscribListAdapter(this, clientColumnCollections);
        listViewOfColumn.setAdapter(subscribListAdapter);
    }

    private class ClientColumnListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // Only FINISH_GET is acted on; the other statuses leave slot 0 unmarked.
            if (HttpClientStatus.values()[msg.what] == HttpClientStatus.FINISH_GET) {
                clientColumnCollections = (ClientColumnCollections) msg.obj;
                finishLoad(0);
            }
        }
    }

    private class UserColumnListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            if (HttpClientStatus.values()[msg.what] == HttpClientStatus.FINISH_GET) {
                // The user's columns are reduced to their ids, and any duplicate ids collapse in
                // the set.
                for (ClientColumn clientColumn : (ClientColumnCollections) msg.obj) {
                    subscribedIds.add(clientColumn.getClientColumnId());
                }
                finishLoad(1);
            }
        }
    }

    /**
     * Result of a Create / Delete: on 1 the row flips and the column tabs are reloaded, then marked changed.
     */
    private class SubscribChangeHandler extends Handler {
        private int clientColumnId;

        SubscribChangeHandler(int clientColumnId) {
            this.clientColumnId = clientColumnId;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Only a finished reply whose object equals Integer 1 changes state; any other code
            // leaves the set and the row unchanged.
            if (HttpClientStatus.values()[msg.what] == HttpClientStatus.FINISH_GET
                    && Integer.valueOf(1).equals(msg.obj)) {
                // Flip: remove returns true when the id was present, for an unsubscribe; otherwise
                // the id is added, for a subscribe. So id 7, present before, is absent after.
                if (!subscribedIds.remove(clientColumnId)) {
                    subscribedIds.add(clientColumnId);
                }
                // getView reads subscribedIds on every draw, so a redraw is enough to update the
                // label and colour.
                subscribListAdapter.notifyDataSetChanged();
                // Clears both caches, so the column reload below fetches fresh data and not the
                // pre-change lists.
                new ClientColumnData(null).clearDirCache();
                new ClientUserColumnData(null).clearDirCache();
                // The home screen rebuilds its columns from the set reloaded here.
                new NewsTopNavFactory(SubscribListGen.this, GetNowAreaAddressPreferences(), GetDefaultAreaAddressPreferences())
                        .LoadTopClientColumnData(true, new NewsTopNavFactory.OnCompleteLoadColumnListener() {
                            @Override
                            public void onCompleteLoadColumn() {
                                ((AppApplication) getApplicationContext()).setIsTopBarColumnChanged(true);
                            }
                        });
            }
        }
    }

    private class SubscribListAdapter extends ArrayAdapter<ClientColumn> {
        SubscribListAdapter(Context context, ClientColumnCollections columns) {
            super(context, R.layout.subscrib_list_item, columns);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when one is given and inflates the row layout only when none
            // is.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.subscrib_list_item, parent, false);
            ClientColumn clientColumn = getItem(position);
            ((TextView) view.findViewById(R.id.subscrib_item_name)).setText(clientColumn.getClientColumnName());
            TextView stateTxt = (TextView) view.findViewById(R.id.subscrib_item_state);
            // Subscribed rows show "已订阅" in the subscribed colour; the others show "订阅" in the
            // subscribe colour.
            boolean subscribed = subscribedIds.contains(clientColumn.getClientColumnId());
            stateTxt.setText(subscribed ? "已订阅" : "订阅");
            stateTxt.setTextColor(ContextCompat.getColor(getContext(),
                    subscribed ? R.color.reading_state_subscribed : R.color.reading_state_subscribe));
            return view;
        }
    }
}
