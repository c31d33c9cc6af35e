/*
 * Requests one page of a column's content and hands the parsed list to the handler through the
 * inherited request path. The column id and the inherited page fields must be set before
 * GetDataFromHttp, because the URL is built from them at call time. send is overridden so that
 * only the start message of that path is dropped, while every other message still reaches the
 * handler.
 */
package sense.support.v1.DataProvider.ClientColumn;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Reads one page of a column's content feed (ClientColumnContentCollections). Sends no START_GET:
 * the receiver treats every message as the end of the load.
 */
public class ClientColumnContentData extends BaseData {
    /**
     * Column whose content is listed; it stays 0 until setClientColumnId is called.
     */
    private int ClientColumnId;

    public ClientColumnContentData(Handler handler) {
        super(handler);
    }

    public void setClientColumnId(int clientColumnId) {
        ClientColumnId = clientColumnId;
    }

    public void GetDataFromHttp(ClientColumnContentOperateType operateType) {
        switch (operateType) {
            case List:
                request(buildUrl("client_column_content", "list", "site_id", site.getSiteId(),
                        "client_column_id", ClientColumnId, "page_index", PageIndex, "page_size", PageSize),
                        false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        // Each parse starts from a new, empty collection, so two replies never
                        // share one list.
                        return parseList(text, new ClientColumnContentCollections(), new ModelFactory<ClientColumnContent>() {
                            @Override
                            public ClientColumnContent create(JSONObject obj) {
                                ClientColumnContent clientColumnContent = new ClientColumnContent();
                                clientColumnContent.ParseJson(obj);
                                return clientColumnContent;
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void send(int what, Object obj) {
        if (what != START_GET) {
            super.send(what, obj);
        }
    }
}
