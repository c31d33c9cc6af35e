/*
 * Holds one newspaper record, filled either through the constructors and setters or by ParseJson.
 * ParseJson copies each JSON key into the field of the same name through its setter. A
 * JSONException from a missing key stops the copy at that key and is printed, not rethrown, which
 * leaves every later field unchanged.
 */
package sense.support.v1.DataProvider.Newspaper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

public class Newspaper {
    private int NewspaperId;
    private int SiteId;
    private int ChannelId;
    private String NewspaperTitle;
    private Date CreateDate;
    private Date PublishDate;
    private int Sort;
    private int State;

    /**
     * Sets only the id; every other field stays 0 or null, and a later ParseJson overwrites the id
     * with the "NewspaperId" value.
     */
    public Newspaper(int rowid) {
        this.NewspaperId = rowid;
    }

    /**
     * Leaves every field at 0 or null until setters or ParseJson fill it.
     */
    public Newspaper() {}

    public int getNewspaperId() {
        return NewspaperId;
    }

    public void setNewspaperId(int newspaperId) {
        NewspaperId = newspaperId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getNewspaperTitle() {
        return NewspaperTitle;
    }

    public void setNewspaperTitle(String newspaperTitle) {
        NewspaperTitle = newspaperTitle;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public Date getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(Date publishDate) {
        PublishDate = publishDate;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    /**
     * Keys are read top to bottom, so if "PublishDate" is absent, the id through CreateDate are
     * updated while PublishDate, Sort and State keep their earlier values.
     */
    public void ParseJson(JSONObject jsonObject) {
        try {
            setNewspaperId(jsonObject.getInt("NewspaperId"));
            setSiteId(jsonObject.getInt("SiteId"));
            setChannelId(jsonObject.getInt("ChannelId"));
            setNewspaperTitle(StringUtils.filterNull(jsonObject.getString("NewspaperTitle")));
            // Both dates go through StringUtils.filterNull and then
            // DateTimeHelper.ParseStringToDate. An absent key throws inside getString, so the
            // setter never runs and the date stays as it was.
            setCreateDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(jsonObject.getString("CreateDate"))));
            setPublishDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(jsonObject.getString("PublishDate"))));
            setSort(jsonObject.getInt("Sort"));
            setState(jsonObject.getInt("State"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
