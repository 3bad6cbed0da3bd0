/*
 * Registers handlers for headlines, chat sessions, groups, mute and pin settings, group posts and
 * cars, and system messages; each handler first checks the caller's user_id and auth_code through
 * call.user(). Group membership comes from ChatServer.get(), while everything else lives in named
 * lists of the store that the handlers read and change in place. Paged lists take items from (page
 * - 1) * size up to page * size, so a page past the end gives an empty list. Unseen counts compare
 * each record's ctime with the time stored in group_views when the user last listed that tab;
 * until then the seen time is 0, so every record counts as unseen.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The backend stand-in's endpoints for messages, groups and headlines. The chat groups are those
 * of the chat stand-in's ChatServer, so the app's chat and its server agree on them; the store
 * keeps what the server adds: sessions, mute and pin settings, the groups' posts and cars, and
 * the system messages.
 */
class ChatEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;

        // The headline articles, newest first, PAGE_SIZE a page; page_num counts from 1.
        server.on("/topline/v1/article_list", call -> {
            call.user();
            int page = Math.max(1, Integer.parseInt(call.param("page_num", "1")));
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement article : store.list("articles")) {
                articles.add(article.getAsJsonObject());
            }
            articles.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "ctime")), Long.parseLong(Store.str(a, "ctime"))));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(articles.size(), page * PAGE_SIZE); i++) {
                list.add(articles.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("article_list", list);
            return data;
        });

        ChatServer chat = ChatServer.get();

        // The user opens a chat with a user (to_user_id) or a group (group_id).
        server.on("/chat/v1/open_session", call -> {
            String user = Store.str(call.user(), "user_id");
            JsonObject session = new JsonObject();
            session.addProperty("user_id", user);
            session.addProperty("group_id", call.param("group_id", ""));
            session.addProperty("to_user_id", call.param("to_user_id", ""));
            session.addProperty("time", System.currentTimeMillis());
            store.list("chat_sessions").add(session);
            return new JsonObject();
        });

        // Profiles of the users named in friend_ids (comma-separated), with the user's remark for
        // each friend (their name when there is none).
        server.on("/user/v1/user_info", call -> {
            String me = Store.str(call.user(), "user_id");
            JsonArray users = new JsonArray();
            for (String id : ids(call.require("friend_ids"))) {
                JsonObject user = store.find("users", "user_id", id);
                if (user != null) {
                    String remark = "";
                    for (JsonElement item : store.list("friends")) {
                        JsonObject friend = item.getAsJsonObject();
                        if (me.equals(Store.str(friend, "user_id")) && id.equals(Store.str(friend, "friend_id"))) {
                            remark = Store.str(friend, "remark");
                        }
                    }
                    JsonObject info = member(store, id);
                    info.addProperty("remark", remark == null || remark.isEmpty() ? Store.str(user, "name") : remark);
                    users.add(info);
                }
            }
            JsonObject data = new JsonObject();
            data.add("user_map", users);
            return data;
        });

        // A group's name, owner, a page of its other members, its size and all member ids.
        server.on("/chat/v1/group_members", call -> {
            call.user();
            EMGroup group = group(call.require("group_id"));
            int page = Integer.parseInt(call.param("page_no", "1"));
            int size = Integer.parseInt(call.param("page_size", "20"));
            List<String> others = group.getMembers();
            others.remove(group.getOwner());
            JsonArray members = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(others.size(), page * size); i++) {
                members.add(member(store, others.get(i)));
            }
            JsonArray all = new JsonArray();
            for (String id : group.getMembers()) {
                all.add(id);
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", group.getGroupName());
            data.add("owner", member(store, group.getOwner()));
            data.add("members", members);
            data.addProperty("total", group.getMembers().size());
            data.add("all_member", all);
            return data;
        });

        // A new group owned by the user, with the members; group_name comes URL-encoded.
        server.on("/chat/v1/create_group", call -> {
            String owner = Store.str(call.user(), "user_id");
            String name;
            try {
                name = URLDecoder.decode(call.param("group_name", "群聊"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            JsonObject data = new JsonObject();
            data.addProperty("groupid", chat.createGroup(owner, name, ids(call.require("members"))));
            return data;
        });

        // A member invites users into the group.
        server.on("/chat/v1/group_add", call -> {
            String user = Store.str(call.user(), "user_id");
            EMGroup group = group(call.require("chat_group_id"));
            if (!group.getMembers().contains(user)) {
                throw new BackendServer.Refused("3", "你不在该群中");
            }
            chat.addMembers(group.getGroupId(), user, ids(call.require("members")));
            return new JsonObject();
        });

        // The owner removes members.
        server.on("/chat/v1/kick", call -> {
            String user = Store.str(call.user(), "user_id");
            EMGroup group = group(call.require("group_id"));
            if (!group.getOwner().equals(user)) {
                throw new BackendServer.Refused("3", "只有群主可以删除成员");
            }
            chat.removeMembers(group.getGroupId(), ids(call.require("members")));
            return new JsonObject();
        });

        // Mutes a group (group_id) or a user (other_id); a muted user hears of it ("31"/"32").
        server.on("/chat/v1/set_anti_disturb", call -> {
            String user = Store.str(call.user(), "user_id");
            if (find(store, "anti_disturbs", user, call) == null) {
                store.list("anti_disturbs").add(setting(user, call));
                tellMuted(chat, call, "31", user);
            }
            return new JsonObject();
        });
        server.on("/chat/v1/relieve_anti_disturb", call -> {
            String user = Store.str(call.user(), "user_id");
            if (remove(store, "anti_disturbs", user, call)) {
                tellMuted(chat, call, "32", user);
            }
            return new JsonObject();
        });

        // Pins a group (group_id) or a single chat (other_id) at the top of the user's list.
        server.on("/chat/v1/set_top_talk", call -> {
            String user = Store.str(call.user(), "user_id");
            if (find(store, "top_talks", user, call) == null) {
                store.list("top_talks").add(setting(user, call));
            }
            return new JsonObject();
        });
        server.on("/chat/v1/cancel_top_talk", call -> {
            remove(store, "top_talks", Store.str(call.user(), "user_id"), call);
            return new JsonObject();
        });

        // The user's groups, PAGE_SIZE a page (pg_no from 1), each with up to nine members' head images.
        server.on("/chat/v1/group_list", call -> {
            String user = Store.str(call.user(), "user_id");
            int page = Math.max(1, Integer.parseInt(call.param("pg_no", "1")));
            List<EMGroup> mine = chat.groupsOf(user);
            JsonArray groups = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                EMGroup group = mine.get(i);
                JsonArray heads = new JsonArray();
                for (String id : group.getMembers().subList(0, Math.min(9, group.getMembers().size()))) {
                    heads.add(Store.str(member(store, id), "head_img"));
                }
                JsonObject entity = new JsonObject();
                entity.addProperty("group_id", group.getGroupId());
                entity.addProperty("group_name", group.getGroupName());
                entity.add("top_9_imgs", heads);
                groups.add(entity);
            }
            JsonObject data = new JsonObject();
            data.add("groups", groups);
            return data;
        });

        // The ids of the user's groups.
        server.on("/chat/v1/list", call -> {
            JsonArray ids = new JsonArray();
            for (EMGroup group : chat.groupsOf(Store.str(call.user(), "user_id"))) {
                ids.add(group.getGroupId());
            }
            JsonObject data = new JsonObject();
            data.add("group_ids", ids);
            return data;
        });

        // How many auctions ("1"), notices ("2") and cars the group has that the user hasn't seen.
        server.on("/chatgroup/v1/new_actions", call -> {
            String user = Store.str(call.user(), "user_id");
            String groupId = call.require("group_id");
            JsonObject data = new JsonObject();
            data.addProperty("cof_new_auction", String.valueOf(unseen(store, "group_actions", user, groupId, "1")));
            data.addProperty("cof_new_pc", String.valueOf(unseen(store, "group_actions", user, groupId, "2")));
            data.addProperty("cof_new_car", String.valueOf(unseen(store, "group_cars", user, groupId, "car")));
            return data;
        });

        // A group's posts of one type, newest first; the user has now seen them.
        server.on("/chatgroup/v1/actions", call -> {
            String user = Store.str(call.user(), "user_id");
            String groupId = call.require("group_id");
            String type = call.require("action_type");
            JsonArray actions = new JsonArray();
            for (JsonObject action : newestFirst(store, "group_actions", groupId, type)) {
                JsonObject item = action.deepCopy();
                item.addProperty("user_name", Store.str(member(store, Store.str(action, "user_id")), "user_name"));
                actions.add(item);
            }
            seen(store, user, groupId, type);
            JsonObject data = new JsonObject();
            data.add("actions", actions);
            return data;
        });

        // The cars posted to a group, newest first; the user has now seen them.
        server.on("/chatgroup/v1/group_cars", call -> {
            String user = Store.str(call.user(), "user_id");
            String groupId = call.require("group_id");
            JsonArray cars = new JsonArray();
            for (JsonObject car : newestFirst(store, "group_cars", groupId, null)) {
                JsonObject item = car.deepCopy();
                JsonObject poster = store.find("users", "user_id", Store.str(car, "user_id"));
                item.addProperty("name", Store.str(poster, "name"));
                item.addProperty("head_img", Store.str(poster, "head_img"));
                item.addProperty("mobile", Store.str(poster, "mobile"));
                cars.add(item);
            }
            seen(store, user, groupId, "car");
            JsonObject data = new JsonObject();
            data.add("cars", cars);
            return data;
        });

        // Marks one of the user's system messages read.
        server.on("/message/v1/read", call -> {
            String user = Store.str(call.user(), "user_id");
            String id = call.require("msg_id");
            for (JsonElement item : store.list("messages")) {
                JsonObject message = item.getAsJsonObject();
                if (id.equals(Store.str(message, "msg_id")) && user.equals(Store.str(message, "user_id"))) {
                    message.addProperty("is_read", "1");
                    return new JsonObject();
                }
            }
            throw new BackendServer.Refused("1", "消息不存在");
        });
    }

    private static EMGroup group(String id) throws BackendServer.Refused {
        EMGroup group = ChatServer.get().getGroup(id);
        if (group == null) {
            throw new BackendServer.Refused("3", "群不存在");
        }
        return group;
    }

    private static List<String> ids(String members) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(members.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** A user as member lists show them. */
    private static JsonObject member(Store store, String id) {
        JsonObject user = store.find("users", "user_id", id);
        JsonObject member = new JsonObject();
        member.addProperty("user_id", id);
        member.addProperty("user_name", user == null ? id : Store.str(user, "name"));
        member.addProperty("head_img", user == null ? "" : Store.str(user, "head_img"));
        member.addProperty("mobile_city", user == null ? "" : Store.str(user, "city"));
        member.addProperty("tag_city", user == null ? "" : Store.str(user, "city"));
        JsonObject profile = store.find("contact_profiles", "user_id", id);
        member.addProperty("tag_info", profile == null ? "" : "在售" + Store.str(profile, "shop_car_count") + "辆");
        return member;
    }

    private static JsonObject setting(String user, Call call) {
        JsonObject setting = new JsonObject();
        setting.addProperty("user_id", user);
        setting.addProperty("group_id", call.param("group_id", ""));
        setting.addProperty("other_id", call.param("other_id", ""));
        return setting;
    }

    /** The user's setting for the chat that group_id or other_id names, or null. */
    private static JsonObject find(Store store, String collection, String user, Call call) throws BackendServer.Refused {
        String groupId = call.param("group_id", "");
        String otherId = call.param("other_id", "");
        if (groupId.isEmpty() == otherId.isEmpty()) {
            throw new BackendServer.Refused("1", "缺少参数group_id或other_id");
        }
        for (JsonElement item : store.list(collection)) {
            JsonObject setting = item.getAsJsonObject();
            if (user.equals(Store.str(setting, "user_id")) && groupId.equals(Store.str(setting, "group_id"))
                    && otherId.equals(Store.str(setting, "other_id"))) {
                return setting;
            }
        }
        return null;
    }

    private static boolean remove(Store store, String collection, String user, Call call) throws BackendServer.Refused {
        JsonObject setting = find(store, collection, user, call);
        return setting != null && store.list(collection).remove(setting);
    }

    /** Tells a muted (or no longer muted) user, by a command message from the server. */
    private static void tellMuted(ChatServer chat, Call call, String type, String user) {
        String other = call.param("other_id", "");
        if (!other.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user);
            JsonObject action = new JsonObject();
            action.addProperty("push_type", type);
            action.addProperty("push_time", String.valueOf(System.currentTimeMillis() / 1000));
            action.addProperty("data", data.toString());
            chat.sendAs("admin", chat.cmdMessage(other, action.toString()));
        }
    }

    /** The group's records of the type (any type for null), newest (ctime, seconds) first. */
    private static List<JsonObject> newestFirst(Store store, String collection, String groupId, String type) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement item : store.list(collection)) {
            JsonObject record = item.getAsJsonObject();
            if (groupId.equals(Store.str(record, "group_id")) && (type == null || type.equals(Store.str(record, "action_type")))) {
                records.add(record);
            }
        }
        records.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "ctime")), Long.parseLong(Store.str(a, "ctime"))));
        return records;
    }

    private static int unseen(Store store, String collection, String user, String groupId, String tab) {
        long seen = 0;
        for (JsonElement item : store.list("group_views")) {
            JsonObject view = item.getAsJsonObject();
            if (user.equals(Store.str(view, "user_id")) && groupId.equals(Store.str(view, "group_id")) && tab.equals(Store.str(view, "tab"))) {
                seen = view.get("time").getAsLong();
            }
        }
        int count = 0;
        for (JsonObject record : newestFirst(store, collection, groupId, "car".equals(tab) ? null : tab)) {
            if (Long.parseLong(Store.str(record, "ctime")) > seen) {
                count++;
            }
        }
        return count;
    }

    private static void seen(Store store, String user, String groupId, String tab) {
        Iterator<JsonElement> views = store.list("group_views").iterator();
        while (views.hasNext()) {
            JsonObject view = views.next().getAsJsonObject();
            if (user.equals(Store.str(view, "user_id")) && groupId.equals(Store.str(view, "group_id")) && tab.equals(Store.str(view, "tab"))) {
                views.remove();
            }
        }
        JsonObject view = new JsonObject();
        view.addProperty("user_id", user);
        view.addProperty("group_id", groupId);
        view.addProperty("tab", tab);
        view.addProperty("time", System.currentTimeMillis() / 1000);
        store.list("group_views").add(view);
    }
}
