/*
 * Part of the stand-in for the app's remote backend (ApiService.BaseUrl), used for local runs and
 * tests. Views turns stored records into the JSON objects the app's Gson parses, with the field
 * names of the beans under common/entity/** (and the missing GatherBean, DrawingBoardBean,
 * DrawingboardAuthorBean, ClassifyBean and MyBoard as far as their callers show them).
 *
 * Several beans read the same thing with different field sets (a user is a UserInfo, a BelongUser,
 * a BelongUserBean, a ToUser ...; an article is a Row, an Attention, an ArticleBean, a VideoBean ...).
 * Each view therefore writes the union of those fields, so one object fits every reader; Gson skips
 * fields a bean lacks. The app's Kotlin beans declare most fields non-null, so the views write ""
 * or 0 rather than leaving a field out. Numbers such as gender are written as numbers: Gson reads
 * a number into a String field as well as into an Int one.
 */
package com.fentania.module.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.fentania.module.server.Store.B;
import static com.fentania.module.server.Store.L;
import static com.fentania.module.server.Store.S;
import static com.fentania.module.server.Store.byId;
import static com.fentania.module.server.Store.rec;
import static com.fentania.module.server.Store.show;
import static com.fentania.module.server.Store.strings;

/**
 * Builds the JSON-ready maps for users, identities, categories, articles, boards, pictures,
 * comments and circles from the records held in the Store, and reads the Store's lists on every
 * call. The views nest: an article, board or comment embeds a user view, article and board embed a
 * category view, and a comment embeds up to three reply views by calling itself without replies.
 * Counts such as likes, collects, comments and members are worked out by scanning the Store at
 * call time rather than read from the record. A viewer id of 0 or less turns every liked, focused,
 * member and owner flag to false. For a null record, user and identity return null, while category
 * and circleType return a filled-in empty object. Pictures that a record lacks point at baseUrl
 * plus "img/".
 */
final class Views {

    private final Store st;
    private final String baseUrl;

    Views(Store store, String baseUrl) {
        this.st = store;
        this.baseUrl = baseUrl;
    }

    /** A picture this server draws (see BackendServer.png) for records that have none. */
    String picture(String name) {
        return baseUrl + "img/" + name + ".png";
    }

    /** {total, rows}: the shape of ListBean, CommentBean, GatherBean, BaseListEntity and the rest. */
    static Map<String, Object> page(int total, List<?> rows) {
        return rec("total", total, "rows", rows);
    }

    // ---- users ----

    /** UserInfo / LoginUserInfo / BelongUser / BelongUserBean / ToUser / ConcernUser / Fan. */
    Map<String, Object> user(Map<String, Object> u) {
        if (u == null) return null;
        String province = S(u, "province"), city = S(u, "city"), town = S(u, "town");
        Map<String, Object> identity = identity(byId(st.identities, L(u, "identityId")), true);
        String avatar = S(u, "avatarUrl").isEmpty() ? picture("avatar-" + L(u, "id")) : S(u, "avatarUrl");
        return rec("id", L(u, "id"), "mobile", S(u, "mobile"), "nickName", S(u, "nickName"),
                "avatarUrl", avatar, "gender", L(u, "gender"), "birthday", S(u, "birthday"),
                "description", S(u, "description"), "schoolName", S(u, "schoolName"),
                "province", province, "city", city, "town", town,
                "address", S(u, "address").isEmpty() ? province + city + town : S(u, "address"),
                "location", (province + " " + city).trim(), "backgroundPic", picture("background-" + L(u, "id")),
                "createTime", S(u, "createTime"), "lastLoginTime", S(u, "lastLoginTime"),
                "loginTimes", L(u, "loginTimes"), "loginErrorTimes", 0, "email", "", "enrollmentYear", "",
                "currentGrade", "", "registerGrade", "", "realName", "", "qq", "", "wechat", "", "openid", "",
                "source", "app", "sourcePlatform", 0, "belongAppAccountId", L(st.account, "id"), "rows", 0,
                "initial", S(u, "birthday").isEmpty() || identity == null, "disabled", false,
                "studioAdmin", false, "studioIdentity", "", "token", "",
                // identity stays null until the user chose one: the start screens route on it
                "identity", identity);
    }

    // ---- identities and categories ----

    /** mine.Identity / login.Identity / circle.Identity; withTree adds parent and sub identities. */
    Map<String, Object> identity(Map<String, Object> i, boolean withTree) {
        if (i == null) return null;
        Map<String, Object> m = rec("id", L(i, "id"), "name", S(i, "name"), "code", S(i, "code"),
                "sortNum", L(i, "sortNum"), "rows", 0, "disabled", false);
        m.put("belongIdentity", withTree ? identity(byId(st.identities, L(i, "parentId")), false) : null);
        List<Object> subs = new ArrayList<>();
        if (withTree) {
            for (Map<String, Object> s : st.identities) {
                if (L(s, "parentId") == L(i, "id")) {
                    Map<String, Object> sub = identity(s, false);
                    sub.put("belongIdentity", identity(i, false));
                    subs.add(sub);
                }
            }
        }
        m.put("subIdentitys", subs);
        return m;
    }

    /** Public boards of a category (a parent counts its childs' boards too). */
    int boardCount(long categoryId) {
        int n = 0;
        for (Map<String, Object> b : st.boards) if (!B(b, "secret") && st.inCategory(L(b, "categoryId"), categoryId)) n++;
        return n;
    }

    /** Category: login.ArticleBean (tree), ClassifyBean.RowsEntity, BelongCategory, BelongCategoryBean. */
    Map<String, Object> category(Map<String, Object> c, boolean withChilds) {
        if (c == null) {
            return rec("id", 0, "name", "", "enName", "", "sortNum", 0, "articleNum", 0, "rows", 0,
                    "thumbnails", List.of(), "childs", List.of());
        }
        long id = L(c, "id");
        List<String> thumbs = new ArrayList<>();
        for (int i = st.gathers.size() - 1; i >= 0 && thumbs.size() < 3; i--) {   // the newest public pictures
            Map<String, Object> b = byId(st.boards, L(st.gathers.get(i), "boardId"));
            if (b != null && !B(b, "secret") && st.inCategory(L(b, "categoryId"), id)) thumbs.add(S(st.gathers.get(i), "picPath"));
        }
        if (thumbs.isEmpty()) thumbs.add(picture("category-" + id));
        List<Object> childs = new ArrayList<>();
        if (withChilds) {
            for (Map<String, Object> ch : st.categories) if (L(ch, "parentId") == id) childs.add(category(ch, false));
        }
        return rec("id", id, "name", S(c, "name"), "enName", S(c, "enName"), "sortNum", L(c, "sortNum"),
                "articleNum", boardCount(id), "rows", 0, "thumbnails", thumbs, "childs", childs);
    }

    // ---- articles and videos ----

    /** Row / Attention / circle.ArticleBean / ArticleDetailBean / VideoBean for one article. */
    Map<String, Object> article(Map<String, Object> a, long viewer) {
        long id = L(a, "id");
        Map<String, Object> author = st.user(L(a, "authorUserId"));
        Map<String, Object> u = user(author);
        Map<String, Object> group = byId(st.circles, L(a, "groupId"));
        String time = S(a, "createTime");
        int likes = st.count("alike", id);
        List<String> tagList = new ArrayList<>();
        for (String t : S(a, "tagNames").split(",")) if (!t.isBlank()) tagList.add(t.trim());
        long duration = L(a, "duration");
        Map<String, Object> m = new LinkedHashMap<>();
        m.putAll(rec("id", id, "articleType", S(a, "articleType"), "title", S(a, "title"),
                "shortTitle", S(a, "title"), "description", S(a, "description"), "keywords", S(a, "keywords"),
                "thumbnails", strings(a, "thumbnails"), "tempPic", List.of(), "tags", tagList,
                "tagNames", S(a, "tagNames"), "status", S(a, "status"), "source", S(a, "source"),
                "recommend", B(a, "recommend"), "hot", B(a, "hot"), "secret", false, "asc", false,
                "titleColor", "", "titleStrong", false, "collectUrl", "", "viewLimits", "",
                "createTime", time, "createTimeStr", show(time), "startTime", time, "startTimeStr", show(time),
                "startTimeShow", show(time), "endTime", "", "endTimeStr", "",
                "viewNum", L(a, "viewNum"), "likeNum", likes, "agreeNum", likes,
                "collectNum", st.count("acol", id), "commentNum", commentCount("article", id),
                "answerNum", 0, "showNum", 0, "picNum", strings(a, "thumbnails").size(), "rows", 0,
                "videoPath", S(a, "videoPath"), "videoType", S(a, "videoType"), "duration", duration,
                "durationShow", String.format("%02d:%02d", duration / 60, duration % 60),
                "fileSize", L(a, "fileSize")));
        m.putAll(rec("authorUserId", L(a, "authorUserId"), "userId", L(a, "authorUserId"),
                "authorName", u == null ? "" : u.get("nickName"), "authorPortrait", u == null ? "" : u.get("avatarUrl"),
                "authorCity", u == null ? "" : u.get("city"),
                "authorBoardNum", Store.where(st.boards, b -> L(b, "userId") == L(a, "authorUserId")).size(),
                "authorGatherNum", Store.where(st.gathers, g -> L(g, "userId") == L(a, "authorUserId")).size(),
                "belongUser", u, "belongAppAccount", st.account,
                "belongAppGroup", group == null ? rec("id", 0, "name", "", "sortNum", 0, "rows", 0, "asc", false)
                        : rec("id", L(group, "id"), "name", S(group, "name"), "sortNum", 0, "rows", 0, "asc", false),
                "belongCategory", category(byId(st.categories, L(a, "categoryId")), false),
                "belongArticle", rec("id", 0, "title", "", "authorUserId", 0),
                "liked", viewer > 0 && st.related("alike", viewer, id),
                "focused", viewer > 0 && st.related("follow", viewer, L(a, "authorUserId"))));
        return m;
    }

    // ---- boards and pictures (gathers) ----

    /** DrawingBoardBean.RowsBean / DrawingboardAuthorBean.DataBean / DrawingBoard / DrawingBoardRowsBean. */
    Map<String, Object> board(Map<String, Object> b, long viewer) {
        long id = L(b, "id"), owner = L(b, "userId");
        Map<String, Object> u = user(st.user(owner));
        List<Map<String, Object>> pics = st.gathersOf(id);
        List<String> thumbs = new ArrayList<>();
        for (int i = pics.size() - 1; i >= 0 && thumbs.size() < 3; i--) thumbs.add(S(pics.get(i), "picPath"));
        Map<String, Object> cat = category(byId(st.categories, L(b, "categoryId")), false);
        return rec("id", id, "title", S(b, "title"), "shortTitle", S(b, "title"), "description", S(b, "description"),
                "thumbnails", thumbs, "picNum", pics.size(), "secret", B(b, "secret"),
                "authorUserId", owner, "userId", owner, "authorName", u == null ? "" : u.get("nickName"),
                "authorPortrait", u == null ? "" : u.get("avatarUrl"), "authorCity", u == null ? "" : u.get("city"),
                "authorBoardNum", Store.where(st.boards, x -> L(x, "userId") == owner).size(),
                "authorGatherNum", Store.where(st.gathers, g -> L(g, "userId") == owner).size(),
                "belongCategory", cat, "liked", viewer > 0 && st.related("bcol", viewer, id),
                "likeNum", st.count("bcol", id), "commentNum", 0, "viewNum", L(b, "viewNum"), "showNum", 0,
                "keywords", "", "recommend", false, "rows", 0, "source", "", "tagNames", "",
                "createTime", S(b, "createTime"), "startTimeShow", show(S(b, "createTime")));
    }

    /** GatherBean.RowsBean / GatherDetail / ArticlePic for one picture. */
    Map<String, Object> gather(Map<String, Object> g, long viewer) {
        long id = L(g, "id");
        Map<String, Object> b = byId(st.boards, L(g, "boardId"));
        Map<String, Object> u = st.user(L(g, "userId"));
        String time = S(g, "createTime");
        return rec("id", id, "picPath", S(g, "picPath"), "description", S(g, "description"),
                "source", S(g, "source"), "createTime", time, "createTimeShow", show(time),
                "belongArticleId", L(g, "boardId"),
                "belongArticle", rec("id", L(g, "boardId"), "title", S(b, "title"), "authorUserId", L(b, "userId")),
                "userId", L(g, "userId"), "userNickName", S(u, "nickName"),
                "userAvatarUrl", u == null ? "" : user(u).get("avatarUrl"),
                "liked", viewer > 0 && st.related("plike", viewer, id), "likeNum", st.count("plike", id),
                "commentNum", commentCount("pic", id), "selected", false, "sortNum", 0, "page", 0, "rows", 0,
                "status", "Y");
    }

    /** LikePicBean: one picture like. */
    Map<String, Object> picLike(Map<String, Object> r, long viewer) {
        Map<String, Object> g = byId(st.gathers, L(r, "b"));
        return rec("id", L(r, "id"), "userId", L(r, "a"), "likeTime", S(r, "time"),
                "articlePic", g == null ? null : gather(g, viewer));
    }

    // ---- comments ----

    int commentCount(String kind, long target) {
        int n = 0;
        for (Map<String, Object> c : st.comments) if (kind.equals(S(c, "kind")) && L(c, "targetId") == target) n++;
        return n;
    }

    List<Map<String, Object>> replies(long rootId) {
        return Store.where(st.comments, c -> L(c, "rootCommentId") == rootId);
    }

    /** RowData / inspiration Row / GatherComment; withReplies adds up to three replies (oldest first). */
    Map<String, Object> comment(Map<String, Object> c, long viewer, boolean withReplies) {
        long id = L(c, "id");
        Map<String, Object> to = byId(st.comments, L(c, "toCommentId"));
        List<Object> replies = new ArrayList<>();
        if (withReplies) {
            for (Map<String, Object> r : replies(id)) if (replies.size() < 3) replies.add(comment(r, viewer, false));
        }
        return rec("id", id, "content", S(c, "content"), "commentTime", S(c, "createTime"),
                "commentTimeShow", show(S(c, "createTime")), "belongUser", user(st.user(L(c, "userId"))),
                "toUser", to == null ? null : user(st.user(L(to, "userId"))),
                "rootCommentId", L(c, "rootCommentId"), "toCommentId", L(c, "toCommentId"),
                "likeNum", st.count("clike", id), "liked", viewer > 0 && st.related("clike", viewer, id),
                "commentNum", replies(id).size(), "replyComments", replies, "status", "Y", "rows", 0);
    }

    // ---- circles and dynamics ----

    /** CircleType. */
    Map<String, Object> circleType(Map<String, Object> t) {
        if (t == null) return rec("id", 0, "name", "", "enName", "", "sortNum", 0, "thumbnails", List.of(), "isSelected", false);
        return rec("id", L(t, "id"), "name", S(t, "name"), "enName", "", "sortNum", L(t, "sortNum"),
                "thumbnails", strings(t, "thumbnails"), "isSelected", false);
    }

    /** CircleBean, with the viewer's flags (member, owner, admin). */
    Map<String, Object> circle(Map<String, Object> c, long viewer) {
        long id = L(c, "id");
        List<Map<String, Object>> members = st.relations("member", id, false);
        List<Object> newest = new ArrayList<>();
        for (Map<String, Object> r : members) if (newest.size() < 10) newest.add(user(st.user(L(r, "a"))));
        return rec("id", id, "name", S(c, "name"), "description", S(c, "description"),
                "avatarUrl", S(c, "avatarUrl"), "belongCategory", circleType(byId(st.circleTypes, L(c, "cateId"))),
                "belongUser", user(st.user(L(c, "ownerId"))), "createTimeShow", show(S(c, "createTime")),
                "diaryNum", Store.where(st.dynamics, d -> L(d, "groupId") == id).size(),
                "hotWeight", members.size() * 10 + L(c, "hotWeight"), "userNum", members.size(),
                "newTenMember", newest, "member", viewer > 0 && st.related("member", viewer, id),
                "owner", viewer > 0 && viewer == L(c, "ownerId"), "admin", viewer > 0 && viewer == L(c, "ownerId"),
                "inBlackList", false, "qcodeUrl", picture("circle-qcode-" + id), "recommend", B(c, "recommend"),
                "recommendTime", "", "sortNum", 0, "status", "Y", "tagNames", "", "transferTo", 0, "transfering", false);
    }
}
