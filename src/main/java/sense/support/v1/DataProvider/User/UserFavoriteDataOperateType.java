package sense.support.v1.DataProvider.User;

/**
 * Operations of UserFavoriteData.
 */
public enum UserFavoriteDataOperateType {
    Create, GetListOfUser
}
