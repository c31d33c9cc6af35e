/*
 * Selects which client column list ClientColumnData requests.
 */
package sense.support.v1.DataProvider.ClientColumn;

/**
 * Operations of ClientColumnData.
 */
public enum ClientColumnDataOperateType {
    GetListBySite, GetListWithUserSubscribeAndAreaAddress, GetListOfClass
}
