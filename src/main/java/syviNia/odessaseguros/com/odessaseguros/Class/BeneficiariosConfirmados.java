package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One beneficiary of a life policy as the confirmation screen lists it: the row number, the name
 * (_Nombre), the kinship name and the share (_Porcentaje). All are text, as they are shown.
 */
public class BeneficiariosConfirmados {

    /**
     * The row number, held as text.
     */
    private String id;
    private String datos;
    private String parentesco;
    /**
     * Held as text as received; a caller that sums shares must parse it first.
     */
    private String porcentaje;

    public String getId() {
        return id;
    }

    public String getDatos() {
        return datos;
    }

    public String getParentesco() {
        return parentesco;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    public void setParentesco(String parentesco) {
        this.parentesco = parentesco;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }
}
