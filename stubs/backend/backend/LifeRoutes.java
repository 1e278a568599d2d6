/*
 * Backend stand-in (test code): life and funeral insurance, from the plans offered for an age to
 * the issued policy. The seed's "vidaFuneral" holds the insurer, its plans (insured sum), the
 * yearly rate per thousand of each age band, the policy fee and the number of receipts;
 * "parentescos" holds the relationships a beneficiary may have. Every call names its user by the
 * "token" header that /Accounts/Login issued.
 *
 * The chain: the deals for an age are quoted and kept for the user ("cotizacionesVidaFuneral");
 * choosing one opens a work order of the type in the path, Life or Funeral
 * ("ordenesVidaFuneral"); Save30 stores its beneficiaries; Proc30/Proc45 give the order back;
 * IssuingCertificate turns it into a policy of the user in "policies" (the shape of the seed's
 * policies, which the policy list and the payments read), whose certificate is then served at
 * "/Issue/certificateOPM/<order>".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class LifeRoutes {

    static final String ORDERS = "ordenesVidaFuneral";
    static final String QUOTES = "cotizacionesVidaFuneral";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private LifeRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // AseguradorasMuerteAcitivity: {"Edad": "35"} -> one offer per plan, priced for that age.
        b.on("/quotes/funeral/payments/deals", call -> {
            JSONObject user = s.sessionUser(call);
            int age;
            try {
                age = Integer.parseInt(call.json().optString("Edad").trim());
            } catch (NumberFormatException e) {
                return Backend.Reply.error(400, "Edad inválida");
            }
            JSONObject product = s.data.getJSONObject("vidaFuneral");
            JSONObject band = band(product, age);
            if (band == null) return Backend.Reply.error(404, "No hay planes para la edad de " + age + " años");
            JSONObject insurer = product.getJSONObject("aseguradora");
            JSONObject company = new JSONObject().put("id", insurer.getInt("AseguradoraID"))
                    .put("name", insurer.getString("Nombre")).put("img", insurer.getString("Logo"))
                    .put("dsc", insurer.getString("dsc")).put("ruta", insurer.getString("ruta"));
            JSONArray out = new JSONArray();
            JSONArray plans = product.getJSONArray("planes");
            for (int i = 0; i < plans.length(); i++) {
                JSONObject quote = quote(product, plans.getJSONObject(i), band.getDouble("tasaAlMillar"));
                s.list(QUOTES).put(new JSONObject(quote.toString()).put("email", user.getString("email"))
                        .put("Edad", age).put("AseguradoraID", insurer.getInt("AseguradoraID")));
                out.put(new JSONObject().put("company", company).put("quote", quote));
            }
            return Backend.Reply.json(out);
        });

        for (String type : new String[]{"Life", "Funeral"}) {
            // Beneficiarios (and the capture screens): "<insurer>/<PlanID>/Selected" opens a work
            // order for the plan that the user was last quoted.
            b.on("/Quotes/" + type + "/Payments", call -> {
                JSONObject user = s.sessionUser(call);
                String[] parts = call.rest.split("/");
                if (parts.length != 3 || !parts[2].equalsIgnoreCase("Selected")) {
                    return Backend.Reply.error(404, "No route for " + call.path);
                }
                JSONObject quote = lastQuote(s, user, parts[0], parts[1]);
                if (quote == null) return Backend.Reply.error(404, "El plan no fue cotizado");
                JSONObject persona = ProfileRoutes.persona(s, user);
                JSONObject order = new JSONObject(quote.toString())
                        .put("OrdenDeTrabajoID", s.nextId())
                        .put("prospectoID", persona.getInt("m_PersonaID"))
                        .put("Tipo", type)
                        .put("BeneficiariosVida", new JSONArray())
                        .put("PolizaID", 0);
                s.list(ORDERS).put(order);
                return Backend.Reply.json(new JSONObject().put("prospectoID", order.getInt("prospectoID"))
                        .put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID")));
            });

            // Beneficiarios: every block of the order, which Save30 gets back.
            b.on("/Issue/" + type + "/Proc30", call -> {
                JSONObject user = s.sessionUser(call);
                JSONObject order = order(s, user, type, call.rest);
                if (order == null) return Backend.Reply.error(404, "Orden de trabajo no encontrada");
                return Backend.Reply.json(workOrder(s, user, order));
            });

            // Beneficiarios: the order with its beneficiaries (placeholders have _ParentezcoID -1).
            b.on("/Issue/" + type + "/Save30", call -> {
                JSONObject user = s.sessionUser(call);
                JSONObject body = call.json();
                JSONObject order = order(s, user, type, body.optString("OrdenDeTrabajoID"));
                if (order == null) return Backend.Reply.error(404, "Orden de trabajo no encontrada");
                if (order.getInt("PolizaID") != 0) return Backend.Reply.error(409, "La orden ya fue emitida");
                JSONArray sent = body.optJSONArray("BeneficiariosVida");
                JSONArray kept = new JSONArray();
                double total = 0;
                for (int i = 0; sent != null && i < sent.length(); i++) {
                    JSONObject one = sent.getJSONObject(i);
                    if (one.optInt("_ParentezcoID", -1) == -1) continue;
                    JSONObject relation = s.find("parentescos", "id", one.get("_ParentezcoID"));
                    String name = one.optString("_Nombre").trim();
                    double share = one.optDouble("_Porcentaje", 0);
                    if (relation == null) return Backend.Reply.error(400, "Parentesco inválido de " + name);
                    if (name.isEmpty() || share <= 0) return Backend.Reply.error(400, "Beneficiario incompleto");
                    total += share;
                    kept.put(new JSONObject().put("_OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                            .put("_ID", one.optInt("_ID")).put("_Nombre", name)
                            .put("_ParentezcoID", relation.getInt("id")).put("_Parentesco", relation.getString("name"))
                            .put("_Porcentaje", share));
                }
                if (kept.length() == 0) return Backend.Reply.error(400, "La orden no tiene beneficiarios");
                if (Math.abs(total - 100) > 0.001) {
                    return Backend.Reply.error(400, "Los porcentajes suman " + total + "%, deben sumar 100%");
                }
                order.put("BeneficiariosVida", kept);
                JSONObject persona = body.optJSONObject("Persona");
                if (persona != null && persona.optJSONObject("_Contratante") != null) order.put("Persona", persona);
                return Backend.Reply.json(new JSONObject().put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                        .put("Message", ""));
            });

            // ConfirmaVidaActivity: the order to confirm; its answer is the body of the issue.
            b.on("/Issue/" + type + "/Proc45", call -> {
                JSONObject user = s.sessionUser(call);
                JSONObject order = order(s, user, type, call.rest);
                if (order == null) return Backend.Reply.error(404, "Orden de trabajo no encontrada");
                return Backend.Reply.json(workOrder(s, user, order));
            });

            // ConfirmaVidaActivity: issues the order sent; "Message" is empty when issued, else the
            // reason shown to the user.
            b.on("/Issue/" + type + "/IssuingCertificate", call -> {
                JSONObject user = s.sessionUser(call);
                JSONObject order = order(s, user, type, call.json().optString("OrdenDeTrabajoID"));
                if (order == null) return Backend.Reply.json(new JSONObject().put("Message", "Orden de trabajo no encontrada"));
                if (order.getInt("PolizaID") != 0) return Backend.Reply.json(new JSONObject().put("Message", "La orden ya fue emitida"));
                if (order.getJSONArray("BeneficiariosVida").length() == 0) {
                    return Backend.Reply.json(new JSONObject().put("Message", "La orden no tiene beneficiarios"));
                }
                JSONObject policy = issue(s, user, order);
                String orderId = order.get("OrdenDeTrabajoID").toString();
                b.on("/Issue/certificateOPM/" + orderId, c -> certificate(s, c, orderId));
                return Backend.Reply.json(new JSONObject().put("Message", "")
                        .put("PolizaID", policy.getInt("PolizaID")).put("ClavePoliza", policy.getString("ClavePoliza")));
            });
        }
    }

    /** The age band of the rates that holds age, or null. */
    private static JSONObject band(JSONObject product, int age) throws Exception {
        JSONArray bands = product.getJSONArray("tarifas");
        for (int i = 0; i < bands.length(); i++) {
            JSONObject band = bands.getJSONObject(i);
            if (age >= band.getInt("edadMin") && age <= band.getInt("edadMax")) return band;
        }
        return null;
    }

    /**
     * A plan priced at a yearly rate per thousand of its insured sum, plus the policy fee, paid in
     * the product's receipts: the first carries the fee and the cents the others leave.
     */
    private static JSONObject quote(JSONObject product, JSONObject plan, double ratePerThousand) throws Exception {
        int receipts = product.getInt("recibos");
        double sum = plan.getDouble("SumaAsegurada");
        double net = round(sum * ratePerThousand / 1000);
        double fee = product.getDouble("derecho");
        double total = round(net + fee);
        double next = round(net / receipts);
        double first = round(total - next * (receipts - 1));
        return new JSONObject().put("PlanID", plan.getInt("PlanID")).put("Plan", plan.getString("Plan"))
                .put("SumaAsegurada", sum).put("PrimaNeta", net).put("Derecho", fee).put("PrimaTotal", total)
                .put("PrimerRecibo", first).put("Subsecuentes", next).put("TotalRecibos", receipts)
                .put("FormaPago", product.getString("formaPago"));
    }

    /** The user's latest quote of the plan at the insurer, or null. */
    private static JSONObject lastQuote(Store s, JSONObject user, String insurer, String plan) throws Exception {
        JSONArray quotes = s.list(QUOTES);
        for (int i = quotes.length() - 1; i >= 0; i--) {
            JSONObject q = quotes.getJSONObject(i);
            if (q.getString("email").equalsIgnoreCase(user.getString("email"))
                    && q.get("AseguradoraID").toString().equals(insurer) && q.get("PlanID").toString().equals(plan)) {
                return q;
            }
        }
        return null;
    }

    /** The user's work order of that type with that id, or null. */
    private static JSONObject order(Store s, JSONObject user, String type, String id) throws Exception {
        JSONObject order = s.find(ORDERS, "OrdenDeTrabajoID", id.split("/")[0]);
        if (order == null || !order.getString("Tipo").equals(type)
                || !order.getString("email").equalsIgnoreCase(user.getString("email"))) {
            return null;
        }
        return order;
    }

    /** The order as Proc30 and Proc45 give it: every block that Beneficiarios reads and sends back. */
    private static JSONObject workOrder(Store s, JSONObject user, JSONObject order) throws Exception {
        JSONObject insurer = s.data.getJSONObject("vidaFuneral").getJSONObject("aseguradora");
        LocalDate start = LocalDate.now();
        JSONObject persona = order.optJSONObject("Persona");
        if (persona == null) {
            JSONObject contractor = ProfileRoutes.persona(s, user);
            persona = new JSONObject().put("_Contratante", new JSONObject(contractor.toString()))
                    .put("_Asegurado", new JSONObject(contractor.toString()));
        }
        return new JSONObject()
                .put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                .put("DatosAgente", new JSONObject())
                .put("a140", new JSONArray())
                .put("tarjeta", new JSONArray())
                .put("Aseguradora", new JSONArray().put(new JSONObject().put("item", insurer)))
                .put("DatosCondiciones", new JSONObject()
                        .put("_PlanID", order.getInt("PlanID"))
                        .put("_Plan", order.getString("Plan"))
                        .put("_FormaPago", order.getString("FormaPago"))
                        .put("_SumaAsegurada", order.getDouble("SumaAsegurada"))
                        .put("_FechaInicio", start.format(DATE))
                        .put("_FechaFin", start.plusYears(1).format(DATE)))
                .put("CatalogoGrupoPoliza", new JSONArray())
                .put("DatosPrimas", new JSONArray().put(new JSONObject()
                        .put("PrimaNeta", order.getDouble("PrimaNeta"))
                        .put("Derecho", order.getDouble("Derecho"))
                        .put("PrimaTotal", order.getDouble("PrimaTotal"))
                        .put("PrimerRecibo", order.getDouble("PrimerRecibo"))
                        .put("SubSecuentes", order.getDouble("Subsecuentes"))
                        .put("TotalRecibos", order.getInt("TotalRecibos"))))
                .put("Vehiculo", new JSONArray())
                .put("MetodoPago", new JSONArray())
                .put("Persona", persona)
                .put("BeneficiariosVida", order.getJSONArray("BeneficiariosVida"))
                .put("cveAgente", "")
                .put("img", insurer.getString("Logo"))
                .put("BienAseguradoGM", new JSONArray())
                .put("BienAseguradoVida", new JSONObject()
                        .put("_PlanID", order.getInt("PlanID"))
                        .put("_SumaAsegurada", order.getDouble("SumaAsegurada")))
                .put("RCContratista", new JSONObject())
                .put("variable", "")
                .put("variable2", "")
                .put("recibomitec", "")
                .put("Agrupa", new JSONObject())
                .put("hasfunds", 0)
                .put("CanalPagoID", 0)
                .put("PolizaID", order.getInt("PolizaID"))
                .put("PagoDirectoAseguradora", false);
    }

    /** Turns the order into a policy of the user, a year from today, with its receipts. */
    private static JSONObject issue(Store s, JSONObject user, JSONObject order) throws Exception {
        JSONObject product = s.data.getJSONObject("vidaFuneral");
        JSONObject insurer = product.getJSONObject("aseguradora");
        JSONObject contractor = order.has("Persona") ? order.getJSONObject("Persona").getJSONObject("_Contratante")
                : ProfileRoutes.persona(s, user);
        boolean life = order.getString("Tipo").equals("Life");
        int id = s.nextId();
        String prefix = insurer.getString("Nombre").substring(0, 3).toUpperCase(Locale.ROOT);
        LocalDate start = LocalDate.now();
        int count = order.getInt("TotalRecibos");
        JSONArray receipts = new JSONArray();
        for (int n = 1; n <= count; n++) {
            receipts.put(new JSONObject().put("ReciboID", id * 100 + n).put("Serie", n + "/" + count)
                    .put("MontoRecibo", n == 1 ? order.getDouble("PrimerRecibo") : order.getDouble("Subsecuentes"))
                    .put("FechaVenc", start.plusMonths((long) (n - 1) * 12 / count).format(DATE))
                    .put("FechaPago", "").put("Estatus", "Pendiente")
                    .put("Referencia", prefix + id + "-" + String.format("%02d", n)));
        }
        JSONObject policy = new JSONObject()
                .put("PolizaID", id)
                .put("email", user.getString("email"))
                .put("ClavePoliza", prefix + (life ? "-VI-" : "-FU-") + id)
                .put("TipoPoliza", life ? "Vida" : "Funerario")
                .put("ObjetoSeguro", (life ? "VIDA INDIVIDUAL" : "GASTOS FUNERARIOS") + " SUMA ASEGURADA "
                        + NumberFormat.getIntegerInstance(Locale.US).format(order.getDouble("SumaAsegurada")))
                .put("Asegurado", (contractor.optString("m_Nombre") + " " + contractor.optString("m_ApellidoPaterno")
                        + " " + contractor.optString("m_ApellidoMaterno")).trim())
                .put("InicioVigencia", start.format(DATE))
                .put("FinVigencia", start.plusYears(1).format(DATE))
                .put("FormaPagoID", product.getInt("formaPagoID"))
                .put("EstatusPolizaID", 1)
                .put("FechaBaja", "01/01/1900")
                .put("PlanID", order.getInt("PlanID"))
                .put("Plan", order.getString("Plan"))
                .put("SumaAsegurada", order.getDouble("SumaAsegurada"))
                .put("PrimaNeta", order.getDouble("PrimaNeta"))
                .put("PrimaTotal", order.getDouble("PrimaTotal"))
                .put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                .put("BeneficiariosVida", order.getJSONArray("BeneficiariosVida"))
                .put("aseguradora", new JSONObject().put("AseguradoraID", insurer.getInt("AseguradoraID"))
                        .put("Nombre", insurer.getString("Nombre")).put("LogoCE", insurer.getString("LogoCE"))
                        .put("TelPagos", insurer.getString("TelPagos"))
                        .put("HorarioPagos1", insurer.getString("HorarioPagos1"))
                        .put("HorarioPagos2", insurer.getString("HorarioPagos2")))
                .put("recibos", receipts);
        s.list("policies").put(policy);
        order.put("PolizaID", id).put("Persona", order.optJSONObject("Persona") != null ? order.getJSONObject("Persona")
                : new JSONObject().put("_Contratante", contractor));
        return policy;
    }

    /** PolizaEmitidaVida: the issued certificate of the order. */
    private static Backend.Reply certificate(Store s, Backend.Call call, String orderId) throws Exception {
        JSONObject user = s.sessionUser(call);
        JSONObject order = s.find(ORDERS, "OrdenDeTrabajoID", orderId);
        if (!order.getString("email").equalsIgnoreCase(user.getString("email"))) {
            return Backend.Reply.error(404, "Orden de trabajo no encontrada");
        }
        JSONObject policy = s.find("policies", "PolizaID", order.get("PolizaID"));
        JSONObject insurer = s.data.getJSONObject("vidaFuneral").getJSONObject("aseguradora");
        JSONObject first = policy.getJSONArray("recibos").getJSONObject(0);
        NumberFormat money = NumberFormat.getCurrencyInstance(new Locale("es", "MX"));
        return Backend.Reply.json(new JSONObject()
                .put("OrdenDeTrabajoID", order.getInt("OrdenDeTrabajoID"))
                .put("Persona", order.getJSONObject("Persona"))
                .put("variable", new JSONObject()
                        .put("PolizaID", policy.getInt("PolizaID"))
                        .put("ClavePoliza", policy.getString("ClavePoliza"))
                        .put("PrimerPago", first.getDouble("MontoRecibo"))
                        .put("FechaPago", first.getString("FechaVenc"))
                        .put("SumaAsegurada", money.format(policy.getDouble("SumaAsegurada"))))
                .put("Aseguradora", new JSONArray().put(new JSONObject().put("item", insurer)))
                .put("DatosCondiciones", new JSONObject()
                        .put("_Plan", policy.getString("Plan"))
                        .put("_FechaInicio", policy.getString("InicioVigencia"))
                        .put("_FechaFin", policy.getString("FinVigencia"))));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
