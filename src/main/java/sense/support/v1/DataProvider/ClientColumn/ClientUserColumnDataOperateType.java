/*
 * Selects listing, subscribing or unsubscribing in ClientUserColumnData.
 */
package sense.support.v1.DataProvider.ClientColumn;

/**
 * Operations of ClientUserColumnData.
 */
public enum ClientUserColumnDataOperateType {
    GetListOfUser, Create, Delete
}
