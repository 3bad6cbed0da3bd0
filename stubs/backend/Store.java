package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer). The backend's data, one JSON document started
 * from seed.json: named collections of records and the counters that new records take their ids
 * from. "{host}" in a seed text becomes the server's address; each name under "files" becomes a
 * small picture the server serves.
 */
public class Store {

    private final JsonObject root;

    Store(JsonObject seed, BackendServer server) {
        root = (JsonObject) withHost(seed, server.host());
        JsonArray pictures = root.has("files") ? root.getAsJsonArray("files") : new JsonArray();
        for (JsonElement name : pictures) {
            server.files.put(name.getAsString(), picture(name.getAsString()));
        }
    }

    private static JsonElement withHost(JsonElement element, String host) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withHost(entry.getValue(), host));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withHost(item, host));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{host}", host));
        }
        return element;
    }

    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The named collection; an empty one is made when the seed has none. */
    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The named record, such as a setting, or null. */
    public JsonObject object(String name) {
        return root.has(name) ? root.getAsJsonObject(name) : null;
    }

    /** The first record of the collection whose field has the value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement item : list(collection)) {
            JsonObject record = item.getAsJsonObject();
            if (value != null && value.equals(str(record, field))) {
                return record;
            }
        }
        return null;
    }

    /** A new id for the collection, above every id it was seeded with. */
    public String nextId(String collection) {
        JsonObject counters = object("counters");
        if (counters == null) {
            counters = new JsonObject();
            root.add("counters", counters);
        }
        long next = counters.has(collection) ? counters.get(collection).getAsLong() + 1 : 10000;
        counters.addProperty(collection, next);
        return String.valueOf(next);
    }

    /** The field as text, or null when it is missing or null. */
    public static String str(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
