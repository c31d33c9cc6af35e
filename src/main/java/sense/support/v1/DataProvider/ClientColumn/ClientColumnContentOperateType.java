package sense.support.v1.DataProvider.ClientColumn;

/**
 * Operations of ClientColumnContentData.
 */
public enum ClientColumnContentOperateType {
    List
}
