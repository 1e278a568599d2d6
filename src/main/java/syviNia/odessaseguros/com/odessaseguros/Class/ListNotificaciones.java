/*
 * Plain holder for one notification, filled field by field through the setters. Only Fecha, Tipo,
 * ClavePoliza, FinVigencia and Accion have getters; the other four fields are read only by
 * toString.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One policy notification as the notifications list receives it. Dates are kept as the
 * "dd/MM/yyyy" text the adapter parses; nothing here parses or checks them.
 */
public class ListNotificaciones {

    /**
     * Field names start with a capital letter and are used as they stand; the setters take
     * lower-case parameter names and assign them without this.
     */
    private String Fecha;
    private String Tipo;
    private String ClavePoliza;
    /**
     * A primitive int: if setPolizaID is never called it stays 0, which toString prints as
     * PolizaID=0.
     */
    private int PolizaID;
    private String InicioVigencia;
    private String FinVigencia;
    private String FechaBaja;
    private String Notificacion;
    private String Accion;

    public String getFecha() {
        return Fecha;
    }

    public String getTipo() {
        return Tipo;
    }

    public String getClavePoliza() {
        return ClavePoliza;
    }

    public String getFinVigencia() {
        return FinVigencia;
    }

    public String getAccion() {
        return Accion;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public void setClavePoliza(String clavePoliza) {
        ClavePoliza = clavePoliza;
    }

    public void setPolizaID(int polizaID) {
        PolizaID = polizaID;
    }

    public void setInicioVigencia(String inicioVigencia) {
        InicioVigencia = inicioVigencia;
    }

    public void setFinVigencia(String finVigencia) {
        FinVigencia = finVigencia;
    }

    public void setFechaBaja(String fechaBaja) {
        FechaBaja = fechaBaja;
    }

    public void setNotificacion(String notificacion) {
        Notificacion = notificacion;
    }

    public void setAccion(String accion) {
        Accion = accion;
    }

    /**
     * The notifications screen logs each parsed notification with this text.
     */
    @Override
    public String toString() {
        // Concatenation prints unset text fields as null, e.g. a notification with only Tipo set
        // gives Fecha=null along with PolizaID=0.
        return "ListNotificaciones{Fecha=" + Fecha + ", Tipo=" + Tipo + ", ClavePoliza=" + ClavePoliza
                + ", PolizaID=" + PolizaID + ", InicioVigencia=" + InicioVigencia
                + ", FinVigencia=" + FinVigencia + ", FechaBaja=" + FechaBaja
                + ", Notificacion=" + Notificacion + ", Accion=" + Accion + "}";
    }
}
