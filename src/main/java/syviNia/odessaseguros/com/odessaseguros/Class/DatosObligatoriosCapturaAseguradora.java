/*
 * Holds a set of boolean switches that a caller fills and later queries one by one, each through
 * its own getter and setter with no logic in between. No constructor or initializer assigns them,
 * so a fresh instance reports false for every field until a setter changes it.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class DatosObligatoriosCapturaAseguradora {
    /**
     * These are primitive booleans, so unlike Boolean wrappers they cannot be null, and a field
     * that was never set cannot be told apart from one set to false.
     */
    private boolean TelefonoAsegurado;
    private boolean DscEquipoEspecial;
    private boolean DscAdapcionYConversion;
    private boolean ContMoralObligAsegFisica;
    private boolean GeneroEqCot;
    private boolean CPEqCot;
    private boolean EdadAsegurado;
    private boolean EdadEqCot;
    private boolean Placas;
    private boolean RFCHomoclave_PFisica;

    public boolean getRFCHomoclave_PFisica() { return RFCHomoclave_PFisica; }

    public boolean getPlacas() { return Placas; }

    public boolean getEdadEqCot() { return EdadEqCot; }

    public boolean getEdadAsegurado() { return EdadAsegurado; }

    public boolean getCPEqCot() { return CPEqCot; }

    public boolean getGeneroEqCot() { return GeneroEqCot; }

    public boolean getContMoralObligAsegFisica() { return ContMoralObligAsegFisica; }

    public boolean getDscEquipoEspecial() {
        return DscEquipoEspecial;
    }

    public boolean getDscAdapcionYConversion() { return DscAdapcionYConversion; }

    public boolean getTelefonoAsegurado() { return TelefonoAsegurado; }

    /**
     * Setters only overwrite, so calling one twice keeps the last value. There is no bulk reset;
     * returning every flag to false takes a call to each setter.
     */
    public void setRFCHomoclave_PFisica(boolean RFCHomoclave_PFisica) {
        this.RFCHomoclave_PFisica = RFCHomoclave_PFisica;
    }

    public void setPlacas(boolean placas) {
        Placas = placas;
    }

    public void setEdadEqCot(boolean edadEqCot) {
        EdadEqCot = edadEqCot;
    }

    public void setEdadAsegurado(boolean edadAsegurado) {
        EdadAsegurado = edadAsegurado;
    }

    public void setCPEqCot(boolean CPEqCot) {
        this.CPEqCot = CPEqCot;
    }

    public void setGeneroEqCot(boolean generoEqCot) {
        GeneroEqCot = generoEqCot;
    }

    public void setContMoralObligAsegFisica(boolean contMoralObligAsegFisica) {
        ContMoralObligAsegFisica = contMoralObligAsegFisica;
    }

    public void setDscEquipoEspecial(boolean dscEquipoEspecial) {
        DscEquipoEspecial = dscEquipoEspecial;
    }

    public void setDscAdapcionYConversion(boolean dscAdapcionYConversion) {
        DscAdapcionYConversion = dscAdapcionYConversion;
    }

    public void setTelefonoAsegurado(boolean telefonoAsegurado) {
        TelefonoAsegurado = telefonoAsegurado;
    }
}
