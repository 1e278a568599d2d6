/*
 * Mutable holder for one row of four text values and an int count, with a public getter and setter
 * per field and no checks.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class ListaReferidos {

    /**
     * Field names are capitalised, so the setters assign them without this: the lower-case
     * parameter names do not shadow them.
     */
    String Nombre;
    String Correo;
    String Estatus;
    int PolizasVigentes;
    String FechaRegistro;

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getCorreo() {
        return Correo;
    }

    public void setCorreo(String correo) {
        Correo = correo;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }

    public int getPolizasVigentes(){
        return PolizasVigentes;
    }

    public void setPolizasVigentes (int polizasVigentes){ PolizasVigentes = polizasVigentes;}

    public String getFechaRegistro(){
        return FechaRegistro;
    }

    public void setFechaRegistro (String fechaRegistro){
        FechaRegistro = fechaRegistro;
    }
}
