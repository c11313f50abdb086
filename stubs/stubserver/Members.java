/*
 * Routes each request name in dispatch to a handler that reads or changes the shared in-memory
 * Store (users, cards, favourites, subscriptions, follows, sign-ups, posts, live items) and
 * returns a JSON object or a plain string, with null for a name it does not handle. Passwords are
 * kept as lowercase MD5 hex, and a login matches when the stored hash equals either the sent value
 * or the MD5 of it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Part of the stand-in newspaper server: accounts and what users post. Sign-in and register,
 * profile, portrait and password changes (amuc/api/member/...), points (amuc/api/event/...),
 * e-paper cards (amuc/api/pcard/..., see activateCard), favourites, column subscriptions, followed authors,
 * uploads, questions, activity sign-ups, reports, live posts, and the member lists built from
 * them (messages, tips, orders, forum posts).
 */
class Members {
    private final Store st;
    private final Api api;

    Members(Store st, Api api) {
        this.st = st;
        this.api = api;
    }

    Object dispatch(String name, NewsServer.Req r) {
        switch (name) {
            case "member/login": return login(r);
            case "member/register": return register(r);
            case "member/modify": return modify(r);
            case "member/uploadPortrait": return uploadPortrait(r);
            case "member/modifyPassword": return modifyPassword(r);
            case "member/ForgetPassword": return forgetPassword(r);
            case "event/event": case "event/event1": return points(r);
            case "member/score": {
                JsonObject u = st.user(r.s("id"));
                return u == null ? "0" : String.valueOf(num(u, "score"));
            }
            case "pcard/activate": return activateCard(r);
            case "pcard/getCurPCard": return cards(r);
            case "loginfo": return store(r, name);
            case "handleFavorite": return handleFavorite(r);
            case "myFavoriteList": return favouriteList(r);
            case "topicSub": return subscribe(r, true);
            case "topicSubCancel": return subscribe(r, false);
            case "subcribeView": return subscribeView(r);
            case "topicSubView": {
                JsonObject o = new JsonObject();
                o.addProperty("id", r.s("id"));
                o.addProperty("count", subscribers(r.i("id", 0)));
                return o;
            }
            case "upload": return upload(r);
            case "saveQa": return saveQa(r);
            case "saveActivity": return saveActivity(r);
            case "informInfo": case "commitWriting": return store(r, name);
            case "saveLive": return saveLive(r);
            case "sysMessage": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject m : st.messages) {
                    if (str(m, "userID").isEmpty() || str(m, "userID").equals(r.s("userID"))) all.add(m);
                }
                all.sort((a, b) -> str(b, "created").compareTo(str(a, "created")));
                return rows("list", all);
            }
            case "myInform": return rows("list", postsOf("informInfo", "userID", r.s("userID")));
            case "member/myOrder": return rows("integrals", postsOf("commitIntegral", "userId", r.s("uid")));
            case "myForum": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject c : st.comments) {
                    if (str(c, "attr").equals("forum") && str(c, "userID").equals(r.s("id"))) all.add(0, c);
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : Api.page(all, r, "id", 20)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fileId", num(c, "articleID"));
                    o.addProperty("title", str(c, "topic"));
                    o.addProperty("content", str(c, "content"));
                    o.addProperty("created", str(c, "created"));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return o;
            }
            case "commitIntegral": return commitIntegral(r);
            case "isAttention": return String.valueOf(followers(r.s("authorID")).contains(r.s("userID")));
            case "myAuthor": return follow(r, true);
            case "myAuthorCancel": return follow(r, false);
            case "myAuthorView": return followedAuthors(r);
            case "authorCount": return String.valueOf(followers(r.s("id")).size());
            case "authorArticles": return authorArticles(r);
            default: return null;
        }
    }

    private static JsonObject ok(String success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    private static JsonObject code(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app sends passwords as MD5 hex; a plain one is hashed first. */
    private static boolean passwordMatches(JsonObject u, String sent) {
        String stored = str(u, "password");
        return !sent.isEmpty() && (stored.equalsIgnoreCase(sent) || stored.equalsIgnoreCase(md5(sent)));
    }

    private static String hashed(String sent) {
        return sent.matches("[0-9a-fA-F]{32}") ? sent.toLowerCase() : md5(sent);
    }

    private JsonObject account(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    private JsonObject byLogin(String login) {
        for (JsonObject u : st.users) {
            if (!login.isEmpty() && (str(u, "loginName").equals(login) || str(u, "phone").equals(login))) return u;
        }
        return null;
    }

    // ---- accounts ----

    private Object login(NewsServer.Req r) {
        JsonObject u = byLogin(r.any("loginName", "mobile", "phone", "userName"));
        if (u == null || !passwordMatches(u, r.s("password"))) return code("2", "用户名或密码错误");
        JsonObject o = code("1", "登录成功");
        o.add("member", account(u));
        return o;
    }

    private Object register(NewsServer.Req r) {
        String login = r.any("mobile", "phone", "loginName");
        if (login.isEmpty() || r.s("password").isEmpty()) return code("2", "请填写手机号和密码");
        if (byLogin(login) != null) return code("2", "该手机号已注册");
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(st.newId()));
        u.addProperty("loginName", login);
        u.addProperty("phone", login);
        u.addProperty("nickName", r.any("nickName", "nickname").isEmpty() ? login : r.any("nickName", "nickname"));
        u.addProperty("password", hashed(r.s("password")));
        u.addProperty("userPhoto", "");
        u.addProperty("score", 0);
        st.users.add(u);
        JsonObject o = code("1", "注册成功");
        o.add("member", account(u));
        return o;
    }

    /** Profile changes; the app sends some fields under other names than the account's. */
    private Object modify(NewsServer.Req r) {
        JsonObject u = st.user(r.any("uid", "userId", "userID"));
        if (u == null) return code("2", "用户不存在");
        String[][] names = {{"nickName", "nickname", "nickName"}, {"region", "region"}, {"position", "position"},
                {"org", "org"}, {"realName", "name", "realName"}, {"email", "email"}, {"phone", "phone"}};
        for (String[] n : names) {
            for (int i = 1; i < n.length; i++) {
                if (r.has(n[i])) u.addProperty(n[0], r.s(n[i]));
            }
        }
        // sex comes as 1 (男), 2 (女) or 0; the account the app reads back holds the text
        if (r.has("sex")) u.addProperty("sex", r.s("sex").equals("1") ? "男" : r.s("sex").equals("2") ? "女" : "");
        for (String face : r.all("newuserFace")) {
            if (!face.isEmpty()) u.addProperty("userPhoto", face);
        }
        JsonObject o = code("1", "修改成功");
        o.addProperty("success", "true");
        o.add("member", account(u));
        return o;
    }

    /** Keeps the file under a new name with the sent name's extension (.jpg when it has none). */
    private String saveUpload(byte[] data, String name) {
        String ext = name != null && name.matches(".*\\.\\w{2,4}") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String key = st.newId() + ext;
        st.uploads.put(key, data);
        return st.base + "upload/" + key;
    }

    private Object uploadPortrait(NewsServer.Req r) {
        JsonObject u = st.user(r.s("uid"));
        if (u == null || r.files.isEmpty()) return code("2", "上传失败");
        String url = saveUpload(r.files.values().iterator().next(), null);
        u.addProperty("userPhoto", url);
        return code("1", url);
    }

    private Object modifyPassword(NewsServer.Req r) {
        JsonObject u = st.user(r.s("uid"));
        JsonObject o = new JsonObject();
        if (u == null || !passwordMatches(u, r.s("oldpassword"))) {
            o.addProperty("code", 0);
            o.addProperty("msg", "原密码错误");
        } else {
            u.addProperty("password", hashed(r.s("password")));
            o.addProperty("code", 1);
            o.addProperty("msg", "密码修改成功");
        }
        return o;
    }

    private Object forgetPassword(NewsServer.Req r) {
        JsonObject u = byLogin(r.s("mobile"));
        JsonObject o = new JsonObject();
        if (u == null || r.s("password").isEmpty()) {
            o.addProperty("code", "0");
            o.addProperty("errorInfo", "该手机号未注册");
        } else {
            u.addProperty("password", hashed(r.s("password")));
            o.addProperty("code", "1");
            o.addProperty("errorInfo", "密码已重置");
        }
        return o;
    }

    // ---- points and e-paper cards ----

    private Object points(NewsServer.Req r) {
        JsonObject u = st.user(r.s("member"));
        String type = r.s("eType");
        int score = type.equals("安装注册") ? 10 : type.equals("分享") || type.equals("评论") ? 2 : 1;
        JsonObject res = new JsonObject();
        if (u == null) {
            res.addProperty("code", "1002");
            res.addProperty("score", 0);
        } else {
            u.addProperty("score", num(u, "score") + score);
            res.addProperty("code", "1004");
            res.addProperty("score", score);
            res.addProperty("srname", type);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", str(res, "code"));
        o.addProperty("eType", type);
        o.addProperty("eStartTime", Api.now());
        JsonArray list = new JsonArray();
        list.add(res);
        o.add("result", list);
        return o;
    }

    /** The e-paper card is a paid licence: only a number that a test has sold (NewsServer.sellCard) is taken, once. */
    private Object activateCard(NewsServer.Req r) {
        if (st.user(r.s("uid")) == null) return code("1001", "请先登录");
        if (!"".equals(st.cards.get(r.s("pcno")))) return code("1002", "卡号无效");
        st.cards.put(r.s("pcno"), r.s("uid"));
        return code("1004", "激活成功");
    }

    /** The cards the user has activated ("0": valid). */
    private Object cards(NewsServer.Req r) {
        JsonObject o = code("1003", "");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> c : st.cards.entrySet()) {
            if (!c.getValue().equals(r.s("uid"))) continue;
            JsonObject card = new JsonObject();
            card.addProperty("no", c.getKey());
            card.addProperty("active", "0");
            list.add(card);
        }
        o.add("cardList", list);
        return o;
    }

    // ---- favourites ----

    /** A favourites row: the item's own keys plus the the* keys the favourites screens read. */
    private JsonObject favItem(JsonObject item, String type) {
        JsonObject o = Store.find(st.activities, "fileId", str(item, "fileId")) == item ? item.deepCopy() : api.listItem(item);
        o.remove("content");
        String id = str(item, "fileId");
        o.addProperty("fileId", num(item, "fileId"));
        o.addProperty("theNewsID", id);
        o.addProperty("theTitle", str(item, "title"));
        o.addProperty("theAbstract", str(item, "attAbstract"));
        String contentUrl = str(o, "contentUrl").isEmpty() ? st.base + "activityDetail?siteID=1&fileId=" + id : str(o, "contentUrl");
        o.addProperty("theContentUrl", contentUrl);
        o.addProperty("theUrl", contentUrl);
        o.addProperty("theShareUrl", str(o, "shareUrl").isEmpty() ? st.base + "share/article?id=" + id : str(o, "shareUrl"));
        o.addProperty("theIcon", str(item, "picSmall").isEmpty() ? str(item, "imageUrl") : str(item, "picSmall"));
        o.addProperty("middlePicPath", str(item, "picMiddle"));
        JsonObject col = st.column(num(item, "columnId"));
        o.addProperty("columnId", num(item, "columnId"));
        o.addProperty("theParentColumnId", col == null ? 0 : num(col, "parentId"));
        o.addProperty("theParentColumnName", col == null ? "" : str(col, "columnName"));
        o.addProperty("isPdfStr", "12".equals(type) ? "true" : "false");
        o.addProperty("iskeep", 1);
        return o;
    }

    private JsonObject target(String fileId) {
        JsonObject a = st.article(fileId);
        return a != null ? a : Store.find(st.activities, "fileId", fileId);
    }

    /** opType 0 adds, 1 removes; the body "1" means done. */
    private Object handleFavorite(NewsServer.Req r) {
        String user = r.s("userId"), type = r.s("type"), fileId = r.s("fileId");
        if (user.isEmpty() || target(fileId) == null) return "0";
        JsonObject existing = null;
        for (JsonObject f : st.favourites) {
            if (str(f, "userId").equals(user) && str(f, "type").equals(type) && str(f, "fileId").equals(fileId)) existing = f;
        }
        if ("1".equals(r.s("opType"))) {
            if (existing == null) return "0";
            st.favourites.remove(existing);
        } else if (existing == null) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", user);
            f.addProperty("type", type);
            f.addProperty("fileId", fileId);
            st.favourites.add(0, f);
        }
        return "1";
    }

    /**
     * Type 9 also lists the user's own questions, type 10 the activities they signed up for, and
     * type 11 (我的公益) the charity items (those with an expiryDate) they praised with goPraise.
     */
    private Object favouriteList(NewsServer.Req r) {
        String user = r.s("userId"), type = r.s("type");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : st.favourites) {
            JsonObject t = target(str(f, "fileId"));
            if (str(f, "userId").equals(user) && str(f, "type").equals(type) && t != null) items.add(favItem(t, type));
        }
        if ("9".equals(type)) {
            for (JsonObject q : Store.where(st.qa, "userID", user)) items.add(favItem(q, type));
        }
        if ("10".equals(type)) {
            for (JsonObject s : Store.where(st.signups, "userID", user)) {
                JsonObject t = target(str(s, "fileId"));
                if (t != null) items.add(favItem(t, type));
            }
        }
        if ("11".equals(type)) {
            for (JsonObject a : st.articles) {
                if (!str(a, "expiryDate").isEmpty() && st.praised.contains(user + ":" + str(a, "fileId"))) items.add(favItem(a, type));
            }
        }
        JsonArray out = new JsonArray();
        int start = r.i("start", 0), count = r.i("count", 0);
        for (int i = start; i < items.size() && (count <= 0 || i < start + count); i++) out.add(items.get(i));
        return out;
    }

    // ---- subscriptions and follows ----

    private Object subscribe(NewsServer.Req r, boolean add) {
        String device = r.any("device", "userID");
        int column = r.i("id", 0);
        if (device.isEmpty() || st.column(column) == null) return ok("false");
        Set<Integer> set = st.subscriptions.computeIfAbsent(device, k -> new HashSet<>());
        if (add) set.add(column);
        else set.remove(column);
        return ok("true");
    }

    private int subscribers(int column) {
        int n = 0;
        for (Set<Integer> s : st.subscriptions.values()) {
            if (s.contains(column)) n++;
        }
        return n;
    }

    /** The device's subscribed columns (those under columnId, at any depth), each with its newest articles. */
    private Object subscribeView(NewsServer.Req r) {
        Set<Integer> set = st.subscriptions.getOrDefault(r.s("device"), new HashSet<>());
        JsonArray out = new JsonArray();
        for (JsonObject c : st.columns) {
            if (!set.contains(num(c, "columnId")) || !st.under(num(c, "parentId"), r.i("columnId", 0))) continue;
            JsonObject o = new JsonObject();
            JsonObject col = api.columnOut(c);
            col.addProperty("rssCount", subscribers(num(c, "columnId")));
            o.add("column", col);
            JsonArray list = new JsonArray();
            List<JsonObject> articles = api.inColumn(num(c, "columnId"));
            for (int i = 0; i < articles.size() && i < r.i("count", 3); i++) list.add(api.listItem(articles.get(i)));
            o.add("list", list);
            out.add(o);
        }
        return out;
    }

    private Set<String> followers(String authorId) {
        return st.follows.computeIfAbsent(authorId, k -> new HashSet<>());
    }

    private JsonObject author(String id) {
        for (JsonObject a : st.articles) {
            JsonObject au = a.getAsJsonObject("author");
            if (au != null && str(au, "id").equals(id)) return au;
        }
        return null;
    }

    private Object follow(NewsServer.Req r, boolean add) {
        String user = r.any("userID", "userId"), authorId = r.any("authorID", "authorId", "id");
        if (user.isEmpty() || author(authorId) == null) return ok("false");
        if (add) followers(authorId).add(user);
        else followers(authorId).remove(user);
        return ok("true");
    }

    private Object followedAuthors(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : st.follows.entrySet()) {
            JsonObject au = author(e.getKey());
            if (au != null && e.getValue().contains(r.s("id"))) {
                JsonObject o = au.deepCopy();
                o.addProperty("fileId", num(au, "id"));
                o.addProperty("isSubAuthor", true);
                all.add(o);
            }
        }
        return Store.array(Api.page(all, r, "fileId", 20));
    }

    private Object authorArticles(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : st.articles) {
            JsonObject au = a.getAsJsonObject("author");
            if (au != null && str(au, "id").equals(r.s("id"))) all.add(a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : Api.page(all, r, "fileId", 20)) out.add(api.listItem(a));
        return out;
    }

    // ---- posts: uploads, questions, sign-ups, reports, points exchange ----

    private Object upload(NewsServer.Req r) {
        if (r.files.isEmpty()) return ok("false");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            JsonObject o = new JsonObject();
            String name = f.getKey().substring(f.getKey().lastIndexOf('#') + 1);
            o.addProperty("url", saveUpload(f.getValue(), name));
            o.addProperty("name", name);
            o.addProperty("size", f.getValue().length);
            list.add(o);
        }
        JsonObject o = ok("true");
        o.add("fileList", list);
        return o;
    }

    private Object saveQa(NewsServer.Req r) {
        if (r.s("title").trim().isEmpty() && r.s("content").trim().isEmpty()) return ok("false");
        JsonObject q = new JsonObject();
        String id = String.valueOf(st.newId());
        q.addProperty("fileId", id);
        q.addProperty("title", r.s("title"));
        q.addProperty("content", "<p>" + r.s("content") + "</p>");
        q.addProperty("attAbstract", r.s("content"));
        q.addProperty("groupId", r.i("regionId", 0));
        q.addProperty("regionName", r.s("regionName"));
        q.addProperty("userID", r.s("userID"));
        q.addProperty("userName", r.s("userName"));
        q.addProperty("realName", r.s("realName"));
        q.addProperty("phone", r.s("phone"));
        q.addProperty("publishtime", Api.now());
        q.addProperty("articleType", "75");
        q.addProperty("isAnswered", "未回答");
        q.addProperty("contentUrl", st.base + "qaDetail?siteID=1&fileId=" + id);
        List<String> pics = new ArrayList<>(r.all("imgUrl"));
        pics.addAll(r.all("attachmentURLS"));
        JsonArray imgs = new JsonArray();
        for (String p : pics) imgs.add(p);
        q.add("imgUrl", imgs);
        q.addProperty("imageUrl", pics.isEmpty() ? "" : pics.get(0));
        st.qa.add(0, q);
        return ok("true");
    }

    /** Sign-up: code 2 when already signed up, 3 when full (maxNum). */
    private Object saveActivity(NewsServer.Req r) {
        JsonObject a = Store.find(st.activities, "fileId", r.s("fileId"));
        // the app reads "code" only beside a "success" that is not "true"
        JsonObject o = ok("false");
        List<JsonObject> signed = Store.where(st.signups, "fileId", r.s("fileId"));
        String who = r.any("userID", "device", "phone");
        if (a == null) return o;
        for (JsonObject s : signed) {
            if (str(s, "who").equals(who)) {
                o.addProperty("code", "2");
                return o;
            }
        }
        if (num(a, "maxNum") > 0 && signed.size() + num(a, "participatorNum") >= num(a, "maxNum")) {
            o.addProperty("code", "3");
            return o;
        }
        JsonObject s = new JsonObject();
        for (String k : r.params.keySet()) s.addProperty(k, r.s(k));
        s.addProperty("who", who);
        st.signups.add(s);
        return ok("true");
    }

    private Object store(NewsServer.Req r, String kind) {
        if (r.params.isEmpty()) return ok("false");
        save(r, kind);
        return ok("true");
    }

    private JsonObject save(NewsServer.Req r, String kind) {
        JsonObject p = new JsonObject();
        p.addProperty("kind", kind);
        for (String k : r.params.keySet()) p.addProperty(k, String.join(",", r.all(k)));
        p.addProperty("created", Api.now());
        st.posts.add(p);
        return p;
    }

    /** The user's stored posts of one kind, newest first. */
    private List<JsonObject> postsOf(String kind, String userKey, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : Store.where(st.posts, "kind", kind)) {
            if (!user.isEmpty() && str(p, userKey).equals(user)) out.add(0, p);
        }
        return out;
    }

    /** {key: rows}, each row with the keys the member lists read. */
    private static JsonObject rows(String key, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"title", "content", "created", "score", "exchangeCode"}) {
                if (p.has(k)) o.add(k, p.get(k));
            }
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add(key, out);
        return o;
    }

    /** A post to a live item: listed first by liveView, its uploads as attachments (type "2" video, else "1" picture). */
    private Object saveLive(NewsServer.Req r) {
        JsonObject live = Store.find(st.live, "fileId", r.s("id"));
        if (live == null || (r.s("content").trim().isEmpty() && r.all("imgUrl").isEmpty())) return ok("false");
        JsonObject p = new JsonObject();
        p.addProperty("fileId", String.valueOf(st.newId()));
        p.addProperty("title", "");
        p.addProperty("publishtime", Api.now());
        p.addProperty("countPraise", 0);
        p.addProperty("user", r.s("userName"));
        p.addProperty("userID", r.s("userID"));
        p.addProperty("content", r.s("content"));
        p.addProperty("multimediaLink", "");
        p.addProperty("url", "");
        JsonArray files = new JsonArray();
        for (String url : r.all("imgUrl")) {
            JsonObject f = new JsonObject();
            f.addProperty("type", url.matches("(?i).*\\.(mp4|3gp|mov|avi)") ? "2" : "1");
            f.addProperty("url", url);
            files.add(f);
        }
        p.add("attachments", files);
        live.getAsJsonArray("posts").add(p);
        return ok("true");
    }

    /** Exchanges a points-mall article (extproperty inteScore) for the user's points. */
    private Object commitIntegral(NewsServer.Req r) {
        JsonObject u = st.user(r.s("userId"));
        JsonObject a = st.article(r.s("articleId"));
        JsonObject o = new JsonObject();
        int cost = 0;
        if (a != null) {
            try {
                cost = num(com.google.gson.JsonParser.parseString(str(a, "extproperty")).getAsJsonObject(), "inteScore");
            } catch (RuntimeException e) {
                cost = 0;
            }
        }
        if (u == null || a == null) {
            o.addProperty("success", "false");
            o.addProperty("errorInfo", "请先登录");
        } else if (num(u, "score") < cost) {
            o.addProperty("success", "false");
            o.addProperty("errorInfo", "积分不足");
        } else {
            u.addProperty("score", num(u, "score") - cost);
            o.addProperty("success", "true");
            o.addProperty("errorInfo", "");
            o.addProperty("uuId", UUID.randomUUID().toString());
            JsonObject p = save(r, "commitIntegral");
            p.addProperty("title", str(a, "title"));
            p.addProperty("score", cost);
            p.addProperty("exchangeCode", str(o, "uuId"));
        }
        return o;
    }
}
