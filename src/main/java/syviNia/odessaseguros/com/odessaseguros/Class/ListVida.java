/*
 * Holds a plan name and ten int values as a mutable bean. The fields are private, so outside code
 * must use the public getters and setters. Every value is a whole number, so any fractional figure
 * must be converted by the caller before it is set. Unset ints read as 0 and plan reads as null.
 * toString exposes every field for logging or debugging.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListVida {
    /**
     * Private fields, unlike the package-private fields of the other holders in this package, so
     * direct field access from this package is not possible.
     */
    private int formadepago;
    private int id;
    private int planID;
    private String plan;
    private int primaTotal;
    private int primaNeta;
    private int derecho;
    private int sumaAsegurada;
    private int primerrecibo;
    private int subSecuentes;
    private int totalRecibidos;

    /**
     * Builds one line naming all eleven fields in declaration order, with plan wrapped in single
     * quotes. String concatenation turns a null reference into the text null, so a fresh instance
     * prints plan='null' with every number at 0.
     */
    @Override
    public String toString() {
        return "ListVida{" +
                "formadepago=" + formadepago +
                ", id=" + id +
                ", planID=" + planID +
                ", plan='" + plan + '\'' +
                ", primaTotal=" + primaTotal +
                ", primaNeta=" + primaNeta +
                ", derecho=" + derecho +
                ", sumaAsegurada=" + sumaAsegurada +
                ", primerrecibo=" + primerrecibo +
                ", subSecuentes=" + subSecuentes +
                ", totalRecibidos=" + totalRecibidos +
                '}';
    }

    public int getFormadepago() {
        return formadepago;
    }

    public void setFormadepago(int formadepago) {
        this.formadepago = formadepago;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getPrimaTotal() {
        return primaTotal;
    }

    /**
     * primaTotal, primaNeta and derecho are set independently. Nothing here checks that they are
     * consistent or recomputes one from the others.
     */
    public void setPrimaTotal(int primaTotal) {
        this.primaTotal = primaTotal;
    }

    public int getPrimaNeta() {
        return primaNeta;
    }

    public void setPrimaNeta(int primaNeta) {
        this.primaNeta = primaNeta;
    }

    public int getDerecho() {
        return derecho;
    }

    public void setDerecho(int derecho) {
        this.derecho = derecho;
    }

    public int getSumaAsegurada() {
        return sumaAsegurada;
    }

    public void setSumaAsegurada(int sumaAsegurada) {
        this.sumaAsegurada = sumaAsegurada;
    }

    public int getPrimerrecibo() {
        return primerrecibo;
    }

    public void setPrimerrecibo(int primerrecibo) {
        this.primerrecibo = primerrecibo;
    }

    public int getSubSecuentes() {
        return subSecuentes;
    }

    public void setSubSecuentes(int subSecuentes) {
        this.subSecuentes = subSecuentes;
    }

    /**
     * totalRecibidos is only the stored int and is not derived from primerrecibo or subSecuentes.
     */
    public int getTotalRecibidos() {
        return totalRecibidos;
    }

    public void setTotalRecibidos(int totalRecibidos) {
        this.totalRecibidos = totalRecibidos;
    }
}
