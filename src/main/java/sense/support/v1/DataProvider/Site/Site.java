package sense.support.v1.DataProvider.Site;

/**
 * The site every request is made for: its id and its base url (with a trailing slash).
 */
public class Site {
    private int SiteId;
    private String SiteUrl;

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public String getSiteUrl() {
        return SiteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        SiteUrl = siteUrl;
    }
}
