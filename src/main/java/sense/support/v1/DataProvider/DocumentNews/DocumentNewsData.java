/*
 * Builds the article requests and picks a parser for each operation. The list operations share one
 * list parser, GetOne parses the whole reply as a single object, AddHit uses the inherited
 * result-code parser, and AddAndGetAgreeCount wraps the new count in a Bundle. The fields set
 * beforehand decide the URL, so each must be set for the operations that read it.
 */
package sense.support.v1.DataProvider.DocumentNews;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;
import sense.support.v1.DataProvider.Channel.Channel;

/**
 * News articles: lists (of a channel, of a search, of the activities a user joined), one article,
 * adding a hit (Integer result_code) and adding an agree (int "agree_count" in msg.getData()).
 */
public class DocumentNewsData extends BaseData {
    /**
     * Read only by GetListByChannel, which throws NullPointerException if it was never set.
     */
    private Channel channel;
    /**
     * Used by GetOne, AddHit and AddAndGetAgreeCount; it stays 0 if never set.
     */
    private int DocumentNewsId;
    /**
     * Used only by GetListOfSearch and passed to buildUrl as given.
     */
    private String SearchKey;

    private static final Parser PARSER = new Parser() {
        @Override
        public Object parse(String text) throws Exception {
            return parseList(text, new DocumentNewsCollections(), new ModelFactory<DocumentNews>() {
                @Override
                public DocumentNews create(JSONObject obj) {
                    DocumentNews documentNews = new DocumentNews();
                    documentNews.ParseJson(obj);
                    return documentNews;
                }
            });
        }
    };

    public DocumentNewsData(Handler handler) {
        super(handler);
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setDocumentNewsId(int documentNewsId) {
        DocumentNewsId = documentNewsId;
    }

    public void setSearchKey(String searchKey) {
        SearchKey = searchKey;
    }

    public void GetDataFromHttp(DocumentNewsDataOperateType operateType) {
        switch (operateType) {
            case GetListByChannel:
                request(buildUrl("document_news", "list", "site_id", site.getSiteId(), "channel_id", channel.getChannelId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case GetOne:
                request(buildUrl("document_news", "one", "document_news_id", DocumentNewsId), false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        DocumentNews documentNews = new DocumentNews();
                        // The reply must be one JSON object; text that is not one makes the
                        // constructor throw, so parse ends with an exception.
                        documentNews.ParseJson(new JSONObject(text));
                        return documentNews;
                    }
                });
                break;
            case AddHit:
                // The answer is only the result code; the hit count of any DocumentNews stays
                // unchanged.
                request(buildUrl("document_news", "add_hit", "document_news_id", DocumentNewsId), false, RESULT_CODE);
                break;
            case AddAndGetAgreeCount:
                request(buildUrl("document_news", "add_agree", "document_news_id", DocumentNewsId), false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        Bundle bundle = new Bundle();
                        // getInt throws when agree_count is missing, so a reply without it
                        // produces no Bundle.
                        bundle.putInt("agree_count", new JSONObject(text).getInt("agree_count"));
                        return bundle;
                    }
                });
                break;
            case GetListOfSearch:
                request(buildUrl("document_news", "search", "site_id", site.getSiteId(), "search_key", SearchKey,
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case GetListOfUserActivity:
                // Identifies the user through the inherited userId rather than through any field
                // set here.
                request(buildUrl("document_news", "list_of_user_activity", "site_id", site.getSiteId(), "user_id", userId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
        }
    }
}
