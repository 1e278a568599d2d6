/*
 * Carries one home-insurance quote as a mutable bean: plan and insurer identifiers, premium
 * amounts, payment and currency data, risk location and zones, and construction attributes of the
 * dwelling. No method calculates or validates anything, and each getter returns exactly what its
 * setter last stored. Unset floats read as 0 and unset Strings as null.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class CasaHabitacion {
    private float PlanID;
    private String Name;
    private String Logo;
    private String Description;
    private float Value;
    /**
     * PrimaTotal, PrimaNeta, Derecho and IVA are stored independently; no setter recomputes one
     * from the others, so whoever fills the object keeps them consistent.
     */
    private float PrimaTotal;
    private float PrimaNeta;
    private float Derecho;
    private float IVA;
    /**
     * Sits beside IVA as a separate value; nothing here derives IVA from it or checks that the two
     * match.
     */
    private float IVAPct;
    private float AseguradoraID;
    private float FormaPago;
    private String Moneda;
    /**
     * Held as a String, so leading zeros survive: a code such as "01000" stored as a float would
     * read back as 1000.0.
     */
    private String CodigoPostal;
    private String UbicacionRiesgo;
    private String ZonaTEV;
    private String ZonaFHM;
    /**
     * TipoHabitacional, Muro and Techo are numeric codes whose readable text lives in the matching
     * ...Descripcion fields below; setting one never updates the other.
     */
    private float TipoHabitacional;
    private float Muro;
    private float Techo;
    private float Sotano;
    private float Niveles;
    private float Construccion;
    /**
     * Free text, unlike the numeric construction fields around it.
     */
    private String EquipoSeguridad;
    private String TipoHabitacionalDescripcion;
    private String TechoDescripcion;
    private String MuroDescripcion;
    //setters y getters
    public float getPlanID() {
        return PlanID;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getDescription() {
        return Description;
    }

    public float getValue() {
        return Value;
    }

    public float getPrimaTotal() {
        return PrimaTotal;
    }

    public float getPrimaNeta() {
        return PrimaNeta;
    }

    public float getDerecho() {
        return Derecho;
    }

    public float getIVA() {
        return IVA;
    }

    public float getIVAPct() {
        return IVAPct;
    }

    public float getAseguradoraID() {
        return AseguradoraID;
    }

    public float getFormaPago() {
        return FormaPago;
    }

    public String getMoneda() {
        return Moneda;
    }

    public String getCodigoPostal() {
        return CodigoPostal;
    }

    public String getUbicacionRiesgo() {
        return UbicacionRiesgo;
    }

    public String getZonaTEV() {
        return ZonaTEV;
    }

    public String getZonaFHM() {
        return ZonaFHM;
    }

    public float getTipoHabitacional() {
        return TipoHabitacional;
    }

    public float getMuro() {
        return Muro;
    }

    public float getTecho() {
        return Techo;
    }

    public float getSotano() {
        return Sotano;
    }

    public float getNiveles() {
        return Niveles;
    }

    public float getConstruccion() {
        return Construccion;
    }

    public String getEquipoSeguridad() {
        return EquipoSeguridad;
    }

    public String getTipoHabitacionalDescripcion() {
        return TipoHabitacionalDescripcion;

    }

    public String getTechoDescripcion() {
        return TechoDescripcion;
    }

    public String getMuroDescripcion() {
        return MuroDescripcion;
    }

    /**
     * Most setters rely on the parameter being lowercase and the field uppercase, so the bare name
     * on the left resolves to the field.
     */
    public void setPlanID(float planID) {
        PlanID = planID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setValue(float value) {
        Value = value;
    }

    public void setPrimaTotal(float primaTotal) {
        PrimaTotal = primaTotal;
    }

    public void setPrimaNeta(float primaNeta) {
        PrimaNeta = primaNeta;
    }

    public void setDerecho(float derecho) {
        Derecho = derecho;
    }

    /**
     * The parameter has the same name as the field here, so this. is required; without it the
     * parameter would be assigned to itself and IVA would stay 0.
     */
    public void setIVA(float IVA) {
        this.IVA = IVA;
    }

    /**
     * Same shadowing as setIVA; the this. prefix is what reaches the field.
     */
    public void setIVAPct(float IVAPct) {
        this.IVAPct = IVAPct;
    }

    public void setAseguradoraID(float aseguradoraID) {
        AseguradoraID = aseguradoraID;
    }

    public void setFormaPago(float formaPago) {
        FormaPago = formaPago;
    }

    public void setMoneda(String moneda) {
        Moneda = moneda;
    }

    public void setCodigoPostal(String codigoPostal) {
        CodigoPostal = codigoPostal;
    }

    public void setUbicacionRiesgo(String ubicacionRiesgo) {
        UbicacionRiesgo = ubicacionRiesgo;
    }

    public void setZonaTEV(String zonaTEV) {
        ZonaTEV = zonaTEV;
    }

    public void setZonaFHM(String zonaFHM) {
        ZonaFHM = zonaFHM;
    }

    public void setTipoHabitacional(float tipoHabitacional) {
        TipoHabitacional = tipoHabitacional;
    }

    public void setMuro(float muro) {
        Muro = muro;
    }

    public void setTecho(float techo) {
        Techo = techo;
    }

    public void setSotano(float sotano) {
        Sotano = sotano;
    }

    public void setNiveles(float niveles) {
        Niveles = niveles;
    }

    public void setConstruccion(float construccion) {
        Construccion = construccion;
    }

    public void setEquipoSeguridad(String equipoSeguridad) {
        EquipoSeguridad = equipoSeguridad;
    }

    public void setTipoHabitacionalDescripcion(String tipoHabitacionalDescripcion) {
        TipoHabitacionalDescripcion = tipoHabitacionalDescripcion;
    }

    public void setTechoDescripcion(String techoDescripcion) {
        TechoDescripcion = techoDescripcion;
    }

    public void setMuroDescripcion(String muroDescripcion) {
        MuroDescripcion = muroDescripcion;
    }
}
