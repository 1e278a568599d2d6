/*
 * Mutable record of numeric and text fields (id, formadepago, planID, plan, the prima values,
 * derecho, sumaAsegurada, primerrecibo, subSecuentes and totalRecibidos), each behind a plain
 * getter and setter. Amounts are split between types: primaTotal, primaNeta and derecho are int,
 * while sumaAsegurada, primerrecibo and subSecuentes are double, so callers must convert to the
 * right type when filling or comparing them.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListMuerte {

    private int id;
    private int formadepago;
    private int planID;
    private String plan;
    /**
     * Int fields hold whole numbers only; a value cast from double loses its fraction, e.g. (int)
     * 1234.99 stores 1234.
     */
    private int primaTotal;
    private int primaNeta;
    private int derecho;
    /**
     * Double fields keep fractions but use binary floating point, so 0.1 + 0.2 reads
     * 0.30000000000000004; round or format before showing such sums.
     */
    private double sumaAsegurada;
    private double primerrecibo;
    private double subSecuentes;
    private int totalRecibidos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFormadepago() {
        return formadepago;
    }

    public void setFormadepago(int formadepago) {
        this.formadepago = formadepago;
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

    public double getSumaAsegurada() {
        return sumaAsegurada;
    }

    public void setSumaAsegurada(double sumaAsegurada) {
       this.sumaAsegurada = sumaAsegurada;
    }

    public double getPrimerrecibo() {
        return primerrecibo;
    }

    public void setPrimerrecibo(double primerrecibo) {
        this.primerrecibo = primerrecibo;
    }

    public double getSubSecuentes() {
        return subSecuentes;
    }

    public void setSubSecuentes(double subSecuentes) {
        this.subSecuentes = subSecuentes;
    }

    public int getTotalRecibidos() {
        return totalRecibidos;
    }

    public void setTotalRecibidos(int totalRecibidos) {
        this.totalRecibidos = totalRecibidos;
    }
}
