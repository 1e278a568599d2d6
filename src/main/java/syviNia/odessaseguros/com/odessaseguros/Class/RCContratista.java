/*
 * Holds one contractor liability quote or policy as a mutable bean. Each private field has a
 * matching getter and setter that reads or overwrites it directly, with no validation, defaults or
 * derived values. Amounts, identifiers and codes are floats, dates and free text are Strings, and
 * three related records are held as object references. Nothing here enforces an order of calls,
 * and any field never set reads as 0, or as null for Strings and objects, so a caller must fill
 * whatever it later reads.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class RCContratista {

    /**
     * Identifiers and codes in this class are floats, and a float stores whole numbers exactly
     * only up to 16,777,216, so larger values come back rounded.
     */
    private float id;
    private String Name;
    private String Logo;
    private String Description;
    private float Value;

    /**
     * Unlike the other fields, this one has no access modifier, so any class in this package can
     * read or replace it without going through getTipoEmpresa or setTipoEmpresa.
     */
    TipoEmpresa TipoEmpresaObject;
    /**
     * The premium, fee and tax fields are stored independently and no method here computes one
     * from another, so PrimaTotal keeps whatever value was last set even after PrimaNeta, Derecho
     * or IVA change.
     */
    private float PrimaTotal;
    private float PrimaNeta;
    private float Derecho;
    private float IVA;
    private float IVAPct;
    private float AseguradoraID;
    private float PlanID;
    private float Moneda;
    private float TipoCambio;
    private float ValorContrato;
    private float VigenciaRetroactiva;
    /**
     * Validity dates are kept as the String passed in, unparsed and unchecked, so both their
     * format and the order of start and end are up to the caller.
     */
    private String InicioVigencia;
    private String FinVigencia;
    private String CodigoPostal;
    private String UbicacionRiesgo;
    private String UbicacionRiesgo2;
    private String NoContrato;
    private String NombreTercero;
    private String DetalleRiesgo;
    private String NoPoliza;
    private String Consecutivo;
    private String Agente;

    /**
     * These two fields are package-private like TipoEmpresaObject, so code in the same package can
     * also reach them directly.
     */
    TipoTrabajo TipoTrabajoObject;
    SumaAsegurada SumaAseguradaObject;

    public float getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getDescription() {
        return Description;
    }

    public float getValue() {
        return Value;
    }

    public float getPrimaTotal() {
        return PrimaTotal;
    }

    public float getPrimaNeta() {
        return PrimaNeta;
    }

    public float getDerecho() {
        return Derecho;
    }

    public float getIVA() {
        return IVA;
    }

    public float getIVAPct() {
        return IVAPct;
    }

    public float getAseguradoraID() {
        return AseguradoraID;
    }

    public float getPlanID() {
        return PlanID;
    }

    /**
     * The accessor names drop the Object suffix of the field they read.
     */
    public TipoEmpresa getTipoEmpresa() {
        return TipoEmpresaObject;
    }

    public TipoTrabajo getTipoTrabajo(){
        return TipoTrabajoObject;
    }

    public float getMoneda(){
        return Moneda;
    }

    public float getTipoCambio(){
        return TipoCambio;
    }

    public float getValorContrato(){
        return ValorContrato;

    }

    public SumaAsegurada getSumaAsegurada(){
        return SumaAseguradaObject;
    }

    public float getVigenciaRetroactiva(){
        return VigenciaRetroactiva;
    }

    public String getInicioVigencia(){
        return InicioVigencia;
    }

    public String getFinVigencia(){
        return  FinVigencia;
    }

    public String getCodigoPostal(){
        return CodigoPostal;
    }

    public String getUbicacionRiesgo(){
        return UbicacionRiesgo;
    }

    public String getUbicacionRiesgo2(){
        return UbicacionRiesgo2;
    }

    public String getNoContrato(){
        return NoContrato;
    }

    public String getNombreTercero(){
        return NombreTercero;
    }

    public String getDetalleRiesgo(){
        return DetalleRiesgo;
    }

    public String getNoPoliza(){
        return NoPoliza;
    }

    public String getConsecutivo(){
        return Consecutivo;
    }

    public String getAgente(){
        return Agente;
    }

    /**
     * Only this setter needs this., because its parameter shares the field's name, while the other
     * setters write capitalised fields that their lower-case parameters do not shadow.
     */
    public void setId(float id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setValue(float value) {
        Value = value;
    }

    public void setPrimaTotal(float primaTotal) {
        PrimaTotal = primaTotal;
    }

    public void setPrimaNeta(float primaNeta) {
        PrimaNeta = primaNeta;
    }

    public void setDerecho(float derecho) {
        Derecho = derecho;
    }

    public void setIVA(float iva) {
        IVA = iva;
    }

    public void setIVAPct(float ivaPct) {
        IVAPct = ivaPct;
    }

    public void setAseguradoraID(float aseguradoraID) {
        AseguradoraID = aseguradoraID;
    }

    public void setPlanID(float planID) {
        PlanID = planID;
    }

    /**
     * Stores the reference itself, so later changes to the passed object show through
     * getTipoEmpresa, and passing null clears it.
     */
    public void setTipoEmpresa(TipoEmpresa empresa) {
        TipoEmpresaObject = empresa;
    }

    public void setTipoTrabajo(TipoTrabajo trabajo){
        TipoTrabajoObject = trabajo;
    }

    public void setMoneda(float moneda){
        Moneda = moneda;
    }

    public void setTipoCambio(float tipoCambio){
        TipoCambio = tipoCambio;
    }

    public void setValorContrato(float valorContrato){
        ValorContrato = valorContrato;
    }

    public void setSumaAsegurada(SumaAsegurada asegurada){
        SumaAseguradaObject = asegurada;
    }

    public void setVigenciaRetroactiva(float vigenciaRetroactiva){
        VigenciaRetroactiva = vigenciaRetroactiva;
    }

    public void setInicioVigencia(String inicioVigencia){
        InicioVigencia = inicioVigencia;
    }

    public void setFinVigencia(String finVigencia){
        FinVigencia = finVigencia;
    }

    public void setCodigoPostal(String codigoPostal){
        CodigoPostal = codigoPostal;
    }

    public void setUbicacionRiesgo(String ubicacionRiesgo){
        UbicacionRiesgo = ubicacionRiesgo;
    }

    public void setUbicacionRiesgo2(String ubicacionRiesgo2){
        UbicacionRiesgo2 = ubicacionRiesgo2;
    }

    public void setNoContrato(String noContrato){
        NoContrato = noContrato;
    }

    public void setNombreTercero(String nombreTercero){
        NombreTercero = nombreTercero;
    }

    public void setDetalleRiesgo(String detalleRiesgo){
        DetalleRiesgo = detalleRiesgo;
    }

    public void setNoPoliza (String noPoliza){
        NoPoliza = noPoliza;
    }

    public void setConsecutivo(String consecutivo){
        Consecutivo = consecutivo;
    }

    public void setAgente(String agente){
        Agente = agente;
    }
}
