/*
 * Holds one speech record read from a JSON object and fetches its response audio in the
 * background. ParseJson copies each keyed value into its field through the matching setter. Only
 * if every key was read does it start a thread. That thread passes ResponseVoiceUrl to
 * DownloadAudioUtil.download and stores the result with setUrlFilePath. urlFilePath is the one
 * field written from another thread, and it stays unset until that download returns, so a caller
 * reading getUrlFilePath right after ParseJson may still get null.
 */
package sense.support.v1.DataProvider.IntelligentSpeech;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.Tools.DateTimeHelper;
import sense.support.v1.Tools.DownloadAudioUtil;
import sense.support.v1.Tools.StringUtils;

public class IntelligentSpeech {
    private int IntelligentSpeechId;
    private String IntelligentSpeechVoice;
    private int IntelligentSpeechType;
    private int CommandType;
    private int State;
    private Date CreateDate;
    private int ManageUserId;
    /**
     * The download thread reads this when it runs, not when ParseJson returns, so a
     * setResponseVoiceUrl call in between may change which URL is fetched.
     */
    private String ResponseVoiceUrl;
    private int SiteId;
    private String ReaderContent;
    private String SearchKey;
    /**
     * The male and female voice files each come as an id plus a path, read from the keys of the
     * same names.
     */
    private int SpeechVoiceMaleUploadFileId;
    private String SpeechVoiceMaleUploadFilePath;

    private int SpeechVoiceFemaleUploadFileId;
    private String SpeechVoiceFemaleUploadFilePath;

    /**
     * Not read from the JSON. Only the background download started in ParseJson or the setter
     * writes it; volatile, so a reader on another thread sees the path once it is written.
     */
    private volatile String urlFilePath;

    public int getIntelligentSpeechId() {
        return IntelligentSpeechId;
    }

    public void setIntelligentSpeechId(int intelligentSpeechId) {
        IntelligentSpeechId = intelligentSpeechId;
    }

    public String getIntelligentSpeechVoice() {
        return IntelligentSpeechVoice;
    }

    public void setIntelligentSpeechVoice(String intelligentSpeechVoice) {
        IntelligentSpeechVoice = intelligentSpeechVoice;
    }

    public int getIntelligentSpeechType() {
        return IntelligentSpeechType;
    }

    public void setIntelligentSpeechType(int intelligentSpeechType) {
        IntelligentSpeechType = intelligentSpeechType;
    }

    public int getCommandType() {
        return CommandType;
    }

    public void setCommandType(int commandType) {
        CommandType = commandType;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public int getManageUserId() {
        return ManageUserId;
    }

    public void setManageUserId(int manageUserId) {
        ManageUserId = manageUserId;
    }

    public String getResponseVoiceUrl() {
        return ResponseVoiceUrl;
    }

    public void setResponseVoiceUrl(String responseVoiceUrl) {
        ResponseVoiceUrl = responseVoiceUrl;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public String getReaderContent() {
        return ReaderContent;
    }

    public void setReaderContent(String readerContent) {
        ReaderContent = readerContent;
    }

    public String getSearchKey() {
        return SearchKey;
    }

    public void setSearchKey(String searchKey) {
        SearchKey = searchKey;
    }

    public int getSpeechVoiceMaleUploadFileId() {
        return SpeechVoiceMaleUploadFileId;
    }

    public void setSpeechVoiceMaleUploadFileId(int speechVoiceMaleUploadFileId) {
        SpeechVoiceMaleUploadFileId = speechVoiceMaleUploadFileId;
    }

    public String getSpeechVoiceMaleUploadFilePath() {
        return SpeechVoiceMaleUploadFilePath;
    }

    public void setSpeechVoiceMaleUploadFilePath(String speechVoiceMaleUploadFilePath) {
        SpeechVoiceMaleUploadFilePath = speechVoiceMaleUploadFilePath;
    }

    public int getSpeechVoiceFemaleUploadFileId() {
        return SpeechVoiceFemaleUploadFileId;
    }

    public void setSpeechVoiceFemaleUploadFileId(int speechVoiceFemaleUploadFileId) {
        SpeechVoiceFemaleUploadFileId = speechVoiceFemaleUploadFileId;
    }

    public String getSpeechVoiceFemaleUploadFilePath() {
        return SpeechVoiceFemaleUploadFilePath;
    }

    public void setSpeechVoiceFemaleUploadFilePath(String speechVoiceFemaleUploadFilePath) {
        SpeechVoiceFemaleUploadFilePath = speechVoiceFemaleUploadFilePath;
    }

    /**
     * Returns null on a fresh object until the background download returns, and stays null if that
     * download throws.
     */
    public String getUrlFilePath() {
        return urlFilePath;
    }

    public void setUrlFilePath(String urlFilePath) {
        this.urlFilePath = urlFilePath;
    }

    /**
     * Reads the keys in the order written, and org.json's getInt and getString throw JSONException
     * for a missing key. Fields before the failing key therefore hold new values, and the rest
     * keep what they had. For example, with "SiteId" absent, IntelligentSpeechId through
     * ResponseVoiceUrl are updated, SiteId onward are not, and no download starts.
     */
    public void ParseJson(JSONObject jsonObject) {
        try {
            setIntelligentSpeechId(jsonObject.getInt("IntelligentSpeechId"));
            setIntelligentSpeechVoice(StringUtils.filterNull(jsonObject.getString("IntelligentSpeechVoice")));
            setIntelligentSpeechType(jsonObject.getInt("IntelligentSpeechType"));
            setCommandType(jsonObject.getInt("CommandType"));
            setState(jsonObject.getInt("State"));
            setCreateDate(DateTimeHelper.ParseStringToDate(StringUtils.filterNull(jsonObject.getString("CreateDate"))));
            setManageUserId(jsonObject.getInt("ManageUserId"));
            setResponseVoiceUrl(StringUtils.filterNull(jsonObject.getString("ResponseVoiceUrl")));
            setSiteId(jsonObject.getInt("SiteId"));
            setReaderContent(StringUtils.filterNull(jsonObject.getString("ReaderContent")));
            setSearchKey(StringUtils.filterNull(jsonObject.getString("SearchKey")));
            setSpeechVoiceMaleUploadFileId(jsonObject.getInt("SpeechVoiceMaleUploadFileId"));
            setSpeechVoiceMaleUploadFilePath(StringUtils.filterNull(jsonObject.getString("SpeechVoiceMaleUploadFilePath")));
            setSpeechVoiceFemaleUploadFileId(jsonObject.getInt("SpeechVoiceFemaleUploadFileId"));
            setSpeechVoiceFemaleUploadFilePath(StringUtils.filterNull(jsonObject.getString("SpeechVoiceFemaleUploadFilePath")));

            // Download the response audio in the background and remember its local path
            new Thread(){
                // Runs on the new thread, and Thread.start makes the fields set above visible to
                // it.
                public void run() {
                    try {
                        // Each ParseJson call starts its own thread, so when two calls overlap,
                        // whichever download returns last sets the path. If download throws, the
                        // exception is printed and urlFilePath keeps its earlier value.
                        setUrlFilePath(DownloadAudioUtil.download(getResponseVoiceUrl()));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }.start();
        } catch (JSONException ex) {
            // The exception is printed and not rethrown, so the caller cannot tell a partial parse
            // from a full one, and the thread start above is skipped.
            ex.printStackTrace();
        }
    }

}
