// Stand-in for the app's backend (stubs/): login, password recovery, people, kids, classes,
// kindergartens, contacts, friends, invitations, public groups and blocks of the stand-in server.
package com.solsaro.stubserver;

import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static com.solsaro.stubserver.StubServer.ApiError;
import static com.solsaro.stubserver.StubServer.Req;
import static com.solsaro.stubserver.StubServer.arr;
import static com.solsaro.stubserver.StubServer.contains;
import static com.solsaro.stubserver.StubServer.now;
import static com.solsaro.stubserver.StubServer.num;
import static com.solsaro.stubserver.StubServer.obj;
import static com.solsaro.stubserver.StubServer.ok;
import static com.solsaro.stubserver.StubServer.pick;
import static com.solsaro.stubserver.StubServer.put;
import static com.solsaro.stubserver.StubServer.remove;
import static com.solsaro.stubserver.StubServer.sha1;
import static com.solsaro.stubserver.StubServer.str;
import static com.solsaro.stubserver.StubServer.strings;

class PeopleRoutes {
    private static final String[] PERSON_FIELDS = {"name", "nickname", "gender", "dob", "avatar", "signature", "circleCover", "describe"};
    private static final String[] KID_FIELDS = {"name", "nickname", "gender", "dob", "avatar", "mobile", "allergy", "hobby", "contact", "describe"};
    private final StubServer s;
    private final Random random = new Random();

    PeopleRoutes(StubServer s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- views (bean field names)

    /** PersonResponse. */
    JsonObject person(JsonObject p) {
        JsonObject o = pick(p, obj("_id", str(p, "_id")), "mobile", "name", "nickname", "gender", "dob", "avatar", "signature",
                "circleCover", "describe", "emname", "role");
        o.addProperty("points", num(p, "points"));
        return o;
    }

    /** FriendInfoRespones: a person with the viewer's memo of them. */
    JsonObject friendInfo(JsonObject me, JsonObject p) {
        JsonObject o = person(p);
        for (JsonElement e : arr(me, "friends")) {
            if (str(p, "_id").equals(str(e.getAsJsonObject(), "_id"))) pick(e.getAsJsonObject(), o, "memoname", "memo");
        }
        return o;
    }

    JsonArray friends(JsonObject me) {
        JsonArray a = new JsonArray();
        for (String id : strings(me, "friends")) {
            if (s.get("persons", id) != null) a.add(friendInfo(me, s.get("persons", id)));
        }
        return a;
    }

    /** ResponseGroup. */
    JsonObject klassSummary(JsonObject g) {
        return obj("_id", str(g, "_id"), "name", str(g, "name"), "emname", str(g, "emname"), "type", "klass");
    }

    /** KidResponse, with its parents (relation, describe) and classes. */
    JsonObject kid(JsonObject k) {
        JsonObject o = pick(k, obj("_id", str(k, "_id")), KID_FIELDS);
        JsonArray parents = new JsonArray();
        for (JsonElement e : arr(k, "parents")) {
            JsonObject p = s.get("persons", str(e.getAsJsonObject(), "_id"));
            if (p != null) parents.add(pick(e.getAsJsonObject(), person(p), "relation", "describe"));
        }
        JsonArray klasses = new JsonArray();
        for (String id : strings(k, "klasses")) {
            if (s.get("klasses", id) != null) klasses.add(klassSummary(s.get("klasses", id)));
        }
        o.add("parents", parents);
        o.add("klasses", klasses);
        return o;
    }

    /** GroupInfoResponse: a class with its children, teachers and blocked people. */
    JsonObject groupInfo(JsonObject g) {
        JsonArray children = new JsonArray();
        for (JsonObject k : kidsOfKlass(str(g, "_id"))) children.add(kid(k));
        JsonArray teachers = new JsonArray();
        for (String id : strings(g, "teachers")) {
            if (s.get("persons", id) != null) teachers.add(person(s.get("persons", id)));
        }
        JsonObject o = pick(g, klassSummary(g), "kindergarten");
        o.add("blocked", arr(g, "blocked"));
        o.add("children", children);
        o.add("teachers", teachers);
        return o;
    }

    // ---------------------------------------------------------------- relations

    boolean isParentOf(JsonObject k, String personId) {
        return strings(k, "parents").contains(personId);
    }

    List<JsonObject> kidsOf(String personId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : s.all("kids")) {
            if (isParentOf(k, personId)) out.add(k);
        }
        return out;
    }

    List<JsonObject> kidsOfKlass(String klassId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : s.all("kids")) {
            if (strings(k, "klasses").contains(klassId)) out.add(k);
        }
        return out;
    }

    /** Classes of a person: those of their kids, and those they teach. */
    List<JsonObject> klassesOf(String personId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject k : kidsOf(personId)) ids.addAll(strings(k, "klasses"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.all("klasses")) {
            if (ids.contains(str(g, "_id")) || strings(g, "teachers").contains(personId)) out.add(g);
        }
        return out;
    }

    boolean teaches(JsonObject me, String klassId) {
        JsonObject g = s.get("klasses", klassId);
        return g != null && strings(g, "teachers").contains(str(me, "_id"));
    }

    /** Everyone who shares a class with the person (parents of classmates and teachers). */
    Set<String> classmates(String personId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject g : klassesOf(personId)) {
            ids.addAll(strings(g, "teachers"));
            for (JsonObject k : kidsOfKlass(str(g, "_id"))) ids.addAll(strings(k, "parents"));
        }
        ids.remove(personId);
        return ids;
    }

    boolean isFriend(JsonObject me, String otherId) {
        return strings(me, "friends").contains(otherId);
    }

    private List<String> emnames(Iterable<String> personIds) {
        List<String> out = new ArrayList<>();
        for (String id : personIds) {
            if (s.get("persons", id) != null) out.add(str(s.get("persons", id), "emname"));
        }
        return out;
    }

    /**
     * The chat groups of the seeded classes, kindergartens and public groups, made in the chat
     * service as a backend does (the app only joins them; it creates none but its own public groups).
     * A class or kindergarten group's description is the JSON the app reads (type, blocked).
     */
    void createChatGroups() {
        EMGroupManager chat = EMGroupManager.getInstance();
        for (JsonObject k : s.all("kindergartens")) {
            Set<String> ids = new LinkedHashSet<>(strings(k, "staff"));
            for (JsonObject g : s.all("klasses")) {
                if (!str(k, "_id").equals(str(g, "kindergarten"))) continue;
                ids.addAll(strings(g, "teachers"));
                for (JsonObject kid : kidsOfKlass(str(g, "_id"))) ids.addAll(strings(kid, "parents"));
            }
            List<String> members = emnames(ids);
            chat.createGroupForBackend(str(k, "emname"), str(k, "name"), obj("_id", str(k, "_id"), "type", "Kindergarden").toString(),
                    members.isEmpty() ? "" : members.get(0), members);
        }
        for (JsonObject g : s.all("klasses")) {
            Set<String> ids = new LinkedHashSet<>(strings(g, "teachers"));
            for (JsonObject kid : kidsOfKlass(str(g, "_id"))) ids.addAll(strings(kid, "parents"));
            List<String> members = emnames(ids);
            chat.createGroupForBackend(str(g, "emname"), str(g, "name"),
                    put(obj("_id", str(g, "_id"), "type", "Klass"), "blocked", arr(g, "blocked")).toString(),
                    members.isEmpty() ? "" : members.get(0), members);
        }
        for (JsonObject g : s.all("publicgroups")) {
            JsonObject admin = s.get("persons", str(g, "admin"));
            chat.createGroupForBackend(str(g, "emname"), str(g, "name"), str(g, "desc"), admin == null ? "" : str(admin, "emname"),
                    emnames(strings(g, "members")));
        }
    }

    private JsonObject publicGroup(String idOrEmname, boolean needed) {
        for (JsonObject g : s.all("publicgroups")) {
            if (idOrEmname.equals(str(g, "_id")) || idOrEmname.equals(str(g, "emname"))) return g;
        }
        if (needed) throw new ApiError(404, "群不存在");
        return null;
    }

    private JsonObject personByMobile(String mobile, String role) {
        for (JsonObject p : s.all("persons")) {
            if (mobile != null && mobile.equals(str(p, "mobile")) && (role == null || role.equals(str(p, "role")))) return p;
        }
        return null;
    }

    /** The app sends SHA-1 of the password; the plain password is taken too. */
    private static boolean passwordMatches(JsonObject p, String given) {
        String stored = str(p, "password");
        return given != null && stored != null && (stored.equalsIgnoreCase(given) || stored.equals(sha1(given)));
    }

    private static void setPassword(JsonObject p, String value) {
        if (value == null || value.isEmpty()) throw new ApiError(400, "密码不能为空");
        p.addProperty("password", value.matches("[0-9a-fA-F]{40}") ? value.toLowerCase() : sha1(value));
    }

    /** Stands in for the SMS: the code goes to the console and to StubServer.lastCode. */
    private void sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(mobile, code);
        System.out.println("[stub server] verification code for " + mobile + ": " + code);
    }

    private void checkCode(String mobile, String given) {
        String code = mobile == null ? null : s.codes.get(mobile);
        if (code == null || !code.equals(given)) throw new ApiError(400, "验证码错误");
    }

    private JsonObject myKid(Req r, String kidId) {
        JsonObject k = s.need("kids", kidId);
        if (!isParentOf(k, str(r.me, "_id"))) throw new ApiError(403, "无权操作");
        return k;
    }

    /** A {"name": field, "value": v} edit of one allowed field. */
    private static JsonObject setField(JsonObject target, String[] allowed, Req r) {
        String name = r.str("name");
        if (!Arrays.asList(allowed).contains(name)) throw new ApiError(400, "不能修改的字段: " + name);
        target.add(name, r.obj().get("value"));
        return ok("修改成功");
    }

    private static void befriend(JsonObject a, JsonObject b) {
        if (!strings(a, "friends").contains(str(b, "_id"))) arr(a, "friends").add(obj("_id", str(b, "_id")));
    }

    private JsonObject invitation(JsonObject i) {
        JsonObject o = pick(i, new JsonObject(), "_id", "body", "status", "createdAt", "updatedAt");
        JsonObject from = s.get("persons", str(i, "initiator")), to = s.get("persons", str(i, "recipient"));
        if (from != null) o.add("initiator", person(from));
        if (to != null) o.add("recipient", person(to));
        return o;
    }

    // ---------------------------------------------------------------- routes

    void register() {
        s.open("POST", "auth/login/{role}", this::login);
        s.open("POST", "auth/recover/{role}", r -> {
            JsonObject p = personByMobile(r.str("mobile"), r.p("role"));
            if (p == null) throw new ApiError(404, "该手机号尚未注册");
            JsonObject rec = s.add("recovers", obj("person", str(p, "_id"), "mobile", str(p, "mobile")));
            sendCode(str(p, "mobile"));
            return pick(rec, ok("验证码已发送"), "_id");
        });
        s.open("PUT", "auth/recover/{id}/resend", r -> {
            sendCode(str(s.need("recovers", r.p("id")), "mobile"));
            return ok("验证码已发送");
        });
        s.open("PUT", "auth/recover/{id}/verify", r -> {
            JsonObject rec = s.need("recovers", r.p("id"));
            checkCode(str(rec, "mobile"), r.str("verifyCode"));
            rec.addProperty("verified", true);
            return ok("验证成功");
        });
        s.open("PUT", "auth/recover/{id}/password", r -> {
            JsonObject rec = s.need("recovers", r.p("id"));
            if (!rec.has("verified")) throw new ApiError(400, "请先验证手机号");
            setPassword(s.need("persons", str(rec, "person")), r.str("password"));
            s.col("recovers").remove(r.p("id"));
            return ok("密码已重置");
        });

        s.route("GET", "person/{id}", r -> person(s.need("persons", r.p("id"))));
        s.route("PUT", "person/{id}", r -> setField(r.me, PERSON_FIELDS, r));
        s.route("PUT", "person/{id}/mobile", r -> {
            String mobile = r.str("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
            if (personByMobile(mobile, null) != null) throw new ApiError(400, "该手机号已被使用");
            sendCode(mobile);
            return ok("验证码已发送");
        });
        s.route("PUT", "person/{id}/mobile/verify", r -> {
            checkCode(r.str("mobile"), r.str("verifyCode"));
            r.me.addProperty("mobile", r.str("mobile"));
            return pick(r.me, ok("手机号已更换"), "mobile");
        });
        s.route("PUT", "person/{id}/password", r -> {
            if (!passwordMatches(r.me, r.str("old"))) throw new ApiError(400, "原密码错误");
            setPassword(r.me, r.str("new"));
            return ok("密码已修改");
        });
        s.route("PUT", "person/{id}/reset", r -> {
            setPassword(r.me, r.str("new"));
            r.me.addProperty("hasResetPassword", true);
            return ok("密码已修改");
        });
        s.route("PUT", "person/{id}/logout", r -> {
            s.tokens.values().removeIf(v -> v.equals(str(r.me, "_id")));
            return ok("已退出登录");
        });
        s.route("POST", "person/{id}/checkin", r -> {
            String today = now().substring(0, 16);
            if (today.equals(str(r.me, "checkedInOn"))) throw new ApiError(400, "今天已经签到过了");
            int gain = num(s.app, "checkinPoints");
            r.me.addProperty("checkedInOn", today);
            r.me.addProperty("points", num(r.me, "points") + gain);
            return ok("签到成功，积分+" + gain);
        });
        s.route("PUT", "person/{id}/thirdparty", r -> {
            if (!r.me.has("thirdparty")) r.me.add("thirdparty", new JsonObject());
            r.me.getAsJsonObject("thirdparty").add(String.valueOf(r.str("name")), r.obj().get("value"));
            return ok("推送已绑定");
        });
        s.route("PUT", "person/{id}/geolocation", r -> {
            r.me.add("geolocation", r.body);
            return ok("位置已更新");
        });
        s.route("POST", "person/{id}/search", this::search);
        s.route("POST", "person/{id}/registration", r -> {
            JsonObject p = personByMobile(r.str("mobile"), null);
            if (p == null) throw new ApiError(404, "该手机号尚未注册");
            return pick(p, ok(""), "_id");
        });
        s.route("PUT", "person/{id}/registration/{registrationId}", r -> {
            JsonObject other = s.need("persons", r.p("registrationId"));
            for (String kidId : strings(r.obj(), "children")) {
                JsonObject k = myKid(r, kidId);
                if (!isParentOf(k, str(other, "_id"))) arr(k, "parents").add(pick(r.obj(), obj("_id", str(other, "_id")), "relation", "describe"));
            }
            return ok("邀请成功");
        });

        s.route("GET", "person/{id}/child", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject k : kidsOf(str(r.me, "_id"))) a.add(kid(k));
            return a;
        });
        s.route("GET", "person/{id}/child/{cid}", r -> kid(s.need("kids", r.p("cid"))));
        s.route("PUT", "person/{id}/child/{cid}", r -> setField(myKid(r, r.p("cid")), KID_FIELDS, r));
        s.route("PUT", "person/{id}/child/{childId}/parent/{parentId}", r -> {
            for (JsonElement e : arr(myKid(r, r.p("childId")), "parents")) {
                if (r.p("parentId").equals(str(e.getAsJsonObject(), "_id"))) {
                    if (r.str("name") != null) setField(e.getAsJsonObject(), new String[]{"relation", "describe"}, r);
                    pick(r.obj(), e.getAsJsonObject(), "relation", "describe");
                    return ok("修改成功");
                }
            }
            throw new ApiError(404, "数据不存在");
        });
        s.route("DELETE", "person/{id}/child/{childId}/parent/{parentId}", r -> {
            remove(arr(myKid(r, r.p("childId")), "parents"), r.p("parentId"));
            return ok("已删除");
        });

        s.route("GET", "person/{id}/klass", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : klassesOf(str(r.me, "_id"))) a.add(groupInfo(g));
            return a;
        });
        s.route("GET", "person/{id}/klass/{kid}", r -> groupInfo(s.need("klasses", r.p("kid"))));
        s.route("POST", "person/{id}/klass/{kid}/block", r -> {
            JsonArray blocked = arr(s.need("klasses", r.p("kid")), "blocked");
            List<String> ids = strings(r.obj(), "personIds");
            ids.addAll(strings(r.obj(), "personId"));
            for (String pid : ids) {
                if (!contains(blocked, pid)) blocked.add(pid);
            }
            return ok("已屏蔽");
        });
        s.route("DELETE", "person/{id}/klass/{kid}/block/{personId}", r -> {
            remove(arr(s.need("klasses", r.p("kid")), "blocked"), r.p("personId"));
            return ok("已取消屏蔽");
        });
        s.route("GET", "person/{id}/kindergarten/{kid}/teachers", r -> {
            Set<String> ids = new LinkedHashSet<>(strings(s.need("kindergartens", r.p("kid")), "staff"));
            for (JsonObject g : s.all("klasses")) {
                if (r.p("kid").equals(str(g, "kindergarten"))) ids.addAll(strings(g, "teachers"));
            }
            JsonArray a = new JsonArray();
            for (String id : ids) {
                if (s.get("persons", id) != null) a.add(person(s.get("persons", id)));
            }
            return a;
        });
        s.route("GET", "person/{id}/contacts", this::contacts);

        s.route("GET", "person/{id}/friend", r -> friends(r.me));
        s.route("PUT", "person/{id}/friend/{fid}", r -> {
            for (JsonElement e : arr(r.me, "friends")) {
                if (r.p("fid").equals(str(e.getAsJsonObject(), "_id"))) {
                    pick(r.obj(), e.getAsJsonObject(), "memoname", "memo");
                    return ok("备注已修改");
                }
            }
            throw new ApiError(404, "好友不存在");
        });
        s.route("DELETE", "person/{id}/friend/{fid}", r -> {
            JsonObject other = s.need("persons", r.p("fid"));
            if (!isFriend(r.me, r.p("fid"))) throw new ApiError(404, "好友不存在");
            remove(arr(r.me, "friends"), r.p("fid"));
            remove(arr(other, "friends"), str(r.me, "_id"));
            return ok("好友已删除");
        });

        s.route("GET", "person/{id}/invitation", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject i : s.all("invitations")) {
                String me = str(r.me, "_id");
                if (me.equals(str(i, "initiator")) || me.equals(str(i, "recipient"))) a.add(invitation(i));
            }
            return a;
        });
        s.route("POST", "person/{id}/invitation", r -> {
            JsonElement rec = r.obj().get("recipient");
            JsonObject other = s.need("persons", rec != null && rec.isJsonObject() ? str(rec.getAsJsonObject(), "_id") : null);
            if (str(r.me, "_id").equals(str(other, "_id"))) throw new ApiError(400, "不能添加自己为好友");
            if (isFriend(r.me, str(other, "_id"))) throw new ApiError(400, "你们已经是好友了");
            JsonObject i = s.add("invitations", obj("initiator", str(r.me, "_id"), "recipient", str(other, "_id"),
                    "body", r.obj().has("body") ? r.obj().get("body") : new JsonArray(), "status", "Pending",
                    "createdAt", now(), "updatedAt", now()));
            return pick(i, ok("好友请求已发送"), "_id");
        });
        s.route("PUT", "person/{id}/invitation/{iid}/confirm", r -> {
            JsonObject i = s.need("invitations", r.p("iid"));
            if (!str(r.me, "_id").equals(str(i, "recipient"))) throw new ApiError(403, "无权操作");
            i.addProperty("status", "Accepted");
            i.addProperty("updatedAt", now());
            JsonObject other = s.need("persons", str(i, "initiator"));
            befriend(r.me, other);
            befriend(other, r.me);
            return ok("已添加好友");
        });
        s.route("DELETE", "person/{id}/invitation/{iid}", r -> {
            JsonObject i = s.need("invitations", r.p("iid"));
            String me = str(r.me, "_id");
            if (!me.equals(str(i, "initiator")) && !me.equals(str(i, "recipient"))) throw new ApiError(403, "无权操作");
            s.col("invitations").remove(r.p("iid"));
            return ok("已删除");
        });

        // Public groups live in the chat service; here a person saves (joins), quits or dissolves them.
        s.route("POST", "person/{id}/group", r -> {
            String emname = r.str("emname");
            if (emname == null || emname.isEmpty()) throw new ApiError(400, "群不存在");
            JsonObject g = publicGroup(emname, false);
            if (g == null) {
                g = s.add("publicgroups", obj("_id", emname, "emname", emname, "name", r.str("name") == null ? emname : r.str("name"),
                        "admin", str(r.me, "_id")));
            }
            if (!contains(arr(g, "members"), str(r.me, "_id"))) arr(g, "members").add(str(r.me, "_id"));
            return ok("已保存到通讯录");
        });
        s.route("PUT", "person/{id}/group/{groupId}", r -> {
            pick(r.obj(), publicGroup(r.p("groupId"), true), "name", "desc");
            return ok("修改成功");
        });
        // A group made in the chat service and never saved here has nobody to take off.
        s.route("DELETE", "person/{id}/group/{groupId}", r -> {
            JsonObject g = publicGroup(r.p("groupId"), false);
            if (g != null) remove(arr(g, "members"), str(r.me, "_id"));
            return ok("已退出该群");
        });
        s.route("DELETE", "person/{id}/group/{groupId}/admin", r -> {
            JsonObject g = publicGroup(r.p("groupId"), false);
            if (g == null) return ok("群已解散");
            if (!str(r.me, "_id").equals(str(g, "admin"))) throw new ApiError(403, "只有群主可以解散该群");
            s.col("publicgroups").remove(str(g, "_id"));
            return ok("群已解散");
        });
    }

    /** ResponseParentLogin / ResponseTeacherLogin. */
    private Object login(Req r) {
        String role = r.p("role");
        JsonObject p = personByMobile(r.str("username") != null ? r.str("username") : r.str("mobile"), role);
        if (p == null || !passwordMatches(p, r.str("password"))) throw new ApiError(400, "手机号或密码错误");
        String me = str(p, "_id");
        JsonObject o = pick(p, person(p), "empwd");
        o.addProperty("code", 200);
        o.addProperty("message", "登录成功");
        o.addProperty("token", s.newToken(me));
        o.addProperty("hasResetPassword", !p.has("hasResetPassword") || p.get("hasResetPassword").getAsBoolean());
        o.add("friends", friends(p));
        JsonArray list = new JsonArray();
        if ("teacher".equals(role)) {
            for (JsonObject g : klassesOf(me)) list.add(klassSummary(g));
        } else {
            for (JsonObject k : kidsOf(me)) list.add(kid(k));
        }
        o.add("teacher".equals(role) ? "klasses" : "children", list);
        return o;
    }

    /** ContactsResponse: kindergartens, friends, saved public groups, classes and the other people in them. */
    private Object contacts(Req r) {
        String me = str(r.me, "_id");
        Set<String> kgIds = new LinkedHashSet<>();
        JsonArray klasses = new JsonArray();
        for (JsonObject g : klassesOf(me)) {
            klasses.add(groupInfo(g));
            if (str(g, "kindergarten") != null) kgIds.add(str(g, "kindergarten"));
        }
        JsonArray kgs = new JsonArray();
        for (JsonObject kg : s.all("kindergartens")) {
            if (kgIds.contains(str(kg, "_id")) || strings(kg, "staff").contains(me)) kgs.add(pick(kg, new JsonObject(), "_id", "name", "emname"));
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : s.all("publicgroups")) {
            if (contains(arr(g, "members"), me)) groups.add(str(g, "emname"));
        }
        JsonArray others = new JsonArray();
        for (String id : classmates(me)) {
            if (!isFriend(r.me, id) && s.get("persons", id) != null) others.add(person(s.get("persons", id)));
        }
        for (JsonObject p : s.all("persons")) {
            if ("support".equals(str(p, "role"))) others.add(person(p));
        }
        return obj("kindergartens", kgs, "friends", friends(r.me), "groups", groups, "klasses", klasses, "others", others);
    }

    /** Body {"or":[{"key":"mobile","value":"..."}, ...]}; a value may be a string or a list. */
    private Object search(Req r) {
        JsonArray a = new JsonArray();
        JsonElement or = r.obj().get("or");
        for (JsonObject p : s.all("persons")) {
            boolean hit = false;
            for (JsonElement c : or != null && or.isJsonArray() ? or.getAsJsonArray() : new JsonArray()) {
                String key = str(c.getAsJsonObject(), "key");
                String have = key == null || key.equals("password") ? null : str(p, key);
                for (String want : have == null ? new ArrayList<String>() : strings(c.getAsJsonObject(), "value")) {
                    hit |= have.equals(want) || key.contains("name") && !want.isEmpty() && have.contains(want);
                }
            }
            if (hit) a.add(friendInfo(r.me, p));
        }
        return a;
    }
}
