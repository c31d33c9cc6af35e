// Stand-in for the site's CMS server that the app talks to: its in-memory tables (loaded from
// seed.json) and the work of every default.php?mod=..&a=.. operation the app calls.
package cmsstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class CmsData {
    // Every key each model's ParseJson reads, in its order; '#' marks a number (default 0), the rest are text (default "").
    static final String[] CLIENT_APP = keys("ClientAppId# SiteId# VersionCode# VersionName ShowVersionTitle ShowVersionIntro UpdateNewUrl ForceUpdateApp# PromptUpdateIntervalSecond# AppSkin#");
    static final String[] SITE_AD = keys("SiteAdContentId# SiteAdId# SiteId# SiteAdContentTitle TitlePicUploadFilePath DirectUrl Sort# State#");
    static final String[] COLUMN = keys("ClientColumnId# ClientColumnName PicSliderChannelId# LoadDocumentNewsMode# DocumentNewsChannelId# DocumentNewsChannelIds CurrentIndex# LoadSiteId# LoadWebUrl SiteId# Type# State# FloatSiteAdId# ClientColumnClassId# ClientColumnClassName IsFixed# IsDefault# IconUploadFileId# IconUploadFilePath Flag#");
    static final String[] COLUMN_CLASS = keys("ClientColumnClassId# ClientColumnClassName");
    static final String[] DOC = keys("DocumentNewsId# SiteId# ChannelId# ChannelName DocumentNewsTitle DocumentNewsIntro DocumentNewsContent ShowMutiPicInClientList# DirectUrl Hit# CommentCount# AgreeCount# ClientIconType# ShowDate ShowFullDate PublishDate TitlePic1UploadFileId# TitlePic1UploadFilePath TitlePic1UploadFileMobilePath TitlePic2UploadFilePath TitlePic3UploadFilePath VideoUrl");
    static final String[] COMMENT = keys("CommentId# SiteId# ChannelId# TableId# TableType# CommentType# UserId# UserName GuestName GuestEmail Subject Content CreateDate");
    static final String[] PIC_SLIDER = keys("PicSliderId# PicSliderTitle UploadFilePath TableType# TableId# DirectUrl");
    static final String[] WEIXIN = keys("WeixinArticleId# WeixinNikeName WeixinArticleTitle AllHit# CreateDate HasSubscribed# WeixinArticleTitlePicUploadFilePath WeixinAvatarUploadFilePath");
    static final String[] TOPIC = keys("ForumTopicId# ForumId# ForumName SiteId# ForumTopicTitle ForumTopicContent UserId# UserName PostTime ReplyCount# Hit#");
    static final String[] POST = keys("ForumPostId# ForumTopicId# ForumTopicTitle ForumId# ForumName UserId# UserName ForumPostContent PostTime");
    static final String[] FAVORITE = keys("UserFavoriteId# UserId# TableId# TableType# UserFavoriteTitle UserFavoriteUrl UserFavoriteTag UploadFileId# CreateDate");
    static final String[] SPEECH = keys("IntelligentSpeechId# IntelligentSpeechVoice IntelligentSpeechType# CommandType# State# CreateDate ManageUserId# ResponseVoiceUrl SiteId# ReaderContent SearchKey SpeechVoiceMaleUploadFileId# SpeechVoiceMaleUploadFilePath SpeechVoiceFemaleUploadFileId# SpeechVoiceFemaleUploadFilePath");
    static final String[] USER = keys("UserId# UserName UserEmail UserMobile UserPass State# NickName RealName AvatarUploadFileId# UserScore# UserMoney# UserCharm# UserExp# UserPoint# Question Answer Sign LastVisitIp LastVisitTime Email QQ ComeFrom Honor Birthday Gender# FansCount# IdCard PostCode Address Tel Mobile Country Province Occupational City Relationship Hit# MessageCount# UserPostCount# UserPostBestCount# UserActivityCount# UserAlbumCount# UserBestAlbumCount# UserRecAlbumCount# UserAlbumCommentCount# UserCommissionOwn# UserCommissionChild# UserCommissionGrandson# BankName BankOpenAddress BankUserName BankAccount WeixinProductId# UnionId OpenId");

    private final Map<String, Object> app;
    final List<Map<String, Object>> channels, ads, columns, classes, subscriptions, contents, docs, comments,
            forums, topics, posts, users, activities, favorites, speeches;
    private final Random random = new Random();

    @SuppressWarnings("unchecked")
    CmsData(String seedText) {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(seedText);
        app = (Map<String, Object>) seed.get("client_app");
        channels = table(seed.get("channel"));
        ads = table(seed.get("site_ad_content"));
        columns = table(seed.get("client_column"));
        classes = table(seed.get("client_column_class"));
        subscriptions = table(seed.get("client_user_column"));
        contents = table(seed.get("client_column_content"));
        docs = table(seed.get("document_news"));
        comments = table(seed.get("comment"));
        forums = table(seed.get("forum"));
        topics = table(seed.get("forum_topic"));
        posts = table(seed.get("forum_post"));
        users = table(seed.get("user"));
        activities = table(seed.get("user_activity"));
        favorites = table(seed.get("user_favorite"));
        speeches = table(seed.get("intelligent_speech"));
        for (List<Map<String, Object>> t : java.util.Arrays.asList(ads, columns, docs, comments, forums, topics, speeches)) {
            for (Map<String, Object> r : t) r.putIfAbsent("SiteId", 1L);
        }
        for (Map<String, Object> c : columns) {
            c.put("ClientColumnClassName", str(field(classes, "ClientColumnClassId", num(c.get("ClientColumnClassId")), "ClientColumnClassName")));
        }
        for (Map<String, Object> d : docs) {
            int id = num(d.get("DocumentNewsId"));
            d.put("ChannelName", str(field(channels, "ChannelId", num(d.get("ChannelId")), "ChannelName")));
            d.putIfAbsent("ShowDate", d.get("PublishDate"));
            d.putIfAbsent("ShowFullDate", d.get("PublishDate"));
            d.putIfAbsent("TitlePic1UploadFileId", (long) id);
            for (int n = 1; n <= 3; n++) d.putIfAbsent("TitlePic" + n + "UploadFilePath", "upload/pic/" + id + "_" + n + ".png");
            d.putIfAbsent("TitlePic1UploadFileMobilePath", d.get("TitlePic1UploadFilePath"));
            d.put("CommentCount", (long) where(comments, r -> num(r.get("TableId")) == id).size());
        }
        for (Map<String, Object> c : comments) c.putIfAbsent("UserName", str(field(users, "UserId", num(c.get("UserId")), "UserName")));
        for (Map<String, Object> t : topics) {
            int id = num(t.get("ForumTopicId"));
            t.put("ForumName", str(field(forums, "ForumId", num(t.get("ForumId")), "ForumName")));
            t.putIfAbsent("UserName", str(field(users, "UserId", num(t.get("UserId")), "UserName")));
            t.put("ReplyCount", (long) where(posts, r -> num(r.get("ForumTopicId")) == id).size());
        }
        for (Map<String, Object> p : posts) {
            Map<String, Object> t = find(topics, "ForumTopicId", num(p.get("ForumTopicId")));
            p.put("ForumTopicTitle", t.get("ForumTopicTitle"));
            p.put("ForumId", t.get("ForumId"));
            p.put("ForumName", t.get("ForumName"));
            p.putIfAbsent("UserName", str(field(users, "UserId", num(p.get("UserId")), "UserName")));
        }
    }

    synchronized void setClientApp(int versionCode, int forceUpdate, int appSkin, String siteUrl) {
        app.put("VersionCode", (long) versionCode);
        app.put("VersionName", versionCode / 100 + "." + versionCode / 10 % 10 + "." + versionCode % 10);
        app.put("ShowVersionTitle", "发现新版本 " + app.get("VersionName"));
        app.put("ForceUpdateApp", (long) forceUpdate);
        app.put("AppSkin", (long) appSkin);
        app.put("UpdateNewUrl", siteUrl + "upload/app/" + versionCode + ".apk");
    }

    synchronized Map<String, Object> doc(int id) {
        return find(docs, "DocumentNewsId", id);
    }

    /** The JSON reply of one operation, or null for an unknown one. */
    synchronized Object api(String mod, String a, Map<String, String> q) {
        int userId = intParam(q, "user_id");
        Map<String, Object> user = find(users, "UserId", userId);
        switch (mod + "/" + a) {
            case "client_app/get_new":
                return out(CLIENT_APP, app);
            case "site_ad_content/list":
                return outAll(SITE_AD, page(where(ads, r -> site(r, q) && match(r, "SiteAdId", q, "site_ad_id")), q));
            case "client_column/list":
                return outAll(COLUMN, where(columns, r -> site(r, q) && num(r.get("Type")) == intParam(q, "type")));
            case "client_column/list_of_user": {
                List<Map<String, Object>> l = where(columns, r -> site(r, q) && num(r.get("Type")) == 0 && num(r.get("IsFixed")) == 1);
                l.addAll(subscribed(userId));
                return outAll(COLUMN, l);
            }
            case "client_column/list_of_class": {
                int cls = intParam(q, "client_column_class_id");
                return outAll(COLUMN, where(columns, r -> site(r, q) && num(r.get("Type")) == 0 && num(r.get("IsFixed")) == 0
                        && (cls == 0 || num(r.get("ClientColumnClassId")) == cls)));
            }
            case "client_column_class/list":
                return outAll(COLUMN_CLASS, classes);
            case "client_user_column/list":
                return outAll(COLUMN, subscribed(userId));
            case "client_user_column/create":
            case "client_user_column/delete": {
                if (user == null) return result(-10);
                int columnId = intParam(q, "client_column_id");
                subscriptions.removeIf(r -> num(r.get("UserId")) == userId && num(r.get("ClientColumnId")) == columnId);
                if (a.equals("create") && find(columns, "ClientColumnId", columnId) != null) {
                    subscriptions.add(record("UserId", userId, "ClientColumnId", columnId));
                }
                return result(1);
            }
            case "client_column_content/list": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> r : page(where(contents, r -> match(r, "ClientColumnId", q, "client_column_id")), q)) l.add(content(r));
                return l;
            }
            case "document_news/list":
                return outAll(DOC, page(sorted(where(docs, r -> site(r, q) && match(r, "ChannelId", q, "channel_id")), "PublishDate", "DocumentNewsId", true), q));
            case "document_news/one":
                return out(DOC, doc(intParam(q, "document_news_id")));
            case "document_news/add_hit":
                return result(1, "hit", count(doc(intParam(q, "document_news_id")), "Hit", 1));
            case "document_news/add_agree":
                return result(1, "agree_count", count(doc(intParam(q, "document_news_id")), "AgreeCount", 1));
            case "document_news/search": {
                String key = strParam(q, "search_key");
                return outAll(DOC, page(sorted(where(docs, r -> site(r, q) && !key.isEmpty()
                        && (str(r.get("DocumentNewsTitle")).contains(key) || str(r.get("DocumentNewsIntro")).contains(key))), "PublishDate", "DocumentNewsId", true), q));
            }
            case "document_news/list_of_user_activity": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> r : where(activities, r -> num(r.get("UserId")) == userId)) {
                    Map<String, Object> d = doc(num(r.get("DocumentNewsId")));
                    if (d != null && site(d, q)) l.add(d);
                }
                return outAll(DOC, page(l, q));
            }
            case "comment/list":
                return outAll(COMMENT, page(sorted(where(comments, r -> site(r, q) && match(r, "TableId", q, "table_id")
                        && match(r, "TableType", q, "table_type") && match(r, "CommentType", q, "comment_type")), "CreateDate", "CommentId", true), q));
            case "comment/list_of_user":
                return outAll(COMMENT, page(sorted(where(comments, r -> site(r, q) && num(r.get("UserId")) == userId), "CreateDate", "CommentId", true), q));
            case "comment/create": {
                int code = member(user, q);
                if (code == 1 && (strParam(q, "content").trim().isEmpty() || intParam(q, "table_id") <= 0)) code = -6;
                if (code != 1) return result(code);
                comments.add(record("CommentId", nextId(comments, "CommentId"), "SiteId", intParam(q, "site_id"), "ChannelId", intParam(q, "channel_id"),
                        "TableId", intParam(q, "table_id"), "TableType", intParam(q, "table_type"), "CommentType", intParam(q, "comment_type"),
                        "UserId", userId, "UserName", user.get("UserName"), "GuestName", strParam(q, "guest_name"), "GuestEmail", strParam(q, "guest_email"),
                        "Subject", strParam(q, "subject"), "Content", strParam(q, "content"), "CreateDate", now()));
                count(doc(intParam(q, "table_id")), "CommentCount", 1);
                return result(1);
            }
            case "forum_topic/list":
                return outAll(TOPIC, page(sorted(where(topics, r -> site(r, q) && match(r, "ForumId", q, "forum_id")), "PostTime", "ForumTopicId", true), q));
            case "forum_topic/list_of_user":
                return outAll(TOPIC, page(sorted(where(topics, r -> site(r, q) && num(r.get("UserId")) == userId), "PostTime", "ForumTopicId", true), q));
            case "forum_topic/create": {
                Map<String, Object> forum = find(forums, "ForumId", intParam(q, "forum_id"));
                int code = member(user, q);
                if (code == 1 && (forum == null || strParam(q, "forum_topic_title").trim().isEmpty() || strParam(q, "forum_topic_content").trim().isEmpty())) code = -6;
                if (code != 1) return result(code);
                int id = nextId(topics, "ForumTopicId");
                topics.add(record("ForumTopicId", id, "ForumId", forum.get("ForumId"), "ForumName", forum.get("ForumName"), "SiteId", forum.get("SiteId"),
                        "ForumTopicTitle", strParam(q, "forum_topic_title"), "ForumTopicContent", strParam(q, "forum_topic_content"),
                        "UserId", userId, "UserName", user.get("UserName"), "PostTime", now(), "ReplyCount", 0, "Hit", 0));
                return result(1, "forum_topic_id", id);
            }
            case "forum_post/list":
                return outAll(POST, page(sorted(where(posts, r -> match(r, "ForumTopicId", q, "forum_topic_id")), "PostTime", "ForumPostId", false), q));
            case "forum_post/list_of_user":
                return outAll(POST, page(sorted(where(posts, r -> num(r.get("UserId")) == userId), "PostTime", "ForumPostId", true), q));
            case "forum_post/create": {
                Map<String, Object> topic = find(topics, "ForumTopicId", intParam(q, "forum_topic_id"));
                int code = member(user, q);
                if (code == 1 && (topic == null || strParam(q, "forum_post_content").trim().isEmpty())) code = -6;
                if (code != 1) return result(code);
                posts.add(record("ForumPostId", nextId(posts, "ForumPostId"), "ForumTopicId", topic.get("ForumTopicId"), "ForumTopicTitle", topic.get("ForumTopicTitle"),
                        "ForumId", topic.get("ForumId"), "ForumName", topic.get("ForumName"), "UserId", userId, "UserName", user.get("UserName"),
                        "ForumPostContent", strParam(q, "forum_post_content"), "PostTime", now()));
                count(topic, "ReplyCount", 1);
                return result(1);
            }
            case "intelligent_speech/reply": {
                String key = strParam(q, "search_key");
                // the first reply whose keyword the question holds, else the one without a keyword
                List<Map<String, Object>> hits = where(speeches, r -> !str(r.get("SearchKey")).isEmpty() && key.contains(str(r.get("SearchKey"))));
                hits.addAll(where(speeches, r -> str(r.get("SearchKey")).isEmpty()));
                return out(SPEECH, hits.isEmpty() ? null : hits.get(0));
            }
            case "user/login": {
                String account = strParam(q, "user_account");
                for (Map<String, Object> u : users) {
                    boolean named = !account.isEmpty() && (account.equals(u.get("UserName")) || account.equals(u.get("UserEmail")) || account.equals(u.get("UserMobile")));
                    if (named && strParam(q, "user_pass").equals(u.get("UserPass"))) return result(1, "user", out(USER, u));
                }
                return result(-1, "message", "帐号或密码错误");
            }
            case "user/register": {
                String name = strParam(q, "user_name").trim();
                if (name.isEmpty() || strParam(q, "user_pass").isEmpty()) return result(-3, "message", "参数错误");
                if (!where(users, r -> name.equals(r.get("UserName"))).isEmpty()) return result(-2, "message", "帐号已存在");
                Map<String, Object> u = record("UserId", nextId(users, "UserId"), "UserName", name, "UserPass", strParam(q, "user_pass"),
                        "State", 1, "NickName", name, "LastVisitTime", now());
                users.add(u);
                return result(1, "user", out(USER, u));
            }
            case "user_favorite/create": {
                int tableId = intParam(q, "table_id"), tableType = intParam(q, "table_type");
                int code = member(user, q);
                if (code == 1 && tableId <= 0) code = -6;
                if (code == 1 && !where(favorites, r -> num(r.get("UserId")) == userId && num(r.get("TableId")) == tableId && num(r.get("TableType")) == tableType).isEmpty()) code = -2;
                if (code != 1) return result(code);
                String title = strParam(q, "user_favorite_title");
                Map<String, Object> d = doc(tableId);
                if (title.isEmpty() && d != null) title = str(d.get("DocumentNewsTitle"));
                favorites.add(record("UserFavoriteId", nextId(favorites, "UserFavoriteId"), "UserId", userId, "TableId", tableId, "TableType", tableType,
                        "UserFavoriteTitle", title, "UserFavoriteUrl", strParam(q, "user_favorite_url"), "UserFavoriteTag", strParam(q, "user_favorite_tag"),
                        "UploadFileId", intParam(q, "upload_file_id"), "CreateDate", now()));
                return result(1);
            }
            case "user_favorite/list_of_user":
                return outAll(FAVORITE, page(sorted(where(favorites, r -> num(r.get("UserId")) == userId), "CreateDate", "UserFavoriteId", true), q));
            case "manage_user/one_time_password":
                return result(1, "one_time_password", String.format("%06d", random.nextInt(1000000)));
            default:
                return null;
        }
    }

    private Map<String, Object> content(Map<String, Object> r) {
        Map<String, Object> m = record("object_type", r.get("object_type"));
        Object data;
        if (r.containsKey("document_news_id")) data = out(DOC, doc(num(r.get("document_news_id"))));
        else if (r.containsKey("document_news_ids")) data = outIds(DOC, docs, "DocumentNewsId", r.get("document_news_ids"));
        else if (r.containsKey("site_ad_content_id")) data = out(SITE_AD, find(ads, "SiteAdContentId", num(r.get("site_ad_content_id"))));
        else if (r.containsKey("site_ad_content_ids")) data = outIds(SITE_AD, ads, "SiteAdContentId", r.get("site_ad_content_ids"));
        else if (r.get("data") instanceof List) data = outAll(PIC_SLIDER, table(r.get("data")));
        else data = out(WEIXIN, map(r.get("data")));
        m.put("data", data);
        return m;
    }

    private List<Map<String, Object>> subscribed(int userId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> s : where(subscriptions, r -> num(r.get("UserId")) == userId)) {
            Map<String, Object> c = find(columns, "ClientColumnId", num(s.get("ClientColumnId")));
            if (c != null) l.add(c);
        }
        return l;
    }

    private static int member(Map<String, Object> user, Map<String, String> q) {
        if (user == null) return -10;
        return strParam(q, "user_pass").equals(str(user.get("UserPass"))) ? 1 : -11;
    }

    // ---- helpers ----

    private static String[] keys(String spec) {
        return spec.split(" ");
    }

    /** The model's keys in order, each with the record's value or its default. */
    static Map<String, Object> out(String[] keys, Map<String, Object> rec) {
        if (rec == null) throw new NotFound();
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            boolean number = k.endsWith("#");
            String key = number ? k.substring(0, k.length() - 1) : k;
            Object v = rec.get(key);
            m.put(key, number ? (Object) (long) num(v) : (v == null ? "" : v.toString()));
        }
        return m;
    }

    private static List<Object> outAll(String[] keys, List<Map<String, Object>> recs) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> r : recs) l.add(out(keys, r));
        return l;
    }

    private static List<Object> outIds(String[] keys, List<Map<String, Object>> table, String idKey, Object ids) {
        List<Object> l = new ArrayList<>();
        for (Object id : list(ids)) l.add(out(keys, find(table, idKey, num(id))));
        return l;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> l, Map<String, String> q) {
        int size = intParam(q, "page_size");
        if (size <= 0) return l;
        int from = (Math.max(1, intParam(q, "page_index")) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : l) if (p.test(m)) r.add(m);
        return r;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> l, String dateKey, String idKey, boolean newestFirst) {
        Comparator<Map<String, Object>> c = Comparator.comparing((Map<String, Object> r) -> str(r.get(dateKey)))
                .thenComparingInt(r -> num(r.get(idKey)));
        Collections.sort(l, newestFirst ? c.reversed() : c);
        return l;
    }

    private static boolean site(Map<String, Object> r, Map<String, String> q) {
        return match(r, "SiteId", q, "site_id");
    }

    private static boolean match(Map<String, Object> r, String key, Map<String, String> q, String param) {
        return !q.containsKey(param) || num(r.get(key)) == intParam(q, param);
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, int id) {
        for (Map<String, Object> r : l) if (num(r.get(key)) == id) return r;
        return null;
    }

    private static Object field(List<Map<String, Object>> l, String key, int id, String name) {
        Map<String, Object> r = find(l, key, id);
        return r == null ? "" : r.get(name);
    }

    private static long count(Map<String, Object> r, String key, int add) {
        if (r == null) throw new NotFound();
        long n = num(r.get(key)) + add;
        r.put(key, n);
        return n;
    }

    private static int nextId(List<Map<String, Object>> l, String key) {
        int max = 0;
        for (Map<String, Object> r : l) max = Math.max(max, num(r.get(key)));
        return max + 1;
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1] instanceof Integer ? (Object) ((Integer) kv[k + 1]).longValue() : kv[k + 1]);
        return m;
    }

    private static Map<String, Object> result(int code, Object... kv) {
        Map<String, Object> m = record("result_code", code);
        m.putAll(record(kv));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> table(Object rows) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : list(rows)) l.add(new LinkedHashMap<>((Map<String, Object>) o));
        return l;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static int intParam(Map<String, String> q, String k) {
        return num(q.get(k));
    }

    static String strParam(Map<String, String> q, String k) {
        return str(q.get(k));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A record the request names does not exist (answered with 404). */
    static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }
}
