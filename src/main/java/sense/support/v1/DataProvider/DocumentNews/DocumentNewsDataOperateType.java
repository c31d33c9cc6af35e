/*
 * Selects which article request DocumentNewsData builds and how its reply is parsed.
 */
package sense.support.v1.DataProvider.DocumentNews;

/**
 * Operations of DocumentNewsData.
 */
public enum DocumentNewsDataOperateType {
    GetListByChannel, GetOne, AddHit, AddAndGetAgreeCount, GetListOfSearch, GetListOfUserActivity
}
