/*
 * Backend stand-in (test code): the contact screens. "domains" holds each portal's contact data
 * (keyed by the portal's host, "Dominio"); DatosDominio answers the entry of the host named in the
 * request's "Source" URL. A message sent to the support address is stored in "sentMails".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // ContactFragment and SmsActivity: POST {"Source": <portal URL>}; they read the first
        // element's Email, Direccion, Telefono, NombreEmpresa, PaginaWeb, Latitud and Longitud.
        b.on("/Contact/DatosDominio", call -> {
            String source = call.json().optString("Source");
            String host = source.isEmpty() ? null : URI.create(source).getHost();
            JSONArray out = new JSONArray();
            JSONObject domain = host == null ? null : s.find("domains", "Dominio", host);
            if (domain != null) {
                out.put(new JSONObject()
                        .put("Email", domain.getString("Email"))
                        .put("Direccion", domain.getString("Direccion"))
                        .put("Telefono", domain.getString("Telefono"))
                        .put("NombreEmpresa", domain.getString("NombreEmpresa"))
                        .put("PaginaWeb", domain.getString("PaginaWeb"))
                        .put("Latitud", domain.getString("Latitud"))
                        .put("Longitud", domain.getString("Longitud")));
            }
            return Backend.Reply.json(out);
        });

        // ContactFragment and SmsActivity: POST {"Parametros": "{{usuario}}|..||{{mensaje}}|..",
        // "Email": <support address>}, header "token". The address must be one of a portal's. The
        // answer is the JSON value true, not an object: the app's JsonObjectRequest cannot parse
        // it, and the app shows its confirmation from that request's error listener.
        b.on("/Contact/EnviarCorreo", call -> {
            JSONObject body = call.json();
            String to = body.optString("Email");
            if (s.find("domains", "Email", to) == null) return Backend.Reply.error(400, "Correo destino no válido");
            Map<String, String> fields = new HashMap<>();
            for (String pair : body.optString("Parametros").split("\\|\\|")) {
                int bar = pair.indexOf('|');
                if (bar > 0) fields.put(pair.substring(0, bar), pair.substring(bar + 1));
            }
            String message = fields.getOrDefault("{{mensaje}}", "");
            if (message.isEmpty()) return Backend.Reply.error(400, "El mensaje está vacío");
            JSONObject user = s.userByToken(call.header("token"));
            s.list("sentMails").put(new JSONObject()
                    .put("id", s.nextId())
                    .put("Para", to)
                    .put("Usuario", fields.getOrDefault("{{usuario}}", ""))
                    .put("EmailUsuario", fields.getOrDefault("{{emailusuario}}", ""))
                    .put("Sesion", user == null ? "" : user.getString("email"))
                    .put("Depto", fields.getOrDefault("{{depto}}", ""))
                    .put("Mensaje", message));
            return Backend.Reply.json(true);
        });
    }
}
