package sense.support.v1.DataProvider.ClientColumn;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Reads client columns: by site and type, the fixed plus the user's subscribed ones, or the
 * subscribable ones of a class. All answer a ClientColumnCollections.
 */
public class ClientColumnData extends BaseData {
    private int Type;
    private String CurrentAreaAddress;
    private String ForceAreaAddress;
    private int ClientColumnClassId;

    static final ModelFactory<ClientColumn> FACTORY = new ModelFactory<ClientColumn>() {
        @Override
        public ClientColumn create(JSONObject obj) {
            ClientColumn clientColumn = new ClientColumn();
            clientColumn.ParseJson(obj);
            return clientColumn;
        }
    };

    static final Parser PARSER = new Parser() {
        @Override
        public Object parse(String text) throws Exception {
            return parseList(text, new ClientColumnCollections(), FACTORY);
        }
    };

    public ClientColumnData(Handler handler) {
        super(handler);
    }

    public void setType(int type) {
        Type = type;
    }

    /** Already URL-encoded by the caller. */
    public void setCurrentAreaAddress(String currentAreaAddress) {
        CurrentAreaAddress = currentAreaAddress;
    }

    /** Already URL-encoded by the caller. */
    public void setForceAreaAddress(String forceAreaAddress) {
        ForceAreaAddress = forceAreaAddress;
    }

    public void setClientColumnClassId(int clientColumnClassId) {
        ClientColumnClassId = clientColumnClassId;
    }

    public void GetDataFromHttp(ClientColumnDataOperateType operateType) {
        GetDataFromHttp(operateType, false);
    }

    /** useCache: answer from this class's cache directory when it holds the reply, and keep the reply there. */
    public void GetDataFromHttp(ClientColumnDataOperateType operateType, boolean useCache) {
        switch (operateType) {
            case GetListBySite:
                request(buildUrl("client_column", "list", "site_id", site.getSiteId(), "type", Type), useCache, PARSER);
                break;
            case GetListWithUserSubscribeAndAreaAddress:
                request(buildUrl("client_column", "list_of_user", "site_id", site.getSiteId(), "user_id", userId())
                        + "&current_area_address=" + CurrentAreaAddress
                        + "&force_area_address=" + ForceAreaAddress, useCache, PARSER);
                break;
            case GetListOfClass:
                request(buildUrl("client_column", "list_of_class", "site_id", site.getSiteId(),
                        "client_column_class_id", ClientColumnClassId), useCache, PARSER);
                break;
        }
    }
}
