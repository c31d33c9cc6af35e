package sense.support.v1.DataProvider.Manage;

/**
 * Operations of ManageUserData.
 */
public enum ManageUserDataOperateType {
    AsyncGetOneTimePassWord
}
