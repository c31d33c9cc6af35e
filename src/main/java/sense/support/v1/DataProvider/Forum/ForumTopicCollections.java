package sense.support.v1.DataProvider.Forum;

import java.util.ArrayList;

/**
 * A list of ForumTopic as a list operation answers it.
 */
public class ForumTopicCollections extends ArrayList<ForumTopic> {
}
