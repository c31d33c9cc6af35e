/*
 * Represents one entry in a client column's content feed: an integer object type plus the single
 * payload that type carries. ParseJson switches on the incoming object_type, parses the "data"
 * value with the ParseJson of the matching DataProvider class, and stores the result in the
 * matching field. The other payload fields are left as they were, which is null on a fresh object.
 * Single-item types read data as JSON text and build a JSONObject from it, while list types read
 * data as a JSONArray. getObject_type tells which getter holds the payload.
 */
package sense.support.v1.DataProvider.ClientColumn;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.Live.Live;
import sense.support.v1.DataProvider.PicSlider.PicSlider;
import sense.support.v1.DataProvider.Site.SiteAdContent;
import sense.support.v1.DataProvider.WeiXin.WeixinArticleWithSpider;

public class ClientColumnContent {
    /**
     * Set by ParseJson or the setter. For news items it is 1000 plus the picture-layout value; for
     * the other handled types it is the incoming object_type copied unchanged.
     */
    private int object_type;
    private DocumentNews documentNews;
    private ArrayList<DocumentNews> documentNewsManageLists;
    private ArrayList<DocumentNews> documentNewsHotLists;
    private ArrayList<DocumentNews> documentNewsFlipLists;
    private ArrayList<PicSlider> picSliderLists;
    /**
     * Filled by type 2101; a single ad from type 2001 goes to siteAdContent instead.
     */
    private ArrayList<SiteAdContent> siteAdContentLists;
    private WeixinArticleWithSpider weixinArticleWithSpider;
    private SiteAdContent siteAdContent;
    private Live live;
    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public DocumentNews getDocumentNews() {
        return documentNews;
    }

    public void setDocumentNews(DocumentNews documentNews) {
        this.documentNews = documentNews;
    }

    public ArrayList<DocumentNews> getDocumentNewsManageLists() {
        return documentNewsManageLists;
    }

    public void setDocumentNewsManageLists(ArrayList<DocumentNews> documentNewsManageLists) {
        this.documentNewsManageLists = documentNewsManageLists;
    }

    public ArrayList<DocumentNews> getDocumentNewsHotLists() {
        return documentNewsHotLists;
    }

    public void setDocumentNewsHotLists(ArrayList<DocumentNews> documentNewsHotLists) {
        this.documentNewsHotLists = documentNewsHotLists;
    }

    public ArrayList<DocumentNews> getDocumentNewsFlipLists() {
        return documentNewsFlipLists;
    }

    public void setDocumentNewsFlipLists(ArrayList<DocumentNews> documentNewsFlipLists) {
        this.documentNewsFlipLists = documentNewsFlipLists;
    }

    public ArrayList<SiteAdContent> getSiteAdContentLists() {
        return siteAdContentLists;
    }

    public void setSiteAdContentLists(ArrayList<SiteAdContent> siteAdContentLists) {
        this.siteAdContentLists = siteAdContentLists;
    }

    public ArrayList<PicSlider> getPicSliderLists() {
        return picSliderLists;
    }

    public void setPicSliderLists(ArrayList<PicSlider> picSliderLists) {
        this.picSliderLists = picSliderLists;
    }

    public WeixinArticleWithSpider getWeixinArticleWithSpider() {
        return weixinArticleWithSpider;
    }

    public void setWeixinArticleWithSpider(WeixinArticleWithSpider weixinArticleWithSpider) {
        this.weixinArticleWithSpider = weixinArticleWithSpider;
    }

    public SiteAdContent getSiteAdContent() {
        return siteAdContent;
    }

    public void setSiteAdContent(SiteAdContent siteAdContent) {
        this.siteAdContent = siteAdContent;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    /**
     * An object_type that matches no case sets nothing, so the object stays as it was. Any
     * JSONException inside is caught below, and fields already set stay set, since nothing is
     * rolled back.
     */
    public void ParseJson(JSONObject obj) {
        try {
            switch (obj.getInt("object_type")) {
                case 1000:
                    // The news payload is parsed before the type is chosen, because the final type
                    // depends on a value inside that payload.
                    DocumentNews dNews = new DocumentNews();
                    dNews.ParseJson(new JSONObject(obj.getString("data")));
                    // the picture layout of the news item selects the concrete object type
                    switch (dNews.getShowMutiPicInClientList()) {
                        case 0:
                            this.setObject_type(1000);
                            break;
                        case 1:
                            this.setObject_type(1001);
                            break;
                        case 2:
                            this.setObject_type(1002);
                            break;
                        case 3:
                            this.setObject_type(1003);
                            break;
                        case 7:
                            this.setObject_type(1007);
                            break;
                        case 8:
                            this.setObject_type(1008);
                            break;
                    }
                    this.setDocumentNews(dNews);
                    break;
                case 1102:
                    // The type is stored before data is read, so a missing or non-array data
                    // leaves object_type at 1102 with documentNewsHotLists still null.
                    this.setObject_type(obj.getInt("object_type"));
                    ArrayList<DocumentNews> hslist = new ArrayList<>();
                    JSONArray hjarray = obj.getJSONArray("data");
                    for (int j = 0; j < hjarray.length(); j++) {
                        DocumentNews hdn = new DocumentNews();
                        // opt(j) returns the element untyped, and the cast requires each element
                        // to be a JSON object. A non-object element raises ClassCastException,
                        // which the JSONException handler does not catch.
                        hdn.ParseJson((JSONObject) hjarray.opt(j));
                        hslist.add(hdn);
                    }
                    this.setDocumentNewsHotLists(hslist);
                    break;
                case 1103:
                    this.setObject_type(obj.getInt("object_type"));
                    ArrayList<DocumentNews> flist = new ArrayList<>();
                    JSONArray fjarray = obj.getJSONArray("data");
                    // Same element-by-element parse as the hot list, but into the flip list for
                    // type 1103.
                    for (int j = 0; j < fjarray.length(); j++) {
                        DocumentNews fdn = new DocumentNews();
                        fdn.ParseJson((JSONObject) fjarray.opt(j));
                        flist.add(fdn);
                    }
                    this.setDocumentNewsFlipLists(flist);
                    break;
                case 2001:
                    this.setObject_type(obj.getInt("object_type"));
                    SiteAdContent sa = new SiteAdContent();
                    // Type 2001 expects data as JSON text for one ad, unlike 2101, which expects
                    // an array of ads.
                    sa.ParseJson(new JSONObject(obj.getString("data")));
                    this.setSiteAdContent(sa);
                    break;
                case 2101:
                    this.setObject_type(obj.getInt("object_type"));
                    ArrayList<SiteAdContent> slist = new ArrayList<>();
                    JSONArray jarray = obj.getJSONArray("data");
                    for (int j = 0; j < jarray.length(); j++) {
                        SiteAdContent ca = new SiteAdContent();
                        ca.ParseJson((JSONObject) jarray.opt(j));
                        slist.add(ca);
                    }
                    this.setSiteAdContentLists(slist);
                    break;
                case 4001:
                    this.setObject_type(obj.getInt("object_type"));
                    ArrayList<PicSlider> plist = new ArrayList<>();
                    // Each array element becomes one PicSlider, in array order, so the list order
                    // follows the JSON.
                    JSONArray parray = obj.getJSONArray("data");
                    for (int j = 0; j < parray.length(); j++) {
                        PicSlider ps = new PicSlider();
                        ps.ParseJson((JSONObject) parray.opt(j));
                        plist.add(ps);
                    }
                    this.setPicSliderLists(plist);
                    break;
                case 6000:
                    // Type 6000 carries no payload; only the type is recorded.
                    this.setObject_type(obj.getInt("object_type"));
                    break;
                case 7200:
                    this.setObject_type(obj.getInt("object_type"));
                    WeixinArticleWithSpider weixinArticleWithSpider = new WeixinArticleWithSpider();
                    // As with the news case, data is read as a string and reparsed into a
                    // JSONObject before the article parses it.
                    weixinArticleWithSpider.ParseJson(new JSONObject(obj.getString("data")));
                    this.setWeixinArticleWithSpider(weixinArticleWithSpider);
                    break;

                case 11000:
                    // optInt and optString return defaults instead of throwing on a missing key,
                    // and here object_type is known to be 11000, so optInt returns it. The
                    // JSONObject constructor below can still throw if data is not JSON object
                    // text, and that exception reaches the catch after object_type has already
                    // been set.
                    this.setObject_type(obj.optInt("object_type"));
                    Live l = new Live();
                    l.ParseJson(new JSONObject(obj.optString("data")));
                    this.setLive(l);
                    break;
            }
        } catch (JSONException e) {
            // Only printed. Callers see a partly filled object, with object_type possibly set and
            // its payload null.
            e.printStackTrace();
        }
    }
}
