package sense.support.v1.DataProvider.Comment;

import java.util.ArrayList;

/**
 * A list of Comment as a list operation answers it.
 */
public class CommentCollections extends ArrayList<Comment> {
}
