/*
 * Holds a string value with accessors, plus a package-visible list of untyped objects without
 * accessors.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import java.util.ArrayList;

public class Agrupa {
    private String Valor;
    ArrayList<Object> Selector = new ArrayList<Object>();

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }
}
