/*
 * Holds commission settings as three parallel groups of fields, prefixed PN_, DER_ and RPF_, each
 * with a type code, a percentage and an amount. Alongside them sit three floats named
 * TieneComisionDerecho, TieneComisionRecargoFraccionado and SinComision. Values are only stored
 * and returned, all as floats. No method chooses between percentage and amount, checks the
 * Tiene... fields, or clears one group when another is set.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class Comision {
    //Atributos
    private float PN_TipoComision;
    /**
     * Pct and Mto are kept side by side in each group; nothing derives one from the other or
     * requires either to be zero.
     */
    private float PN_ComisionPct;
    private float PN_ComisionMto;
    /**
     * A float rather than a boolean, so any number is accepted; the DER_ fields are stored
     * whatever value it holds.
     */
    private float TieneComisionDerecho;
    private float DER_TipoComision;
    private float DER_ComisionPct;
    private float DER_ComisionMto;
    /**
     * Works like TieneComisionDerecho, but for the RPF_ group: the RPF_ fields are kept regardless
     * of its value.
     */
    private float TieneComisionRecargoFraccionado;
    private float RPF_TipoComision;
    private float RPF_ComisionPct;
    private float RPF_ComisionMto;
    /**
     * Stored independently of the three groups; setting it clears no percentage or amount.
     */
    private float SinComision;
    //Constructor
    public Comision() {

    }

    //Getters y Setters
    public float getPN_TipoComision() {
        return PN_TipoComision;
    }

    public float getPN_ComisionPct() {
        return PN_ComisionPct;
    }

    public float getPN_ComisionMto() {
        return PN_ComisionMto;
    }

    public float getTieneComisionDerecho() {
        return TieneComisionDerecho;
    }

    public float getDER_TipoComision() {
        return DER_TipoComision;
    }

    public float getDER_ComisionPct() {
        return DER_ComisionPct;
    }

    public float getDER_ComisionMto() {
        return DER_ComisionMto;
    }

    public float getTieneComisionRecargoFraccionado() {
        return TieneComisionRecargoFraccionado;
    }

    public float getRPF_TipoComision() {
        return RPF_TipoComision;
    }

    public float getRPF_ComisionPct() {
        return RPF_ComisionPct;
    }

    public float getRPF_ComisionMto() {
        return RPF_ComisionMto;
    }

    public float getSinComision() {
        return SinComision;
    }

    public void setPN_TipoComision(float PN_TipoComision) {
        this.PN_TipoComision = PN_TipoComision;
    }

    public void setPN_ComisionPct(float PN_ComisionPct) {
        this.PN_ComisionPct = PN_ComisionPct;
    }

    public void setPN_ComisionMto(float PN_ComisionMto) {
        this.PN_ComisionMto = PN_ComisionMto;
    }

    public void setTieneComisionDerecho(float tieneComisionDerecho) {
        TieneComisionDerecho = tieneComisionDerecho;
    }

    public void setDER_TipoComision(float DER_TipoComision) {
        this.DER_TipoComision = DER_TipoComision;
    }

    public void setDER_ComisionPct(float DER_ComisionPct) {
        this.DER_ComisionPct = DER_ComisionPct;
    }

    public void setDER_ComisionMto(float DER_ComisionMto) {
        this.DER_ComisionMto = DER_ComisionMto;
    }

    public void setTieneComisionRecargoFraccionado(float tieneComisionRecargoFraccionado) {
        TieneComisionRecargoFraccionado = tieneComisionRecargoFraccionado;
    }

    public void setRPF_TipoComision(float RPF_TipoComision) {
        this.RPF_TipoComision = RPF_TipoComision;
    }

    public void setRPF_ComisionPct(float RPF_ComisionPct) {
        this.RPF_ComisionPct = RPF_ComisionPct;
    }

    public void setRPF_ComisionMto(float RPF_ComisionMto) {
        this.RPF_ComisionMto = RPF_ComisionMto;
    }

    public void setSinComision(float sinComision) {
        SinComision = sinComision;
    }
}
