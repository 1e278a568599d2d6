/*
 * Mutable record of eleven String fields for one policy entry, each behind a plain getter and
 * setter. The fields have no access modifier, so any class in the same package can read or write
 * them directly, bypassing the setters. toString builds a readable dump of most of the fields,
 * mainly for logging and inspection.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListOfflinePolicies {

    String idPoliza;
    String clavePoliza;
    String objetoSeguro;
    /**
     * Reached through getAseguradora and setAseguradora, not through accessors named after
     * aseguradoraImg, so code searching for the field name will not find the accessor names.
     */
    String aseguradoraImg;
    String inicioVigencia;
    String finVigencia;
    String telSiniestros;
    String tipoSeguro;
    String imgObjSeguro;
    String status;
    /**
     * diasVencimiento is text, so arithmetic on it needs parsing first, and an empty or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    String diasVencimiento;

    public String getIdPoliza() {
        return idPoliza;
    }

    public void setIdPoliza(String idPoliza) {
        this.idPoliza = idPoliza;
    }

    public String getClavePoliza() {
        return clavePoliza;
    }

    public void setClavePoliza(String clavePoliza) {
        this.clavePoliza = clavePoliza;
    }

    public String getObjetoSeguro() {
        return objetoSeguro;
    }

    public void setObjetoSeguro(String objetoSeguro) {
        this.objetoSeguro = objetoSeguro;
    }

    public String getAseguradora() {
        return aseguradoraImg;
    }

    public void setAseguradora(String aseguradoraImg) {
        this.aseguradoraImg = aseguradoraImg;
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

    public String getTelSiniestros() {
        return telSiniestros;
    }

    public void setTelSiniestros(String telSiniestros) {
        this.telSiniestros = telSiniestros;
    }

    public String getTipoSeguro() {
        return tipoSeguro;
    }

    public void setTipoSeguro(String tipoSeguro) {
        this.tipoSeguro = tipoSeguro;
    }

    public String getImgObjSeguro() {
        return imgObjSeguro;
    }

    public void setImgObjSeguro(String imgObjSeguro) {
        this.imgObjSeguro = imgObjSeguro;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDiasVencimiento() {
        return diasVencimiento;
    }

    public void setDiasVencimiento(String diasVencimiento) {
        this.diasVencimiento = diasVencimiento;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as the text null. The aseguradoraImg value
        // appears under the label aseguradora, and status and diasVencimiento are not part of the
        // output.
        return "ListOfflinePolicies{" +
                "idPoliza='" + idPoliza + '\'' +
                ", clavePoliza='" + clavePoliza + '\'' +
                ", objetoSeguro='" + objetoSeguro + '\'' +
                ", aseguradora='" + aseguradoraImg + '\'' +
                ", inicioVigencia='" + inicioVigencia + '\'' +
                ", finVigencia='" + finVigencia + '\'' +
                ", telSiniestros='" + telSiniestros + '\'' +
                ", tipoSeguro='" + tipoSeguro + '\'' +
                ", imgObjSeguro='" + imgObjSeguro + '\'' +
                '}';
    }
}
