package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer). One request to an endpoint: its path below
 * /mars, its query and form parameters, and the signed-in user they name.
 */
public class Call {

    public final BackendServer server;
    public final String path;
    public final Map<String, String> params;
    public final String deviceId;

    Call(BackendServer server, String path, Map<String, String> params, String deviceId) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.deviceId = deviceId;
    }

    /** The parameter, or null when it isn't sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter, or def when it isn't sent or is empty. */
    public String param(String name, String def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** The parameter; a request without it is refused. */
    public String require(String name) throws BackendServer.Refused {
        String value = params.get(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            throw new BackendServer.Refused("1", "缺少参数" + name);
        }
        return value;
    }

    /** The user that user_id and auth_code name; a request without a valid pair is refused. */
    public JsonObject user() throws BackendServer.Refused {
        String userId = params.get("user_id");
        String authCode = params.get("auth_code");
        JsonObject user = userId == null ? null : server.store.find("users", "user_id", userId);
        if (user == null || authCode == null || !authCode.equals(Store.str(user, "auth_code"))) {
            throw new BackendServer.Refused("2", "登录失效，请重新登录");
        }
        return user;
    }
}
