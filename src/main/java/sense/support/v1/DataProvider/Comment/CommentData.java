/*
 * Builds the comment requests for this provider's site and dispatches them by operation. The two
 * lists go through the inherited request path with a shared parser, while Create runs its own
 * thread and reports the result code itself. TableId and TableType from the setters apply only to
 * GetList; Create reads table, channel and comment type from the comment set with setComment.
 */
package sense.support.v1.DataProvider.Comment;

import android.os.Handler;

import org.json.JSONObject;

import sense.support.v1.DataProvider.BaseData;

/**
 * Comments: the list of an article (table id/type, comment type of the filter comment), the list of
 * a user, and creating one. Create posts the raw result_code as msg.what (-6 when the reply cannot
 * be read) and nothing before it.
 */
public class CommentData extends BaseData {
    private int TableId;
    private int TableType;
    /**
     * GetList also reads this object's comment type, so it must be set before either GetList or
     * Create, or a NullPointerException follows.
     */
    private Comment comment;

    private static final Parser PARSER = new Parser() {
        @Override
        public Object parse(String text) throws Exception {
            return parseList(text, new CommentCollections(), new ModelFactory<Comment>() {
                @Override
                public Comment create(JSONObject obj) {
                    Comment comment = new Comment();
                    comment.ParseJson(obj);
                    return comment;
                }
            });
        }
    };

    public CommentData(Handler handler) {
        super(handler);
    }

    public void setTableId(int tableId) {
        TableId = tableId;
    }

    public void setTableType(int tableType) {
        TableType = tableType;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void GetDataFromHttp(CommentDataOperateType operateType) {
        switch (operateType) {
            case GetList:
                request(buildUrl("comment", "list", "site_id", site.getSiteId(), "table_id", TableId,
                        "table_type", TableType, "comment_type", comment.getCommentType(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case GetListOfUser:
                request(buildUrl("comment", "list_of_user", "site_id", site.getSiteId(), "user_id", userId(),
                        "page_index", PageIndex, "page_size", PageSize), false, PARSER);
                break;
            case Create:
                // The URL is built on the calling thread, so changes to the comment after this
                // call do not reach the request.
                final String url = buildUrl("comment", "create", "site_id", site.getSiteId(),
                        "channel_id", comment.getChannelId(), "table_id", comment.getTableId(),
                        "table_type", comment.getTableType(), "comment_type", comment.getCommentType(),
                        "subject", comment.getSubject(), "content", comment.getContent(),
                        "guest_name", comment.getGuestName(), "guest_email", comment.getGuestEmail(),
                        "user_id", userId(), "user_pass", userPass());
                new Thread() {
                    @Override
                    public void run() {
                        // Stays -6 when fetching or parsing throws, including when the parsed
                        // value is null and unboxing fails.
                        int resultCode = -6;
                        try {
                            resultCode = (Integer) RESULT_CODE.parse(fetch(url, false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent exactly once, after the attempt ends either way.
                        send(resultCode, null);
                    }
                }.start();
                break;
        }
    }
}
