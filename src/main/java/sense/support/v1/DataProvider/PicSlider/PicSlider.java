/*
 * Holds one slider picture. ParseJson fills its id, title, upload file path, table type and id,
 * and direct URL from the JSON keys of the same names, with the three strings passed through
 * StringUtils.filterNull.
 */
package sense.support.v1.DataProvider.PicSlider;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * One picture of a slider in a column feed.
 */
public class PicSlider {
    private int PicSliderId;
    private String PicSliderTitle;
    private String UploadFilePath;
    /**
     * TableType and TableId are read as plain integers and kept side by side; this class does not
     * interpret them.
     */
    private int TableType;
    private int TableId;
    private String DirectUrl;

    public int getPicSliderId() {
        return PicSliderId;
    }

    public void setPicSliderId(int picSliderId) {
        PicSliderId = picSliderId;
    }

    public String getPicSliderTitle() {
        return PicSliderTitle;
    }

    public void setPicSliderTitle(String picSliderTitle) {
        PicSliderTitle = picSliderTitle;
    }

    public String getUploadFilePath() {
        return UploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        UploadFilePath = uploadFilePath;
    }

    public int getTableType() {
        return TableType;
    }

    public void setTableType(int tableType) {
        TableType = tableType;
    }

    public int getTableId() {
        return TableId;
    }

    public void setTableId(int tableId) {
        TableId = tableId;
    }

    public String getDirectUrl() {
        return DirectUrl;
    }

    public void setDirectUrl(String directUrl) {
        DirectUrl = directUrl;
    }

    /**
     * Reads the keys in the listed order. A JSONException at any key is printed and swallowed,
     * leaving that field and all later ones unchanged, so a caller gets a partly filled object
     * with no sign of failure.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setPicSliderId(obj.getInt("PicSliderId"));
            setPicSliderTitle(StringUtils.filterNull(obj.getString("PicSliderTitle")));
            setUploadFilePath(StringUtils.filterNull(obj.getString("UploadFilePath")));
            setTableType(obj.getInt("TableType"));
            setTableId(obj.getInt("TableId"));
            setDirectUrl(StringUtils.filterNull(obj.getString("DirectUrl")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
