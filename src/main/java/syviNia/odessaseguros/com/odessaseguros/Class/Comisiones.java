/*
 * Pairs a Comision with a Totales in one holder. Getters return the stored references, null until
 * set. The fields have package access, so code in the same package can also read or replace them
 * directly.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class Comisiones {
    //Atributos
    Comision ComisionObject;
    Totales TotalesObject;

    //Getters y Setters

    public Comision getComision() {
        return ComisionObject;
    }

    public Totales getTotales() {
        return TotalesObject;
    }

    public void setComision(Comision comision) {
        ComisionObject = comision;
    }

    public void setTotales(Totales totales) {
        TotalesObject = totales;
    }
}
