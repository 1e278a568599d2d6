/*
 * Holds one flat record of policy conditions as private fields. Each field is read by a get_
 * method and written by a matching set_ method, with no constructor, validation or other logic
 * between them. Nothing is derived inside the class: callers fill it field by field and later read
 * the same values back, so the object is only as consistent as the setter calls that built it.
 * Numeric codes are kept as float, and text and dates as String. Unset fields keep Java defaults,
 * 0.0f for floats and null for strings.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * Instances are mutable and have no synchronization, so threads that share one and call its
 * setters need to coordinate outside this class.
 */
public class DatosCondiciones {
    private String _BenPrefCod;
    private String _Nivel;
    private String _Subsidiaria;
    private String _SubRamo;
    /**
     * Paired with _Aseguradora below, as the plan, payment form and payment method IDs are paired
     * with their names. No code links the two halves of any pair, so setting the ID leaves the
     * name unchanged, and the two can disagree if a caller sets only one.
     */
    private float _AseguradoraID;
    private String _Aseguradora;
    private float _ProductoID;
    private float _SubProductoID;
    /**
     * A float holds whole numbers exactly only up to 16,777,216 (2^24), so an ID such as
     * 16,777,217 passed to set_PlanID reads back from get_PlanID as 16,777,216.
     */
    private float _PlanID;
    private String _Plan;
    private float _GrupoIDVehicular;
    private String _GrupoVehicular;
    private String _NoEmpleadoInciso;
    /**
     * Start and end dates are raw strings with no parsing or ordering check here, so any format,
     * or an end earlier than the start, is stored unchanged.
     */
    private String _FechaInicio;
    private String _FechaFin;
    private float _FormaPagoID;
    private String _FormaPago;
    private float _MetodoPagoID;
    private String _MetodoPago;
    private String _CodigoPostal;
    private String _Estado;
    private String _Poblacion;
    private String _Moneda;
    private String _ClavePolizaAnterior;
    private float _AseguradoraIDAnterior;
    private String _Referencia;
    private String _Comentarios;
    /**
     * The plain coverage and insured-item strings are independent of _CoberturasHTML and
     * _BienAseguradoHTML further down; setting one never fills or clears the other.
     */
    private String _Coberturas;
    private String _BienAsegurado;
    private float _PlanGenericoID;
    private String _NombrePlanGenerico;
    private float _TipoPlan;
    private String _NombreTipoPlan;
    private String _NoPolizaBasica;
    private float _GrupoPolizaID;
    private String _GrupoPoliza;
    private float _CaratulaID;
    /**
     * The class puts no range on these numeric fields, so any float, including negatives or
     * fractions such as 0.5, is stored and returned as given.
     */
    private float _AltaPorNoEmpleado;
    private float _IsCYDSA;
    /**
     * _Empresa and _Planta are numbers while _EmpresaDsc and _PlantaDsc hold text; each is set on
     * its own and never checked against its partner.
     */
    private float _Empresa;
    private float _Planta;
    private String _EmpresaDsc;
    private String _PlantaDsc;
    private float _PedirDatosContacto;
    private float _PedirComentarios;
    /**
     * Stored as float, so fractional values are accepted. With no setter call it reads 0.0f, which
     * get_Edad cannot tell apart from an explicit zero.
     */
    private float _Edad;
    private float _SexoID;
    private String _CoberturasHTML;
    private String _BienAseguradoHTML;
    /**
     * Kept apart from _FechaInicio; nothing here adds this count to the start date or checks one
     * against the other.
     */
    private float _DiasAdelanteInicioVigencia;
    private float _PersonalidadJuridicaID;
    private String _RFC;
    private String _Tarjeta;

    /**
     * Getters return the stored value or reference directly, with nothing computed. A field that
     * was never set yields null for strings or 0.0f for floats.
     */
    public String get_Tarjeta() {
        return _Tarjeta;
    }

    public String get_BenPrefCod() {
        return _BenPrefCod;
    }

    public String get_Nivel() {
        return _Nivel;
    }

    public String get_Subsidiaria() {
        return _Subsidiaria;
    }

    public String get_SubRamo() {
        return _SubRamo;
    }

    public float get_AseguradoraID() {
        return _AseguradoraID;
    }

    public String get_Aseguradora() {
        return _Aseguradora;
    }

    public float get_ProductoID() {
        return _ProductoID;
    }

    public float get_SubProductoID() {
        return _SubProductoID;
    }

    public float get_PlanID() {
        return _PlanID;
    }

    public String get_Plan() {
        return _Plan;
    }

    public float get_GrupoIDVehicular() { return _GrupoIDVehicular; }

    public String get_GrupoVehicular() {
        return _GrupoVehicular;
    }

    public String get_NoEmpleadoInciso() { return _NoEmpleadoInciso; }

    public String get_FechaInicio() {
        return _FechaInicio;
    }

    public String get_FechaFin() {
        return _FechaFin;
    }

    public float get_FormaPagoID() {
        return _FormaPagoID;
    }

    public String get_FormaPago() {
        return _FormaPago;
    }

    public float get_MetodoPagoID() {
        return _MetodoPagoID;
    }

    public String get_MetodoPago() {
        return _MetodoPago;
    }

    public String get_CodigoPostal() {
        return _CodigoPostal;
    }

    public String get_Estado() {
        return _Estado;
    }

    public String get_Poblacion() {
        return _Poblacion;
    }

    public String get_Moneda() {
        return _Moneda;
    }

    public String get_ClavePolizaAnterior() {
        return _ClavePolizaAnterior;
    }

    public float get_AseguradoraIDAnterior() {
        return _AseguradoraIDAnterior;
    }

    public String get_Referencia() {
        return _Referencia;
    }

    public String get_Comentarios() {
        return _Comentarios;
    }

    public String get_Coberturas() {
        return _Coberturas;
    }

    public String get_BienAsegurado() {
        return _BienAsegurado;
    }

    public float get_PlanGenericoID() {
        return _PlanGenericoID;
    }

    public String get_NombrePlanGenerico() {
        return _NombrePlanGenerico;
    }

    public float get_TipoPlan() {
        return _TipoPlan;
    }

    public String get_NombreTipoPlan() {
        return _NombreTipoPlan;
    }

    public String get_NoPolizaBasica() {
        return _NoPolizaBasica;
    }

    public float get_GrupoPolizaID() {
        return _GrupoPolizaID;
    }

    public String get_GrupoPoliza() {
        return _GrupoPoliza;
    }

    public float get_CaratulaID() {
        return _CaratulaID;
    }

    public float get_AltaPorNoEmpleado() {
        return _AltaPorNoEmpleado;
    }

    public float get_IsCYDSA() {
        return _IsCYDSA;
    }

    public float get_Empresa() {
        return _Empresa;
    }

    public float get_Planta() {
        return _Planta;
    }

    public String get_EmpresaDsc() {
        return _EmpresaDsc;
    }

    public String get_PlantaDsc() {
        return _PlantaDsc;
    }

    public float get_PedirDatosContacto() {
        return _PedirDatosContacto;
    }

    public float get_PedirComentarios() {
        return _PedirComentarios;
    }

    public float get_Edad() {
        return _Edad;
    }

    public float get_SexoID() {
        return _SexoID;
    }

    public String get_CoberturasHTML() {
        return _CoberturasHTML;
    }

    public String get_BienAseguradoHTML() {
        return _BienAseguradoHTML;
    }

    public float get_DiasAdelanteInicioVigencia() {
        return _DiasAdelanteInicioVigencia;
    }

    public float get_PersonalidadJuridicaID() {
        return _PersonalidadJuridicaID;
    }

    public String get_RFC() {
        return _RFC;
    }

    /**
     * Each setter overwrites the previous value without any check, so null or an empty string
     * replaces whatever was stored, and repeated calls keep only the last value.
     */
    public void set_Tarjeta(String _Tarjeta) {
        this._Tarjeta = _Tarjeta;
    }

    public void set_BenPrefCod(String _BenPrefCod) {
        this._BenPrefCod = _BenPrefCod;
    }

    public void set_Nivel(String _Nivel) {
        this._Nivel = _Nivel;
    }

    public void set_Subsidiaria(String _Subsidiaria) {
        this._Subsidiaria = _Subsidiaria;
    }

    public void set_SubRamo(String _SubRamo) {
        this._SubRamo = _SubRamo;
    }

    public void set_AseguradoraID(float _AseguradoraID) {
        this._AseguradoraID = _AseguradoraID;
    }

    public void set_Aseguradora(String _Aseguradora) {
        this._Aseguradora = _Aseguradora;
    }

    public void set_ProductoID(float _ProductoID) {
        this._ProductoID = _ProductoID;
    }

    public void set_SubProductoID(float _SubProductoID) {
        this._SubProductoID = _SubProductoID;
    }

    public void set_PlanID(float _PlanID) {
        this._PlanID = _PlanID;
    }

    public void set_Plan(String _Plan) {
        this._Plan = _Plan;
    }

    /**
     * Changes only the numeric group; get_GrupoVehicular keeps returning the earlier description
     * until set_GrupoVehicular is also called.
     */
    public void set_GrupoIDVehicular(float _GrupoIDVehicular) {
        this._GrupoIDVehicular = _GrupoIDVehicular;
    }

    public void set_GrupoVehicular(String _GrupoVehicular) {
        this._GrupoVehicular = _GrupoVehicular;
    }

    public void set_NoEmpleadoInciso(String _NoEmpleadoInciso) { this._NoEmpleadoInciso = _NoEmpleadoInciso; }

    public void set_FechaInicio(String _FechaInicio) {
        this._FechaInicio = _FechaInicio;
    }

    public void set_FechaFin(String _FechaFin) {
        this._FechaFin = _FechaFin;
    }

    public void set_FormaPagoID(float _FormaPagoID) {
        this._FormaPagoID = _FormaPagoID;
    }

    public void set_FormaPago(String _FormaPago) {
        this._FormaPago = _FormaPago;
    }

    public void set_MetodoPagoID(float _MetodoPagoID) {
        this._MetodoPagoID = _MetodoPagoID;
    }

    public void set_MetodoPago(String _MetodoPago) {
        this._MetodoPago = _MetodoPago;
    }

    public void set_CodigoPostal(String _CodigoPostal) {
        this._CodigoPostal = _CodigoPostal;
    }

    public void set_Estado(String _Estado) {
        this._Estado = _Estado;
    }

    public void set_Poblacion(String _Poblacion) {
        this._Poblacion = _Poblacion;
    }

    public void set_Moneda(String _Moneda) {
        this._Moneda = _Moneda;
    }

    public void set_ClavePolizaAnterior(String _ClavePolizaAnterior) {
        this._ClavePolizaAnterior = _ClavePolizaAnterior;
    }

    /**
     * Nothing compares _AseguradoraIDAnterior with _AseguradoraID, so equal and different values
     * are both stored.
     */
    public void set_AseguradoraIDAnterior(float _AseguradoraIDAnterior) {
        this._AseguradoraIDAnterior = _AseguradoraIDAnterior;
    }

    public void set_Referencia(String _Referencia) {
        this._Referencia = _Referencia;
    }

    public void set_Comentarios(String _Comentarios) {
        this._Comentarios = _Comentarios;
    }

    public void set_Coberturas(String _Coberturas) {
        this._Coberturas = _Coberturas;
    }

    public void set_BienAsegurado(String _BienAsegurado) {
        this._BienAsegurado = _BienAsegurado;
    }

    public void set_PlanGenericoID(float _PlanGenericoID) {
        this._PlanGenericoID = _PlanGenericoID;
    }

    public void set_NombrePlanGenerico(String _NombrePlanGenerico) {
        this._NombrePlanGenerico = _NombrePlanGenerico;
    }

    public void set_TipoPlan(float _TipoPlan) {
        this._TipoPlan = _TipoPlan;
    }

    public void set_NombreTipoPlan(String _NombreTipoPlan) {
        this._NombreTipoPlan = _NombreTipoPlan;
    }

    public void set_NoPolizaBasica(String _NoPolizaBasica) {
        this._NoPolizaBasica = _NoPolizaBasica;
    }

    public void set_GrupoPolizaID(float _GrupoPolizaID) {
        this._GrupoPolizaID = _GrupoPolizaID;
    }

    public void set_GrupoPoliza(String _GrupoPoliza) {
        this._GrupoPoliza = _GrupoPoliza;
    }

    public void set_CaratulaID(float _CaratulaID) {
        this._CaratulaID = _CaratulaID;
    }

    public void set_AltaPorNoEmpleado(float _AltaPorNoEmpleado) {
        this._AltaPorNoEmpleado = _AltaPorNoEmpleado;
    }

    public void set_IsCYDSA(float _IsCYDSA) {
        this._IsCYDSA = _IsCYDSA;
    }

    public void set_Empresa(float _Empresa) {
        this._Empresa = _Empresa;
    }

    public void set_Planta(float _Planta) {
        this._Planta = _Planta;
    }

    public void set_EmpresaDsc(String _EmpresaDsc) {
        this._EmpresaDsc = _EmpresaDsc;
    }

    public void set_PlantaDsc(String _PlantaDsc) {
        this._PlantaDsc = _PlantaDsc;
    }

    public void set_PedirDatosContacto(float _PedirDatosContacto) {
        this._PedirDatosContacto = _PedirDatosContacto;
    }

    public void set_PedirComentarios(float _PedirComentarios) {
        this._PedirComentarios = _PedirComentarios;
    }

    public void set_Edad(float _Edad) {
        this._Edad = _Edad;
    }

    public void set_SexoID(float _SexoID) {
        this._SexoID = _SexoID;
    }

    /**
     * The string is stored as given; no escaping happens here, and nothing converts it from or
     * copies it to _Coberturas.
     */
    public void set_CoberturasHTML(String _CoberturasHTML) {
        this._CoberturasHTML = _CoberturasHTML;
    }

    public void set_BienAseguradoHTML(String _BienAseguradoHTML) {
        this._BienAseguradoHTML = _BienAseguradoHTML;
    }

    public void set_DiasAdelanteInicioVigencia(float _DiasAdelanteInicioVigencia) {
        this._DiasAdelanteInicioVigencia = _DiasAdelanteInicioVigencia;
    }

    public void set_PersonalidadJuridicaID(float _PersonalidadJuridicaID) {
        this._PersonalidadJuridicaID = _PersonalidadJuridicaID;
    }

    /**
     * Stored verbatim with no length, case or pattern check, so lowercase letters or extra spaces
     * reach get_RFC unchanged.
     */
    public void set_RFC(String _RFC) {
        this._RFC = _RFC;
    }
}
