package syviNia.odessaseguros.com.odessaseguros.Class;

/**
 * Plain data holder of thirteen fields, each with a getter and a setter, plus a toString for
 * logging. No constructor is declared, so Estrella and ID start at 0 and the strings at null.
 * Setters store values unchanged, with no checks.
 */
public class ProductosDeco {

    String Clasificacion;
    /**
     * An int with no range check; any value, including 0 or negatives, is stored as given.
     */
    int Estrella;
    String Plan;
    /**
     * The three SumaAsegurada fields and CostoMensual are Strings. They keep whatever formatting
     * they arrive with, so any arithmetic or numeric sorting needs parsing by the caller.
     */
    String SumaAsegurada1;
    String SumaAsegurada2;
    String SumaAsegurada3;
    String CostoMensual;
    String NotaPlan;
    String Concepto1;
    String Concepto2;
    String Concepto3;
    String ClaveProducto;
    /**
     * ID is the only field whose setter uses this, because its parameter has the same name. The
     * capitalised fields are assigned directly because their parameters differ in case.
     */
    int ID;

    @Override
    public String toString() {
        // The output follows the literals exactly: id and clasificacion are joined with no comma,
        // and Estrella is quoted even though it is an int. With ID 3, Clasificacion A and Estrella
        // 4, the text starts ProductosDeco{id=3clasificacion=A, estrella='4'.
        return "ProductosDeco{" +
                "id=" + ID +
                "clasificacion=" + Clasificacion +
                ", estrella='" + Estrella + '\'' +
                ", plan=" + Plan +
                ", sumaAsegurada1=" + SumaAsegurada1 +
                ", sumaAsegurada2=" + SumaAsegurada2 +
                ", sumaAsegurada3=" + SumaAsegurada3 +
                ", costoMensual=" + CostoMensual +
                ", notaPlan='" + NotaPlan + '\'' +
                ", concepto1='" + Concepto1 + '\'' +
                ", concepto2='" + Concepto2 + '\'' +
                ", concepto3='" + Concepto3 + '\'' +
                ", claveProducto=" + ClaveProducto +
                '}';
    }

    public String getClasificacion() {
        return Clasificacion;
    }

    public void setClasificacion(String clasificacion) {
        Clasificacion = clasificacion;
    }

    public int getEstrella() {
        return Estrella;
    }

    public void setEstrella(int estrella) {
        Estrella = estrella;
    }

    public String getPlan() {
        return Plan;
    }

    public void setPlan(String plan) {
        Plan = plan;
    }

    public String getSumaAsegurada1() {
        return SumaAsegurada1;
    }

    public void setSumaAsegurada1(String sumaAsegurada1) {
        SumaAsegurada1 = sumaAsegurada1;
    }

    public String getSumaAsegurada2() {
        return SumaAsegurada2;
    }

    public void setSumaAsegurada2(String sumaAsegurada2) {
        SumaAsegurada2 = sumaAsegurada2;
    }

    public String getSumaAsegurada3() {
        return SumaAsegurada3;
    }

    public void setSumaAsegurada3(String sumaAsegurada3) {
        SumaAsegurada3 = sumaAsegurada3;
    }

    public String getCostoMensual() {
        return CostoMensual;
    }

    public void setCostoMensual(String costoMensual) {
        CostoMensual = costoMensual;
    }

    public String getNotaPlan() {
        return NotaPlan;
    }

    public void setNotaPlan(String notaPlan) {
        NotaPlan = notaPlan;
    }

    public String getConcepto1() {
        return Concepto1;
    }

    public void setConcepto1(String concepto1) {
        Concepto1 = concepto1;
    }

    public String getConcepto2() {
        return Concepto2;
    }

    public void setConcepto2(String concepto2) {
        Concepto2 = concepto2;
    }

    public String getConcepto3() {
        return Concepto3;
    }

    public void setConcepto3(String concepto3) {
        Concepto3 = concepto3;
    }

    public String getClaveProducto() {
        return ClaveProducto;
    }

    public void setClaveProducto(String claveProducto) {
        ClaveProducto = claveProducto;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
