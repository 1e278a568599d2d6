/*
 * A holder for one payment option: the number of periods, a form-of-payment name and id, two
 * premium amounts and a selected flag. There is no logic linking the fields, so callers set each
 * one.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class PaymentMethods {

    int periodos;
    String formaPago;
    /**
     * Both premium amounts are boxed Double, so they stay null until set, while the int fields
     * default to 0. Unboxing an unset premium into a double throws NullPointerException.
     */
    Double primaTotal;
    Double primaTotalPeriodo;
    int formaPagoId;
    boolean seleccionado;

    public void setPeriodos(int periodos) {
        this.periodos = periodos;
    }

    public int getPeriodos() {
        return periodos;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public Double getPrimaTotal() {
        return primaTotal;
    }

    public void setPrimaTotal(Double primaTotal) {
        this.primaTotal = primaTotal;
    }

    public Double getPrimaTotalPeriodo() {
        return primaTotalPeriodo;
    }

    public void setPrimaTotalPeriodo(Double primaTotalPeriodo) {
        this.primaTotalPeriodo = primaTotalPeriodo;
    }

    public int getFormaPagoId() {
        return formaPagoId;
    }

    public void setFormaPagoId(int formaPagoId) {
        this.formaPagoId = formaPagoId;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    @Override
    public String toString() {
        // Every field is included in the text, and an unset premium prints as null.
        return "PaymentMethods{" +
                "periodos=" + periodos +
                ", formaPago='" + formaPago + '\'' +
                ", primaTotal=" + primaTotal +
                ", primaTotalPeriodo=" + primaTotalPeriodo +
                ", formaPagoId=" + formaPagoId +
                ", seleccionado=" + seleccionado +
                '}';
    }
}
