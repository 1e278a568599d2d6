/*
 * Backend stand-in (test code): the signed-in user's personal data ("Persona", kept in the seed's
 * "personas" list by e-mail), its update and first registration, the password change and the
 * prospect search. Every call names its user by the "token" header that /Accounts/Login issued.
 */
package backend;

import org.json.JSONObject;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    /** Every field of a Persona with its type: "s" text, "i" number, "b" yes/no. */
    private static final String[][] FIELDS = {
            {"m_TipoCompra", "b"}, {"m_TipoEntrega", "b"}, {"m_TipoCobranza", "b"}, {"m_PersonaID", "i"},
            {"m_ProspectoID", "i"}, {"m_EmpleadoID", "i"}, {"m_ContactoIDEmpleado", "i"}, {"m_ClavePersona", "s"},
            {"m_PJFisica", "b"}, {"m_PJMoral", "b"}, {"m_RazonSocial", "s"}, {"m_Nombre", "s"},
            {"m_ApellidoPaterno", "s"}, {"m_ApellidoMaterno", "s"}, {"m_RFC", "s"}, {"m_SexoM", "b"},
            {"m_SexoF", "b"}, {"m_PaisID", "i"}, {"m_TipoDireccionID", "i"}, {"m_Calle", "s"},
            {"m_EntreCalle", "s"}, {"m_NumInterior", "s"}, {"m_NumExterior", "s"}, {"m_Colonia", "s"},
            {"m_EstadoID", "i"}, {"m_Estado", "s"}, {"m_PoblacionID", "i"}, {"m_Poblacion", "s"},
            {"m_CodigoPostal", "s"}, {"m_ClaveColonia", "s"}, {"m_Telefonos", "s"}, {"m_CorreoElectronico", "s"},
            {"m_ContratantesAdicionales", "s"}, {"m_Agrupado", "i"}, {"m_PersonaIDRelacionada", "i"},
            {"m_txtNoEmpleado", "s"}, {"m_PIN", "s"}, {"m_txtPwd", "s"}, {"m_completarDatos", "b"},
            {"m_RegimenFiscal", "s"}, {"m_RegimenFiscalID", "s"}, {"m_TipoFacturacion", "s"},
            {"m_TipoFacturacionID", "s"}};

    /**
     * The user's stored Persona; a user without one gets one made from the account's name (the
     * temporary name of a user still "NO REGISTRADO").
     */
    static JSONObject persona(Store s, JSONObject user) throws Exception {
        JSONObject p = s.find("personas", "m_CorreoElectronico", user.getString("email"));
        if (p != null) return p;
        String name = "NO REGISTRADO".equals(user.optString("name")) ? user.optString("nameTemp") : user.optString("name");
        String[] names = name.split(" ", 3);
        p = new JSONObject();
        for (String[] f : FIELDS) p.put(f[0], f[1].equals("b") ? (Object) false : f[1].equals("i") ? (Object) (-1) : "");
        p.put("m_PersonaID", s.nextId()).put("m_PJFisica", true).put("m_PaisID", 52).put("m_TipoDireccionID", 1)
                .put("m_EstadoID", 0).put("m_PoblacionID", 0).put("m_Agrupado", 0)
                .put("m_Nombre", names[0]).put("m_ApellidoPaterno", names.length > 1 ? names[1] : "")
                .put("m_ApellidoMaterno", names.length > 2 ? names[2] : "")
                .put("m_Telefonos", user.optString("phone").isEmpty() ? "" : "1,Teléfono Casa," + user.optString("phone") + ";")
                .put("m_CorreoElectronico", user.getString("email"));
        s.list("personas").put(p);
        return p;
    }

    /**
     * Copies the sent fields into the user's Persona, then takes the names of state, town, colony,
     * tax regime and billing type from the catalogues by their ids. Returns an error message, or
     * null when saved.
     */
    static String save(Store s, JSONObject user, JSONObject sent) throws Exception {
        if (sent.optString("m_Nombre").trim().isEmpty() || sent.optString("m_ApellidoPaterno").trim().isEmpty()) {
            return "Nombre incompleto";
        }
        JSONObject colonia = s.find("colonias", "id", sent.optString("m_ClaveColonia"));
        JSONObject town = s.find("poblaciones", "id", sent.optString("m_PoblacionID"));
        JSONObject state = s.find("estados", "id", sent.optString("m_EstadoID"));
        if (colonia == null || town == null || state == null
                || !colonia.get("poblacionId").toString().equals(town.get("id").toString())
                || !town.get("estadoId").toString().equals(state.get("id").toString())) {
            return "Domicilio inválido";
        }
        JSONObject p = persona(s, user);
        for (String[] f : FIELDS) {
            if (!sent.has(f[0]) || f[0].equals("m_PersonaID") || f[0].equals("m_CorreoElectronico")
                    || f[0].equals("m_txtPwd")) continue;
            p.put(f[0], f[1].equals("b") ? (Object) sent.getBoolean(f[0])
                    : f[1].equals("i") ? (Object) sent.getInt(f[0]) : sent.get(f[0]).toString());
        }
        p.put("m_Estado", state.getString("name")).put("m_Poblacion", town.getString("name"))
                .put("m_Colonia", colonia.getString("name")).put("m_CodigoPostal", colonia.getString("cp"));
        JSONObject regimen = s.find("regimenesFiscales", "id", p.optString("m_RegimenFiscalID"));
        if (regimen != null) p.put("m_RegimenFiscal", regimen.getString("name"));
        JSONObject tipo = s.find("tiposFacturacion", "id", p.optString("m_TipoFacturacionID"));
        if (tipo != null) p.put("m_TipoFacturacion", tipo.getString("name"));
        user.put("name", (p.getString("m_Nombre").trim() + " " + p.getString("m_ApellidoPaterno").trim() + " "
                + p.getString("m_ApellidoMaterno").trim()).trim());
        return null;
    }

    static void register(Backend b) {
        Store s = b.store;
        b.on("/UpdateUser/ObtenerDatos", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject copy = new JSONObject(persona(s, user).toString());
            return Backend.Reply.json(new JSONObject().put("Persona", copy).put("Login", user.getString("email")));
        });
        // Body: the Persona's fields, as ObtenerDatos gave them, with the user's changes.
        b.on("/UpdateUser/ActualizarDatosGenerales", call -> {
            JSONObject user = s.sessionUser(call);
            String error = save(s, user, call.json());
            return error != null ? Backend.Reply.error(400, error)
                    : Backend.Reply.text("Datos actualizados de " + user.getString("email"));
        });
        // First registration of a user's data: {"Persona": {"_Contratante": {Persona's fields}}}.
        b.on("/RegistroInicial/AltaEmpleadoIndividual", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject sent = call.json().optJSONObject("Persona");
            String error = sent == null || sent.optJSONObject("_Contratante") == null ? "Datos incompletos"
                    : save(s, user, sent.getJSONObject("_Contratante"));
            return error != null ? Backend.Reply.error(400, error)
                    : Backend.Reply.text("Alta de " + user.getString("name"));
        });
        // Body: m_txtPwd, the new password (the other fields are blank).
        b.on("/UpdateUser/Password", call -> {
            JSONObject user = s.sessionUser(call);
            String pwd = call.json().optString("m_txtPwd");
            if (pwd.isEmpty()) return Backend.Reply.error(400, "Contraseña vacía");
            user.put("password", pwd);
            return Backend.Reply.text("Contraseña actualizada");
        });
        // The user's prospect and work order, made on the first search.
        b.on("/Prospect/Search", call -> {
            JSONObject user = s.sessionUser(call);
            JSONObject prospect = s.find("prospects", "email", user.getString("email"));
            if (prospect == null) {
                prospect = new JSONObject().put("email", user.getString("email"))
                        .put("prospectoID", s.nextId()).put("OrdenDeTrabajoID", s.nextId());
                s.list("prospects").put(prospect);
            }
            JSONObject answer = new JSONObject(prospect.toString());
            answer.remove("email");
            return Backend.Reply.json(answer);
        });
    }
}
