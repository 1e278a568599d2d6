package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * One beneficiary of a life or funeral policy: name, both surnames, kinship as typed, and the
 * share as a whole percent. The list travels between screens as a JSON string extra written and
 * read with Gson, so the field names below are the keys of that JSON.
 */
public class BeneficiariosVidaFunerarios {

    private String nombre;
    /**
     * Gson uses the field names as JSON keys. Renaming one changes the key and stops lists written
     * with the old name from being read back.
     */
    private String ap_paterno;
    private String ap_materno;
    private String parentesco;
    /**
     * A whole percent. A share missing from the JSON stays 0.
     */
    private int porcentaje;

    public String getNombre() {
        return nombre;
    }

    public String getAp_paterno() {
        return ap_paterno;
    }

    public String getAp_materno() {
        return ap_materno;
    }

    public String getParentesco() {
        return parentesco;
    }

    public int getPorcentaje() {
        return porcentaje;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setAp_paterno(String ap_paterno) {
        this.ap_paterno = ap_paterno;
    }

    public void setAp_materno(String ap_materno) {
        this.ap_materno = ap_materno;
    }

    public void setParentesco(String parentesco) {
        this.parentesco = parentesco;
    }

    public void setPorcentaje(int porcentaje) {
        this.porcentaje = porcentaje;
    }
}
