/*
 * Registers handlers for friend lists, profiles, adding friends and remarks, the friend circle,
 * match counts and a few auction lookups; each handler checks the caller through call.user() and
 * works on lists in the store. Friendship is read from the friends list one direction at a time:
 * friends() gives the ids a user points to, and secondDegree() gives their friends minus the
 * user's own friends and the user. entity() builds the row that the list, relationship and v2
 * change endpoints show, so any change to it appears as modify entries for a client holding an
 * older snapshot. changes() compares the current rows with the snapshot saved under curr_version.
 * It saves a new snapshot, with a new version from store.nextId, only when something differs or no
 * snapshot matched.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's endpoints for friends, contacts and the friend circle. "friends" holds
 * one record per direction (user_id, friend_id, remark); "contact_profiles" what the lists and
 * profiles show of a user beside "users"; "friend_snapshots" the friend lists that /friend/v2
 * handed out under each version, so that a later request gets only what changed since.
 */
class ContactEndpoints {

    static void register(BackendServer server) {
        final Store store = server.store;

        // Friends (relation_type 1), friends of friends (2) or both (3), filtered by key_word.
        server.on("/friend/v1/list", call -> {
            JsonObject user = call.user();
            String type = call.param("relation_type", "3");
            Set<String> ids = new LinkedHashSet<>();
            if (!type.equals("2")) {
                ids.addAll(friends(store, id(user)));
            }
            if (!type.equals("1")) {
                ids.addAll(secondDegree(store, id(user)));
            }
            return list(store, user, ids, call.param("key_word", ""));
        });

        // Users of the same trade, and users of the same city.
        server.on("/friend/v2/peers", call -> alike(store, call.user(), "trade", call.param("key_word", "")));
        server.on("/friend/v2/neighbors", call -> alike(store, call.user(), "city", call.param("key_word", "")));

        // What changed in the user's friends (friends of friends) since curr_version.
        server.on("/friend/v2/list", call -> changes(store, call, 1));
        server.on("/friend/v2/r2_list", call -> changes(store, call, 2));

        // The friends the user and the owner of mobile have in common.
        server.on("/friend/v1/relationship", call -> {
            JsonObject user = call.user();
            JsonObject other = store.find("users", "mobile", call.require("mobile"));
            if (other == null) {
                throw new BackendServer.Refused("3", "用户不存在");
            }
            Set<String> common = friends(store, id(user));
            common.retainAll(friends(store, id(other)));
            JsonArray friendList = new JsonArray();
            for (String id : common) {
                friendList.add(entity(store, id(user), id));
            }
            JsonObject data = new JsonObject();
            data.add("friend_list", friendList);
            return data;
        });

        // A user's profile as the user sees it.
        server.on("/friend/v1/detail", call -> {
            JsonObject user = call.user();
            JsonObject friend = store.find("users", "user_id", call.require("friend_id"));
            if (friend == null) {
                throw new BackendServer.Refused("3", "用户不存在");
            }
            JsonObject profile = profile(store, id(friend));
            JsonObject relation = relation(store, id(user), id(friend));
            JsonObject info = new JsonObject();
            info.addProperty("user_id", id(friend));
            info.addProperty("user_name", Store.str(friend, "name"));
            info.addProperty("remark", relation == null ? "" : Store.str(relation, "remark"));
            info.addProperty("head_img", Store.str(friend, "head_img"));
            info.addProperty("ori_head_img", Store.str(friend, "head_img"));
            info.addProperty("mobile", Store.str(friend, "mobile"));
            info.addProperty("mobile_city", Store.str(friend, "city"));
            info.addProperty("relationship", relation != null ? 1 : secondDegree(store, id(user)).contains(id(friend)) ? 2 : 0);
            info.addProperty("is_real_name_verify", str(profile, "verified", "0"));
            info.addProperty("car_level", str(profile, "car_level", ""));
            info.addProperty("car_kind", str(profile, "car_kind", ""));
            JsonArray photos = new JsonArray();
            if (profile.has("photos")) {
                for (JsonElement img : profile.getAsJsonArray("photos")) {
                    JsonObject photo = new JsonObject();
                    photo.add("img", img);
                    photos.add(photo);
                }
            }
            JsonObject data = new JsonObject();
            data.add("user_info", info);
            data.addProperty("shop_car_count", str(profile, "shop_car_count", "0"));
            data.add("moment_photos", photos);
            return data;
        });

        // Makes the owner of friend_mobile the user's friend, both ways; a friend_name other than
        // the friend's own name becomes the user's remark for the friend.
        server.on("/friend/v1/add", call -> {
            JsonObject user = call.user();
            JsonObject friend = store.find("users", "mobile", call.require("friend_mobile"));
            if (friend == null) {
                throw new BackendServer.Refused("3", "该手机号未注册");
            }
            if (id(friend).equals(id(user)) || relation(store, id(user), id(friend)) != null) {
                throw new BackendServer.Refused("4", "已是好友");
            }
            String name = call.param("friend_name", "");
            addRelation(store, id(user), id(friend), name.equals(Store.str(friend, "name")) ? "" : name);
            addRelation(store, id(friend), id(user), "");
            return new JsonObject();
        });

        // The user's remark for a friend.
        server.on("/user/v1/remark", call -> {
            JsonObject user = call.user();
            JsonObject relation = relation(store, id(user), call.require("friend_id"));
            if (relation == null) {
                throw new BackendServer.Refused("3", "对方不是你的好友");
            }
            relation.addProperty("remark", call.param("remark", ""));
            return new JsonObject();
        });

        // A call the user makes to a friend, recorded.
        server.on("/action/v1/call_friend", call -> {
            JsonObject record = new JsonObject();
            record.addProperty("user_id", id(call.user()));
            record.addProperty("mobile", call.require("mobile"));
            store.list("friend_calls").add(record);
            return new JsonObject();
        });

        // The user's unread friend-circle messages, and whether friends posted what the user
        // hasn't seen (with the last such poster).
        server.on("/moments/v1/cof_new_msg", call -> {
            String uid = id(call.user());
            int unread = 0;
            for (JsonElement element : store.list("moment_msgs")) {
                JsonObject msg = element.getAsJsonObject();
                if (uid.equals(Store.str(msg, "user_id")) && "0".equals(Store.str(msg, "read"))) {
                    unread++;
                }
            }
            JsonObject poster = null;
            Set<String> friends = friends(store, uid);
            for (JsonElement element : store.list("moments")) {
                JsonObject moment = element.getAsJsonObject();
                boolean seen = moment.has("seen_by") && moment.getAsJsonArray("seen_by").contains(new JsonPrimitive(uid));
                if (friends.contains(Store.str(moment, "user_id")) && !seen) {
                    poster = store.find("users", "user_id", Store.str(moment, "user_id"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("cof_new_msg", String.valueOf(unread));
            data.addProperty("has_new", poster == null ? "0" : "1");
            JsonObject newUser = new JsonObject();
            newUser.addProperty("head_img", poster == null ? "" : Store.str(poster, "head_img"));
            data.add("new_user_info", newUser);
            return data;
        });

        // The user's friend-circle messages as the circle's rows show them; the
        // listing marks them read.
        server.on("/moments/v1/msg_list", call -> {
            String uid = id(call.user());
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("moment_msgs")) {
                JsonObject msg = element.getAsJsonObject();
                if (uid.equals(Store.str(msg, "user_id"))) {
                    JsonObject from = store.find("users", "user_id", Store.str(msg, "from_user_id"));
                    JsonObject row = new JsonObject();
                    row.addProperty("headUrl", Store.str(from, "head_img"));
                    row.addProperty("name", Store.str(from, "name"));
                    row.addProperty("dynamicType", Store.str(msg, "type"));
                    row.addProperty("dynamicContent", Store.str(msg, "content"));
                    row.addProperty("dynamicTime", Store.str(msg, "time"));
                    rows.add(row);
                    msg.addProperty("read", "1");
                }
            }
            return rows;
        });

        // New matches of the user's wanted cars and of the user's cars.
        server.on("/requirement/v1/new_matches_count", call -> {
            String uid = id(call.user());
            int cars = 0;
            int reqs = 0;
            for (JsonElement element : store.list("requirement_matches")) {
                JsonObject match = element.getAsJsonObject();
                if (uid.equals(Store.str(match, "user_id")) && "1".equals(Store.str(match, "is_new"))) {
                    if ("car".equals(Store.str(match, "type"))) {
                        cars++;
                    } else {
                        reqs++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("new_cars_matches", cars);
            data.addProperty("new_reqs_matches", reqs);
            return data;
        });

        // What a VIN record query costs, and its picture.
        server.on("/vin/v1/cost", call -> {
            call.user();
            return store.object("vin_cost");
        });

        // The batches of cars on sale.
        server.on("/pAuction/v1/bag_list", call -> {
            call.user();
            JsonObject data = new JsonObject();
            data.add("bagList", store.list("car_bags"));
            return data;
        });

        // The number of auction halls the user owns or takes part in.
        server.on("/auctionhall/v1/auction_show", call -> {
            String uid = id(call.user());
            int count = 0;
            for (JsonElement element : store.list("auction_halls")) {
                JsonObject hall = element.getAsJsonObject();
                if (uid.equals(Store.str(hall, "owner_id")) || hall.getAsJsonArray("members").contains(new JsonPrimitive(uid))) {
                    count++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("auction_count", String.valueOf(count));
            return data;
        });
    }

    private static String id(JsonObject user) {
        return Store.str(user, "user_id");
    }

    private static String str(JsonObject record, String field, String def) {
        String value = Store.str(record, field);
        return value == null ? def : value;
    }

    private static JsonObject profile(Store store, String userId) {
        JsonObject profile = store.find("contact_profiles", "user_id", userId);
        return profile == null ? new JsonObject() : profile;
    }

    private static JsonObject relation(Store store, String userId, String friendId) {
        for (JsonElement element : store.list("friends")) {
            JsonObject relation = element.getAsJsonObject();
            if (userId.equals(Store.str(relation, "user_id")) && friendId.equals(Store.str(relation, "friend_id"))) {
                return relation;
            }
        }
        return null;
    }

    private static void addRelation(Store store, String userId, String friendId, String remark) {
        JsonObject relation = new JsonObject();
        relation.addProperty("user_id", userId);
        relation.addProperty("friend_id", friendId);
        relation.addProperty("remark", remark);
        store.list("friends").add(relation);
    }

    static Set<String> friends(Store store, String userId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement element : store.list("friends")) {
            if (userId.equals(Store.str(element.getAsJsonObject(), "user_id"))) {
                ids.add(Store.str(element.getAsJsonObject(), "friend_id"));
            }
        }
        return ids;
    }

    private static Set<String> secondDegree(Store store, String userId) {
        Set<String> first = friends(store, userId);
        Set<String> ids = new LinkedHashSet<>();
        for (String friend : first) {
            ids.addAll(friends(store, friend));
        }
        ids.removeAll(first);
        ids.remove(userId);
        return ids;
    }

    /** A user as userId's lists show them. */
    private static JsonObject entity(Store store, String userId, String otherId) {
        JsonObject other = store.find("users", "user_id", otherId);
        JsonObject profile = profile(store, otherId);
        JsonObject relation = relation(store, userId, otherId);
        Set<String> mutual = friends(store, userId);
        mutual.retainAll(friends(store, otherId));
        String remark = relation == null ? "" : Store.str(relation, "remark");
        String py = str(profile, "name_py", "");
        String letter = py.isEmpty() ? "#" : py.substring(0, 1).toUpperCase();
        JsonObject entity = new JsonObject();
        entity.addProperty("user_id", otherId);
        entity.addProperty("friend_name", remark.isEmpty() ? Store.str(other, "name") : remark);
        entity.addProperty("friend_mobile", Store.str(other, "mobile"));
        entity.addProperty("head_image", Store.str(other, "head_img"));
        entity.addProperty("first_letter", letter.matches("[A-Z]") ? letter : "#");
        entity.addProperty("friend_name_py", py);
        entity.addProperty("relation", relation != null ? "1" : secondDegree(store, userId).contains(otherId) ? "2" : "0");
        entity.addProperty("mutual_friend_desc", mutual.isEmpty() ? "" : mutual.size() + "个共同好友");
        entity.addProperty("is_real_name_verify", str(profile, "verified", "0"));
        entity.addProperty("shop_name", str(profile, "shop_name", ""));
        entity.addProperty("background", "");
        entity.addProperty("tag_city", Store.str(other, "city"));
        entity.addProperty("tag_info", "在售" + str(profile, "shop_car_count", "0") + "辆");
        return entity;
    }

    private static String inviteDesc(Store store, JsonObject user) {
        return String.format(Store.str(store.object("contact_settings"), "invite_friend_desc"), Store.str(user, "name"));
    }

    private static JsonObject list(Store store, JsonObject user, Set<String> ids, String keyWord) {
        JsonArray friendList = new JsonArray();
        for (String id : ids) {
            JsonObject entity = entity(store, id(user), id);
            if (Store.str(entity, "friend_name").contains(keyWord)) {
                friendList.add(entity);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("invite_friend_desc", inviteDesc(store, user));
        data.add("friend_list", friendList);
        return data;
    }

    /** The other users whose profile field (trade) or user field (city) equals the user's. */
    private static JsonObject alike(Store store, JsonObject user, String field, String keyWord) {
        boolean own = field.equals("city");
        String value = own ? Store.str(user, field) : Store.str(profile(store, id(user)), field);
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement element : store.list("users")) {
            JsonObject other = element.getAsJsonObject();
            String otherValue = own ? Store.str(other, field) : Store.str(profile(store, id(other)), field);
            if (value != null && value.equals(otherValue) && !id(other).equals(id(user))) {
                ids.add(id(other));
            }
        }
        return list(store, user, ids, keyWord);
    }

    /**
     * The friends (degree 1) or friends of friends (degree 2) that were deleted, modified or are
     * new since the list handed out under curr_version ("" or an unknown version: all are new),
     * and the version of the list now.
     */
    private static JsonObject changes(Store store, Call call, int degree) throws BackendServer.Refused {
        JsonObject user = call.user();
        Map<String, JsonObject> now = new LinkedHashMap<>();
        for (String id : degree == 1 ? friends(store, id(user)) : secondDegree(store, id(user))) {
            now.put(id, entity(store, id(user), id));
        }
        String version = call.param("curr_version", "");
        JsonObject old = null;
        for (JsonElement element : store.list("friend_snapshots")) {
            JsonObject snapshot = element.getAsJsonObject();
            if (id(user).equals(Store.str(snapshot, "user_id")) && String.valueOf(degree).equals(Store.str(snapshot, "degree"))
                    && version.equals(Store.str(snapshot, "version"))) {
                old = snapshot.getAsJsonObject("entries");
            }
        }
        JsonArray delete = new JsonArray();
        JsonArray modify = new JsonArray();
        JsonArray news = new JsonArray();
        if (old != null) {
            for (String id : old.keySet()) {
                if (!now.containsKey(id)) {
                    delete.add(id);
                }
            }
        }
        JsonObject entries = new JsonObject();
        for (Map.Entry<String, JsonObject> entry : now.entrySet()) {
            entries.add(entry.getKey(), entry.getValue());
            if (old == null || !old.has(entry.getKey())) {
                news.add(entry.getValue());
            } else if (!old.get(entry.getKey()).equals(entry.getValue())) {
                modify.add(entry.getValue());
            }
        }
        if (old == null || delete.size() + modify.size() + news.size() > 0) {
            version = store.nextId("friend_snapshots");
            JsonObject snapshot = new JsonObject();
            snapshot.addProperty("user_id", id(user));
            snapshot.addProperty("degree", String.valueOf(degree));
            snapshot.addProperty("version", version);
            snapshot.add("entries", entries);
            store.list("friend_snapshots").add(snapshot);
        }
        JsonObject data = new JsonObject();
        data.addProperty("invite_friend_desc", inviteDesc(store, user));
        data.addProperty("nv", version);
        data.add("delete", delete);
        data.add("modify", modify);
        data.add("news", news);
        return data;
    }
}
