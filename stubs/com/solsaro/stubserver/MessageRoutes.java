// Stand-in for the app's backend (stubs/): notices and events with their confirmations, leave
// requests, class check-in, banners, points config, CDN upload token, app version checks, articles
// and the app's web pages.
package com.solsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static com.solsaro.stubserver.StubServer.ApiError;
import static com.solsaro.stubserver.StubServer.Html;
import static com.solsaro.stubserver.StubServer.Req;
import static com.solsaro.stubserver.StubServer.array;
import static com.solsaro.stubserver.StubServer.bool;
import static com.solsaro.stubserver.StubServer.now;
import static com.solsaro.stubserver.StubServer.obj;
import static com.solsaro.stubserver.StubServer.ok;
import static com.solsaro.stubserver.StubServer.page;
import static com.solsaro.stubserver.StubServer.pick;
import static com.solsaro.stubserver.StubServer.put;
import static com.solsaro.stubserver.StubServer.str;
import static com.solsaro.stubserver.StubServer.strings;

/**
 * Installs the notice, event, leave-request, check-in and app-setting handlers on the shared
 * StubServer once register is called, with state kept in the server's named collections and read
 * back through s.get, s.need and s.all.
 */
class MessageRoutes {
    private final StubServer s;
    private final PeopleRoutes people;

    MessageRoutes(StubServer s, PeopleRoutes people) {
        this.s = s;
        this.people = people;
    }

    /** MessageInitiator / Klasse: id, name (a person's nickname) and avatar. */
    private JsonObject ref(String type, String id) {
        JsonObject src = s.get(type, id);
        JsonObject o = pick(src, obj("_id", id), "avatar");
        return src == null ? o : put(o, "name", str(src, "persons".equals(type) && src.has("nickname") ? "nickname" : "name"));
    }

    private Set<String> klassIdsOf(JsonObject me) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject g : people.klassesOf(str(me, "_id"))) ids.add(str(g, "_id"));
        return ids;
    }

    // ---------------------------------------------------------------- notices and events

    private boolean seesNotice(JsonObject n, JsonObject me) {
        Set<String> mine = klassIdsOf(me);
        mine.retainAll(strings(n, "klasses"));
        return str(me, "_id").equals(str(n, "initiator")) || !mine.isEmpty();
    }

    /** The kids a notice goes to; a parent sees only their own. */
    private List<JsonObject> recipients(JsonObject n, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        boolean all = str(viewer, "_id").equals(str(n, "initiator")) || "teacher".equals(str(viewer, "role"));
        for (JsonObject k : s.all("kids")) {
            List<String> klasses = strings(k, "klasses");
            klasses.retainAll(strings(n, "klasses"));
            if (!klasses.isEmpty() && (all || people.isParentOf(k, str(viewer, "_id")))) out.add(k);
        }
        return out;
    }

    /** ResponseMessage&lt;BodyNotice&gt;; recipients are kids, accepted is "True"/"False". */
    private JsonObject notice(JsonObject n, JsonObject viewer) {
        JsonObject o = pick(n, new JsonObject(), "_id", "type", "status", "createdAt", "updatedAt", "body");
        put(o, "orderBy", str(n, "updatedAt"), "confirm", n.has("confirm") && n.get("confirm").getAsBoolean(),
                "initiator", ref("persons", str(n, "initiator")));
        JsonArray klasses = new JsonArray();
        for (String k : strings(n, "klasses")) {
            klasses.add(ref("klasses", k));
            if (!o.has("emname")) pick(s.get("klasses", k), o, "emname");
        }
        JsonObject accepted = n.has("acceptedBy") ? n.getAsJsonObject("acceptedBy") : new JsonObject();
        JsonArray recipients = new JsonArray();
        int read = 0;
        for (JsonObject k : recipients(n, viewer)) {
            JsonElement acc = accepted.get(str(k, "_id"));
            read += acc == null ? 0 : 1;
            recipients.add(put(ref("kids", str(k, "_id")), "parents", people.kid(k).get("parents"), "accepted", bool(acc != null),
                    "acceptedAt", acc == null ? null : acc.getAsJsonObject().get("at"), "acceptedBy", acc == null ? null : acc.getAsJsonObject().get("by")));
        }
        return put(o, "klasses", klasses, "recipients", recipients, "read", read, "unread", recipients.size() - read,
                "accepted", bool(recipients.size() > 0 && read == recipients.size()));
    }

    private JsonObject needNotice(Req r, boolean own) {
        JsonObject n = s.need("notices", r.p("nid"));
        if (!seesNotice(n, r.me)) throw new ApiError(404, "通知不存在");
        if (own && !str(r.me, "_id").equals(str(n, "initiator"))) throw new ApiError(403, "只有发布者可以操作");
        return n;
    }

    /** A confirmation for the caller's kids named in {"children": [...]} (all of them when none). */
    private Object confirm(Req r) {
        JsonObject n = needNotice(r, false);
        List<String> kids = strings(r.obj(), "children");
        if (kids.isEmpty()) {
            for (JsonObject k : recipients(n, r.me)) kids.add(str(k, "_id"));
        }
        if (!n.has("acceptedBy")) n.add("acceptedBy", new JsonObject());
        for (String kidId : kids) {
            if (!people.isParentOf(s.need("kids", kidId), str(r.me, "_id"))) throw new ApiError(403, "无权操作");
            n.getAsJsonObject("acceptedBy").add(kidId, obj("by", str(r.me, "_id"), "at", now()));
        }
        return put(notice(n, r.me), "code", 200, "message", "已确认");
    }

    /** A parent's cancel of an enrolment: the caller's kids' confirmations are withdrawn. */
    private Object withdraw(Req r) {
        JsonObject n = needNotice(r, false);
        if (n.has("acceptedBy")) {
            for (JsonObject k : recipients(n, r.me)) {
                if (people.isParentOf(k, str(r.me, "_id"))) n.getAsJsonObject("acceptedBy").remove(str(k, "_id"));
            }
        }
        return ok("已取消报名");
    }

    private Object setStatus(Req r, String status, String message) {
        put(needNotice(r, true), "status", status, "updatedAt", now());
        return ok(message);
    }

    private void registerNotices(String kind) {
        String base = "person/{id}/" + kind;
        boolean events = kind.equals("event");
        s.route("GET", base, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : s.all("notices")) {
                if (seesNotice(n, r.me) && (!events || "Event".equalsIgnoreCase(str(n, "type")))) list.add(0, n);
            }
            JsonArray a = new JsonArray();
            for (JsonObject n : page(list, r)) a.add(notice(n, r.me));
            return a;
        });
        s.route("POST", base, r -> {
            List<String> klasses = strings(r.obj(), "klasses");
            for (String k : klasses) {
                if (!people.teaches(r.me, k)) throw new ApiError(403, "只能给自己的班级发通知");
            }
            if (klasses.isEmpty()) throw new ApiError(400, "请选择班级");
            JsonObject n = s.add("notices", obj("type", r.str("type") != null ? r.str("type") : events ? "Event" : "Notice",
                    "initiator", str(r.me, "_id"), "klasses", klasses, "body", r.obj().has("body") ? r.obj().get("body") : new JsonObject(),
                    "confirm", events || "true".equalsIgnoreCase(r.str("confirm")), "status", "Active", "createdAt", now(), "updatedAt", now()));
            return put(notice(n, r.me), "code", 200, "message", "发布成功");
        });
        s.route("GET", base + "/{nid}", r -> notice(needNotice(r, false), r.me));
        s.route("DELETE", base + "/{nid}", r -> {
            s.col("notices").remove(str(needNotice(r, true), "_id"));
            return ok("已删除");
        });
        s.route("PUT", base + "/{nid}/body", r -> {
            put(needNotice(r, true), "body", r.obj().get("body"), "updatedAt", now());
            return ok("已修改");
        });
        s.route("PUT", base + "/{nid}/confirm", this::confirm);
        s.route("PUT", base + "/{nid}/end", r -> setStatus(r, "Ended", "已结束"));
        s.route("PUT", base + "/{nid}/hold", r -> setStatus(r, "Hold", "已暂停"));
        s.route("PUT", base + "/{nid}/cancel", r -> str(r.me, "_id").equals(str(needNotice(r, false), "initiator"))
                ? setStatus(r, "Cancelled", "已取消") : withdraw(r));
    }

    // ---------------------------------------------------------------- leave requests

    /** ResponseRequestTT. */
    private JsonObject request(JsonObject q) {
        JsonObject o = pick(q, new JsonObject(), "_id", "status", "body", "from", "to", "type", "createdAt", "updatedAt", "cancelledBy",
                "cancelledAt", "accepted");
        return put(o, "orderBy", str(q, "updatedAt"), "child", ref("kids", str(q, "child")), "initiator", ref("persons", str(q, "initiator")),
                "klass", str(q, "klass") == null ? null : ref("klasses", str(q, "klass")));
    }

    private JsonArray requests(Req r, String klassId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : s.all("requests")) {
            boolean mine = str(r.me, "_id").equals(str(q, "initiator")) || people.teaches(r.me, str(q, "klass"));
            if (klassId == null ? mine : klassId.equals(str(q, "klass"))) list.add(0, q);
        }
        JsonArray a = new JsonArray();
        for (JsonObject q : page(list, r)) a.add(request(q));
        return a;
    }

    private void registerRequests() {
        s.route("POST", "person/{id}/child/{childId}/request", r -> {
            JsonObject k = s.need("kids", r.p("childId"));
            if (!people.isParentOf(k, str(r.me, "_id"))) throw new ApiError(403, "无权操作");
            if (r.str("body") == null || r.str("body").trim().isEmpty()) throw new ApiError(400, "内容不能为空");
            List<String> klasses = strings(r.obj(), "klasses");
            klasses.addAll(strings(k, "klasses"));
            JsonObject q = s.add("requests", pick(r.obj(), obj("child", str(k, "_id"), "klass", klasses.isEmpty() ? null : klasses.get(0),
                    "initiator", str(r.me, "_id"), "status", "Pending", "accepted", bool(false), "createdAt", now(), "updatedAt", now()),
                    "type", "from", "to", "body"));
            return pick(q, ok("请求已发送"), "_id");
        });
        s.route("GET", "person/{id}/request", r -> requests(r, null));
        s.route("GET", "person/{id}/klass/{kid}/request", r -> {
            if (!klassIdsOf(r.me).contains(r.p("kid"))) throw new ApiError(403, "无权查看");
            return requests(r, r.p("kid"));
        });
        s.route("PUT", "person/{id}/request/{requestId}/cancel", r -> {
            JsonObject q = s.need("requests", r.p("requestId"));
            if (!str(r.me, "_id").equals(str(q, "initiator"))) throw new ApiError(403, "只能取消自己的请求");
            put(q, "status", "Cancelled", "cancelledBy", str(r.me, "_id"), "cancelledAt", now(), "updatedAt", now());
            return ok("已取消");
        });
        s.route("PUT", "person/{id}/request/{requestId}/confirm", r -> {
            JsonObject q = s.need("requests", r.p("requestId"));
            if (!people.teaches(r.me, str(q, "klass"))) throw new ApiError(403, "无权操作");
            put(q, "status", "Accepted", "accepted", bool(true), "updatedAt", now());
            return ok("已确认");
        });
    }

    // ---------------------------------------------------------------- class check-in (KlassDetailResponse)

    private void registerCheckIn() {
        String path = "person/{id}/klass/{kid}/check-in/{date}";
        s.route("GET", path, r -> {
            JsonObject g = s.need("klasses", r.p("kid")), day = s.get("checkins", r.p("kid") + "@" + r.p("date"));
            JsonObject statuses = day != null ? day.getAsJsonObject("statuses") : new JsonObject();
            JsonArray children = new JsonArray();
            for (JsonObject k : people.kidsOfKlass(str(g, "_id"))) {
                children.add(put(people.kid(k), "checkInStatus", statuses.has(str(k, "_id")) ? str(statuses, str(k, "_id")) : ""));
            }
            return put(obj("_id", r.p("kid") + "@" + r.p("date"), "date", r.p("date"), "klassId", str(g, "_id"), "children", children),
                    "updatedAt", day == null ? null : str(day, "updatedAt"),
                    "updatedBy", day == null ? null : people.person(s.need("persons", str(day, "updatedBy"))));
        });
        s.route("PUT", path, r -> {
            if (!people.teaches(r.me, s.need("klasses", r.p("kid")).get("_id").getAsString())) throw new ApiError(403, "只有本班老师可以点名");
            String key = r.p("kid") + "@" + r.p("date");
            JsonObject day = s.get("checkins", key) != null ? s.get("checkins", key) : s.add("checkins", obj("_id", key, "statuses", new JsonObject()));
            JsonElement children = r.obj().get("children");
            for (JsonElement e : children != null && children.isJsonArray() ? children.getAsJsonArray() : new JsonArray()) {
                day.getAsJsonObject("statuses").addProperty(str(e.getAsJsonObject(), "_id"), str(e.getAsJsonObject(), "checkInStatus"));
            }
            put(day, "updatedAt", now(), "updatedBy", str(r.me, "_id"));
            return ok("点名已保存");
        });
    }

    // ---------------------------------------------------------------- app settings and pages

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Html webPage(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    void register() {
        registerNotices("notice");
        registerNotices("event");
        registerRequests();
        registerCheckIn();
        s.route("GET", "person/{id}/banner", r -> array(s.all("banners")));
        s.open("GET", "app/pointsconfig", r -> array(s.all("pointsconfigs")));
        // ResponseCdnToken: an upload token in Qiniu's form (access key, sign, base64 policy) and the
        // domain that the app puts before an uploaded key: this server's /files/.
        s.route("GET", "app/cdntoken", r -> {
            String policy = obj("scope", str(s.app, "cdnBucket"), "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
            // The token keeps Qiniu's accessKey:sign:policy layout, but the access key is the
            // fixed "stub" and the sign part is a random hex string rather than the URL-safe
            // base64 HMAC-SHA1 of the encoded policy that a real Qiniu upload token carries; the
            // next line records it in uploadTokens against the caller's id.
            String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            s.uploadTokens.put(token, str(r.me, "_id"));
            String host = r.headers.containsKey("host") ? r.headers.get("host") : "127.0.0.1:" + s.getPort();
            return put(ok(""), "token", token, "domain", "http://" + host + "/files/", "prefix", str(s.app, "cdnPrefix"));
        });
        // The latest version under the app's package name (header "package"), and the update check.
        s.open("GET", "app/latestversion", r -> {
            String pkg = r.headers.get("package");
            return obj(pkg == null || pkg.isEmpty() ? str(s.app, "package") : pkg, str(s.app, "latestVersion"), "downloadUrl", str(s.app, "downloadUrl"));
        });
        s.open("GET", "app/checkupdate", r -> {
            String latest = str(s.app, "latestVersion");
            int have;
            try {
                have = Integer.parseInt(r.headers.get("buildnumber"));
            } catch (RuntimeException e) {
                have = 0;
            }
            boolean need = have < Integer.parseInt(latest.substring(latest.lastIndexOf('.') + 1));
            return put(ok(need ? "发现新版本 " + latest : "已是最新版本"), "needUpdate", need, "downloadUrl", str(s.app, "downloadUrl"));
        });
        s.open("GET", "web/{section}/{role}", r -> {
            JsonObject p = s.need("webpages", r.p("section"));
            return webPage(str(p, "title"), "<p>" + esc(str(p, "text")) + "</p>");
        });
        s.open("GET", "person/{id}/article", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject a : s.all("articles")) {
                sb.append("<li><a href=\"").append(esc(str(a, "url"))).append("\">").append(esc(str(a, "title"))).append("</a></li>");
            }
            return webPage("发现", sb.append("</ul>").toString());
        });
    }
}
