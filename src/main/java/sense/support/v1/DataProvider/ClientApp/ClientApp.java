/*
 * Model of a client app version record, filled from a JSON reply by ParseJson, with a getter and
 * setter for each field. Implementing Serializable lets it pass through Java object serialization,
 * such as SprfUtil.setData uses. The numeric fields are plain ints whose meaning is interpreted by
 * the callers that read them.
 */
package sense.support.v1.DataProvider.ClientApp;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.StringUtils;

/**
 * The latest client app record of a site (version check and update file).
 */
public class ClientApp implements Serializable {
    /**
     * Each field is read in ParseJson from the JSON key of the same name.
     */
    private int ClientAppId;
    private int SiteId;
    private int VersionCode;
    private String VersionName;
    private String ShowVersionTitle;
    private String ShowVersionIntro;
    private String UpdateNewUrl;
    private int ForceUpdateApp;
    private int PromptUpdateIntervalSecond;
    private int AppSkin;

    public int getClientAppId() {
        return ClientAppId;
    }

    public void setClientAppId(int clientAppId) {
        ClientAppId = clientAppId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getShowVersionTitle() {
        return ShowVersionTitle;
    }

    public void setShowVersionTitle(String showVersionTitle) {
        ShowVersionTitle = showVersionTitle;
    }

    public String getShowVersionIntro() {
        return ShowVersionIntro;
    }

    public void setShowVersionIntro(String showVersionIntro) {
        ShowVersionIntro = showVersionIntro;
    }

    public String getUpdateNewUrl() {
        return UpdateNewUrl;
    }

    public void setUpdateNewUrl(String updateNewUrl) {
        UpdateNewUrl = updateNewUrl;
    }

    public int getForceUpdateApp() {
        return ForceUpdateApp;
    }

    public void setForceUpdateApp(int forceUpdateApp) {
        ForceUpdateApp = forceUpdateApp;
    }

    public int getPromptUpdateIntervalSecond() {
        return PromptUpdateIntervalSecond;
    }

    public void setPromptUpdateIntervalSecond(int promptUpdateIntervalSecond) {
        PromptUpdateIntervalSecond = promptUpdateIntervalSecond;
    }

    public int getAppSkin() {
        return AppSkin;
    }

    public void setAppSkin(int appSkin) {
        AppSkin = appSkin;
    }

    /**
     * Reads the fields in declaration order. On the first missing or non-numeric field, the
     * JSONException is printed and every later field keeps its default (0 or null). The partly
     * filled object is still used by the caller without any error signal. getInt also accepts
     * numeric strings, so "3" reads as 3.
     */
    public void ParseJson(JSONObject obj) {
        try {
            setClientAppId(obj.getInt("ClientAppId"));
            setSiteId(obj.getInt("SiteId"));
            // VersionCode is stored as received; nothing here compares it with the installed
            // version.
            setVersionCode(obj.getInt("VersionCode"));
            // filterNull is applied to each string field before it is stored.
            setVersionName(StringUtils.filterNull(obj.getString("VersionName")));
            setShowVersionTitle(StringUtils.filterNull(obj.getString("ShowVersionTitle")));
            setShowVersionIntro(StringUtils.filterNull(obj.getString("ShowVersionIntro")));
            setUpdateNewUrl(StringUtils.filterNull(obj.getString("UpdateNewUrl")));
            setForceUpdateApp(obj.getInt("ForceUpdateApp"));
            setPromptUpdateIntervalSecond(obj.getInt("PromptUpdateIntervalSecond"));
            setAppSkin(obj.getInt("AppSkin"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
