/*
 * Backend stand-in (test code): paying pending policies. The user's policies live in the store's
 * "policies" collection (owner "email"), each with its insurer ("aseguradora") and its receipts
 * ("recibos": ReciboID, Serie, MontoRecibo, FechaVenc, FechaPago, Estatus, Referencia). A receipt
 * is pending until its Estatus is "Pagado"; nothing here pays one. A window-payment request is
 * stored in "solicitudesVentanilla" and marks the policy's first unpaid receipt "Solicitado".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

final class PayRoutes {

    static final String PAID = "Pagado";
    static final String REQUESTED = "Solicitado";

    private PayRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // PayPoliciesFragment and PagarPolizasActivity: the user's policies with unpaid receipts.
        b.on("/Receipts/Payment/Pending/Policies", call -> {
            JSONObject user = s.sessionUser(call);
            JSONArray out = new JSONArray();
            JSONArray policies = s.list("policies");
            for (int i = 0; i < policies.length(); i++) {
                JSONObject policy = policies.getJSONObject(i);
                if (!user.getString("email").equalsIgnoreCase(policy.optString("email"))) continue;
                JSONArray pending = unpaid(policy);
                if (pending.length() == 0) continue;
                JSONObject insurer = policy.getJSONObject("aseguradora");
                out.put(new JSONObject()
                        .put("PolizaID", policy.get("PolizaID").toString())
                        .put("ClavePoliza", policy.getString("ClavePoliza"))
                        .put("TipoPoliza", policy.getString("TipoPoliza"))
                        .put("ObjetoSeguro", policy.getString("ObjetoSeguro"))
                        .put("InicioVigencia", policy.getString("InicioVigencia"))
                        .put("FinVigencia", policy.getString("FinVigencia"))
                        .put("Vigencia", policy.getString("InicioVigencia") + "-" + policy.getString("FinVigencia"))
                        .put("FormaPagoID", policy.getInt("FormaPagoID"))
                        .put("Asegurado", policy.getString("Asegurado"))
                        .put("Email", user.getString("email"))
                        .put("AseguradoraID", insurer.getInt("AseguradoraID"))
                        .put("Aseguradora", insurer.getString("Nombre"))
                        .put("imgAseguradora", insurer.getString("LogoCE"))
                        .put("RecibosPendientes", pending));
            }
            return Backend.Reply.json(out);
        });

        // PagarPolizasActivity.getUrlPago: the portal page that pays the policy's next unpaid
        // receipt ("/Payment/Receipts/<PolizaID>/false").
        b.on("/Payment/Receipts", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject policy = s.find("policies", "PolizaID", call.rest.split("/")[0]);
            if (policy == null || !user.getString("email").equalsIgnoreCase(policy.optString("email"))) {
                return Backend.Reply.error(404, "Póliza no encontrada");
            }
            JSONArray pending = unpaid(policy);
            if (pending.length() == 0) return Backend.Reply.error(404, "La póliza no tiene recibos pendientes");
            JSONObject receipt = pending.getJSONObject(0);
            String url = s.data.getString("paymentPortal") + "?poliza=" + policy.getString("ClavePoliza")
                    + "&recibo=" + receipt.get("ReciboID") + "&importe=" + receipt.get("MontoRecibo");
            return Backend.Reply.json(new JSONObject().put("url", url));
        });

        // AdapterPaymentPolicies.confirmarSolicitud (and the issued-policy screens): the request to
        // pay at the bank window; the policy's first unpaid receipt shows as requested.
        b.on("/Issue/ConfirmarSolicitudPagoVentanilla", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject body = call.json();
            JSONObject policy = s.find("policies", "ClavePoliza", body.optString("ClavePoliza"));
            if (policy == null || !user.getString("email").equalsIgnoreCase(policy.optString("email"))) {
                return Backend.Reply.error(404, "Póliza no encontrada");
            }
            JSONArray pending = unpaid(policy);
            if (pending.length() == 0) return Backend.Reply.error(409, "La póliza no tiene recibos pendientes");
            JSONObject receipt = pending.getJSONObject(0);
            receipt.put("Estatus", REQUESTED);
            JSONObject request = new JSONObject()
                    .put("SolicitudID", s.nextId())
                    .put("ClavePoliza", policy.getString("ClavePoliza"))
                    .put("ReciboID", receipt.get("ReciboID"))
                    .put("MontoRecibo", receipt.get("MontoRecibo"))
                    .put("Asegurado", body.optString("Asegurado"))
                    .put("Aseguradora", body.optString("Aseguradora"))
                    .put("Email", body.optString("Email"))
                    .put("Vigencia", body.optString("Vigencia"))
                    .put("Source", body.optString("Source"))
                    .put("Fecha", LocalDate.now().toString());
            s.list("solicitudesVentanilla").put(request);
            return Backend.Reply.json(request);
        });

        // The user's personal data ("/UpdateUser/ObtenerDatos", whose "m_Telefonos" gives
        // AdapterPaymentPolicies its phone) is answered by ProfileRoutes.

        // The printed policy: where its PDF is ("/Listing/Polizas/Print/<PolizaID>").
        b.on("/Listing/Polizas/Print", call -> {
            JSONObject policy = s.find("policies", "PolizaID", call.rest.split("/")[0]);
            if (policy == null) {
                return Backend.Reply.json(new JSONObject().put("path", "/").put("msgError", "No se encontró la póliza"));
            }
            return Backend.Reply.json(new JSONObject()
                    .put("path", "/Polizas/PDF/" + policy.getString("ClavePoliza") + ".pdf")
                    .put("msgError", ""));
        });
    }

    /** The receipts of a policy that are not paid yet, in their order. */
    static JSONArray unpaid(JSONObject policy) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray receipts = policy.optJSONArray("recibos");
        for (int i = 0; receipts != null && i < receipts.length(); i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            if (!PAID.equals(receipt.optString("Estatus"))) out.put(receipt);
        }
        return out;
    }
}
