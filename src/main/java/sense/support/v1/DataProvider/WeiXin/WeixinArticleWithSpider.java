/*
 * Holds one crawled article entry. ParseJson copies an article id, WeixinNikeName, a title, an
 * AllHit count, a creation date, a HasSubscribed value and two upload file paths from JSON keys
 * named like the fields. Strings pass through StringUtils.filterNull, and the CreateDate text
 * becomes a Date through DateTimeHelper.ParseStringToDate. The class only stores what it is given
 * or reads; it neither checks nor derives any value.
 */
package sense.support.v1.DataProvider.WeiXin;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.StringUtils;

/**
 * A crawled official-account article in a column feed.
 */
public class WeixinArticleWithSpider {
    private int WeixinArticleId;
    private String WeixinNikeName;
    private String WeixinArticleTitle;
    private int AllHit;
    private Date CreateDate;
    /**
     * HasSubscribed is kept as the integer the HasSubscribed key holds; nothing here turns it into
     * a boolean or reads meaning into its values.
     */
    private int HasSubscribed;
    private String WeixinArticleTitlePicUploadFilePath;
    private String WeixinAvatarUploadFilePath;

    public int getWeixinArticleId() {
        return WeixinArticleId;
    }

    public void setWeixinArticleId(int weixinArticleId) {
        WeixinArticleId = weixinArticleId;
    }

    public String getWeixinNikeName() {
        return WeixinNikeName;
    }

    public void setWeixinNikeName(String weixinNikeName) {
        WeixinNikeName = weixinNikeName;
    }

    public String getWeixinArticleTitle() {
        return WeixinArticleTitle;
    }

    public void setWeixinArticleTitle(String weixinArticleTitle) {
        WeixinArticleTitle = weixinArticleTitle;
    }

    public int getAllHit() {
        return AllHit;
    }

    public void setAllHit(int allHit) {
        AllHit = allHit;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public int getHasSubscribed() {
        return HasSubscribed;
    }

    public void setHasSubscribed(int hasSubscribed) {
        HasSubscribed = hasSubscribed;
    }

    public String getWeixinArticleTitlePicUploadFilePath() {
        return WeixinArticleTitlePicUploadFilePath;
    }

    public void setWeixinArticleTitlePicUploadFilePath(String weixinArticleTitlePicUploadFilePath) {
        WeixinArticleTitlePicUploadFilePath = weixinArticleTitlePicUploadFilePath;
    }

    public String getWeixinAvatarUploadFilePath() {
        return WeixinAvatarUploadFilePath;
    }

    public void setWeixinAvatarUploadFilePath(String weixinAvatarUploadFilePath) {
        WeixinAvatarUploadFilePath = weixinAvatarUploadFilePath;
    }

    public void ParseJson(JSONObject obj) {
        try {
            setWeixinArticleId(obj.getInt("WeixinArticleId"));
            setWeixinNikeName(StringUtils.filterNull(obj.getString("WeixinNikeName")));
            setWeixinArticleTitle(StringUtils.filterNull(obj.getString("WeixinArticleTitle")));
            setAllHit(obj.getInt("AllHit"));
            // CreateDate is read fifth, so a fault in any earlier key leaves it at its old value
            // too.
            setCreateDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(obj.getString("CreateDate"))));
            setHasSubscribed(obj.getInt("HasSubscribed"));
            setWeixinArticleTitlePicUploadFilePath(StringUtils.filterNull(obj.getString("WeixinArticleTitlePicUploadFilePath")));
            setWeixinAvatarUploadFilePath(StringUtils.filterNull(obj.getString("WeixinAvatarUploadFilePath")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
