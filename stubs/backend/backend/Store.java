/*
 * Backend stand-in (test code): the in-memory store behind backend.Backend, seeded from
 * stubs/backend/seed.json. Endpoints read and change it; a new Backend starts from the seed again.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** The seed's collections, changed in place by the endpoints. */
    public final JSONObject data;
    /** Session token -> user e-mail, for tokens issued by the login. */
    public final Map<String, String> sessions = new HashMap<>();
    private int lastId = 1000;

    Store(JSONObject data) {
        this.data = data;
    }

    static Store seeded() throws IOException, JSONException {
        Path seed = Path.of("stubs", "backend", "seed.json");
        return new Store(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
    }

    public JSONArray list(String name) throws JSONException {
        if (!data.has(name)) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    /** The first object of a collection whose field equals value (compared as text), or null. */
    public JSONObject find(String collection, String field, Object value) throws JSONException {
        JSONArray items = list(collection);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.has(field) && item.get(field).toString().equalsIgnoreCase(String.valueOf(value))) return item;
        }
        return null;
    }

    public JSONObject user(String email) throws JSONException {
        return find("users", "email", email);
    }

    /** The user that a session token belongs to, or null. */
    public JSONObject userByToken(String token) throws JSONException {
        String email = token == null ? null : sessions.get(token);
        return email == null ? null : user(email);
    }

    /** The user whose session token the call sends in its "token" header; else the call ends in 401. */
    public JSONObject sessionUser(Backend.Call call) throws JSONException {
        JSONObject user = userByToken(call.header("token"));
        if (user == null) throw new Backend.Unauthorized("Sesión no válida");
        return user;
    }

    public String newSession(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.getString("email"));
        return token;
    }

    public synchronized int nextId() {
        return ++lastId;
    }
}
