package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Part of the stand-in newspaper server: the calls of the reading side (config, columns,
 * article lists and content, comments, praise, votes, Q&A, activities, e-paper, live items,
 * weather, web pages, images and the article template zip). Account calls are in Members.
 */
class Api {
    static final String TEMPLATE_DIR = "src/main/assets/androidClientTemplate";
    /** Keys of the full article that the lists leave out. */
    private static final List<String> CONTENT_KEYS = Arrays.asList("content", "images", "imgUrl", "videos", "related", "audios", "author", "areas");

    final Store st;
    final Members members;
    private final Map<String, byte[]> pngs = new HashMap<>();

    Api(Store st) {
        this.st = st;
        this.members = new Members(st, this);
    }

    Object dispatch(NewsServer.Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/pic/")) return image(p.substring(5));
        if (p.startsWith("/upload/")) {
            String key = p.substring(8); // the lists ask for sizes by a suffix such as ".2"
            while (!st.uploads.containsKey(key) && key.lastIndexOf('.') > 0) key = key.substring(0, key.lastIndexOf('.'));
            byte[] b = st.uploads.get(key);
            return b == null ? null : new NewsServer.Reply(200, "image/jpeg", b);
        }
        if (p.startsWith("/template/")) return templateZip();
        if (p.startsWith("/share/") || p.startsWith("/getShareArticle/")) return sharePage(r);
        if (st.pages.has(p.substring(1))) return str(st.pages, p.substring(1));
        String name = p.substring(p.lastIndexOf('/') + 1);
        if (p.startsWith("/amuc/api/")) return members.dispatch(p.substring(10), r);
        switch (name) {
            case "getConfig": return config(r);
            case "MobileApp": return checkVersion(r);
            case "getColumns": return columns(r);
            case "getColumn": return column(r);
            case "getArticles": case "getTopArticles": return articles(r);
            case "articleHot": return hot(r);
            case "recommendList": return recommend(r);
            case "leaderView": case "regionleaderView": return leaders(r);
            case "searchArticles": return search(r);
            case "getStartPages": {
                JsonObject o = new JsonObject();
                o.add("list", st.startPages);
                return o;
            }
            case "getInfoTree": return infoTree(r);
            case "getArticleContent": case "getPaperArticle": return content(st.article(r.any("articleId", "id")));
            case "getAttachment": return attachment(r);
            case "discussView": return discussView(r);
            case "discussHot": return discussHot(r);
            case "discussReply": return discussReply(r);
            case "discussCount": return discussCount(r);
            case "discuss": case "forum": return discuss(r, name);
            case "myDiscuss": return myDiscuss(r);
            case "event": return event(r);
            case "goPraise": return goPraise(r);
            case "getVotes": return votes(r);
            case "getVoteOption": return voteOption(r.i("voteId", 0));
            case "voteItem": return voteItem(r);
            case "qaList": return qaList(r);
            case "getCats": return st.cats.has(r.s("code")) ? st.cats.get(r.s("code")) : new JsonArray();
            case "qaDetail": return content(Store.find(st.qa, "fileId", r.s("fileId")));
            case "activityList": return activityList(r);
            case "activityDetail": return content(Store.find(st.activities, "fileId", r.s("fileId")));
            case "getPapers": return papers();
            case "getPaperDates": return paperDates(r);
            case "getPaperLayouts": return paperLayouts(r);
            case "getPaperArticles": return paperArticles(r);
            case "liveList": return liveList(r);
            case "liveView": return liveView(r);
            case "getWeatherByAreaID": return weather(r);
            case "getSharesData": {
                JsonObject o = new JsonObject();
                o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                o.add("shares", st.shares);
                return o;
            }
            case "appinit": case "appclose": case "articlereturn": case "articleview":
            case "articlecomment": case "articlefavorite": case "columnclick":
                return "true";
            default: return members.dispatch(name, r);
        }
    }

    // ---- config ----

    private Object config(NewsServer.Req r) {
        JsonObject c = st.config.deepCopy();
        c.addProperty("appID", r.any("appID", "appId"));
        return c;
    }

    private Object checkVersion(NewsServer.Req r) {
        String latest = str(st.config, "appVersion");
        JsonObject o = new JsonObject();
        boolean newer = compareVersions(latest, r.s("versionCode")) > 0;
        o.addProperty("update", newer ? "Yes" : "No");
        o.addProperty("new_version", latest);
        o.addProperty("apk_url", st.base + "download/app.apk");
        o.addProperty("update_log", newer ? str(st.config, "appUpdateLog") : "");
        o.addProperty("target_size", num(st.config, "appSize"));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parse(x[i]) : 0, v = i < y.length ? parse(y[i]) : 0;
            if (u != v) return u - v;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- columns ----

    JsonObject columnOut(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("parentId");
        o.remove("vote");
        if (!o.has("casNames")) o.addProperty("casNames", st.colName(num(c, "columnId")).replace("~", "->"));
        return o;
    }

    private Object columns(NewsServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : Store.where(st.columns, "parentId", String.valueOf(r.i("parentColumnId", 0)))) {
            list.add(columnOut(c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", num(st.config, "version"));
        o.add("columns", list);
        return o;
    }

    private Object column(NewsServer.Req r) {
        JsonObject c = st.column(r.i("columnId", 0));
        if (c == null) return new JsonObject();
        JsonObject o = columnOut(c);
        o.addProperty("topArticleNum", num(c, "topCount"));
        o.addProperty("columntype", num(c, "columnType"));
        o.addProperty("phoneRetinaIcon", str(c, "phoneIcon"));
        return o;
    }

    // ---- article lists ----

    /** The list form of an article: without its body, with live counts and addresses. */
    JsonObject listItem(JsonObject a) {
        JsonObject o = new JsonObject();
        for (Entry<String, JsonElement> e : a.entrySet()) {
            if (!CONTENT_KEYS.contains(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        String id = str(a, "fileId");
        if (!o.has("contentUrl")) o.addProperty("contentUrl", st.base + "getArticleContent?articleId=" + id);
        if (!o.has("shareUrl")) o.addProperty("shareUrl", st.base + "share/article?id=" + id);
        if (!o.has("version")) o.addProperty("version", "1");
        if (!o.has("countClick")) o.addProperty("countClick", "0");
        if (!o.has("countPraise")) o.addProperty("countPraise", "0");
        o.addProperty("countDiscuss", String.valueOf(commentsOf(id).size()));
        if (!o.has("colName")) o.addProperty("colName", st.colName(num(a, "columnId")));
        return o;
    }

    /**
     * One page of items: after the item whose fileId is lastFileId when that is given, else from
     * start/rowNumber; count items.
     */
    static List<JsonObject> page(List<JsonObject> items, NewsServer.Req r, String idKey, int defCount) {
        int last = r.i("lastFileId", r.i("lastCommentId", 0));
        int from = Math.max(0, r.i("start", r.i("rowNumber", 0)));
        if (last > 0) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (num(items.get(i), idKey) == last) {
                    from = i + 1;
                    break;
                }
            }
        }
        int count = r.i("count", defCount);
        if (count <= 0) count = defCount;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(items.size(), from + count)));
    }

    static boolean hasMore(List<JsonObject> items, List<JsonObject> page) {
        return !page.isEmpty() && items.indexOf(page.get(page.size() - 1)) < items.size() - 1;
    }

    List<JsonObject> inColumn(int columnId) {
        return Store.where(st.articles, "columnId", String.valueOf(columnId));
    }

    /** {list, hasMore, num, docList}: docList holds the page's ids that the user has praised. */
    JsonObject listReply(List<JsonObject> all, List<JsonObject> page, String userId) {
        JsonArray list = new JsonArray(), docs = new JsonArray();
        for (JsonObject a : page) {
            list.add(listItem(a));
            if (st.praised.contains(userId + ":" + str(a, "fileId"))) docs.add(num(a, "fileId"));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("hasMore", hasMore(all, page));
        o.addProperty("num", String.valueOf(all.size()));
        o.add("docList", docs);
        return o;
    }

    private Object articles(NewsServer.Req r) {
        List<JsonObject> all = inColumn(r.i("columnId", 0));
        return listReply(all, page(all, r, "fileId", 20), r.any("userId", "userName"));
    }

    private Object hot(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : st.articles) {
            if (st.shown(num(a, "columnId"))) all.add(a);
        }
        all.sort((a, b) -> num(b, "countClick") - num(a, "countClick"));
        return listReply(all, page(all, r, "fileId", 20), "");
    }

    /** Articles of other columns, most praised first. */
    private Object recommend(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : st.articles) {
            if (num(a, "columnId") != r.i("columnId", 0) && st.shown(num(a, "columnId"))) all.add(a);
        }
        all.sort((a, b) -> num(b, "countPraise") - num(a, "countPraise"));
        return listReply(all, page(all, r, "fileId", 20), r.s("uid"));
    }

    /** The leaders' articles; with regionID, those of that region. */
    private Object leaders(NewsServer.Req r) {
        List<JsonObject> all = Store.where(st.articles, "isLeader", "1");
        if (r.has("regionID")) all = Store.where(all, "regionID", r.s("regionID"));
        JsonArray out = new JsonArray();
        for (JsonObject a : page(all, r, "fileId", 20)) out.add(listItem(a));
        return out;
    }

    /** Articles of the column (0: all shown ones) whose title, summary or text holds every word of the keyword. */
    private Object search(NewsServer.Req r) {
        String[] words = r.s("keyword").trim().split("\\s+");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : st.articles) {
            String text = str(a, "title") + " " + str(a, "attAbstract") + " " + str(a, "content").replaceAll("<[^>]*>", "");
            boolean hit = !words[0].isEmpty() && st.under(num(a, "columnId"), r.i("columnId", 0));
            for (String w : words) hit &= text.contains(w);
            if (hit) all.add(a);
        }
        return listReply(all, page(all, r, "fileId", 20), "");
    }

    private Object infoTree(NewsServer.Req r) {
        List<JsonObject> all = inColumn(r.i("columnId", 0));
        JsonObject o = listReply(all, page(all, r, "fileId", 20), "");
        o.remove("docList");
        return o;
    }

    // ---- article content ----

    /** The full article, with fileId first as a quoted string (the reader screens cut it out by position). */
    Object content(JsonObject a) {
        if (a == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("fileId", str(a, "fileId"));
        for (Entry<String, JsonElement> e : a.entrySet()) {
            if (!e.getKey().equals("fileId")) o.add(e.getKey(), e.getValue());
        }
        o.addProperty("countDiscuss", String.valueOf(commentsOf(str(a, "fileId")).size()));
        if (!o.has("discussClosed")) o.addProperty("discussClosed", "0");
        JsonObject author = a.getAsJsonObject("author");
        if (author != null) o.addProperty("authorFans", st.follows.getOrDefault(str(author, "id"), java.util.Collections.emptySet()).size());
        return o;
    }

    private Object attachment(NewsServer.Req r) {
        JsonObject a = st.article(r.s("articleId"));
        JsonArray pics = new JsonArray();
        if (a != null && a.has("images")) {
            for (JsonElement g : a.getAsJsonArray("images")) {
                for (JsonElement img : g.getAsJsonObject().getAsJsonArray("imagearray")) pics.add(img);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("picCount", pics.size());
        o.add("pictures", pics);
        return o;
    }

    // ---- comments ----

    /** Top-level comments of an article (or a live item), newest first. */
    List<JsonObject> commentsOf(String articleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.comments) {
            if (str(c, "articleID").equals(articleId) && num(c, "parentID") <= 0) out.add(0, c);
        }
        return out;
    }

    private List<JsonObject> repliesOf(int commentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.comments) {
            if (num(c, "parentID") == commentId) out.add(c);
        }
        return out;
    }

    private JsonObject commentOut(JsonObject c, boolean withReplies) {
        JsonObject o = c.deepCopy();
        if (withReplies) {
            JsonObject top = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject reply : repliesOf(num(c, "id"))) list.add(reply);
            top.add("list", list);
            o.add("topDiscuss", top);
            o.addProperty("countDiscuss", list.size());
        }
        return o;
    }

    private JsonObject commentPage(List<JsonObject> all, List<JsonObject> page, boolean replies) {
        JsonArray list = new JsonArray();
        for (JsonObject c : page) list.add(commentOut(c, replies));
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.addProperty("hasMore", hasMore(all, page));
        o.add("list", list);
        return o;
    }

    private Object discussView(NewsServer.Req r) {
        List<JsonObject> all = commentsOf(r.any("id", "articleId"));
        return commentPage(all, page(all, r, "id", 20), true);
    }

    private Object discussHot(NewsServer.Req r) {
        List<JsonObject> all = commentsOf(r.s("id"));
        all.sort((a, b) -> num(b, "countPraise") - num(a, "countPraise"));
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject c : all) {
            if (num(c, "countPraise") > 0 && hot.size() < r.i("count", 5)) hot.add(c);
        }
        return commentPage(hot, hot, true);
    }

    private Object discussReply(NewsServer.Req r) {
        List<JsonObject> all = repliesOf(r.i("id", 0));
        return commentPage(all, page(all, r, "id", 20), false);
    }

    private Object discussCount(NewsServer.Req r) {
        JsonObject o = new JsonObject();
        if ("2".equals(r.s("type"))) {
            JsonObject a = st.article(r.s("id"));
            o.addProperty("count", a == null ? 0 : num(a, "countPraise"));
        } else {
            o.addProperty("count", commentsOf(r.s("id")).size());
        }
        return o;
    }

    /** A comment (discuss) or forum reply (forum): stored and listed by later reads. */
    private Object discuss(NewsServer.Req r, String kind) {
        if (r.s("content").trim().isEmpty() || r.s("rootID").isEmpty()) return "false";
        JsonObject a = st.article(r.s("rootID"));
        JsonObject c = new JsonObject();
        c.addProperty("id", st.newId());
        c.addProperty("content", r.s("content"));
        c.addProperty("created", now());
        c.addProperty("articleID", r.s("rootID"));
        c.addProperty("parentID", r.i("parentID", 0));
        c.addProperty("userID", r.s("userID", "0"));
        c.addProperty("userName", r.s("userName", "手机用户"));
        JsonObject u = st.user(r.s("userID"));
        c.addProperty("userIcon", u == null ? "" : str(u, "userPhoto"));
        c.addProperty("countPraise", 0);
        c.addProperty("countDiscuss", 0);
        c.addProperty("topic", a == null ? "" : str(a, "title"));
        c.addProperty("articleType", a == null ? 0 : num(a, "articleType"));
        c.addProperty("type", r.i("type", 0));
        c.addProperty("sourceType", r.i("sourceType", 0));
        c.addProperty("attr", kind);
        c.addProperty("entryType", 0);
        st.comments.add(c);
        return "true";
    }

    private Object myDiscuss(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : st.comments) {
            if (str(c, "userID").equals(r.s("id")) && num(c, "type") == r.i("type", 0)) all.add(0, c);
        }
        return commentPage(all, page(all, r, "id", 20), false);
    }

    // ---- praise, clicks, votes ----

    /** eventType 0 click, 1 praise, 2 share; type 0 article, 1 comment, 3 live post, 4 activity. */
    private Object event(NewsServer.Req r) {
        String id = r.s("id");
        String type = r.s("type", "0");
        JsonObject target;
        if ("1".equals(type)) target = Store.find(st.comments, "id", id);
        else if ("3".equals(type)) target = livePost(id);
        else if ("4".equals(type) || "7".equals(type)) target = Store.find(st.activities, "fileId", id);
        else target = st.article(id);
        JsonObject o = new JsonObject();
        if (target == null) {
            o.addProperty("success", "false");
            o.addProperty("errorInfo", "内容不存在");
            return o;
        }
        String ev = r.s("eventType", "0");
        if ("1".equals(ev)) {
            String who = r.any("userID", "userOtherID");
            if (!st.praised.add(type + "/" + who + ":" + id)) {
                o.addProperty("success", "false");
                o.addProperty("errorInfo", "已经赞过了");
                return o;
            }
            st.praised.add(who + ":" + id);
            bump(target, "countPraise");
        } else if ("0".equals(ev)) {
            bump(target, "countClick");
        } else {
            bump(target, "countShare");
        }
        o.addProperty("success", "true");
        o.addProperty("countPraise", num(target, "countPraise"));
        return o;
    }

    static void bump(JsonObject o, String key) {
        boolean string = o.has(key) && o.get(key).getAsJsonPrimitive().isString();
        int v = num(o, key) + 1;
        if (string) o.addProperty(key, String.valueOf(v));
        else o.addProperty(key, v);
    }

    /** The charity heart: one per user and article, refused after the article's expiryDate. */
    private Object goPraise(NewsServer.Req r) {
        JsonObject a = st.article(r.s("fileId"));
        JsonObject o = new JsonObject();
        String expiry = a == null ? "" : str(a, "expiryDate");
        if (a == null) {
            o.addProperty("status", "fail");
            o.addProperty("info", "内容不存在");
        } else if (!expiry.isEmpty() && expiry.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            o.addProperty("status", "fail");
            o.addProperty("info", "募集已结束");
        } else if (!st.praised.add(r.s("userId") + ":" + r.s("fileId"))) {
            o.addProperty("status", "fail");
            o.addProperty("info", "已经点过赞了");
        } else {
            bump(a, "countPraise");
            o.addProperty("status", "success");
            o.addProperty("info", "点赞成功");
        }
        return o;
    }

    /** A vote is a column marked "vote"; its articles are the options, counted in extproperty.voteCount. */
    private Object votes(NewsServer.Req r) {
        List<JsonObject> all = Store.where(st.columns, "vote", "true");
        List<JsonObject> page = page(all, r, "columnId", 20);
        JsonArray items = new JsonArray();
        for (JsonObject c : page) {
            JsonObject v = voteOption(num(c, "columnId"));
            v.addProperty("title", str(c, "columnName"));
            v.addProperty("description", str(c, "description"));
            v.addProperty("imageUrl", str(c, "padIcon"));
            v.addProperty("isMulti", false);
            v.addProperty("columnName", str(c, "columnName"));
            items.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasMore", hasMore(all, page));
        o.add("items", items);
        return o;
    }

    private JsonObject voteOption(int voteId) {
        JsonArray options = new JsonArray();
        int total = 0;
        for (JsonObject a : inColumn(voteId)) {
            int n = voteCount(a);
            total += n;
            JsonObject opt = new JsonObject();
            opt.addProperty("id", num(a, "fileId"));
            opt.addProperty("title", str(a, "title"));
            opt.addProperty("count", n);
            options.add(opt);
        }
        JsonObject o = new JsonObject();
        o.addProperty("voteId", voteId);
        o.addProperty("count", total);
        o.add("options", options);
        return o;
    }

    private static int voteCount(JsonObject a) {
        try {
            JsonObject ext = JsonParser.parseString(str(a, "extproperty")).getAsJsonObject();
            return num(ext, "voteCount");
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Object voteItem(NewsServer.Req r) {
        int voteId = r.i("columnId", r.i("voteId", r.i("groupId", 0)));
        JsonObject o = new JsonObject();
        int counted = 0;
        for (String id : r.s("optionIds").split(",")) {
            JsonObject a = Store.find(inColumn(voteId), "fileId", id.trim());
            if (a == null) continue;
            JsonObject ext;
            try {
                ext = JsonParser.parseString(str(a, "extproperty")).getAsJsonObject();
            } catch (RuntimeException e) {
                ext = new JsonObject();
            }
            ext.addProperty("voteCount", String.valueOf(num(ext, "voteCount") + 1));
            a.addProperty("extproperty", ext.toString());
            counted++;
        }
        o.addProperty("success", counted > 0 ? "true" : "false");
        return o;
    }

    // ---- Q&A and activities ----

    private Object qaList(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : st.qa) {
            if (r.i("groupId", 0) <= 0 || num(q, "groupId") == r.i("groupId", 0)) all.add(q);
        }
        JsonArray out = new JsonArray();
        for (JsonObject q : page(all, r, "fileId", 20)) {
            JsonObject o = listItem(q);
            o.addProperty("countDiscuss", commentsOf(str(q, "fileId")).size());
            o.addProperty("fileId", num(q, "fileId"));
            out.add(o);
        }
        return out;
    }

    private Object activityList(NewsServer.Req r) {
        List<JsonObject> all = st.activities;
        JsonArray list = new JsonArray(), docs = new JsonArray();
        for (JsonObject a : page(all, r, "fileId", 20)) {
            JsonObject o = a.deepCopy();
            o.remove("content");
            o.addProperty("countDiscuss", commentsOf(str(a, "fileId")).size());
            o.addProperty("participatorNum", Store.where(st.signups, "fileId", str(a, "fileId")).size() + num(a, "participatorNum"));
            list.add(o);
            if (st.praised.contains(r.s("userId") + ":" + str(a, "fileId"))) docs.add(num(a, "fileId"));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("docList", docs);
        return o;
    }

    // ---- e-paper ----

    private Object papers() {
        JsonArray list = new JsonArray();
        for (JsonObject p : st.papers) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(p, "id"));
            o.addProperty("name", str(p, "name"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("papers", list);
        return o;
    }

    private List<JsonObject> issues(NewsServer.Req r) {
        JsonObject p = Store.find(st.papers, "id", r.s("id"));
        List<JsonObject> out = new ArrayList<>();
        if (p != null) {
            for (JsonElement e : p.getAsJsonArray("issues")) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return out;
    }

    private Object paperDates(NewsServer.Req r) {
        JsonArray dates = new JsonArray();
        for (JsonObject i : issues(r)) {
            JsonObject d = new JsonObject();
            d.addProperty("date", str(i, "date"));
            dates.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("dates", dates);
        return o;
    }

    /** One issue's pages; each page's list holds its articles with their tappable areas. Blank date = latest. */
    private Object paperLayouts(NewsServer.Req r) {
        List<JsonObject> issues = issues(r);
        JsonObject issue = r.s("date").isEmpty() ? (issues.isEmpty() ? null : issues.get(0)) : Store.find(issues, "date", r.s("date"));
        JsonObject o = new JsonObject();
        JsonArray layouts = new JsonArray();
        o.addProperty("date", issue == null ? r.s("date") : str(issue, "date"));
        if (issue != null) {
            for (JsonElement e : issue.getAsJsonArray("layouts")) {
                JsonObject page = e.getAsJsonObject().deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement id : page.getAsJsonArray("articleIds")) {
                    JsonObject a = st.article(id.getAsString());
                    if (a == null) continue;
                    JsonObject item = paperItem(a);
                    if (a.has("areas")) item.add("areas", a.get("areas"));
                    list.add(item);
                }
                page.remove("articleIds");
                page.add("list", list);
                layouts.add(page);
            }
        }
        o.add("layouts", layouts);
        return o;
    }

    private JsonObject paperItem(JsonObject a) {
        JsonObject item = listItem(a);
        item.addProperty("contentUrl", st.base + "getPaperArticle?id=" + str(a, "fileId"));
        item.addProperty("pic0", str(a, "picSmall"));
        item.addProperty("iskeep", 1);
        return item;
    }

    /** By an article id: that article; by a paper id: the articles of its latest issue. */
    private Object paperArticles(NewsServer.Req r) {
        JsonArray out = new JsonArray();
        JsonObject a = st.article(r.s("id"));
        if (a != null && a.has("areas")) {
            out.add(paperItem(a));
            return out;
        }
        List<JsonObject> issues = issues(r);
        if (!issues.isEmpty()) {
            for (JsonElement e : issues.get(0).getAsJsonArray("layouts")) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("articleIds")) {
                    JsonObject x = st.article(id.getAsString());
                    if (x != null) out.add(paperItem(x));
                }
            }
        }
        return out;
    }

    // ---- live items ----

    /** Live items; with userId, those the user has commented on. */
    private Object liveList(NewsServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject l : st.live) {
            boolean joined = r.s("userId").isEmpty();
            for (JsonObject c : commentsOf(str(l, "fileId"))) joined |= str(c, "userID").equals(r.s("userId"));
            for (JsonObject p : posts(l)) joined |= str(p, "userID").equals(r.s("userId"));
            if (joined) all.add(l);
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : page(all, r, "fileId", 20)) {
            JsonObject o = l.deepCopy();
            o.remove("main");
            o.remove("posts");
            java.util.Set<String> people = new java.util.HashSet<>();
            for (JsonObject c : commentsOf(str(l, "fileId"))) people.add(str(c, "userName"));
            for (JsonObject p : posts(l)) people.add(str(p, "user"));
            o.addProperty("countDiscuss", people.size());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject livePost(String id) {
        for (JsonObject l : st.live) {
            JsonObject p = Store.find(posts(l), "fileId", id);
            if (p != null) return p;
        }
        return null;
    }

    private static List<JsonObject> posts(JsonObject live) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("posts")) out.add(e.getAsJsonObject());
        out.sort((a, b) -> num(b, "fileId") - num(a, "fileId"));
        return out;
    }

    /** The live item's header (main) and a page of its posts, newest first. */
    private Object liveView(NewsServer.Req r) {
        JsonObject l = Store.find(st.live, "fileId", r.any("id", "fileId", "liveId"));
        if (l == null) return new JsonObject();
        List<JsonObject> all = posts(l);
        JsonObject o = new JsonObject();
        o.add("main", l.get("main"));
        o.add("list", Store.array(page(all, r, "fileId", 10)));
        return o;
    }

    // ---- weather ----

    private Object weather(NewsServer.Req r) {
        JsonObject w = Store.find(st.weather, "cityCode", r.s("areaId"));
        if (w == null) return new JsonObject();
        JsonObject o = w.deepCopy();
        o.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return o;
    }

    // ---- pages, images, template ----

    private Object sharePage(NewsServer.Req r) {
        String id = r.s("id");
        if (r.path.startsWith("/getShareArticle/")) id = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject a = st.article(id);
        if (a == null) a = Store.find(st.activities, "fileId", id);
        if (a == null) a = Store.find(st.live, "fileId", id);
        String title = a == null ? str(st.config, "siteName") : str(a, "title");
        String body = a == null ? "" : str(a, "content");
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /** A solid-colour PNG; the colour follows the name before its first dot, whatever suffix the app appends. */
    private Object image(String name) throws IOException {
        String key = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        byte[] png = pngs.get(key);
        if (png == null) {
            Color[] palette = {new Color(0xC62828), new Color(0x1565C0), new Color(0x2E7D32), new Color(0xF9A825), new Color(0x6A1B9A), new Color(0x00838F)};
            BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            int rgb = palette[Math.abs(key.hashCode() % palette.length)].getRGB();
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            png = bos.toByteArray();
            pngs.put(key, png);
        }
        return new NewsServer.Reply(200, "image/png", png);
    }

    /** The article template folder that the app also ships as an asset, zipped flat. */
    private Object templateZip() throws IOException {
        File[] files = new File(TEMPLATE_DIR).listFiles();
        if (files == null) return null;
        Arrays.sort(files);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (File f : files) {
                if (!f.isFile()) continue;
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return new NewsServer.Reply(200, "application/zip", bos.toByteArray());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
