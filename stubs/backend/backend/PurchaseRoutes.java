/*
 * Backend stand-in (test code): buying a car or motorcycle policy, from the offer chosen on the
 * quote (QuoteRoutes' "cotizacionesAuto", priced from "vehiculos"/"series", "aseguradoras",
 * "paquetes" and "formasPago") to the issued policy in "policies" (the shape MenuRoutes and
 * PayRoutes read). The seed's "emisionVehiculos" holds the policy fee, the tax rate, the currency
 * and the sub-line of each vehicle kind; "aseguradorasEmision" the payment phone and hours of each
 * insurer; "listaNegra" the blacklisted serial numbers and RFCs. Every call names its user by the
 * "token" header that /Accounts/Login issued.
 *
 * The chain (the car and the motorcycle screens call the same paths):
 * /Quotes/Cars/Payments/<insurer>/<package>/Selected opens the work order of the user's prospect
 * (ProfileRoutes' /Prospect/Search) for that offer of the user's last quote; /Quotes/Offers/Deal
 * lists its payment plans and /Quotes/Offers/Deal/<plan>/Selected picks one; /Issue/Proc30 and
 * /Issue/Proc45 give the order back; /Quotes/validaSerieRFCListaNegra and /Issue/ValidaNumeroSerie
 * check the serial number; /Issue/Save30 stores the people and the vehicle; IssuingCertificate
 * turns the order into a policy of the user (and gives the prospect a new work order for the next
 * purchase); /Issue/certificateOPM/<order> gives the issued policy.
 *
 * Rules: the premium is QuoteRoutes.premium for the order's insurer, package and plan; it is the
 * net premium plus the fee ("derecho"), the plan's financing charge and the tax; it is paid in the
 * plan's "periodos" receipts, spread over the year, the first one taking the cents the others
 * leave. A serial number is 17 letters and digits without I, O or Q, and may not belong to a
 * vehicle with a policy in force on the start date.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

final class PurchaseRoutes {

    static final String ORDERS = "ordenesVehiculo";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** The app's package numbers (1 Amplia, 2 Limitada, 3 RC) as keys of the seed's "paquetes". */
    private static final String[] PACKAGES = {"large", "limited", "basic"};

    private PurchaseRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // FormaPagoActivity: the payment plans of the order's offer, each priced.
        b.on("/Quotes/Offers/Deal", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject order = openOrder(s, user);
            if (order == null) return Backend.Reply.error(404, "No hay una oferta seleccionada");
            String[] parts = call.rest.split("/");
            if (parts.length == 2 && parts[1].equalsIgnoreCase("Selected")) {
                JSONObject plan = s.find("formasPago", "id", parts[0]);
                if (plan == null) return Backend.Reply.error(400, "Forma de pago no válida");
                order.put("formaPagoId", plan.getInt("id"));
                return Backend.Reply.text("Forma de pago " + plan.getString("name"));
            }
            if (!call.rest.isEmpty()) return Backend.Reply.error(404, "No route for " + call.path);
            JSONArray out = new JSONArray();
            JSONArray plans = s.list("formasPago");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                double total = total(s, order, plan);
                out.put(new JSONObject().put("FormaPagoID", plan.getInt("id")).put("FormaPago", plan.getString("name"))
                        .put("Periodos", plan.getInt("periodos")).put("PrimaTotal", total)
                        .put("PrimaTotalPeriodo", round(total / plan.getInt("periodos"))));
            }
            return Backend.Reply.json(out);
        });

        // FormaPagoActivity and CapturaTusDatosActivity: the order to capture; ConfirmaDatosAuto-
        // and OpcionesRenovacionActivity: the order to confirm (its answer is the body issued).
        Backend.Route workOrder = call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject order = order(s, user, call.rest.split("/")[0]);
            if (order == null) return Backend.Reply.error(404, "Orden de trabajo no encontrada");
            return Backend.Reply.json(workOrder(s, user, order));
        };
        b.on("/Issue/Proc30", workOrder);
        b.on("/Issue/Proc45", workOrder);

        // Body: Serie and the insured's RFC (the contracting party's when they are the same person).
        b.on("/Quotes/validaSerieRFCListaNegra", call -> {
            if (s.userByToken(call.header("token")) == null) return Backend.Reply.error(401, "Sesión no válida");
            JSONObject sent = call.json();
            String serie = sent.optString("Serie").trim();
            String rfc = sent.optString("RFC").trim();
            JSONArray list = s.list("listaNegra");
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                boolean bySerie = !serie.isEmpty() && serie.equalsIgnoreCase(entry.optString("serie"));
                boolean byRfc = !rfc.isEmpty() && rfc.equalsIgnoreCase(entry.optString("rfc"));
                if (bySerie || byRfc) {
                    return Backend.Reply.json(new JSONObject().put("EsListaNegra", true).put("Mensaje",
                            (bySerie ? "El número de serie " + serie : "El RFC " + rfc) + " está en lista negra por "
                                    + entry.getString("motivo")));
                }
            }
            return Backend.Reply.json(new JSONObject().put("EsListaNegra", false).put("Mensaje", ""));
        });

        // Body: FechaInicioVigencia (dd/MM/yyyy) and NumeroSerie.
        b.on("/Issue/ValidaNumeroSerie", call -> {
            if (s.userByToken(call.header("token")) == null) return Backend.Reply.error(401, "Sesión no válida");
            JSONObject sent = call.json();
            String serie = sent.optString("NumeroSerie").trim().toUpperCase(Locale.ROOT);
            if (!serie.matches("[A-HJ-NPR-Z0-9]{17}")) return Backend.Reply.error(400, "Número de serie inválido");
            LocalDate start;
            try {
                start = LocalDate.parse(sent.optString("FechaInicioVigencia"), DATE);
            } catch (DateTimeParseException e) {
                return Backend.Reply.error(400, "Fecha de inicio inválida");
            }
            JSONArray policies = s.list("policies");
            for (int i = 0; i < policies.length(); i++) {
                JSONObject policy = policies.getJSONObject(i);
                JSONObject car = policy.optJSONObject("vehiculo");
                if (car != null && serie.equalsIgnoreCase(car.optString("NumSerie")) && policy.optInt("EstatusPolizaID") == 1
                        && !LocalDate.parse(policy.getString("FinVigencia"), DATE).isBefore(start)) {
                    return Backend.Reply.error(409, "El vehículo ya tiene la póliza vigente " + policy.getString("ClavePoliza"));
                }
            }
            return Backend.Reply.json(new JSONObject().put("NumeroSerie", serie).put("Valido", true));
        });

        // CapturaTusDatosActivity: every block of Proc30 back, with the vehicle's serial, plates
        // and engine and the people (contracting party, insured, preferential beneficiary).
        b.on("/Issue/Save30", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject body = call.json();
            JSONObject order = order(s, user, body.optString("OrdenDeTrabajoID"));
            if (order == null) return Backend.Reply.error(404, "Orden de trabajo no encontrada");
            if (order.getInt("PolizaID") != 0) return Backend.Reply.error(409, "La orden ya fue emitida");
            JSONArray vehicles = body.optJSONArray("Vehiculo");
            JSONObject vehicle = vehicles == null || vehicles.length() == 0 ? new JSONObject() : vehicles.getJSONObject(0);
            String serie = vehicle.optString("m_NumSerie").trim().toUpperCase(Locale.ROOT);
            if (!serie.matches("[A-HJ-NPR-Z0-9]{17}")) return Backend.Reply.error(400, "Número de serie inválido");
            JSONObject persona = body.optJSONObject("Persona");
            JSONObject contractor = persona == null ? null : persona.optJSONObject("_Contratante");
            JSONObject insured = persona == null ? null : persona.optJSONObject("_Asegurado");
            if (contractor == null || contractor.optString("m_Nombre").trim().isEmpty()) {
                return Backend.Reply.error(400, "Faltan los datos del contratante");
            }
            if (insured == null || insured.optString("m_Nombre").trim().isEmpty()) {
                return Backend.Reply.error(400, "Faltan los datos del asegurado");
            }
            order.put("serie", serie).put("placas", vehicle.optString("m_Placas").trim())
                    .put("motor", vehicle.optString("m_NumMotor").trim()).put("Persona", persona);
            return Backend.Reply.json(workOrder(s, user, order));
        });

        // OpcionesRenovacionActivity: the order from Proc45 with the renewal type chosen
        // (TipoRenovacion 1 same insurer, 2 the best one). "Message" is empty when issued.
        b.on("/Issue/IssuingCertificate", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject body = call.json();
            JSONObject order = order(s, user, body.optString("OrdenDeTrabajoID"));
            if (order == null) return Backend.Reply.json(new JSONObject().put("Message", "Orden de trabajo no encontrada"));
            if (order.getInt("PolizaID") != 0) return Backend.Reply.json(new JSONObject().put("Message", "La orden ya fue emitida"));
            if (!order.has("serie")) return Backend.Reply.json(new JSONObject().put("Message", "Faltan los datos de emisión de la orden"));
            int renewal = body.optInt("TipoRenovacion", body.optInt("_TipoRenovacion"));
            if (renewal != 1 && renewal != 2) return Backend.Reply.json(new JSONObject().put("Message", "Seleccione el tipo de renovación"));
            order.put("TipoRenovacion", renewal);
            JSONObject policy = issue(s, user, order);
            return Backend.Reply.json(new JSONObject().put("Message", "").put("PolizaID", policy.getInt("PolizaID"))
                    .put("ClavePoliza", policy.getString("ClavePoliza")));
        });

        // PolizaEmitidaActivity (and the motorcycle's): the issued policy of the order. Life and
        // funeral orders have their own longer paths (LifeRoutes).
        b.on("/Issue/certificateOPM", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject order = order(s, user, call.rest.split("/")[0]);
            if (order == null || order.getInt("PolizaID") == 0) return Backend.Reply.error(404, "Póliza no emitida");
            JSONObject policy = s.find("policies", "PolizaID", order.get("PolizaID"));
            JSONObject out = workOrder(s, user, order);
            JSONObject contractor = out.getJSONObject("Persona").getJSONObject("_Contratante");
            return Backend.Reply.json(out.put("variable", new JSONObject()
                    .put("PolizaID", policy.getInt("PolizaID"))
                    .put("ClavePoliza", policy.getString("ClavePoliza"))
                    .put("Aseguradora", policy.getJSONObject("aseguradora").getString("Nombre"))
                    .put("Cliente", name(contractor))
                    .put("CorreoCliente", contractor.optString("m_CorreoElectronico").replace(";", ""))
                    .put("PrimerPago", policy.getJSONArray("recibos").getJSONObject(0).getDouble("MontoRecibo"))));
        });
    }

    /**
     * /Quotes/Cars/Payments/<insurer>/<package>/Selected (MenuRoutes hands it over, as that prefix
     * is its): the offer of the user's last quote goes into the work order of the user's prospect.
     */
    static Backend.Reply selectOffer(Store s, Backend.Call call, String insurerId, String pack) throws Exception {
        JSONObject user = s.sessionUser(call);
        JSONObject quote = QuoteRoutes.quote(s, user);
        if (quote == null) return Backend.Reply.error(404, "No hay cotización");
        int packNumber;
        try {
            packNumber = Integer.parseInt(pack);
        } catch (NumberFormatException e) {
            packNumber = 0;
        }
        if (packNumber < 1 || packNumber > PACKAGES.length) return Backend.Reply.error(400, "Paquete no válido");
        JSONArray made = quote.getJSONArray("ofertas");
        int position = -1;
        for (int i = 0; i < made.length(); i++) {
            if (made.getJSONObject(i).get("aseguradoraId").toString().equals(insurerId)) position = i;
        }
        if (position < 0) return Backend.Reply.error(404, "La aseguradora no está en la cotización");
        if (position >= quote.getInt("terminadas")) return Backend.Reply.error(409, "La aseguradora aún no cotiza");
        JSONObject prospect = s.find("prospects", "email", user.getString("email"));
        if (prospect == null) return Backend.Reply.error(404, "Sin orden de trabajo");
        JSONObject order = s.find(ORDERS, "OrdenDeTrabajoID", prospect.get("OrdenDeTrabajoID"));
        if (order == null) {
            order = new JSONObject().put("OrdenDeTrabajoID", prospect.getInt("OrdenDeTrabajoID"))
                    .put("email", user.getString("email")).put("PolizaID", 0);
            s.list(ORDERS).put(order);
        }
        order.put("cotizacionId", quote.getInt("id")).put("aseguradoraId", made.getJSONObject(position).get("aseguradoraId"))
                .put("paquete", packNumber).put("formaPagoId", quote.getInt("formaPagoId"));
        return Backend.Reply.json(new JSONObject().put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                .put("Aseguradora", insurer(s, order).getString("name")).put("Paquete", packNumber));
    }

    /** The user's order with that id, or null. */
    private static JSONObject order(Store s, JSONObject user, String id) throws Exception {
        JSONObject order = s.find(ORDERS, "OrdenDeTrabajoID", id.trim());
        return order != null && order.getString("email").equalsIgnoreCase(user.getString("email")) ? order : null;
    }

    /** The user's last order not issued yet, or null. */
    private static JSONObject openOrder(Store s, JSONObject user) throws Exception {
        JSONArray orders = s.list(ORDERS);
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("email").equalsIgnoreCase(user.getString("email")) && order.getInt("PolizaID") == 0) return order;
        }
        return null;
    }

    private static JSONObject quoteOf(Store s, JSONObject order) throws Exception {
        return s.find("cotizacionesAuto", "id", order.get("cotizacionId"));
    }

    private static JSONObject insurer(Store s, JSONObject order) throws Exception {
        return s.find("aseguradoras", "id", order.get("aseguradoraId"));
    }

    private static JSONObject pack(Store s, JSONObject order) throws Exception {
        return s.find("paquetes", "key", PACKAGES[order.getInt("paquete") - 1]);
    }

    private static JSONObject plan(Store s, JSONObject order) throws Exception {
        return s.find("formasPago", "id", order.get("formaPagoId"));
    }

    /** The quoted vehicle's kind, "auto" or "moto" (a vehicle quoted by serial number is a car). */
    private static JSONObject kind(Store s, JSONObject quote) throws Exception {
        JSONObject vehicle = s.find("vehiculos", "id", quote.optString("vehiculoId"));
        String kind = vehicle == null ? "auto" : vehicle.getString("tipo");
        JSONArray kinds = s.data.getJSONObject("emisionVehiculos").getJSONArray("subramos");
        for (int i = 0; i < kinds.length(); i++) {
            if (kinds.getJSONObject(i).getString("tipo").equals(kind)) return kinds.getJSONObject(i);
        }
        return kinds.getJSONObject(0);
    }

    private static double total(Store s, JSONObject order, JSONObject plan) throws Exception {
        return QuoteRoutes.premium(quoteOf(s, order).getDouble("valor"), insurer(s, order), pack(s, order), plan);
    }

    /** The order's premium split into its parts and its receipts. */
    private static JSONObject primas(Store s, JSONObject order) throws Exception {
        JSONObject rules = s.data.getJSONObject("emisionVehiculos");
        JSONObject plan = plan(s, order);
        double total = total(s, order, plan);
        double beforeTax = round(total / (1 + rules.getDouble("iva")));
        double recargo = plan.getDouble("recargo");
        long financing = Math.round(beforeTax * recargo / (1 + recargo));
        int fee = rules.getInt("derecho");
        int count = plan.getInt("periodos");
        double next = round(total / count);
        return new JSONObject().put("PrimaNeta", round(beforeTax - financing - fee)).put("Derecho", fee)
                .put("Financiamiento", financing).put("IVA", round(total - beforeTax)).put("PrimaTotal", total)
                .put("PrimerRecibo", round(total - next * (count - 1))).put("SubSecuentes", next).put("TotalRecibos", count);
    }

    /** The order as Proc30 and Proc45 give it: every block the capture screen reads and sends back. */
    private static JSONObject workOrder(Store s, JSONObject user, JSONObject order) throws Exception {
        JSONObject quote = quoteOf(s, order);
        JSONObject insurer = insurer(s, order);
        JSONObject kind = kind(s, quote);
        JSONObject colonia = s.find("colonias", "cp", quote.getString("cp"));
        JSONObject town = colonia == null ? null : s.find("poblaciones", "id", colonia.get("poblacionId"));
        JSONObject state = town == null ? null : s.find("estados", "id", town.get("estadoId"));
        JSONObject persona = order.optJSONObject("Persona");
        if (persona == null) {
            JSONObject contractor = ProfileRoutes.persona(s, user);
            persona = new JSONObject().put("_Contratante", new JSONObject(contractor.toString()))
                    .put("_Asegurado", new JSONObject(contractor.toString()))
                    .put("_Beneficiario", new JSONObject().put("m_PersonaID", -1).put("m_RazonSocial", "").put("m_completarDatos", false))
                    .put("_Asegurado2", new JSONObject()).put("_Contactos", new JSONArray());
        }
        String year = quote.optString("modelo").replaceAll("\\D", "");
        JSONObject vehicle = new JSONObject()
                .put("m_VehiculoID", Integer.parseInt(quote.getString("vehiculoId")))
                .put("m_GrupoID", 0).put("m_Clave", quote.getString("vehiculoId"))
                .put("m_MarcaID", 0).put("m_Marca", quote.optString("marca"))
                .put("m_Modelo", year.isEmpty() ? 0 : Integer.parseInt(year))
                .put("m_Descripcion", quote.optString("descripcion"))
                .put("m_Ocupantes", kind.getInt("ocupantes"))
                .put("m_NumSerie", order.optString("serie", quote.optString("vin")))
                .put("m_Placas", order.optString("placas")).put("m_NumMotor", order.optString("motor"))
                .put("m_NCI", "").put("m_DscEquipoEspecial", "").put("m_DscAdapcionYConversion", "")
                .put("m_Color", "").put("m_Referencia", "").put("m_WebCode", "")
                .put("m_Regularizado", quote.getString("vehiculoId").equals(QuoteRoutes.SPECIAL_VEHICLE) ? 1 : 0)
                .put("m_NoCotizacion", quote.get("id").toString());
        JSONObject plan = plan(s, order);
        return new JSONObject()
                .put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                .put("DatosAgente", new JSONObject())
                .put("a140", new JSONArray())
                .put("tarjeta", new JSONArray())
                .put("Aseguradora", new JSONArray().put(new JSONObject().put("aseguradora", insurer.getInt("id"))
                        .put("item", insurerItem(s, insurer))))
                .put("DatosCondiciones", new JSONObject()
                        .put("_PlanID", order.getInt("paquete"))
                        .put("_Plan", pack(s, order).getString("name"))
                        .put("_FormaPagoID", plan.getInt("id"))
                        .put("_FormaPago", plan.getString("name"))
                        .put("_CodigoPostal", quote.getString("cp"))
                        .put("_Poblacion", town == null ? "" : town.getString("name"))
                        .put("_Estado", state == null ? "" : state.getString("name"))
                        .put("_FechaInicio", LocalDate.parse(quote.getString("inicioVigencia")).format(DATE))
                        .put("_FechaFin", LocalDate.parse(quote.getString("finVigencia")).format(DATE))
                        .put("_SubRamo", kind.getString("SubProducto"))
                        .put("_Aseguradora", insurer.getString("name"))
                        .put("_Moneda", s.data.getJSONObject("emisionVehiculos").getString("moneda"))
                        .put("_TipoRenovacion", order.optInt("TipoRenovacion")))
                .put("CatalogoGrupoPoliza", new JSONArray())
                .put("DatosPrimas", new JSONArray().put(primas(s, order)))
                .put("Vehiculo", new JSONArray().put(vehicle))
                .put("MetodoPago", new JSONArray())
                .put("Persona", persona)
                .put("cveAgente", "")
                .put("img", insurer.getString("img"))
                .put("BienAseguradoGM", new JSONArray())
                .put("BienAseguradoVida", new JSONObject())
                .put("BeneficiariosVida", new JSONArray())
                .put("RCContratista", new JSONObject())
                .put("variable", "")
                .put("Agrupa", new JSONObject())
                .put("hasfunds", 0)
                .put("PolizaID", order.getInt("PolizaID"));
    }

    /** The insurer as an issued policy holds it ("aseguradora"), with its payment phone and hours. */
    private static JSONObject insurerItem(Store s, JSONObject insurer) throws Exception {
        JSONObject contact = s.find("aseguradorasEmision", "id", insurer.get("id"));
        JSONObject item = new JSONObject().put("AseguradoraID", insurer.getInt("id")).put("Nombre", insurer.getString("name"))
                .put("Logo", insurer.getString("img")).put("LogoCE", insurer.getString("img"))
                .put("Dsc", insurer.getString("dsc")).put("PdfCondiciones", insurer.getString("ruta"));
        for (String key : new String[]{"TelPagos", "HorarioPagos1", "HorarioPagos2", "HorarioPagos3", "TelSiniestros",
                "TelSiniestrosExtranjero", "LogoEmision", "LogoCEEmision", "Ruta"}) {
            item.put(key, contact.getString(key));
        }
        return item;
    }

    private static String name(JSONObject person) {
        return (person.optString("m_Nombre").trim() + " " + person.optString("m_ApellidoPaterno").trim() + " "
                + person.optString("m_ApellidoMaterno").trim()).trim();
    }

    /** Turns the order into a policy of the user, with its receipts; the prospect gets a new order. */
    private static JSONObject issue(Store s, JSONObject user, JSONObject order) throws Exception {
        JSONObject quote = quoteOf(s, order);
        JSONObject insurer = insurer(s, order);
        JSONObject kind = kind(s, quote);
        JSONObject plan = plan(s, order);
        JSONObject primas = primas(s, order);
        JSONObject persona = order.getJSONObject("Persona");
        int id = s.nextId();
        String prefix = insurer.getString("name").substring(0, 3).toUpperCase(Locale.ROOT);
        LocalDate start = LocalDate.parse(quote.getString("inicioVigencia"));
        int count = primas.getInt("TotalRecibos");
        JSONArray receipts = new JSONArray();
        for (int n = 1; n <= count; n++) {
            receipts.put(new JSONObject().put("ReciboID", id * 100 + n).put("Serie", n + "/" + count)
                    .put("MontoRecibo", n == 1 ? primas.getDouble("PrimerRecibo") : primas.getDouble("SubSecuentes"))
                    .put("FechaVenc", start.plusMonths((long) (n - 1) * 12 / count).format(DATE))
                    .put("FechaPago", "").put("Estatus", "Pendiente")
                    .put("Referencia", prefix + id + "-" + String.format(Locale.ROOT, "%02d", n)));
        }
        JSONObject beneficiary = persona.optJSONObject("_Beneficiario");
        JSONObject policy = new JSONObject()
                .put("PolizaID", id)
                .put("email", user.getString("email"))
                .put("ClavePoliza", prefix + "-" + kind.getString("clave") + "-" + id)
                .put("TipoPoliza", kind.getString("TipoPoliza"))
                .put("SubProductoID", kind.getInt("SubProductoID"))
                .put("SubProducto", kind.getString("SubProducto"))
                .put("PlanID", order.getInt("paquete"))
                .put("Plan", pack(s, order).getString("name"))
                .put("PrimaNeta", primas.getDouble("PrimaNeta"))
                .put("PrimaTotal", primas.getDouble("PrimaTotal"))
                .put("TipoRenovacion", order.getInt("TipoRenovacion"))
                .put("NoRenovar", 0)
                .put("ClaveCot", "COT-" + quote.get("id"))
                .put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                .put("imgObjSeguro", kind.getString("img"))
                .put("vehiculo", new JSONObject().put("Marca", quote.optString("marca")).put("Modelo", quote.optString("modelo"))
                        .put("VehiculoDesc", quote.optString("descripcion")).put("NumSerie", order.getString("serie"))
                        .put("Placas", order.optString("placas")).put("NumMotor", order.optString("motor")))
                .put("ObjetoSeguro", (quote.optString("marca") + " " + quote.optString("descripcion") + " "
                        + quote.optString("modelo")).trim().replaceAll(" +", " "))
                .put("Asegurado", name(persona.getJSONObject("_Asegurado")))
                .put("BeneficiarioPreferente", beneficiary == null ? "" : beneficiary.optString("m_RazonSocial"))
                .put("InicioVigencia", start.format(DATE))
                .put("FinVigencia", LocalDate.parse(quote.getString("finVigencia")).format(DATE))
                .put("FormaPagoID", plan.getInt("id"))
                .put("EstatusPolizaID", 1)
                .put("FechaBaja", "01/01/1900")
                .put("aseguradora", insurerItem(s, insurer))
                .put("recibos", receipts);
        s.list("policies").put(policy);
        order.put("PolizaID", id);
        JSONObject prospect = s.find("prospects", "email", user.getString("email"));
        if (prospect != null) prospect.put("OrdenDeTrabajoID", s.nextId());
        return policy;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
