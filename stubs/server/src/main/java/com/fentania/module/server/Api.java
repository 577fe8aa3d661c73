/*
 * Part of the stand-in for the app's remote backend (ApiService.BaseUrl), used for local runs and
 * tests. Api holds the endpoints of ApiService and VideoApi: the same paths (without the trailing
 * slash) and the same parameter names. Each endpoint returns the "data" of the BaseEntity envelope
 * (BackendServer wraps it), a Raw answer sent as it is, or throws Fail for {"success": false}.
 *
 * Who is acting: the user of the "token" header when the app sends a known one, otherwise the user
 * named by the request's own parameter (userId, authorUserId, belongUserId). Whose view a list is
 * built for (liked, focused, member ... flags): the userId parameter, otherwise the token's user.
 * Lists read pageIndex (from 1) and pageSize (default 10) and answer {total, rows}; "total" counts
 * every match. Sorting: sort / sortBy / sortFlag / sortFLag = "hot" (most liked first), "rand"
 * (shuffled, the same order for the same request), anything else newest first.
 */
package com.fentania.module.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import static com.fentania.module.server.Store.B;
import static com.fentania.module.server.Store.L;
import static com.fentania.module.server.Store.S;
import static com.fentania.module.server.Store.byId;
import static com.fentania.module.server.Store.now;
import static com.fentania.module.server.Store.rec;
import static com.fentania.module.server.Store.where;

/**
 * Dispatches a request path to a lambda in the endpoints map. The constructor fills the map once
 * through users(), articles(), comments(), inspiration() and circles(); after that knows() and
 * call() only read it. Each endpoint reads its Req, reads and changes the rows of the shared Store
 * tables in place, and builds its answer through Views. A refusal leaves the endpoint as a thrown
 * Fail.
 */
final class Api {

    /** A refused call, answered as {"success": false, "code": code, "msg": message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Goes into the answer's "code" field; the endpoints here use "400", "401", "403" and
         * "404".
         */
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent without the BaseEntity envelope (the BaseListEntity answers). */
    record Raw(Object body) { }

    /** One call: its parameters (query string and form body) and the "token" header ("" if none). */
    record Req(Map<String, String> params, String token) {

        /**
         * A missing key and a whitespace-only value both become "", so every accessor below treats
         * an absent parameter and a blank one alike.
         */
        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !str(key).isEmpty();
        }

        /** A number parameter; absent or "null" gives def. */
        long lng(String key, long def) {
            String v = str(key);
            // The literal text "null" counts as absent, so a client that writes a null into the
            // query gets the default instead of a format error.
            if (v.isEmpty() || v.equals("null")) return def;
            try {
                // Parsed as a double and cast, which truncates toward zero: "3.9" gives 3 and
                // "1e3" gives 1000. Values beyond the long range saturate at Long.MAX_VALUE or
                // Long.MIN_VALUE.
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail("400", "参数格式错误: " + key);
            }
        }

        /** A number parameter the call cannot do without. */
        long lng(String key) {
            // Presence is checked first because lng(key, 0) alone would turn a missing key into 0.
            // The 0 default is then reached only when the value is the text "null".
            if (!has(key)) throw new Fail("400", "缺少参数: " + key);
            return lng(key, 0);
        }

        int integer(String key, int def) {
            // The long is narrowed by a plain int cast, which keeps only its low 32 bits; pageOf
            // clamps only after this narrowing.
            return (int) lng(key, def);
        }

        boolean bool(String key) {
            String v = str(key);
            // Only "true" and "Y" (in any case) and "1" are true; anything else, a missing key
            // included, is false.
            return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("Y");
        }
    }

    private interface Endpoint {
        Object call(Req r);
    }

    private final Store st;
    private final Views v;
    /**
     * Filled only during construction. A second on() for the same path would replace the first
     * handler.
     */
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /**
     * Used only for the six-digit SMS codes. The shuffles in sorted() use a seeded Random instead,
     * so their order can be repeated.
     */
    private final Random random = new SecureRandom();

    Api(Store store, Views views) {
        this.st = store;
        this.v = views;
        // The order of these calls does not matter, because each group registers paths of its own.
        users();
        articles();
        comments();
        inspiration();
        circles();
    }

    boolean knows(String path) {
        return endpoints.containsKey(path);
    }

    Object call(String path, Req r) {
        // Callers check knows() first. An unknown path gets null from the map, and calling it
        // throws NullPointerException.
        return endpoints.get(path).call(r);
    }

    private void on(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    // ---- who is asking ----

    long tokenUser(Req r) {
        // An empty token skips the lookup. A token missing from st.tokens also gives 0, so a stale
        // token leaves the caller anonymous instead of failing.
        Long id = r.token().isEmpty() ? null : st.tokens.get(r.token());
        return id == null ? 0 : id;
    }

    /** The user the flags of an answer are computed for; 0 when nobody is known. */
    private long viewer(Req r) {
        // An explicit userId wins over the token, so a list can be built for any user's view,
        // whoever is logged in.
        return r.has("userId") ? r.lng("userId", 0) : tokenUser(r);
    }

    /** The user doing a change: the token's user, else the named parameter's (which must exist). */
    private long actor(Req r, String param) {
        long t = tokenUser(r);
        if (t > 0) return t;
        if (!r.has(param)) throw new Fail("401", "请先登录");
        // Without a token the parameter decides, but it must name an existing user, or needUser
        // fails with 404.
        return L(needUser(r.lng(param)), "id");
    }

    /** Only the owner may change a thing; without a token the caller is taken at its word. */
    private void ownerOnly(Req r, long owner) {
        long t = tokenUser(r);
        // With no token, t is 0 and nothing is checked, so the check only works when a token was
        // sent.
        if (t > 0 && t != owner) throw new Fail("403", "没有权限");
    }

    private Map<String, Object> needUser(long id) {
        return need(st.users, id, "用户");
    }

    private static Map<String, Object> need(List<Map<String, Object>> table, long id, String what) {
        // A missing row becomes a 404 whose message starts with what, the kind of thing asked for.
        Map<String, Object> r = byId(table, id);
        if (r == null) throw new Fail("404", what + "不存在");
        return r;
    }

    // ---- lists ----

    private static String sortOf(Req r) {
        // The four spellings are tried in this order and the first non-blank one wins; a blank
        // value counts as absent.
        for (String k : List.of("sort", "sortBy", "sortFlag", "sortFLag")) if (r.has(k)) return r.str(k);
        return "";
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String how,
                                                    ToLongFunction<Map<String, Object>> hotness, long seed) {
        // Works on a copy, so sorting never reorders the table list the caller passed in.
        List<Map<String, Object>> out = new ArrayList<>(list);
        // createTime is compared as a string and ties are broken by id; reversing both gives
        // newest first, e.g. equal times put id 9 before id 4.
        Comparator<Map<String, Object>> newest = Comparator.<Map<String, Object>, String>comparing(m -> S(m, "createTime"))
                .thenComparingLong(m -> L(m, "id")).reversed();
        switch (how) {
            // The seed fixes the permutation, so the same list and seed always shuffle the same
            // way and every page of a shuffled list comes from one order. Most callers pass 0;
            // recboard and recpic pass the picture id.
            case "rand" -> Collections.shuffle(out, new Random(seed));
            // Highest hotness first, with equal hotness kept newest first; e.g. two articles
            // scored 30 stay in newest-first order.
            case "hot" -> out.sort(Comparator.comparingLong(hotness).reversed().thenComparing(newest));
            // Reversing the newest-first comparator gives oldest first; replyList relies on "asc".
            case "asc", "old" -> out.sort(newest.reversed());
            // Any other value, including the "" that sortOf gives when nothing is sent, sorts
            // newest first.
            default -> out.sort(newest);
        }
        return out;
    }

    /** One page of a list as {total, rows}. */
    private static Map<String, Object> pageOf(List<Map<String, Object>> list, Req r,
                                              Function<Map<String, Object>, Object> view) {
        // pageSize is clamped to 1..200: pageSize=0 gives one row per page and pageSize=500 gives
        // 200.
        int size = Math.min(200, Math.max(1, r.integer("pageSize", 10)));
        // pageIndex counts from 1; zero or a negative number falls back to the first page.
        int index = Math.max(1, r.integer("pageIndex", 1));
        // The product is taken as a long and capped at the list size, so a page past the end gives
        // empty rows, not an exception. With 25 items and pageSize 10, pageIndex 3 gives from 20
        // and rows 20..24, and pageIndex 4 gives from 25 and no rows.
        int from = (int) Math.min(list.size(), (long) (index - 1) * size);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : list.subList(from, Math.min(list.size(), from + size))) rows.add(view.apply(m));
        // total is the whole list's size, not the page's, so the client can work out how many
        // pages there are.
        return Views.page(list.size(), rows);
    }

    /** "a, b,c" -> [a, b, c] (the app joins picture URLs with ", " and ids with ","). */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        // Blank pieces are dropped, so "a,,b," gives [a, b] and "" gives an empty list.
        for (String p : s.split(",")) if (!p.isBlank()) out.add(p.trim());
        return out;
    }

    private static Set<Long> ids(String s) {
        // Only all-digit pieces become ids: "12,x,-3" gives {12}, and duplicates collapse because
        // the result is a set.
        return split(s).stream().filter(x -> x.matches("\\d+")).map(Long::valueOf).collect(Collectors.toSet());
    }

    private List<Map<String, Object>> topLevel(List<Map<String, Object>> table) {
        // Only roots (parentId 0) are kept, ordered by sortNum ascending.
        List<Map<String, Object>> out = where(table, m -> L(m, "parentId") == 0);
        out.sort(Comparator.comparingLong(m -> L(m, "sortNum")));
        return out;
    }

    // ---- users, login, identities, interest categories ----

    private void users() {
        on("user/sendSms4Login", r -> {
            String mobile = r.str("mobile");
            // Accepts only 11 digits beginning with 1; any other value is refused before a code is
            // stored.
            if (!mobile.matches("1\\d{10}")) throw new Fail("400", "手机号格式不正确");
            // number counts the codes sent to this mobile, so the first code gets 1 and the third
            // gets 3.
            long sent = st.smsCodes.stream().filter(s -> mobile.equals(S(s, "mobile"))).count();
            // overdueTime comes from Store.later(5 * 60 * 1000), and loginByMobile compares it
            // with now() as text. "%06d" keeps leading zeros, so 4821 becomes 004821.
            Map<String, Object> sms = rec("number", sent + 1, "mobile", mobile, "platform", r.integer("platform", 0),
                    "sendTime", now(), "overdueTime", Store.later(5 * 60 * 1000), "used", false,
                    "usedFor", r.has("usedFor") ? r.str("usedFor") : "login",
                    "verificationCode", String.format("%06d", random.nextInt(1_000_000)));
            st.smsCodes.add(sms);
            // no SMS gateway here: the message is printed and left in the system property
            // sms.<mobile>, where a test reads it as the phone would; the caller never gets the code
            System.out.println("SMS to " + mobile + ": " + S(sms, "verificationCode"));
            System.setProperty("sms." + mobile, S(sms, "verificationCode"));
            // The answer is a separate map, so removing the code from it leaves the stored record
            // whole for loginByMobile.
            Map<String, Object> answer = new LinkedHashMap<>(sms);
            answer.remove("verificationCode");
            return answer;
        });
        on("user/loginByMobile", r -> {
            String mobile = r.str("mobile");
            Map<String, Object> sms = null;
            // The whole list is scanned and the last match kept, so only the newest code sent to
            // this mobile can log in; older codes are ignored even before they expire.
            for (Map<String, Object> s : st.smsCodes) if (mobile.equals(S(s, "mobile"))) sms = s;
            // A code already marked used is refused, so each code logs in once.
            if (sms == null || B(sms, "used")) throw new Fail("400", "请先获取验证码");
            // Expiry is compared as strings, so overdueTime and now() need a shared format that
            // sorts in time order.
            if (S(sms, "overdueTime").compareTo(now()) < 0) throw new Fail("400", "验证码已过期");
            // Checked after expiry, so an expired wrong code reports expiry rather than a
            // mismatch.
            if (!S(sms, "verificationCode").equals(r.str("verificationCode"))) throw new Fail("400", "验证码错误");
            // Marked used only after every check passes, so a wrong guess leaves the code usable
            // until it expires.
            sms.put("used", true);
            Map<String, Object> u = st.userByMobile(mobile);
            if (u == null) {   // first login creates the account; birthday and identity come later
                // The nickname ends with the last four digits of the mobile, from index 7 of the
                // 11 digits: 13800001234 gives the fixed prefix followed by 1234.
                u = rec("id", st.newId(), "mobile", mobile, "nickName", "用户" + mobile.substring(7), "gender", 0,
                        "birthday", "", "identityId", 0, "createTime", now());
                st.users.add(u);
            }
            // loginTimes goes up on every login, including the first one.
            u.put("loginTimes", L(u, "loginTimes") + 1);
            u.put("lastLoginTime", now());
            // A new token for every login. Nothing here removes the user's earlier tokens, so
            // several sessions stay valid at once.
            String token = UUID.randomUUID().toString().replace("-", "");
            st.tokens.put(token, L(u, "id"));
            Map<String, Object> info = v.user(u);
            info.put("token", token);
            return info;
        });
        on("user/getById", r -> v.user(needUser(r.lng("id"))));
        on("user/update", r -> {
            // userId, if given, picks the user to edit; otherwise actor() resolves it. ownerOnly
            // then refuses a token user who edits someone else.
            Map<String, Object> u = needUser(r.has("userId") ? r.lng("userId") : actor(r, "userId"));
            ownerOnly(r, L(u, "id"));
            // These fields are set whenever the key is present, even to "", so they can be
            // cleared; nickName and avatarUrl below change only when non-blank.
            for (String k : List.of("description", "schoolName", "province", "city", "town", "address")) {
                if (r.params().containsKey(k)) u.put(k, r.str(k));
            }
            for (String k : List.of("nickName", "avatarUrl")) if (r.has(k)) u.put(k, r.str(k));   // never blank
            // birth takes precedence over birthday when both are sent.
            if (r.has("birth") || r.has("birthday")) u.put("birthday", r.has("birth") ? r.str("birth") : r.str("birthday"));
            if (r.has("gender")) {
                // Only 0, 1 and 2 pass; a value that is not a number already fails in lng with a
                // format error.
                int g = r.integer("gender", 0);
                if (g < 0 || g > 2) throw new Fail("400", "性别不正确");
                u.put("gender", g);
            }
            // identityId 0 or absent leaves the identity as it is; a positive id must exist in
            // st.identities, or the call fails with 404.
            if (r.lng("identityId", 0) > 0) u.put("identityId", L(need(st.identities, r.lng("identityId"), "身份"), "id"));
            return v.user(u);
        });
        on("user/identity/list", r -> topLevel(st.identities).stream().map(i -> v.identity(i, true)).toList());
        // Answers every root category as one {total, rows} page; pageIndex and pageSize are not
        // read.
        on("category/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : topLevel(st.categories)) rows.add(v.category(c, true));
            return Views.page(rows.size(), rows);
        });
        // follows
        on("user/fans/isFocused", r -> st.related("follow", viewer(r), r.lng("authorUserId")));
        on("user/fans/addFocus", r -> {
            // The author must exist (404), and following oneself is refused only after both ids
            // are resolved.
            long fan = actor(r, "userId"), author = L(needUser(r.lng("authorUserId")), "id");
            if (fan == author) throw new Fail("400", "不能关注自己");
            Map<String, Object> rel = st.relate("follow", fan, author, now());
            return rec("id", L(rel, "id"), "author", v.user(st.user(author)), "fans", v.user(st.user(fan)));
        });
        on("user/fans/deleteFocus", r -> {
            // The author is not looked up, so an unknown authorUserId goes straight to
            // st.unrelate.
            st.unrelate("follow", actor(r, "userId"), r.lng("authorUserId"));
            return null;
        });
        on("user/fans/listRecommend", r -> {   // RecommendUser: the users the caller doesn't follow yet
            // Lists every other user the viewer does not follow, with no paging; avatarUrl is read
            // from the v.user view rather than the raw record.
            long me = viewer(r);
            return where(st.users, u -> L(u, "id") != me && !st.related("follow", me, L(u, "id"))).stream()
                    .map(u -> rec("id", L(u, "id"), "iconUrl", v.user(u).get("avatarUrl"), "name", S(u, "nickName"),
                            "comment", S(u, "description"), "isSelected", false)).toList();
        });
    }

    // ---- articles, videos, tags, article likes and collects ----

    /** Shown to everybody when published (status "Y"); a pending one only to its author. */
    private static boolean published(Map<String, Object> a, long viewer) {
        // Only the status "N" hides an article. A missing or any other status counts as published,
        // and authors always see their own pending ones.
        return !"N".equals(S(a, "status")) || L(a, "authorUserId") == viewer;
    }

    private long articleHotness(Map<String, Object> a) {
        long id = L(a, "id");
        // Views count once, likes ten times and comments five times: 40 views, 2 likes and 3
        // comments give 40 + 20 + 15 = 75.
        return L(a, "viewNum") + 10L * st.count("alike", id) + 5L * v.commentCount("article", id);
    }

    /** The articles a list call asks for, filtered by its parameters and sorted. */
    private List<Map<String, Object>> findArticles(Req r, long viewer, String defaultType) {
        // An articleType parameter overrides defaultType, and an empty type matches every kind.
        String type = r.has("articleType") ? r.str("articleType") : defaultType;
        long category = r.lng("categoryId", 0), author = r.lng("authorUserId", 0);
        // Each parameter narrows the list only when it is given. An explicit status replaces the
        // published rule and must match exactly.
        List<Map<String, Object>> list = where(st.articles, a ->
                (type.isEmpty() || type.equals(S(a, "articleType")))
                && (r.has("status") ? r.str("status").equals(S(a, "status")) : published(a, viewer))
                && (!r.has("title") || S(a, "title").contains(r.str("title")))
                && (!r.has("sw") || (S(a, "title") + S(a, "description") + S(a, "tagNames")).contains(r.str("sw")))
                && (category <= 0 || st.inCategory(L(a, "categoryId"), category))
                && (author <= 0 || L(a, "authorUserId") == author)
                && (!r.has("recommend") || B(a, "recommend") == r.bool("recommend"))
                && (!r.has("hot") || B(a, "hot") == r.bool("hot"))
                && (!r.has("videoType") || r.str("videoType").equals(S(a, "videoType"))));
        // The seed 0 gives "rand" the same order for every call.
        return sorted(list, sortOf(r), this::articleHotness, 0);
    }

    private void articles() {
        on("article/list", r -> {
            long viewer = viewer(r);
            List<Map<String, Object>> list = findArticles(r, viewer, "");
            // The mere presence of the sortFLag key, even blank, switches to the following feed.
            // sortFlag with a lower-case l is only a sort spelling.
            if (!r.params().containsKey("sortFLag")) return pageOf(list, r, a -> v.article(a, viewer));
            // The following feed (ConcernModel, ApiService.articleList(map)): answered as a
            // BaseListEntity, with the articles of the authors the caller follows.
            long me = tokenUser(r);
            // Without a token the follow filter is skipped, so an anonymous caller gets the whole
            // list in the Raw form.
            if (me > 0) list = where(list, a -> st.related("follow", me, L(a, "authorUserId")));
            // In this feed the flags are computed for the token user; userId is not read.
            return new Raw(pageOf(list, r, a -> v.article(a, me)));
        });
        on("video/list", r -> {
            long viewer = viewer(r);
            // defaultType "4" limits the list to that articleType unless articleType is sent.
            return pageOf(findArticles(r, viewer, "4"), r, a -> v.article(a, viewer));
        });
        on("article/getById", r -> {
            Map<String, Object> a = need(st.articles, r.lng("id"), "文章");
            // Every fetch counts as a view, and the count rises before the view map is built, so
            // the answer already shows it.
            a.put("viewNum", L(a, "viewNum") + 1);
            return v.article(a, viewer(r));
        });
        on("article/listRelateById", r -> {   // same kind, same category first, then newest
            Map<String, Object> a = need(st.articles, r.lng("id"), "文章");
            long viewer = viewer(r);
            // Sorted newest first, then the stable List.sort below moves articles of the same
            // category ahead, keeping newest first inside each group.
            List<Map<String, Object>> list = sorted(where(st.articles, x -> L(x, "id") != L(a, "id")
                    && S(x, "articleType").equals(S(a, "articleType")) && published(x, viewer)), "", this::articleHotness, 0);
            list.sort(Comparator.comparingInt(x -> L(x, "categoryId") == L(a, "categoryId") ? 0 : 1));
            return pageOf(list, r, x -> v.article(x, viewer));
        });
        on("video/addOrUpdate", r -> {
            // The author is resolved even on an update, so the call fails with 401 when neither a
            // token nor authorUserId is given.
            long author = actor(r, "authorUserId");
            Map<String, Object> a;
            // An update needs an existing id (404) that belongs to the token user.
            if (r.lng("id", 0) > 0) {
                a = need(st.articles, r.lng("id"), "视频");
                ownerOnly(r, L(a, "authorUserId"));
            } else {
                // A new video needs videoPath and starts with status N, hidden from others unless
                // the loop below stores a status that was sent.
                if (!r.has("videoPath")) throw new Fail("400", "缺少视频地址");
                a = rec("id", st.newId(), "articleType", r.has("articleType") ? r.str("articleType") : "4",
                        "authorUserId", author, "status", "N", "viewNum", 0, "createTime", now());
                st.articles.add(a);
            }
            // Only non-blank values are copied, so these fields cannot be cleared through this
            // call.
            for (String k : List.of("title", "description", "videoPath", "status", "tagNames", "videoType", "keywords")) {
                if (r.has(k)) a.put(k, r.str(k));
            }
            if (r.has("thumbnails")) a.put("thumbnails", split(r.str("thumbnails")));
            // duration is stored as whole seconds, as seconds() works them out.
            if (r.has("duration")) a.put("duration", seconds(r.str("duration")));
            // Stored as longs; a decimal text is truncated, so "12.7" gives 12.
            for (String k : List.of("fileSize", "categoryId", "groupId")) if (r.has(k)) a.put(k, r.lng(k, 0));
            return null;
        });
        on("tag/list", r -> {
            // '#' is stripped from the query but not from stored names, so "#art" also finds
            // "#art" and "art"; an empty name matches every tag.
            String name = r.str("name").replace("#", "");
            List<Object> rows = where(st.tags, t -> S(t, "name").contains(name)).stream()
                    .map(t -> (Object) rec("id", L(t, "id"), "name", S(t, "name"))).toList();
            return Views.page(rows.size(), rows);
        });
        on("tag/add", r -> {
            String name = r.str("name");
            // The emptiness test ignores '#', but the stored name keeps it, so "#a" and "a" become
            // two tags.
            if (name.replace("#", "").isBlank()) throw new Fail("400", "标签不能为空");
            // An exact name match answers the existing tag instead of adding a duplicate.
            for (Map<String, Object> t : st.tags) if (name.equals(S(t, "name"))) return rec("id", L(t, "id"), "name", name);
            Map<String, Object> t = rec("id", st.newId(), "name", name);
            st.tags.add(t);
            return new LinkedHashMap<>(t);
        });
        // likes and collects of articles (and, for collects, of boards)
        on("user/like/isLiked", r -> st.related("alike", viewer(r), r.lng("articleId")));
        on("user/like/add", r -> {
            st.relate("alike", actor(r, "userId"), L(need(st.articles, r.lng("articleId"), "文章"), "id"), now());
            return null;
        });
        on("user/like/delete", r -> {
            st.unrelate("alike", actor(r, "userId"), r.lng("articleId"));
            return null;
        });
        // With boardId the board relation bcol is checked, otherwise the article relation acol.
        on("user/collect/isCollected", r -> r.has("boardId") ? st.related("bcol", viewer(r), r.lng("boardId"))
                : st.related("acol", viewer(r), r.lng("articleId")));
        on("user/collect/add", r -> {
            long user = actor(r, "userId");
            if (r.has("boardId")) {   // ConcernBoard
                // The board must exist; a board collect answers the relation's id and time, while
                // an article collect answers null.
                Map<String, Object> rel = st.relate("bcol", user, L(need(st.boards, r.lng("boardId"), "画板"), "id"), now());
                return rec("id", L(rel, "id"), "collectTime", S(rel, "time"), "userId", user);
            }
            st.relate("acol", user, L(need(st.articles, r.lng("articleId"), "文章"), "id"), now());
            return null;
        });
        on("user/collect/delete", r -> {
            long user = actor(r, "userId");
            // boardId decides which relation is removed, as in isCollected.
            if (r.has("boardId")) st.unrelate("bcol", user, r.lng("boardId"));
            else st.unrelate("acol", user, r.lng("articleId"));
            return null;
        });
        on("user/collect/list", r -> {   // MyLikeDrawingBoard (opt "ins"); opt "article" lists articles
            // userId picks whose collection is listed; without it actor() needs a token or fails
            // with 401.
            long user = r.has("userId") ? r.lng("userId") : actor(r, "userId");
            // Any opt other than "article", none included, lists boards.
            boolean boards = !"article".equals(r.str("opt"));
            // Relations whose board or article no longer exists are dropped before paging, so
            // total counts only targets that remain.
            List<Map<String, Object>> rels = where(st.relations(boards ? "bcol" : "acol", user, true),
                    rel -> byId(boards ? st.boards : st.articles, L(rel, "b")) != null);
            // "rows" is always 0, and "article" holds a board view or an article view, depending
            // on opt.
            return pageOf(rels, r, rel -> rec("id", L(rel, "id"), "userId", user, "collectTime", S(rel, "time"), "rows", 0,
                    "article", boards ? v.board(byId(st.boards, L(rel, "b")), user) : v.article(byId(st.articles, L(rel, "b")), user)));
        });
    }

    /** "75", "75.4" or "01:15" -> 75 seconds. */
    private static long seconds(String s) {
        try {
            // Each colon part is one base-60 digit: "01:15" gives 1*60 + 15 = 75, and "1:02:03"
            // gives 3723.
            if (s.contains(":")) {
                long total = 0;
                for (String part : s.split(":")) total = total * 60 + Long.parseLong(part.trim());
                return total;
            }
            // 75400 stays 75400 seconds, but 754000 is above 100000 and becomes 754.
            double d = Double.parseDouble(s);
            return (long) (d > 100000 ? d / 1000 : d);   // large values are milliseconds
        } catch (NumberFormatException e) {
            // Either parse may throw here, so "1:xx" and "abc" both answer 400.
            throw new Fail("400", "参数格式错误: duration");
        }
    }

    // ---- comments on articles ("article", parameter aid) and pictures ("pic", picId) ----

    private void comments() {
        // Top-level lists take aid or picId; reply lists take cid for articles but commentId for
        // pictures.
        on("user/comment/listByAid", r -> commentList(r, "article", r.lng("aid")));
        on("user/pic/comment/list", r -> commentList(r, "pic", r.lng("picId")));
        on("user/comment/listRplay", r -> replyList(r, r.lng("cid")));
        on("user/pic/comment/listRplay", r -> replyList(r, r.lng("commentId")));
        on("user/comment/add", r -> addComment(r, "article", "aid", st.articles));
        // Picture comments target st.gathers, so the picture must be an existing gather.
        on("user/pic/comment/add", r -> addComment(r, "pic", "picId", st.gathers));
        // Both prefixes share the clike relation, so a like given through one path can be removed
        // through the other.
        for (String prefix : List.of("user/comment/like/", "user/pic/comment/like/")) {
            on(prefix + "add", r -> {
                st.relate("clike", actor(r, "userId"), L(need(st.comments, r.lng("commentId"), "评论"), "id"), now());
                return null;
            });
            on(prefix + "delete", r -> {
                st.unrelate("clike", actor(r, "userId"), r.lng("commentId"));
                return null;
            });
        }
    }

    private long commentHotness(Map<String, Object> c) {
        // A like weighs ten and a reply one: 2 likes and 3 replies give 23.
        return 10L * st.count("clike", L(c, "id")) + v.replies(L(c, "id")).size();
    }

    /** Top-level comments, each with its first three replies unless contains3Reply=false. */
    private Object commentList(Req r, String kind, long target) {
        long viewer = viewer(r);
        // Replies are included unless contains3Reply is sent and not true; contains3Reply=0 leaves
        // them out.
        boolean withReplies = !r.has("contains3Reply") || r.bool("contains3Reply");
        // rootCommentId 0 marks a top-level comment, so replies never appear in this list.
        List<Map<String, Object>> list = where(st.comments,
                c -> kind.equals(S(c, "kind")) && L(c, "targetId") == target && L(c, "rootCommentId") == 0);
        return pageOf(sorted(list, sortOf(r), this::commentHotness, 0), r, c -> v.comment(c, viewer, withReplies));
    }

    /** Replies under a top-level comment, oldest first, without those in exIds (already shown). */
    private Object replyList(Req r, long rootId) {
        long viewer = viewer(r);
        // exIds skips replies the client already shows; pieces that are not numbers are ignored.
        Set<Long> shown = ids(r.str("exIds"));
        List<Map<String, Object>> list = where(v.replies(rootId), c -> !shown.contains(L(c, "id")));
        // Only "hot" is honoured; any other sort, "rand" included, becomes oldest first.
        String how = "hot".equals(sortOf(r)) ? "hot" : "asc";
        return pageOf(sorted(list, how, this::commentHotness, 0), r, c -> v.comment(c, viewer, false));
    }

    /** A comment, or with commentId a reply to that comment (answer: RowData). */
    private Object addComment(Req r, String kind, String targetParam, List<Map<String, Object>> targets) {
        // The actor is resolved before the content check, so a caller with no login gets 401 even
        // for an empty comment.
        long user = actor(r, "userId");
        String content = r.str("content");
        if (content.isEmpty()) throw new Fail("400", "评论内容不能为空");
        // A target of 0 is allowed for a reply, because the target is then taken from the parent.
        long root = 0, to = 0, target = r.lng(targetParam, 0);
        if (r.has("commentId")) {
            Map<String, Object> parent = need(st.comments, r.lng("commentId"), "评论");
            // The parent must be of the same kind and, when a target is also sent, on that same
            // target.
            if (!kind.equals(S(parent, "kind")) || (target > 0 && target != L(parent, "targetId"))) {
                throw new Fail("400", "评论不属于该内容");
            }
            target = L(parent, "targetId");
            to = L(parent, "id");
            // A reply to a reply keeps the thread's root, so threads stay one level deep: replying
            // to comment 7 under root 3 gives root 3 and toCommentId 7.
            root = L(parent, "rootCommentId") > 0 ? L(parent, "rootCommentId") : to;
        }
        // Checked after the reply branch, so a plain comment with no target fails here with 404,
        // named after the picture or article table.
        need(targets, target, kind.equals("pic") ? "采集" : "文章");
        Map<String, Object> c = rec("id", st.newId(), "kind", kind, "targetId", target, "userId", user,
                "content", content, "rootCommentId", root, "toCommentId", to, "createTime", now());
        st.comments.add(c);
        // The answer is built for the author's view, with replies included.
        return v.comment(c, user, true);
    }

    // ---- inspiration: categories, boards, pictures (gathers), picture likes ----

    /** A secret board (and its pictures) is seen by its owner only. */
    private static boolean visible(Map<String, Object> board, long viewer) {
        // A board that no longer exists (null) counts as invisible, which also hides pictures
        // whose board is gone.
        return board != null && (!B(board, "secret") || L(board, "userId") == viewer);
    }

    private long topCategory(long id) {
        Map<String, Object> c = byId(st.categories, id);
        // Climbs one level only: a child maps to its parent, and a root or unknown id maps to
        // itself.
        return c != null && L(c, "parentId") > 0 ? L(c, "parentId") : id;
    }

    private long boardHotness(Map<String, Object> b) {
        // A collect weighs five and a picture one: 3 collects and 4 pictures give 19.
        return 5L * st.count("bcol", L(b, "id")) + st.gathersOf(L(b, "id")).size();
    }

    private long gatherHotness(Map<String, Object> g) {
        // A like weighs five and a comment one: 2 likes and 1 comment give 11.
        return 5L * st.count("plike", L(g, "id")) + v.commentCount("pic", L(g, "id"));
    }

    private Map<String, Object> boardOf(Map<String, Object> gather) {
        return byId(st.boards, L(gather, "boardId"));
    }

    private void deleteGather(Map<String, Object> g) {
        // Read before the removal, so the likes and comments of this picture can still be found by
        // id.
        long id = L(g, "id");
        st.gathers.remove(g);
        // The likes and every picture comment on this gather, replies included since they share
        // its targetId, go with it.
        st.forget(id, "plike");
        st.comments.removeIf(c -> "pic".equals(S(c, "kind")) && L(c, "targetId") == id);
    }

    private void inspiration() {
        on("ins/category", r -> {
            List<Object> rows = new ArrayList<>();
            // The same root categories as category/list, but Views.category gets false instead of
            // true.
            for (Map<String, Object> c : topLevel(st.categories)) rows.add(v.category(c, false));
            return Views.page(rows.size(), rows);
        });
        on("ins/listBoards", r -> {   // by categoryId, by authorUserId, or searched with sw
            // The viewer decides which secret boards show; categoryId is matched through
            // st.inCategory.
            long viewer = viewer(r), category = r.lng("categoryId", 0), author = r.lng("authorUserId", 0);
            List<Map<String, Object>> list = where(st.boards, b -> visible(b, viewer)
                    && (category <= 0 || st.inCategory(L(b, "categoryId"), category))
                    && (author <= 0 || L(b, "userId") == author)
                    && (!r.has("sw") || (S(b, "title") + S(b, "description")).contains(r.str("sw"))));
            return pageOf(sorted(list, sortOf(r), this::boardHotness, 0), r, b -> v.board(b, viewer));
        });
        on("ins/getBoard", r -> {
            Map<String, Object> b = need(st.boards, r.lng("id"), "画板");
            if (!visible(b, viewer(r))) throw new Fail("403", "该画板不公开");
            // The view count rises only after the visibility check has passed.
            b.put("viewNum", L(b, "viewNum") + 1);
            return v.board(b, viewer(r));
        });
        on("ins/addOrUpdateBoard", r -> {
            // belongUserId resolves the actor, so even an update fails with 401 without a token or
            // belongUserId.
            long user = actor(r, "belongUserId"), category = r.lng("belongCategoryId", 0);
            if (!r.has("title")) throw new Fail("400", "请输入画板名称");
            // A category that is sent must exist, on update too; only a create requires one.
            if (category > 0) need(st.categories, category, "分类");
            Map<String, Object> b;
            if (r.lng("id", 0) > 0) {
                b = need(st.boards, r.lng("id"), "画板");
                ownerOnly(r, L(b, "userId"));
            } else {
                if (category <= 0) throw new Fail("400", "请选择画板分类");
                b = rec("id", st.newId(), "userId", user, "viewNum", 0, "createTime", now());
                st.boards.add(b);
            }
            // title is required, so it is replaced on every call; description can be cleared by
            // sending it empty, and secret changes only when sent.
            b.put("title", r.str("title"));
            if (r.params().containsKey("description")) b.put("description", r.str("description"));
            if (category > 0) b.put("categoryId", category);
            if (r.has("secret")) b.put("secret", r.bool("secret"));
            return v.board(b, user);
        });
        on("ins/deleteBoard", r -> {
            Map<String, Object> b = need(st.boards, r.lng("id"), "画板");
            ownerOnly(r, L(b, "userId"));
            // Each picture goes through deleteGather first, taking its likes and comments with it;
            // then the board itself and its collects are removed.
            for (Map<String, Object> g : st.gathersOf(L(b, "id"))) deleteGather(g);
            st.boards.remove(b);
            st.forget(L(b, "id"), "bcol");
            return null;
        });
        on("ins/user/boards", r -> {   // List<MyBoard>: the user's boards, newest first
            long user = L(needUser(r.lng("userId")), "id");
            // A bare list, not a page, ordered newest first because sorted gets "".
            return sorted(where(st.boards, b -> L(b, "userId") == user), "", this::boardHotness, 0).stream()
                    .map(b -> rec("id", L(b, "id"), "title", S(b, "title"), "createTime", S(b, "createTime"))).toList();
        });
        on("ins/user/data", r -> {   // MyInspir: counts for the tabs of "my inspiration"
            long user = L(needUser(r.lng("userId")), "id");
            // Unpaged counts: the user's boards, the user's picture likes, the user's board
            // collects and the user's own pictures.
            return rec("board", where(st.boards, b -> L(b, "userId") == user).size(),
                    "like", st.relations("plike", user, true).size(), "focus", st.relations("bcol", user, true).size(),
                    "gather", where(st.gathers, g -> L(g, "userId") == user).size());
        });
        on("ins/addGather", r -> {   // picUrls: one or more URLs joined with commas
            Map<String, Object> b = need(st.boards, r.lng("boardId"), "画板");
            // Without a token the board's owner is taken as the actor; a token user can only
            // gather into their own board (403).
            long user = tokenUser(r) > 0 ? tokenUser(r) : L(b, "userId");
            if (user != L(b, "userId")) throw new Fail("403", "只能采集到自己的画板");
            // Each comma-separated URL becomes its own picture with the same description and
            // source, answered in the order given.
            List<String> urls = split(r.str("picUrls"));
            if (urls.isEmpty()) throw new Fail("400", "没有图片");
            List<Object> added = new ArrayList<>();
            for (String url : urls) {
                Map<String, Object> g = rec("id", st.newId(), "boardId", L(b, "id"), "userId", user, "picPath", url,
                        "description", r.str("description"), "source", r.str("source"), "createTime", now());
                st.gathers.add(g);
                added.add(v.gather(g, user));
            }
            return added;
        });
        on("ins/listGather", r -> {   // all, by boardId, by categoryId, or searched with sw
            long viewer = viewer(r), board = r.lng("boardId", 0), category = r.lng("categoryId", 0);
            String sw = r.str("sw");
            List<Map<String, Object>> list = where(st.gathers, g -> {
                Map<String, Object> b = boardOf(g);
                // visible() runs first, so b is not null when the category and sw tests read it.
                return visible(b, viewer) && (board <= 0 || L(g, "boardId") == board)
                        && (category <= 0 || st.inCategory(L(b, "categoryId"), category))
                        && (sw.isEmpty() || (S(g, "description") + S(b, "title") + S(g, "source")).contains(sw));
            });
            return pageOf(sorted(list, sortOf(r), this::gatherHotness, 0), r, g -> v.gather(g, viewer));
        });
        on("user/gather/list", r -> {   // the pictures a user gathered
            long user = r.has("userId") ? r.lng("userId") : actor(r, "userId");
            // Secret boards are judged for the token user, or for the listed user when no token
            // was sent.
            long viewer = tokenUser(r) > 0 ? tokenUser(r) : user;
            List<Map<String, Object>> list = where(st.gathers, g -> L(g, "userId") == user && visible(boardOf(g), viewer));
            return pageOf(sorted(list, sortOf(r), this::gatherHotness, 0), r, g -> v.gather(g, viewer));
        });
        on("ins/pic/detail", r -> {
            Map<String, Object> g = need(st.gathers, r.lng("id"), "采集");
            if (!visible(boardOf(g), viewer(r))) throw new Fail("403", "该画板不公开");
            return v.gather(g, viewer(r));
        });
        on("ins/deleteGather", r -> {
            Map<String, Object> g = need(st.gathers, r.lng("id"), "采集");
            // Ownership is judged by the board's owner, not by the picture's userId.
            ownerOnly(r, L(boardOf(g), "userId"));
            deleteGather(g);
            return null;
        });
        on("ins/updateGather", r -> {
            Map<String, Object> g = need(st.gathers, r.lng("id"), "采集");
            ownerOnly(r, L(boardOf(g), "userId"));
            // An absent description clears the field, because str gives "".
            g.put("description", r.str("description"));
            return null;
        });
        on("ins/pic/move", r -> {   // answer: how many pictures moved
            Map<String, Object> to = need(st.boards, r.lng("toBoardId"), "画板");
            // Only the target board's owner is checked against the token. A picture moves only if
            // its current board has the same owner; unknown or other owners' ids are skipped and
            // not counted.
            ownerOnly(r, L(to, "userId"));
            int moved = 0;
            for (long id : ids(r.str("gatherIds"))) {
                Map<String, Object> g = byId(st.gathers, id);
                if (g != null && L(boardOf(g), "userId") == L(to, "userId")) {
                    g.put("boardId", L(to, "id"));
                    moved++;
                }
            }
            return moved;
        });
        on("ins/pic/recboard", r -> {   // boards of the picture's category, other than its own board
            Map<String, Object> g = need(st.gathers, r.lng("picId"), "采集"), own = boardOf(g);
            // Flags here use only the token user; userId is not read.
            long viewer = tokenUser(r), top = topCategory(L(own, "categoryId"));
            List<Map<String, Object>> list = where(st.boards, b -> L(b, "id") != L(own, "id") && visible(b, viewer)
                    && topCategory(L(b, "categoryId")) == top);
            // The picture id seeds "rand", so this picture's recommendations keep one order from
            // page to page.
            return pageOf(sorted(list, sortOf(r), this::boardHotness, L(g, "id")), r, b -> v.board(b, viewer));
        });
        on("ins/pic/recpic", r -> {   // other pictures of the picture's category
            Map<String, Object> g = need(st.gathers, r.lng("picId"), "采集");
            long viewer = tokenUser(r), top = topCategory(L(boardOf(g), "categoryId"));
            // visible() runs before topCategory, so a picture whose board is gone drops out before
            // its category is read.
            List<Map<String, Object>> list = where(st.gathers, x -> L(x, "id") != L(g, "id")
                    && visible(boardOf(x), viewer) && topCategory(L(boardOf(x), "categoryId")) == top);
            return pageOf(sorted(list, sortOf(r), this::gatherHotness, L(g, "id")), r, x -> v.gather(x, viewer));
        });
        on("user/piclike/add", r -> {   // LikePicBean
            long user = actor(r, "userId");
            // The picture must exist; the answer is built from the relation that st.relate
            // returns.
            Map<String, Object> rel = st.relate("plike", user, L(need(st.gathers, r.lng("picId"), "采集"), "id"), now());
            return v.picLike(rel, user);
        });
        on("user/piclike/delete", r -> {
            st.unrelate("plike", actor(r, "userId"), r.lng("picId"));
            return null;
        });
        on("user/piclike/list", r -> {   // LikeEntity
            long user = L(needUser(r.lng("userId")), "id");
            // Likes whose picture no longer exists are dropped before paging.
            List<Map<String, Object>> rels = where(st.relations("plike", user, true), rel -> byId(st.gathers, L(rel, "b")) != null);
            return pageOf(rels, r, rel -> v.picLike(rel, user));
        });
    }

    // ---- circles (groups) and their members ----

    private void circles() {
        on("group/category", r -> {
            // Sorted on a copy, so st.circleTypes keeps its own order.
            List<Map<String, Object>> types = new ArrayList<>(st.circleTypes);
            types.sort(Comparator.comparingLong(t -> L(t, "sortNum")));
            List<Object> rows = types.stream().map(t -> (Object) v.circleType(t)).toList();
            return Views.page(rows.size(), rows);
        });
        on("group/list", r -> {   // cateId, cdt=J (joined by the caller), name/sw; sort createTime or hot
            long viewer = viewer(r), cate = r.lng("cateId", 0);
            // name wins over sw; an empty filter matches every circle, because contains("") is
            // true.
            String name = r.has("name") ? r.str("name") : r.str("sw");
            // cdt=J keeps only the circles the viewer is a member of.
            List<Map<String, Object>> list = where(st.circles, c -> (cate <= 0 || L(c, "cateId") == cate)
                    && (!"J".equals(r.str("cdt")) || st.related("member", viewer, L(c, "id")))
                    && S(c, "name").contains(name));
            // Members count ten each, plus hotWeight: 3 members and a weight of 5 give 35.
            return pageOf(sorted(list, sortOf(r), c -> st.count("member", L(c, "id")) * 10L + L(c, "hotWeight"), 0),
                    r, c -> v.circle(c, viewer));
        });
        // Answers false when no name is sent.
        on("group/isAvailableName", r -> r.has("name") && nameFree(r.str("name"), 0));
        on("group/addOrUpdate", r -> {
            long user = actor(r, "userId"), cate = r.lng("cateId", 0);
            String name = r.str("name");
            // A name is required on update as well as on create.
            if (name.isEmpty()) throw new Fail("400", "请输入圈子名称");
            if (cate > 0) need(st.circleTypes, cate, "圈子类型");
            Map<String, Object> c;
            if (r.lng("id", 0) > 0) {
                c = need(st.circles, r.lng("id"), "圈子");
                ownerOnly(r, L(c, "ownerId"));
            } else {
                if (cate <= 0) throw new Fail("400", "请选择圈子类型");
                c = rec("id", st.newId(), "ownerId", user, "hotWeight", 0, "recommend", false, "createTime", now());
                st.circles.add(c);
                // A new circle needs a type, and its creator becomes a member straight away.
                st.relate("member", user, L(c, "id"), now());
            }
            // The circle's own id is excluded, so keeping its current name on update passes.
            if (!nameFree(name, L(c, "id"))) throw new Fail("400", "圈子名称已被使用");
            c.put("name", name);
            if (cate > 0) c.put("cateId", cate);
            if (r.params().containsKey("description")) c.put("description", r.str("description"));
            if (r.has("avatarUrl")) c.put("avatarUrl", r.str("avatarUrl"));
            // With no avatar stored or sent, one comes from v.picture with a key made from the
            // circle id.
            if (S(c, "avatarUrl").isEmpty()) c.put("avatarUrl", v.picture("circle-" + L(c, "id")));
            return v.circle(c, user);
        });
        on("group/member/join", r -> {
            // The circle must exist; the answer is true once the relation is stored.
            st.relate("member", actor(r, "userId"), L(need(st.circles, r.lng("groupId"), "圈子"), "id"), now());
            return true;
        });
    }

    private boolean nameFree(String name, long exceptId) {
        for (Map<String, Object> c : st.circles) {
            // Names compare ignoring case, with the candidate trimmed: "Art " clashes with a
            // stored "art".
            if (L(c, "id") != exceptId && S(c, "name").equalsIgnoreCase(name.trim())) return false;
        }
        return true;
    }
}
