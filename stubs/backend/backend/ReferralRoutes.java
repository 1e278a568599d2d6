/*
 * Backend stand-in (test code): referrals. A referral posted by a logged-in user is stored under
 * "referrals" with the user's e-mail, the friend's name, surnames and e-mail, and the state
 * "invitado" (invited, not yet a customer).
 */
package backend;

import org.json.JSONObject;

final class ReferralRoutes {

    private ReferralRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // DialogReferidoActivity and AlertDialogReferido: POST JSON, header "token"; the answer is
        // only logged.
        b.on("/Share/Benefits/Ref", call -> {
            JSONObject user = s.userByToken(call.header("token"));
            if (user == null) return Backend.Reply.error(401, "Token inválido");
            JSONObject body = call.json();
            String email = body.optString("CorreoInvitado").trim();
            if (email.isEmpty()) return Backend.Reply.error(400, "Falta el correo del invitado");
            s.list("referrals").put(new JSONObject()
                    .put("id", s.nextId())
                    .put("user", user.getString("email"))
                    .put("Nombre", body.optString("NombreInvitado"))
                    .put("ApellidoPaterno", body.optString("ApellidoPaternoInvitado"))
                    .put("ApellidoMaterno", body.optString("ApellidoMaternoInvitado"))
                    .put("Correo", email)
                    .put("Estatus", "invitado"));
            return Backend.Reply.text("Invitación enviada a " + email);
        });
    }
}
