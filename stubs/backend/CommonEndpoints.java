package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * The backend stand-in's endpoints for sign-in, keep-alive and uploads. Also stands in for the
 * outside services the app reaches beside its backend: the file storage service (upload tokens,
 * uploads kept in server.files and served at {host}/files/key), the log service and the vehicle
 * licence OCR service.
 */
class CommonEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // Sign-in with phone and password: the user's auth_code, which the other endpoints check;
        // a user without one gets a new one. The device the user signed in from is recorded.
        server.on("/user/v1/login", call -> {
            JsonObject user = store.find("users", "mobile", call.require("mobile"));
            if (user == null || !call.require("password").equals(Store.str(user, "password"))) {
                throw new BackendServer.Refused("1", "手机号或密码错误");
            }
            user.addProperty("device_id", call.deviceId);
            if (Store.str(user, "auth_code") == null) {
                user.addProperty("auth_code", UUID.randomUUID().toString().replace("-", ""));
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"user_id", "auth_code", "mobile", "name", "head_img"}) {
                data.addProperty(field, Store.str(user, field));
            }
            data.addProperty("real_name", Store.str(user, "real_name") == null ? "" : Store.str(user, "real_name"));
            data.addProperty("is_real_name", Store.str(user, "real_name") == null ? "0" : "1");
            return data;
        });

        // The app's keep-alive: records when the signed-in user was last seen.
        server.on("/user/v1/alive", call -> {
            JsonObject user = call.user();
            user.addProperty("alive_at", System.currentTimeMillis());
            return new JsonObject();
        });

        // An upload token for the signed-in user, for the scope and deadline of its put_policy.
        server.on("/upload/v1/get_upload_token", call -> {
            JsonObject user = call.user();
            String policyText = call.require("put_policy").replaceAll("\\s", "");
            JsonObject policy;
            try {
                policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(policyText), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BackendServer.Refused("1", "上传策略无效");
            }
            if (!policy.has("scope") || policy.get("deadline").getAsLong() * 1000 < System.currentTimeMillis()) {
                throw new BackendServer.Refused("1", "上传策略无效");
            }
            JsonObject token = new JsonObject();
            token.addProperty("upload_token", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("user_id", Store.str(user, "user_id"));
            token.addProperty("scope", Store.str(policy, "scope"));
            token.addProperty("deadline", policy.get("deadline").getAsLong());
            store.list("upload_tokens").add(token);
            JsonObject data = new JsonObject();
            data.addProperty("upload_token", Store.str(token, "upload_token"));
            return data;
        });

        // The storage service: keeps the posted bytes under the key of a valid token's upload.
        server.on("/upload/v1/file", call -> {
            String key = call.require("key");
            JsonObject token = store.find("upload_tokens", "upload_token", call.require("token"));
            if (token == null || token.get("deadline").getAsLong() * 1000 < System.currentTimeMillis()) {
                throw new BackendServer.Refused("1", "上传凭证无效");
            }
            server.files.put(key, call.require("body").getBytes(StandardCharsets.ISO_8859_1));
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            return data;
        });

        // The log service: keeps each log record sent.
        server.on("/log/v1/upload", call -> {
            store.list("logs").add(new JsonParser().parse(call.require("log")));
            return new JsonObject();
        });

        // The OCR service: a picture sent in base64 is read as the seeded vehicle licence.
        server.on("/ocr/v1/vehicle", call -> {
            try {
                Base64.getDecoder().decode(call.require("image"));
            } catch (IllegalArgumentException e) {
                throw new BackendServer.Refused("1", "图片无效");
            }
            return store.object("ocr_vehicle");
        });
    }
}
