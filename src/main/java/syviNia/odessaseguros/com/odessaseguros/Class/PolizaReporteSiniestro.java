/*
 * Carries a flat set of values for one policy record as plain fields, each with a getter and a
 * setter, plus a toString for logging. No constructor is declared, so a new instance has every int
 * at 0, both doubles at 0.0 and every String null until a setter runs. No setter validates, trims
 * or converts its argument: whatever the caller passes is stored and later returned unchanged. The
 * fields have package access, so other classes in this package can read or write them directly
 * without the accessors, and both routes see the same value.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class PolizaReporteSiniestro {
    /**
     * Identifiers are plain ints with no sentinel handling. A field that was never set reads as 0,
     * and callers cannot tell that apart from a real 0 sent by the source.
     */
    int polizaAseguradoraID;
    int polizaID;
    /**
     * Capitalised, unlike its neighbours. The setter assigns it without this because its
     * parameter, clavePoliza, differs only in case, so renaming either one means checking the
     * other still resolves to the field.
     */
    String ClavePoliza;
    int productoID;
    int subProductoID;
    String subProducto;
    String objetoSeguro;
    String imgObjSeguro;
    /**
     * primaNeta and primaTotal are the only double fields. A value such as 1500 is kept as 1500.0,
     * and toString prints it that way.
     */
    double primaNeta;
    double primaTotal;
    /**
     * This and the other date fields are raw text. Nothing here parses or checks their format, so
     * comparing or sorting them needs parsing by the caller; as strings, "9" sorts after "10".
     */
    String inicioVigencia;
    String finVigencia;
    int totalRecibos;
    String fechaUltPago;
    /**
     * The fields ending in RecPend are set one by one like the rest. Nothing in this class links
     * them to each other or to the fields above, or checks that they match.
     */
    int reciboPolizaIDRecPend;
    /**
     * Held as int, unlike primaNeta and primaTotal, and the setter takes an int. A caller holding
     * 1500.75 must round or truncate it before calling the setter.
     */
    int primaNetaRecPend;
    int primaTotalRecPend;
    int estatusIDRecPend;
    String fechaVencimientoRecPend;
    int reciboIDRecPend;
    int estatusPolizaID;
    /**
     * Stored as given. The class does not compute it from the date fields or keep it in step with
     * them, so it stays at its last set value when those fields change.
     */
    int diasVencimiento;
    int planID;
    String plan;
    int costoAnual;
    /**
     * A single String, not a collection. Any structure inside it is left for the caller to parse.
     */
    String recibosHistoricos;
    /**
     * Plain int with no range check: 150 or -5 is stored as is, and the same holds for porcentaje
     * below.
     */
    int pctAvanceFecVenc;
    int metodoPagoID;
    String metodoPago;
    int polizaMaestraID;
    String polizaMaestra;
    String grupoPoliza;
    String fechaBaja;
    int caratulaID;
    /**
     * An int rather than a boolean, so callers decide which values count as set; this class treats
     * every value alike.
     */
    int noRenovar;
    int porcentaje;
    /**
     * Text rather than a flag, so it holds whatever value the source sent, including null when
     * never set.
     */
    String vencido;
    int aseguradoraID;
    String nombre;
    /**
     * From here on the String fields are opaque text. No lookup, loading or format check happens
     * when they are set or read.
     */
    String logo;
    String logoEmision;
    String logoCE;
    String logoCEEmision;
    String dsc;
    String pdfCondiciones;
    String ruta;
    String telSiniestros;
    String telSiniestrosExtranjero;
    String telPagos;
    String horarioPagos1;
    String horarioPagos2;
    String horarioPagos3;
    String url;
    String recibosDomiciliacion;

    /**
     * Getters return the field directly. For String fields that is the same reference the setter
     * received, which is harmless because String is immutable.
     */
    public int getPolizaAseguradoraID() {
        return polizaAseguradoraID;
    }

    /**
     * Setters overwrite the previous value with no notification, so anything built from an earlier
     * read keeps the old value until it reads again.
     */
    public void setPolizaAseguradoraID(int polizaAseguradoraID) {
        this.polizaAseguradoraID = polizaAseguradoraID;
    }

    public int getPolizaID() {
        return polizaID;
    }

    public void setPolizaID(int polizaID) {
        this.polizaID = polizaID;
    }

    public String getClavePoliza() {
        return ClavePoliza;
    }

    public void setClavePoliza(String clavePoliza) {
        ClavePoliza = clavePoliza;
    }

    public int getProductoID() {
        return productoID;
    }

    public void setProductoID(int productoID) {
        this.productoID = productoID;
    }

    public int getSubProductoID() {
        return subProductoID;
    }

    public void setSubProductoID(int subProductoID) {
        this.subProductoID = subProductoID;
    }

    public String getSubProducto() {
        return subProducto;
    }

    public void setSubProducto(String subProducto) {
        this.subProducto = subProducto;
    }

    public String getObjetoSeguro() {
        return objetoSeguro;
    }

    public void setObjetoSeguro(String objetoSeguro) {
        this.objetoSeguro = objetoSeguro;
    }

    public String getImgObjSeguro() {
        return imgObjSeguro;
    }

    public void setImgObjSeguro(String imgObjSeguro) {
        this.imgObjSeguro = imgObjSeguro;
    }

    /**
     * Returns the double as stored, with no rounding. Values such as 0.1 + 0.2 keep their binary
     * error, so formatting for display is up to the caller.
     */
    public double getPrimaNeta() {
        return primaNeta;
    }

    public void setPrimaNeta(double primaNeta) {
        this.primaNeta = primaNeta;
    }

    public double getPrimaTotal() {
        return primaTotal;
    }

    public void setPrimaTotal(double primaTotal) {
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

    public int getTotalRecibos() {
        return totalRecibos;
    }

    public void setTotalRecibos(int totalRecibos) {
        this.totalRecibos = totalRecibos;
    }

    public String getFechaUltPago() {
        return fechaUltPago;
    }

    public void setFechaUltPago(String fechaUltPago) {
        this.fechaUltPago = fechaUltPago;
    }

    public int getReciboPolizaIDRecPend() {
        return reciboPolizaIDRecPend;
    }

    public void setReciboPolizaIDRecPend(int reciboPolizaIDRecPend) {
        this.reciboPolizaIDRecPend = reciboPolizaIDRecPend;
    }

    /**
     * Returns the int exactly as stored; any fractional part was already lost when the setter was
     * called.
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

    public int getEstatusIDRecPend() {
        return estatusIDRecPend;
    }

    public void setEstatusIDRecPend(int estatusIDRecPend) {
        this.estatusIDRecPend = estatusIDRecPend;
    }

    public String getFechaVencimientoRecPend() {
        return fechaVencimientoRecPend;
    }

    public void setFechaVencimientoRecPend(String fechaVencimientoRecPend) {
        this.fechaVencimientoRecPend = fechaVencimientoRecPend;
    }

    public int getReciboIDRecPend() {
        return reciboIDRecPend;
    }

    public void setReciboIDRecPend(int reciboIDRecPend) {
        this.reciboIDRecPend = reciboIDRecPend;
    }

    public int getEstatusPolizaID() {
        return estatusPolizaID;
    }

    public void setEstatusPolizaID(int estatusPolizaID) {
        this.estatusPolizaID = estatusPolizaID;
    }

    public int getDiasVencimiento() {
        return diasVencimiento;
    }

    public void setDiasVencimiento(int diasVencimiento) {
        this.diasVencimiento = diasVencimiento;
    }

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public int getCostoAnual() {
        return costoAnual;
    }

    public void setCostoAnual(int costoAnual) {
        this.costoAnual = costoAnual;
    }

    public String getRecibosHistoricos() {
        return recibosHistoricos;
    }

    public void setRecibosHistoricos(String recibosHistoricos) {
        this.recibosHistoricos = recibosHistoricos;
    }

    public int getPctAvanceFecVenc() {
        return pctAvanceFecVenc;
    }

    public void setPctAvanceFecVenc(int pctAvanceFecVenc) {
        this.pctAvanceFecVenc = pctAvanceFecVenc;
    }

    public int getMetodoPagoID() {
        return metodoPagoID;
    }

    public void setMetodoPagoID(int metodoPagoID) {
        this.metodoPagoID = metodoPagoID;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    /**
     * The accessors for the last declared field sit here, between those of metodoPago and
     * polizaMaestraID. Their position in the file does not affect behaviour.
     */
    public String getRecibosDomiciliacion() {
        return recibosDomiciliacion;
    }

    public void setRecibosDomiciliacion(String recibosDomiciliacion) {
        this.recibosDomiciliacion = recibosDomiciliacion;
    }

    public int getPolizaMaestraID() {
        return polizaMaestraID;
    }

    public void setPolizaMaestraID(int polizaMaestraID) {
        this.polizaMaestraID = polizaMaestraID;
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

    public int getCaratulaID() {
        return caratulaID;
    }

    public void setCaratulaID(int caratulaID) {
        this.caratulaID = caratulaID;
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

    public int getAseguradoraID() {
        return aseguradoraID;
    }

    public void setAseguradoraID(int aseguradoraID) {
        this.aseguradoraID = aseguradoraID;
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

    public String getLogoCE() {
        return logoCE;
    }

    public void setLogoCE(String logoCE) {
        this.logoCE = logoCE;
    }

    public String getLogoCEEmision() {
        return logoCEEmision;
    }

    public void setLogoCEEmision(String logoCEEmision) {
        this.logoCEEmision = logoCEEmision;
    }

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

    public String getTelSiniestrosExtranjero() {
        return telSiniestrosExtranjero;
    }

    public void setTelSiniestrosExtranjero(String telSiniestrosExtranjero) {
        this.telSiniestrosExtranjero = telSiniestrosExtranjero;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a one-line description by string concatenation. Numbers appear bare and String fields
     * appear inside single quotes, so a null field prints as the text null and does not throw. A
     * fresh instance can therefore be logged safely.
     */
    @Override
    public String toString() {
        // Example: with polizaID 7, ClavePoliza ABC and primaNeta 1500, the text contains
        // polizaID=7, ClavePoliza='ABC' and primaNeta=1500.0. An unset plan prints as plan='null'.
        return "PolizaReporteSiniestro{" +
                "polizaAseguradoraID=" + polizaAseguradoraID +
                ", polizaID=" + polizaID +
                ", ClavePoliza='" + ClavePoliza + '\'' +
                ", productoID=" + productoID +
                ", subProductoID=" + subProductoID +
                ", subProducto='" + subProducto + '\'' +
                ", objetoSeguro='" + objetoSeguro + '\'' +
                ", imgObjSeguro='" + imgObjSeguro + '\'' +
                ", primaNeta=" + primaNeta +
                ", primaTotal=" + primaTotal +
                ", inicioVigencia='" + inicioVigencia + '\'' +
                ", finVigencia='" + finVigencia + '\'' +
                ", totalRecibos=" + totalRecibos +
                ", fechaUltPago='" + fechaUltPago + '\'' +
                ", reciboPolizaIDRecPend=" + reciboPolizaIDRecPend +
                ", primaNetaRecPend=" + primaNetaRecPend +
                ", primaTotalRecPend=" + primaTotalRecPend +
                ", estatusIDRecPend=" + estatusIDRecPend +
                ", fechaVencimientoRecPend='" + fechaVencimientoRecPend + '\'' +
                ", reciboIDRecPend=" + reciboIDRecPend +
                ", estatusPolizaID=" + estatusPolizaID +
                ", diasVencimiento=" + diasVencimiento +
                ", planID=" + planID +
                ", plan='" + plan + '\'' +
                ", costoAnual=" + costoAnual +
                ", recibosHistoricos='" + recibosHistoricos + '\'' +
                ", pctAvanceFecVenc=" + pctAvanceFecVenc +
                ", metodoPagoID=" + metodoPagoID +
                ", metodoPago='" + metodoPago + '\'' +
                ", polizaMaestraID=" + polizaMaestraID +
                ", polizaMaestra='" + polizaMaestra + '\'' +
                ", grupoPoliza='" + grupoPoliza + '\'' +
                ", fechaBaja='" + fechaBaja + '\'' +
                ", caratulaID=" + caratulaID +
                ", noRenovar=" + noRenovar +
                ", porcentaje=" + porcentaje +
                ", vencido='" + vencido + '\'' +
                ", aseguradoraID=" + aseguradoraID +
                ", nombre='" + nombre + '\'' +
                ", logo='" + logo + '\'' +
                ", logoEmision='" + logoEmision + '\'' +
                ", logoCE='" + logoCE + '\'' +
                ", logoCEEmision='" + logoCEEmision + '\'' +
                ", dsc='" + dsc + '\'' +
                ", pdfCondiciones='" + pdfCondiciones + '\'' +
                ", ruta='" + ruta + '\'' +
                ", telSiniestros='" + telSiniestros + '\'' +
                ", telSiniestrosExtranjero='" + telSiniestrosExtranjero + '\'' +
                ", telPagos='" + telPagos + '\'' +
                ", horarioPagos1='" + horarioPagos1 + '\'' +
                ", horarioPagos2='" + horarioPagos2 + '\'' +
                ", horarioPagos3='" + horarioPagos3 + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
