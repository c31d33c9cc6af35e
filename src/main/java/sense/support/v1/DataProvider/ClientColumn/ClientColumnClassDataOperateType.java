package sense.support.v1.DataProvider.ClientColumn;

/**
 * Operations of ClientColumnClassData.
 */
public enum ClientColumnClassDataOperateType {
    GetList
}
