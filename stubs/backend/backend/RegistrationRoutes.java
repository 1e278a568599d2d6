/*
 * Backend stand-in (test code): sign-up (MiembroActivity) and the check of the new user's phone by
 * SMS code (VerificarNumeroActivity, VerificarCodigoActivity). No SMS leaves the stand-in: each
 * code it "sends" is kept in the store's "smsCodes" list (codeKey, numero, code, userId), where
 * tests read it; /Affiliate/User/Add/CodeDF accepts a code only from that list.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class RegistrationRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RegistrationRoutes() {
    }

    /** Makes a four-digit code for a phone (and user, if known), keeps it, and returns its codeKey. */
    static String sendSms(Store s, String phone, Object userId) throws Exception {
        String codeKey = UUID.randomUUID().toString();
        s.list("smsCodes").put(new JSONObject()
                .put("codeKey", codeKey)
                .put("numero", phone)
                .put("code", String.format("%04d", RANDOM.nextInt(10_000)))
                .put("userId", userId == null ? JSONObject.NULL : userId));
        return codeKey;
    }

    static void register(Backend b) {
        Store s = b.store;
        // Body: nombre, paterno, materno, fecha, empresa, afiliado, pwd, pwd2, correo, fuente.
        b.on("/Affiliate/User/Add", call -> {
            JSONObject body = call.json();
            String email = body.optString("correo").trim();
            String pwd = body.optString("pwd");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Backend.Reply.error(400, "Correo inválido");
            }
            if (body.optString("nombre").trim().isEmpty() || body.optString("paterno").trim().isEmpty()
                    || pwd.isEmpty() || !pwd.equals(body.optString("pwd2"))) {
                return Backend.Reply.error(400, "Datos incompletos");
            }
            if (s.user(email) != null) return Backend.Reply.error(409, "El correo ya está registrado");
            String name = (body.optString("nombre").trim() + " " + body.optString("paterno").trim() + " "
                    + body.optString("materno").trim()).trim();
            s.list("users").put(new JSONObject()
                    .put("id", s.nextId())
                    .put("email", email)
                    .put("password", pwd)
                    .put("name", name)
                    .put("phone", "")
                    .put("phoneVerified", false)
                    .put("source", body.optString("fuente")));
            return Backend.Reply.json(new JSONObject().put("NombreCompleto", name));
        });
        // Body: numero (the phone typed), ot (the UsuarioID that the login gave).
        b.on("/Affiliate/User/SendCodeDF", call -> {
            JSONObject body = call.json();
            JSONObject user = s.find("users", "id", body.opt("ot"));
            String phone = body.optString("numero");
            if (user == null) return Backend.Reply.error(404, "Usuario no encontrado");
            if (!phone.matches("[0-9]{10}")) return Backend.Reply.error(400, "Número inválido");
            return Backend.Reply.json(new JSONObject().put("codeKey", sendSms(s, phone, user.get("id"))));
        });
        // Body: numero, code, codeKey. A code is good once; the user it was sent for gets that phone.
        b.on("/Affiliate/User/Add/CodeDF", call -> {
            JSONObject body = call.json();
            JSONArray codes = s.list("smsCodes");
            for (int i = 0; i < codes.length(); i++) {
                JSONObject sent = codes.getJSONObject(i);
                if (sent.getString("codeKey").equals(body.optString("codeKey"))
                        && sent.getString("numero").equals(body.optString("numero"))
                        && sent.getString("code").equals(body.optString("code"))) {
                    codes.remove(i);
                    JSONObject user = sent.isNull("userId") ? null : s.find("users", "id", sent.get("userId"));
                    if (user != null) user.put("phone", sent.getString("numero")).put("phoneVerified", true);
                    return Backend.Reply.json(new JSONObject().put("numero", sent.getString("numero")).put("verificado", true));
                }
            }
            return Backend.Reply.error(400, "Código incorrecto");
        });
    }
}
