/*
 * Represents one payment receipt of a policy: amount, due and payment dates, status, reference,
 * series and related identifiers. Each field is read and written through plain accessors, and
 * toString gives a one-line dump of all of them.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class Recibos {

    /**
     * These fields have no access modifier, so classes in this package may bypass the accessors.
     * The amount is a double, unlike the float amounts in the other classes of this package.
     */
    double montoRecibido;
    /**
     * Dates are kept as unparsed Strings, so comparing or sorting them depends on the format the
     * caller supplied.
     */
    String fechaVencimiento;
    String fechaPago;
    String estatus;
    String referencia;

    int reciboID;
    int reciboPolizaID;
    int pendientes;
    int endosoID;
    String serie;

    public double getMontoRecibido() {
        return montoRecibido;
    }

    public void setMontoRecibido(double montoRecibido) {
        this.montoRecibido = montoRecibido;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getFechaPago() {
        return fechaPago;
    }

    public void setFechaPago(String fechaPago) {
        this.fechaPago = fechaPago;
    }

    public int getReciboID() {
        return reciboID;
    }

    public void setReciboID(int reciboID) {
        this.reciboID = reciboID;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public int getPendientes() {
        return pendientes;
    }

    public void setPendientes(int pendientes) {
        this.pendientes = pendientes;
    }

    public int getReciboPolizaID() {
        return reciboPolizaID;
    }

    public void setReciboPolizaID(int reciboPolizaID) {
        this.reciboPolizaID = reciboPolizaID;
    }

    public int getEndosoID() {
        return endosoID;
    }

    public void setEndosoID(int endosoID) {
        this.endosoID = endosoID;
    }

    /**
     * Prints all ten fields, with the String ones inside single quotes. A fresh object gives
     * Recibos{montoRecibido=0.0, fechaVencimiento='null', ..., endosoID=0}, because string
     * concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "Recibos{" +
                "montoRecibido=" + montoRecibido +
                ", fechaVencimiento='" + fechaVencimiento + '\'' +
                ", fechaPago='" + fechaPago + '\'' +
                ", reciboID=" + reciboID +
                ", serie='" + serie + '\'' +
                ", estatus='" + estatus + '\'' +
                ", referencia='" + referencia + '\'' +
                ", pendientes=" + pendientes +
                ", reciboPolizaID=" + reciboPolizaID +
                ", endosoID=" + endosoID +
                '}';
    }
}
