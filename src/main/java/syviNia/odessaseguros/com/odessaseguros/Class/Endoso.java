/*
 * Carries the fields of one Endoso as a mutable bean: three float IDs and six strings, each with a
 * plain getter and setter and no logic between them. A new instance reads 0.0f for every ID and
 * null for every string until the matching setter is called.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class Endoso {
    /**
     * The float IDs are exact only up to 16,777,216, so a larger whole number such as 16,777,217
     * comes back from getPolizaID as 16,777,216.
     */
    private float PolizaID;
    private float EndosoID;
    private float OrdenDeTrabajoID;
    /**
     * NumeroEndoso and ClaveEndoso are separate strings that are set on their own; nothing keeps
     * them consistent with each other or with EndosoID.
     */
    private String NumeroEndoso;
    private String TipoEndoso;
    private String Concepto;
    private String Descripcion;
    private String ClaveEndoso;
    private String Aseguradora;

    public float getPolizaID() {
        return PolizaID;
    }

    public float getEndosoID() {
        return EndosoID;
    }

    public float getOrdenDeTrabajoID() { return OrdenDeTrabajoID; }

    public String getNumeroEndoso() {
        return NumeroEndoso;
    }

    public String getTipoEndoso() {
        return TipoEndoso;
    }

    public String getConcepto() {
        return Concepto;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public String getClaveEndoso() {
        return ClaveEndoso;
    }

    public String getAseguradora() {
        return Aseguradora;
    }

    /**
     * Setters store their argument without checks, so null is accepted and the last call wins.
     */
    public void setPolizaID(float _PolizaID) {
        this.PolizaID = _PolizaID;
    }

    public void setEndosoID(float endosoID) {
        EndosoID = endosoID;
    }

    public void setOrdenDeTrabajoID(float ordenDeTrabajoID) {
        OrdenDeTrabajoID = ordenDeTrabajoID;
    }

    public void setNumeroEndoso(String numeroEndoso) {
        NumeroEndoso = numeroEndoso;
    }

    public void setTipoEndoso(String tipoEndoso) {
        TipoEndoso = tipoEndoso;
    }

    public void setConcepto(String concepto) {
        Concepto = concepto;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public void setClaveEndoso(String claveEndoso) {
        ClaveEndoso = claveEndoso;
    }

    public void setAseguradora(String aseguradora) {
        Aseguradora = aseguradora;
    }
}
