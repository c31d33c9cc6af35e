package sense.support.v1.DataProvider.Comment;

/**
 * Operations of CommentData.
 */
public enum CommentDataOperateType {
    GetList, GetListOfUser, Create
}
