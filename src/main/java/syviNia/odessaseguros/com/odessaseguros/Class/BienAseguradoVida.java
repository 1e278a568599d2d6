/*
 * Holds one insured person's details as a plain mutable bean: name parts, birth date, age,
 * identifiers, address and several numeric codes, each read and written through its own get_/set_
 * pair. Nothing is validated or derived, and every setter stores exactly what it receives. Unset
 * floats read as 0 and unset Strings as null.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

public class BienAseguradoVida {
    //Atributos
    private float _OrdenDeTrabajoID;
    private String _Nombre;
    private String _ApellidoPaterno;
    private String _ApellidoMaterno;
    /**
     * Numeric code kept as a float; the class gives no meaning to its values.
     */
    private float _SexoID;
    /**
     * Kept as text in whatever format the caller supplies and never parsed here; _Edad is not
     * computed from it, so the two can disagree unless both are set together.
     */
    private String _FechaNacimiento;
    private float _Edad;
    private String _RFC;
    private String _CURP;
    /**
     * A float rather than a boolean, so any number is accepted; how a value is read is left to the
     * caller.
     */
    private float _Fumador;
    private String _Direccion;
    //Getters y Setters

    public float get_OrdenDeTrabajoID() {
        return _OrdenDeTrabajoID;
    }

    public void set_OrdenDeTrabajoID(float _OrdenDeTrabajoID) {
        this._OrdenDeTrabajoID = _OrdenDeTrabajoID;
    }

    public String get_Nombre() {
        return _Nombre;
    }

    public void set_Nombre(String _Nombre) {
        this._Nombre = _Nombre;
    }

    public String get_ApellidoPaterno() {
        return _ApellidoPaterno;
    }

    public void set_ApellidoPaterno(String _ApellidoPaterno) {
        this._ApellidoPaterno = _ApellidoPaterno;
    }

    public String get_ApellidoMaterno() {
        return _ApellidoMaterno;
    }

    public void set_ApellidoMaterno(String _ApellidoMaterno) {
        this._ApellidoMaterno = _ApellidoMaterno;
    }

    public float get_SexoID() {
        return _SexoID;
    }

    public void set_SexoID(float _SexoID) {
        this._SexoID = _SexoID;
    }

    public String get_FechaNacimiento() {
        return _FechaNacimiento;
    }

    public void set_FechaNacimiento(String _FechaNacimiento) {
        this._FechaNacimiento = _FechaNacimiento;
    }

    public float get_Edad() {
        return _Edad;
    }

    public void set_Edad(float _Edad) {
        this._Edad = _Edad;
    }

    public String get_RFC() {
        return _RFC;
    }

    public void set_RFC(String _RFC) {
        this._RFC = _RFC;
    }

    public String get_CURP() {
        return _CURP;
    }

    public void set_CURP(String _CURP) {
        this._CURP = _CURP;
    }

    public float get_Fumador() {
        return _Fumador;
    }

    public void set_Fumador(float _Fumador) {
        this._Fumador = _Fumador;
    }

    public String get_Direccion() {
        return _Direccion;
    }

    public void set_Direccion(String _Direccion) {
        this._Direccion = _Direccion;
    }
}
