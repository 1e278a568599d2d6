/*
 * Backend stand-in (test code): what the life and funeral capture, phone-check and confirmation
 * screens need on top of LifeRoutes' orders and issuing (CapturaDatosVidaMuerte,
 * CapturaDatosMuerte, ConfirmaFuneralActivity, PolizaEmitidaFuneral,
 * VerificaNumeroVidaFunerariosActivity, ConfirmaDatosVidaFunerariosActivity). Registered after
 * LifeRoutes, PurchaseRoutes and RegistrationRoutes, it wraps some of their endpoints (Backend.route)
 * rather than writing them again. The seed's "capturaVidaFuneral" holds the nationalities, the
 * currency, each product's picture in the policy list and the life/funeral insurer's claim phones.
 *
 * - /Issue/{Life,Funeral}/Proc30 and Proc45 also give what the capture screens and the funeral
 *   confirmation read: "a140" (nationality and country of residence, each a catalogue that starts
 *   with a "Seleccione una opción..." entry, with the value saved last), the blank "_Beneficiario"
 *   and "_Asegurado2" people, and the insurer and currency in "DatosCondiciones".
 * - /Issue/{Life,Funeral}/Save30 also keeps the "a140" sent, and gives the contracting party the
 *   postal code of the colony chosen.
 * - /Issue/{Life,Funeral}/IssuingCertificate: the policy issued also gets its picture
 *   ("imgObjSeguro") and its insurer's claim phones, which the policy list, the offline list and the
 *   claim screens show.
 * - /Issue/IssuingCertificate (PurchaseRoutes, cars) issues a life or funeral order as its own type.
 * - /Issue/certificate/<order>: the issued funeral (or life) policy as PolizaEmitidaFuneral reads it.
 * - /Affiliate/User/SendCodeUpdatePhone: a code for the signed-in user's new phone (kept like
 *   RegistrationRoutes' codes, checked by /Affiliate/User/Add/CodeDF); a code accepted this way
 *   also becomes the phone of the user's personal data.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

final class LifeCaptureRoutes {

    static final String PLACEHOLDER = "Seleccione una opción...";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private LifeCaptureRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        for (String type : new String[]{"Life", "Funeral"}) {
            Backend.Route proc30 = wrapped(b, "/Issue/" + type + "/Proc30");
            b.on("/Issue/" + type + "/Proc30", call -> completed(s, proc30.handle(call)));
            Backend.Route proc45 = wrapped(b, "/Issue/" + type + "/Proc45");
            b.on("/Issue/" + type + "/Proc45", call -> completed(s, proc45.handle(call)));

            Backend.Route save30 = wrapped(b, "/Issue/" + type + "/Save30");
            b.on("/Issue/" + type + "/Save30", call -> {
                Backend.Reply reply = save30.handle(call);
                if (reply.status != 200) return reply;
                JSONObject body = call.json();
                JSONObject order = s.find(LifeRoutes.ORDERS, "OrdenDeTrabajoID", body.optString("OrdenDeTrabajoID"));
                JSONArray a140 = body.optJSONArray("a140");
                if (a140 != null && a140.length() == 2) order.put("a140", a140);
                JSONObject persona = order.optJSONObject("Persona");
                JSONObject contractor = persona == null ? null : persona.optJSONObject("_Contratante");
                JSONObject colony = contractor == null ? null : s.find("colonias", "id", contractor.optString("m_ClaveColonia"));
                if (colony != null) contractor.put("m_CodigoPostal", colony.getString("cp"));
                return reply;
            });

            Backend.Route issuing = wrapped(b, "/Issue/" + type + "/IssuingCertificate");
            b.on("/Issue/" + type + "/IssuingCertificate", call -> {
                int before = s.list("policies").length();
                Backend.Reply reply = issuing.handle(call);
                JSONArray policies = s.list("policies");
                for (int i = before; i < policies.length(); i++) withPictureAndPhones(s, policies.getJSONObject(i));
                return reply;
            });
        }

        // ConfirmaDatosVidaFunerariosActivity posts {"OrdenDeTrabajoID"} here, the cars' path.
        Backend.Route carIssuing = wrapped(b, "/Issue/IssuingCertificate");
        b.on("/Issue/IssuingCertificate", call -> {
            JSONObject order = s.find(LifeRoutes.ORDERS, "OrdenDeTrabajoID", call.json().optString("OrdenDeTrabajoID"));
            if (order == null) return carIssuing.handle(call);
            return b.route("/Issue/" + order.getString("Tipo") + "/IssuingCertificate").handle(call);
        });

        // PolizaEmitidaFuneral: GET "/Issue/certificate/<order>", header "token".
        b.on("/Issue/certificate", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject order = s.find(LifeRoutes.ORDERS, "OrdenDeTrabajoID", PersonRoutes.segment(call, 0));
            if (order == null || !order.getString("email").equalsIgnoreCase(user.getString("email"))) {
                return Backend.Reply.error(404, "Orden de trabajo no encontrada");
            }
            JSONObject policy = s.find("policies", "PolizaID", order.get("PolizaID"));
            if (policy == null) return Backend.Reply.error(404, "La orden no ha sido emitida");
            JSONObject first = policy.getJSONArray("recibos").getJSONObject(0);
            JSONObject contractor = order.getJSONObject("Persona").getJSONObject("_Contratante");
            return Backend.Reply.json(new JSONObject()
                    .put("PolizaID", policy.getInt("PolizaID"))
                    .put("ClavePoliza", policy.getString("ClavePoliza"))
                    .put("PrimerPago", first.getDouble("MontoRecibo"))
                    .put("FechaPago", LocalDate.parse(first.getString("FechaVenc"), DATE).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                    .put("Aseguradora", policy.getJSONObject("aseguradora").getString("Nombre"))
                    .put("Cliente", policy.getString("Asegurado"))
                    .put("CorreoCliente", contractor.optString("m_CorreoElectronico").replace(";", ""))
                    .put("InicioVigencia", LocalDate.parse(policy.getString("InicioVigencia"), DATE).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))));
        });

        // VerificaNumeroVidaFunerariosActivity (and its code screen's resend): POST
        // {"sessionid": the session token, "numero", "prospectoid": the order, if any}.
        b.on("/Affiliate/User/SendCodeUpdatePhone", call -> {
            JSONObject body = call.json();
            JSONObject user = s.userByToken(body.optString("sessionid", call.header("token")));
            if (user == null) return Backend.Reply.error(401, "Sesión no válida");
            String phone = body.optString("numero");
            if (!phone.matches("[0-9]{10}")) return Backend.Reply.error(400, "Número inválido");
            if (body.has("prospectoid")) {
                JSONObject order = s.find(LifeRoutes.ORDERS, "OrdenDeTrabajoID", body.optString("prospectoid"));
                if (order == null || !order.getString("email").equalsIgnoreCase(user.getString("email"))) {
                    return Backend.Reply.error(404, "Orden de trabajo no encontrada");
                }
            }
            return Backend.Reply.json(new JSONObject().put("codeKey", RegistrationRoutes.sendSms(s, phone, user.get("id"))));
        });

        Backend.Route checkCode = wrapped(b, "/Affiliate/User/Add/CodeDF");
        b.on("/Affiliate/User/Add/CodeDF", call -> {
            JSONObject sent = s.find("smsCodes", "codeKey", call.json().optString("codeKey"));
            Object userId = sent == null ? null : sent.opt("userId");
            Backend.Reply reply = checkCode.handle(call);
            JSONObject user = reply.status != 200 || userId == null || userId == JSONObject.NULL ? null : s.find("users", "id", userId);
            JSONObject persona = user == null ? null : s.find("personas", "m_CorreoElectronico", user.getString("email"));
            if (persona != null) persona.put("m_Telefonos", "1,Teléfono Casa," + user.getString("phone") + ";");
            return reply;
        });
    }

    /** The endpoint already registered for the prefix, which this class wraps. */
    private static Backend.Route wrapped(Backend b, String prefix) {
        Backend.Route route = b.route(prefix);
        if (route == null) throw new IllegalStateException(prefix + " must be registered before LifeCaptureRoutes");
        return route;
    }

    /** A work order (Proc30, Proc45) with the blocks the capture and confirmation screens read. */
    private static Backend.Reply completed(Store s, Backend.Reply reply) throws Exception {
        if (reply.status != 200) return reply;
        JSONObject out = new JSONObject(reply.body);
        JSONObject order = s.find(LifeRoutes.ORDERS, "OrdenDeTrabajoID", out.get("OrdenDeTrabajoID"));
        JSONObject own = s.data.getJSONObject("capturaVidaFuneral");
        JSONArray saved = order == null ? null : order.optJSONArray("a140");
        out.put("a140", new JSONArray()
                .put(a140("Nacionalidad", "Nacionalidad", own.getJSONArray("nacionalidades"), saved == null ? null : saved.getJSONObject(0)))
                .put(a140("País de residencia", "PaisResidencia", s.list("paises"), saved == null ? null : saved.getJSONObject(1))));
        JSONObject persona = out.getJSONObject("Persona");
        JSONObject contractor = persona.getJSONObject("_Contratante");
        for (String block : new String[]{"_Beneficiario", "_Asegurado2"}) {
            if (persona.optJSONObject(block) == null) persona.put(block, blank(contractor));
        }
        JSONObject conditions = out.getJSONObject("DatosCondiciones");
        JSONObject insurer = out.getJSONArray("Aseguradora").getJSONObject(0).getJSONObject("item");
        conditions.put("_Aseguradora", insurer.getString("Nombre")).put("_Moneda", own.getString("moneda"));
        return Backend.Reply.json(out);
    }

    /** One field of "a140": its catalogue after the placeholder, and the value saved last, if any. */
    private static JSONObject a140(String label, String field, JSONArray items, JSONObject saved) throws Exception {
        JSONObject none = new JSONObject().put("id", 0).put("name", PLACEHOLDER);
        JSONArray catalogue = new JSONArray().put(none);
        JSONObject chosen = none;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject entry = new JSONObject().put("id", item.get("id")).put("name", item.getString("name"));
            catalogue.put(entry);
            if (saved != null && item.getString("name").equals(saved.optString("ValorCampo"))) chosen = entry;
        }
        return new JSONObject().put("Etiqueta", label).put("CampoDestino", field).put("EsFecha", 0)
                .put("ValorCatalogo", catalogue)
                .put("ValorCampo", saved == null ? "" : saved.optString("ValorCampo"))
                .put("TextoCampo", saved == null ? "" : saved.optString("TextoCampo"))
                .put("Sel", chosen);
    }

    /** A person with every field of the given one, empty. */
    private static JSONObject blank(JSONObject like) throws Exception {
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = like.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = like.get(key);
            out.put(key, value instanceof Boolean ? (Object) false : value instanceof Number ? (Object) 0 : "");
        }
        return out;
    }

    /** Gives an issued policy the product's picture and its insurer's claim phones. */
    private static void withPictureAndPhones(Store s, JSONObject policy) throws Exception {
        JSONObject own = s.data.getJSONObject("capturaVidaFuneral");
        JSONObject icons = own.getJSONObject("iconos");
        if (!policy.has("imgObjSeguro") && icons.has(policy.optString("TipoPoliza"))) {
            policy.put("imgObjSeguro", icons.getString(policy.getString("TipoPoliza")));
        }
        JSONObject insurer = policy.getJSONObject("aseguradora");
        JSONObject claims = own.getJSONObject("siniestros");
        for (Iterator<String> keys = claims.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!insurer.has(key)) insurer.put(key, claims.get(key));
        }
    }
}
