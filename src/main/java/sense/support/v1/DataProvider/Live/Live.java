/*
 * Holds one live entry that ParseJson fills from the keys LiveId, LiveTitle, LiveUrl and State,
 * with both strings passed through StringUtils.filterNull.
 */
package sense.support.v1.DataProvider.Live;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * A live broadcast entry in a column feed.
 */
public class Live {
    private int LiveId;
    private String LiveTitle;
    private String LiveUrl;
    /**
     * Kept as the raw integer from the State key; nothing here interprets its values.
     */
    private int State;

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    public String getLiveTitle() {
        return LiveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        LiveTitle = liveTitle;
    }

    public String getLiveUrl() {
        return LiveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        LiveUrl = liveUrl;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public void ParseJson(JSONObject obj) {
        try {
            setLiveId(obj.getInt("LiveId"));
            setLiveTitle(StringUtils.filterNull(obj.getString("LiveTitle")));
            setLiveUrl(StringUtils.filterNull(obj.getString("LiveUrl")));
            setState(obj.getInt("State"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
