/*
 * Holds one entry of a site ad. ParseJson copies, from the JSON keys of the same names, the ids of
 * the entry, its ad and its site, a title, a title picture path, a direct URL, a sort value and a
 * state. The three strings go through StringUtils.filterNull before they are stored. No field is
 * checked or derived, so a holder reads exactly what the server sent.
 */
package sense.support.v1.DataProvider.Site;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * One picture/link of a site ad (start pictures, boot ad, ad rows in column feeds).
 */
public class SiteAdContent {
    private int SiteAdContentId;
    private int SiteAdId;
    private int SiteId;
    private String SiteAdContentTitle;
    private String TitlePicUploadFilePath;
    private String DirectUrl;
    /**
     * Sort and State are the raw integers from the Sort and State keys; this class neither orders
     * nor filters by them.
     */
    private int Sort;
    private int State;

    public int getSiteAdContentId() {
        return SiteAdContentId;
    }

    public void setSiteAdContentId(int siteAdContentId) {
        SiteAdContentId = siteAdContentId;
    }

    public int getSiteAdId() {
        return SiteAdId;
    }

    public void setSiteAdId(int siteAdId) {
        SiteAdId = siteAdId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public String getSiteAdContentTitle() {
        return SiteAdContentTitle;
    }

    public void setSiteAdContentTitle(String siteAdContentTitle) {
        SiteAdContentTitle = siteAdContentTitle;
    }

    public String getTitlePicUploadFilePath() {
        return TitlePicUploadFilePath;
    }

    public void setTitlePicUploadFilePath(String titlePicUploadFilePath) {
        TitlePicUploadFilePath = titlePicUploadFilePath;
    }

    public String getDirectUrl() {
        return DirectUrl;
    }

    public void setDirectUrl(String directUrl) {
        DirectUrl = directUrl;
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

    public void ParseJson(JSONObject obj) {
        try {
            setSiteAdContentId(obj.getInt("SiteAdContentId"));
            setSiteAdId(obj.getInt("SiteAdId"));
            setSiteId(obj.getInt("SiteId"));
            setSiteAdContentTitle(StringUtils.filterNull(obj.getString("SiteAdContentTitle")));
            setTitlePicUploadFilePath(StringUtils.filterNull(obj.getString("TitlePicUploadFilePath")));
            setDirectUrl(StringUtils.filterNull(obj.getString("DirectUrl")));
            setSort(obj.getInt("Sort"));
            setState(obj.getInt("State"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
