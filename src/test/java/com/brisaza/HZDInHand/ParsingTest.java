/*
 * Unit tests that feed JSON texts to the models' ParseJson and ParseJsonForOne and check the
 * fields they fill. json lets texts be written with single quotes, content wraps data with an
 * object_type, and doc and AD supply document and ad records. The tests cover how
 * ClientColumnContent derives its object_type and how ClientColumn and NewspaperPage stop at a
 * missing or bad key. They also cover the reply download that IntelligentSpeech starts after
 * parsing, and a User built from the reply to a live login request sent to port 18765.
 */
package com.brisaza.HZDInHand;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import sense.support.v1.DataProvider.ClientColumn.ClientColumn;
import sense.support.v1.DataProvider.ClientColumn.ClientColumnContent;
import sense.support.v1.DataProvider.IntelligentSpeech.IntelligentSpeech;
import sense.support.v1.DataProvider.Newspaper.Newspaper;
import sense.support.v1.DataProvider.Newspaper.NewspaperPage;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.Tools.DateTimeHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The ParseJson of the models from JSON texts in the stand-in's shape. */
public class ParsingTest extends AppTestBase {

    /**
     * Every single quote becomes a double quote, so texts here cannot hold an apostrophe inside a
     * value.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text.replace('\'', '"'));
    }

    private static ClientColumnContent content(int type, String data) throws Exception {
        ClientColumnContent c = new ClientColumnContent();
        // For example, content(1000, doc(7, 0)) parses {"object_type":1000,"data":{...}}.
        c.ParseJson(json("{'object_type':" + type + ",'data':" + data + "}"));
        return c;
    }

    /**
     * This gives only the first eight document keys; pics fills ShowMutiPicInClientList, which
     * decides the content type.
     */
    private static String doc(int id, int pics) {
        return "{'DocumentNewsId':" + id + ",'SiteId':1,'ChannelId':1,'ChannelName':'','DocumentNewsTitle':'t','DocumentNewsIntro':'',"
                + "'DocumentNewsContent':'','ShowMutiPicInClientList':" + pics + "}";
    }

    private static final String AD = "{'SiteAdContentId':4,'SiteAdId':3,'SiteId':1,'SiteAdContentTitle':'ad','TitlePicUploadFilePath':'','DirectUrl':'','Sort':0,'State':0}";

    @Test
    public void columnContentTypes() throws Exception {
        // The document type 1000 is raised by the picture count, so pics 2 gives 1002.
        for (int pics = 0; pics <= 3; pics++) {
            ClientColumnContent c = content(1000, doc(7, pics));
            assertEquals(1000 + pics, c.getObject_type());
            assertEquals(7, c.getDocumentNews().getDocumentNewsId());
        }
        // A count of 5 lies outside 0 to 3, and data that is a string rather than an object is
        // also rejected; both leave the type at 0.
        assertEquals(0, content(1000, doc(7, 5)).getObject_type());
        assertEquals(0, content(1000, "'bad'").getObject_type());
        // Type 1102 with a list of documents fills the hot list in order, so index 1 is the second
        // entry, id 22.
        ClientColumnContent hot = content(1102, "[" + doc(21, 0) + "," + doc(22, 0) + "]");
        assertEquals(1102, hot.getObject_type());
        assertEquals(22, hot.getDocumentNewsHotLists().get(1).getDocumentNewsId());
        // The single ad (2001), the ad list (2101), the slider list (4001) and the WeChat article
        // object (7200) keep the type they were given.
        assertEquals(4, content(2001, AD).getSiteAdContent().getSiteAdContentId());
        ClientColumnContent ads = content(2101, "[" + AD + "," + AD + "]");
        assertEquals(2101, ads.getObject_type());
        assertEquals(2, ads.getSiteAdContentLists().size());
        ClientColumnContent slider = content(4001, "[{'PicSliderId':9,'PicSliderTitle':'s','UploadFilePath':'','TableType':1,'TableId':2,'DirectUrl':''}]");
        assertEquals(4001, slider.getObject_type());
        assertEquals(9, slider.getPicSliderLists().get(0).getPicSliderId());
        ClientColumnContent wx = content(7200, "{'WeixinArticleId':1,'WeixinNikeName':'n','WeixinArticleTitle':'w','AllHit':3,'CreateDate':'2020-10-01',"
                + "'HasSubscribed':0,'WeixinArticleTitlePicUploadFilePath':'','WeixinAvatarUploadFilePath':''}");
        assertEquals(7200, wx.getObject_type());
        assertEquals("w", wx.getWeixinArticleWithSpider().getWeixinArticleTitle());
    }

    @Test
    public void clientColumnStopsAtTheFirstMissingKey() throws Exception {
        String text = "{'ClientColumnId':3,'ClientColumnName':'专题','PicSliderChannelId':0,'LoadDocumentNewsMode':4,'DocumentNewsChannelId':0,"
                + "'DocumentNewsChannelIds':'null','CurrentIndex':2,'LoadSiteId':1,'LoadWebUrl':'http://x/1.html','SiteId':1,'Type':0,'State':0,"
                + "'FloatSiteAdId':0,'ClientColumnClassId':2,'ClientColumnClassName':'校园生活','IsFixed':1,'IsDefault':1,'IconUploadFileId':0,"
                + "'IconUploadFilePath':'null','Flag':5}";
        ClientColumn c = new ClientColumn();
        c.ParseJson(json(text));
        assertEquals("专题", c.getClientColumnName());
        assertEquals(4, c.getLoadDocumentNewsMode());
        // The text "null" becomes "" for DocumentNewsChannelIds, yet IconUploadFilePath below
        // keeps it as "null".
        assertEquals("", c.getDocumentNewsChannelIds());
        assertEquals("http://x/1.html", c.getLoadWebUrl());
        assertEquals("校园生活", c.getClientColumnClassName());
        assertEquals(1, c.getIsDefault());
        assertEquals("null", c.getIconUploadFilePath());
        assertEquals(5, c.getFlag());
        ClientColumn cut = new ClientColumn();
        // With LoadDocumentNewsMode removed, ClientColumnId, read before it, is set, while that
        // key and LoadWebUrl after it keep their defaults 0 and null.
        cut.ParseJson(json(text.replace("'LoadDocumentNewsMode':4,", "")));
        assertEquals(3, cut.getClientColumnId());
        assertEquals(0, cut.getLoadDocumentNewsMode());
        assertNull(cut.getLoadWebUrl());
    }

    private static final String SPEECH = "{'IntelligentSpeechId':1,'IntelligentSpeechVoice':'xiaowei','IntelligentSpeechType':1,'CommandType':0,'State':0,"
            + "'CreateDate':'2020-09-01 08:00:00','ManageUserId':1,'ResponseVoiceUrl':'http://127.0.0.1:18765/upload/speech/URL','SiteId':1,"
            + "'ReaderContent':'今天晴','SearchKey':'天气','SpeechVoiceMaleUploadFileId':11,'SpeechVoiceMaleUploadFilePath':'upload/speech/1_male.wav',"
            + "'SpeechVoiceFemaleUploadFileId':12,'SpeechVoiceFemaleUploadFilePath':'upload/speech/1_female.wav'}";

    @Test
    public void speechFillsItsFieldsAndDownloadsTheReply() throws Exception {
        IntelligentSpeech s = new IntelligentSpeech();
        // The URL placeholder in SPEECH becomes the reply file name.
        s.ParseJson(json(SPEECH.replace("URL", "1.wav")));
        assertEquals("今天晴", s.getReaderContent());
        assertEquals("upload/speech/1_female.wav", s.getSpeechVoiceFemaleUploadFilePath());
        assertEquals("2020-09-01 08:00", DateTimeHelper.FormatToString(s.getCreateDate(), "yyyy-MM-dd HH:mm"));
        // The reply is downloaded in the background after parsing, so the path is polled until it
        // is set.
        waitFor(() -> s.getUrlFilePath() != null);
        assertEquals(44 + 8000, new File(s.getUrlFilePath()).length());
        IntelligentSpeech missing = new IntelligentSpeech();
        // SpeechVoiceFemaleUploadFilePath is the last key; without it the id before it is still
        // read, yet no download starts, so a download only follows a complete parse.
        missing.ParseJson(json(SPEECH.replace("URL", "2.wav").replace(",'SpeechVoiceFemaleUploadFilePath':'upload/speech/1_female.wav'", "")));
        IntelligentSpeech failed = new IntelligentSpeech();
        // The server serves nothing at none.mp3, so this download fails and the path stays null.
        failed.ParseJson(json(SPEECH.replace("URL", "none.mp3")));
        // Settling comes before the null checks, because null is also the state before a download
        // finishes.
        settle();
        assertEquals(12, missing.getSpeechVoiceFemaleUploadFileId());
        assertNull(missing.getUrlFilePath());
        assertNull(failed.getUrlFilePath());
    }

    @Test
    public void newspaperAndPageFields() throws Exception {
        Newspaper paper = new Newspaper();
        paper.ParseJson(json("{'NewspaperId':3,'SiteId':1,'ChannelId':8,'NewspaperTitle':'校报','CreateDate':'2020-10-01',"
                + "'PublishDate':'2020-10-02 08:00:00','Sort':2,'State':1}"));
        assertEquals("校报", paper.getNewspaperTitle());
        assertEquals("2020-10-02", DateTimeHelper.FormatToString(paper.getPublishDate(), "yyyy-MM-dd"));
        assertEquals(1, paper.getState());
        String text = "{'NewspaperPageId':5,'NewspaperId':3,'NewspaperPageName':'要闻','NewspaperPageNo':'A1','ArticleCount':4,'PicCount':2,"
                + "'Editor':'王','CreateDate':'2020-10-01','PdfUploadFileId':6,'PicUploadFileId':7,'Sort':1,'State':0,'PageWidth':595.8,"
                + "'PageHeight':842.9,'IssueDepartment':'宣传部','Issuer':'李','PicUploadFilePath':'p.png','PicUploadFileCompressPath1':'c.png',"
                + "'PicUploadFileWatermarkPath2':'w.png','PdfUploadFilePath':'a.pdf'}";
        NewspaperPage page = new NewspaperPage();
        page.ParseJson(json(text));
        assertEquals("A1", page.getNewspaperPageNo());
        // Decimal sizes are cut to whole numbers, not rounded: 595.8 gives 595 and 842.9 gives
        // 842.
        assertEquals(595, page.getPageWidth());
        assertEquals(842, page.getPageHeight());
        assertEquals("李", page.getIssuer());
        assertEquals("a.pdf", page.getPdfUploadFilePath());
        NewspaperPage cut = new NewspaperPage();
        // With an empty PageWidth, keys before it such as Sort and ArticleCount keep their values,
        // while PicUploadFilePath, which comes after it, stays null.
        cut.ParseJson(json(text.replace("595.8", "''")));
        assertEquals(1, cut.getSort());
        assertEquals(4, cut.getArticleCount());
        assertNull(cut.getPicUploadFilePath());
    }

    @Test
    public void userFromALoginReply() throws Exception {
        String reply;
        // This asks the running server on port 18765 for a real login reply, so the test needs
        // that server started.
        try (InputStream in = new URL("http://127.0.0.1:18765/default.php?mod=user&a=login&site_id=1&user_account=test&user_pass=123456").openStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        User u = new User();
        // The return is 1 for a complete user; putting 77 in place of 0 shows that getWX_ProductId
        // reads WeixinProductId.
        assertEquals(1, u.ParseJsonForOne(reply.replace("\"WeixinProductId\":0", "\"WeixinProductId\":77")));
        assertEquals(1, u.getUserId());
        assertEquals("测试用户", u.getNickName());
        assertEquals("13800000000", u.getUserMobile());
        assertEquals(77, u.getWX_ProductId());
        // a user lacking a key is no success, though its reply's code is
        assertEquals(0, new User().ParseJsonForOne(reply.replace("\"NickName\"", "\"Nick\"")));
        // A reply with result_code -1 returns -1 and leaves u as it was, still UserId 1.
        assertEquals(-1, u.ParseJsonForOne("{'result_code':-1,'user':{'UserId':9}}".replace('\'', '"')));
        assertEquals(1, u.getUserId());
        // Text that is not JSON gives 0.
        assertEquals(0, u.ParseJsonForOne("<html>"));
        // getUserAccount falls back in order: the user name "test", then the email once the name
        // is empty, then the mobile once the email is null, and null once the mobile is empty too.
        assertEquals("test", u.getUserAccount());
        u.setUserName("");
        assertEquals("test@example.com", u.getUserAccount());
        u.setUserEmail(null);
        assertEquals("13800000000", u.getUserAccount());
        u.setUserMobile("");
        assertNull(u.getUserAccount());
    }
}
