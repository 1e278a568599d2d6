/*
 * Backend stand-in (test code): the policies a claim can be reported on. They are the user's
 * current policies (PanoramaRoutes.current: owner "email", EstatusPolizaID 1), each in the shape of
 * the main policy list (MenuRoutes.listed), whose insurer carries its claims phone
 * ("aseguradora"."TelSiniestros" in the seed).
 *
 * Rule: the claim dialog groups a policy by its "SubProductoID": -1 a vehicle (TipoPoliza "Auto" or
 * "Moto"), 1 life ("Vida"), 2 funeral ("Funerario"); any other type gets 0, which the app leaves out.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class ClaimRoutes {

    private ClaimRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // AlertDialogReportarSiniestro: POST, header "token", no body; an array of {"poliza",
        // "aseguradora", "ligas"}, the poliza's fields read with getInt/getString (PolizaMaestra too).
        b.on("/Policy/List/Current", call -> {
            JSONObject user = s.sessionUser(call);
            JSONArray out = new JSONArray();
            JSONArray current = PanoramaRoutes.current(s, user);
            for (int i = 0; i < current.length(); i++) {
                JSONObject policy = current.getJSONObject(i);
                JSONObject entry = MenuRoutes.listed(policy);
                entry.getJSONObject("poliza")
                        .put("SubProductoID", group(policy.optString("TipoPoliza")))
                        .put("PolizaMaestra", policy.optString("PolizaMaestra"));
                out.put(entry);
            }
            return Backend.Reply.json(out);
        });
    }

    /** The claim dialog's group of a policy type. */
    static int group(String tipoPoliza) {
        switch (tipoPoliza) {
            case "Auto":
            case "Moto":
                return -1;
            case "Vida":
                return 1;
            case "Funerario":
                return 2;
            default:
                return 0;
        }
    }
}
