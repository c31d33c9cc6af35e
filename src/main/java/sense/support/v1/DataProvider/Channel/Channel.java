/*
 * Channel model holding an id and a name, filled from a JSON object by ParseJson.
 */
package sense.support.v1.DataProvider.Channel;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * A document channel.
 */
public class Channel {
    private int ChannelId;
    private String ChannelName;

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    /**
     * Reads ChannelId, then ChannelName. A missing or mistyped field stops parsing there and
     * leaves the later field unset. The exception is only printed.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setChannelId(obj.getInt("ChannelId"));
            setChannelName(StringUtils.filterNull(obj.getString("ChannelName")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
