package sense.support.v1.DataProvider.ClientApp;

/**
 * Operations of ClientAppData.
 */
public enum ClientAppDataOperateType {
    StartCheck, GetAppFile
}
