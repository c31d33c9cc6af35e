package sense.support.v1.DataProvider.Forum;

import java.util.ArrayList;

/**
 * A list of ForumPost as a list operation answers it.
 */
public class ForumPostCollections extends ArrayList<ForumPost> {
}
