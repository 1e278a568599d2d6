/*
 * Holds one policy record as a mutable bean with no validation, conversion or derived values.
 * Every field has a public getter and setter, and nothing else is defined. Data goes in through
 * the setters, or through direct field writes from classes in this package, and comes out through
 * the getters. No call order is required, and a field that is never set keeps its Java default.
 * The only collection held is an ArrayList of Recibos objects from this same package.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies a public no-argument one and a new instance starts
 * with every field at its default. equals, hashCode and toString are not overridden, so two
 * instances are equal only when they are the same object, and printing one shows the class name
 * and hash rather than field values.
 */
public class ListPolicies {
    /**
     * Fields have default package-private access, so any class in this package can read or assign
     * them directly and skip the setters. Every int field starts at 0, and every String, Double
     * and list field starts at null.
     */
    String ruta;
    int aseguradoraIdAseguradora;
    int estatusPolizaId;
    int diasVencimiento;
    int porcentaje;
    int noRenovar;
    String inicioVigencia;
    String nombre;
    String logo;

    /**
     * Reads logoCE, which is declared much further down the class. Java lets methods use fields
     * declared later, so the scattered placement of fields between accessors has no effect on
     * behaviour.
     */
    public String getLogoCE() {
        return logoCE;
    }

    public void setLogoCE(String logoCE) {
        this.logoCE = logoCE;
    }

    /**
     * Returns the String aseguradoraIdPoliza. It is separate storage from the int
     * aseguradoraIdAseguradora, so setting one never updates the other.
     */
    public String getAseguradoraIdPoliza() {
        return aseguradoraIdPoliza;
    }

    public void setAseguradoraIdPoliza(String aseguradoraIdPoliza) {
        this.aseguradoraIdPoliza = aseguradoraIdPoliza;
    }

    /**
     * An unset int field reads as 0, so a caller cannot tell an id that was never assigned from
     * one deliberately set to 0.
     */
    int polizaMaestraId;
    int reciboIdRecPend;
    int caratulaId;
    String dsc;
    String pdfCondiciones;
    String tipoPoliza;
    String polizaMaestra;
    String grupoPoliza;

    public String getImgObjSeguro() {
        return imgObjSeguro;
    }

    public void setImgObjSeguro(String imgObjSeguro) {
        this.imgObjSeguro = imgObjSeguro;
    }

    String imgObjSeguro;
    String logoEmision;
    String logoCEEmision;
    String telSiniestrosExtranjeros;
    int estatusIdRecPend;
    int formaPagoId;
    String horarioPagos1;
    String horarioPagos2;
    String horarioPagos3;
    String finVigencia;
    String motivoBaja;
    String fechaBaja;
    String recibosHistoricos;
    int tipoRenovacion;
    int reciboPolizaIdRecPend;
    int metodoPagoId;
    int pctAdvanceFecVenc;
    /**
     * primaNeta and primaTotal are boxed Double and stay null until their setters run. Unboxing
     * one of them into a double before that throws NullPointerException. primaNetaRecPend and
     * primaTotalRecPend further down are plain int and read as 0 instead.
     */
    Double primaNeta;
    Double primaTotal;
    String fechaVencimientoRecPend;
    String vigencia;
    String asegurado;
    String email;
    /**
     * The list reference is stored exactly as passed to setRecibos and is null until then.
     * totalRecibos is an independent int: nothing in this class sets it from the list size or
     * checks the two against each other.
     */
    ArrayList<Recibos>recibos;
    int totalRecibos;
    int primaNetaRecPend;
    int primaTotalRecPend;
    String recibosDomiciliacion;
    String objetoSeguro;
    String aseguradoraIdPoliza;
    String vencido;
    String productoId;
    String fechaUltimoPago;
    String telSiniestros;
    String telPagos;
    /**
     * Like every other String here, token is kept and returned as given, with no trimming or
     * format check.
     */
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getObjetoSeguro() {
        return objetoSeguro;
    }

    public void setObjetoSeguro(String objetoSeguro) {
        this.objetoSeguro = objetoSeguro;
    }

    public String getPolizaId() {
        return polizaId;
    }

    public void setPolizaId(String polizaId) {
        this.polizaId = polizaId;
    }

    String polizaId;
    String clavePoliza;

    public String getClavePoliza() {
        return clavePoliza;
    }

    public void setClavePoliza(String clavePoliza) {
        this.clavePoliza = clavePoliza;
    }

    public String getProductoId() {
        return productoId;
    }

    public void setProductoId(String productoId) {
        this.productoId = productoId;
    }

    public String getSubproductoId() {
        return subproductoId;
    }

    public void setSubproductoId(String subproductoId) {
        this.subproductoId = subproductoId;
    }

    public String getSubproducto() {
        return subproducto;
    }

    public void setSubproducto(String subproducto) {
        this.subproducto = subproducto;
    }

    String subproducto;
    String subproductoId;

    /**
     * May return null, unlike the int getters, so callers doing arithmetic should check before
     * unboxing.
     */
    public Double getPrimaNeta() {
        return primaNeta;
    }

    public void setPrimaNeta(Double primaNeta) {
        this.primaNeta = primaNeta;
    }

    public Double getPrimaTotal() {
        return primaTotal;
    }

    public void setPrimaTotal(Double primaTotal) {
        this.primaTotal = primaTotal;
    }


    public String getInicioVigencia() {
        return inicioVigencia;
    }

    public void setInicioVigencia(String inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    public String getFinVigencia() {
        return finVigencia;
    }

    public void setFinVigencia(String finVigencia) {
        this.finVigencia = finVigencia;
    }

    /**
     * Returns whatever int was last set, or 0. It is not computed from the recibos list, so for
     * example a list of three items with no setTotalRecibos call still gives 0.
     */
    public int getTotalRecibos() {
        return totalRecibos;
    }

    public void setTotalRecibos(int totalRecibos) {
        this.totalRecibos = totalRecibos;
    }

    public String getFechaUltimoPago() {
        return fechaUltimoPago;
    }

    public void setFechaUltimoPago(String fechaUltimoPago) {
        this.fechaUltimoPago = fechaUltimoPago;
    }

    public int getReciboPolizaIdRecPend() {
        return reciboPolizaIdRecPend;
    }

    public void setReciboPolizaIdRecPend(int reciboPolizaIdRecPend) {
        this.reciboPolizaIdRecPend = reciboPolizaIdRecPend;
    }

    /**
     * Stored as int, so whole numbers only: a caller with a fractional value must convert it
     * before calling the setter, and the fraction is lost.
     */
    public int getPrimaNetaRecPend() {
        return primaNetaRecPend;
    }

    public void setPrimaNetaRecPend(int primaNetaRecPend) {
        this.primaNetaRecPend = primaNetaRecPend;
    }

    public int getPrimaTotalRecPend() {
        return primaTotalRecPend;
    }

    public void setPrimaTotalRecPend(int primaTotalRecPend) {
        this.primaTotalRecPend = primaTotalRecPend;
    }

    public int getEstatusIdRecPend() {
        return estatusIdRecPend;
    }

    public void setEstatusIdRecPend(int estatusIdRecPend) {
        this.estatusIdRecPend = estatusIdRecPend;
    }

    public String getMotivoBaja() {
        return motivoBaja;
    }

    public void setMotivoBaja(String motivoBaja) {
        this.motivoBaja = motivoBaja;
    }

    public String getFechaVencimientoRecPend() {
        return fechaVencimientoRecPend;
    }

    public void setFechaVencimientoRecPend(String fechaVencimientoRecPend) {
        this.fechaVencimientoRecPend = fechaVencimientoRecPend;
    }

    public int getReciboIdRecPend() {
        return reciboIdRecPend;
    }

    public void setReciboIdRecPend(int reciboIdRecPend) {
        this.reciboIdRecPend = reciboIdRecPend;
    }

    public int getEstatusPolizaId() {
        return estatusPolizaId;
    }

    public void setEstatusPolizaId(int estatusPolizaId) {
        this.estatusPolizaId = estatusPolizaId;
    }

    /**
     * Plain stored int with no range check, so negative values are kept as given.
     */
    public int getDiasVencimiento() {
        return diasVencimiento;
    }

    public void setDiasVencimiento(int diasVencimiento) {
        this.diasVencimiento = diasVencimiento;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    int planId;


    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    String plan;

    public int getCostoAnual() {
        return costoAnual;
    }

    public void setCostoAnual(int costoAnual) {
        this.costoAnual = costoAnual;
    }

    int costoAnual;

    /**
     * recibosHistoricos and recibosDomiciliacion are single Strings, not lists, and are stored
     * independently of the recibos list.
     */
    public String getRecibosHistoricos() {
        return recibosHistoricos;
    }

    public void setRecibosHistoricos(String recibosHistoricos) {
        this.recibosHistoricos = recibosHistoricos;
    }

    public int getPctAdvanceFecVenc() {
        return pctAdvanceFecVenc;
    }

    public void setPctAdvanceFecVenc(int pctAdvanceFecVenc) {
        this.pctAdvanceFecVenc = pctAdvanceFecVenc;
    }

    public int getMetodoPagoId() {
        return metodoPagoId;
    }

    public void setMetodoPagoId(int metodoPagoId) {
        this.metodoPagoId = metodoPagoId;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public String getRecibosDomiciliacion() {
        return recibosDomiciliacion;
    }

    public void setRecibosDomiciliacion(String recibosDomiciliacion) {
        this.recibosDomiciliacion = recibosDomiciliacion;
    }

    String metodoPago;

    public int getPolizaMaestraId() {
        return polizaMaestraId;
    }

    public void setPolizaMaestraId(int polizaMaestraId) {
        this.polizaMaestraId = polizaMaestraId;
    }

    public String getPolizaMaestra() {
        return polizaMaestra;
    }

    public void setPolizaMaestra(String polizaMaestra) {
        this.polizaMaestra = polizaMaestra;
    }

    public String getGrupoPoliza() {
        return grupoPoliza;
    }

    public void setGrupoPoliza(String grupoPoliza) {
        this.grupoPoliza = grupoPoliza;
    }

    public String getFechaBaja() {
        return fechaBaja;
    }

    public void setFechaBaja(String fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

    public int getCaratulaId() {
        return caratulaId;
    }

    public void setCaratulaId(int caratulaId) {
        this.caratulaId = caratulaId;
    }

    public int getNoRenovar() {
        return noRenovar;
    }

    public void setNoRenovar(int noRenovar) {
        this.noRenovar = noRenovar;
    }

    public int getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(int porcentaje) {
        this.porcentaje = porcentaje;
    }

    public String getVencido() {
        return vencido;
    }

    public void setVencido(String vencido) {
        this.vencido = vencido;
    }

    /**
     * Hands back the same list object that was stored, not a copy. Adding or removing items
     * through the returned list changes what this policy holds and what later getRecibos calls
     * see.
     */
    public ArrayList<Recibos> getRecibos() {
        return recibos;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * through this object. Passing null makes getRecibos return null.
     */
    public void setRecibos(ArrayList<Recibos> recibos) {
        this.recibos = recibos;
    }

    public int getAseguradoraIdAseguradora() {
        return aseguradoraIdAseguradora;
    }

    public void setAseguradoraIdAseguradora(int aseguradoraIdAseguradora) {
        this.aseguradoraIdAseguradora = aseguradoraIdAseguradora;
    }


    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoEmision() {
        return logoEmision;
    }

    public void setLogoEmision(String logoEmision) {
        this.logoEmision = logoEmision;
    }

    public String getLogoCEEmision() {
        return logoCEEmision;
    }

    public void setLogoCEEmision(String logoCEEmision) {
        this.logoCEEmision = logoCEEmision;
    }

    /**
     * Declared after its getter and setter near the top of the class. This field is independent of
     * logo, logoEmision and logoCEEmision.
     */
    String logoCE;


    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public String getPdfCondiciones() {
        return pdfCondiciones;
    }

    public void setPdfCondiciones(String pdfCondiciones) {
        this.pdfCondiciones = pdfCondiciones;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }

    public String getTelSiniestros() {
        return telSiniestros;
    }

    public void setTelSiniestros(String telSiniestros) {
        this.telSiniestros = telSiniestros;
    }

    public String getTelSiniestrosExtranjeros() {
        return telSiniestrosExtranjeros;
    }

    public void setTelSiniestrosExtranjeros(String telSiniestrosExtranjeros) {
        this.telSiniestrosExtranjeros = telSiniestrosExtranjeros;
    }

    public String getTelPagos() {
        return telPagos;
    }

    public void setTelPagos(String telPagos) {
        this.telPagos = telPagos;
    }

    public String getHorarioPagos1() {
        return horarioPagos1;
    }

    public void setHorarioPagos1(String horarioPagos1) {
        this.horarioPagos1 = horarioPagos1;
    }

    public String getHorarioPagos2() {
        return horarioPagos2;
    }

    public void setHorarioPagos2(String horarioPagos2) {
        this.horarioPagos2 = horarioPagos2;
    }

    public String getHorarioPagos3() {
        return horarioPagos3;
    }

    public void setHorarioPagos3(String horarioPagos3) {
        this.horarioPagos3 = horarioPagos3;
    }

    public String getTipoPoliza() {
        return tipoPoliza;
    }

    public void setTipoPoliza(String tipoPoliza) {
        this.tipoPoliza = tipoPoliza;
    }

    public int getFormaPagoId() {
        return formaPagoId;
    }

    public void setFormaPagoId(int formaPagoId) {
        this.formaPagoId = formaPagoId;
    }

    public int getTipoRenovacion() {
        return tipoRenovacion;
    }

    public void setTipoRenovacion(int tipoRenovacion) {
        this.tipoRenovacion = tipoRenovacion;
    }

    public String getVigencia() {
        return vigencia;
    }

    public void setVigencia(String vigencia) {
        this.vigencia = vigencia;
    }

    /**
     * Same plain read and write as the other accessors, written on single lines.
     */
    public String getAsegurado() {   return asegurado; }

    public void setAsegurado(String asegurado) {  this.asegurado = asegurado;  }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
