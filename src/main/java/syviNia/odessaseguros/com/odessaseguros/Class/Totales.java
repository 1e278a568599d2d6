/*
 * Groups four float totals of a quote (net premium, fee, split-payment surcharge and commission)
 * with plain getters and setters. Nothing here sums or checks them, and any total never set reads
 * as 0.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class Totales {
    private float PrimaNeta;
    private float Derecho;
    private float RecargoFraccionado;
    private float TotalComision;

    public float getPrimaNeta() {
        return PrimaNeta;
    }

    public float getDerecho() {
        return Derecho;
    }

    public float getRecargoFraccionado(){
        return RecargoFraccionado;
    }

    public float getTotalComision(){
        return TotalComision;
    }

    public void setPrimaNeta(float primaNeta) {
        PrimaNeta = primaNeta;
    }

    public void setDerecho(float derecho) {
        Derecho = derecho;
    }

    public void setRecargoFraccionado(float recargoFraccionado){
        RecargoFraccionado = recargoFraccionado;
    }

    public void setTotalComision(float totalComision){
        TotalComision = totalComision;
    }
}
