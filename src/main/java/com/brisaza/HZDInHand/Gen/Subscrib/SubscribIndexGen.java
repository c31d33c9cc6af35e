/*
 * Lists the classes of subscribable columns and opens SubscribListGen for the class tapped.
 * onCreate builds the frame and starts one HTTP request for the class list. The reply arrives in
 * ClientColumnClassListHandler. On FINISH_GET it clears the single load flag, hides the progress
 * view, keeps the classes and shows their names in a simple list. A row tap looks up the class at
 * the same position and passes its id and name as extras.
 */
package com.brisaza.HZDInHand.Gen.Subscrib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.Control.NavTopBarSimple;
import com.brisaza.HZDInHand.Gen.BaseGen;
import com.brisaza.HZDInHand.R;

import java.util.ArrayList;

import sense.support.v1.DataProvider.ClientColumn.ClientColumnClass;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnClassData;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnClassDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;

/**
 * 订阅: the classes of subscribable columns; a tapped class opens its columns in SubscribListGen.
 */
public class SubscribIndexGen extends BaseGen {
    private ListView listViewOfClass;
    /**
     * Set only when the list arrives; row positions match indexes here because the adapter is
     * built from the names in the same order.
     */
    private ArrayList<ClientColumnClass> clientColumnClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFrameMainContentView();
        topBarLayout.addView(new NavTopBarSimple(this, null));
        bodyLayout.addView(LayoutInflater.from(this).inflate(R.layout.subscrib_index, bodyLayout, false));
        bottomBarLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_txt)).setText("订阅");
        listViewOfClass = (ListView) findViewById(R.id.subscrib_index_list_view);
        initListener();

        // One load slot, index 0, for the class list request.
        loadCompleteFlagArr = new Boolean[]{false};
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
        listViewOfClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after the handler has stored clientColumnClasses, so this lookup
                // always has a list to read.
                ClientColumnClass clientColumnClass = clientColumnClasses.get(position);
                Intent intent = new Intent(SubscribIndexGen.this, SubscribListGen.class);
                intent.putExtra("client_column_class_id", clientColumnClass.getClientColumnClassId());
                intent.putExtra("client_column_class_name", clientColumnClass.getClientColumnClassName());
                startActivity(intent);
            }
        });
    }

    private void LoadData() {
        Site site = new Site();
        // config_site_id must parse as an int; Integer.parseInt throws NumberFormatException
        // otherwise.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        ClientColumnClassData clientColumnClassData = new ClientColumnClassData(new ClientColumnClassListHandler());
        clientColumnClassData.setSite(site);
        clientColumnClassData.GetDataFromHttp(ClientColumnClassDataOperateType.GetList);
    }

    private class ClientColumnClassListHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what carries the ordinal of an HttpClientStatus constant, so it is mapped back
            // through values().
            HttpClientStatus httpClientStatus = HttpClientStatus.values()[msg.what];
            switch (httpClientStatus) {
                case START_GET:
                    break;
                case FINISH_GET:
                    // Marks slot 0 done and hides the progress view before the list is filled.
                    setCompleteFlag(0, true);
                    hiddenProgressLayout();
                    clientColumnClasses = (ArrayList<ClientColumnClass>) msg.obj;
                    // The names are copied in list order, which keeps list position equal to index
                    // in clientColumnClasses.
                    ArrayList<String> classNames = new ArrayList<String>();
                    for (ClientColumnClass clientColumnClass : clientColumnClasses) {
                        classNames.add(clientColumnClass.getClientColumnClassName());
                    }
                    listViewOfClass.setAdapter(new ArrayAdapter<String>(SubscribIndexGen.this,
                            android.R.layout.simple_list_item_1, classNames));
                    break;
                // START_GET and ERROR_GET change nothing on screen.
                case ERROR_GET:
                    break;
                default:
                    System.out.println("nothing to do");
            }
        }
    }
}
