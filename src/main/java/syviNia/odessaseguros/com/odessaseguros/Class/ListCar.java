/*
 * Mutable record of nine String fields, from id and the vigencia values to the formaPago pair and
 * lista. Two constructors exist: one fills only lista, the other leaves every field null, and
 * every remaining value is filled in afterwards through its setter.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListCar {

    private  String id;
    private String inicioVigencia;
    private String cboInicioVigencia30;
    private String finVigencia;
    private String tipoVigencia;
    private String ultimaCotizacion;
    /**
     * The formaPagoid is a String, so it is stored exactly as received; any numeric comparison
     * needs parsing first.
     */
    private String formaPagoid;
    private String formaPagoDesc;
    private String lista;

    /**
     * Sets only lista; every other field stays null until its setter is called.
     */
    public ListCar(String lista) {
        this.lista = lista;
    }

    public String getLista() {
        return lista;
    }
    public void setLista(String lista) {
        this.lista = lista;
    }

    /**
     * Needed because declaring ListCar(String) removes Java's implicit no-argument constructor, so
     * new ListCar() would not compile without this one.
     */
    public ListCar(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInicioVigencia() {
        return inicioVigencia;
    }

    public void setInicioVigencia(String inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    public String getCboInicioVigencia30() {
        return cboInicioVigencia30;
    }

    public void setCboInicioVigencia30(String cboInicioVigencia30) {
        this.cboInicioVigencia30 = cboInicioVigencia30;
    }

    public String getFinVigencia() {
        return finVigencia;
    }

    public void setFinVigencia(String finVigencia) {
        this.finVigencia = finVigencia;
    }

    public String getTipoVigencia() {
        return tipoVigencia;
    }

    public void setTipoVigencia(String tipoVigencia) {
        this.tipoVigencia = tipoVigencia;
    }

    public String getUltimaCotizacion() {
        return ultimaCotizacion;
    }

    public void setUltimaCotizacion(String ultimaCotizacion) {
        this.ultimaCotizacion = ultimaCotizacion;
    }

    public String getFormaPagoid() {
        return formaPagoid;
    }

    public void setFormaPagoid(String formaPagoid) {
        this.formaPagoid = formaPagoid;
    }

    public String getFormaPagoDesc() {
        return formaPagoDesc;
    }

    public void setFormaPagoDesc(String formaPagoDesc) {
        this.formaPagoDesc = formaPagoDesc;
    }

}
