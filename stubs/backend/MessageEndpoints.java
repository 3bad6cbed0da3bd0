package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend stand-in's endpoints of the message tab: the system messages ("messages": user_id,
 * msg_id, desc, push_time in seconds, is_read), the headline conversation's summary (the newest
 * of "articles"), and adding buyers ("auction_buyers") to an auction hall ("auction_halls").
 */
class MessageEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer server) {
        Store store = server.store;

        // The user's system messages, newest first: those pushed before trhd (a push_time), less
        // the msg_ids listed in ex_ids.
        server.on("/message/v1/list", call -> {
            String user = Store.str(call.user(), "user_id");
            String before = call.param("trhd", "");
            List<String> excluded = Arrays.asList(call.param("ex_ids", "").split(","));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement item : store.list("messages")) {
                JsonObject message = item.getAsJsonObject();
                long time = Long.parseLong(Store.str(message, "push_time"));
                if (user.equals(Store.str(message, "user_id")) && !excluded.contains(Store.str(message, "msg_id"))
                        && (before.isEmpty() || time < Long.parseLong(before))) {
                    mine.add(message);
                }
            }
            mine.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "push_time")), Long.parseLong(Store.str(a, "push_time"))));
            JsonArray msgs = new JsonArray();
            for (JsonObject message : mine.subList(0, Math.min(mine.size(), 20))) {
                msgs.add(message);
            }
            JsonObject data = new JsonObject();
            data.add("msgs", msgs);
            return data;
        });

        // How many of the user's system messages are unread.
        server.on("/message/v1/unread", call -> {
            String user = Store.str(call.user(), "user_id");
            int unread = 0;
            for (JsonElement item : store.list("messages")) {
                JsonObject message = item.getAsJsonObject();
                if (user.equals(Store.str(message, "user_id")) && !"1".equals(Store.str(message, "is_read"))) {
                    unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unread", unread);
            return data;
        });

        // The headline conversation: the summary and picture of the newest article.
        server.on("/topline/v1/session_info", call -> {
            call.user();
            JsonObject newest = null;
            for (JsonElement item : store.list("articles")) {
                JsonObject article = item.getAsJsonObject();
                if (newest == null || Long.parseLong(Store.str(article, "ctime")) > Long.parseLong(Store.str(newest, "ctime"))) {
                    newest = article;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("resume", newest == null ? "" : Store.str(newest, "resume"));
            info.addProperty("image_url", newest == null ? "" : Store.str(newest, "image_url"));
            JsonObject data = new JsonObject();
            data.add("session_info", info);
            return data;
        });

        // A page (page_no from 1) of the buyers that can join the hall, by the conditions.
        server.on("/auctionhall/v1/search", call -> {
            call.user();
            List<JsonObject> found = search(store, call, hall(store, call.require("hall_id")));
            int page = Math.max(1, Integer.parseInt(call.param("page_no", "1")));
            JsonArray users = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                users.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_num", found.size());
            data.add("users", users);
            return data;
        });

        // The hall's owner adds the buyers of user_ids.
        server.on("/auctionhall/v1/add_member", call -> {
            JsonObject hall = ownHall(store, call);
            for (String id : call.require("user_ids").split(",")) {
                join(hall, id.trim());
            }
            return new JsonObject();
        });

        // The hall's owner adds every buyer that the conditions find.
        server.on("/auctionhall/v1/add_by_search", call -> {
            JsonObject hall = ownHall(store, call);
            for (JsonObject buyer : search(store, call, hall)) {
                join(hall, Store.str(buyer, "user_id"));
            }
            return new JsonObject();
        });
    }

    private static JsonObject hall(Store store, String id) throws BackendServer.Refused {
        JsonObject hall = store.find("auction_halls", "hall_id", id);
        if (hall == null) {
            throw new BackendServer.Refused("1", "拍卖厅不存在");
        }
        return hall;
    }

    private static JsonObject ownHall(Store store, Call call) throws BackendServer.Refused {
        String user = Store.str(call.user(), "user_id");
        JsonObject hall = hall(store, call.require("hall_id"));
        if (!user.equals(Store.str(hall, "owner_id"))) {
            throw new BackendServer.Refused("3", "只有拍卖厅的创建者可以添加成员");
        }
        return hall;
    }

    private static void join(JsonObject hall, String userId) {
        JsonArray members = hall.getAsJsonArray("members");
        for (JsonElement member : members) {
            if (member.getAsString().equals(userId)) {
                return;
            }
        }
        members.add(userId);
    }

    /**
     * The buyers not yet in the hall whose name holds key_word, whose city is one of citys, brand
     * one of brands and price band one of prices (comma-separated; empty for any).
     */
    private static List<JsonObject> search(Store store, Call call, JsonObject hall) {
        String key = call.param("key_word", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : store.list("auction_buyers")) {
            JsonObject buyer = item.getAsJsonObject();
            if (!hall.getAsJsonArray("members").contains(buyer.get("user_id"))
                    && Store.str(buyer, "user_name").contains(key)
                    && matches(call.param("citys", ""), Store.str(buyer, "city"))
                    && matches(call.param("brands", ""), Store.str(buyer, "brand"))
                    && matches(call.param("prices", ""), Store.str(buyer, "price"))) {
                found.add(buyer);
            }
        }
        return found;
    }

    private static boolean matches(String condition, String value) {
        return condition.isEmpty() || Arrays.asList(condition.split(",")).contains(value);
    }
}
