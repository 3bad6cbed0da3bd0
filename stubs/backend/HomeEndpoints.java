package backend;

import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints for the home screens: car lists, VIN record queries and
 * agency services.
 */
class HomeEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // The report page of one of the user's VIN record orders.
        server.on("/vin/v1/maintenance_h5_record", call -> {
            JsonObject order = order(call);
            JsonObject data = new JsonObject();
            data.addProperty("url", server.host() + "/h5/maintenance_record/" + Store.str(order, "order_id"));
            return data;
        });

        // What a share of the order's report shows; each share is recorded.
        server.on("/vin/v1/share", call -> {
            JsonObject order = order(call);
            JsonObject share = new JsonObject();
            share.addProperty("order_id", Store.str(order, "order_id"));
            share.addProperty("share_to", call.param("share_to", "1"));
            store.list("shares").add(share);
            JsonObject data = new JsonObject();
            data.addProperty("title", Store.str(order, "car_name") + " 保养报告");
            data.addProperty("desc", "VIN " + Store.str(order, "vin") + " 的维修保养记录");
            data.addProperty("image", Store.str(order, "image"));
            data.addProperty("extenal_url", server.host() + "/h5/report_share/" + Store.str(order, "order_id"));
            return data;
        });
    }

    private static JsonObject order(Call call) throws BackendServer.Refused {
        JsonObject user = call.user();
        JsonObject order = call.server.store.find("vin_orders", "order_id", call.require("order_id"));
        if (order == null || !Store.str(user, "user_id").equals(Store.str(order, "user_id"))) {
            throw new BackendServer.Refused("3", "订单不存在");
        }
        return order;
    }
}
