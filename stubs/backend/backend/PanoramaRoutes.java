/*
 * Backend stand-in (test code): the overview and its notifications, computed from the user's
 * policies ("policies", owner "email", dates "dd/MM/yyyy"). A policy counts as current while its
 * EstatusPolizaID is 1; a current policy whose FinVigencia is today or within the next
 * NOTICE_DAYS days has an expiry notification, dated NOTICE_DAYS days before that end.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

final class PanoramaRoutes {

    static final int NOTICE_DAYS = 30;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private PanoramaRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // PanoramaFragment: GET, header "token"; reads "notificaciones" and "polizas" as strings and
        // "aseguradoras"."auto" (the insurers a car can be quoted with) as a string.
        b.on("/Panorama/General", call -> {
            JSONObject user = s.sessionUser(call);
            return Backend.Reply.json(new JSONObject()
                    .put("notificaciones", String.valueOf(notifications(s, user).length()))
                    .put("polizas", String.valueOf(current(s, user).length()))
                    .put("aseguradoras", new JSONObject().put("auto", String.valueOf(s.list("aseguradoras").length()))));
        });

        // NotificationsFragment: GET, header "token"; an array of Fecha, Tipo, ClavePoliza,
        // PolizaID (int), InicioVigencia, FinVigencia, FechaBaja, Notificacion, Accion.
        b.on("/Panorama/Notificaciones", call -> {
            JSONObject user = s.sessionUser(call);
            return Backend.Reply.json(notifications(s, user));
        });
    }

    /** The user's current policies. */
    static JSONArray current(Store s, JSONObject user) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray policies = s.list("policies");
        for (int i = 0; i < policies.length(); i++) {
            JSONObject policy = policies.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(policy.optString("email"))
                    && policy.optInt("EstatusPolizaID") == 1) out.put(policy);
        }
        return out;
    }

    /** An expiry notification for each current policy that ends within NOTICE_DAYS days. */
    static JSONArray notifications(Store s, JSONObject user) throws Exception {
        LocalDate today = LocalDate.now(ZoneId.of("America/Merida"));
        JSONArray out = new JSONArray();
        JSONArray policies = current(s, user);
        for (int i = 0; i < policies.length(); i++) {
            JSONObject policy = policies.getJSONObject(i);
            LocalDate end = LocalDate.parse(policy.getString("FinVigencia"), DATE);
            if (end.isBefore(today) || end.isAfter(today.plusDays(NOTICE_DAYS))) continue;
            out.put(new JSONObject()
                    .put("Fecha", end.minusDays(NOTICE_DAYS).format(DATE))
                    .put("Tipo", "Vencimiento")
                    .put("ClavePoliza", policy.getString("ClavePoliza"))
                    .put("PolizaID", policy.getInt("PolizaID"))
                    .put("InicioVigencia", policy.getString("InicioVigencia"))
                    .put("FinVigencia", policy.getString("FinVigencia"))
                    .put("FechaBaja", policy.optString("FechaBaja"))
                    .put("Notificacion", "Tu póliza de " + policy.optString("TipoPoliza") + " " + policy.getString("ClavePoliza")
                            + " vence el " + policy.getString("FinVigencia"))
                    .put("Accion", "Renovar"));
        }
        return out;
    }
}
