/*
 * Picks the request GetDataFromHttp builds: forum list, user list or create.
 */
package sense.support.v1.DataProvider.Forum;

/**
 * Operations of ForumTopicData.
 */
public enum ForumTopicDataOperateType {
    GetListOfForum, GetListOfUser, Create
}
