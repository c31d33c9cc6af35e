/*
 * Requests the site's column-class list through BaseData.request and delivers an ArrayList of
 * ClientColumnClass with FINISH_GET, one per element of the JSON array reply.
 */
package sense.support.v1.DataProvider.ClientColumn;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Reads the column classes of the site (FINISH_GET with an ArrayList of ClientColumnClass).
 */
public class ClientColumnClassData extends BaseData {
    public ClientColumnClassData(Handler handler) {
        super(handler);
    }

    /**
     * setSite must be called first, since buildUrl reads the site url and site id, for example
     * "...default.php?mod=client_column_class&a=list&site_id=5". The reply is always fetched
     * fresh, never from cache.
     */
    public void GetDataFromHttp(ClientColumnClassDataOperateType operateType) {
        switch (operateType) {
            case GetList:
                request(buildUrl("client_column_class", "list", "site_id", site.getSiteId()), false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        // A reply that is not a JSON array makes parseList throw, and request
                        // turns that into ERROR_GET.
                        return parseList(text, new ArrayList<ClientColumnClass>(), new ModelFactory<ClientColumnClass>() {
                            @Override
                            public ClientColumnClass create(JSONObject obj) {
                                ClientColumnClass clientColumnClass = new ClientColumnClass();
                                clientColumnClass.ParseJson(obj);
                                return clientColumnClass;
                            }
                        });
                    }
                });
                break;
        }
    }
}
