// Stand-in for the app's backend (stubs/): circles (posts, comments, replies, points, blocks,
// cover), topics and their comments and points, and group albums with their pictures.
package com.solsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.solsaro.stubserver.StubServer.ApiError;
import static com.solsaro.stubserver.StubServer.Req;
import static com.solsaro.stubserver.StubServer.arr;
import static com.solsaro.stubserver.StubServer.array;
import static com.solsaro.stubserver.StubServer.bool;
import static com.solsaro.stubserver.StubServer.now;
import static com.solsaro.stubserver.StubServer.num;
import static com.solsaro.stubserver.StubServer.obj;
import static com.solsaro.stubserver.StubServer.ok;
import static com.solsaro.stubserver.StubServer.page;
import static com.solsaro.stubserver.StubServer.pick;
import static com.solsaro.stubserver.StubServer.put;
import static com.solsaro.stubserver.StubServer.remove;
import static com.solsaro.stubserver.StubServer.str;
import static com.solsaro.stubserver.StubServer.strings;

class FeedRoutes {
    private final StubServer s;
    private final PeopleRoutes people;

    FeedRoutes(StubServer s, PeopleRoutes people) {
        this.s = s;
        this.people = people;
    }

    private JsonObject personRef(String id) {
        JsonObject p = s.get("persons", id);
        return p != null ? people.person(p) : obj("_id", id);
    }

    /** A comment or point of a circle: the giver's id, avatar and nickname plus the given fields. */
    private JsonObject byPerson(JsonObject item, String... fields) {
        JsonObject from = personRef(str(item, "personId"));
        return pick(item, pick(from, obj("personId", str(item, "personId")), "avatar", "nickname"), fields);
    }

    /** CircleInfoResponse; the flags are the strings "True"/"False" that the app compares. */
    JsonObject circle(JsonObject c, JsonObject viewer) {
        String author = str(c, "from"), blockedBy = str(c, "blockedBy") == null ? "" : str(c, "blockedBy");
        JsonArray comments = new JsonArray(), points = new JsonArray();
        for (JsonElement e : arr(c, "comments")) {
            JsonObject co = byPerson(e.getAsJsonObject(), "_id", "content", "createdAt");
            String to = str(e.getAsJsonObject(), "to");
            if (to != null && !to.isEmpty()) co.add("to", personRef(to));
            comments.add(co);
        }
        for (JsonElement e : arr(c, "points")) points.add(byPerson(e.getAsJsonObject(), "_id", "number", "createdAt"));
        return put(pick(c, obj("_id", str(c, "_id"), "from", personRef(author)), "type", "content", "createdAt"),
                "canBlock", bool(!str(viewer, "_id").equals(author)), "blocked", bool(!blockedBy.isEmpty()), "blockedBy", blockedBy,
                "comments", comments, "points", points);
    }

    /** Own posts, friends' and classmates' posts; a blocked post only to its author and blocker. */
    private boolean visible(JsonObject c, JsonObject me, Set<String> mates) {
        String id = str(me, "_id"), author = str(c, "from"), blockedBy = str(c, "blockedBy");
        if (blockedBy != null && !blockedBy.isEmpty() && !id.equals(author) && !id.equals(blockedBy)) return false;
        return id.equals(author) || people.isFriend(me, author) || mates.contains(author);
    }

    /** CircleSendResponse / CircleReplySendResponse: {code, message, data: {circle}}. */
    private JsonObject circleAnswer(String message, JsonObject c, JsonObject me) {
        return put(ok(message), "data", obj("circle", circle(c, me)), "_id", str(c, "_id"));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(0, o);
        return out;
    }

    /** Takes the points of a gift (a points config id) from the giver and hands them to the receiver. */
    private int give(JsonObject giver, String receiverId, String configId) {
        JsonObject config = s.need("pointsconfigs", configId);
        int value = num(config, "value");
        if (num(giver, "points") < value) throw new ApiError(400, "积分不足");
        giver.addProperty("points", num(giver, "points") - value);
        JsonObject receiver = s.get("persons", receiverId);
        if (receiver != null) receiver.addProperty("points", num(receiver, "points") + value);
        return value;
    }

    private static JsonObject item(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().has("_id") && str(e.getAsJsonObject(), "_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(Req r) {
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
        return content;
    }

    void register() {
        s.route("GET", "person/{id}/circle", r -> {
            Set<String> mates = people.classmates(str(r.me, "_id"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : newestFirst(s.all("circles"))) {
                if (visible(c, r.me, mates)) list.add(c);
            }
            JsonArray a = new JsonArray();
            for (JsonObject c : page(list, r)) a.add(circle(c, r.me));
            return a;
        });
        s.route("GET", "person/{id}/circle/album/{uid}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : newestFirst(s.all("circles"))) {
                if (r.p("uid").equals(str(c, "from"))) a.add(circle(c, r.me));
            }
            return a;
        });
        s.route("POST", "person/{id}/circle", r -> {
            JsonObject c = s.add("circles", obj("from", str(r.me, "_id"), "type", r.str("type") == null ? "Normal" : r.str("type"),
                    "content", r.obj().has("content") ? r.obj().get("content") : new JsonObject(), "createdAt", now(),
                    "comments", new JsonArray(), "points", new JsonArray()));
            return circleAnswer("发布成功", c, r.me);
        });
        s.route("GET", "person/{id}/circle/{cid}", r -> circle(s.need("circles", r.p("cid")), r.me));
        s.route("DELETE", "person/{id}/circle/{cid}", r -> {
            if (!str(r.me, "_id").equals(str(s.need("circles", r.p("cid")), "from"))) throw new ApiError(403, "只能删除自己的动态");
            s.col("circles").remove(r.p("cid"));
            return ok("已删除");
        });
        s.route("POST", "person/{id}/circle/{cid}/comment", r -> {
            JsonObject c = s.need("circles", r.p("cid"));
            arr(c, "comments").add(obj("_id", s.newId("comments"), "personId", str(r.me, "_id"), "content", text(r),
                    "to", r.str("to"), "createdAt", now()));
            return circleAnswer("评论成功", c, r.me);
        });
        s.route("DELETE", "person/{id}/circle/{cid}/comment/{commentId}", r -> {
            JsonObject c = s.need("circles", r.p("cid")), cm = item(arr(c, "comments"), r.p("commentId"));
            if (cm == null) throw new ApiError(404, "评论不存在");
            String me = str(r.me, "_id");
            if (!me.equals(str(cm, "personId")) && !me.equals(str(c, "from"))) throw new ApiError(403, "无权删除该评论");
            remove(arr(c, "comments"), r.p("commentId"));
            return ok("已删除");
        });
        s.route("POST", "person/{id}/circle/{cid}/points", r -> {
            JsonObject c = s.need("circles", r.p("cid"));
            int value = give(r.me, str(c, "from"), r.str("_id"));
            arr(c, "points").add(obj("_id", s.newId("points"), "personId", str(r.me, "_id"), "number", value, "createdAt", now()));
            return circleAnswer("赠送成功", c, r.me);
        });
        s.route("PUT", "person/{id}/circle/{cid}/block", r -> {
            JsonObject c = s.need("circles", r.p("cid"));
            if (str(r.me, "_id").equals(str(c, "from"))) throw new ApiError(400, "不能屏蔽自己的动态");
            c.addProperty("blockedBy", str(r.me, "_id"));
            return ok("已屏蔽");
        });
        s.route("PUT", "person/{id}/circle/{cid}/unblock", r -> {
            s.need("circles", r.p("cid")).addProperty("blockedBy", "");
            return ok("已取消屏蔽");
        });
        s.route("PUT", "person/{id}/circlecover", r -> {
            r.me.addProperty("circleCover", r.str("circleCover"));
            return put(ok("封面已更新"), "imageUrl", r.str("circleCover"));
        });
        registerTopics();
        registerAlbums();
    }

    // ---------------------------------------------------------------- topics

    /** TopicInfoResponse. */
    private JsonObject topic(JsonObject t) {
        return put(pick(t, obj("_id", str(t, "_id"), "from", personRef(str(t, "from"))), "type", "typeImage", "content", "createdAt", "updatedAt"),
                "orderBy", str(t, "updatedAt"), "commentsCount", arr(t, "comments").size(), "pointsCount", num(t, "pointsCount"));
    }

    /** TopicCommentInfoResponse; replyTo is the comment answered. */
    private JsonObject comment(JsonObject t, JsonObject cm, boolean withReply) {
        JsonObject o = put(pick(cm, new JsonObject(), "_id", "content", "createdAt"), "from", personRef(str(cm, "from")),
                "pointsCount", num(cm, "pointsCount"));
        JsonObject reply = withReply && str(cm, "replyTo") != null ? item(arr(t, "comments"), str(cm, "replyTo")) : null;
        return reply == null ? o : put(o, "replyTo", comment(t, reply, false));
    }

    private JsonArray topics(List<JsonObject> list, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : page(list, r)) a.add(topic(t));
        return a;
    }

    private void registerTopics() {
        s.route("GET", "person/{id}/topic", r -> topics(newestFirst(s.all("topics")), r));
        s.route("GET", "person/{id}/topic/search", r -> {
            // The app percent-encodes the keyword itself before the query is encoded.
            String keyword = r.query.get("keyword") == null ? "" : URLDecoder.decode(r.query.get("keyword"), "UTF-8");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject t : newestFirst(s.all("topics"))) {
                if (String.valueOf(t.get("content")).contains(keyword) || keyword.equals(str(t, "type"))) hits.add(t);
            }
            return topics(hits, r);
        });
        s.route("POST", "person/{id}/topic", r -> {
            JsonObject t = s.add("topics", pick(r.obj(), obj("from", str(r.me, "_id"), "createdAt", now(), "updatedAt", now(),
                    "comments", new JsonArray()), "type", "typeImage", "content"));
            return put(ok("发布成功"), "data", obj("topic", topic(t)));
        });
        s.route("GET", "person/{id}/topic/{topicId}", r -> topic(s.need("topics", r.p("topicId"))));
        s.route("DELETE", "person/{id}/topic/{topicId}", r -> {
            if (!str(r.me, "_id").equals(str(s.need("topics", r.p("topicId")), "from"))) throw new ApiError(403, "只能删除自己的话题");
            s.col("topics").remove(r.p("topicId"));
            return ok("已删除");
        });
        s.route("GET", "person/{id}/topic/{topicId}/comment", r -> {
            JsonObject t = s.need("topics", r.p("topicId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(t, "comments")) list.add(0, e.getAsJsonObject());
            JsonArray a = new JsonArray();
            for (JsonObject cm : page(list, r)) a.add(comment(t, cm, true));
            return a;
        });
        s.route("POST", "person/{id}/topic/{topicId}/comment", r -> {
            JsonObject t = s.need("topics", r.p("topicId"));
            JsonObject cm = obj("_id", s.newId("comments"), "from", str(r.me, "_id"), "content", text(r),
                    "replyTo", r.str("replyToId"), "createdAt", now());
            arr(t, "comments").add(cm);
            t.addProperty("updatedAt", now());
            return put(ok("评论成功"), "data", obj("comment", comment(t, cm, true)));
        });
        s.route("DELETE", "person/{id}/topic/{topicId}/comment/{commentId}", r -> {
            JsonObject t = s.need("topics", r.p("topicId")), cm = needComment(t, r.p("commentId"));
            String me = str(r.me, "_id");
            if (!me.equals(str(cm, "from")) && !me.equals(str(t, "from"))) throw new ApiError(403, "无权删除该评论");
            remove(arr(t, "comments"), r.p("commentId"));
            return ok("已删除");
        });
        s.route("POST", "person/{id}/topic/{topicId}/points", r -> {
            JsonObject t = s.need("topics", r.p("topicId"));
            t.addProperty("pointsCount", num(t, "pointsCount") + give(r.me, str(t, "from"), r.str("_id")));
            return ok("赠送成功");
        });
        s.route("POST", "person/{id}/topic/{topicId}/comment/{commentId}/points", r -> {
            JsonObject cm = needComment(s.need("topics", r.p("topicId")), r.p("commentId"));
            cm.addProperty("pointsCount", num(cm, "pointsCount") + give(r.me, str(cm, "from"), r.str("_id")));
            return ok("赠送成功");
        });
    }

    private static JsonObject needComment(JsonObject t, String id) {
        JsonObject cm = item(arr(t, "comments"), id);
        if (cm == null) throw new ApiError(404, "评论不存在");
        return cm;
    }

    // ---------------------------------------------------------------- group albums

    /** GroupAlbumResponse; the count and cover come from its pictures. */
    private JsonObject album(JsonObject a) {
        JsonObject o = pick(a, new JsonObject(), "_id", "name", "emname", "ownerId", "coverUrl", "createdAt", "updatedAt");
        int count = 0;
        for (JsonObject p : pictures(a)) {
            count++;
            o.add("coverUrl", p.get("url"));
        }
        return put(o, "noOfPictures", count);
    }

    private List<JsonObject> pictures(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.all("pictures")) {
            if (str(a, "_id").equals(str(p, "albumId"))) out.add(p);
        }
        return out;
    }

    private JsonObject needAlbum(Req r) {
        JsonObject a = s.need("albums", r.p("aid"));
        if (!r.p("emname").equals(str(a, "emname"))) throw new ApiError(404, "相册不存在");
        return a;
    }

    private void registerAlbums() {
        String base = "person/{id}/group/{emname}/album";
        s.route("GET", base, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : newestFirst(s.all("albums"))) {
                if (r.p("emname").equals(str(a, "emname"))) list.add(album(a));
            }
            return array(list);
        });
        s.route("POST", base, r -> {
            if (r.str("name") == null || r.str("name").trim().isEmpty()) throw new ApiError(400, "相册名称不能为空");
            JsonObject a = s.add("albums", obj("name", r.str("name"), "emname", r.p("emname"), "ownerId", str(r.me, "_id"),
                    "createdAt", now(), "updatedAt", now()));
            return put(ok("相册已创建"), "data", album(a));
        });
        s.route("GET", base + "/{aid}", r -> album(needAlbum(r)));
        s.route("PUT", base + "/{aid}", r -> {
            pick(r.obj(), needAlbum(r), "name").addProperty("updatedAt", now());
            return ok("相册已修改");
        });
        s.route("DELETE", base + "/{aid}", r -> {
            JsonObject a = needAlbum(r);
            if (!str(r.me, "_id").equals(str(a, "ownerId"))) throw new ApiError(403, "只有创建者可以删除相册");
            s.col("albums").remove(str(a, "_id"));
            for (JsonObject p : pictures(a)) s.col("pictures").remove(str(p, "_id"));
            return ok("相册已删除");
        });
        s.route("PATCH", base + "/{aid}", r -> {
            JsonObject a = needAlbum(r);
            JsonArray success = new JsonArray(), failed = new JsonArray();
            for (String pid : strings(r.obj(), "picture")) {
                boolean mine = s.get("pictures", pid) != null && str(a, "_id").equals(str(s.get("pictures", pid), "albumId"));
                if (mine) s.col("pictures").remove(pid);
                (mine ? success : failed).add(pid);
            }
            return put(ok("已删除"), "success", success, "failed", failed);
        });
        s.route("GET", base + "/{aid}/picture", r -> array(page(newestFirst(pictures(needAlbum(r))), r)));
        s.route("POST", base + "/{aid}/picture", r -> {
            JsonObject a = needAlbum(r);
            if (r.str("url") == null || r.str("url").isEmpty()) throw new ApiError(400, "图片地址不能为空");
            JsonObject p = s.add("pictures", obj("albumId", str(a, "_id"), "url", r.str("url"), "ownerId", str(r.me, "_id"), "createdAt", now()));
            a.addProperty("updatedAt", now());
            return pick(p, ok("上传成功"), "_id");
        });
    }
}
