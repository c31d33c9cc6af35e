package sense.support.v1.DataProvider.Site;

/**
 * Operations of SiteAdContentData.
 */
public enum SiteAdContentDataOperateType {
    GetListOfSiteAd
}
