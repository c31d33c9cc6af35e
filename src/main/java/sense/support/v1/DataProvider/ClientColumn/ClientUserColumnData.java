/*
 * Builds the subscription requests for the current user and site. Create and Delete need
 * setClientColumnId first, while the list needs only the inherited user and site.
 */
package sense.support.v1.DataProvider.ClientColumn;

import android.os.Handler;

import sense.support.v1.DataProvider.BaseData;

/**
 * The columns a user subscribed: list them (ClientColumnCollections), subscribe or unsubscribe one
 * (FINISH_GET with the Integer result_code).
 */
public class ClientUserColumnData extends BaseData {
    private int ClientColumnId;

    public ClientUserColumnData(Handler handler) {
        super(handler);
    }

    public void setClientColumnId(int clientColumnId) {
        ClientColumnId = clientColumnId;
    }

    public void GetDataFromHttp(ClientUserColumnDataOperateType operateType) {
        switch (operateType) {
            case GetListOfUser:
                // Reuses the column list parser of ClientColumnData, so the subscribed list
                // arrives in the same shape as the other column lists.
                request(buildUrl("client_user_column", "list", "site_id", site.getSiteId(), "user_id", userId()),
                        false, ClientColumnData.PARSER);
                break;
            case Create:
            case Delete:
                // Create and Delete differ only in the action word chosen here; every other
                // parameter is the same.
                request(buildUrl("client_user_column", operateType == ClientUserColumnDataOperateType.Create ? "create" : "delete",
                        "site_id", site.getSiteId(), "user_id", userId(), "client_column_id", ClientColumnId),
                        false, RESULT_CODE);
                break;
        }
    }
}
