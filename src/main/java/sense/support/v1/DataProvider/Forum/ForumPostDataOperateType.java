/*
 * Lists the three request kinds: topic list, user list and create.
 */
package sense.support.v1.DataProvider.Forum;

/**
 * Operations of ForumPostData.
 */
public enum ForumPostDataOperateType {
    GetListOfTopic, GetListOfUser, Create
}
