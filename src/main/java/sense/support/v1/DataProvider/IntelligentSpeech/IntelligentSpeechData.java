/*
 * Sends the set search key with the site id to intelligent_speech/reply and turns the reply into
 * an IntelligentSpeech.
 */
package sense.support.v1.DataProvider.IntelligentSpeech;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Asks the voice assistant for its reply to a search key (FINISH_GET with an IntelligentSpeech).
 */
public class IntelligentSpeechData extends BaseData {
    /**
     * Read only when GetDataFromHttp builds the URL, so setSearchKey must be called first.
     */
    private String SearchKey;

    public IntelligentSpeechData(Handler handler) {
        super(handler);
    }

    public void setSearchKey(String searchKey) {
        SearchKey = searchKey;
    }

    public void GetDataFromHttp(IntelligentSpeechDataOperateType operateType) {
        switch (operateType) {
            case GetReply:
                request(buildUrl("intelligent_speech", "reply", "site_id", site.getSiteId(), "search_key", SearchKey),
                        false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        IntelligentSpeech intelligentSpeech = new IntelligentSpeech();
                        // The whole reply must be one JSON object. Other text makes the JSONObject
                        // constructor throw, and that exception leaves parse, which is declared to
                        // throw Exception.
                        intelligentSpeech.ParseJson(new JSONObject(text));
                        return intelligentSpeech;
                    }
                });
                break;
        }
    }
}
