/*
 * Lists the entries of the ad set with setSiteAdId, one page at a time using PageIndex and
 * PageSize, and turns the reply into a SiteAdContentCollections.
 */
package sense.support.v1.DataProvider.Site;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Reads the contents (pictures and links) of one site ad.
 */
public class SiteAdContentData extends BaseData {
    /**
     * Stays 0 when setSiteAdId is never called, and 0 is then sent as site_ad_id.
     */
    private int SiteAdId;

    public SiteAdContentData(Handler handler) {
        super(handler);
    }

    public void setSiteAdId(int siteAdId) {
        SiteAdId = siteAdId;
    }

    public void GetDataFromHttp(SiteAdContentDataOperateType operateType) {
        switch (operateType) {
            case GetListOfSiteAd:
                request(buildUrl("site_ad_content", "list", "site_id", site.getSiteId(), "site_ad_id", SiteAdId,
                        "page_index", PageIndex, "page_size", PageSize), false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        return parseList(text, new SiteAdContentCollections(), new ModelFactory<SiteAdContent>() {
                            @Override
                            public SiteAdContent create(JSONObject obj) {
                                SiteAdContent siteAdContent = new SiteAdContent();
                                siteAdContent.ParseJson(obj);
                                return siteAdContent;
                            }
                        });
                    }
                });
                break;
        }
    }
}
