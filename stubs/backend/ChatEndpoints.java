package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's endpoints for messages, groups and headlines.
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
    }
}
