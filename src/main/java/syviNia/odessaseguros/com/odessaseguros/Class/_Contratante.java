/*
 * Holds one contracting party's data as a plain mutable bean: boolean flags, numeric IDs stored as
 * float, and text fields for identity, address, contact, access and billing. Each field has a
 * matching getter and setter. There is no constructor, so a new instance starts with every boolean
 * false, every float 0.0f and every String null until callers set them. Nothing here validates,
 * trims or cross-checks values, and no call order is required. Whatever a setter last received is
 * what the getter returns.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class _Contratante {

    /**
     * Three independent flags; any combination can be stored, including all false on a fresh
     * instance.
     */
    private boolean m_TipoCompra;
    private boolean m_TipoEntrega;
    private boolean m_TipoCobranza;
    /**
     * Every ID here is a float, which holds whole numbers exactly only up to 16,777,216. For
     * example, setting 16,777,217 reads back as 16,777,216, so IDs compared through these fields
     * should stay within that range.
     */
    private float m_PersonaID;
    private float m_EmpleadoID;
    private float m_ContactoIDEmpleado;
    private float m_ProspectoID;
    private float m_PaisID;
    private float m_TipoDireccionID;
    private float m_EstadoID;
    private float m_PoblacionID;
    private float m_Agrupado;
    private float m_PersonaIDRelacionada;
    /**
     * Text fields default to null, not to an empty string, so readers should expect null for
     * anything never set.
     */
    private String m_ClavePersona;
    private String m_RazonSocial;
    private String m_Nombre;
    private String m_ApellidoPaterno;
    private String m_ApellidoMaterno;
    private String m_RFC;
    private String m_Calle;
    private String m_EntreCalle;
    private String m_NumInterior;
    private String m_NumExterior;
    private String m_Colonia;
    private String m_Estado;
    private String m_Poblacion;
    private String m_CodigoPostal;
    private String m_ClaveColonia;
    private String m_Telefonos;
    private String m_CorreoElectronico;
    private String m_CorreoElectronicoAdicional;
    private String m_ContratantesAdicionales;
    private String m_txtNoEmpleado;
    private String m_PIN;
    private String m_txtPwd;
    /**
     * Paired flags such as m_PJFisica/m_PJMoral and m_SexoM/m_SexoF are separate booleans. Nothing
     * here keeps exactly one of each pair true, so both or neither may be set.
     */
    private boolean m_PJFisica;
    private boolean m_PJMoral;
    private boolean m_SexoM;
    private boolean m_SexoF;
    /**
     * m_completarDatos is only stored and returned here; any meaning it has comes from the code
     * that sets and reads it.
     */
    private boolean m_completarDatos;

    /**
     * Unlike the float IDs above, these two IDs are kept as Strings, so they stay null until set
     * and carry whatever text the caller passed.
     */
    private String m_RegimenFiscalID;
    private String m_TipoFacturacionID;
    private String m_TipoFacturacion;
    private String m_RegimenFiscal;
    //**********Getters******************//


    public boolean getM_TipoCompra() {
        // Getters return the stored value directly. For Strings that is the same immutable
        // instance the setter received; for primitives it is a copy of the value.
        return m_TipoCompra;
    }

    public boolean getM_TipoEntrega() {
        return m_TipoEntrega;
    }

    public boolean getM_TipoCobranza() {
        return m_TipoCobranza;
    }

    /**
     * A float getter returns 0.0f when its setter was never called, which callers cannot tell
     * apart from an explicit 0.
     */
    public float getM_PersonaID() {
        return m_PersonaID;
    }

    public float getM_ProspectoID() {
        return m_ProspectoID;
    }

    public float getM_EmpleadoID() {
        return m_EmpleadoID;
    }

    public float getM_ContactoIDEmpleado() {
        return m_ContactoIDEmpleado;
    }

    public String getM_ClavePersona() {
        return m_ClavePersona;
    }

    public boolean getM_PJFisica() {
        return m_PJFisica;
    }

    public boolean getM_PJMoral() {
        return m_PJMoral;
    }

    public String getM_RazonSocial() {
        return m_RazonSocial;
    }

    public String getM_Nombre() {
        return m_Nombre;
    }

    public String getM_ApellidoPaterno() {
        return m_ApellidoPaterno;
    }

    public String getM_ApellidoMaterno() {
        return m_ApellidoMaterno;
    }

    public String getM_RFC() {
        return m_RFC;
    }

    public boolean getM_SexoM() {
        return m_SexoM;
    }

    public boolean getM_SexoF() {
        return m_SexoF;
    }

    public float getM_PaisID() {
        return m_PaisID;
    }

    public float getM_TipoDireccionID() {
        return m_TipoDireccionID;
    }

    public String getM_Calle() {
        return m_Calle;
    }

    public String getM_EntreCalle() {
        return m_EntreCalle;
    }

    public String getM_NumInterior() {
        return m_NumInterior;
    }

    public String getM_NumExterior() {
        return m_NumExterior;
    }

    public String getM_Colonia() {
        return m_Colonia;
    }

    public float getM_EstadoID() {
        return m_EstadoID;
    }

    public String getM_Estado() {
        return m_Estado;
    }

    public float getM_PoblacionID() {
        return m_PoblacionID;
    }

    public String getM_Poblacion() {
        return m_Poblacion;
    }

    public String getM_CodigoPostal() {
        return m_CodigoPostal;
    }

    public String getM_ClaveColonia() {
        return m_ClaveColonia;
    }

    public String getM_Telefonos() {
        return m_Telefonos;
    }

    public String getM_CorreoElectronico() {
        return m_CorreoElectronico;
    }

    public String getM_CorreoElectronicoAdicional() {
        return m_CorreoElectronicoAdicional;
    }

    /**
     * m_ContratantesAdicionales is a single String rather than a list; any structure inside it is
     * up to the code that fills it.
     */
    public String getM_ContratantesAdicionales() {
        return m_ContratantesAdicionales;
    }

    public float getM_Agrupado() {
        return m_Agrupado;
    }

    public float getM_PersonaIDRelacionada() {
        return m_PersonaIDRelacionada;
    }

    public String getM_txtNoEmpleado() {
        return m_txtNoEmpleado;
    }

    public String getM_PIN() {
        return m_PIN;
    }

    /**
     * m_txtPwd and m_PIN are returned as plain Strings exactly as set; nothing here masks or
     * clears them.
     */
    public String getM_txtPwd() {
        return m_txtPwd;
    }

    public boolean getM_completarDatos() {
        return m_completarDatos;
    }

    /**
     * The fiscal-regime and billing-type getters each pair a name with its ID. Each half is set
     * separately, so one can be non-null while the other is null.
     */
    public String getM_RegimenFiscal() {return m_RegimenFiscal;}

    public String getM_RegimenFiscalID() {return m_RegimenFiscalID;}

    public String getM_TipoFacturacion() {
        return m_TipoFacturacion; }

    public String getM_TipoFacturacionID() {
        return m_TipoFacturacionID;
    }



    //**********Setters******************//

    public void setM_TipoCompra(boolean m_TipoCompra) {
        // Setters assign without checks, so null Strings, NaN or negative floats and repeated
        // calls are all accepted; the last call wins.
        this.m_TipoCompra = m_TipoCompra;
    }

    public void setM_TipoEntrega(boolean m_TipoEntrega) {
        this.m_TipoEntrega = m_TipoEntrega;
    }

    public void setM_TipoCobranza(boolean m_TipoCobranza) {
        this.m_TipoCobranza = m_TipoCobranza;
    }

    public void setM_PersonaID(float m_PersonaID) {
        // Passing an int or long here widens it to float implicitly, so a large ID loses precision
        // at the call site without any warning or exception.
        this.m_PersonaID = m_PersonaID;
    }

    public void setM_ProspectoID(float m_ProspectoID) {
        this.m_ProspectoID = m_ProspectoID;
    }

    public void setM_EmpleadoID(float m_EmpleadoID) {
        this.m_EmpleadoID = m_EmpleadoID;
    }

    public void setM_ContactoIDEmpleado(float m_ContactoIDEmpleado) {
        this.m_ContactoIDEmpleado = m_ContactoIDEmpleado;
    }

    public void setM_ClavePersona(String m_ClavePersona) {
        this.m_ClavePersona = m_ClavePersona;
    }

    public void setM_PJFisica(boolean m_PJFisica) {
        this.m_PJFisica = m_PJFisica;
    }

    public void setM_PJMoral(boolean m_PJMoral) {
        this.m_PJMoral = m_PJMoral;
    }

    public void setM_RazonSocial(String m_RazonSocial) {
        this.m_RazonSocial = m_RazonSocial;
    }

    public void setM_Nombre(String m_Nombre) {
        this.m_Nombre = m_Nombre;
    }

    public void setM_ApellidoPaterno(String m_ApellidoPaterno) {
        this.m_ApellidoPaterno = m_ApellidoPaterno;
    }

    public void setM_ApellidoMaterno(String m_ApellidoMaterno) {
        this.m_ApellidoMaterno = m_ApellidoMaterno;
    }

    public void setM_RFC(String m_RFC) {
        this.m_RFC = m_RFC;
    }

    public void setM_SexoM(boolean m_SexoM) {
        this.m_SexoM = m_SexoM;
    }

    public void setM_SexoF(boolean m_SexoF) {
        this.m_SexoF = m_SexoF;
    }

    public void setM_PaisID(float m_PaisID) {
        this.m_PaisID = m_PaisID;
    }

    public void setM_TipoDireccionID(float m_TipoDireccionID) {
        this.m_TipoDireccionID = m_TipoDireccionID;
    }

    public void setM_Calle(String m_Calle) {
        this.m_Calle = m_Calle;
    }

    public void setM_EntreCalle(String m_EntreCalle) {
        this.m_EntreCalle = m_EntreCalle;
    }

    public void setM_NumInterior(String m_NumInterior) {
        this.m_NumInterior = m_NumInterior;
    }

    public void setM_NumExterior(String m_NumExterior) {
        this.m_NumExterior = m_NumExterior;
    }

    public void setM_Colonia(String m_Colonia) {
        this.m_Colonia = m_Colonia;
    }

    public void setM_EstadoID(float m_EstadoID) {
        this.m_EstadoID = m_EstadoID;
    }

    public void setM_Estado(String m_Estado) {
        this.m_Estado = m_Estado;
    }

    public void setM_PoblacionID(float m_PoblacionID) {
        this.m_PoblacionID = m_PoblacionID;
    }

    public void setM_Poblacion(String m_Poblacion) {
        this.m_Poblacion = m_Poblacion;
    }

    public void setM_CodigoPostal(String m_CodigoPostal) {
        this.m_CodigoPostal = m_CodigoPostal;
    }

    public void setM_ClaveColonia(String m_ClaveColonia) {
        this.m_ClaveColonia = m_ClaveColonia;
    }

    public void setM_Telefonos(String m_Telefonos) {
        this.m_Telefonos = m_Telefonos;
    }

    public void setM_CorreoElectronico(String m_CorreoElectronico) {
        this.m_CorreoElectronico = m_CorreoElectronico;
    }

    public void setM_CorreoElectronicoAdicional(String m_CorreoElectronicoAdicional) {
        this.m_CorreoElectronicoAdicional = m_CorreoElectronicoAdicional;
    }

    public void setM_ContratantesAdicionales(String m_ContratantesAdicionales) {
        this.m_ContratantesAdicionales = m_ContratantesAdicionales;
    }

    public void setM_Agrupado(float m_Agrupado) {
        this.m_Agrupado = m_Agrupado;
    }

    public void setM_PersonaIDRelacionada(float m_PersonaIDRelacionada) {
        this.m_PersonaIDRelacionada = m_PersonaIDRelacionada;
    }

    public void setM_txtNoEmpleado(String m_txtNoEmpleado) {
        this.m_txtNoEmpleado = m_txtNoEmpleado;
    }

    public void setM_PIN(String m_PIN) {
        this.m_PIN = m_PIN;
    }

    /**
     * The value stays in this object as an ordinary String field for as long as the object lives.
     */
    public void setM_txtPwd(String m_txtPwd) {
        this.m_txtPwd = m_txtPwd;
    }

    public void setM_completarDatos(boolean m_completarDatos) {
        this.m_completarDatos = m_completarDatos;
    }

    /**
     * These four setters are independent: setting m_RegimenFiscalID does not update
     * m_RegimenFiscal, and the billing pair behaves the same way.
     */
    public void setM_RegimenFiscal(String m_RegimenFiscal) { this.m_RegimenFiscal = m_RegimenFiscal; }

    public void setM_RegimenFiscalID(String m_RegimenFiscalID) { this.m_RegimenFiscalID = m_RegimenFiscalID; }

    public void setM_TipoFacturacion(String m_TipoFacturacion) { this.m_TipoFacturacion = m_TipoFacturacion; }

    public void setM_TipoFacturacionID(String m_TipoFacturacionID) { this.m_TipoFacturacionID = m_TipoFacturacionID; }


}
