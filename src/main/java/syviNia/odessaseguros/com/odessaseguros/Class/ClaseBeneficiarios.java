package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One beneficiary as the beneficiaries screen captures it: the name and surnames as typed, the
 * full name sent as _Nombre, the kinship id sent as _ParentezcoID and its name, the share in
 * percent sent as _Porcentaje, and Datos, the text shown in the list row.
 */
public class ClaseBeneficiarios {

    /**
     * The text of the list row; it is not recomputed when the other fields change.
     */
    private String datos;
    /**
     * Percent as a number, e.g. 50.0 for half. It is 0.0 until set.
     */
    private double porcentaje;
    private String nombre;
    private String nombreBeneficiario;
    private String apellidoPaterno;
    private String apellidoMaterno;
    /**
     * Kinship id, sent as _ParentezcoID; it is 0 until set. The name shown is kept apart in
     * nombreParentesco.
     */
    private int parentesco;
    private String nombreParentesco;

    public String getDatos() {
        return datos;
    }

    public double getPorcentaje() {
        return porcentaje;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombreBeneficiario() {
        return nombreBeneficiario;
    }

    public String getApellidoPaterno() {
        return apellidoPaterno;
    }

    public String getApellidoMaterno() {
        return apellidoMaterno;
    }

    public int getParentesco() {
        return parentesco;
    }

    public String getNombreParentesco() {
        return nombreParentesco;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    public void setPorcentaje(double porcentaje) {
        this.porcentaje = porcentaje;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNombreBeneficiario(String nombreBeneficiario) {
        this.nombreBeneficiario = nombreBeneficiario;
    }

    public void setApellidoPaterno(String apellidoPaterno) {
        this.apellidoPaterno = apellidoPaterno;
    }

    public void setApellidoMaterno(String apellidoMaterno) {
        this.apellidoMaterno = apellidoMaterno;
    }

    public void setParentesco(int parentesco) {
        this.parentesco = parentesco;
    }

    public void setNombreParentesco(String nombreParentesco) {
        this.nombreParentesco = nombreParentesco;
    }

    /**
     * The screen logs beneficiaries (one, or the adapter's whole list) with this text.
     */
    @Override
    public String toString() {
        // Every field is printed, unset ones as "null" (0 for the numbers), so a list logs one
        // block per beneficiary.
        return "ClaseBeneficiarios{nombre=" + nombre
                + ", nombreBeneficiario=" + nombreBeneficiario
                + ", apellidoPaterno=" + apellidoPaterno
                + ", apellidoMaterno=" + apellidoMaterno
                + ", parentesco=" + parentesco
                + ", nombreParentesco=" + nombreParentesco
                + ", porcentaje=" + porcentaje
                + ", datos=" + datos + "}";
    }
}
