/*
 * Builds user_favorite request URLs from the site, the logged-in user from userId() and
 * userPass(), and either the set favourite or the paging values, then passes them to
 * BaseData.request.
 */
package sense.support.v1.DataProvider.User;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * A user's favourites: store the one set with setUserFavorite (FINISH_GET with the Integer
 * result_code) or list them (UserFavoriteCollections).
 */
public class UserFavoriteData extends BaseData {
    /**
     * Only Create needs this field, and it dereferences it, so setUserFavorite must be called
     * first; GetListOfUser ignores it.
     */
    private UserFavorite userFavorite;

    public UserFavoriteData(Handler handler) {
        super(handler);
    }

    public void setUserFavorite(UserFavorite userFavorite) {
        this.userFavorite = userFavorite;
    }

    public void GetDataFromHttp(UserFavoriteDataOperateType operateType) {
        switch (operateType) {
            case Create:
                // The user id and password come from the logged-in user, not from the favourite's
                // own UserId, and the favourite's id and CreateDate are not sent. The answer is
                // read by RESULT_CODE.
                request(buildUrl("user_favorite", "create", "site_id", site.getSiteId(), "user_id", userId(),
                        "user_pass", userPass(), "table_id", userFavorite.getTableId(),
                        "table_type", userFavorite.getTableType(), "user_favorite_title", userFavorite.getUserFavoriteTitle(),
                        "user_favorite_url", userFavorite.getUserFavoriteUrl(), "user_favorite_tag", userFavorite.getUserFavoriteTag(),
                        "upload_file_id", userFavorite.getUploadFileId()), false, RESULT_CODE);
                break;
            case GetListOfUser:
                // The list request sends only user_id, with no password, and each page is parsed
                // into a UserFavoriteCollections.
                request(buildUrl("user_favorite", "list_of_user", "site_id", site.getSiteId(), "user_id", userId(),
                        "page_index", PageIndex, "page_size", PageSize), false, new Parser() {
                    @Override
                    public Object parse(String text) throws Exception {
                        return parseList(text, new UserFavoriteCollections(), new ModelFactory<UserFavorite>() {
                            @Override
                            public UserFavorite create(JSONObject obj) {
                                UserFavorite favorite = new UserFavorite();
                                favorite.ParseJson(obj);
                                return favorite;
                            }
                        });
                    }
                });
                break;
        }
    }
}
