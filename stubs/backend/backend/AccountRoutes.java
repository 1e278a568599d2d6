/*
 * Backend stand-in (test code): login, password recovery and the content service's popup.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("/Accounts/Login", call -> {
            JSONObject body = call.json();
            JSONObject user = s.user(body.optString("user"));
            if (user == null || !user.getString("password").equals(body.optString("password"))) {
                return Backend.Reply.error(401, "Usuario o contraseña incorrectos");
            }
            return Backend.Reply.json(new JSONObject()
                    .put("Name", user.getString("name"))
                    .put("NameTemp", user.optString("nameTemp"))
                    .put("UserName", user.getString("email"))
                    .put("Avatar", user.optString("avatar"))
                    .put("cotizadores", user.optString("cotizadores"))
                    .put("UsuarioID", user.optString("id"))
                    .put("token", s.newSession(user)));
        });
        b.on("/Odessa/Recover/Access", call -> {
            JSONObject user = s.user(call.json().optString("correo"));
            if (user == null) return Backend.Reply.error(404, "Correo no registrado");
            s.list("recoveries").put(new JSONObject().put("email", user.getString("email")));
            return Backend.Reply.text("Correo enviado");
        });
        b.on("/auth/login", call -> {
            JSONObject body = call.json();
            JSONObject admin = s.data.getJSONObject("contentAdmin");
            if (!admin.getString("email").equals(body.optString("userEmail"))
                    || !admin.getString("password").equals(body.optString("userPassword"))) {
                return Backend.Reply.error(401, "Credenciales inválidas");
            }
            String token = UUID.randomUUID().toString();
            s.list("contentTokens").put(token);
            return Backend.Reply.json(new JSONObject().put("token", token));
        });
        b.on("/popupContentMovil", call -> {
            String auth = call.header("Authorization");
            if (auth == null || !s.list("contentTokens").toString().contains(JSONObject.quote(auth.replaceFirst("^Bearer ", "")))) {
                return Backend.Reply.error(401, "Token inválido");
            }
            return Backend.Reply.json(new JSONArray().put(s.data.getJSONObject("popup")));
        });
    }
}
