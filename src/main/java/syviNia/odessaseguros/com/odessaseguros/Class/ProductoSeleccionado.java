/*
 * Plain data holder whose twelve fields each have a getter and a setter, plus a toString for
 * logging. No constructor is declared, so the numbers start at 0 and the strings at null. Setters
 * store their argument unchanged with no checks.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ProductoSeleccionado {

    int prospectoID;
    String nombre;
    String apellidoPaterno;
    String apellidoMaterno;
    String telefono;
    String correo;
    /**
     * A date kept as text; nothing here parses or validates it.
     */
    String fechacierre;
    /**
     * The only double field; toString prints it in Java's default form, such as 0.75 or 1.0.
     */
    double expectativacierre;
    /**
     * OrdenDeTrabajoID and NoEmpleado are capitalised, so their setters assign them without this:
     * the parameters differ only in case.
     */
    int OrdenDeTrabajoID;
    String webcode;
    String NoEmpleado;
    /**
     * Filled only through its setter. Nothing in this class derives it from the other fields or
     * clears it.
     */
    String error;

    @Override
    public String toString() {
        // The output follows the literals exactly: id and nombre are joined with no comma, and
        // only apellidoPaterno, OrdenDeTrabajoID, webcode, NoEmpleado and error are quoted. With
        // prospectoID 5, nombre Ana and OrdenDeTrabajoID 9, the text starts
        // ProductoSeleccionado{id=5nombre=Ana, and contains OrdenDeTrabajoID='9'.
        return "ProductoSeleccionado{" +
                "id=" + prospectoID +
                "nombre=" + nombre +
                ", apellidoPaterno='" + apellidoPaterno + '\'' +
                ", apellidoMaterno=" + apellidoMaterno +
                ", telefono=" + telefono +
                ", correo=" + correo +
                ", fechacierre=" + fechacierre +
                ", expectativacierre=" + expectativacierre +
                ", OrdenDeTrabajoID='" + OrdenDeTrabajoID + '\'' +
                ", webcode='" + webcode + '\'' +
                ", NoEmpleado='" + NoEmpleado + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    public int getProspectoID() {
        return prospectoID;
    }

    public void setProspectoID(int prospectoID) {
        this.prospectoID = prospectoID;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidoPaterno() {
        return apellidoPaterno;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        this.apellidoPaterno = apellidoPaterno;
    }

    public String getApellidoMaterno() {
        return apellidoMaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        this.apellidoMaterno = apellidoMaterno;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getFechacierre() {
        return fechacierre;
    }

    public void setFechacierre(String fechacierre) {
        this.fechacierre = fechacierre;
    }

    public double getExpectativacierre() {
        return expectativacierre;
    }

    public void setExpectativacierre(double expectativacierre) {
        this.expectativacierre = expectativacierre;
    }

    public int getOrdenDeTrabajoID() {
        return OrdenDeTrabajoID;
    }

    public void setOrdenDeTrabajoID(int ordenDeTrabajoID) {
        OrdenDeTrabajoID = ordenDeTrabajoID;
    }

    public String getWebcode() {
        return webcode;
    }

    public void setWebcode(String webcode) {
        this.webcode = webcode;
    }

    public String getNoEmpleado() {
        return NoEmpleado;
    }

    public void setNoEmpleado(String noEmpleado) {
        NoEmpleado = noEmpleado;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
