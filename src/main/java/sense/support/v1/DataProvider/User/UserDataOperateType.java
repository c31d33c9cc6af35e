package sense.support.v1.DataProvider.User;

/**
 * Operations of UserData.
 */
public enum UserDataOperateType {
    Login, Register
}
