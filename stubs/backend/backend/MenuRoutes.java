/*
 * Backend stand-in (test code): the main menu's policy list and what a policy's detail shows, from
 * the store's "policies" (owner "email", dates "dd/MM/yyyy", with "aseguradora" and "recibos"; see
 * PayRoutes), the user's Persona (ProfileRoutes), "agentes" and "formasPago"; and the avatar upload.
 *
 * Rules: a policy's product (ProductoID, the app's 1 car, 2 life, 3 funeral) comes from its
 * TipoPoliza; DiasVencimiento counts the days from today to FinVigencia (negative once past); a
 * receipt is pending until its Estatus is "Pagado"; the renewal check lists the user's policies in
 * force (EstatusPolizaID 1) that end within PanoramaRoutes.NOTICE_DAYS days or have ended.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

final class MenuRoutes {

    private MenuRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // SliderMenuActivityKt (SendJsonRequest), PoliciesFragment and SliderMenuActivity: POST,
        // header "token"; one {"poliza", "recibos", "aseguradora", "ligas"} per policy of the user.
        b.on("/quotes/listadoprincipal", call -> {
            JSONObject user = s.sessionUser(call);
            JSONArray out = new JSONArray();
            for (JSONObject policy : policies(s, user)) out.put(listed(policy));
            return Backend.Reply.json(out);
        });

        // SliderMenuActivity(Kt).verifyPoliciesToRenew: GET, header "token"; the app only logs it.
        b.on("/VerificarPolizasARenovar", call -> {
            JSONObject user = s.sessionUser(call);
            JSONArray out = new JSONArray();
            for (JSONObject policy : policies(s, user)) {
                long days = daysLeft(policy);
                if (policy.optInt("EstatusPolizaID") != 1 || days > PanoramaRoutes.NOTICE_DAYS) continue;
                out.put(new JSONObject().put("PolizaID", policy.get("PolizaID")).put("ClavePoliza", policy.getString("ClavePoliza"))
                        .put("FinVigencia", policy.getString("FinVigencia")).put("DiasVencimiento", days));
            }
            return Backend.Reply.json(out);
        });

        // MyCustomDialog (car), MyCustomDialogPolizaDos (life), MyCustomDialogPolizaFuneral: GET
        // "/Policy/Summary/<PolizaID>", header "token".
        b.on("/Policy/Summary", call -> {
            JSONObject user = s.userByToken(call.header("token"));
            JSONObject policy = owned(s, user, call.rest);
            if (policy == null) return Backend.Reply.error(404, "Póliza no encontrada");
            JSONObject persona = ProfileRoutes.persona(s, user);
            JSONObject car = policy.optJSONObject("vehiculo") == null ? new JSONObject() : policy.getJSONObject("vehiculo");
            JSONObject formaPago = s.find("formasPago", "id", policy.optInt("FormaPagoID"));
            JSONObject datos = new JSONObject()
                    .put("NomContratante", (persona.optString("m_Nombre") + " " + persona.optString("m_ApellidoPaterno")
                            + " " + persona.optString("m_ApellidoMaterno")).trim())
                    .put("RFCContratante", persona.optString("m_RFC"))
                    .put("ClavePoliza", policy.getString("ClavePoliza"))
                    .put("PrimaTotal", String.format(Locale.ROOT, "%.2f", primaTotal(policy)))
                    .put("Agente", agent(s, user))
                    .put("Ejecutivo", policy.optString("Ejecutivo"))
                    .put("Subramo", policy.optString("SubProducto", policy.getString("TipoPoliza").toUpperCase(Locale.ROOT)))
                    .put("InicioVigencia", policy.getString("InicioVigencia"))
                    .put("FinVigencia", policy.getString("FinVigencia"))
                    .put("FormaPago", formaPago == null ? "" : formaPago.getString("name"))
                    .put("PlanID", policy.optInt("PlanID"))
                    .put("Modelo", car.optString("Modelo")).put("Marca", car.optString("Marca"))
                    .put("VehiculoDesc", car.optString("VehiculoDesc")).put("NumSerie", car.optString("NumSerie"))
                    .put("Placas", car.optString("Placas")).put("NumMotor", car.optString("NumMotor"));
            return Backend.Reply.json(new JSONObject()
                    .put("Logo", policy.getJSONObject("aseguradora").getString("LogoCE"))
                    .put("DatosPol", datos)
                    .put("OT", new JSONObject().put("ClaveCot", policy.optString("ClaveCot", policy.optString("OrdenDeTrabajoID"))))
                    .put("Clientes", new JSONArray().put(new JSONObject()
                            .put("NombreCompleto", policy.getString("Asegurado")).put("RFC", persona.optString("m_RFC"))))
                    .put("Endoso", new JSONObject().put("EndosoTerminado", String.valueOf(
                            policy.optJSONArray("endosos") == null ? 0 : policy.getJSONArray("endosos").length())))
                    .put("EstatusPoliza", String.valueOf(policy.getInt("EstatusPolizaID")))
                    .put("BeneficiariosVida", policy.optJSONArray("BeneficiariosVida") == null ? new JSONArray()
                            : policy.getJSONArray("BeneficiariosVida")));
        });

        // MyCustomDialogPolizaDos and MyCustomDialogPolizaFuneral: GET "/Coverage/Life/<PolizaID>";
        // they show each coverage's "label" (the sum insured first).
        b.on("/Coverage/Life", call -> {
            JSONObject policy = owned(s, s.userByToken(call.header("token")), call.rest);
            if (policy == null) return Backend.Reply.error(404, "Póliza no encontrada");
            JSONArray coverage = new JSONArray();
            for (JSONObject one : coverages(policy)) coverage.put(new JSONObject(one.toString()).put("label", one.getString("value")));
            return Backend.Reply.json(new JSONObject().put("couverage", coverage));
        });

        // MyCustomDialog: GET "/Quotes/Cars/Payments/<AseguradoraID>/<PlanID>/Details"; the
        // coverages ("name", "value") of that insurer's car plan, as its policies in the store hold them.
        // ".../<AseguradoraID>/<paquete>/Selected" (choosing an offer to buy) is PurchaseRoutes'.
        b.on("/Quotes/Cars/Payments", call -> {
            String[] parts = call.rest.split("/");
            if (parts.length == 3 && parts[2].equalsIgnoreCase("Selected")) return PurchaseRoutes.selectOffer(s, call, parts[0], parts[1]);
            if (parts.length != 3 || !parts[2].equalsIgnoreCase("Details")) return Backend.Reply.error(404, "No route for " + call.path);
            JSONArray policies = s.list("policies");
            for (int i = 0; i < policies.length(); i++) {
                JSONObject policy = policies.getJSONObject(i);
                if (policy.getJSONObject("aseguradora").get("AseguradoraID").toString().equals(parts[0])
                        && String.valueOf(policy.optInt("PlanID")).equals(parts[1]) && policy.has("coberturas")) {
                    return Backend.Reply.json(new JSONObject().put("couverage", policy.getJSONArray("coberturas")));
                }
            }
            return Backend.Reply.error(404, "Plan no encontrado");
        });

        // HomeFragment and ChangeAvatarFragment: POST multipart/form-data, header "token", the image in
        // the part "file". The image is kept in "avatars" and becomes the user's avatar (the login's
        // "Avatar"); the answer is {"UrlAvatar": its path}.
        b.on("/Config/Upload/Avatar", call -> {
            JSONObject user = s.sessionUser(call);
            String type = call.header("Content-Type");
            byte[][] file = type == null || !type.contains("boundary=") ? null : filePart(call.bytes, type.substring(type.indexOf("boundary=") + 9));
            if (file == null || file[1].length == 0) return Backend.Reply.error(400, "Falta la imagen");
            String url = "/Avatars/" + user.get("id") + "-" + s.nextId() + extension(new String(file[0], StandardCharsets.UTF_8));
            s.list("avatars").put(new JSONObject().put("email", user.getString("email")).put("UrlAvatar", url)
                    .put("image", Base64.getEncoder().encodeToString(file[1])));
            user.put("avatar", url);
            return Backend.Reply.json(new JSONObject().put("UrlAvatar", url));
        });
    }

    /** The user's policies, in the store's order. */
    static java.util.List<JSONObject> policies(Store s, JSONObject user) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray policies = s.list("policies");
        for (int i = 0; i < policies.length(); i++) {
            JSONObject policy = policies.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(policy.optString("email"))) out.add(policy);
        }
        return out;
    }

    /** The policy named by the first segment of rest when it is the user's, else null. */
    private static JSONObject owned(Store s, JSONObject user, String rest) throws Exception {
        if (user == null) return null;
        JSONObject policy = s.find("policies", "PolizaID", rest.split("/")[0]);
        return policy != null && user.getString("email").equalsIgnoreCase(policy.optString("email")) ? policy : null;
    }

    /** One element of the policy list, every field PoliciesFragment and SliderMenuActivity read. */
    static JSONObject listed(JSONObject policy) throws Exception {
        JSONObject insurer = policy.getJSONObject("aseguradora");
        JSONArray receipts = policy.optJSONArray("recibos") == null ? new JSONArray() : policy.getJSONArray("recibos");
        JSONArray pending = PayRoutes.unpaid(policy);
        JSONObject next = pending.length() == 0 ? null : pending.getJSONObject(0);
        String lastPaid = "";
        JSONArray recibos = new JSONArray();
        for (int i = 0; i < receipts.length(); i++) {
            JSONObject r = receipts.getJSONObject(i);
            boolean paid = PayRoutes.PAID.equals(r.optString("Estatus"));
            if (paid && !r.optString("FechaPago").isEmpty()) lastPaid = r.getString("FechaPago");
            recibos.put(new JSONObject().put("MontoRecibo", r.getDouble("MontoRecibo")).put("FechaVenc", r.getString("FechaVenc"))
                    .put("FechaPago", r.optString("FechaPago")).put("ReciboID", r.getInt("ReciboID")).put("Serie", r.getString("Serie"))
                    .put("Estatus", r.getString("Estatus")).put("Referencia", r.optString("Referencia"))
                    .put("Pendientes", paid ? 0 : 1).put("ReciboPolizaID", r.getInt("ReciboID")).put("EndosoID", r.optInt("EndosoID")));
        }
        LocalDate start = LocalDate.parse(policy.getString("InicioVigencia"), PanoramaRoutes.DATE);
        LocalDate end = LocalDate.parse(policy.getString("FinVigencia"), PanoramaRoutes.DATE);
        long total = Math.max(1, ChronoUnit.DAYS.between(start, end));
        long elapsed = Math.min(total, Math.max(0, ChronoUnit.DAYS.between(start, today())));
        double primaTotal = primaTotal(policy);
        JSONObject poliza = new JSONObject()
                .put("AseguradoraID", String.valueOf(insurer.get("AseguradoraID")))
                .put("PolizaID", String.valueOf(policy.get("PolizaID")))
                .put("ClavePoliza", policy.getString("ClavePoliza"))
                .put("ProductoID", String.valueOf(product(policy)))
                .put("SubProductoID", policy.optString("SubProductoID"))
                .put("SubProducto", policy.optString("SubProducto"))
                .put("TipoRenovacion", policy.optInt("TipoRenovacion"))
                .put("MotivoBaja", policy.optString("MotivoBaja"))
                .put("ObjetoSeguro", policy.getString("ObjetoSeguro"))
                .put("imgObjSeguro", policy.optString("imgObjSeguro"))
                .put("PrimaNeta", policy.optDouble("PrimaNeta", primaTotal))
                .put("PrimaTotal", primaTotal)
                .put("InicioVigencia", policy.getString("InicioVigencia"))
                .put("FinVigencia", policy.getString("FinVigencia"))
                .put("TotalRecibos", receipts.length())
                .put("FechaUltPago", lastPaid)
                .put("ReciboPolizaIDRecPend", next == null ? 0 : next.getInt("ReciboID"))
                .put("PrimaNetaRecPend", next == null ? 0 : next.getDouble("MontoRecibo"))
                .put("PrimaTotalRecPend", next == null ? 0 : next.getDouble("MontoRecibo"))
                .put("EstatusIDRecPend", next == null ? 0 : 1)
                .put("FechaVencimientoRecPend", next == null ? "" : next.getString("FechaVenc"))
                .put("ReciboIDRecPend", next == null ? 0 : next.getInt("ReciboID"))
                .put("EstatusPolizaID", policy.getInt("EstatusPolizaID"))
                .put("DiasVencimiento", daysLeft(policy))
                .put("PlanID", policy.optInt("PlanID"))
                .put("Plan", policy.optString("Plan"))
                .put("CostoAnual", (int) Math.round(primaTotal))
                .put("RecibosHistoricos", String.valueOf(receipts.length() - pending.length()))
                .put("PctAvanceFecVenc", (int) (elapsed * 100 / total))
                .put("MetodoPagoID", policy.optInt("MetodoPagoID"))
                .put("MetodoPago", policy.optString("MetodoPago"))
                .put("RecibosDomiciliacion", policy.optString("RecibosDomiciliacion"))
                .put("PolizaMaestraID", policy.optInt("PolizaMaestraID"))
                .put("GrupoPoliza", policy.optString("GrupoPoliza"))
                .put("FechaBaja", policy.getString("FechaBaja"))
                .put("CaratulaID", policy.optInt("CaratulaID"))
                .put("NoRenovar", policy.optInt("NoRenovar"))
                .put("Porcentaje", policy.optInt("Porcentaje"))
                .put("Vencido", daysLeft(policy) < 0 ? "SI" : "NO");
        JSONObject aseguradora = new JSONObject();
        for (String key : Arrays.asList("Nombre", "Logo", "LogoEmision", "LogoCE", "LogoCEEmision", "Dsc", "PdfCondiciones", "Ruta",
                "TelSiniestros", "TelSiniestrosExtranjero", "TelPagos", "HorarioPagos1", "HorarioPagos2", "HorarioPagos3")) {
            aseguradora.put(key, insurer.optString(key));
        }
        aseguradora.put("AseguradoraID", insurer.getInt("AseguradoraID"));
        JSONArray ligas = new JSONArray().put(new JSONObject().put("Tipo", "Poliza")
                .put("Liga", "/Listing/Polizas/Print/" + policy.get("PolizaID")));
        return new JSONObject().put("poliza", poliza).put("recibos", recibos).put("aseguradora", aseguradora).put("ligas", ligas);
    }

    /** The app's product of a policy: 1 car (or motorcycle), 2 life, 3 funeral. */
    private static int product(JSONObject policy) {
        switch (policy.optString("TipoPoliza")) {
            case "Vida":
                return 2;
            case "Funerario":
                return 3;
            default:
                return 1;
        }
    }

    /** The stored total premium, else the sum of the policy's receipts. */
    private static double primaTotal(JSONObject policy) throws Exception {
        if (policy.has("PrimaTotal")) return policy.getDouble("PrimaTotal");
        double sum = 0;
        JSONArray receipts = policy.optJSONArray("recibos");
        for (int i = 0; receipts != null && i < receipts.length(); i++) sum += receipts.getJSONObject(i).getDouble("MontoRecibo");
        return sum;
    }

    /** The policy's coverages; without any stored, its sum insured. */
    private static java.util.List<JSONObject> coverages(JSONObject policy) throws Exception {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray stored = policy.optJSONArray("coberturas");
        for (int i = 0; stored != null && i < stored.length(); i++) out.add(stored.getJSONObject(i));
        if (out.isEmpty() && policy.has("SumaAsegurada")) {
            out.add(new JSONObject().put("name", "Suma asegurada").put("value", String.format(Locale.US, "$%,.2f", policy.getDouble("SumaAsegurada"))));
        }
        return out;
    }

    /** The name of the agent whose clients include the user, else "". */
    private static String agent(Store s, JSONObject user) throws Exception {
        JSONArray agents = s.list("agentes");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject agent = agents.getJSONObject(i);
            JSONArray clients = agent.optJSONArray("clientes");
            for (int c = 0; clients != null && c < clients.length(); c++) {
                if (clients.getString(c).equalsIgnoreCase(user.getString("email"))) return agent.getString("Nombre");
            }
        }
        return "";
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.of("America/Merida"));
    }

    static long daysLeft(JSONObject policy) throws Exception {
        return ChronoUnit.DAYS.between(today(), LocalDate.parse(policy.getString("FinVigencia"), PanoramaRoutes.DATE));
    }

    /** The headers and the bytes of the multipart part named "file", or null. */
    private static byte[][] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) return null;
            byte[] headers = Arrays.copyOfRange(body, headersStart, headersEnd);
            if (new String(headers, StandardCharsets.UTF_8).contains("name=\"file\"")) {
                return new byte[][]{headers, Arrays.copyOfRange(body, headersEnd + 4, next)};
            }
            at = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The file's extension from its declared type. */
    private static String extension(String headers) {
        return headers.contains("image/png") ? ".png" : headers.contains("image/jpeg") ? ".jpg" : "";
    }
}
