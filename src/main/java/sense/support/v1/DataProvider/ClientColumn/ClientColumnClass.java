/*
 * Model of a column class with an id and a name, filled from one JSON object of a list reply.
 */
package sense.support.v1.DataProvider.ClientColumn;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * A class (group) of subscribable client columns.
 */
public class ClientColumnClass {
    private int ClientColumnClassId;
    private String ClientColumnClassName;

    public int getClientColumnClassId() {
        return ClientColumnClassId;
    }

    public void setClientColumnClassId(int clientColumnClassId) {
        ClientColumnClassId = clientColumnClassId;
    }

    public String getClientColumnClassName() {
        return ClientColumnClassName;
    }

    public void setClientColumnClassName(String clientColumnClassName) {
        ClientColumnClassName = clientColumnClassName;
    }

    /**
     * Sets the id, then the name. A JSONException on either is printed and leaves the remaining
     * field at its default (0 or null), so a partly filled object is still returned.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setClientColumnClassId(obj.getInt("ClientColumnClassId"));
            setClientColumnClassName(StringUtils.filterNull(obj.getString("ClientColumnClassName")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
