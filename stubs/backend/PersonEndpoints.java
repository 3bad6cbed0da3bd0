package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The backend stand-in's endpoints for the personal centre: profile, points, business
 * attributes, real name, settings, feedback, inspection reports and the auction deposit.
 */
class PersonEndpoints {

    private static final String[] PRICES = {"低价位段（5万及以下）", "中低价位段（5万-10万）", "中价位段（10万-15万）", "中高价位段（15万-25万）", "高价位段（25万-50万）", "豪华车（50万以上）"};
    private static final String[] LIVES = {"1-3年", "3-5年", "5-10年", "全年限"};
    private static final String[] MODES = {"批发零售", "零售", "批零兼营", "中介", "寄售"};
    private static final String[] EMISSIONS = {"国一", "国二", "国三", "国四", "国五"};
    private static final String[] SPECIALS = {"老爷车", "下线车", "面包车", "皮卡车", "其他"};

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("/user/v1/detail", call -> {
            JsonObject user = call.user();
            JsonObject data = new JsonObject();
            data.addProperty("user_id", Store.str(user, "user_id"));
            data.addProperty("user_name", Store.str(user, "name"));
            data.addProperty("head_image", Store.str(user, "head_img"));
            data.addProperty("city", Store.str(user, "city"));
            data.addProperty("integral", points(call));
            return data;
        });

        server.on("/user/v1/integral", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("integral", points(call));
            return data;
        });

        // The profile and the business attributes, as the profile editor saves them.
        server.on("/user/v1/modify", call -> {
            JsonObject user = call.user();
            user.addProperty("name", decode(call.require("nick_name")));
            user.addProperty("city", decode(call.param("city", "")));
            user.addProperty("head_img", call.require("head_image"));
            JsonObject properties = properties(call);
            for (String field : new String[]{"main_price", "main_life", "management_model", "emission_standard", "special_operation"}) {
                properties.addProperty(field, Integer.parseInt(call.param(field, "0")));
            }
            properties.addProperty("operation_scale", call.param("operation_scale", ""));
            properties.addProperty("operation_life", call.param("operation_life", ""));
            JsonArray brands = new JsonArray();
            for (String brand : call.param("interested_brand", "").split(",")) {
                if (!brand.isEmpty()) {
                    brands.add(brand);
                }
            }
            properties.add("interested_brand", brands);
            return new JsonObject();
        });

        server.on("/user/v1/get_management_properties", call -> {
            JsonObject data = properties(call).deepCopy();
            data.addProperty("main_price_show", pick(PRICES, data.get("main_price").getAsInt()));
            data.addProperty("main_life_show", pick(LIVES, data.get("main_life").getAsInt()));
            data.addProperty("management_model_show", bits(MODES, data.get("management_model").getAsInt()));
            data.addProperty("emission_standard_show", bits(EMISSIONS, data.get("emission_standard").getAsInt()));
            data.addProperty("special_operation_show", bits(SPECIALS, data.get("special_operation").getAsInt()));
            StringBuilder names = new StringBuilder();
            for (JsonElement id : data.getAsJsonArray("interested_brand")) {
                JsonObject brand = store.find("car_brands", "brand_id", id.getAsString());
                names.append(names.length() == 0 ? "" : ",").append(brand == null ? id.getAsString() : Store.str(brand, "brand"));
            }
            data.addProperty("interested_brand_show", names.toString());
            return data;
        });

        // Checks a name against an ID card number (18 characters, the last a digit or X).
        server.on("/user/v1/certification", call -> {
            JsonObject user = call.user();
            String name = call.require("name");
            if (!call.require("id_card").matches("\\d{17}[\\dXx]")) {
                throw new BackendServer.Refused("4", "身份证号有误");
            }
            user.addProperty("real_name", name);
            user.addProperty("is_real_name", "1");
            return new JsonObject();
        });

        server.on("/user/v1/silence", call -> {
            JsonObject user = call.user();
            String silence = call.require("silence");
            user.addProperty("silence", silence);
            JsonObject data = new JsonObject();
            data.addProperty("silence", silence);
            return data;
        });

        // Ends the session: the auth code the user signed in with no longer works.
        server.on("/user/v1/logout", call -> {
            JsonObject user = call.user();
            user.addProperty("auth_code", "a" + Store.str(user, "user_id") + "-" + store.nextId("sessions"));
            return new JsonObject();
        });

        server.on("/user/v1/feedback", call -> {
            JsonObject user = call.user();
            JsonObject feedback = new JsonObject();
            feedback.addProperty("user_id", Store.str(user, "user_id"));
            feedback.addProperty("content", decode(call.param("content", "")));
            feedback.addProperty("audio_url", call.param("audio_url", ""));
            if (Store.str(feedback, "content").trim().isEmpty() && Store.str(feedback, "audio_url").isEmpty()) {
                throw new BackendServer.Refused("1", "反馈内容为空");
            }
            store.list("feedbacks").add(feedback);
            return new JsonObject();
        });

        server.on("/feature/v1/contact_us", call -> store.object("contact_us"));

        server.on("/detect/v1/get_detect_info", call -> {
            call.user();
            JsonObject report = store.find("detect_reports", "detect_id", call.require("detect_id"));
            if (report == null || !call.require("vin").equals(Store.str(report, "vin"))) {
                throw new BackendServer.Refused("3", "检测报告不存在");
            }
            return report;
        });

        server.on("/detect/v1/share", call -> {
            JsonObject user = call.user();
            String vin = call.require("vin");
            if (store.find("detect_reports", "vin", vin) == null) {
                throw new BackendServer.Refused("3", "检测报告不存在");
            }
            JsonObject share = new JsonObject();
            share.addProperty("user_id", Store.str(user, "user_id"));
            share.addProperty("vin", vin);
            share.addProperty("share_to", call.require("share_to"));
            store.list("detect_shares").add(share);
            return new JsonObject();
        });

        server.on("/auctionhall/v1/insurance_detail", call -> {
            JsonObject deposit = store.find("deposits", "user_id", Store.str(call.user(), "user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("total_money", deposit == null ? "0" : Store.str(deposit, "total_money"));
            return data;
        });

        // An unpaid order for a deposit or a points top-up; the payment service pays it.
        server.on("/auctionhall/v1/insurance_order", call -> order(call, "deposit_orders", "money", "pay_type"));
        server.on("/user/v1/pay", call -> order(call, "integral_orders", "denomination_type", "money", "pay_type"));
    }

    private static String points(Call call) throws BackendServer.Refused {
        JsonObject points = call.server.store.find("points", "user_id", Store.str(call.user(), "user_id"));
        return points == null ? "0" : Store.str(points, "integral");
    }

    /** The user's business attributes; a user without any gets them unset (0 and ""). */
    private static JsonObject properties(Call call) throws BackendServer.Refused {
        String userId = Store.str(call.user(), "user_id");
        JsonObject properties = call.server.store.find("management_properties", "user_id", userId);
        if (properties == null) {
            properties = new JsonObject();
            properties.addProperty("user_id", userId);
            for (String field : new String[]{"main_price", "main_life", "management_model", "emission_standard", "special_operation"}) {
                properties.addProperty(field, 0);
            }
            properties.addProperty("operation_scale", "0");
            properties.addProperty("operation_life", "0");
            properties.add("interested_brand", new JsonArray());
            call.server.store.list("management_properties").add(properties);
        }
        return properties;
    }

    private static JsonObject order(Call call, String collection, String... fields) throws BackendServer.Refused {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", call.server.store.nextId(collection));
        order.addProperty("user_id", Store.str(call.user(), "user_id"));
        for (String field : fields) {
            order.addProperty(field, call.require(field));
        }
        order.addProperty("paid", "0");
        call.server.store.list(collection).add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Store.str(order, "order_id"));
        return data;
    }

    /** Label code of a one-choice attribute (1 is the first label, 0 is unset). */
    private static String pick(String[] labels, int code) {
        return code >= 1 && code <= labels.length ? labels[code - 1] : "";
    }

    /** Labels of the bits set in a many-choice attribute (bit i is label i). */
    private static String bits(String[] labels, int value) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            if ((value & (1 << i)) != 0) {
                text.append(text.length() == 0 ? "" : ",").append(labels[i]);
            }
        }
        return text.toString();
    }

    /** The app encodes nick, city and feedback text itself before the form encodes them again. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
