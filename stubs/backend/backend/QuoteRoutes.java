/*
 * Backend stand-in (test code): the quote products grid and the car quote, from the seed's
 * "productos", "agentes", "vehiculos" (the vehicle catalogue: id, tipo "auto" or "moto", modelo
 * (year), marca, linea, descripcion and valor), "series" (serial numbers of legalized, frontier and
 * old vehicles, with description and value), "aseguradoras" (insurers, each with its rate "tasa"),
 * "paquetes" (Amplia "large", Limitada "limited", RC "basic", "integral", each with a factor),
 * "formasPago" (payment plans, each with a surcharge "recargo") and the postal codes of the
 * "colonias" that PersonRoutes serves.
 *
 * Rule of an offer's premium: vehicle value x insurer rate x package factor x (1 + plan surcharge),
 * rounded to cents. A quote (/Quotes/Cars/Payments/Deals/CE) is kept per user in
 * "cotizacionesAuto" (the last one counts); it starts with every insurer pending, and each
 * RefreshCE finishes one more insurer, "Faltan" counting those still pending.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

final class QuoteRoutes {

    /** VehiculoID of a vehicle quoted by its serial number (legalized, frontier or old). */
    static final String SPECIAL_VEHICLE = "-123456";
    static final String INCOMPLETE_DATA = "Debe complementar todos sus datos en la sección de Mis Datos (icono del engrane).";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Days after the quoted start on which the validity may start instead. */
    static final int START_DAYS = 30;

    private QuoteRoutes() {
    }

    static double premium(double value, JSONObject insurer, JSONObject pack, JSONObject plan) throws Exception {
        double p = value * insurer.getDouble("tasa") * pack.getDouble("factor") * (1 + plan.getDouble("recargo"));
        return Math.round(p * 100) / 100.0;
    }

    /** The path segments of call.rest, without a last "Moto" segment; kind[0] gets "moto" or "auto". */
    private static List<String> segments(Backend.Call call, String[] kind) {
        List<String> parts = new ArrayList<>();
        for (String p : call.rest.split("/")) if (!p.trim().isEmpty()) parts.add(p.trim());
        kind[0] = !parts.isEmpty() && parts.get(parts.size() - 1).equalsIgnoreCase("Moto") ? "moto" : "auto";
        if (kind[0].equals("moto")) parts.remove(parts.size() - 1);
        return parts;
    }

    /** The distinct values of field among the catalogue's vehicles of that kind matching the filters. */
    private static JSONArray distinct(Store s, String kind, String field, String... filters) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        JSONArray all = s.list("vehiculos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject v = all.getJSONObject(i);
            if (!v.getString("tipo").equals(kind) || !matches(v, filters)) continue;
            names.add(v.get(field).toString());
        }
        List<String> ordered = new ArrayList<>(field.equals("modelo") ? names.descendingSet() : names);
        JSONArray out = new JSONArray();
        for (int i = 0; i < ordered.size(); i++) out.put(new JSONObject().put("id", i + 1).put("name", ordered.get(i)));
        return out;
    }

    /** filters: field, value, field, value ... compared as text, ignoring case. */
    private static boolean matches(JSONObject v, String... filters) throws Exception {
        for (int f = 0; f + 1 < filters.length; f += 2) {
            if (!v.get(filters[f]).toString().equalsIgnoreCase(filters[f + 1])) return false;
        }
        return true;
    }

    /** "Town, State" of a postal code of the colonies catalogue, or null when no colony has it. */
    static String place(Store s, String cp) throws Exception {
        JSONObject colonia = s.find("colonias", "cp", cp);
        JSONObject town = colonia == null ? null : s.find("poblaciones", "id", colonia.get("poblacionId"));
        JSONObject state = town == null ? null : s.find("estados", "id", town.get("estadoId"));
        return state == null ? null : town.getString("name") + ", " + state.getString("name");
    }

    /** The user's current car quote, or null. */
    static JSONObject quote(Store s, JSONObject user) throws Exception {
        JSONArray quotes = s.list("cotizacionesAuto");
        for (int i = quotes.length() - 1; i >= 0; i--) {
            if (quotes.getJSONObject(i).getString("email").equalsIgnoreCase(user.getString("email"))) {
                return quotes.getJSONObject(i);
            }
        }
        return null;
    }

    /** The quote's offers as the app reads them: the first "terminadas" insurers have quoted. */
    static JSONArray offers(Store s, JSONObject quote) throws Exception {
        JSONObject plan = s.find("formasPago", "id", quote.get("formaPagoId"));
        LocalDate begin = LocalDate.parse(quote.getString("inicioVigencia"));
        LocalDate first = LocalDate.parse(quote.getString("inicioCotizado"));
        JSONArray range = new JSONArray();
        for (int d = 0; d < START_DAYS; d++) range.put(first.plusDays(d).atStartOfDay().format(STAMP));
        JSONObject validity = new JSONObject().put("begin", begin.atStartOfDay().format(STAMP))
                .put("end", LocalDate.parse(quote.getString("finVigencia")).atStartOfDay().format(STAMP))
                .put("range", range);
        JSONArray out = new JSONArray();
        JSONArray made = quote.getJSONArray("ofertas");
        for (int i = 0; i < made.length(); i++) {
            JSONObject made_i = made.getJSONObject(i);
            JSONObject insurer = s.find("aseguradoras", "id", made_i.get("aseguradoraId"));
            boolean done = i < quote.getInt("terminadas");
            JSONObject offer = new JSONObject().put("paymentId", made_i.getInt("paymentId"))
                    .put("company", new JSONObject().put("id", insurer.get("id")).put("name", insurer.getString("name"))
                            .put("img", insurer.getString("img")).put("ruta", insurer.getString("ruta"))
                            .put("dsc", insurer.getString("dsc")))
                    .put("FormaPagoID", plan.getInt("id")).put("FormaPago", plan.getString("name"))
                    .put("validity", validity);
            JSONArray packs = s.list("paquetes");
            for (int p = 0; p < packs.length(); p++) {
                JSONObject pack = packs.getJSONObject(p);
                offer.put(pack.getString("key"), new JSONObject().put("endcot", done ? 1 : 0).put("hasErr", 0)
                        .put("PrimaTotal", done ? premium(quote.getDouble("valor"), insurer, pack, plan) : 0));
            }
            out.put(offer);
        }
        return out;
    }

    static void register(Backend b) {
        Store s = b.store;

        // The quote catalogue header (QuotesAndPurchaseFragment logs it; QuoteCarFragment reads the
        // model years, the payment plans, the user's last quote and the validity settings).
        b.on("/Cars/Cotizador", call -> {
            JSONObject user = s.sessionUser(call);
            JSONArray plans = new JSONArray();
            JSONArray all = s.list("formasPago");
            for (int i = 0; i < all.length(); i++) {
                plans.put(new JSONObject().put("id", all.getJSONObject(i).get("id").toString())
                        .put("name", all.getJSONObject(i).getString("name")));
            }
            JSONObject last = quote(s, user);
            LocalDate today = LocalDate.now();
            return Backend.Reply.json(new JSONArray().put(new JSONObject()
                    .put("Modelos", distinct(s, "auto", "modelo"))
                    .put("FormasPago", plans)
                    .put("UltimaCotizacion", last == null ? "0" : last.get("id").toString())
                    .put("Configuracion", new JSONObject().put("TipoVigenciaID", "1")
                            .put("InicioVigencia", today.toString()).put("FinVigencia", today.plusYears(1).toString())
                            .put("cboInicioVigencia30", today.plusDays(START_DAYS).toString()))));
        });
        b.on("/Quotes/Products", call -> {
            if (s.userByToken(call.header("token")) == null) return Backend.Reply.error(401, "Sesión no válida");
            return Backend.Reply.json(s.list("productos"));
        });
        // Body: UsuarioID, CorreoElectronico, CuentaID (-1 when unknown): the agent of that e-mail.
        b.on("/Account/Agent", call -> {
            if (s.userByToken(call.header("token")) == null) return Backend.Reply.error(401, "Sesión no válida");
            String email = call.json().optString("CorreoElectronico");
            JSONArray agents = s.list("agentes");
            for (int i = 0; i < agents.length(); i++) {
                JSONObject agent = new JSONObject(agents.getJSONObject(i).toString());
                JSONArray clients = (JSONArray) agent.remove("clientes");
                for (int c = 0; c < clients.length(); c++) {
                    if (clients.getString(c).equalsIgnoreCase(email)) return Backend.Reply.json(agent);
                }
            }
            return Backend.Reply.error(404, "Sin agente asignado");
        });
        // May the user buy a life (funeral) policy: errorcode 1 when the user already has one in
        // force or the personal data lacks what issuing needs, else 0.
        b.on("/Quotes/Life/Issue/Check", call -> issueCheck(s, call, "Vida", "de vida"));
        b.on("/Quotes/Funeral/Issue/Check", call -> issueCheck(s, call, "Funerario", "de gastos funerarios"));

        // /Cars/Models[/Moto]: model years; /Cars/Models/{year}/Makes[/Moto]: makes of that year.
        b.on("/Cars/Models", call -> {
            String[] kind = new String[1];
            List<String> p = segments(call, kind);
            if (p.isEmpty()) return Backend.Reply.json(distinct(s, kind[0], "modelo"));
            if (p.size() == 2 && p.get(1).equalsIgnoreCase("Makes")) {
                return Backend.Reply.json(distinct(s, kind[0], "marca", "modelo", p.get(0)));
            }
            return Backend.Reply.error(404, "Ruta desconocida");
        });
        // /Cars/Makes/{year}/{make}/Lines[/Moto]
        b.on("/Cars/Makes", call -> {
            String[] kind = new String[1];
            List<String> p = segments(call, kind);
            if (p.size() != 3 || !p.get(2).equalsIgnoreCase("Lines")) return Backend.Reply.error(404, "Ruta desconocida");
            return Backend.Reply.json(distinct(s, kind[0], "linea", "modelo", p.get(0), "marca", p.get(1)));
        });
        // /Cars/Lines/{year}/{make}/{line}/Descriptions[/Moto]: the versions, with the vehicle id.
        // The app sends an "&" of the line as "TOPAMP".
        b.on("/Cars/Lines", call -> {
            String[] kind = new String[1];
            List<String> p = segments(call, kind);
            if (p.size() != 4 || !p.get(3).equalsIgnoreCase("Descriptions")) return Backend.Reply.error(404, "Ruta desconocida");
            JSONArray out = new JSONArray();
            JSONArray all = s.list("vehiculos");
            for (int i = 0; i < all.length(); i++) {
                JSONObject v = all.getJSONObject(i);
                if (v.getString("tipo").equals(kind[0]) && matches(v, "modelo", p.get(0), "marca", p.get(1),
                        "linea", p.get(2).replace("TOPAMP", "&"))) {
                    out.put(new JSONObject().put("id", v.get("id").toString()).put("name", v.getString("descripcion")));
                }
            }
            return Backend.Reply.json(out);
        });
        // /Quotes/ZIP/{cp}/Check: the town and state of a known postal code.
        b.on("/Quotes/ZIP", call -> {
            String cp = PersonRoutes.segment(call, 0);
            String place = place(s, cp);
            if (place == null) return Backend.Reply.error(404, "Código postal no encontrado");
            return Backend.Reply.json(new JSONObject().put("m_CodigoPostal", cp).put("m_Descripcion", place));
        });
        // Body: VIN. The description of a known serial number.
        b.on("/Quotes/Cars/Check/NIV", call -> {
            JSONObject serie = s.find("series", "vin", call.json().optString("VIN").trim());
            if (serie == null) return Backend.Reply.error(404, "No se encontró el número de serie");
            return Backend.Reply.json(new JSONObject().put("VIN", serie.getString("vin")).put("descripcion", serie.getString("descripcion")));
        });

        // Starts the user's quote. Body: VehiculoID (or -123456 and the VIN), Modelo, Marca,
        // Descripcion, CP, InicioVigencia, FinVigencia (yyyy-MM-dd), FormaPagoId, FormaPagoDesc
        // [, tipoVehiculo]. Answers every insurer's offer, all still pending.
        b.on("/Quotes/Cars/Payments/Deals/CE", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject sent = call.json();
            String vehicleId = sent.optString("VehiculoID");
            JSONObject vehicle = vehicleId.equals(SPECIAL_VEHICLE) ? s.find("series", "vin", sent.optString("VIN"))
                    : s.find("vehiculos", "id", vehicleId);
            if (vehicle == null) return Backend.Reply.error(404, "Vehículo no encontrado");
            if (place(s, sent.optString("CP")) == null) return Backend.Reply.error(400, "Código postal no válido");
            JSONObject plan = s.find("formasPago", "id", sent.optString("FormaPagoId"));
            if (plan == null) return Backend.Reply.error(400, "Forma de pago no válida");
            LocalDate begin = LocalDate.parse(sent.getString("InicioVigencia"));
            JSONArray made = new JSONArray();
            JSONArray insurers = s.list("aseguradoras");
            for (int i = 0; i < insurers.length(); i++) {
                made.put(new JSONObject().put("paymentId", s.nextId()).put("aseguradoraId", insurers.getJSONObject(i).get("id")));
            }
            JSONObject quote = new JSONObject().put("id", s.nextId()).put("email", user.getString("email"))
                    .put("vehiculoId", vehicleId).put("vin", sent.optString("VIN"))
                    .put("tipoVehiculo", sent.optString("tipoVehiculo"))
                    .put("modelo", sent.optString("Modelo")).put("marca", sent.optString("Marca"))
                    .put("descripcion", sent.optString("Descripcion")).put("valor", vehicle.getDouble("valor"))
                    .put("cp", sent.optString("CP")).put("formaPagoId", plan.getInt("id"))
                    .put("formaPagoDesc", plan.getString("name"))
                    .put("inicioCotizado", begin.toString()).put("inicioVigencia", begin.toString())
                    .put("finVigencia", LocalDate.parse(sent.getString("FinVigencia")).toString())
                    .put("terminadas", 0).put("ofertas", made);
            s.list("cotizacionesAuto").put(quote);
            return Backend.Reply.json(offers(s, quote));
        });
        // No body: one more insurer of the user's quote answers.
        b.on("/Quotes/Cars/Payments/Deals/RefreshCE", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject quote = quote(s, user);
            if (quote == null) return Backend.Reply.error(404, "No hay cotización");
            int all = quote.getJSONArray("ofertas").length();
            quote.put("terminadas", Math.min(all, quote.getInt("terminadas") + 1));
            return Backend.Reply.json(new JSONObject().put("Cotizaciones", offers(s, quote))
                    .put("Faltan", all - quote.getInt("terminadas")));
        });
        // Body: the new start, quoted ('2025-01-15T00:00:00'), one of the offers' validity range.
        b.on("/Quotes/Cars/Validity/Change", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject quote = quote(s, user);
            if (quote == null) return Backend.Reply.error(404, "No hay cotización");
            LocalDate start = LocalDateTime.parse(call.body.replace("'", "").replace("\"", "").trim(), STAMP).toLocalDate();
            LocalDate first = LocalDate.parse(quote.getString("inicioCotizado"));
            if (start.isBefore(first) || !start.isBefore(first.plusDays(START_DAYS))) {
                return Backend.Reply.error(400, "Fecha de inicio fuera de rango");
            }
            quote.put("inicioVigencia", start.toString()).put("finVigencia", start.plusYears(1).toString());
            return Backend.Reply.json(new JSONObject().put("begin", start.atStartOfDay().format(STAMP))
                    .put("end", start.plusYears(1).atStartOfDay().format(STAMP)));
        });
        // The printable quote of the user's current quote.
        b.on("/Quotes/Cars/Payments/PrintODS", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject quote = quote(s, user);
            if (quote == null) return Backend.Reply.error(404, "No hay cotización");
            return Backend.Reply.json(new JSONObject().put("path", "/Cotizaciones/PDF/Cotizacion_" + quote.get("id") + ".pdf"));
        });
        // Body: para, copia, titulo, msg. Kept in "correosCotizacion".
        b.on("/Share/PDF/Send/Email", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject mail = call.json();
            if (!mail.optString("para").contains("@")) return Backend.Reply.error(400, "Correo no válido");
            s.list("correosCotizacion").put(new JSONObject(mail.toString()).put("de", user.getString("email")));
            return Backend.Reply.text("Correo enviado a " + mail.getString("para"));
        });
        // Body: aseguradoraID, polizaID. The path of the general conditions, as a JSON string:
        // those of the quote for aseguradoraID -123456 (AdapterListAseguradoras keeps the 58
        // characters after the opening quote: the seed's path has that length), else the insurer's.
        b.on("/MisPolizas/PDFCondicionesGenerales", call -> {
            String insurerId = call.json().optString("aseguradoraID");
            String path;
            if (insurerId.equals(SPECIAL_VEHICLE)) {
                path = s.data.getString("condicionesGeneralesCotizacion");
            } else {
                JSONObject insurer = s.find("aseguradoras", "id", insurerId);
                if (insurer == null) return Backend.Reply.error(404, "Aseguradora no encontrada");
                path = insurer.getString("ruta");
            }
            return new Backend.Reply(200, "application/json; charset=utf-8", "\"" + path + "\"");
        });
    }

    private static Backend.Reply issueCheck(Store s, Backend.Call call, String policyType, String what) throws Exception {
        JSONObject user = s.sessionUser(call);
        JSONArray policies = s.list("policies");
        for (int i = 0; i < policies.length(); i++) {
            JSONObject p = policies.getJSONObject(i);
            if (p.optString("email").equalsIgnoreCase(user.getString("email")) && p.optString("TipoPoliza").equals(policyType)
                    && p.optInt("EstatusPolizaID") == 1) {
                return Backend.Reply.json(new JSONObject().put("errorcode", 1)
                        .put("message", "El usuario ya cuenta con un seguro " + what + " vigente."));
            }
        }
        JSONObject persona = s.find("personas", "m_CorreoElectronico", user.getString("email"));
        boolean complete = persona != null;
        for (String field : new String[]{"m_Nombre", "m_ApellidoPaterno", "m_RFC", "m_Calle", "m_CodigoPostal"}) {
            complete = complete && !persona.optString(field).trim().isEmpty();
        }
        return Backend.Reply.json(complete ? new JSONObject().put("errorcode", 0).put("message", "")
                : new JSONObject().put("errorcode", 1).put("message", INCOMPLETE_DATA));
    }
}
