package sense.support.v1.DataProvider.User;

import java.util.ArrayList;

/**
 * A list of UserFavorite as a list operation answers it.
 */
public class UserFavoriteCollections extends ArrayList<UserFavorite> {
}
