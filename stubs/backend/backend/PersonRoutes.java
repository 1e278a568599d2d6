/*
 * Backend stand-in (test code): the address and tax catalogues that every personal-data screen
 * uses (profile, car, motorcycle, life and funeral capture), from the seed's "paises", "estados",
 * "poblaciones", "colonias", "regimenesFiscales" and "tiposFacturacion".
 *
 * The screens fill each state, town and colony spinner straight from these lists, index the list
 * by the spinner position and take position 0 as "nothing chosen", so every state, town and
 * colony list starts with a "Seleccione..." entry of id 0 (and state ids follow list positions,
 * as some screens send the position as the state id). Countries and tax lists have no such entry.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class PersonRoutes {

    static final String PLACEHOLDER = "Seleccione...";

    private PersonRoutes() {
    }

    /** The items of a catalogue whose field equals value (as text), each as {id, name[, cp]}. */
    static JSONArray entries(Store s, String catalogue, String field, String value, boolean placeholder) throws Exception {
        JSONArray out = new JSONArray();
        if (placeholder) {
            JSONObject none = new JSONObject().put("id", 0).put("name", PLACEHOLDER);
            if (catalogue.equals("colonias")) none.put("cp", "");
            out.put(none);
        }
        JSONArray all = s.list(catalogue);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (field != null && !item.get(field).toString().equals(value)) continue;
            JSONObject entry = new JSONObject().put("id", item.get("id")).put("name", item.getString("name"));
            if (item.has("cp")) entry.put("cp", item.getString("cp"));
            out.put(entry);
        }
        return out;
    }

    /** Path segment n of call.rest ("9/15/-1/1" -> segment 1 is "15"), or "" when missing. */
    static String segment(Backend.Call call, int n) {
        String[] parts = call.rest.split("/");
        return n < parts.length ? parts[n].trim() : "";
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("/Person/ObtenPaises", call -> Backend.Reply.json(entries(s, "paises", null, null, false)));
        // /Person/ObtenEstados/{paisID}
        b.on("/Person/ObtenEstados", call ->
                Backend.Reply.json(entries(s, "estados", "paisId", segment(call, 0), true)));
        // /Person/ObtenPoblaciones/{estadoID}
        b.on("/Person/ObtenPoblaciones", call ->
                Backend.Reply.json(entries(s, "poblaciones", "estadoId", segment(call, 0), true)));
        // /Person/ObtenColonias/{estadoID}/{poblacionID}/-1/{tipoDireccionID}: the town's colonies,
        // if the town is in that state.
        b.on("/Person/ObtenColonias", call -> {
            JSONObject town = s.find("poblaciones", "id", segment(call, 1));
            boolean inState = town != null && town.get("estadoId").toString().equals(segment(call, 0));
            return Backend.Reply.json(entries(s, "colonias", "poblacionId", inState ? segment(call, 1) : "none", true));
        });
        // /Person/DatosCP/{cp}: the state and town of a postal code and its colonies. An unknown
        // code answers with empty names and no colonies, which the screens report themselves.
        b.on("/Person/DatosCP", call -> {
            String cp = segment(call, 0);
            JSONObject first = s.find("colonias", "cp", cp);
            JSONObject town = first == null ? null : s.find("poblaciones", "id", first.get("poblacionId"));
            JSONObject state = town == null ? null : s.find("estados", "id", town.get("estadoId"));
            if (state == null) {
                return Backend.Reply.json(new JSONObject().put("PaisID", 0).put("EstadoID", 0).put("Estado", "")
                        .put("PoblacionID", 0).put("Poblacion", "").put("CiudadID", 0).put("Colonias", new JSONArray()));
            }
            JSONArray colonias = new JSONArray();
            JSONArray inTown = entries(s, "colonias", "poblacionId", town.get("id").toString(), true);
            for (int i = 0; i < inTown.length(); i++) {
                JSONObject c = inTown.getJSONObject(i);
                if (i == 0) c.put("cp", cp);
                if (i == 0 || c.getString("cp").equals(cp)) colonias.put(c);
            }
            return Backend.Reply.json(new JSONObject()
                    .put("PaisID", state.get("paisId"))
                    .put("EstadoID", state.get("id"))
                    .put("Estado", state.getString("name"))
                    .put("PoblacionID", town.get("id"))
                    .put("Poblacion", town.getString("name"))
                    .put("CiudadID", town.get("ciudadId"))
                    .put("Colonias", colonias));
        });
        b.on("/DatosFiscales/RegimenFiscal", call -> Backend.Reply.json(entries(s, "regimenesFiscales", null, null, false)));
        b.on("/DatosFiscales/TipoFacturacion", call -> Backend.Reply.json(entries(s, "tiposFacturacion", null, null, false)));
    }
}
