package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The backend stand-in's endpoints for the home screens: car lists, VIN record queries, agency
 * services and ads.
 */
class HomeEndpoints {

    /** Cars a page of a car list holds. */
    static final int PAGE_SIZE = 5;

    static void register(BackendServer server) {
        Store store = server.store;

        // The user's friends' cars, a page after the cursor trhd + ex_ids.
        server.on("/car/v1/friend/list", call -> {
            Set<String> friends = ContactEndpoints.friends(store, Store.str(call.user(), "user_id"));
            return carPage(call, car -> friends.contains(Store.str(car, "user_id")));
        });

        // The cars private sellers offer, a page after the cursor trhd + ex_ids.
        server.on("/car/v1/personal/list", call -> {
            call.user();
            return carPage(call, car -> "1".equals(Store.str(car, "personal")));
        });

        // The brands whose repair records a VIN query finds.
        server.on("/vin/v1/supply_brands", call -> {
            JsonArray brands = new JsonArray();
            for (JsonElement element : store.list("vin_brands")) {
                JsonObject brand = new JsonObject();
                brand.addProperty("brand_name", Store.str(element.getAsJsonObject(), "brand_name"));
                brand.addProperty("brand_icon", Store.str(element.getAsJsonObject(), "brand_icon"));
                brands.add(brand);
            }
            JsonObject data = new JsonObject();
            data.add("brands", brands);
            return data;
        });

        // What a query costs and what the user has, as coloured pieces of text.
        server.on("/vin/v1/integral_desc", call -> {
            JsonObject account = account(call);
            JsonArray content = new JsonArray();
            String[] pieces = {"333333", "每次查询消耗", "ff5a00", cost(store) + "积分", "333333", "，您当前有",
                    "ff5a00", Store.str(account, "integral") + "积分"};
            for (int i = 0; i < pieces.length; i += 2) {
                JsonObject piece = new JsonObject();
                piece.addProperty("color", pieces[i]);
                piece.addProperty("desc", pieces[i + 1]);
                content.add(piece);
            }
            JsonObject data = new JsonObject();
            data.add("content", content);
            return data;
        });

        // A report order for a VIN: a brand may first need the plate (param 8), the engine
        // number (9) or both (10); the order costs points.
        server.on("/vin/v1/apply_record", call -> {
            JsonObject account = account(call);
            String vin = call.require("vin").toUpperCase();
            if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
                throw new BackendServer.Refused("4", "VIN码格式不正确");
            }
            JsonObject brand = store.find("vin_brands", "wmi", vin.substring(0, 3));
            if (brand == null) {
                throw new BackendServer.Refused("5", "暂不支持该品牌的查询");
            }
            String plate = call.param("license_plate", "");
            String engine = call.param("engine", "");
            String needs = Store.str(brand, "needs");
            boolean needPlate = ("plate".equals(needs) || "both".equals(needs)) && plate.isEmpty();
            boolean needEngine = ("engine".equals(needs) || "both".equals(needs)) && engine.isEmpty();
            if (needPlate || needEngine) {
                JsonObject more = new JsonObject();
                more.addProperty("message", "该品牌需补充" + (needPlate && needEngine ? "车牌号和发动机号" : needPlate ? "车牌号" : "发动机号"));
                more.addProperty("param", needPlate && needEngine ? 10 : needPlate ? 8 : 9);
                return more;
            }
            int integral = Integer.parseInt(Store.str(account, "integral"));
            if (integral < cost(store)) {
                throw new BackendServer.Refused("6", "积分余额不足，请充值");
            }
            account.addProperty("integral", String.valueOf(integral - cost(store)));
            JsonObject order = new JsonObject();
            order.addProperty("order_id", store.nextId("vin_orders"));
            order.addProperty("user_id", Store.str(account, "user_id"));
            order.addProperty("vin", vin);
            order.addProperty("car_name", Store.str(brand, "brand_name"));
            order.addProperty("image", "");
            order.addProperty("license_plate", plate);
            order.addProperty("engine", engine);
            store.list("vin_orders").add(order);
            return new JsonObject();
        });

        // The user's report orders, latest first.
        server.on("/vin/v1/my_records", call -> {
            String userId = Store.str(call.user(), "user_id");
            JsonArray orders = store.list("vin_orders");
            JsonArray records = new JsonArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (userId.equals(Store.str(orders.get(i).getAsJsonObject(), "user_id"))) {
                    records.add(orders.get(i));
                }
            }
            return records;
        });

        // A call-back request for an agency service: 1 detection, 2 logistics, 3 transfer.
        server.on("/apply/v1/apply", call -> {
            JsonObject user = call.user();
            String types = call.require("types");
            if (!Arrays.asList("1", "2", "3").contains(types)) {
                throw new BackendServer.Refused("1", "申请类型有误");
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("apply_id", store.nextId("agency_applies"));
            apply.addProperty("user_id", Store.str(user, "user_id"));
            apply.addProperty("mobile", Store.str(user, "mobile"));
            apply.addProperty("types", types);
            store.list("agency_applies").add(apply);
            return new JsonObject();
        });

        // The ads of a place (advt_position), at most size of them when size is a number.
        BackendServer.Endpoint ads = call -> {
            String position = call.require("advt_position");
            String size = call.param("size", "");
            int max = size.matches("\\d+") ? Integer.parseInt(size) : Integer.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonElement element : store.list("ads")) {
                if (list.size() < max && position.equals(Store.str(element.getAsJsonObject(), "advt_position"))) {
                    list.add(element);
                }
            }
            return list;
        };
        server.on("/advt/v1/front_page", ads);
        server.on("/advt/v2/front_page", ads);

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

    interface CarFilter {
        boolean accept(JsonObject car);
    }

    /**
     * The cars the filter accepts, latest trhd first and by car_id within one trhd, that come after
     * the cursor: a lower trhd, or the same trhd and not among ex_ids. An empty trhd starts over.
     */
    private static JsonObject carPage(Call call, CarFilter filter) {
        String trhd = call.param("trhd", "");
        List<String> seen = Arrays.asList(call.param("ex_ids", "").split(","));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement element : call.server.store.list("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (!filter.accept(car)) {
                continue;
            }
            if (!trhd.isEmpty()) {
                int order = Long.compare(Long.parseLong(Store.str(car, "trhd")), Long.parseLong(trhd));
                if (order > 0 || order == 0 && seen.contains(Store.str(car, "car_id"))) {
                    continue;
                }
            }
            cars.add(car);
        }
        cars.sort((a, b) -> {
            int byTrhd = Long.compare(Long.parseLong(Store.str(b, "trhd")), Long.parseLong(Store.str(a, "trhd")));
            return byTrhd != 0 ? byTrhd : Store.str(a, "car_id").compareTo(Store.str(b, "car_id"));
        });
        JsonArray page = new JsonArray();
        for (JsonObject car : cars.subList(0, Math.min(PAGE_SIZE, cars.size()))) {
            JsonObject item = car.deepCopy();
            item.addProperty("ex_ids", Store.str(car, "car_id"));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("cars", page);
        return data;
    }

    private static int cost(Store store) {
        return Integer.parseInt(Store.str(store.object("vin_settings"), "cost"));
    }

    /** The signed-in user's points account, made empty when the user has none. */
    private static JsonObject account(Call call) throws BackendServer.Refused {
        String userId = Store.str(call.user(), "user_id");
        JsonObject account = call.server.store.find("points", "user_id", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("user_id", userId);
            account.addProperty("integral", "0");
            call.server.store.list("points").add(account);
        }
        return account;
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
