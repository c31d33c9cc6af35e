/*
 * Holds one client column's settings as mutable fields and fills them from a JSON object.
 * ParseJson reads each value by its exact key, in a fixed order, and stores it through the
 * matching setter, so the getters return whatever the last parse or set call left. Four string
 * values pass through StringUtils.filterNull before they are stored, while the icon path is stored
 * as read. A JSONException stops the parse part-way, is caught and printed, and leaves the object
 * partly filled.
 */
package sense.support.v1.DataProvider.ClientColumn;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

public class ClientColumn {
    private int ClientColumnId;
    private String ClientColumnName;
    private int PicSliderChannelId;

    /**
     * Kept as the raw integer from the JSON; nothing in this class checks its range.
     */
    private int LoadDocumentNewsMode;
    private int DocumentNewsChannelId;
    /**
     * Filled from its own key, separately from the single integer DocumentNewsChannelId, so the
     * two can disagree.
     */
    private String DocumentNewsChannelIds;
    private int CurrentIndex;

    private int LoadSiteId;
    private String LoadWebUrl;

    private int SiteId;
    private int Type;
    private int State;
    private int FloatSiteAdId;

    private int ClientColumnClassId;
    private String ClientColumnClassName;

    /**
     * These flags are plain ints holding whatever number the JSON supplies, not booleans
     * restricted to 0 and 1.
     */
    private int IsFixed;
    private int IsDefault;

    private int IconUploadFileId;
    private String IconUploadFilePath;

    private int Flag;

    public int getClientColumnId() {
        return ClientColumnId;
    }

    public void setClientColumnId(int clientColumnId) {
        ClientColumnId = clientColumnId;
    }

    public String getClientColumnName() {
        return ClientColumnName;
    }

    public void setClientColumnName(String clientColumnName) {
        ClientColumnName = clientColumnName;
    }

    public int getPicSliderChannelId() {
        return PicSliderChannelId;
    }

    public void setPicSliderChannelId(int picSliderChannelId) {
        PicSliderChannelId = picSliderChannelId;
    }

    public int getLoadDocumentNewsMode() {
        return LoadDocumentNewsMode;
    }

    public void setLoadDocumentNewsMode(int loadDocumentNewsMode) {
        LoadDocumentNewsMode = loadDocumentNewsMode;
    }

    public int getDocumentNewsChannelId() {
        return DocumentNewsChannelId;
    }

    public void setDocumentNewsChannelId(int documentNewsChannelId) {
        DocumentNewsChannelId = documentNewsChannelId;
    }

    public String getDocumentNewsChannelIds() {
        return DocumentNewsChannelIds;
    }

    public void setDocumentNewsChannelIds(String documentNewsChannelIds) {
        DocumentNewsChannelIds = documentNewsChannelIds;
    }

    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        CurrentIndex = currentIndex;
    }

    public int getLoadSiteId() {
        return LoadSiteId;
    }

    public void setLoadSiteId(int loadSiteId) {
        LoadSiteId = loadSiteId;
    }

    public String getLoadWebUrl() {
        return LoadWebUrl;
    }

    public void setLoadWebUrl(String loadWebUrl) {
        LoadWebUrl = loadWebUrl;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getFloatSiteAdId() {
        return FloatSiteAdId;
    }

    public void setFloatSiteAdId(int floatSiteAdId) {
        FloatSiteAdId = floatSiteAdId;
    }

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

    public int getIsFixed() {
        return IsFixed;
    }

    public void setIsFixed(int isFixed) {
        IsFixed = isFixed;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    public int getIconUploadFileId() {
        return IconUploadFileId;
    }

    public void setIconUploadFileId(int iconUploadFileId) {
        IconUploadFileId = iconUploadFileId;
    }

    public String getIconUploadFilePath() {
        return IconUploadFilePath;
    }

    public void setIconUploadFilePath(String iconUploadFilePath) {
        IconUploadFilePath = iconUploadFilePath;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    /**
     * getInt and getString throw JSONException when a key is absent or its value cannot be
     * converted, and that throw ends the sequence. Setters that already ran keep their values, and
     * later fields keep their previous values (0 or null on a fresh object). For example, a JSON
     * without "SiteId" leaves ClientColumnId through LoadWebUrl set and SiteId onward untouched.
     */
    public void ParseJson(JSONObject obj) {
        try {
            // Keys are case-sensitive and must match these spellings exactly, or the lookup
            // throws.
            setClientColumnId(obj.getInt("ClientColumnId"));
            // filterNull only ever sees values that getString returned without throwing; an absent
            // key throws before filterNull runs.
            setClientColumnName(StringUtils.filterNull(obj.getString("ClientColumnName")));
            setPicSliderChannelId(obj.getInt("PicSliderChannelId"));
            setLoadDocumentNewsMode(obj.getInt("LoadDocumentNewsMode"));
            setDocumentNewsChannelId(obj.getInt("DocumentNewsChannelId"));
            setDocumentNewsChannelIds(StringUtils.filterNull(obj.getString("DocumentNewsChannelIds")));
            setCurrentIndex(obj.getInt("CurrentIndex"));
            setLoadSiteId(obj.getInt("LoadSiteId"));
            setLoadWebUrl(StringUtils.filterNull(obj.getString("LoadWebUrl")));
            setSiteId(obj.getInt("SiteId"));
            setType(obj.getInt("Type"));
            setState(obj.getInt("State"));
            setFloatSiteAdId(obj.getInt("FloatSiteAdId"));
            setClientColumnClassId(obj.getInt("ClientColumnClassId"));
            setClientColumnClassName(StringUtils.filterNull(obj.getString("ClientColumnClassName")));
            setIsFixed(obj.getInt("IsFixed"));
            setIsDefault(obj.getInt("IsDefault"));
            setIconUploadFileId(obj.getInt("IconUploadFileId"));
            // This string is stored directly, without the filterNull pass that the other four
            // string values get.
            setIconUploadFilePath(obj.getString("IconUploadFilePath"));
            setFlag(obj.getInt("Flag"));
        } catch (JSONException e) {

            // Nothing is rethrown or returned, so the caller cannot tell from the call alone
            // whether every field was read.
            e.printStackTrace();
        }
    }
}
